package com.Player.web.request;

/** Stand-in for the camera cloud's device connection record, handed over before arming alarm push. */
public class P2pConnectInfo {
	public String umid;
	public String user;
	public String passwd;
	public String dev_name;
	public String dev_id;
	public int channel;
}
