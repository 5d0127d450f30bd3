/*
 * Carries a label and an int value between screens as a Parcelable; the receiver reads the value
 * through getIntValue.
 */
package com.rensatra.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The one item picked in a single-choice list: its text and its value. */
public class Class_0604_SingleSelectBean implements Parcelable {
    private final String name;
    private final int intValue;

    public Class_0604_SingleSelectBean(String name, int intValue) {
        this.name = name;
        this.intValue = intValue;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, name then intValue; changing one
     * order without the other mixes the fields up.
     */
    protected Class_0604_SingleSelectBean(Parcel in) {
        name = in.readString();
        intValue = in.readInt();
    }

    /**
     * Android looks up CREATOR to rebuild the object, as getParcelableExtra does on the receiving
     * screen.
     */
    public static final Creator<Class_0604_SingleSelectBean> CREATOR = new Creator<Class_0604_SingleSelectBean>() {
        @Override
        public Class_0604_SingleSelectBean createFromParcel(Parcel in) {
            return new Class_0604_SingleSelectBean(in);
        }

        @Override
        public Class_0604_SingleSelectBean[] newArray(int size) {
            return new Class_0604_SingleSelectBean[size];
        }
    };

    public int getIntValue() {
        return intValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(intValue);
    }
}
