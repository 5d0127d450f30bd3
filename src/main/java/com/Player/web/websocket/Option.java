/*
 * Holds the client's connection, login and playback settings in one lazily created shared
 * instance, reached only through static getters and setters that all go through getInstance. The
 * setters change memory alone. setOptionInfo writes an instance as JSON under the "Options" key of
 * SharedPrefsUtil, and getOptionInfo reads that JSON back and installs a parsed result as the
 * shared instance. setContext must run first, because both of those methods use the static
 * context. Loading replaces the instance, so values set before getOptionInfo and never saved are
 * lost.
 */
package com.Player.web.websocket;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.Serializable;

public class Option implements Serializable {
	/**
	 * Shared instance. It is null until the first getInstance call, is replaced wholesale by
	 * getOptionInfo and is reset by clearLastOptionInfo.
	 */
	private static Option instance;
	/**
	 * Context used for every SharedPrefsUtil read and write. After setContext it holds the
	 * application context.
	 */
	public static Context context;
	// 解码时可用CPU核数
	private int decodeCpuNums;
	//The number of lost video frames
	private int LostFrameMax;
	//The number of bad YUV frames
	private int LoseYuvMax;
	
	private int CONNECT_OUTTIME;
	
	private boolean WebRTC_enbaleUse;
	//打开Web服务器
	private boolean localLogin;
	//是否使用指定的服务器
	private boolean isAppointServer;
	//局域网中指定认证服务器地址
	private String AppointAuthServer;
	//是否使用指定的鉴权服务器
	private boolean isAppointAuthServer;
	//是否对数据加密
	private boolean needEncryp;
	//是否手动后台连接服务器
	private boolean isLoginHandlerBackServer;
	//是否使用HTTPS
	private boolean useHttps;
	
	private String ipAddress = "";
	/**
	 * Unlike the other string fields this one has no initializer, so getaHost returns null until
	 * setaHost or a loaded value fills it.
	 */
	private String aHost;
	private int aPort;
	private String aClientId = "";
	// 语言ID
	private int aLangId;

	// 自定义客户端标识
	private String aCustomFlag = "";
	// 客户端版本号
	private String aClientVer = "";
	// 客户端时间
	private String aClientTime = "";

	// 备用登录
	private String sBackDoMainIp = "";
	private int email_active;
	//是否支持本地推送服务
	private boolean isSuportLocalAlarmPush;
	//是否支持WebSocket协议
	private boolean isWebSocket;
	private boolean isKeDaDev;
	private boolean limitUmidLength;
	private String client_token = "";
	private String SESSION_ID = "";
	private String ustServerAddress = "";
	private int ustServerPort = 8300;
	private int UMID_MAX_LENGTH = 32;
	/**
	 * Sets the defaults for a fresh instance. Fields it does not touch, such as needEncryp, aPort,
	 * aLangId and email_active, keep their declaration initializer or the Java default of false, 0
	 * or null.
	 */
	private Option() {
		decodeCpuNums = 2;
		LostFrameMax = 75;
		LoseYuvMax = 10;
		useHttps = false;
		//开启WEB服务器模式
		localLogin = false;
		//是否使用指定的服务器
		isAppointServer = false;
		//使用指定的服务器
		AppointAuthServer = "";
		//是否使用指定的鉴权服务器
		isAppointAuthServer = false;
		//是否支持本地推送服务
		isSuportLocalAlarmPush = false;
		//是否支持WebSocket协议
		isWebSocket = false;
		isKeDaDev = false;
		//UMID长度限制
		limitUmidLength = true;
		//UMID长度
		UMID_MAX_LENGTH = 32;
		CONNECT_OUTTIME = 30000;
		WebRTC_enbaleUse = false;
		SESSION_ID = "";
		ustServerAddress = "";
		ustServerPort = 8300;
	}

	/**
	 * Creates the default instance on first use. Every static getter and setter routes through
	 * here, so none of them sees a null instance.
	 */
	public static Option getInstance() {
		if (instance == null) {
			instance = new Option();
		}
		return instance;
	}

	/**
	 * Keeps the application context rather than the caller's, so no Activity is held in the static
	 * field. A null argument throws NullPointerException here.
	 */
	public static void setContext(Context context) {
		Option.context = context.getApplicationContext();
	}

