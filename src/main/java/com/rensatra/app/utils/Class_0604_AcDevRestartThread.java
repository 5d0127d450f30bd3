/*
 * Thread that sends one custom-function request, with operation 11, request type 1 and child 1, to
 * a device and reports the outcome through the caller's Handler. The two argument constructors
 * choose the addressing: one takes the device umid, the other an IP address and port. isSetByIp
 * tells run() which CallCustomFunc overload to use. The reply is parsed into a restart-info object
 * and mapped to SET_SUCCESS (carrying that object), NOT_SUPPORT or SET_FAILED.
 */
package com.rensatra.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.Player.Core.CoustomFun.Entity.DevOpCodeDef;
import com.Player.Core.PlayerClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rensatra.app.json.Class_0604_RestartInfoRet;
import com.sylato.MyActivityMix_UbiaApplication;

public class Class_0604_AcDevRestartThread extends Thread{
	private Context context;
	private MyActivityMix_UbiaApplication app;
	private boolean isSetByIp;
	private String sDevAddress, sDevUmid, sDevUserName, sDevUserPass;
	private int iDevPort;
	/**
	 * Vendor id passed only on the IP/port addressing path.
	 */
	private static final int iVendorId = 1009;
	/**
	 * Message "what" values sent to the handler; SET_SUCCESS is the only one carrying an object.
	 */
	public static final int SET_SUCCESS = 1;
	public static final int SET_FAILED = 0;
	public static final int NOT_SUPPORT = -1;
	Handler handler;

	/**
	 * Leaves app and handler null, and run() dereferences both, so threads meant to run need one
	 * of the other constructors.
	 */
	public Class_0604_AcDevRestartThread() {

	}

	/**
	 * Addressing by umid: sDevAddress and iDevPort stay unset, so isSetByIp should be false here.
	 */
	public Class_0604_AcDevRestartThread(Context context, boolean isSetByIp, String sDevUmid, String sDevUserName,
                                         String sDevUserPass, Handler handler) {
		this.context = context;
		this.sDevUmid = sDevUmid;
		this.sDevUserName = sDevUserName;
		this.sDevUserPass = sDevUserPass;
		this.isSetByIp = isSetByIp;
		this.handler = handler;
		app = (MyActivityMix_UbiaApplication) context.getApplicationContext();
	}

	/**
	 * Addressing by IP and port: sDevUmid stays unset, so isSetByIp should be true here.
	 */
	public Class_0604_AcDevRestartThread(Context context, boolean isSetByIp, String sDevAddress, int iDevPort,
                                         String sDevUserName, String sDevUserPass, Handler handler) {
		this.context = context;
		this.sDevAddress = sDevAddress;
		this.iDevPort = iDevPort;
		this.sDevUserName = sDevUserName;
		this.sDevUserPass = sDevUserPass;
		this.isSetByIp = isSetByIp;
		this.handler = handler;
		app = (MyActivityMix_UbiaApplication) context.getApplicationContext();
	}

	@Override
	public void run() {
		PlayerClient playerClient=app.getPlayerclient();
		JSONObject request=new JSONObject();
		request.put("Operation",11);
		request.put("Request_Type",1);
		JSONObject value=new JSONObject();
		value.put("Child",1);
		request.put("Value",value);
		String inputJson = request.toString();
		System.out.print("inputJson:"+inputJson);
		byte[] reply;
		// false sends by umid with credentials; true sends by vendor id, address and port with the
		// same credentials.
		if (isSetByIp == false) {
			reply = playerClient.CallCustomFunc(sDevUmid, sDevUserName, sDevUserPass,
					DevOpCodeDef.CUSTOM_FUNC_COMMAND, inputJson.getBytes());
		} else {
			reply = playerClient.CallCustomFunc(iVendorId, sDevAddress, iDevPort,
					sDevUserName, sDevUserPass, DevOpCodeDef.CUSTOM_FUNC_COMMAND, inputJson.getBytes());
		}
		if (reply != null) {
			String json = new String(reply).trim();
			System.out.print("CallCustomFunc:"+json);
			Class_0604_RestartInfoRet restartInfoRet=JSON.parseObject(json,Class_0604_RestartInfoRet.class);
			// Result 1 means success and -1 means not supported; any other value, a null parse or
			// a null reply gives SET_FAILED.
			if (restartInfoRet!=null&&restartInfoRet.Result==1){
				handler.sendMessage(Message.obtain(handler,SET_SUCCESS,restartInfoRet));
			}else if(restartInfoRet!=null&&restartInfoRet.Result==-1){
				handler.sendEmptyMessage(NOT_SUPPORT);
			}else{
				handler.sendEmptyMessage(SET_FAILED);
			}
		}else {
			handler.sendEmptyMessage(SET_FAILED);
		}
		super.run();
	}
}
