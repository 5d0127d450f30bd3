/*
 * Decodes a 12-byte device log entry into date, time, type, channel and zone. It also holds a
 * display date and a message, which callers set afterwards.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.StringUtils;

public class HaichDeviceLogBean {
 
 private short currentYear;   
 private byte currentMonth;  
 private byte currentDay;     
 private byte hour;           
 private byte min;           
 private byte sec;             
 
 private String dayString;
 private String msg;
 
 short type;
 byte chn;         // channel (0 ~ 3)
 byte zone;        // sub zone (0 ~ 3)

 
 
 public final static int size = 12;
  public HaichDeviceLogBean() {}
  
  public HaichDeviceLogBean(byte[] data){
	  // Layout: year as a little-endian short at 0, then month, day, hour, minute and second at
	  // 2..6. Byte 7 is not read. Type is a little-endian short at 8, channel is at 10 and zone at
	  // 11, so data needs at least 12 bytes.
	  this.currentYear = Packet.byteArrayToShort_Little(data, 0);
	  this.currentMonth=data[2];
	  this.currentDay=data[3];
	  this.hour=data[4];
	  this.min=data[5];
	  this.sec=data[6];

	  this.type=Packet.byteArrayToShort_Little(data, 8);
	  this.chn=data[10];
	  this.zone=data[11];
  }

public String getShowDateString() {
	return dayString;
}

public void setDayString(String dayString) {
	this.dayString = dayString;
}

public String getMsg() {
	return msg;
}

public void setMsg(String msg) {
	this.msg = msg;
}


/**
 * Removes literal null markers from device text; a message empty after that shows the default
 * label.
 */
public String getShowString(){
	if(!StringUtils.isEmpty(msg)){
		// "(null)" is removed before "null", so "Door(null)" becomes "Door" and not "Door()". The
		// cleaned text is stored back into msg.
		msg=msg.replace("(null)", "");
		msg=msg.replace("null", "");
		return StringUtils.isEmpty(msg) ? "自定义" : msg;
	}else{
		return "自定义";
	}
}

public short getType() {
	return type;
}

public void setType(short type) {
	this.type = type;
}
  
  
 
 
}
