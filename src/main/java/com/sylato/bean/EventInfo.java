/*
 * Holds one recording event from a device, and sorts, formats and resolves it. Each constructor
 * fills a different set of fields. The first sets the channel, times and size, and derives
 * Mp4Time. The second sets the type, start, status, length and size. The third sets only the type,
 * Time and status. compareTo puts the newest start first, getDevice maps the channel to a device
 * entry, and the string methods format the start time and look up the type label.
 */
package com.sylato.bean;

import android.content.Context;

import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class EventInfo implements Serializable, Comparable<EventInfo> {

	// 录像事件类型
	public static final int RECORD_EVENT_TYPE_ALL = 4;// 全部录像,录像查询时，用4 代表全部
	public final static int RECORD_EVENT_TYPE_MOTION = 0;
	public final static int RECORD_EVENT_TYPE_TIMER = 1;
	public final static int RECORD_EVENT_TYPE_ALARM = 2;
	public final static int RECORD_EVENT_TYPE_PRE = 3;
	public final static int RECORD_EVENT_TYPE_PIR = 5;
	public static final int RECORD_EVENT_TYPE_SENSOR = 6;
	public final static int RECORD_EVENT_TYPE_MD = 7;
	public static final int RECORD_EVENT_TYPE_SOUND = 8; // 声音
    public static final int RECORD_EVENT_TYPE_FORCE = 9; // 强拆
    public static final int RECORD_EVENT_TYPE_IO = 10; // io
    public static final int RECORD_EVENT_TYPE_DOORBELL = 11; // 门铃
    public static final int RECORD_EVENT_TYPE_DOORBELL_LOW_POWER = 12; // 门铃电池低电
    public static final int RECORD_EVENT_TYPE_DOORBELL_PLUG_OUT = 13; // 门铃断电
    public static final int RECORD_EVENT_TYPE_NULL = 15; // 无铃声
    public static final int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_SUCCESS = 14; // 键盘开锁，成功
    public static final int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_ERROR = 15; // 键盘开锁，失败
    public static final int RECORD_EVENT_TYPE_FP_OPEN_LOCK_SUCCESS = 16; // 指纹开锁，成功
    public static final int RECORD_EVENT_TYPE_FP_OPEN_LOCK_ERROR = 17; // 指纹开锁，失败
    public static final int RECORD_EVENT_TYPE_FP_STRESS_OPEN_LOCK = 18; // 指纹胁迫开锁

    //录像事件状态
    public final static int EVENT_READED = 1;
	public final static int EVENT_NORECORD = 2;

    /**
     * Stays -1 unless the first constructor sets it; getDevice matches channel entries against
     * this value.
     */
    public int eventSubordinateChannel = -1;
    public int eventType;
    public int eventStartTime;
	public int eventEndTime;
	public int filesize;// 录像文件大小
	
	// 录像事件结构体
	public int Time;
	public int EventStatus;
	public short Mp4Time; // MP4录像长度，单位为秒
	
	public String uid;
	
	public boolean isselect = false;
	/**
	 * A new random value for each instance; the field is not transient, so serialization keeps it.
	 */
	private UUID m_uuid = UUID.randomUUID();
	public EventInfo(int eventchannel, int type, int startTime, int endTime,int size)
	{
		this.eventSubordinateChannel = eventchannel;
		this.eventType = type;
		this.eventStartTime = startTime;
		this.eventEndTime = endTime;
		this.filesize = size;
		// For example, start 1000 and end 1060 give 60; the short cast wraps any difference above
		// 32767.
		this.Mp4Time = (short) (endTime - startTime);
				
	}


	public EventInfo(int type, int startTime, int status, short mp4Time,int size)
	{

		this.eventType = type;
		this.eventStartTime = startTime;
		this.EventStatus = status;
		this.Mp4Time = mp4Time;
		this.filesize = size;
		LogHelper.d("录像文件类型  this.eventType :" + this.eventType + "  this.eventStartTime：" + this.eventStartTime);
	}
	public EventInfo(int type,int time,int status)
	{

		this.eventType = type;
		this.Time = time;
		this.EventStatus = status;
	}
	public DeviceInfo getDevice(String uid){
		DeviceInfo device=null;
		// Uses the uid argument, not the field. It scans the parent's NVR list and returns the
		// first entry whose channel equals eventSubordinateChannel, or null if none does.
		DeviceInfo info=MainCameraFragment.getexistDevice(uid);
		List<DeviceInfo> channelList=info.getNvrList();
		for(int i=0;i<channelList.size();i++){
			if(channelList.get(i).getiChannel()==eventSubordinateChannel){
				device=channelList.get(i);
				break;
			}
		}
			return device;
	}
	public String getUUID(){
		return m_uuid.toString();
	}
	@Override
	public int compareTo(EventInfo another) {
		// Sorts in descending order: this start 200 against another's 100 gives 100, so the method
		// returns -1 and this event sorts first; equal starts return 0.
		int value=this.eventStartTime-another.eventStartTime;
		if(value>=1){
			return -1;
		}else if(value<0){
			return 1;
		}
		return 0;
	}

	public String getLocalTimeDownLoadShowFormat() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		// Multiplies seconds by 1000L so the product is a long. The Calendar's zone does not
		// change the instant; the formatter prints it in the device's default zone, so start 0
		// prints 19700101000000 when that zone is UTC.
		calendar.setTimeInMillis(eventStartTime * 1000L);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// 默认时区
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(calendar.getTime());
	}

	public String getEventString(Context context,int eventType) {
		// The label comes from the eventType argument, not from this event's field.
		return MessageUtils.getMessageType(context, eventType, "");
	}
}
