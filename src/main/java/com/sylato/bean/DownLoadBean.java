/*
 * Describes one file to fetch from a camera. Stream type, sequence number, zone data, seconds and
 * the picture flag are fixed at construction. Only the public isSend can change, so a caller can
 * mark the request as sent.
 */
package com.sylato.bean;

/**
 * One recording or picture to fetch from a camera over its LAN TCP server.
 */
public class DownLoadBean {
	public boolean isSend;
	private int filestreamType;
	private int seqNum;
	private short zonedata;
	private int sec;
	private boolean isPicture;

	public DownLoadBean(int filestreamType, int seqNum, short zonedata, int sec, boolean isPicture) {
		this.filestreamType = filestreamType;
		this.seqNum = seqNum;
		this.zonedata = zonedata;
		this.sec = sec;
		this.isPicture = isPicture;
	}

	public int getFilestreamType() {
		return filestreamType;
	}

	public int getSeqNum() {
		return seqNum;
	}

	public short getZonedata() {
		return zonedata;
	}

	public int getSec() {
		return sec;
	}

	public boolean getIsPicture() {
		return isPicture;
	}
}
