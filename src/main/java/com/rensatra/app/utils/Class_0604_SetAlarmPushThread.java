/*
 * Turns on alarm pushing for one device and reports the result through the caller's Handler.
 * Despite the name, start() runs on the caller's thread. It first hands the device's connection
 * info to ClientCore, then sends the alarm settings. On code 200 the matching nodes in the app's
 * shared node list are marked armed and the caller's handler gets message 0. Any other outcome
 * sends 1.
 */
package com.rensatra.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.Player.Source.TDevNodeInfor;
import com.Player.web.request.P2pConnectInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.libs.play.Class_0604_PlayNode;
import com.libs.utils.Class_0604_CommonData;
import com.sylato.MyActivityMix_UbiaApplication;

import java.util.List;

public class Class_0604_SetAlarmPushThread {

    MyActivityMix_UbiaApplication appMain;
    String parameters;
    String deviceId;
    Handler handler;
    Class_0604_PlayNode node;

    public Class_0604_SetAlarmPushThread(Context context , String deviceId, String parameters, Class_0604_PlayNode node, Handler handler) {
        appMain = (MyActivityMix_UbiaApplication) context.getApplicationContext();
        this.deviceId = deviceId;
        this.handler = handler;
        this.parameters = parameters;
        this.node = node;
    }


    public void start() {
        String[] devIds = new String[1];
        devIds[0] = deviceId;
        ClientCore client =  ClientCore.getInstance();
        // The connection info is registered before the settings request so the client has the
        // device's login data. A null node registers an empty info object.
        client.alarmSettings(new P2pConnectInfo[]{createConnectInfo(client, node)});
        client.alarmSettings(1, parameters, Class_0604_CommonData.alarm_event, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseCommon res = (ResponseCommon) msg.obj;
                // A null response or any code other than 200 counts as failure and sends message
                // 1.
                if (res != null && res.h.e == 200) {
                    List<Class_0604_PlayNode> nodeList = appMain.getNodeList();
                    // No break here: every node whose device id equals deviceId is marked armed,
                    // not just the first.
                    for (int i = 0; i < nodeList.size(); i++) {
                        Class_0604_PlayNode playNode = nodeList.get(i);
                        if (deviceId.equals(nodeList.get(i).node.sDevId)) {
                            playNode.node.ucIfArming = 1;
                        }
                    }
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }, devIds);
    }

    /**
     * Returns an empty P2pConnectInfo when node is null or its connection parameters can't be
     * converted. Otherwise it fills login fields and channel from the converted parameters.
     */
    public P2pConnectInfo createConnectInfo(ClientCore client, Class_0604_PlayNode node) {
        P2pConnectInfo connInfo = new P2pConnectInfo();
        TDevNodeInfor devNodeInfor = null;
        if (node != null) {

            devNodeInfor = TDevNodeInfor.changeToTDevNodeInfor(node.getConnParams(), node.node.iConnMode);
            if (devNodeInfor != null) {
                connInfo = new P2pConnectInfo();
                connInfo.umid = devNodeInfor.pDevId;
                connInfo.user = devNodeInfor.pDevUser;
                connInfo.passwd = devNodeInfor.pDevPwd;
                connInfo.dev_name = node.getName();
                // The client derives dev_id from the node id, the device id and the channel
                // number.
                connInfo.dev_id = client.encryptDevId(node.node.dwNodeId, devNodeInfor.pDevId, devNodeInfor.iChNo);
                connInfo.channel = devNodeInfor.iChNo;
            }
        }

        return connInfo;
    }
}
