/*
 * Sends an alarm-settings request for one device through the ClientCore singleton and reports the
 * outcome to the caller's Handler. start() first registers connection info built from the play
 * node, then submits opcode, parameters and the shared alarm event for deviceId, with a callback
 * Handler. On response code 200 it sets ucIfArming to 0 on every node in the app's list with the
 * same device id and sends 0; on anything else it sends 1. opcode defaults to 2 and can be changed
 * with the chainable setOpcode before start().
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

public class Class_0604_CancelAlarmPushThread {
	MyActivityMix_UbiaApplication appMain;
	String deviceId;
	Handler handler;
	String parameters;
	/**
	 * Operation code sent by start(); defaults to 2.
	 */
	int opcode=2;
 Class_0604_PlayNode node;

	public Class_0604_CancelAlarmPushThread(Context context, String deviceId, String parameters,
											Class_0604_PlayNode node, Handler handler) {
		appMain = (MyActivityMix_UbiaApplication) context.getApplicationContext();
		this.deviceId = deviceId;
		this.handler=handler;
		this.parameters = parameters;
		this.node=node;
	}

    	/**
    	 * An ordinary method, not a thread start; the callback Handler is created here, so the
    	 * calling thread must have a Looper, such as the main thread.
    	 */
    	public void start() {
    		final String[] deviceIds = new String[]{deviceId};
    		ClientCore core = ClientCore.getInstance();
		// Connection info is registered before the settings request that refers to the same
		// device.
		core.alarmSettings(new P2pConnectInfo[]{createConnectInfo(core,node)});
    		core.alarmSettings(opcode,parameters, Class_0604_CommonData.alarm_event, new Handler() {
    			@Override
    			public void handleMessage(Message msg) {
    				ResponseCommon responseCommon = (ResponseCommon) msg.obj;
    				// A null response or any code other than 200 is reported as 1.
    				if (responseCommon != null && responseCommon.h.e == 200) {
							List <Class_0604_PlayNode>list=appMain.getNodeList();
							// Loops over the whole list rather than stopping at the first match,
							// so every node sharing the device id is cleared.
							for(int i=0;i<list.size();i++){

								Class_0604_PlayNode playNode=list.get(i);
								if(deviceId.equals(list.get(i).node.sDevId)){
									playNode.node.ucIfArming =0;
								}
							}
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
    			}
    		}, deviceIds);
    	}

	/**
	 * Returns an empty P2pConnectInfo when node is null or its connection parameters cannot be
	 * converted; otherwise it fills the device id, credentials, name and channel from the
	 * converted node info.
	 */
	public P2pConnectInfo createConnectInfo(ClientCore core,Class_0604_PlayNode node){
		P2pConnectInfo info=new P2pConnectInfo();
		TDevNodeInfor devNodeInfor;
		if (node != null){
			devNodeInfor = TDevNodeInfor.changeToTDevNodeInfor(node.getConnParams(), node.node.iConnMode);

			if (devNodeInfor != null) {
				info = new P2pConnectInfo();
				info.umid = devNodeInfor.pDevId;
				info.user = devNodeInfor.pDevUser;
				info.passwd = devNodeInfor.pDevPwd;
				info.dev_name = node.getName();
				// dev_id comes from ClientCore.encryptDevId, built from the node id, device id and
				// channel number.
				info.dev_id = core.encryptDevId(node.node.dwNodeId, devNodeInfor.pDevId, devNodeInfor.iChNo);
				info.channel = devNodeInfor.iChNo;
			}
		}
		return info;
	}

    	public int getOpcode() {
    		return opcode;
    	}

	public Class_0604_CancelAlarmPushThread setOpcode(int opcode) {
		this.opcode = opcode;
		return this;
	}
}
