/*
 * Holds an alarm reply as plain mutable fields. The header is three integers: Operation,
 * Request_Type and Result. The payload is one ValueBean with per-channel alarm switches and times,
 * a Region list of integers and a Week_Sect list of WeekSectBean entries, each with its own
 * Enable, Week and time window. No method checks, converts or derives anything: every getter
 * returns the stored field and every setter overwrites it. So any meaning of the numbers lives in
 * the code that fills and reads these objects.
 */
package com.rensatra.app.json;

import com.libs.play.baseCommand.Class_0604_BaseCommandModel;

import java.io.Serializable;
import java.util.List;

/**
 * Extends Class_0604_BaseCommandModel, so whatever that base declares is carried by each instance;
 * the fields below add only the reply header and its payload.
 */
public class Class_0604_RepGetAlarm extends Class_0604_BaseCommandModel {

    /**
     * Int fields start at 0 when never set, so a 0 read from any of these three cannot be told
     * apart from a value that was never filled in.
     */
    private int Operation;
    private int Request_Type;
    private int Result;
    /**
     * Null until setValue is called, so callers that read the nested settings need a null check on
     * getValue() first.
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
     * Declared Serializable, as is its nested WeekSectBean; serializing an instance also needs the
     * concrete lists stored in Region and Week_Sect to be serializable, since the fields are typed
     * only as List.
     */
    public static class ValueBean implements Serializable {
        /**
         * Enable_Record   //是否录像
         * Enable_Out  //是否输出
         * Prerecorded    //预录
         * Record_Time  //录像时间
         */

        private int Channel;
        /**
         * Enable, Level and the Enable_* switches are plain ints with no range check, so any value
         * a caller stores is kept exactly as given.
         */
        private int Enable;
        private int Level;
        private int Enable_Phone;
        private int Enable_Record;
        private int Enable_Beep;
        private int Enable_Human;
        private int Enable_Out;
        private int Prerecorded;
        private int Record_Time;
        private int Out_Time;
        private int Alarm_Interval;
        /**
         * Start_Time and End_Time are stored independently; nothing here requires Start_Time to be
         * less than End_Time or keeps them in any range.
         */
        private int Start_Time;
        private int End_Time;
        /**
         * Both lists stay null until set and are kept by reference, so later changes the caller
         * makes to the passed list are seen through this bean too.
         */
        private List<Integer> Region;
        private List<WeekSectBean> Week_Sect;

        public int getChannel() {
            return Channel;
        }

        public void setChannel(int Channel) {
            this.Channel = Channel;
        }

        public int getEnable() {
            return Enable;
        }

        public void setEnable(int Enable) {
            this.Enable = Enable;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public int getEnable_Phone() {
            return Enable_Phone;
        }

        public void setEnable_Phone(int Enable_Phone) {
            this.Enable_Phone = Enable_Phone;
        }

        public int getEnable_Record() {
            return Enable_Record;
        }

        public void setEnable_Record(int Enable_Record) {
            this.Enable_Record = Enable_Record;
        }

        public int getEnable_Beep() {
            return Enable_Beep;
        }

        public void setEnable_Beep(int Enable_Beep) {
            this.Enable_Beep = Enable_Beep;
        }

        public int getEnable_Human() {
            return Enable_Human;
        }

        public void setEnable_Human(int Enable_Human) {
            this.Enable_Human = Enable_Human;
        }

        public int getEnable_Out() {
            return Enable_Out;
        }

        public void setEnable_Out(int Enable_Out) {
            this.Enable_Out = Enable_Out;
        }

        public int getPrerecorded() {
            return Prerecorded;
        }

        public void setPrerecorded(int Prerecorded) {
            this.Prerecorded = Prerecorded;
        }

        public int getRecord_Time() {
            return Record_Time;
        }

        public void setRecord_Time(int Record_Time) {
            this.Record_Time = Record_Time;
        }

        public int getOut_Time() {
            return Out_Time;
        }

        public void setOut_Time(int Out_Time) {
            this.Out_Time = Out_Time;
        }

        public int getAlarm_Interval() {
            return Alarm_Interval;
        }

        public void setAlarm_Interval(int Alarm_Interval) {
            this.Alarm_Interval = Alarm_Interval;
        }

        public int getStart_Time() {
            return Start_Time;
        }

        public void setStart_Time(int Start_Time) {
            this.Start_Time = Start_Time;
        }

        public int getEnd_Time() {
            return End_Time;
        }

        public void setEnd_Time(int End_Time) {
            this.End_Time = End_Time;
        }

        /**
         * Returns the stored list itself, not a copy; adding or removing elements through it
         * changes this bean's state directly.
         */
        public List<Integer> getRegion() {
            return Region;
        }

        public void setRegion(List<Integer> Region) {
            this.Region = Region;
        }

        public List<WeekSectBean> getWeek_Sect() {
            return Week_Sect;
        }

        public void setWeek_Sect(List<WeekSectBean> Week_Sect) {
            this.Week_Sect = Week_Sect;
        }

        /**
         * One entry of Week_Sect with its own Enable flag and Start_Time/End_Time window per Week
         * value; nothing here stops two entries from sharing the same Week.
         */
        public static class WeekSectBean implements Serializable {

            private int Enable;
            private int Week;
            private int Start_Time;
            private int End_Time;

            public int getWeek() {
                return Week;
            }

            public void setWeek(int Week) {
                this.Week = Week;
            }

            public int getEnable() {
                return Enable;
            }

            public void setEnable(int Enable) {
                this.Enable = Enable;
            }

            public int getStart_Time() {
                return Start_Time;
            }

            public void setStart_Time(int Start_Time) {
                this.Start_Time = Start_Time;
            }

            public int getEnd_Time() {
                return End_Time;
            }

            public void setEnd_Time(int End_Time) {
                this.End_Time = End_Time;
            }
        }
    }
}
