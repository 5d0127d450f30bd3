package com.sylato.bean;

/**
 * One Wi-Fi network that a camera in access-point mode sees.
 */
public class KeeperApWifiInfo {
	public String mWifiName;
	// int, so that it goes on as the int extra SECURITY_MODE
	public int dwEncType;
	public int dwSignlLevel;
	/**
	 * isSelect starts false.
	 */
	public boolean isSelect;
}
