/*
 * Command model extending the shared base command model. It carries Operation, Request_Type and
 * Result integers plus a nested ValueBean of per-channel image settings. The outer accessors are
 * plain getters and setters. ValueBean setters return the bean itself, so a value can be built in
 * one chained expression.
 */
package com.libs.play;

import com.libs.play.baseCommand.Class_0604_BaseCommandModel;

import java.io.Serializable;

public class Class_0604_VideoImageInfo extends Class_0604_BaseCommandModel {

    private int Operation;
    private int Request_Type;
    private int Result;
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
     * Serializable settings holder. Each field starts at the default shown, so new
     * ValueBean().setChannel(1).setMirror(0) yields channel 1, Mirror 0, and the remaining fields
     * at their defaults.
     */
    public static class ValueBean implements Serializable {
        /**
         * Channel : 0
         * enable_time : 10
         * enable_name : 0
         * enable_correct : 10
         * PictureFlip : 0
         * Mirror : 10
         * IRCut : 0
         */

        private int Channel = 0;//通道号
        /**
         * enable_time, enable_correct and Mirror default to 10; the other four fields default to
         * 0. A bean sent without explicit setters carries these numbers.
         */
        private int enable_time = 10;//时间
        private int enable_name = 0;//通道名
        private int enable_correct = 10;//屏幕校准
        /**
         * PictureFlip has no label here; like IRCut it starts at 0.
         */
        private int PictureFlip = 0;
        private int Mirror = 10;//镜像
        private int IRCut = 0;//红外

        public int getChannel() {
            return Channel;
        }

        /**
         * Returning this instead of void is what allows setter chaining.
         */
        public ValueBean setChannel(int Channel) {
            this.Channel = Channel;
            return this;
        }

        public int getEnable_time() {
            return enable_time;
        }

        public ValueBean setEnable_time(int enable_time) {
            this.enable_time = enable_time;
            return this;
        }

        public int getEnable_name() {
            return enable_name;
        }

        public ValueBean setEnable_name(int enable_name) {
            this.enable_name = enable_name;
            return this;
        }

        public int getEnable_correct() {
            return enable_correct;
        }

        public ValueBean setEnable_correct(int enable_correct) {
            this.enable_correct = enable_correct;
            return this;
        }

        public int getPictureFlip() {
            return PictureFlip;
        }

        public ValueBean setPictureFlip(int PictureFlip) {
            this.PictureFlip = PictureFlip;
            return this;
        }

        public int getMirror() {
            return Mirror;
        }

        public ValueBean setMirror(int Mirror) {
            this.Mirror = Mirror;
            return this;
        }

        public int getIRCut() {
            return IRCut;
        }

        public ValueBean setIRCut(int IRCut) {
            this.IRCut = IRCut;
            return this;
        }
    }
}
