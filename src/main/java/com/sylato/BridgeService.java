/*
 * An Android Service that relays device callbacks from the camera SDK layer to whichever
 * screen-level listeners are currently registered. Each listener interface has one static slot,
 * filled by a static setter. Each callback method checks its slot for null and passes its
 * arguments on unchanged and in the same order, sometimes after a log line. The slots are static,
 * so they are shared by every instance of the service and by all callers. A listener only gets an
 * event if it was registered before that event arrives; events that come while a slot is null are
 * dropped, and only some methods log that.
 */
package com.sylato;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.getCountBack;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DataBaseHelper;
import com.sylato.util.LogHelper;

import java.util.List;

/**
 * Works as both a bound Service and a fan-out point. Incoming calls land on the public and private
 * methods below, and each method picks the static listener slot or slots that should receive that
 * kind of data.
 */
public class BridgeService extends Service

{
	/**
	 * Log tag used by the private notify methods and SearchResult; the other methods log through
	 * LogHelper with their own fixed tags.
	 */
	private String TAG = BridgeService.class.getSimpleName();

	/**
	 * Android creates services by reflection, so a public no-argument constructor must stay here
	 * even though it does nothing.
	 */
	public BridgeService() {
	}

	/**
	 * Listener for general device messages and snapshots. PPPPMsgNotify, PPPPSnapshotNotify,
	 * CallBack_Snapshot and CallBack_UserParams all call into it, so one implementation sees
	 * status messages, image bytes and user credentials.
	 */
	public interface IpcamClientInterface 
	{
		void BSMsgNotifyData(String did, int type, int param);
		void BSSnapshotNotify(String did, byte[] paramArray, int len);
		void callBackUserParams(String user1, String user2,  String user3,  String user4,  String pwd1,  String pwd2,  String pwd3);
	}
	/**
	 * One slot shared across the process: a second setIpcamClientInterface call replaces the first
	 * listener instead of adding to it, and setting null stops delivery.
	 */
	private static IpcamClientInterface ipcamClientInterface;

	public interface PictureInterface 
	{
		void BSMsgNotifyData(String did, int type, int param);
	}
	private static PictureInterface pictureInterface;

	public interface VideoInterface 
	{
		void BSMsgNotifyData(String did, int type, int param);
	}
	private static VideoInterface videoInterface;

	/**
	 * Wi-Fi settings listener. PPPPMsgNotify sends it message notifications through
	 * callBackPPPPMsgNotifyData, and CallBack_WifiScanResult sends it one scan entry per call.
	 */
	public interface WifiInterface 
	{
		void callBackSetSystemParamsResult(String did, int paramType, int result);
		void callBackWifiParams(String did, int serr, String ssid, int channel, 
				int mode, int authtype, int encryp, int keyformat, int defkey, String key1, String key2, String key3, String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk);
		void callBackWifiScanResult(String did, String ssid, String enctype, int signal,int mode,int ch,int bWPASuppOpen,int bWPA2SuppOpen, int bWPSSuppOpen);
		void callBackPPPPMsgNotifyData(String did, int type, int param);
		void callBackGetWIFIList(String did, byte[] ptr, int len);
	}
	private static WifiInterface wifiInterface;

	/**
	 * Receives user account data from CallBack_UserParams and the same message notifications that
	 * PPPPMsgNotify sends to the other listeners.
	 */
	public interface UserInterface 
	{
		void callBackUserParams(String user1,  String user2,  String user3,  String user4,  String pwd1,  String pwd2,  String pwd3);
		void callBackSetSystemParamsResult(String did, int sParamType, int nResult);
		void callBackPPPPMsgNotifyData(String did, int type, int param);
	}
	private static UserInterface userInterface;

	/**
	 * Alarm settings listener. Its schedule arguments come in three ints per weekday, Sunday
	 * through Saturday, and CallBack_AlarmParams passes them in exactly this order.
	 */
	public interface AlarmInterface 
	{
		void callBackSetSystemParamsResult(String did, int paramType, int result);
		void callBackAlarmParams(String did, int res, int motion_armed,
				int motion_sensitivity, int input_armed,
				int ring, int iMailEnable, int iRecordEnable, int schedule_enable,
				int schedule_sun_0, int schedule_sun_1, int schedule_sun_2, int schedule_mon_0, int schedule_mon_1, int schedule_mon_2, int schedule_tue_0, int schedule_tue_1, int schedule_tue_2,
				int schedule_wed_0, int schedule_wed_1, int schedule_wed_2, int schedule_thu_0, int schedule_thu_1, int schedule_thu_2, int schedule_fri_0, int schedule_fri_1, int schedule_fri_2,
				int schedule_sat_0, int schedule_sat_1, int schedule_sat_2, int iAlarmPresetSit, int h264_frm_ie_interval, int h264_frm_p_interval, int h264_frm_size, int h264_frm_max_size);
	}
	private static AlarmInterface alarmInterface;

