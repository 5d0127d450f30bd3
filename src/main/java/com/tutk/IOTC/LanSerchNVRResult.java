/*
 * Holds one device found by a LAN search: its IP, UID, MAC, port, selection flags and capability
 * values. Instances come from a local device bean, from explicit fields, from a raw reply byte
 * array, or from a Parcel. The Parcel constructor must read values in exactly the order
 * writeToParcel writes them. SetCapability unpacks one 32-bit capability word into the maximum
 * channel count and the AP-mode flag, which both stay -1 until it runs. The many other capability
 * ints have only plain accessors and are filled by no constructor here.
 */
package com.tutk.IOTC;

import android.os.Parcel;
import android.os.Parcelable;

import com.libs.play.Class_0604_LocalDevBean;
import com.sylato.util.StringUtils;

import java.io.Serializable;

/**
 * Serializable writes every non-transient field, including all capability ints, while the Parcel
 * path carries only seven values.
 */
public class LanSerchNVRResult implements Parcelable, Serializable{
	
	private static final long serialVersionUID = 1L;
	public 	String IP;
	public 	String UID;
	/**
	 * isSelect, isNVR and isGateway are assigned nowhere in this class, and of the flags only
	 * isCheck travels through the Parcel.
	 */
	public 	boolean isSelect;
	public 	boolean isCheck;
	public 	boolean iscamera;
	public	int port;
	public  String MAC;
	public   boolean  isNVR;
	public   boolean  isGateway;
	/**
	 * Leaves the strings null, port 0 and both parcelled capabilities at -1.
	 */
	public LanSerchNVRResult(){		
	}
	
	/**
	 * Port stays 0. SetCapability(0xffffffff) yields max channels 0xff = 255 and AP mode 1,
	 * because the sign-extending shift still leaves bit 0 set.
	 */
	public LanSerchNVRResult(Class_0604_LocalDevBean device){
		this.UID=device.sDevId;
		this.IP=device.getsIpaddr_1();
		this.iscamera=true;
		this.MAC=device.sAdapterMac_1;
		this.SetCapability(0xffffffff);
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(IP);
		parcel.writeString(UID);
		parcel.writeString(MAC);
		parcel.writeInt(port);
		// Written as one byte, 1 or 0, and read back as true for any non-zero byte.
		parcel.writeByte((byte) (isCheck?1:0));

		parcel.writeInt(getDwSupportMaxChannelNs());
		parcel.writeInt(getFgSupportApMode());
	}
	
	/**
	 * Capabilities keep their -1 defaults and iscamera stays false, since nothing here calls
	 * SetCapability.
	 */
	public LanSerchNVRResult(String ip,String uid,String mac,int port){
		this.IP=ip;
		this.UID=uid;
		this.MAC =mac;
		this.port =port;
	}
	
	
	
	/**
	 * The reads mirror writeToParcel step by step, and a mismatch would shift every later value.
	 */
	public LanSerchNVRResult(Parcel parcel){
		IP = parcel.readString();
		UID = parcel.readString();
		MAC = parcel.readString();
		port = parcel.readInt();
		// Any non-zero byte counts as checked.
		isCheck=parcel.readByte() !=0;

		setDwSupportMaxChannelNs(parcel.readInt());
		setFgSupportApMode(parcel.readInt());
	}
	
	/**
	 * Android finds this public static CREATOR field by name to rebuild instances from a Parcel.
	 */
	public final static Parcelable.Creator<LanSerchNVRResult> CREATOR = new Creator<LanSerchNVRResult>() {
		@Override
		public LanSerchNVRResult createFromParcel(Parcel parcel) {
			return new LanSerchNVRResult(parcel);
		}

		@Override
		public LanSerchNVRResult[] newArray(int size) {
			return new LanSerchNVRResult[size];
		}
	};
	
	
	// Layout: 24 bytes header, IP at 24, 32-byte UID at 28, capability word at 60
	public LanSerchNVRResult(byte[]data){
		byte[] b = new byte[24];
		System.arraycopy(data, 0, b, 0, b.length);

		// The int read at offset 24 goes through getip, which prints its most significant byte
		// first.
		this.IP=getip(Packet.byteArrayToInt_Little(data, 24));
		
		byte[] uid =new byte[32];
		// Takes bytes 28 through 59, so System.arraycopy throws if data is shorter than 60 bytes,
		// and the capability read at offset 60 needs four more bytes after that.
		System.arraycopy(data, 28, uid, 0, uid.length);
		// The capability word at offset 60 sets max channels and AP mode.
		this.SetCapability(Packet.byteArrayToInt_Little(data, 60));
		this.UID=StringUtils.getStringFromByte(uid);
	}
	
	
	/**
	 * Formats ip as a dotted quad with the most significant byte first; each byte is masked with
	 * 0xff so values above 127 print as positive numbers.
	 */
	private String getip(int ip) {
		byte b[] = new byte[4];
		StringBuffer buffer = new StringBuffer();
		b[3] = (byte) (ip);
		b[2] = (byte) (ip >>> 8);
		b[1] = (byte) (ip >>> 16);
		b[0] = (byte) (ip >>> 24);
		buffer.append(b[0] & 0xff);
		buffer.append('.');
		buffer.append(b[1] & 0xff);
		buffer.append('.');
		buffer.append(b[2] & 0xff);
		buffer.append('.');
		buffer.append(b[3] & 0xff);
		return buffer.toString();
	}



