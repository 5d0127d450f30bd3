package com.Player.Source;

/**
 * Stand-in for the camera SDK's device connection record. A node's connection parameters are
 * "key=value" pairs joined by "&" (umid or ip, port, user, pwd, ch); the device id is the umid,
 * or the ip for a direct connection; null when there is neither.
 */
public class TDevNodeInfor {
	public String pDevId;
	public String pDevUser;
	public String pDevPwd;
	public int iChNo;
	public int iConnMode;

	public static TDevNodeInfor changeToTDevNodeInfor(String connParams, int connMode) {
		if (connParams == null) {
			return null;
		}
		TDevNodeInfor info = new TDevNodeInfor();
		info.iConnMode = connMode;
		for (String pair : connParams.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			if (key.equals("umid") || key.equals("ip") && info.pDevId == null) {
				info.pDevId = value;
			} else if (key.equals("user")) {
				info.pDevUser = value;
			} else if (key.equals("pwd")) {
				info.pDevPwd = value;
			} else if (key.equals("ch")) {
				info.iChNo = Integer.parseInt(value);
			}
		}
		return info.pDevId == null || info.pDevId.isEmpty() ? null : info;
	}
}
