/*
 * Describes one function entry of a live view: its label, image resource and text colour resource.
 * It also has public boolean flags that this class never reads or sets itself.
 */
package com.sylato.bean;

import com.wise.dedian.R;

public class LiveFunction {
    public String functionName;
    public int imageRes;
    /**
     * An Android colour resource id, not a colour value; it stays dark_grey until setTextColor
     * changes it.
     */
    public int textColor = R.color.dark_grey;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
    public boolean isOpenDuiJiang;
    public boolean isOpenVoice;
    public boolean duijiangFunction;
    public boolean playbackFunction;
    public boolean musicFunction;
    public boolean recordingFunction;
    public boolean voiceFunction;
    public boolean yunCunChuFunction;
    public boolean G4Function;
    public boolean yuntaiFunction;
    public boolean zhuapaiFunction;
    public boolean lightFunction;
    public LiveFunction() {
        super();
    }

    /**
     * Sets only the label and image; textColor keeps its default and every flag starts false.
     */
    public LiveFunction(String functionName, int imageRes) {
        super();
        this.functionName = functionName;
        this.imageRes=imageRes;
    }

}
