/*
 * Relays live-view PTZ events, a zoom value per device uid and a PTZ control status, to one
 * registered LiveAboutInterface listener. The shared instance is created on the first getInstance
 * call. The listener sits in a static volatile field, so a listener set on one thread is seen by
 * relay calls on another.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LiveAboutInterface;
import com.sylato.util.LogHelper;

public class LiveAboutCallback implements LiveAboutInterface {
    private volatile static LiveAboutCallback mLiveAboutCallback;
    private static volatile LiveAboutInterface mLiveAboutInterface;

    public static LiveAboutCallback getInstance() {
        if (mLiveAboutCallback == null) {
            synchronized (LiveAboutCallback.class) {
                if (mLiveAboutCallback == null) {
                    mLiveAboutCallback = new LiveAboutCallback();
                }
            }
        }
        return mLiveAboutCallback;
    }

    private LiveAboutCallback() {}

    public void setCallback(LiveAboutInterface liveAboutInterface){
        mLiveAboutInterface = liveAboutInterface;
    }

    public LiveAboutInterface getCallback(){
        if (mLiveAboutInterface != null){
            return mLiveAboutInterface;
        }else {
            return null;
        }
    }

    @Override
    public void getPtzZoomValue(String uid, int zoomValue) {
        LiveAboutInterface liveAboutInterface = getCallback();
        if (liveAboutInterface != null){
            // The zoom value is logged only when a listener exists, so an event with no listener
            // leaves no log line.
            LogHelper.d(" zoomValue:" + zoomValue);
            liveAboutInterface.getPtzZoomValue(uid,zoomValue);
        }
    }

    @Override
    public void controlPtz(boolean status) {
        LiveAboutInterface liveAboutInterface = getCallback();
        if (liveAboutInterface != null){
            liveAboutInterface.controlPtz(status);
        }
    }

}
