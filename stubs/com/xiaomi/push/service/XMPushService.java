package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calmedor.MessageDealReceiver;

/**
 * Stand-in for the push SDK's service (a sign-in service of the vendor's cloud): it runs in the
 * push process and hands a pass-through message it is given (extras "uid", "eventType",
 * "content") to the app, as the SDK does when a message arrives.
 */
public class XMPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("uid")) {
			MessageDealReceiver.getInstance().onReceivePassThroughMessage(this, intent.getStringExtra("uid"),
					intent.getIntExtra("eventType", 0), intent.getStringExtra("content"));
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
