/*
 * Holds one user entry of a smart-home device, built either from strings or from a 68-byte record.
 * The single-array constructor reads a 64-byte name. The overload that also takes a boolean reads
 * a 32-byte name and a 32-byte key. Both byte constructors then take enable, manager, list index
 * and login count from bytes 64 to 67. The remaining members are plain accessors, and the static
 * isLog switch decides whether the constructors log.
 */
package com.sylato.bean;

import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;

/**
*  智能家居设备的用户信息
* */

public class SmartHomeUserInfo implements Serializable {

	/**
	 * 64 plus 4 trailing bytes, equal to 32 + 32 + 4 in the name-and-key layout; both byte
	 * constructors reject shorter buffers.
	 */
	public static final int SmartHomeUserInfoSize = 68; 
	
	
	private static final long serialVersionUID = 1L;
	private int saveInListIndex;
	private String cUserName;
	/**
	 * Stays null when the object is built by the single-array constructor, which does not read a
	 * key.
	 */
	private String cUserKey; // 密码
	private int bValid; // 用户是否有效
	private int bEnable;
	
	private int bManager;
	private int bLoginNums;
	
	/**
	 * Allocated per instance, so in the name-and-key layout only the first 32 bytes are filled and
	 * the rest stay zero.
	 */
	private byte[] cUserNamebyteA = new byte[64];
	private byte[] cUserKeybyteA = new byte[32]; 

		
	/**
	 * Static and public, so toggling it changes logging for every instance created afterwards; the
	 * four-argument constructor does not log at all.
	 */
	public static boolean isLog = true;
	
	public SmartHomeUserInfo(String user,String key){
		this.cUserName = user;
		this.cUserKey = key;
		
		if (isLog) {
			// saveInListIndex, bValid, bEnable and bManager are still zero at this point, because
			// this constructor does not set them.
			LogHelper.d(this.getClass().getSimpleName(), "初始化用户信息：cUserInfo:" 
					+ "  saveInListIndex ="+ saveInListIndex + "  cUserName=" + user 
					+ "   bValid:"+ bValid  
					+ "  bEnable:"+ bEnable + "  bManager:" + bManager);
		}
	} 

	public SmartHomeUserInfo(String user,String key,int bEnable,int bLoginNum){
		this.cUserName = user;
		this.cUserKey = key;
		this.bEnable = bEnable;
		this.bLoginNums = bLoginNum;
	}
	
	public SmartHomeUserInfo(String user,String key,int bValid,int bEnable,int bManager){
		this.cUserName = user;
		this.cUserKey = key;
		this.bValid = bValid;
		this.bEnable = bEnable;
		this.bManager = bManager;
		
		if (isLog) {
			LogHelper.d(this.getClass().getSimpleName(), "初始化用户信息：cUserInfo:" 
					+ "  saveInListIndex ="+ saveInListIndex + "  cUserName=" + user 
					+ "   bValid:"+ bValid  
					+ "  bEnable:"+ bEnable + "  bManager:" + bManager);
		}
	}

	
	public SmartHomeUserInfo(byte[] buffer){
		// A short buffer leaves the object with a null name and key and zero flags instead of
		// throwing.
		if(buffer.length<SmartHomeUserInfoSize){
			return;
		}
		System.arraycopy(buffer, 0, cUserNamebyteA, 0, 64); 
		// If decoding fails, the exception is printed and cUserName stays null; the byte fields
		// below are still read.
		try {
			 cUserName = StringUtils.getStringFromByte(cUserNamebyteA);
			 
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each byte widens with its sign, so a stored 0xFF becomes -1 and any value from 0x80
		// upward is negative.
		bEnable = buffer[64];
		bManager = buffer[65];
		saveInListIndex = buffer[66];//index                         
		bLoginNums = buffer[67]; 	
		
		if (isLog) {
			LogHelper.d(this.getClass().getSimpleName(), "字节构造用户：cUserInfo:" 
					+ "  saveInListIndex ="+ saveInListIndex + "  cUserName=" + cUserName 
					+ "  bEnable:"+ bEnable + "  bManager:" +
					bManager + "  bLoginNums = "+ bLoginNums);
		}
		
	}
	
	
	public SmartHomeUserInfo(byte[] buffer,boolean nickname){
		if(buffer.length<SmartHomeUserInfoSize){
			return;
		}
		System.arraycopy(buffer, 0, cUserNamebyteA, 0, 32); 
		System.arraycopy(buffer, 32, cUserKeybyteA, 0, 32);
		try {
			 cUserName = StringUtils.getStringFromByte(cUserNamebyteA);
			 cUserKey = StringUtils.getStringFromByte(cUserKeybyteA);
			 
		} catch (Exception e) {
			e.printStackTrace();
		}

		bEnable = buffer[64];
		bManager = buffer[65];
		saveInListIndex = buffer[66];//index            
		bLoginNums = buffer[67]; 	
		
		if (isLog) {
			LogHelper.d(this.getClass().getSimpleName(), "字节构造用户：cUserInfo:" 
					+ "  saveInListIndex ="+ saveInListIndex + "  cUserName=" + cUserName 
					+ "  bEnable:"+ bEnable + "  bManager:" +
					bManager + "  bLoginNums = "+ bLoginNums);
		}
		
	}
	
	public int getSaveInListIndex() {
		return saveInListIndex;
	}

	public void setSaveInListIndex(int saveInListIndex) {
		this.saveInListIndex = saveInListIndex;
	}

	public String getcUserName() {
		return cUserName;
	}
	public void setcUserName(String cUserName) {
		this.cUserName = cUserName;
	}
	public String getcUserKey() {
		return cUserKey;
	}
	public void setcUserKey(String cUserKey) {
		this.cUserKey = cUserKey;
	}
	public int getbValid() {
		return bValid;
	}
	public void setbValid(int bValid) {
		this.bValid = bValid;
	}
	public int getbEnable() {
		return bEnable;
	}
	public void setbEnable(int bEnable) {
		this.bEnable = bEnable;
	}
	public int getbManager() {
		return bManager;
	}
	public void setbManager(int bManager) {
		this.bManager = bManager;
	}
	public int getbLoginNums() {
		return bLoginNums;
	}
	public void setbLoginNums(int bLoginNums) {
		this.bLoginNums = bLoginNums;
	}
	
	
	
	
}
