package com.rensatra.app.json;

/** The device's reply to the restart command: Result 1 done, -1 not supported. */
public class Class_0604_RestartInfoRet {
    /**
     * Field names match the reply's JSON keys exactly, case included, so don't rename them.
     */
    public int Operation;
    public int Request_Type;
    public int Result;
}
