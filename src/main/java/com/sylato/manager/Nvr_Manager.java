/*
 * Relays NVR results to a single listener. One shared instance implements NvrManagerInterface
 * itself, so a producer can call its methods, and each call is passed unchanged to whatever
 * listener was last given to setmCallback. When no listener is set, every event is dropped
 * silently. Most methods first log the event through LogHelper when the static isLog flag is on,
 * but only once a listener exists; searchNvrDeviceInfo, getNvrDeviceList and
 * getNvrChildDeviceCurrentImg forward without logging. Registering a new listener replaces the old
 * one, so only one consumer receives events at a time.
 */
package com.sylato.manager;

import android.graphics.Bitmap;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.LogHelper;

public class Nvr_Manager implements NvrManagerInterface {

    /**
     * Global logging switch shared by every caller. Being public and static, any code can turn the
     * logging in the forwarders off at run time, and it is read again on each event rather than
     * cached.
     */
    public static boolean isLog = true;

    /**
     * Single instance, created lazily by getInstance. It is volatile so that another thread sees a
     * fully built object once the reference is published.
     */
    private static volatile Nvr_Manager manager;

    /**
     * The only consumer of events. It is null until setmCallback is called, and setting it again
     * replaces the earlier listener rather than adding a second one.
     */
    private NvrManagerInterface mCallback=null;

    /**
     * Returns the current listener or null; the conditional yields the field's value in both
     * branches.
     */
    public NvrManagerInterface getCallback() {
        return mCallback==null?null:mCallback;
    }

    /**
     * Passing null detaches the listener, after which every forwarder below does nothing.
     */
    public void setmCallback(NvrManagerInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * The null test and the construction both run while holding the class lock, so threads racing
     * on the first call still end up with one instance. Every later call also takes the lock
     * before returning.
     */
    public static Nvr_Manager getInstance(){
        synchronized (Nvr_Manager.class){
            if (manager==null){
                synchronized (Nvr_Manager.class){
                    if (manager==null){
                        manager=new Nvr_Manager();
                    }
                }
            }

            return manager;
        }
    }


    @Override
    public void searchNvrDeviceInfo(boolean searchEnd, DeviceInfo deviceInfo) {
        // Reading the listener once into a local means the null check and the call use the same
        // reference, so a concurrent setmCallback(null) cannot cause a NullPointerException
        // between them. Every forwarder below uses the same pattern.
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
            callback.searchNvrDeviceInfo(searchEnd, deviceInfo);
        }
    }

    @Override
    public void getNvrDeviceList(String uid, boolean isEnd, DeviceInfo deviceInfo) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
            callback.getNvrDeviceList(uid, isEnd, deviceInfo);
        }
    }

    @Override
    public void addNvrDevice(String uid, boolean result) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
         // Logging sits inside the listener check, so events that arrive while no listener is
         // registered leave no trace in the log.
         if(isLog){
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon addNvrDevice result = " + result);
            }
            callback.addNvrDevice(uid, result);
        }
    }

    @Override
    public void delNvrDevice(String uid, boolean result) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon delNvrDevice result = " + result );
            }

            callback.delNvrDevice(uid, result);
        }

    }

    @Override
    public void editNvrDevice(String uid, boolean result) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
            if(isLog){
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon editNvrDevice result = " + result);
            }

            callback.editNvrDevice(uid, result);
        }
    }

    @Override
    public void getNvrInfo(String uid, boolean result, int nvrMaxChannelNs, int nvrApMode) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
            if(isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getNvrInfo result = " + result +
                        " , nvrMaxChannelNs = " + nvrMaxChannelNs + " , nvrApMode = " + nvrApMode);
            }

            callback.getNvrInfo(uid, result, nvrMaxChannelNs, nvrApMode);
        }
    }

    @Override
    public void getNvrApAccout(String SSID, String pwd, boolean isEnd) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
            if(isLog){
                // The password is logged only as a fixed mask; the SSID and the end flag are
                // written as received.
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getNvrApAccout acc = " + SSID + " , pwd = ***" +
                        " , isEnd = " + isEnd);
            }

            callback.getNvrApAccout(SSID, pwd, isEnd);
        }
    }

    @Override
    public void startApConnectionListener(boolean result) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
           if(isLog){
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon startApConnectionListener result = " + result);
            }

            callback.startApConnectionListener(result);
        }
    }

    @Override
    public void nvrChildConectInfo(DeviceInfo deviceInfo, int conectionState) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
              if(isLog){
                // The log line dereferences deviceInfo, so it is guarded here. A null deviceInfo
                // is still forwarded to the listener, just without a log line.
                if (deviceInfo != null) {
                    LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon nvrChildConectInfo channel = " + deviceInfo.getiChannel() +
                            " , ip = " + deviceInfo.getNvrIpStr() + " , nickName = " + deviceInfo.nickName + " , conectionState = " + conectionState);
                }
            }

            callback.nvrChildConectInfo(deviceInfo, conectionState);
        }
    }

    @Override
    public void replaceNvrChildChannel(boolean result) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
            if (isLog) {
                // The log text says replaceChannel while the forwarded method is
                // replaceNvrChildChannel, which matters when searching the logs.
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon replaceChannel result = " + result);
            }

            callback.replaceNvrChildChannel(result);
        }
    }

    @Override
    public void startPlayLive(boolean result) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon startPlayLive result = " + result);
            }

            callback.startPlayLive(result);
        }
    }

    @Override
    public void editNvrDevicePwd(String uid, boolean isSuccess) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
              if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon editNvrDevicePwd result = " + isSuccess);
            }
            callback.editNvrDevicePwd(uid, isSuccess);
        }
    }

    @Override
    public void getNvrChildDeviceConnectionState(String uid, int channelState, int channelIndex, int connectionState, boolean isEnd) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
           if (isLog) {
                // The value labelled result in this log line is channelState; channelIndex and
                // connectionState follow it.
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getNvrChildDeviceConnectionState result = " + channelState +
                        ", channel = " + channelIndex + ", conState = " + connectionState + ", isEnd = " + isEnd);
            }

            callback.getNvrChildDeviceConnectionState(uid, channelState, channelIndex, connectionState, isEnd);
        }
    }

    @Override
    public void channelHasNewChange(String uid) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
           if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon channelHasNewChange uid = " + uid);
            }

            callback.channelHasNewChange(uid);
        }
    }

    @Override
    public void getNvrChildDeviceCurrentImg(String uid, int channelIndex, Bitmap bitmap) {
        NvrManagerInterface callback = getCallback();
        if (callback!=null){
            // Image frames are forwarded without any logging, whatever the value of isLog.
            callback.getNvrChildDeviceCurrentImg(uid, channelIndex, bitmap);
        }
    }
}
