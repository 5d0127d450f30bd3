/*
 * Command model with Operation and Request_Type like the request model, plus an integer Result and
 * no Value, each exposed through plain getters and setters.
 */
package com.libs.play.baseCommand;

public class Class_0604_BaseRepCommand extends Class_0604_BaseCommandModel {

    private int Operation;
    private int Request_Type;
    private int Result;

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

}
