/*
 * Connects a device early on a separate thread: it creates a native camera handle from the
 * parameters and connects only when that handle is non-zero.
 */
package com.Player.web.websocket;

import com.Player.Source.LogOut;
import com.stream.TsSdkProtocol;

//用于SDK提前连接设备的线程
public class PreConnectDevThread extends Thread{
	public String connectParamters;
	public PreConnectDevThread(String connectParamters) {
		this.connectParamters = connectParamters;
	}
	@Override
	public void run() {
		TsSdkProtocol sdkProtocol = new TsSdkProtocol();
		long handle = sdkProtocol.Create_Camera(connectParamters);
		if (handle != 0) {
			long connectResult = sdkProtocol.Camera_Connect();
			LogOut.d("CreateCamera", connectParamters+"-->Camera_Connect :"+ connectResult);
		}
		super.run();
	}
}
