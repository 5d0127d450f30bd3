package com.Player.web.websocket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Player.web.request.P2pConnectInfo;
import com.Player.web.response.AlarmInfo;
import com.Player.web.response.CloudFiles;
import com.Player.web.response.DevAlarmInfo;
import com.Player.web.response.NotifyStateInfo;
import com.Player.web.response.ResponseBatchQueryFileUrl;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.response.ResponseQueryAlarmSettings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the camera SDK's cloud client (the vendor cloud is a sign-in service that can't be
 * had here). It keeps the service's records in memory: accounts, the verification codes it sent,
 * the session, devices' alarm settings, the alarm records devices reported and the files uploaded
 * to the stand-in server (StandInCloudServer). Every call answers on the caller's Handler with the
 * response as msg.obj, from what it was asked and what it holds: 200 ok, 401 not logged in,
 * 406 no such user, 409 already registered, 512 wrong password, 514 wrong or used code.
 * A code goes to its phone number or mail address: here it is logged and kept for
 * {@link #sentCode}; it can be used once. Code type 1 asks for a code to register (409 for a taken
 * name), 2 for one to reset a password (406 for an unknown one).
 */
public class ClientCore {
	public static final int CODE_REGISTER = 1;
	public static final int CODE_RESET_PWD = 2;

	public static boolean isSuportLocalAlarmPush;
	public static String SESSION_ID = "";

	private static ClientCore instance;

	private static class Account {
		String name, pwd, phone, mail, area;
	}

	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, DevAlarmInfo> alarmSettings = new HashMap<>();
	private final Map<String, P2pConnectInfo> devices = new HashMap<>();
	private final List<AlarmInfo> alarms = new ArrayList<>();
	private final Map<String, String> fileUrls = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private Account session;

	public static synchronized ClientCore getInstance() {
		if (instance == null) {
			instance = new ClientCore();
		}
		return instance;
	}

	private static void answer(Handler handler, Object response) {
		handler.sendMessage(Message.obtain(handler, 0, response));
	}

	private static ResponseCommon result(int code) {
		return new ResponseCommon(code);
	}

	/** The account whose name, phone number or mail address this is. */
	private synchronized Account find(String user) {
		if (user == null || user.isEmpty()) {
			return null;
		}
		for (Account a : accounts.values()) {
			if (user.equals(a.name) || user.equals(a.phone) || user.equals(a.mail)) {
				return a;
			}
		}
		return null;
	}

	private synchronized boolean useCode(String target, String code) {
		if (code == null || code.isEmpty() || !code.equals(codes.get(target))) {
			return false;
		}
		codes.remove(target);
		return true;
	}

