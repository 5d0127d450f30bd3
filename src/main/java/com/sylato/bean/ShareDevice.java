/*
 * Plain record for one shared-device entry, made only of public fields with no logic; its string
 * fields start as empty strings and its numeric fields at zero.
 */
package com.sylato.bean;

public class ShareDevice {
	public int id;
	public int shareid;
	public int userid;
	public int cid;
	public String cpasswd = "";
	public String cname = "";
	public String mDevUID = "";
	public String caccount = "";
	public String uphone = "";
	public String sharetime = "";
	public int share;
	public int restatus;
	public int flag;
	public int type;
	public long create_time;
	public long updatetime;
	public long lastlogintime;

}
