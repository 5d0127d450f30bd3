package com.rensatra.app.utils.arecode;

/** A country of the phone area-code list: its name, English name, ISO short name and dial code. */
public class Class_0604_AreaCodeModel {
    /**
     * name is the local-language name, en the English one, shortName the ISO code such as "CN",
     * and tel the dial code as text.
     */
    private String name;
    private String en;
    private String shortName;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