	/**
	 * Receives the device date and time from CallBack_DatetimeParams, with the time of day as a
	 * string and the date as three ints.
	 */
	public interface DateTimeInterface 
	{
		void callBackSetSystemParamsResult(String did, int sParamType, int nResult);
		void callBackDatetimeParams(String did, int year, int mon, int day, String time);
	}
	private static DateTimeInterface dateTimeInterface;

	/**
	 * Mail settings listener fed by CallBack_MailParams; the five trailing strings are passed
	 * through without any processing.
	 */
	public interface MailInterface 
	{
		void callBackSetSystemParamsResult(String did, int sParamType, int nResult);
		void callBackMailParams(String did, String svr, int port, String user,  String pwd,  int sslFlag, String s1, String s2, String s3, String s4, String s5);
	}
	private static MailInterface mailInterface;

	/**
	 * Unlike the other settings listeners, callBackFtpParams takes no device id, so a listener
	 * cannot tell which device the FTP values belong to from this call alone.
	 */
	public interface FtpInterface 
	{
		void callBackSetSystemParamsResult(String did, int sParamType, int nResult);
		void callBackFtpParams(String svr, String user, String pwd, String s1,  String s2,  int port,  int mode,  int size);
	}
	private static FtpInterface ftpInterface;

	/**
	 * SD card and recording listener fed by CallBack_RecordSchParams. It gets three enable flags,
	 * 21 schedule ints (three per weekday from Sunday), and four storage values at the end.
	 */
	public interface SDCardInterface 
	{
		void callBackRecordSchParams(String did, int record_cover_enable,int scheduleRecord_enable, int scheduleSnapPic_enable,
				int scheduleRecord_sun_0, int scheduleRecord_sun_1, int scheduleRecord_sun_2, int scheduleRecord_mon_0, int scheduleRecord_mon_1, int scheduleRecord_mon_2,  
				int scheduleRecord_tue_0, int scheduleRecord_tue_1, int scheduleRecord_tue_2,
				int scheduleRecord_wed_0, int scheduleRecord_wed_1, int scheduleRecord_wed_2, int scheduleRecord_thu_0,  int scheduleRecord_thu_1, 
				int scheduleRecord_thu_2, int scheduleRecord_fri_0, int scheduleRecord_fri_1, int scheduleRecord_fri_2, int scheduleRecord_sat_0, int scheduleRecord_sat_1, int scheduleRecord_sat_2, 
				int RecordSDFull, int total, int free, int remain_valid_size);
		void callBackSetSystemParamsResult(String did, int sParamType, int nResult);
	}
	private static SDCardInterface sdCardInterface;

