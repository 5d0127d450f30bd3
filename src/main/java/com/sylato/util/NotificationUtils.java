package com.sylato.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.sylato.MyActivityMix_UbiaApplication;
import com.wise.dedian.R;

/**
 * Posts the alarm notifications of one camera: one notice per camera and event type, a newer one
 * replacing the older.
 */
public class NotificationUtils {
	private static final String CHANNEL_ID = "alarm";
	private final Context mContext;
	private final String mUid;

	public NotificationUtils(Context context, String uid) {
		mContext = context;
		mUid = uid;
	}

	public void sendNotification(String title, String content, PendingIntent intent, int eventType) {
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mContext.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(mContext);
		}
		builder.setSmallIcon(MyActivityMix_UbiaApplication.APP_ICON).setContentTitle(title).setContentText(content)
				.setContentIntent(intent).setAutoCancel(true);
		manager.notify((mUid + eventType).hashCode(), builder.build());
	}
}
