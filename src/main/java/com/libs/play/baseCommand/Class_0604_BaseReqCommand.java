/*
 * Generic command model: Operation and Request_Type integers plus a Value whose type T the caller
 * chooses per command.
 */
package com.libs.play.baseCommand;

public class Class_0604_BaseReqCommand<T> extends Class_0604_BaseCommandModel {
    private int Operation;
    private int Request_Type;
    private T Value;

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

    public T getValue() {
        return Value;
    }

    public void setValue(T value) {
        Value = value;
    }
}
