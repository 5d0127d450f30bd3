/*
 * Holds a video plan reply: integer header fields Operation, Request_Type and Result around a
 * ValueBean payload. ValueBean holds a channel number, one PlanBean and a list of SwtichBean
 * entries; the plan holds a list of WeekSectBean entries, each with a list of ScheduleBean time
 * slots. The outer class is a plain holder, while ValueBean and every type nested under it
 * implement Android's Parcelable. Each writeToParcel writes its fields in a fixed order, and the
 * matching protected Parcel constructor reads them back in that same order, reaching the nested
 * types through their CREATOR fields. No method validates or derives values; getters and setters
 * only read and store fields.
 */
package com.rensatra.app.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Not Parcelable itself, so only the ValueBean returned by getValue() can be written to a Parcel;
 * the three header ints are not part of that flattened form.
 */
public class Class_0604_VideoPlanInfo {


        private int Operation;
        private int Request_Type;
        private int Result;
        /**
         * Null until setValue is called; the other three fields default to 0 when never set.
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
         * Flattened as channel, then plan, then the swtich list; the Parcel constructor and
         * writeToParcel below must keep that order in step.
         */
        public static class ValueBean implements Parcelable {

            private int channel;
            private PlanBean plan;
            private List<SwtichBean> swtich;

            public ValueBean() {

            }

            /**
             * Reads in exactly the order writeToParcel writes. Swapping a read here without the
             * matching write shifts every later read onto the wrong bytes. A null swtich list
             * comes back as null rather than as an empty list, because writeTypedList records null
             * as a size of -1.
             */
            protected ValueBean(Parcel in) {
                channel = in.readInt();
                // writeParcelable stores the PlanBean class name ahead of its fields, so reading
                // it back needs a class loader that can find PlanBean. A plan written as null is
                // read back as null.
                plan = in.readParcelable(PlanBean.class.getClassLoader());
                // Rebuilds each element through SwtichBean.CREATOR; a list written with three
                // entries comes back as a new ArrayList holding three new SwtichBean objects.
                swtich = in.createTypedArrayList(SwtichBean.CREATOR);
            }

            /**
             * Android finds this field by the exact name CREATOR to rebuild a ValueBean from a
             * Parcel, which is why it is public static final; renaming it breaks unmarshalling.
             */
            public static final Creator<ValueBean> CREATOR = new Creator<ValueBean>() {
                @Override
                public ValueBean createFromParcel(Parcel in) {
                    return new ValueBean(in);
                }

                @Override
                public ValueBean[] newArray(int size) {
                    // Only allocates the array; every slot starts as null until filled by the
                    // caller.
                    return new ValueBean[size];
                }
            };

