/*
 * Describes which firmware parts an upgrade contains, unpacked as seven 0/1 flags from bits 0 to 6
 * of one int word; hasNewVersion is true when any of those flags is set. The class also carries a
 * device UID and an upgrade version string. It holds a separate have-new flag and message, set
 * through setNvrData, which hasNewVersion does not consult.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.LogHelper;

import java.io.Serializable;

public class UpdateType implements Serializable {
	private static final long serialVersionUID = 1L;
	int IncludeUboot;
	int IncludeEnv;
	int IncludeKerne;
	int IncludeRootfs;
	int IncludeConfig;
	int IncludeIpcupg;// IPC用户区 需要升级
	int IncludeAllUpdateFile; // 包含所有的更新文件内容
	int bak;
	String versionMsg;
	boolean isHaveNew;
	String IpcupgVer = "";
	String DevUid = "";
	int dataver;

	public int getDataver() {
		return dataver;
	}

	/**
	 * Only stores the word; the Include flags are not recomputed from it.
	 */
	public void setDataver(int dataver) {
		this.dataver = dataver;
	}

	public String getDevUid() {
		return DevUid;
	}

	public void setDevUid(String devUid) {
		DevUid = devUid;
	}

	/**
	 * All flags stay 0, so hasNewVersion returns false until a setter changes one.
	 */
	public UpdateType() {
	}

	public UpdateType(byte[] buffer, String ipcupgVer) {
		// Bytes 0 to 3 are skipped and the word is read from offset 4, so the buffer needs at
		// least 8 bytes. For example, a word of 0x24 (binary 100100) sets IncludeKerne (bit 2) and
		// IncludeIpcupg (bit 5) and leaves the other flags at 0.
		dataver = Packet.byteArrayToInt_Little(buffer, 4);
		IncludeUboot = dataver & 1;
		IncludeEnv = (dataver >> 1) & 1;
		IncludeKerne = (dataver >> 2) & 1;
		IncludeRootfs = (dataver >> 3) & 1;
		IncludeConfig = (dataver >> 4) & 1;
		IncludeIpcupg = (dataver >> 5) & 1;
		// Bits 7 and up are ignored here, and bak is not set from the word.
		IncludeAllUpdateFile = (dataver >> 6) & 1;
		IpcupgVer = ipcupgVer;
	}

	public boolean hasNewVersion() {
		// Adds the flags as stored; the setters accept any int, so values are not clamped to 0 or
		// 1 before summing.
		return IncludeUboot + IncludeEnv + IncludeKerne + IncludeRootfs
				+ IncludeConfig + IncludeIpcupg + IncludeAllUpdateFile > 0;
	}

	public int getIncludeUboot() {
		return IncludeUboot;
	}

	public void setIncludeUboot(int includeUboot) {
		IncludeUboot = includeUboot;
	}

	public int getIncludeEnv() {
		return IncludeEnv;
	}

	public void setIncludeEnv(int includeEnv) {
		IncludeEnv = includeEnv;
	}

	public int getIncludeKerne() {
		return IncludeKerne;
	}

	public void setIncludeKerne(int includeKerne) {
		IncludeKerne = includeKerne;
	}

	public int getIncludeRootfs() {
		return IncludeRootfs;
	}

	public void setIncludeRootfs(int includeRootfs) {
		IncludeRootfs = includeRootfs;
	}

	public int getIncludeConfig() {
		return IncludeConfig;
	}

	public void setIncludeConfig(int includeConfig) {
		IncludeConfig = includeConfig;
	}

	public int getIncludeIpcupg() {
		return IncludeIpcupg;
	}

	public void setIncludeIpcupg(int includeIpcupg) {
		IncludeIpcupg = includeIpcupg;
	}

	public int getIncludeAllUpdateFile() {
		return IncludeAllUpdateFile;
	}

	public void setIncludeAllUpdateFile(int includeAllUpdateFile) {
		IncludeAllUpdateFile = includeAllUpdateFile;
	}

	public int getBak() {
		return bak;
	}

	public void setBak(int bak) {
		this.bak = bak;
	}

	public String getIpcupgVer() {
		return IpcupgVer;
	}

	public void setIpcupgVer(String ipcupgVer) {
		IpcupgVer = ipcupgVer;
	}
	

	public void setNvrData(boolean isHaveNvrVersion, String versionMsg){
		this.isHaveNew = isHaveNvrVersion;
		this.versionMsg = versionMsg;
		LogHelper.tipOutPut(this.getClass().getSimpleName(), 
				" getNvrVersion haveNew = " + this.isHaveNew + " , versionMsg = " + this.versionMsg);
	}
	
	public boolean isHaveNew() {
		return isHaveNew;
	}

	public void setHaveNew(boolean isHaveNew) {
		this.isHaveNew = isHaveNew;
	}

	public String getVersionMsg() {
		return versionMsg;
	}

	public void setVersionMsg(String versionMsg) {
		this.versionMsg = versionMsg;
	}
	
}
