/*
 * Holds one PTZ preset of a device on a DBFlow BaseModel: its id, the id of its device, the path
 * of its snapshot image, its name and serNum, each with a plain getter and setter.
 */
package com.rensatra.app.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description : 预置位信息 (a PTZ preset point of a device, with its snapshot)
 */
public class Class_0604_PrePoint extends BaseModel {
    private String id;
    /**
     * Ties the preset to its device by that device's id.
     */
    private String devId;
    private String imagePath;
    private String name;
    private int serNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSerNum() {
        return serNum;
    }

    public void setSerNum(int serNum) {
        this.serNum = serNum;
    }
}
