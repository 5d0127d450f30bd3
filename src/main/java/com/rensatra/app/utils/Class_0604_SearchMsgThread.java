/*
 * Fetches the account's alarm list from the cloud and turns it into the alarm records the app
 * shows. execute() shows a progress dialog and sends the query; the reply handler passes a
 * code-200 response to querySuccess(). querySuccess() builds one record per alarm, then asks for
 * thumbnail URLs through queryImgByIds(). It then copies each record's "new" flag from the local
 * XML file, rewrites that file and stores the list on the application object. alarmList is shared
 * by these steps, so execute() must run first to create it.
 */
package com.rensatra.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.Player.web.response.AlarmInfo;
import com.Player.web.response.CloudFiles;
import com.Player.web.response.ResponseBatchQueryFileUrl;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.websocket.ClientCore;
import com.libs.R;
import com.libs.play.Class_0604_MessageInfo;
import com.libs.play.Class_0604_PlayNode;
import com.libs.play.Class_0604_Show;
import com.libs.utils.Class_0604_StreamData;
import com.libs.widget.Class_0604_ShowProgress;
import com.rensatra.app.ui.home.Activity_0604_FgAlarmEvent;
import com.sylato.MyActivityMix_UbiaApplication;

import java.util.ArrayList;
import java.util.List;

public class Class_0604_SearchMsgThread {
    public static String ALARM_FILE_PATH = "AlarmList.xml";
    private ArrayList<Class_0604_MessageInfo> alarmList;
    Class_0604_ShowProgress progress;
    int newAlarmNumber = 0;
    private MyActivityMix_UbiaApplication appMain;
    Activity_0604_FgAlarmEvent.ShowMsgNumberListener showNumber;
    OnQryImgListener qryImgListener;
    Context context;
    String customID;
    public interface  OnQryImgListener{
        void onImgSuccess();
    }
    public Class_0604_SearchMsgThread(Context context, Activity_0604_FgAlarmEvent.ShowMsgNumberListener showNumber, OnQryImgListener qryImgListener) {
        appMain = (MyActivityMix_UbiaApplication)context.getApplicationContext();
        this.showNumber = showNumber;
        this.qryImgListener = qryImgListener;
        // ALARM_FILE_PATH is static, so once any instance is built, every reader of it gets the
        // full path under the app's data directory instead of the bare file name.
        ALARM_FILE_PATH =  context.getApplicationInfo().dataDir + "/AlarmList.xml";
        this.context = context;
        customID = Class_0604_StreamData.APP_CUSTOM_ID;
    }