	/**
	 * Returns 0..255 after SetCapability, or -1 if it never ran.
	 */
	public int getDwSupportMaxChannelNs() {
		return dwSupportMaxChannelNs;
	}


	public void setDwSupportMaxChannelNs(int dwSupportMaxChannelNs) {
		this.dwSupportMaxChannelNs = dwSupportMaxChannelNs;
	}









	/**
	 * Returns 0 or 1 after SetCapability, or -1 if it never ran.
	 */
	public int getFgSupportApMode() {
		return fgSupportApMode;
	}


	public void setFgSupportApMode(int fgSupportApMode) {
		this.fgSupportApMode = fgSupportApMode;
	}

	

	/**
	 * This and the capability ints that follow default to 0, change only through their setters,
	 * and are not written to the Parcel.
	 */
	int fgBak;
	public int getFgBak() {
		return fgBak;
	}


	public void setFgBak(int fgBak) {
		this.fgBak = fgBak;
	}


	int fgBakk;
	public int getFgBakk() {
		return fgBakk;
	}


	public void setFgBakk(int fgBakk) {
		this.fgBakk = fgBakk;
	}



	int fgSupportAudioIn;
	public int getFgSupportAudioIn() {
		return fgSupportAudioIn;
	}


	public void setFgSupportAudioIn(int fgSupportAudioIn) {
		this.fgSupportAudioIn = fgSupportAudioIn;
	}


	int fgSupportCamera;
	public int getFgSupportCamera() {
		return fgSupportCamera;
	}


	public void setFgSupportCamera(int fgSupportCamera) {
		this.fgSupportCamera = fgSupportCamera;
	}


	int fgSupportUpg;
	public int getFgSupportUpg() {
		return fgSupportUpg;
	}


	public void setFgSupportUpg(int fgSupportUpg) {
		this.fgSupportUpg = fgSupportUpg;
	}


	int fgSupportSetMotorTimer;
	public int getFgSupportSetMotorTimer() {
		return fgSupportSetMotorTimer;
	}


	public void setFgSupportSetMotorTimer(int fgSupportSetMotorTimer) {
		this.fgSupportSetMotorTimer = fgSupportSetMotorTimer;
	}


	int fgSupportTimerRf;
	public int getFgSupportTimerRf() {
		return fgSupportTimerRf;
	}


	public void setFgSupportTimerRf(int fgSupportTimerRf) {
		this.fgSupportTimerRf = fgSupportTimerRf;
	}


	int fgSupportAfsk;
	public int getFgSupportAfsk() {
		return fgSupportAfsk;
	}


	public void setFgSupportAfsk(int fgSupportAfsk) {
		this.fgSupportAfsk = fgSupportAfsk;
	}


	int fgSupportPir;
	public int getFgSupportPir() {
		return fgSupportPir;
	}


	public void setFgSupportPir(int fgSupportPir) {
		this.fgSupportPir = fgSupportPir;
	}


	int fgSupportRF;
	public int getFgSupportRF() {
		return fgSupportRF;
	}


	public void setFgSupportRF(int fgSupportRF) {
		this.fgSupportRF = fgSupportRF;
	}


	int fgSupportMotor;
	public int getFgSupportMotor() {
		return fgSupportMotor;
	}


	public void setFgSupportMotor(int fgSupportMotor) {
		this.fgSupportMotor = fgSupportMotor;
	}


	int fgSupportAudioDuplex;
	public int getFgSupportAudioDuplex() {
		return fgSupportAudioDuplex;
	}


	public void setFgSupportAudioDuplex(int fgSupportAudioDuplex) {
		this.fgSupportAudioDuplex = fgSupportAudioDuplex;
	}


	int fgSupportBt;
	public int getFgSupportBt() {
		return fgSupportBt;
	}


	public void setFgSupportBt(int fgSupportBt) {
		this.fgSupportBt = fgSupportBt;
	}


	int fgIrLedUseArrayLed;
	public int getFgIrLedUseArrayLed() {
		return fgIrLedUseArrayLed;
	}


	public void setFgIrLedUseArrayLed(int fgIrLedUseArrayLed) {
		this.fgIrLedUseArrayLed = fgIrLedUseArrayLed;
	}


	int fgUseAudioAmpSw;
	public int getFgUseAudioAmpSw() {
		return fgUseAudioAmpSw;
	}


