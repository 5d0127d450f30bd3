/*
 * Serializable result of a light command, holding an operation, a request type, a result code and
 * a nested value with a light mode and an open time. It extends the base command model, so it can
 * be passed wherever that type is expected. It has no logic beyond accessors.
 */
package com.libs.play;

import com.libs.play.baseCommand.Class_0604_BaseCommandModel;

import java.io.Serializable;

/**
 * 灯光模块回调的对象
 */
public class Class_0604_DevLight extends Class_0604_BaseCommandModel implements Serializable {

    private int Operation;
    private int Request_Type;
    private int Result;
    /**
     * Stays null until setValue is called, so readers must check before using it.
     */
    private ValueBean Value;

    public int getOperation() {
        return Operation;
    }

    public void setOperation(int Operation) {
        this.Operation = Operation;
    }

    public int getRequest_Type() {
        return Request_Type;
    }

    public void setRequest_Type(int Request_Type) {
        this.Request_Type = Request_Type;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    /**
     * Must be Serializable itself, because serializing a DevLight that holds a non-serializable
     * Value would throw NotSerializableException.
     */
    public static class ValueBean implements Serializable {

        /**
         * The fields are public and also have accessors. The defaults of 0 and 10 apply to the
         * no-argument constructor, and the two-argument constructor replaces both.
         */
        public int LightModel = 0;
        public int OpenTime = 10;

        public ValueBean() {

        }

        public ValueBean(int LightModel, int OpenTime) {
            this.LightModel = LightModel;
            this.OpenTime = OpenTime;
        }

        public int getLightModel() {
            return LightModel;
        }

        public void setLightModel(int LightModel) {
            this.LightModel = LightModel;
        }

        public int getOpenTime() {
            return OpenTime;
        }

        public void setOpenTime(int OpenTime) {
            this.OpenTime = OpenTime;
        }
    }
}
