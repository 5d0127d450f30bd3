/*
 * Carries the four values needed to connect to a device: user name, password, umid and channel
 * number. The constructor sets all four at once, and each can later be replaced through its
 * setter.
 */
package com.rensatra.app.bean;

/**
 * 设备连接参数类
 */

public class Class_0604_DevConnParamBean {
    //设备的用户名
    private String dev_user;
    //设备的密码
    private String dev_passwd;
    //设备的umid
    private String dev_umid;
    //设备的channel number
    private int dev_ch_num;

    /**
     * No argument is checked; null strings and any int channel number are stored as given.
     */
    public Class_0604_DevConnParamBean(String dev_user, String dev_passwd,
                                       String dev_umid, int dev_ch_num) {
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_umid = dev_umid;
        this.dev_ch_num = dev_ch_num;
    }

    public String getDev_user() {
        return dev_user;
    }

    public void setDev_user(String dev_user) {
        this.dev_user = dev_user;
    }

    public String getDev_passwd() {
        return dev_passwd;
    }

    public void setDev_passwd(String dev_passwd) {
        this.dev_passwd = dev_passwd;
    }

    public String getDev_umid() {
        return dev_umid;
    }

    public void setDev_umid(String dev_umid) {
        this.dev_umid = dev_umid;
    }

    public int getDev_ch_num() {
        return dev_ch_num;
    }

    public void setDev_ch_num(int dev_ch_num) {
        this.dev_ch_num = dev_ch_num;
    }

    @Override
    public String toString() {
        // Builds a one-line view of all four fields, with each string wrapped in single quotes; a
        // null string prints as null.
        return "DevConnParamBean{" +
                "dev_user='" + dev_user + '\'' +
                ", dev_passwd='" + dev_passwd + '\'' +
                ", dev_umid='" + dev_umid + '\'' +
                ", dev_ch_num=" + dev_ch_num +
                '}';
    }
}