    public void execute()
    {
        progress = new Class_0604_ShowProgress(context);
        progress.show();
        alarmList = new ArrayList<Class_0604_MessageInfo>();
        // The no-argument Handler binds to the calling thread's Looper, so execute() must be
        // called from a thread that has one, such as the main thread.
        ClientCore.getInstance().queryAlarmList(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                ResponseQueryAlarm response = (ResponseQueryAlarm) msg.obj;
                if (response != null && response.h != null) {
                   if (response.h.e == 200) {
                       querySuccess(response);
                   } else {
                       Log.e("queryAlarm", " 查询报警失败!code=" + response.h.e);
                   }
               } else {
                   Log.e("queryAlarm", " 查询报警失败! error=" + msg.what);
               }
               // The listener is told the count on success and on failure. newAlarmNumber is only
               // ever set to 0 here, so it reports 0.
               if (showNumber != null) {
                   showNumber.showNumber(0, newAlarmNumber);
               }
                // The dialog is closed on every path, including a null response.
                progress.dismiss();
                super.handleMessage(msg);
            }
        });
    }

    /**
     * An empty id list sends no request, so the listener is not called either.
     */
    public void queryImgByIds(List<String> fileIds, List<Class_0604_MessageInfo> alarmBeanList) {
        if(fileIds.size() > 0) {
            String[] fids = fileIds.toArray(new String[0]);
            ClientCore.getInstance().batchCloudQueryFileURL(fids, 0, 1,
                    "", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            ResponseBatchQueryFileUrl response = (ResponseBatchQueryFileUrl) msg.obj;
                            if(response != null && response.h != null && response.h.e ==200) {
                                // Every alarm whose image id matches gets the URL, so several
                                // alarms that share one image id all receive it.
                                for(CloudFiles file : response.b.file_list) {
                                    for(Class_0604_MessageInfo alarmBean : alarmBeanList) {
                                        // alarms without a link image id are passed over
                                        if(file.file_id.equals(alarmBean.getLink_img_id()))
                                            alarmBean.setAlarm_small_image(file.url);
                                    }
                                }
                                // onImgSuccess fires only for a code-200 reply, after all URLs
                                // have been attached.
                                if(qryImgListener != null)
                                    qryImgListener.onImgSuccess();
                            }

                        }
                    });
        }
    }


    /**
     * Precondition: res.b must be non-null. Only res.h was checked by the caller.
     */
    void querySuccess(ResponseQueryAlarm res) {
         // Clearing the list first means the result holds only the latest server reply.
         alarmList.clear();

        AlarmInfo[] msgs = res.b.alarms;
        if (msgs != null) {
            for (int i=0; i<msgs.length; i++) {
                Log.d("AlarmTest", "alarm["+i+"] = "+ msgs[i].toString());
                Class_0604_MessageInfo msg = new Class_0604_MessageInfo(context, msgs[i]);
                List<Class_0604_PlayNode> nodeList = appMain.getNodeList();
                // Alarms are added only when the node list exists. With a null node list no record
                // is kept, and the empty-list toast appears.
                if(nodeList != null) {
                    for (int deviceNum= 0; deviceNum< nodeList.size(); deviceNum++) {
                        Class_0604_PlayNode playNode = nodeList.get(deviceNum);
                        // The first node whose device id matches supplies the display name. Alarms
                        // with no match keep the name the record was built with.
                        if (!TextUtils.isEmpty(playNode.node.sDevId) && playNode.node.sDevId.equals(msgs[i].dev_id)) {
                            msg.setName(playNode.getName());
                            break;
                        }
                    }
                    msg.setLink_img_id(msgs[i].link_img_id);
                    Log.i("pushtest", "querySuccess msg.small_img = "+msg.getAlarm_small_image());
                    alarmList.add(msg);
                }
            }

            if (alarmList.size() > 0 && msgs.length>0) {
                List<String> imgIds = new ArrayList<>();
                for (AlarmInfo alarm : msgs) {
                    // Only alarms with file_source_type 1 and a non-empty image id are looked up,
                    // although every record keeps its link image id.
                    if(alarm.file_source_type == 1 && !TextUtils.isEmpty(alarm.link_img_id))
                        imgIds.add(alarm.link_img_id);
                }
                queryImgByIds(imgIds, alarmList);
            }
        }

        // Carry over the "new" flag from the locally saved records
        List<Class_0604_MessageInfo> messageInfos = Class_0604_ReadRecord.readEventRecord(ALARM_FILE_PATH);
        // Records are matched by alarm id, and the first match stops the inner loop. Alarms
        // missing from the file keep the flag their constructor gave them. Each saved record must
        // have a non-null alarm id.
        for (int i = 0; i < messageInfos.size(); i++) {
            Class_0604_MessageInfo info = messageInfos.get(i);
            for (int j = 0; j < alarmList.size(); j++) {
                Class_0604_MessageInfo alarmData = alarmList.get(j);
                if (info.getAlarmId().equals(alarmData.getAlarmId())) {
                   alarmData.setNew(info.isNew());
                    break;
                }
            }
        }

        if (newAlarmNumber > 0) newAlarmNumber = 0;
        // The file is overwritten with the current list, so saved records the server no longer
        // returns are dropped. An empty list is saved too.
        Class_0604_SaveRecord.saveEventXml(ALARM_FILE_PATH, alarmList);
        if (alarmList.size() > 0) {
            appMain.setAlarmList(alarmList);
        } else {
            Class_0604_Show.toast(context, R.string.string_no_data1);
        }
    }
}