	private synchronized int sendCode(int type, String target) {
		if (target == null || target.isEmpty()) {
			return 400;
		}
		Account a = find(target);
		if (type == CODE_REGISTER && a != null) {
			return 409;
		}
		if (type == CODE_RESET_PWD && a == null) {
			return 406;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(target, code);
		Log.i("ClientCore", "verification code for " + target + ": " + code);
		return 200;
	}

	/** The last unused code sent to this phone number or mail address (what its owner would read), or null. */
	public synchronized String sentCode(String target) {
		return codes.get(target);
	}

	private synchronized int register(String name, String pwd, String area, String phone, String mail) {
		if (find(name) != null || find(phone) != null || find(mail) != null) {
			return 409;
		}
		Account a = new Account();
		a.name = name;
		a.pwd = pwd;
		a.area = area;
		a.phone = phone;
		a.mail = mail;
		accounts.put(name, a);
		return 200;
	}

	/** Checks a user's password; with startSession the user is then the one logged in. */
	synchronized int login(String user, String pwd, boolean startSession) {
		Account a = find(user);
		if (a == null) {
			return 406;
		}
		if (!a.pwd.equals(pwd)) {
			return 512;
		}
		if (startSession) {
			session = a;
			SESSION_ID = UUID.randomUUID().toString();
		}
		return 200;
	}

	synchronized int setPassword(String user, String newPwd) {
		Account a = find(user);
		if (a == null) {
			return 406;
		}
		a.pwd = newPwd;
		return 200;
	}

	synchronized String[] userInfo(String user) {
		Account a = find(user);
		return a == null ? null : new String[]{a.name, a.phone, a.mail};
	}

	synchronized void addFile(String fileId, String url) {
		fileUrls.put(fileId, url);
	}

	/** The device side of the service: a device reports an alarm record (given an id when it has none). */
	public synchronized void reportAlarm(AlarmInfo alarm) {
		if (alarm.alarm_id == null || alarm.alarm_id.isEmpty()) {
			alarm.alarm_id = String.valueOf(alarms.size() + 1);
		}
		alarms.add(alarm);
	}

	/** LAN device list on or off: the device list is not kept here, so nothing changes. */
	public void setLocalList(boolean local) {
	}

	public void loginServerAtUserId(String areaCode, String user, String pwd, Handler handler) {
		answer(handler, result(login(user, pwd, true)));
	}

	public void setUserPush(int enable, int language, String token, int a, int b, String platform, int c, Handler handler) {
		answer(handler, result(session == null ? 401 : 200));
	}

	public void sendSMS(int curType, String account, String areaCode, Handler handler) {
		answer(handler, result(sendCode(curType, account)));
	}

	public void sendEmailCode(String email, boolean isZh, int curType, Handler handler) {
		answer(handler, result(sendCode(curType, email)));
	}

	public void registeredEmail(String account, String pwd, String a, String b, String c, String code, Handler handler) {
		int e = find(account) != null ? 409 : !useCode(account, code) ? 514 : register(account, pwd, "", "", account);
		answer(handler, result(e));
	}

	public void registeredPhone(String account, String pwd, String phone, String a, String b, String c, String code, Handler handler) {
		String target = phone == null || phone.isEmpty() ? account : phone;
		int e = find(account) != null || find(phone) != null ? 409 : !useCode(target, code) ? 514 : register(account, pwd, "", target, "");
		answer(handler, result(e));
	}

	/** Registers by name: no code is asked for. */
	public void registeredUser(String account, String pwd, String areaCode, String phone, String mail, String ownerCode, Handler handler) {
		answer(handler, result(register(account, pwd, areaCode, phone, mail)));
	}

	/** Sets a new password with the code sent to the account, or else with the old password. */
	public void modifyUserPassword(String account, String oldPwd, String newPwd, String code, int codeType, Handler handler) {
		int e;
		if (find(account) == null) {
			e = 406;
		} else if (code != null && !code.isEmpty()) {
			e = useCode(account, code) ? setPassword(account, newPwd) : 514;
		} else {
			e = login(account, oldPwd, false) == 200 ? setPassword(account, newPwd) : 512;
		}
		answer(handler, result(e));
	}

	public void modifyUserPassword(String oldPwd, String newPwd, Handler handler) {
		Account a = session;
		int e = a == null ? 401 : !a.pwd.equals(oldPwd) ? 512 : setPassword(a.name, newPwd);
		answer(handler, result(e));
	}

	/** Sends a code for a new password to the account (its phone number or mail address). */
	public void resetUserPassword(String account, int codeType, Handler handler) {
		answer(handler, result(sendCode(CODE_RESET_PWD, account)));
	}

	/** Deletes the logged-in account. */
	public void logoutUserAccount(Handler handler) {
		int e = 401;
		synchronized (this) {
			if (session != null) {
				accounts.remove(session.name);
				session = null;
				SESSION_ID = "";
				e = 200;
			}
		}
		answer(handler, result(e));
	}

	public void queryAlarmSettings(String devId, Handler handler) {
		queryAlarmSettings(new String[]{devId}, handler);
	}

	/** One entry for each device asked for: what was set for it, or no events and no push targets. */
	public void queryAlarmSettings(String[] devIds, Handler handler) {
		ResponseQueryAlarmSettings res = new ResponseQueryAlarmSettings();
		synchronized (this) {
			res.h = result(session == null ? 401 : 200).h;
			if (session != null) {
				res.b = new ResponseQueryAlarmSettings.Body();
				res.b.devs = new DevAlarmInfo[devIds.length];
				for (int i = 0; i < devIds.length; i++) {
					res.b.devs[i] = settingsOf(devIds[i]);
				}
			}
		}
		answer(handler, res);
	}

	private DevAlarmInfo settingsOf(String devId) {
		DevAlarmInfo info = alarmSettings.get(devId);
		if (info == null) {
			info = new DevAlarmInfo();
			info.dev_id = devId;
			info.alarm_events = new int[0];
			info.notifies = new NotifyStateInfo[0];
		}
		return info;
	}

	/** Keeps the devices' connection records, by device id (umid). */
	public synchronized void alarmSettings(P2pConnectInfo[] infos) {
		for (P2pConnectInfo info : infos) {
			if (info.umid != null) {
				devices.put(info.umid, info);
			}
		}
	}

	/**
	 * opCode 1 turns the devices' push to this client on (with these alarm events), 2 turns it
	 * off; other codes answer 400.
	 */
	public void alarmSettings(int opCode, String clientId, int[] alarmEvents, Handler handler, String... devIds) {
		int e;
		synchronized (this) {
			e = session == null ? 401 : opCode != 1 && opCode != 2 ? 400 : 200;
			for (int i = 0; e == 200 && i < devIds.length; i++) {
				DevAlarmInfo info = settingsOf(devIds[i]);
				List<NotifyStateInfo> notifies = new ArrayList<>();
				for (NotifyStateInfo n : info.notifies) {
					if (n.notify_type != 1 || !String.valueOf(n.notify_param).equals(clientId)) {
						notifies.add(n);
					}
				}
				if (opCode == 1) {
					NotifyStateInfo n = new NotifyStateInfo();
					n.notify_type = 1;
					n.notify_param = clientId;
					notifies.add(n);
					info.alarm_events = alarmEvents;
				}
				info.notifies = notifies.toArray(new NotifyStateInfo[0]);
				alarmSettings.put(devIds[i], info);
			}
		}
		answer(handler, result(e));
	}

	/** A device id for the cloud made from node, device and channel (an MD5 digest in hex). */
	public String encryptDevId(String nodeId, String umid, int chNo) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((nodeId + "/" + umid + "/" + chNo).getBytes());
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The alarm records devices reported, oldest first. */
	public void queryAlarmList(Handler handler) {
		ResponseQueryAlarm res = new ResponseQueryAlarm();
		synchronized (this) {
			res.h = result(session == null ? 401 : 200).h;
			if (session != null) {
				res.b = new ResponseQueryAlarm.Body();
				res.b.alarms = alarms.toArray(new AlarmInfo[0]);
			}
		}
		answer(handler, res);
	}

	/** The addresses of the uploaded files among fileIds. */
	public void batchCloudQueryFileURL(String[] fileIds, int a, int b, String c, Handler handler) {
		ResponseBatchQueryFileUrl res = new ResponseBatchQueryFileUrl();
		synchronized (this) {
			res.h = result(session == null ? 401 : 200).h;
			List<CloudFiles> files = new ArrayList<>();
			for (String id : fileIds) {
				if (fileUrls.containsKey(id)) {
					CloudFiles f = new CloudFiles();
					f.file_id = id;
					f.url = fileUrls.get(id);
					files.add(f);
				}
			}
			res.b = new ResponseBatchQueryFileUrl.Body();
			res.b.file_list = files.toArray(new CloudFiles[0]);
		}
		answer(handler, res);
	}

	/** Asks the tree's relay chooser for the best server, with the context the SDK options hold. */
	public void getCurrentBestServer(String path, Handler handler) {
		ChainClient.getInstance().getCurrentBestServer(Option.context, path, handler);
	}
}
