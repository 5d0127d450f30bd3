/*
 * Passes the isOverweight flag to one NetWorkTrafficInterface listener. When isLog is true, each
 * relayed value is also logged through the traffic-specific log helper. The listener is an
 * instance field, so it is set with setmCallback on the object that getInstance returns.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.NetWorkTrafficInterface;
import com.sylato.util.LogHelper;

public class NetworkTraffic_Manager implements NetWorkTrafficInterface{

    private static volatile NetworkTraffic_Manager manager;
    /**
     * Public static switch checked before each log line. Setting it to false silences logging, but
     * the event is still forwarded.
     */
    public static boolean isLog = true;
    private NetWorkTrafficInterface mCallback = null;

    public NetWorkTrafficInterface getCallback(){
        if (mCallback != null){
            return mCallback;
        }else {
            return null;
        }
    }

    public void setmCallback(NetWorkTrafficInterface mCallback) {
        this.mCallback = mCallback;
    }

    public static NetworkTraffic_Manager getInstance(){
        synchronized (NetworkTraffic_Manager.class){
            if (manager == null){
                synchronized (NetworkTraffic_Manager.class){
					if (manager == null){
						manager  = new NetworkTraffic_Manager();
					}
                }
            }
        }
        return manager;
    }

    @Override
    public void isOverweight(boolean isOverweight) {
        // Reads the listener into a local so the check and the call see one value.
        NetWorkTrafficInterface callback = getCallback();
        if (callback != null){
            if (isLog) {
                LogHelper.tipOutPut_NWTraffic(getClass().getSimpleName(),"NWTraffic isOverweight = " + isOverweight);
            }
            callback.isOverweight(isOverweight);
        }
    }
}
