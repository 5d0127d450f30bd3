/*
 * Handles alarm push messages for cameras: onReceivePassThroughMessage filters each message by
 * event code, do-not-disturb settings, login state and phone state, then posts a notification
 * whose tap opens the main activity. For the call-style type it also goes through
 * callphoneInfoCallBack, which opens a full-screen alarm activity, starts the device's P2P
 * channel, or broadcasts to an activity already showing. Static timestamps plus the last event and
 * UID suppress repeats inside a 5000 ms window, and they are shared by every instance. The
 * overriden onReceive is empty, so work starts only through direct calls to
 * onReceivePassThroughMessage.
 */
package com.calmedor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.push.GetProtectStateCallback_Manager;
import com.haich.api.ParseMsg;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.MyActivityMix_MainActivity;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.DateUtil;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.NotificationUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ThreadUtil;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.MyActivityMix_LiveViewCSeeIPCActivity;
import com.velbevo.MyActivityMix_LiveViewDeDianIPCActivity;
import com.velbevo.MyActivityMix_LiveViewHuntIPCActivity;
import com.velbevo.MyActivityMix_LiveViewStuCamIPCActivity;
import com.velbevo.MyActivityMix_LiveViewYLianIPCActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageDealReceiver extends BroadcastReceiver {
	String TAG = "MessageDealReceiver";
	/**
	 * Window in milliseconds used both for repeated call launches (against timeLast) and for
	 * repeated notifications (against timeLastnotify).
	 */
	final int delaycalltime = 5000;

	private static MessageDealReceiver manager;
	private static int requestCode = 0;
	/**
	 * Set in onReceivePassThroughMessage right after each call-path dispatch;
	 * callphoneInfoCallBack compares against it to skip a second launch within 5000 ms.
	 */
	static long timeLast = 0;
	/**
	 * These three hold the last notification's time, event code and UID, so a repeat is posted
	 * only once the window has passed or the event or UID differs.
	 */
	static long timeLastnotify = 0;
	static int eventLastnotify = 0;
	static String uidLastnotify = "";

	public MessageDealReceiver() {
		super();
	}

	/**
	 * Creates the shared instance on first call under the class lock and runs
	 * MyCamera.initImmediately() only at that creation; later calls return the same object.
	 */
	public static MessageDealReceiver getInstance() {
		synchronized (MessageDealReceiver.class) {
			if (manager == null) {
				synchronized (MessageDealReceiver.class) {
					manager = new MessageDealReceiver();
					MyCamera.initImmediately();
				}
			}
		}
		return manager;
	}

	/**
	 * Integer.valueOf throws NumberFormatException on null or non-numeric text; the Integer is
	 * unboxed to int.
	 */
	private int stringToInt(String eventContent) {
		return Integer.valueOf(eventContent);
	}

	/**
	 * Returns false when it started an activity itself and true when it only broadcast (or skipped
	 * a repeated broadcast) to a foreground screen; deviceinfo is dereferenced on every background
	 * path, so it must be non-null there.
	 */
	public boolean callphoneInfoCallBack(final Context context, String titleInfo,
			final String uid, String time, DeviceInfo deviceinfo) {
		// Stored flag, default false, that splits handling between an in-app alarm screen and
		// waking the app through the main activity.
		Boolean frontGround = PreferenceUtil.getInstance().getBoolean(
				"FRONT_GROUND_ACTIVITY", false);
		// True only when none of the six listed activities is running and more than 5000 ms have
		// passed since timeLast; e.g. timeLast 3000 ms ago fails this test and falls through to
		// the branch below.
		if (!MainCameraFragment
				.getRunningActivityName(PhoneMessageActivity.class
						.getSimpleName())
				&& !MainCameraFragment
						.getRunningActivityName(MyActivityMix_LiveViewYLianIPCActivity.class
								.getSimpleName())
				&& !MainCameraFragment
						.getRunningActivityName(MyActivityMix_LiveViewCSeeIPCActivity.class
								.getSimpleName())
				&& !MainCameraFragment
						.getRunningActivityName(MyActivityMix_LiveViewDeDianIPCActivity.class
								.getSimpleName())
				&& !MainCameraFragment
						.getRunningActivityName(MyActivityMix_LiveViewHuntIPCActivity.class
								.getSimpleName())
				&& !MainCameraFragment
						.getRunningActivityName(MyActivityMix_LiveViewStuCamIPCActivity.class
								.getSimpleName())
				&& System.currentTimeMillis() - timeLast > delaycalltime) {
			if (frontGround) {

				// The activity launch is posted to the main thread; PhoneMessageActivity receives
				// an AlarmMessage with empty title and time and only the UID.
				ThreadUtil.INST.executeInMainThread(new Runnable() {

					@Override
					public void run() {

						MainCameraFragment.getInstance().setGotoDoorbell(true);
						AlarmMessage alarmMessage = new AlarmMessage("", uid,
								"");
						alarmMessage.setFrontGround(true);
						Intent intent = new Intent(context,
								PhoneMessageActivity.class).putExtra(
								"alarmMessage", alarmMessage);

						intent.setClass(context, PhoneMessageActivity.class);
						intent.putExtra("alarmMessage", alarmMessage);
						// Cleared here, while the background path below sets it to the UID before
						// starting the main activity.
						MyActivityMix_UbiaApplication.messageUID = "";
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} else {
				// Background path: prepares the camera list, connects to the device, then launches
				// the main activity carrying the alarm message; FLAG_ACTIVITY_NEW_TASK is needed
				// because the context may not be an activity.
				MainCameraFragment.initCameraListBackground();
				MyActivityMix_UbiaApplication.add_mycamera = true;
				// NVR hosts connect through CPPPPChannelManagement, other devices through
				// CPPPPIPCChannelManagement, both with the device's view account and password.
				if (deviceinfo.isNvrHost) {
					CPPPPChannelManagement.getInstance().StartPPPP("",
							deviceinfo.UID, deviceinfo.viewAccount,
							deviceinfo.viewPassword, "");
				} else {
					CPPPPIPCChannelManagement.getInstance().StartPPPP("",
							deviceinfo.UID, deviceinfo.viewAccount,
							deviceinfo.viewPassword, "");
				}
				AlarmMessage alarmMessage = new AlarmMessage(titleInfo, uid,
						time);
				alarmMessage.setFrontGround(false);
				MyActivityMix_UbiaApplication.fromReceiver = true;
				MyActivityMix_UbiaApplication.messageUID = uid;
				Intent intent = new Intent(context, MyActivityMix_MainActivity.class)
						.putExtra("alarmMessage", alarmMessage);
				intent.setClass(context, MyActivityMix_MainActivity.class);
				intent.putExtra("alarmMessage", alarmMessage);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
			return false;
		}
		// Reached when a listed activity is already up or the 5000 ms window has not passed.
		if (frontGround) {
			// The broadcast goes out only for a time string different from the last one sent and
			// outside the window; with the same formatted time twice, the second call sends
			// nothing but still returns true.
			if (!this.time.equals(time)
					&& System.currentTimeMillis() - timeLast > delaycalltime) {
				Intent intent = new Intent("action.newDeviceCallBroadcastReceiver");
				intent.putExtra("alarmMessageuid", uid);
				context.sendBroadcast(intent);
				this.time = time;
			}
			return true;
		} else {

			// Same background launch as above, done even while inside the 5000 ms window.
			MainCameraFragment.initCameraListBackground();
			MyActivityMix_UbiaApplication.add_mycamera = true;
			if (deviceinfo.isNvrHost) {
				CPPPPChannelManagement.getInstance().StartPPPP("", deviceinfo.UID,
						deviceinfo.viewAccount, deviceinfo.viewPassword, "");
			} else {
				CPPPPIPCChannelManagement.getInstance().StartPPPP("",
						deviceinfo.UID, deviceinfo.viewAccount,
						deviceinfo.viewPassword, "");
			}
			AlarmMessage alarmMessage = new AlarmMessage(titleInfo, uid, time);
			MyActivityMix_UbiaApplication.fromReceiver = true;
			alarmMessage.setFrontGround(false);
			MyActivityMix_UbiaApplication.messageUID = uid;
			Intent intent = new Intent(context, MyActivityMix_MainActivity.class).putExtra(
					"alarmMessage", alarmMessage);
			intent.setClass(context, MyActivityMix_MainActivity.class);
			intent.putExtra("alarmMessage", alarmMessage);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return false;
		}
	}

	/**
	 * Time string of the last "action.newDeviceCallBroadcastReceiver" broadcast; starts empty so
	 * the first call differs.
	 */
	String time = "";
	long timeLastDevutc = 0;

	/***
	 * 
	 * 函 数 名：onReceivePassThroughMessage
	 * 功能描述：处理接收到的推送消息
	 */
	public synchronized void onReceivePassThroughMessage(Context context,
			String messageuuid, int eventType, String messagecontext) {
		// 异常情况告警类型，不走一体机的逻辑
		if(eventType==11000||eventType==11001||eventType==11002||eventType==11005){
			// Only these four codes go to dealHaichAlarm and skip every later step; 11005 matches
			// no case there, so it has no effect.
			dealHaichAlarm(eventType,  messageuuid);
		}else{
			// Per-UID flag recorded before any filter below, so it is set even for messages that
			// are later dropped.
			PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING"+messageuuid, true);

		// Used only in the log line below.
		String eventdate = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss")
				.format(new Date());
		LogHelper.e(
				TAG,
				messageuuid
						+ " 推送 onReceivePassThroughMessage is called. messageContext:"
						+ messagecontext + "eventdate:" + eventdate);
		
		// 全局勿扰设置
		if (UIFuntionUtil.showLeftPaneAlarmSwitch()){
			// Global quiet check runs only when UIFuntionUtil.showLeftPaneAlarmSwitch() is true;
			// it drops the message when the switch is on and DateUtils.ComparisonDateSize is true
			// for the stored start and end (defaults 00:00 and 23:59).
			Boolean switchStatus = PreferenceUtil.getInstance()
					.getBoolean("IS_NODISTRUB_CHECKED");
			Boolean inQuietTime = DateUtils.ComparisonDateSize(PreferenceUtil
							.getInstance().getString("IS_DONT_DISTURE_START_TIME","00:00"), PreferenceUtil.getInstance()
							.getString("IS_DONT_DISTURE_END_TIME","23:59"));
			if (switchStatus&& inQuietTime) {
				LogHelper.e(TAG,
						"推送 onReceivePassThroughMessage is called.  勿扰时间内，不提示");
				return;
				}
			}

		// A device UID without a stored login success has its notification tag removed and the
		// message dropped.
		if (PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + messageuuid) == false) {
			NotificationTagManager.getInstance().removeTag(messageuuid);
			LogHelper.e(TAG, "推送 onReceivePassThroughMessage is called.  未登录成功");
			return;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 通话中或来电响铃中
		int tel = 0;
		// tel becomes 1 while a phone call is active or ringing, and later forces
		// plain-notification mode.
		if (TelephonyManager.CALL_STATE_OFFHOOK == telephonyManager
				.getCallState()) {
			tel = 1;
		} else if (TelephonyManager.CALL_STATE_RINGING == telephonyManager
				.getCallState()) {
			tel = 1;
		}


		// Per-device delivery type, falling back to the application default; 0 means drop, 1 plain
		// notification, above 1 notification plus call screen.
		int currentmessageType=PreferenceUtil
					.getInstance()
					.getInt( "MESSAGETYPE_CHECK" + messageuuid,MyActivityMix_UbiaApplication.DefaultReceiverType);

			boolean deviceSwitchStatus=PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED"+ messageuuid,false);

			Boolean inQuietTime =DateUtils.ComparisonDateSize(PreferenceUtil
					.getInstance().getString("IS_DONT_DISTURE_START_TIME"+ messageuuid,"00:00"),
							PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME"+ messageuuid,"23:59"));

			// Every event except 50 is forced to type 1 here, so the stored per-device type takes
			// effect only for event 50.
			if(eventType!=50){
				currentmessageType=1;
			}
			// Per-device quiet time applies only to events 51, 52, 44 and 50; other events are
			// delivered even inside that device's quiet window.
			if (eventType == 51 || eventType == 52 || eventType == 44||eventType==50) {
				if(eventType!=50){
					currentmessageType=1;
				}
				if (deviceSwitchStatus && inQuietTime) {// 设备勿扰
					LogHelper.e(TAG,
							"推送 勿扰模式，返回 onReceivePassThroughMessage is called." 
							+" messuid:"+messageuuid
							+"  event:"
							+eventType+"  currentmessageType："
							+currentmessageType+"  context："
							+context);
					return;
					}
			}
			
		// In the Haich UI, events 46 and 99 become call type 2, overriding the forced 1 above.
		if (UIFuntionUtil.isHaichUI() && (46 == eventType||99 == eventType)){
			currentmessageType = 2;
		}
		
			// The next three checks downgrade to type 1: during a phone call, when
			// MainCameraFragment.isNotLiveViewTop() is false, or when PhoneMessageActivity is
			// already running.
			if(tel!=0){
				currentmessageType=1;
			}
			if ( !MainCameraFragment.isNotLiveViewTop()){
				currentmessageType=1;
			}
			
			if(MainCameraFragment.getRunningActivityName(PhoneMessageActivity.class.getSimpleName())){
				currentmessageType=1;
			}

		// 是否通知
		if(currentmessageType==0){
			// Only event 50 with a stored type of 0 and none of the overrides reaches this silent
			// drop.
			return ;
		}
	 // Call path, taken for type 2 and above.
	 if(currentmessageType > 1){
			DeviceInfo deviceInfo = MainCameraFragment.getLocalDevice(messageuuid);
			boolean existDevice = true;
			if (deviceInfo == null) {
				LogHelper.e("error", " 推送 未在本地找到设备，通知点击无效");
				existDevice = false;
			}
			if (!existDevice){
				// Unlike the type-1 path below, this path also removes the UID's notification tag
				// when the device is unknown locally.
				NotificationTagManager.getInstance().removeTag(messageuuid);
				LogHelper.v("deviceinfo", "推送 推送未能在本地找到相关设备 ");
				return;
			}
			if (deviceInfo == null)
				return;
			// Refreshes the low-power flag from preferences keyed by the device UID before the
			// device is used.
			deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);
   		 	if (!TextUtils.isEmpty(messageuuid)){
   		 		deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);
 				// The bundle carries the UID under three keys plus a NotificationManager flag for
 				// the main activity opened on tap.
 				MyActivityMix_UbiaApplication.messageUID = messageuuid; 				Bundle bundle = new Bundle();
    			bundle.putString("dev_uid", messageuuid);
    			bundle.putString("dev_uuid", messageuuid);
    			bundle.putString("dev_uuid_deal", messageuuid);
    			bundle.putBoolean("NotificationManager", true);
    			Intent intent = new Intent();
    			intent.putExtras(bundle);
    			intent.setClass(context,
    					MyActivityMix_MainActivity.class);
				// Each notification gets a new request code so FLAG_UPDATE_CURRENT does not
				// overwrite the extras of an earlier pending intent.
				requestCode++;
				PendingIntent restartIntent = PendingIntent
						.getActivity(MyActivityMix_UbiaApplication
								.getInstance().getApplicationContext(),
								requestCode, intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				String messageType;
				if(deviceInfo.isNvrHost){
					// NVR hosts get their text from ParseMsg with language flag 0 under the China
					// setting and 1 otherwise; other devices use MessageUtils.
					messageType=ParseMsg.ParseMessage(ParseMsg.ParseMessage(0,eventType,0,0,0,0,MyActivityMix_UbiaApplication.isChinaSetting()?0:1,0));
				}else{
					messageType=MessageUtils
							.getMessageType(
									MyActivityMix_UbiaApplication.getInstance()
											.getApplicationContext(),
									eventType, "");
				}
				NotificationUtils notification = new NotificationUtils(
						MyActivityMix_UbiaApplication.getInstance()
								.getApplicationContext(), messageuuid);

				String strDate = DateUtils
						.getLocalTime_All(System.currentTimeMillis());
				LogHelper.e(TAG,
						"sendNotification  onReceivePassThroughMessage is called."
								+ " messuid:"
								+" "
								+ " context："
								+(System.currentTimeMillis() - timeLastnotify > delaycalltime || eventLastnotify != eventType || !uidLastnotify
								.equals(messageuuid)));
				// Deduplication: for the same UID, event 44 at 0 ms and again at 3000 ms posts
				// once, while event 51 at 3000 ms posts because the code differs.
				if (System.currentTimeMillis() - timeLastnotify > delaycalltime
						|| eventLastnotify != eventType || !uidLastnotify
						.equals(messageuuid)) {
					eventLastnotify = eventType;
					uidLastnotify = messageuuid;
					// Non-empty pushed text becomes the title with only the date as body;
					// otherwise the device nickname is the title and the body is the date plus the
					// event text.
					if( messagecontext !=null && !messagecontext.equals("")){
						notification.sendNotification(
								" "+messagecontext,
								strDate
								+ "   ", restartIntent,eventType);
					}else{
						notification.sendNotification(" "+deviceInfo.nickName, strDate
								+ "   "
								+  messageType, restartIntent,eventType);
					}
					timeLastnotify = System.currentTimeMillis();
				}
    			// Called even when the notification above was suppressed, so the call screen still
    			// depends on its own 5000 ms check against timeLast.
    			callphoneInfoCallBack(MyActivityMix_UbiaApplication
						.getInstance().getApplicationContext(), "电话来了", messageuuid,
						DateUtil.formatNormalTimeStyle(System
								.currentTimeMillis()),deviceInfo);
				// Stamped after the call so the next message within 5000 ms is treated as a repeat
				// by callphoneInfoCallBack.
				timeLast = System.currentTimeMillis();
			}

		} // 警报（首页告警）
	 else {

			try {

				// Plain-notification path, using the same deduplication test as the call path.
				if (System.currentTimeMillis() - timeLastnotify > delaycalltime
						|| eventLastnotify != eventType || !uidLastnotify
						.equals(messageuuid) ) {

					// Event and UID are recorded before the device lookup, so an unknown device
					// updates them while timeLastnotify keeps its older value.
					eventLastnotify = eventType;
					uidLastnotify = messageuuid;

					 {
						 boolean existDevice = true;
						DeviceInfo deviceInfo = MainCameraFragment.getLocalDevice(messageuuid);
						if (deviceInfo == null) {
							LogHelper.e("error", "推送  未在本地找到设备，通知点击无效");
							existDevice = false;
						}

						if (!existDevice){
							LogHelper.v("deviceinfo", " 推送未能在本地找到相关设备 ");
							// Here the notification tag is left in place when the device is
							// missing.
							return;
						}
						if (deviceInfo == null)
							return;
						deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);

						MyActivityMix_UbiaApplication.messageUID = messageuuid;
						Bundle bundle = new Bundle();
						bundle.putString("dev_uid", messageuuid);
						bundle.putString("dev_uuid", messageuuid);
						bundle.putString("dev_uuid_deal", messageuuid);
						bundle.putBoolean("NotificationManager", true);

						Intent intent = new Intent();
						intent.putExtras(bundle);

						intent.setClass(context, MyActivityMix_MainActivity.class);
						requestCode++;
						PendingIntent restartIntent = PendingIntent
								.getActivity(MyActivityMix_UbiaApplication.getInstance().getApplicationContext(),
										requestCode, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);


						String messageType;

						if(deviceInfo.isNvrHost){// 信息直接由设备提供
							messageType=ParseMsg.ParseMessage(ParseMsg.ParseMessage(0,eventType,0,0,0,0,MyActivityMix_UbiaApplication.isChinaSetting()?0:1,0));
						}else{
							messageType = MessageUtils.getMessageType(MyActivityMix_UbiaApplication
									.getInstance().getApplicationContext(), eventType, "");
						}
						NotificationUtils notification = new NotificationUtils(
								MyActivityMix_UbiaApplication.getInstance().getApplicationContext(),messageuuid
						);

						String strDate = DateUtils.getLocalTime_All(System.currentTimeMillis());
						if( messagecontext !=null && !messagecontext.equals("")){
							notification.sendNotification(
									" "+messagecontext,
									strDate+ "   ", restartIntent,eventType);
						}else{
							notification.sendNotification(" "+deviceInfo.nickName,
									strDate + "   "+ messageType
									, restartIntent,eventType);
						}

						// Only a posted notification restarts the 5000 ms window.
						timeLastnotify = System.currentTimeMillis();
					}
				}


			} catch (Exception e) {
				// Any exception in this path is logged and swallowed, so the synchronized method
				// still returns normally.
				Log.d(TAG, "?JSONException  Receive onReceive message");
				e.printStackTrace();
			}

		}
		}
		
	}
	
	/**
	 * Maps alarm codes to a Haich device status (32, 33 or 34) and notifies the protect-state
	 * callback; from this class only 11000, 11001 and 11002 arrive with a status change.
	 */
	private void dealHaichAlarm(int eventCode, String uid) {
		// 根据告警事件更新设备状态
		switch (eventCode) {
		case 0:
		case 3:
		case 11001:
			DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(uid);
			if (deviceInfo != null) {
				deviceInfo.setHaichDeviceStatus(32);
			}
			// The callback fires even when no local device matches, only the status update is
			// skipped; its boolean is true for the 32 and 34 cases and false for 33.
			GetProtectStateCallback_Manager.getInstance().getAlarmProtectcallback(uid,-1,true);
			break;
		case 1:
		case 4:
		case 11000:
			DeviceInfo deviceInfo2 = MainCameraFragment.getexistDevice(uid);
			if (deviceInfo2 != null) {
				deviceInfo2.setHaichDeviceStatus(33);
			}
			GetProtectStateCallback_Manager.getInstance().getAlarmProtectcallback(uid,-1,false);
			break;
		case 34:
		case 11002:
			DeviceInfo deviceInfo1 = MainCameraFragment.getexistDevice(uid);
			if (deviceInfo1 != null) {
				deviceInfo1.setHaichDeviceStatus(34);
			}
			GetProtectStateCallback_Manager.getInstance().getAlarmProtectcallback(uid,-1,true);
			break;
		default:
			break;
		}
	
	}

	/**
	 * Does nothing with delivered broadcasts; alarm handling is entered only through
	 * onReceivePassThroughMessage.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
