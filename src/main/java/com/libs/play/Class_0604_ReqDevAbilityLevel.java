/*
 * Request model for reading a device's capability level. It adds an operation code and a request
 * type, which picks the channel, to the base command model, and implements Serializable.
 */
package com.libs.play;

import com.libs.play.baseCommand.Class_0604_BaseCommandModel;

import java.io.Serializable;

public class Class_0604_ReqDevAbilityLevel extends Class_0604_BaseCommandModel implements Serializable {

    private int Operation;//:请求操作	1 TYPE:	下读设备能力集等级

    private int Request_Type;//:下读等级 	所选类型能力集等级(例如通道能力集:选择下读第 0 ,1 路摄像机能力等级)
    //0：选择下读第0路，1：选择下读第1路，2：选择下读第2路

    public int getOperation() {
        return Operation;
    }

    public void setOperation(int operation) {
        Operation = operation;
    }

    public int getRequest_Type() {
        return Request_Type;
    }

    public void setRequest_Type(int request_Type) {
        Request_Type = request_Type;
    }
}