	/**
	 * Loads the saved settings by reading the "Options" string (empty when nothing was stored) and
	 * parsing it. A non-null result becomes the shared instance. On any exception it returns null
	 * and keeps the current instance. A null parse result is returned as is, and the instance is
	 * left untouched.
	 */
	public static Option getOptionInfo() {
		Option option;
		try {
			String mstrInfo = SharedPrefsUtil.getValue(context, "Options", "");
			// the fields have no instance getters/setters: read them field by field, and the loaded ones rule
			option = JSON.parseObject(mstrInfo, Option.class, new ParserConfig(true));
			if (option != null) {
				instance = option;
			}
		} catch (Exception e) {
			return null;
		}
		return option;
	}

	/**
	 * Saves the given settings as JSON under "Options", or stores null when info is null. It does
	 * not change the shared instance, so pass getInstance() to persist the values currently in
	 * memory.
	 */
	public static void setOptionInfo(Option info) {
		// A missing context is only reported: the exception is thrown and caught here, so the
		// method still goes on to the write.
		if (context == null) {
			try {
				throw new NullPointerException("context is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (info != null) {
			// Field-based serialization writes the private fields directly, matching the
			// field-based parsing used when loading. This is needed because the class has only
			// static accessors.
			String mstrInfo = JSON.toJSONString(info, new SerializeConfig(true));
			SharedPrefsUtil.putValue(context, "Options", mstrInfo);
		} else {
			SharedPrefsUtil.putValue(context, "Options", null);
		}
	}

	/**
	 * Resets to defaults: the next getInstance builds a fresh instance, and the stored value is
	 * overwritten with null.
	 */
	public static void clearLastOptionInfo() {
		instance = null;
		setOptionInfo(null);
	}
	/**
	 * Every setter below writes to the shared instance in memory only. Call setOptionInfo
	 * afterwards to keep the change.
	 */
	public static void setWebRTCEnable(boolean enable) {
		getInstance().WebRTC_enbaleUse = enable;
	}
	public static void setDecodeCpuNums(int decodeCpuNums) {
		getInstance().decodeCpuNums = decodeCpuNums;
	}
	public static void setLostFrameMax(int lostFrameMax) {
		getInstance().LostFrameMax = lostFrameMax;
	}
	public static void setLoseYuvMax(int loseYuvMax) {
		getInstance().LoseYuvMax = loseYuvMax;
	}
	
	public static void setCONNECT_OUTTIME(int CONNECT_OUTTIME) {
		getInstance().CONNECT_OUTTIME = CONNECT_OUTTIME;
	}
	public static void setLocalLogin(boolean localLogin) {
		getInstance().localLogin = localLogin;
	}
	public static void setAppointServer(boolean isAppointServer) {
		getInstance().isAppointServer = isAppointServer;
	}
	/**
	 * Two overloads share this name. This String version sets the address, and the boolean version
	 * below sets isAppointAuthServer.
	 */
	public static void setAppointAuthServer(String AppointAuthServer) {
		getInstance().AppointAuthServer = AppointAuthServer;
	}
	public static void setAppointAuthServer(boolean isAppointAuthServer) {
		getInstance().isAppointAuthServer = isAppointAuthServer;
	}
	public static void setNeedEncryp(boolean needEncryp) {
		getInstance().needEncryp = needEncryp;
	}
	public static void setIsLoginHandlerBackServer(boolean isLoginHandlerBackServer) {
		getInstance().isLoginHandlerBackServer = isLoginHandlerBackServer;
	}
	public static void setUseHttps(boolean useHttps) {
		getInstance().useHttps = useHttps;
	}
	public static void setClient_token(String client_token) {
		getInstance().client_token = client_token;
	}
	public static void setEmail_active(int email_active) {
		getInstance().email_active = email_active;
	}
	public static void setIpAddress(String ipAddress) {
		getInstance().ipAddress = ipAddress;
	}
	public static void setaHost(String aHost) {
		getInstance().aHost = aHost;
	}
	public static void setaPort(int aPort) {
		getInstance().aPort = aPort;
	}
	public static void setaClientId(String aClientId) {
		getInstance().aClientId = aClientId;
	}
	public static void setaLangId(int aLangId) {
		getInstance().aLangId = aLangId;
	}
	public static void setaCustomFlag(String aCustomFlag) {
		getInstance().aCustomFlag = aCustomFlag;
	}
	public static void setaClientVer(String aClientVer) {
		getInstance().aClientVer = aClientVer;
	}
	public static void setaClientTime(String aClientTime) {
		getInstance().aClientTime = aClientTime;
	}
	public static void setsBackDoMainIp(String sBackDoMainIp) {
		getInstance().sBackDoMainIp = sBackDoMainIp;
	}

	public static void setSuportLocalAlarmPush(boolean isSuportLocalAlarmPush) {
		getInstance().isSuportLocalAlarmPush = isSuportLocalAlarmPush;
	}
	
	public static void setWebSocket(boolean isWebSocket) {
		getInstance().isWebSocket = isWebSocket;
	}
	
	public static void setKeDaDev(boolean isKeDaDev) {
		getInstance().isKeDaDev = isKeDaDev;
	}
	public static void setLimitUmidLength(boolean limitUmidLength) {
		getInstance().limitUmidLength = limitUmidLength;
	}
	public static void setSESSION_ID(String SESSION_ID) {
		getInstance().SESSION_ID = SESSION_ID;
	}
	public static void setUstServerAddress(String ustAddress) {
		getInstance().ustServerAddress = ustAddress;
	}
	public static void setUstServerPort(int ustPort) {
		getInstance().ustServerPort = ustPort;
	}
	public static void setUMID_MAX_LENGTH(int UmidLength) {
		getInstance().UMID_MAX_LENGTH = UmidLength;
	}
	/**
	 * Every getter below reads the shared instance and creates defaults on first use. A value read
	 * before getOptionInfo is therefore the default, not the saved one.
	 */
	public static String getIpAddress() {
		return getInstance().ipAddress;
	}

	public static String getaHost() {
		return getInstance().aHost;
	}

	public static int getaPort() {
		return getInstance().aPort;
	}

	public static String getaClientId() {
		return getInstance().aClientId;
	}

	public static int getaLangId() {
		return getInstance().aLangId;
	}

	public static String getaCustomFlag() {
		return getInstance().aCustomFlag;
	}

	public static String getaClientVer() {
		return getInstance().aClientVer;
	}

	public static String getaClientTime() {
		return getInstance().aClientTime;
	}

	public static String getsBackDoMainIp() {
		return getInstance().sBackDoMainIp;
	}
	public static int getEmail_active() {
		return getInstance().email_active;
	}
	public static String getClient_token() {
		return getInstance().client_token;
	}
	public static boolean isUseHttps() {
		return getInstance().useHttps;
	}
	public static boolean isAppointServer() {
		return getInstance().isAppointServer;
	}
	public static String getAppointAuthServer() {
		return getInstance().AppointAuthServer;
	}
	public static boolean isAppointAuthServer() {
		return getInstance().isAppointAuthServer;
	}
	public static boolean isNeedEncryp() {
		return getInstance().needEncryp;
	}
	public static boolean isLoginHandlerBackServer() {
		return getInstance().isLoginHandlerBackServer;
	}
	public static boolean isLocalLogin() {
		return getInstance().localLogin;
	}
	public static boolean isSuportLocalAlarmPush() {
		return getInstance().isSuportLocalAlarmPush;
	}
	public static boolean isWebSocket() {
		return getInstance().isWebSocket;
	}
	public static boolean isKeDaDev() {
		return getInstance().isKeDaDev;
	}
	public static boolean isLimitUmidLength() {
		return getInstance().limitUmidLength;
	}
	public static String getSESSION_ID() {
		return getInstance().SESSION_ID;
	}
	public static String getUstServerAddress() {
		return getInstance().ustServerAddress;
	}
	public static int getUstServerPort() {
		return getInstance().ustServerPort;
	}
	public static int getUMID_MAX_LENGTH() {
		return getInstance().UMID_MAX_LENGTH;
	}
	public static int getDecodeCpuNums() {
		return getInstance().decodeCpuNums;
	}
	public static int getLostFrameMax() {
		return getInstance().LostFrameMax;
	}
	public static int getLoseYuvMax() {
		return getInstance().LoseYuvMax;
	}
	public static int getCONNECT_OUTTIME() {
		return getInstance().CONNECT_OUTTIME;
	}
	public static boolean isWebRTCEnable() {
		return getInstance().WebRTC_enbaleUse;
	}
}