            public int getChannel() {
                return channel;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public PlanBean getPlan() {
                return plan;
            }

            public void setPlan(PlanBean plan) {
                this.plan = plan;
            }

            public List<SwtichBean> getSwtich() {
                return swtich;
            }

            public void setSwtich(List<SwtichBean> swtichs) {
                this.swtich = swtichs;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(channel);
                // Unlike the list below, this writes the class name first, which is why the
                // reading side uses readParcelable with a class loader instead of calling
                // PlanBean.CREATOR directly.
                dest.writeParcelable(plan, flags);
                // Writes the list size and then each element through its own writeToParcel; the
                // element order in the list is preserved on the reading side.
                dest.writeTypedList(swtich);
            }

            @Override
            public int describeContents() {
                // 0 declares that the flattened content holds no special objects such as file
                // descriptors.
                return 0;
            }

            /**
             * One entry of the swtich list: two ints, flattened as stream then record_state.
             */
            public static class SwtichBean implements Parcelable {

                private int stream;
                private int record_state;

                public SwtichBean() {

                }

                /**
                 * Must read stream before record_state to mirror writeToParcel; swapping them
                 * would silently exchange the two values after a round trip.
                 */
                protected SwtichBean(Parcel in) {
                    stream = in.readInt();
                    record_state = in.readInt();
                }

                public static final Creator<SwtichBean> CREATOR = new Creator<SwtichBean>() {
                    @Override
                    public SwtichBean createFromParcel(Parcel in) {
                        return new SwtichBean(in);
                    }

                    @Override
                    public SwtichBean[] newArray(int size) {
                        return new SwtichBean[size];
                    }
                };

                public int getStream() {
                    return stream;
                }

                public void setStream(int stream) {
                    this.stream = stream;
                }

                public int getRecord_state() {
                    return record_state;
                }

                public void setRecord_state(int record_state) {
                    this.record_state = record_state;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(stream);
                    dest.writeInt(record_state);
                }

                @Override
                public int describeContents() {
                    return 0;
                }
            }

            /**
             * Flattened as four ints in declaration order followed by the week_sect list.
             */
            public static class PlanBean implements Parcelable {

                private int packet_type;
                private int packet_time;
                private int packet_length;
                private int pre_record;
                private List<WeekSectBean> week_sect;

                /**
                 * Reads packet_type, packet_time, packet_length and pre_record, then week_sect,
                 * matching writeToParcel further down. Adding a field means inserting it at the
                 * same position in both methods.
                 */
                protected PlanBean(Parcel in) {
                    packet_type = in.readInt();
                    packet_time = in.readInt();
                    packet_length = in.readInt();
                    pre_record = in.readInt();
                    week_sect = in.createTypedArrayList(WeekSectBean.CREATOR);
                }

                /**
                 * Leaves all four ints at 0 and week_sect null, so a plan built this way and
                 * written out carries an empty header and a null list.
                 */
                public PlanBean() {

                }

                public static final Creator<PlanBean> CREATOR = new Creator<PlanBean>() {
                    @Override
                    public PlanBean createFromParcel(Parcel in) {
                        return new PlanBean(in);
                    }

                    @Override
                    public PlanBean[] newArray(int size) {
                        return new PlanBean[size];
                    }
                };

                public int getPacket_type() {
                    return packet_type;
                }

                public void setPacket_type(int packet_type) {
                    this.packet_type = packet_type;
                }

                public int getPacket_time() {
                    return packet_time;
                }

                public void setPacket_time(int packet_time) {
                    this.packet_time = packet_time;
                }

                public int getPacket_length() {
                    return packet_length;
                }

                public void setPacket_length(int packet_length) {
                    this.packet_length = packet_length;
                }

                public int getPre_record() {
                    return pre_record;
                }

                public void setPre_record(int pre_record) {
                    this.pre_record = pre_record;
                }

                public List<WeekSectBean> getWeek_sect() {
                    return week_sect;
                }

                public void setWeek_sect(List<WeekSectBean> week_sect) {
                    this.week_sect = week_sect;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(packet_type);
                    dest.writeInt(packet_time);
                    dest.writeInt(packet_length);
                    dest.writeInt(pre_record);
                    // The list is written last, so the four ints always sit at fixed positions
                    // ahead of it in the Parcel.
                    dest.writeTypedList(week_sect);
                }

                /**
                 * One weekday section of the plan: a week number and its list of schedule slots,
                 * flattened in that order.
                 */
                public static class WeekSectBean implements Parcelable {

                    private int week;
                    private List<ScheduleBean> schedule;

                    /**
                     * Reads week before the schedule list, rebuilding each slot through
                     * ScheduleBean.CREATOR; a schedule written as null comes back as null.
                     */
                    protected WeekSectBean(Parcel in) {
                        week = in.readInt();
                        schedule = in.createTypedArrayList(ScheduleBean.CREATOR);
                    }

                    public WeekSectBean() {

                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeInt(week);
                        dest.writeTypedList(schedule);
                    }

                    /**
                     * Declared after writeToParcel here, which is fine: Android looks the field up
                     * by name, not by position in the class.
                     */
                    public static final Creator<WeekSectBean> CREATOR = new Creator<WeekSectBean>() {
                        @Override
                        public WeekSectBean createFromParcel(Parcel in) {
                            return new WeekSectBean(in);
                        }

                        @Override
                        public WeekSectBean[] newArray(int size) {
                            return new WeekSectBean[size];
                        }
                    };

                    public int getWeek() {
                        return week;
                    }

                    public void setWeek(int week) {
                        this.week = week;
                    }

                    public List<ScheduleBean> getSchedule() {
                        return schedule;
                    }

                    public void setSchedule(List<ScheduleBean> schedule) {
                        this.schedule = schedule;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * One time slot: four ena_ ints followed by start_time and end_time, six ints
                     * in a fixed order with no range or ordering check between the two times.
                     */
                    public static class ScheduleBean implements Parcelable {

                        private int ena_general;
                        private int ena_motion;
                        private int ena_inputalarm;
                        private int ena_analyalarm;
                        private int start_time;
                        private int end_time;

                        public ScheduleBean() {
                        }

                        /**
                         * Reads the six ints in declaration order. Each int takes 4 bytes in a
                         * Parcel, so one slot occupies 24 bytes, and a week section with two slots
                         * adds 48 bytes after its list size.
                         */
                        protected ScheduleBean(Parcel in) {
                            ena_general = in.readInt();
                            ena_motion = in.readInt();
                            ena_inputalarm = in.readInt();
                            ena_analyalarm = in.readInt();
                            start_time = in.readInt();
                            end_time = in.readInt();
                        }

                        public static final Creator<ScheduleBean> CREATOR = new Creator<ScheduleBean>() {
                            @Override
                            public ScheduleBean createFromParcel(Parcel in) {
                                return new ScheduleBean(in);
                            }

                            @Override
                            public ScheduleBean[] newArray(int size) {
                                return new ScheduleBean[size];
                            }
                        };

                        public int getEna_general() {
                            return ena_general;
                        }

                        public void setEna_general(int ena_general) {
                            this.ena_general = ena_general;
                        }

                        public int getEna_motion() {
                            return ena_motion;
                        }

                        public void setEna_motion(int ena_motion) {
                            this.ena_motion = ena_motion;
                        }

                        public int getEna_inputalarm() {
                            return ena_inputalarm;
                        }

                        public void setEna_inputalarm(int ena_inputalarm) {
                            this.ena_inputalarm = ena_inputalarm;
                        }

                        public int getEna_analyalarm() {
                            return ena_analyalarm;
                        }

                        public void setEna_analyalarm(int ena_analyalarm) {
                            this.ena_analyalarm = ena_analyalarm;
                        }

                        public int getStart_time() {
                            return start_time;
                        }

                        public void setStart_time(int start_time) {
                            this.start_time = start_time;
                        }

                        public int getEnd_time() {
                            return end_time;
                        }

                        public void setEnd_time(int end_time) {
                            this.end_time = end_time;
                        }

                        /**
                         * Write order must match the Parcel constructor above field for field;
                         * inserting a field in one place only misaligns every value after it.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeInt(ena_general);
                            dest.writeInt(ena_motion);
                            dest.writeInt(ena_inputalarm);
                            dest.writeInt(ena_analyalarm);
                            dest.writeInt(start_time);
                            dest.writeInt(end_time);
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }
                    }
                }
            }
        }

}
