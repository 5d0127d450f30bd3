/*
 * Relays NVR settings replies to one NvrSettingInterface listener: channel conversion result,
 * event search results, a child channel's record type, and time-zone reads and writes. Each method
 * copies the listener into a local and returns without doing anything when it is null. Otherwise
 * it logs the reply through LogHelper.tipOutPut when the static isLog flag is on, then forwards
 * the same arguments unchanged. The listener is an instance field, set by setmCallback on the
 * object that getInstance returns.
 */
package com.sylato.manager;

import com.sylato.bean.EventInfo;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.util.LogHelper;

public class NvrSetting_Manager implements NvrSettingInterface{

    private static NvrSetting_Manager manager;
    /**
     * Shared by every instance of this class. Turning it off removes only the log lines, not the
     * forwarding.
     */
    public static boolean isLog = true;
    private NvrSettingInterface mCallback = null;

    public NvrSettingInterface getCallback(){
        if (mCallback != null){
            return mCallback;
        }else {
            return null;
        }
    }

    public void setmCallback(NvrSettingInterface mCallback) {
        this.mCallback = mCallback;
    }

    public static NvrSetting_Manager getInstance(){
        // Every call takes the class lock, so the null test and the creation cannot interleave
        // between threads.
        synchronized (NvrSetting_Manager.class){
            if (manager == null){
                manager  = new NvrSetting_Manager();
            }
        }

        return manager;
    }

    @Override
    public void setConversionNvrChannelResult(String uid, boolean isResult) {
        NvrSettingInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(),"NVR respon ConversionNvrChannel result = " + isResult);
            }
            callback.setConversionNvrChannelResult(uid,isResult);
        }
    }

    @Override
    public void searchEventList(String uid, EventInfo info, boolean isEnd) {
        NvrSettingInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                // A null info is logged with only isEnd, which keeps the detailed branch from
                // reading fields of a null object. Both cases still reach the listener.
                if (info == null){
                    LogHelper.tipOutPut(getClass().getSimpleName(),"NVR respon searchEvent isEnd = " + isEnd);
                }else {
                    LogHelper.tipOutPut(getClass().getSimpleName(),"NVR respon searchEvent eventSubordinateChannel = "
                            + info.eventSubordinateChannel + " , eventType = " + info.eventType + " , eventStartTime = "
                            + info.eventStartTime + " , eventEndTime = " + info.eventEndTime+ " , filesize = "
                            + info.filesize + " , isEnd = " + isEnd);
                }
            }
            callback.searchEventList(uid,info,isEnd);
        }
    }

    @Override
    public void getNvrChildRecordType(int channel, int recodeType, boolean isSuc) {
        NvrSettingInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                // isSuc is forwarded but not logged; only channel and recodeType appear in the log
                // line.
                LogHelper.tipOutPut(getClass().getSimpleName(),"NVR respon getRecodeType channel = " + channel + " , recodeType = " + recodeType);
            }
            callback.getNvrChildRecordType(channel,recodeType,isSuc);
        }
    }

    @Override
    public void setNvrChildRecordType(boolean isEditSuccess) {
        NvrSettingInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(),"NVR respon setRecodeType isEditSuccess = " + isEditSuccess);
            }
            callback.setNvrChildRecordType(isEditSuccess);
        }
    }

    @Override
    public void getNvrTimeZone(int nTimeZone, int nTimeZoneDec, int timeZoneTab) {
        NvrSettingInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                // The three time-zone integers are logged and forwarded as received, with no range
                // check or conversion.
                LogHelper.tipOutPut(getClass().getSimpleName(),"NVR respon getTime timeZone = " + nTimeZone + " , timeZoneDec = "
                        + nTimeZoneDec + " , timeZoneTab = " + timeZoneTab);
            }
            callback.getNvrTimeZone(nTimeZone,nTimeZoneDec,timeZoneTab);
        }

    }

    @Override
    public void setNvrTimeZone(boolean isEditSuccess) {
        NvrSettingInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(),"NVR respon setTimeZone isEditSuccess = " + isEditSuccess);
            }
            callback.setNvrTimeZone(isEditSuccess);
        }
    }
}