	public interface PlayInterface 
	{
		void callBaceVideoData(String did, byte[] videobuf,int h264Data, int len, int width, int height,  int timestamp);
		void callBackAudioData(byte[] pcm,int size, int channel, long timestamp);
		void callBackH264Data(String did, byte[] h264Data, int type, int size, int width, int height, int timestamp, AVFrame frame);
		void callBackSetSystemParamsResult(String did, int paramType, int result);
		void callBackGetSystemParamsResult(String did, int paramType, int resultPara);
		void callBackCameraParamInfo(String did, String user1,  String pwd1,  int resolution,  int brightness,  int contrast,  int mode,  int flip,  int framerate, 
													int format,  int quality,  int record_invoke,  int devCap,  int mailSnapEnable,  int pushSnapEnable);
		void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int mode, int flip, int framerate, int record);
		void callBackCameraAdvanceInfo(String did, String name, String productID, int param3, int param4, int param5, int param6,
				int param7, int param8, int param9, int param10, int param11, int param12, int param13, int param14,
				int param15, int param16, int param17, int param18, int param19, int param20, int param21, int param22,
				int param23, int param24, int param25, int param26, int param27, int param28, byte[] mac,
				String string1, String string2, String string3, String string4, String string5, int supportPasswordMin);
		void callBackRecordFileSearchResult(String did, byte[] filename, int type,  long recordstartCurTimer, int recordfileLen, int  recordfileinfo, int statusfileinfo, int leftsearchfileNum);
		void callBackGetWIFIList(String did, byte[] ptr, int len);
		void callBackMessageNotify(String did, int msgType, int param);
		void callBack_PlayBackControlResult(String did, int nCmd, int nResult);
		void Callback_GetPresetList(String did, int count, boolean isPreset);
		void callback_presetReSuccess(boolean refresh);
		void callback_presetDelOneSuccess(boolean refresh);
		void callback_presetAddSuccess(boolean refresh);
		void callback_GetPresetGuradsInfo(String did, String enable, int time,  int number, int presetid);
		void callBack433Data(String did, byte[] name, int supportRFSensorNum, int supportRFsocketNum, int rfDeviceType, int status, int option, int preset_action, int opertation);
		void CallBack_ProcessEventSensorReport(String did, byte[] param1, int param2, int param3, int param4, int param5, int param6, int param7,int param8);
		void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int jcSupportPir,int jcSupportRF,
    	            int jcSupportMotor,int jcDevType1,int jcSupportBt,int jcIrLedUseArrayLed,int jcUseAudioAmpSw,int jcIrcutLineInverse,
    	            int jcIrcutDrvUseAmp,int jcIrcutDetectInverse,int jcDsaCtrlMotor,int jcNoGlobalDefense,int jcUseDsa,int jcUartRecvEn,
    	            int jcUserSettingAr0130Type,int jcCmosResetDirNormal,int jcSupportZibeeMode,int jcConnWifiUseNl80211,int jc_toutch_reset_flag,
    	            int jc_use_special_ir_led_ctrl,int jc_use_nl80211_apict,int jc_use_aws_connect,int jc_use_nat_client,int jc_iot_type,int bVer,int wakeupAble,int videoQuality);
		void callBack_PushEventData(String did, byte[] eventType, int rod, int ERec, int brightness, int zero, int one, int two, int three, int four);
		void playStartError(int type);
	}

	/**
	 * Slot for the live-view listener. PPPPMsgNotify calls it first among its listeners, and
	 * VideoData is the only method here that sends it frames.
	 */
	private static IPPlayInterface ipPlayInterface;

	/**
	 * A smaller playback contract: callBaceVideoData has no timestamp parameter, so VideoData must
	 * drop the timestamp it receives when forwarding.
	 */
	public interface IPPlayInterface 
	{
		void callBackMessageNotify(String did, int msgType, int param);
		void callBackH264Data(byte[] h264Data, int type, int size);
		void callBackAudioData(byte[] pcm, int size);
		void callBackCameraParamNotify(String did , int resolution, int brightness, int contrast, int mode, int flip, int framerate);
		void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height);
	}

	/**
	 * Receives one device found by a search for each SearchResult call. Results with an empty
	 * device id never reach it.
	 */
	public interface AddCameraInterface 
	{
		void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID, 
									  String strIpAddr, int port);
	}
	private static AddCameraInterface addCameraInterface;

	/**
	 * Catch-all listener for set-parameter results and device-info replies. Every
	 * CallBack_Set*ParamCallback method below forwards to the method with the same name here, with
	 * the arguments in the order (did, result, paramType).
	 */
	public interface CallBack_GSetSystemParmCallbackResult 
	{
		void CallBackGetWIFIList(String did, byte[] ptr, int len);
		void CallBackCameraAdvanceInfo(String did, String name, String productID, int param3, int param4, 
									   int param5, int param6, int param7, int param8, int param9, int param10, int param11, int param12, 
									   int param13, int param14, int param15,  int param16, int param17, int param18, int param19,  int param20, 
									   int param21, int param22, int param23, int param24, int param25, int param26,  int param27, int param28,  
									   byte[] mac, String string1, String string2,  String string3, String string4,  String string5,  
									   int supportPasswordMin);

		void callBackIpcAllConfiguration(boolean b);
		void callBackGetNvrDiskInfo(List<NvrDiskInfo> diskInfos);
		void getNvrDeviceInfoCallback(String did, String hwlb, String swVer, String softToolVer, String boot_title, String uuid, String ddns, byte[] storageInfoArray);
		void CallBack_Get_Updatefileinfo(String did, UpdateType nvrUpdateType);
		void getWifiState(String did,int ht_mode, int ssid_hidden);
		void CallBack_DelSensorToPreset(boolean refresh);
		void CallBack_SetSensorAddPreset(boolean refresh);
		void CallBack_GetRecordTimeWeekResult(String did, byte[] day4hour, int cmd_ret);
		void CallBack_SetFormatSDParamCallback(String did, int result, int paramType);
		void CallBack_SetNewPasswordParamCallback(String did, int result, int paramType);
		void CallBack_SetOSDItemParamCallback(String did, int result, int paramType);
		void CallBack_SetEnvironmentModeParamCallback(String did, int result, int paramType);
		void CallBack_SetVideoModeParamCallback(String did, int result, int paramType);
		void CallBack_SetRecordTypeParamCallback(String did, int result, int paramType);
		void CallBack_SetAlarmModeParamCallback(String did, int result, int paramType);
		void CallBack_SetMotiondetectParamCallback(String did, int result, int paramType);
		void CallBack_SetPIRParamCallback(String did, int result, int paramType);
		void CallBack_SetIRLedParamCallback(String did, int result, int paramType);
		void CallBack_SetIRParamCallback(String did, int result, int paramType);
		void CallBack_SetTimeZoneParamCallback(String did, int result, int paramType);
		void CallBack_SetSpeakParamCallback(String did, int result, int paramType);
		void CallBack_SetMICParamCallback(String did, int result, int paramType);
		void CallBack_SetWifiParamCallback(String did, int result, int paramType);
		void callBack_PushEventData(String did, byte[] eventType, int t_of_day_hour, int t_of_day_min, int t_of_day_sec, int ch_NO, int is_trigerd, int is_rec, int cmd_ret, int done);
		void CallBack_ProcessEventSensorReport(String did, byte[] eventType, int ch_not_done, int triger_user_id, int triger_status, int END, int r3, int r4, int done);
		void callBack433Data(String did, byte[] name, int supportRFSensorNum, int supportRFsocketNum, int rfDeviceType, int status, int option, int preset_action, int opertation);
        void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int jcSupportPir,int jcSupportRF,
	            int jcSupportMotor,int jcDevType1,int jcSupportBt,int jcIrLedUseArrayLed,int jcUseAudioAmpSw,int jcIrcutLineInverse,
	            int jcIrcutDrvUseAmp,int jcIrcutDetectInverse,int jcDsaCtrlMotor,int jcNoGlobalDefense,int jcUseDsa,int jcUartRecvEn,
	            int jcUserSettingAr0130Type,int jcCmosResetDirNormal,int jcSupportZibeeMode,int jcConnWifiUseNl80211,int jc_toutch_reset_flag,
	            int jc_use_special_ir_led_ctrl,int jc_use_nl80211_apict,int jc_use_aws_connect,int jc_use_nat_client,int jc_iot_type,int bVer,int wakeupAble,int videoQuality);

	}
	/**
	 * Single static slot read by every CallBack_Set* forwarder and by the capability, 433,
	 * advance-info, record-week and sensor-report methods, so all of those share one listener at a
	 * time.
	 */
	private static CallBack_GSetSystemParmCallbackResult callBack_GetSetSystemParmCallbackResult;
	private void MessageNotify(String did, int type, int param) {
	}

	/**
	 * All setters below write a static field without synchronization. The last call wins, and
	 * passing null unregisters because every forwarder checks for null before calling.
	 */
	public static void setWifiInterface(WifiInterface wint){
		wifiInterface = wint;
	}
	public static void setIpcamClientInterface(IpcamClientInterface loginInterface){
		ipcamClientInterface = loginInterface;
	}
	public static void setPictureInterface(PictureInterface Interface){
		pictureInterface = Interface;
	}
	public static void setVideoInterface(VideoInterface Interface){
		videoInterface = Interface;
	}  
	public static void setUserInterface(UserInterface Interface){
		userInterface = Interface;
	} 
	public static void setAlarmInterface(AlarmInterface Interface){
		alarmInterface = Interface;
	}
	public static void setDateTimeInterface(DateTimeInterface Interface){
		dateTimeInterface = Interface;
	}	
	public static void setMailInterface(MailInterface Interface){
		mailInterface = Interface;
	}	
	public static void setFtpInterface(FtpInterface Interface){
		ftpInterface = Interface;
	}	
	public static void setSDCardInterface(SDCardInterface Interface){
		sdCardInterface = Interface;
	}	
	public static void setgetCountBack(getCountBack Interface){
		
	}
	/**
	 * The only setter that logs, which makes it possible to confirm in the log that the settings
	 * listener was registered before results start coming in.
	 */
	public static void setCallBack_GSetSystemParmCallbackResult(CallBack_GSetSystemParmCallbackResult Interface){
		LogHelper.v("test", "xiao set CallBack_GetSystemParmCallbackResult");
		callBack_GetSetSystemParmCallbackResult = Interface;
	}
	public static void setAddCameraInterface(AddCameraInterface Interface){
		addCameraInterface = Interface;
	}
	public static void setIpPlayInterface(IPPlayInterface Interface) {
		ipPlayInterface = Interface;
	}


	private NotificationManager mCustomMgr;		//自定义通知管理器
	private Notification mNotify2;				//自定义Notification
	private DataBaseHelper helper=null;
	private NotificationManager ntfManager;
	/**
	 * Inner, non-static binder, so it holds a reference to the running service. A client bound
	 * through onBind can cast the IBinder to this type and call getBridgeService to reach the
	 * instance directly.
	 */
	class ControllerBinder extends Binder{
		public BridgeService getBridgeService(){
			return BridgeService.this;
		}
	}

	/**
	 * Returns a new binder on each call, but every binder points back to this same service
	 * instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return new ControllerBinder();
	}
	
	public void setMainInterface(PlayInterface Interface){
   	}
	
	public void setPlayInterface(PlayInterface Interface){
   	}

	/**
	 * Sends one device message to up to four listeners in a fixed order: live view, client, Wi-Fi,
	 * then user. Each null slot is skipped on its own. A listener that throws stops delivery to
	 * the ones after it, because nothing here catches exceptions.
	 */
	private void PPPPMsgNotify(String did, int type, int param) {
		Log.d(TAG, "PPPPMsgNotify  did:" + did + " type:" + type + " param:"	+ param);

		if (ipPlayInterface != null) {
			ipPlayInterface.callBackMessageNotify(did, type, param);
		}
		

		if (ipcamClientInterface != null) {
			ipcamClientInterface.BSMsgNotifyData(did, type, param);
		}
		
		if (wifiInterface != null) {
			wifiInterface.callBackPPPPMsgNotifyData(did, type, param);
		}
		if (userInterface != null) {
			userInterface.callBackPPPPMsgNotifyData(did, type, param);
		}
	}

	/**
	 * Forwards a frame to the live-view listener only. The timestamp argument is discarded because
	 * IPPlayInterface.callBaceVideoData has no timestamp parameter.
	 */
	private void VideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp) {
		if (ipPlayInterface != null) {
			ipPlayInterface.callBaceVideoData(did, videobuf, h264Data, len, width, height);
		}
	}

	/**
	 * Passes a search hit to the add-camera listener. An empty did returns before the listener is
	 * called; a null did would throw at did.length() before any null check on the listener.
	 */
	public void SearchResult(int cmd, String mac, String Name, String did, String ip, int port) {
		Log.d(TAG, "SearchResult: " + ip + " " + port);
		if(did.length() == 0){
			return;
		}
		if (addCameraInterface != null) {
			addCameraInterface.callBackSearchResultData(cmd, mac, Name, did, ip, port);
		}
	}

	/**
	 * Forwards advance info to the settings listener. The listener's interface expects five extra
	 * strings that this callback does not receive, so empty strings fill string1 through string5.
	 * The else branch logs when no listener is registered to receive it.
	 */
	public void CallBack_CameraAdvanceInfo(String did, String name, String productID, int param3, int param4,
			int param5, int param6, int param7, int param8, int param9, int param10, int param11, int param12,
			int param13, int param14, int param15, int param16, int param17, int param18, int param19, int param20,
			int param21, int param22, int param23, int param24, int param25, int param26, int param27, int param28,
			byte[] mac, int supportPasswordMin) {
		if (callBack_GetSetSystemParmCallbackResult != null) {
			LogHelper.d("IOTCamera", "xiao CallBack_CameraAdvanceInfo fram playInterface != null");
			callBack_GetSetSystemParmCallbackResult.CallBackCameraAdvanceInfo(did, name, productID, param3, param4,
					param5, param6, param7, param8, param9, param10, param11, param12, param13, param14, param15,
					param16, param17, param18, param19, param20, param21, param22, param23, param24, param25, param26,
					param27, param28, mac, "", "", "", "", "", supportPasswordMin);
		} else {
			LogHelper.d("IOTCamera", "xiao CallBack_CameraAdvanceInfo fram playInterface  = null");
		}
	}

	public void CallBack_WifiParams(byte[] data, int param1, int param2) {
		LogHelper.d("ddd", "CallBack_WifiParams");
	}

	/**
	 * The same user and password values go to two listeners, the user listener first and then the
	 * client listener; either one may be absent without affecting the other.
	 */
	public void CallBack_UserParams(String user1, String user2, String user3, String user4, String pwd1, String pwd2, String pwd3) {
		LogHelper.d("ddd", "CallBack_UserParams");
		if (userInterface != null) {
			userInterface.callBackUserParams(user1, user2, user3, user4, pwd1, pwd2, pwd3);
		}
		if (ipcamClientInterface != null) {
			ipcamClientInterface.callBackUserParams(user1, user2, user3, user4, pwd1, pwd2, pwd3);
		}
	}

	/**
	 * FTP values are forwarded in the order they arrive. Because the listener signature has no
	 * did, no device id is passed on.
	 */
	public void CallBack_FtpParams(String svr, String user, String pwd, String s1, String s2, int port, int mode, int size) {
		if (ftpInterface != null) {
			ftpInterface.callBackFtpParams(svr, user, pwd, s1, s2, port, mode, size);
		}
	}

	public void CallBack_DDNSParams(String did, int param1, String str1, String str2, String str3, String str4, int param2, int param3) {
		LogHelper.d("ddd", "CallBack_DDNSParams");
	}

	/**
	 * Forwards the mail settings positionally; the device id stays first, so a listener serving
	 * several devices can tell them apart.
	 */
	public void CallBack_MailParams(String did, String svr, int port, String user, String pwd, int sslFlag, String s1,
			String s2, String s3, String s4, String s5) {
		if (mailInterface != null) {
			mailInterface.callBackMailParams(did, svr, port, user, pwd, sslFlag, s1, s2, s3, s4, s5);
		}
	}

	/**
	 * Forwards the date parts and the time string without checking or converting them.
	 */
	public void CallBack_DatetimeParams(String did, int year, int mon, int day, String time) {
		if (dateTimeInterface != null) {
			dateTimeInterface.callBackDatetimeParams(did, year, mon, day, time);
		}
	}

	/**
	 * Private snapshot path that logs the length with TAG; it sends the same listener call as
	 * CallBack_Snapshot. The byte array is handed over as-is along with len, so the listener
	 * should read only len bytes from it.
	 */
	private void PPPPSnapshotNotify(String did, byte[] paramArray, int len) {
		Log.d(TAG, "did:" + did + " len:" + len);
		if (ipcamClientInterface != null) {
			ipcamClientInterface.BSSnapshotNotify(did, paramArray, len);
		}
	}

	/**
	 * Public snapshot entry point; it delivers to the same BSSnapshotNotify as PPPPSnapshotNotify
	 * but logs under a different tag.
	 */
	public void CallBack_Snapshot(String did, byte[] data, int len) {
		LogHelper.d("ddd", "CallBack_Snapshot");
		if (ipcamClientInterface != null) {
			ipcamClientInterface.BSSnapshotNotify(did, data, len);
		}
	}

	/**
	 * Only the SSID reaches the log; the password argument is replaced by a fixed mask in the
	 * message text, and nothing is forwarded.
	 */
	public void CallBack_APParams(String did, String ssid, String pwd) {
		LogHelper.d("shix", "CallBack_APParams---ssid=" + ssid + "pwd=***");
	}

	public void CallBack_NetworkParams(String did, String str1, String str2, String str3, String str4, String str5,
			int param1, int param2, int param3) {
		LogHelper.d("ddd", "CallBack_NetworkParams");
	}

	public void CallBack_CameraStatusParams(String did, String sysver, String str2, String str3, int param1, int param2,
			int param3, int param4) {
		LogHelper.d("ddd", "CallBack_CameraStatusParams sysver:" + sysver);
	}

	public void CallBack_PTZParams(String did, int param1, int param2, int param3, int param4, int param5, int param6,
			int param7, int param8, int param9) {
		LogHelper.d("ddd", "CallBack_PTZParams");
	}

	/**
	 * Each call carries one scanned network, so a listener that wants the full list has to collect
	 * entries across calls.
	 */
	public void CallBack_WifiScanResult(String did, String ssid, String enctype, int signal, int mode, int ch,
			int bWPASuppOpen, int bWPA2SuppOpen, int bWPSSuppOpen) {
		LogHelper.d("tag", "CallBack_WifiScanResult");
		if (wifiInterface != null) {
			wifiInterface.callBackWifiScanResult(did, ssid, enctype, signal, mode, ch, bWPASuppOpen, bWPA2SuppOpen, bWPSSuppOpen);
		}
	}

	/**
	 * Passes 34 ints after did to the alarm listener, keeping their positions. Because all of them
	 * are ints, swapping two names in either parameter list would compile and quietly mix up
	 * settings, for example a Monday slot with a Tuesday slot.
	 */
	public void CallBack_AlarmParams(String did, int res, int motion_armed,
			int motion_sensitivity, int input_armed,
			int ring, int iMailEnable, int iRecordEnable, int schedule_enable,
			int schedule_sun_0, int schedule_sun_1, int schedule_sun_2, int schedule_mon_0, int schedule_mon_1, int schedule_mon_2, int schedule_tue_0, int schedule_tue_1, int schedule_tue_2,
			int schedule_wed_0, int schedule_wed_1, int schedule_wed_2, int schedule_thu_0, int schedule_thu_1, int schedule_thu_2, int schedule_fri_0, int schedule_fri_1, int schedule_fri_2,
			int schedule_sat_0, int schedule_sat_1, int schedule_sat_2, int iAlarmPresetSit, int h264_frm_ie_interval, int h264_frm_p_interval, int h264_frm_size, int h264_frm_max_size) {
		if (alarmInterface != null) {
			alarmInterface.callBackAlarmParams(did, res, motion_armed, motion_sensitivity, input_armed,
					ring, iMailEnable, iRecordEnable, schedule_enable,
					schedule_sun_0, schedule_sun_1, schedule_sun_2, schedule_mon_0, schedule_mon_1, schedule_mon_2, schedule_tue_0, schedule_tue_1, schedule_tue_2,
					schedule_wed_0, schedule_wed_1, schedule_wed_2, schedule_thu_0, schedule_thu_1, schedule_thu_2, schedule_fri_0, schedule_fri_1, schedule_fri_2,
					schedule_sat_0, schedule_sat_1, schedule_sat_2, iAlarmPresetSit, h264_frm_ie_interval, h264_frm_p_interval, h264_frm_size, h264_frm_max_size);
		}
	}

	/**
	 * Logs only record_cover_enable, then forwards 28 ints after did to the SD card listener in
	 * the same positions: three flags, 21 schedule slots and four storage values (full flag,
	 * total, free, remaining).
	 */
	public void CallBack_RecordSchParams(String did, int record_cover_enable,int scheduleRecord_enable, int scheduleSnapPic_enable,
			int scheduleRecord_sun_0, int scheduleRecord_sun_1, int scheduleRecord_sun_2, int scheduleRecord_mon_0, int scheduleRecord_mon_1, int scheduleRecord_mon_2,  
			int scheduleRecord_tue_0, int scheduleRecord_tue_1, int scheduleRecord_tue_2,
			int scheduleRecord_wed_0, int scheduleRecord_wed_1, int scheduleRecord_wed_2, int scheduleRecord_thu_0,  int scheduleRecord_thu_1, 
			int scheduleRecord_thu_2, int scheduleRecord_fri_0, int scheduleRecord_fri_1, int scheduleRecord_fri_2, int scheduleRecord_sat_0, int scheduleRecord_sat_1, int scheduleRecord_sat_2, 
			int RecordSDFull, int total, int free, int remain_valid_size) {
		LogHelper.d("shix_sd", "shix_sd:\ufffd\ufffd\ufffd\ufffd record_cover_enable:" + record_cover_enable);
		if (sdCardInterface != null) {
			sdCardInterface.callBackRecordSchParams(did, record_cover_enable, scheduleRecord_enable, scheduleSnapPic_enable,
					scheduleRecord_sun_0, scheduleRecord_sun_1, scheduleRecord_sun_2, scheduleRecord_mon_0, scheduleRecord_mon_1, scheduleRecord_mon_2,
					scheduleRecord_tue_0, scheduleRecord_tue_1, scheduleRecord_tue_2,
					scheduleRecord_wed_0, scheduleRecord_wed_1, scheduleRecord_wed_2, scheduleRecord_thu_0, scheduleRecord_thu_1,
					scheduleRecord_thu_2, scheduleRecord_fri_0, scheduleRecord_fri_1, scheduleRecord_fri_2, scheduleRecord_sat_0, scheduleRecord_sat_1, scheduleRecord_sat_2,
					RecordSDFull, total, free, remain_valid_size);
		}
	}

	public void CallBack_CameraInfo(String did, String user1, String pwd1,
			int resolution, int brightness, int contrast, int mode, int flip,
			int framerate, int versionFlags, int productid, int time_zone,
			int daylight_saving_time, int wifi_signal, int bReverse) {
	}

	public void CallBack_AppVersion(String version) {
	}

	public void CallBack_LoginParams(String did, String str1, String str2, String str3, String str4, String str5,
			String str6, String str7, int param1, int param2) {
	}

	/**
	 * Every CallBack_Set*ParamCallback method from here on follows one pattern. It logs paramType
	 * and result, then forwards (did, result, paramType) to the method with the same name on the
	 * settings listener, and drops the result if no listener is set.
	 */
	public void CallBack_SetMICParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetMICParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetSpeakParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetSpeakParamCallback(did, result, paramType);
		}
	}
	/**
	 * Note the argument order: here result comes before paramType, while the
	 * callBackSetSystemParamsResult methods of the other interfaces take paramType before result.
	 * A listener that implements both must not assume one layout.
	 */
	public void CallBack_SetTimeZoneParamCallback(
			String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetTimeZoneParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetIRParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetIRParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetIRLedParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetIRLedParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetPIRParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetPIRParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetMotiondetectParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetMotiondetectParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetAlarmModeParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetRecordTypeParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetRecordTypeParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetVideoModeParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetVideoModeParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetEnvironmentModeParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetOSDItemParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetOSDItemParamCallback(did, result, paramType);
		}
	}
	public void CallBack_SetNewPasswordParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetNewPasswordParamCallback(did, result, paramType);
		}
	}
	/**
	 * Result of a Wi-Fi settings change. It goes to the settings listener only and never to
	 * WifiInterface, even though that interface has its own set-result method.
	 */
	public void CallBack_SetWifiParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetWifiParamCallback(did, result, paramType);
		}
	}
	/**
	 * Result of an SD card format request. It goes to the settings listener, not to
	 * SDCardInterface.
	 */
	public void CallBack_SetFormatSDParamCallback(String did, int result, int paramType) {
		LogHelper.d("ddd", "CallBack_Params  type = "+paramType+"  ,result = "+result);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult
					.CallBack_SetFormatSDParamCallback(did, result, paramType);
		}
	}
	
	/**
	 * The log line prints cmd_ret only; the day4hour array is passed to the listener without being
	 * copied or read here.
	 */
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] day4hour,
			int cmd_ret) {
		LogHelper.d("ddd", "CallBack_Params  day4hour =   ,result = "+cmd_ret);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult.CallBack_GetRecordTimeWeekResult(did, day4hour, cmd_ret);
		}
		
	}
	/**
	 * The log line covers the fields up to bVer and leaves out jc_toutch_reset_flag through
	 * jc_iot_type, wakeupAble and videoQuality. The forward call still passes all two strings and
	 * 27 ints in the original order.
	 */
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int jcSupportPir,int jcSupportRF,
            int jcSupportMotor,int jcDevType1,int jcSupportBt,int jcIrLedUseArrayLed,int jcUseAudioAmpSw,int jcIrcutLineInverse,
            int jcIrcutDrvUseAmp,int jcIrcutDetectInverse,int jcDsaCtrlMotor,int jcNoGlobalDefense,int jcUseDsa,int jcUartRecvEn,
            int jcUserSettingAr0130Type,int jcCmosResetDirNormal,int jcSupportZibeeMode,int jcConnWifiUseNl80211,int jc_toutch_reset_flag,
            int jc_use_special_ir_led_ctrl,int jc_use_nl80211_apict,int jc_use_aws_connect,int jc_use_nat_client,int jc_iot_type,int bVer,int wakeupAble,int videoQuality){
		LogHelper.d("ddd", "CallBack_CameraCapabilityInfo =   ,jcDevType = "+jcDevType+"  ,did = "+did
				+"  ,jcDevType = "+jcDevType
				+"  ,jcProvider = "+jcProvider
				+"  ,fgSupportPir = "+jcSupportPir
				+"  ,fgSupportRF = "+jcSupportRF
				+"  ,fgSupportMotor = "+jcSupportMotor
				+"  ,jcDevType = "+jcDevType1
				+"  ,fgSupportBt = "+jcSupportBt
				+"  ,fgIrLedUseArrayLed = "+jcIrLedUseArrayLed
				+"  ,fgUseAudioAmpSw = "+jcUseAudioAmpSw
				+"  ,fgIrcutLineInverse = "+jcIrcutLineInverse
				+"  ,fgIrcutDrvUseAmp = "+jcIrcutDrvUseAmp
				+"  ,fgIrcutDetectInverse = "+jcIrcutDetectInverse
				+"  ,fgDsaCtrlMotor = "+jcDsaCtrlMotor
				+"  ,fgNoGlobalDefense = "+jcNoGlobalDefense
				+"  ,fgUseDsa = "+jcUseDsa
				+"  ,fgUartRecvEn = "+jcUartRecvEn
				+"  ,fgUserSettingAr0130Type = "+jcUserSettingAr0130Type
				+"  ,fgCmosResetDirNormal = "+jcCmosResetDirNormal
				+"  ,fgSupportZibeeMode = "+jcSupportZibeeMode
				+"  ,fgConnWifiUseNl80211 = "+jcConnWifiUseNl80211
				+"  ,bVer = "+bVer
				);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult.CallBack_CameraCapabilityInfo(did, jcDevType, jcProvider, jcSupportPir, jcSupportRF,
    	            jcSupportMotor, jcDevType1, jcSupportBt, jcIrLedUseArrayLed, jcUseAudioAmpSw, jcIrcutLineInverse,
    	            jcIrcutDrvUseAmp, jcIrcutDetectInverse, jcDsaCtrlMotor, jcNoGlobalDefense,jcUseDsa,jcUartRecvEn,
    	            jcUserSettingAr0130Type, jcCmosResetDirNormal, jcSupportZibeeMode, jcConnWifiUseNl80211, jc_toutch_reset_flag,
    	            jc_use_special_ir_led_ctrl, jc_use_nl80211_apict, jc_use_aws_connect, jc_use_nat_client, jc_iot_type,bVer,wakeupAble,videoQuality);
		}
	}
	/**
	 * Adapts the SDK-facing name CallBack_Get433Data to the listener's callBack433Data, passing
	 * all nine arguments in order.
	 */
	public void CallBack_Get433Data(String did, byte[] name, int supportRFSensorNum, int supportRFsocketNum, int rfDeviceType, int status, int option, int preset_action, int opertation){
		LogHelper.d("ddd", "CallBack_Get433Data");
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult.callBack433Data(did, name, supportRFSensorNum, supportRFsocketNum, rfDeviceType, status, option, preset_action, opertation);
		}
		
	}
	
	/**
	 * Receives six ints after did and eventType but forwards seven, adding 0 as the last argument.
	 * The listener's parameters have different names, so values map by position: cmdType becomes
	 * ch_not_done, Eventype becomes triger_user_id, t_of_day_sec becomes triger_status, ch_NO
	 * becomes END, is_trigerd becomes r3, is_rec becomes r4, and done is always 0.
	 */
	public void CallBack_ProcessEventSensorReport(String did, byte[] eventType, int cmdType, int Eventype, int t_of_day_sec, int ch_NO, int is_trigerd,
			int is_rec){
		LogHelper.d("ddd", "xiao callBack_PushEventData cmdtype ="+cmdType+"   Eventtype = "+Eventype+"  t_of_day_sec="+t_of_day_sec);
		if (callBack_GetSetSystemParmCallbackResult != null) {
			callBack_GetSetSystemParmCallbackResult.CallBack_ProcessEventSensorReport(did, eventType, cmdType, Eventype, t_of_day_sec, ch_NO, is_trigerd,is_rec,0);
		}else{
			LogHelper.d("ddd", "xiao callBack_PushEventData Eventtype = !!!!!callBack_PushEventData");
		}
		
	}
	
}
