/*
 * Runnable that connects one device on a worker thread, choosing the NVR or the IPC channel
 * manager from isNvrHost. When connect_count exceeds 1 it first stops the existing session for the
 * UID, then waits 500 ms before starting. Any exception is swallowed.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.sylato.bean.DeviceInfo;

public class StartPPPPThreadOne implements Runnable {

	DeviceInfo bean;
	
	public StartPPPPThreadOne(DeviceInfo bean)
	{
		this.bean = bean;
	}
	@Override
	public void run() 
	{
		try
		{
			if(bean.isNvrHost){
				if(bean.connect_count>1)
				{
					CPPPPChannelManagement.getInstance().StopPPPP(bean.UID);
				}
				SystemClock.sleep(500);
				CPPPPChannelManagement.getInstance().StartPPPP(bean.nickName, bean.UID, bean.viewAccount, bean.viewPassword, "");
			}
			else{
				if(bean.connect_count>1)
				{
					CPPPPIPCChannelManagement.getInstance().StopPPPP(bean.UID);
				}
				SystemClock.sleep(500);
				CPPPPIPCChannelManagement.getInstance().StartPPPP(bean.nickName, bean.UID, bean.viewAccount, bean.viewPassword, "");
			}
			
		}
		catch(Exception e)
		{
			
		}
	}

}
