/*
 * Wraps the client core's alarm-setting requests and turns each asynchronous Handler reply into a
 * ResultListener callback. Each method sends one request with an anonymous Handler whose
 * handleMessage casts msg.obj to the expected response type. A reply counts as success only when
 * its header code is 200, and a failed query also needs no device data to fail. On failure,
 * onFailed gets a string resource id. getAlarmSetting reduces one device's settings to a push
 * flag, getAlarmSettings returns raw entries for many devices, and setAlarmSetting sends an
 * operation code along with the static event list and the app's push client id.
 */
package com.libs.module;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Player.Source.TAlarmSetInfor;
import com.Player.web.response.DevAlarmInfo;
import com.Player.web.response.NotifyStateInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.websocket.ClientCore;
import com.libs.R;
import com.libs.play.Class_0604_AlarmSettingBean;
import com.libs.play.Class_0604_PlayNode;
import com.libs.utils.Class_0604_CommonData;
import com.libs.utils.Class_0604_LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警布防--设备报警设置
 */
public class Class_0604_AlarmModule {
    /**
     * Event codes sent unchanged with every setAlarmSetting request; the values are not
     * interpreted anywhere here.
     */
    private final static int[] alarm_event = {1, 2, 3, 4, 5, 10, 11, 14, 25};

    /**
     * 启动报警推送
     */
    public static final int OPCODE_OPEN = 1;

    /**
     * 关闭报警推送
     */
    public static final int OPCODE_CLOSE = 2;


    /**
     * Reports only whether this app's push client id is registered on the device; the bean's other
     * fields stay at false, 0 or null.
     */
    public static void getAlarmSetting(Class_0604_PlayNode playNode, final Class_0604_IModel.ResultListener<Class_0604_AlarmSettingBean, Integer> listener) {
        Class_0604_LogUtil.e("getAlarmSetting playNode.getDevId()： " + playNode.getDevId());
        // The no-argument Handler binds to the calling thread's Looper, so the listener is invoked
        // on that thread.
        ClientCore.getInstance().queryAlarmSettings(playNode.getDevId(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseQueryAlarmSettings res = (ResponseQueryAlarmSettings) msg.obj;
                if (res != null && res.h != null) {
                    // A 200 reply with an empty devs array is still treated as a failure.
                    if (res.h.e == 200 && res.b != null && res.b.devs != null && res.b.devs.length > 0) {
                        Class_0604_AlarmSettingBean bean = new Class_0604_AlarmSettingBean();
                        TAlarmSetInfor tAlarmSetInfor = TAlarmSetInfor.toTAlarmSetInfor(res.b.devs[0]);
                        boolean isPush = false;
                        for (NotifyStateInfo notifyStateInfo : tAlarmSetInfor.notifies) {
                            // Push counts as on only if an entry has both type 1 and this app's
                            // client id. For example, entries (type 1, other id) then (type 1,
                            // this id) stop at the second with true, while a type-2 entry with
                            // this id does not count.
                            if (notifyStateInfo.notify_type == 1 && Class_0604_CommonData.GETUI_CID.equals(notifyStateInfo.notify_param)) {
                                isPush = true;
                                break;
                            }
                        }
                        bean.setPush(isPush);

                        listener.onSucceed(bean);
                    } else {
                        listener.onFailed(R.string.string_query_alarm_string_info_failed);
                        // The header is known to be non-null here, so the server's status code is
                        // logged.
                        Log.e("queryAlarmSettings", "查询报警布防失败!code=" + res.h.e);
                    }
                } else {
                    listener.onFailed(R.string.string_query_alarm_string_info_failed);
                    // With no reply object or header, msg.what is logged instead of a status code.
                    Log.e("queryAlarmSettings", "查询报警布防失败! error=" + msg.what);
                }
            }
        });
    }


    /**
     * 查询报警布防
     */
    public static void getAlarmSettings(List<Class_0604_PlayNode> nodes, final Class_0604_IModel.ResultListener<DevAlarmInfo[], Integer> listener) {
        // Device ids are collected in node order for a single batched query; an empty list sends
        // an empty array.
        List<String> devIdList = new ArrayList<>();
        for (Class_0604_PlayNode node : nodes) {
            devIdList.add(node.getDevId());
        }
        String[] devIds = devIdList.toArray(new String[0]);
        ClientCore.getInstance().queryAlarmSettings(devIds, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseQueryAlarmSettings res = (ResponseQueryAlarmSettings) msg.obj;
                if (res != null && res.h != null) {
                    if (res.h.e == 200 && res.b != null && res.b.devs != null && res.b.devs.length > 0) {
                        // The raw device entries are passed through without being converted to
                        // beans.
                        listener.onSucceed(res.b.devs);
                    } else {
                        listener.onFailed(R.string.string_query_alarm_string_info_failed);
                        Log.e("queryAlarmSettings", "查询报警布防失败!code=" + res.h.e);
                    }
                } else {
                    listener.onFailed(R.string.string_query_alarm_string_info_failed);
                    Log.e("queryAlarmSettings", "查询报警布防失败! error=" + msg.what);
                }
            }
        });
    }

    /**
     * Both outcomes carry only a string resource id, so the caller gets a message to show and no
     * settings data; the device id goes after the Handler argument.
     */
    public static void setAlarmSetting(int opCode, Class_0604_PlayNode playNode, final Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        ClientCore.getInstance().alarmSettings(opCode, Class_0604_CommonData.GETUI_CID, alarm_event, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseCommon commonRes = (ResponseCommon) msg.obj;
                // A missing reply, a missing header or any code other than 200 all go to onFailed.
                if (commonRes != null && commonRes.h != null && commonRes.h.e == 200) {
                    listener.onSucceed(R.string.modify_string_success);
                } else {
                    listener.onFailed(R.string.modify_string_failed);
                }
            }
        }, playNode.getDevId());
    }
}