	public void setFgUseAudioAmpSw(int fgUseAudioAmpSw) {
		this.fgUseAudioAmpSw = fgUseAudioAmpSw;
	}


	int fgIrcutLineInverse;
	public int getFgIrcutLineInverse() {
		return fgIrcutLineInverse;
	}


	public void setFgIrcutLineInverse(int fgIrcutLineInverse) {
		this.fgIrcutLineInverse = fgIrcutLineInverse;
	}


	int fgIrcutDrvUseAmp;
	public int getFgIrcutDrvUseAmp() {
		return fgIrcutDrvUseAmp;
	}


	public void setFgIrcutDrvUseAmp(int fgIrcutDrvUseAmp) {
		this.fgIrcutDrvUseAmp = fgIrcutDrvUseAmp;
	}


	int fgIrcutDetectInverse;
	public int getFgIrcutDetectInverse() {
		return fgIrcutDetectInverse;
	}


	public void setFgIrcutDetectInverse(int fgIrcutDetectInverse) {
		this.fgIrcutDetectInverse = fgIrcutDetectInverse;
	}


	int fgDsaCtrlMotor;
	public int getFgDsaCtrlMotor() {
		return fgDsaCtrlMotor;
	}


	public void setFgDsaCtrlMotor(int fgDsaCtrlMotor) {
		this.fgDsaCtrlMotor = fgDsaCtrlMotor;
	}


	/**
	 * These accessors spell the prefix with a lower-case f, unlike the others, so callers must use
	 * getfgNoGlobalDefense and setfgNoGlobalDefense.
	 */
	int fgNoGlobalDefense;
	public int getfgNoGlobalDefense() {
		return fgNoGlobalDefense;
	}


	public void setfgNoGlobalDefense(int fgNoGlobalDefense) {
		this.fgNoGlobalDefense = fgNoGlobalDefense;
	}


	int fgUseDsa;
	public int getFgUseDsa() {
		return fgUseDsa;
	}


	public void setFgUseDsa(int fgUseDsa) {
		this.fgUseDsa = fgUseDsa;
	}


	int fgUartRecvEn;
	public int getFgUartRecvEn() {
		return fgUartRecvEn;
	}


	public void setFgUartRecvEn(int fgUartRecvEn) {
		this.fgUartRecvEn = fgUartRecvEn;
	}


	int fgUserSettingAr0130Type;
	public int getFgUserSettingAr0130Type() {
		return fgUserSettingAr0130Type;
	}


	public void setFgUserSettingAr0130Type(int fgUserSettingAr0130Type) {
		this.fgUserSettingAr0130Type = fgUserSettingAr0130Type;
	}


	int fgCmosResetDirNormal;
	public int getFgCmosResetDirNormal() {
		return fgCmosResetDirNormal;
	}


	public void setFgCmosResetDirNormal(int fgCmosResetDirNormal) {
		this.fgCmosResetDirNormal = fgCmosResetDirNormal;
	}


	int fgSupportZibeeMode;
	public int getFgSupportZibeeMode() {
		return fgSupportZibeeMode;
	}


	public void setFgSupportZibeeMode(int fgSupportZibeeMode) {
		this.fgSupportZibeeMode = fgSupportZibeeMode;
	}


	int fgConnWifiUseNl80211;
	public int getFgConnWifiUseNl80211() {
		return fgConnWifiUseNl80211;
	}


	public void setFgConnWifiUseNl80211(int fgConnWifiUseNl80211) {
		this.fgConnWifiUseNl80211 = fgConnWifiUseNl80211;
	}


	int fgDefaultEncodeModeIsNTSC;
	public int getFgDefaultEncodeModeIsNTSC() {
		return fgDefaultEncodeModeIsNTSC;
	}


	public void setFgDefaultEncodeModeIsNTSC(int fgDefaultEncodeModeIsNTSC) {
		this.fgDefaultEncodeModeIsNTSC = fgDefaultEncodeModeIsNTSC;
	}


	int fgSupportPreset;
	public int getFgSupportPreset() {
		return fgSupportPreset;
	}


	public void setFgSupportPreset(int fgSupportPreset) {
		this.fgSupportPreset = fgSupportPreset;
	}


	/**
	 * Field initializers run before constructor bodies, so the -1 "not set" marker survives only
	 * in constructors that skip SetCapability.
	 */
	int dwSupportMaxChannelNs=-1; 
	int fgSupportApMode=-1; 


		
	// Low byte: max channel count, bit 8: AP mode support
	public void SetCapability(int dwCapability) {
		// The low 8 bits give a range of 0..255. For a word of 0x0110, channels are 0x10 = 16 and
		// AP mode is 1.
		this.setDwSupportMaxChannelNs(dwCapability & 0x000000FF);
		// Masking to a single bit makes sign extension from the arithmetic shift harmless.
		this.setFgSupportApMode((dwCapability>>8) &0x00000001);
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
