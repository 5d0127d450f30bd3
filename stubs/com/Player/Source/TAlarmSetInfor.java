package com.Player.Source;

import com.Player.web.response.DevAlarmInfo;
import com.Player.web.response.NotifyStateInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the camera SDK's alarm settings record, made from the cloud's reply for one device. */
public class TAlarmSetInfor {
	public String dev_id;
	public int[] alarm_events;
	public List<NotifyStateInfo> notifies = new ArrayList<>();

	public static TAlarmSetInfor toTAlarmSetInfor(DevAlarmInfo info) {
		TAlarmSetInfor set = new TAlarmSetInfor();
		set.dev_id = info.dev_id;
		set.alarm_events = info.alarm_events;
		if (info.notifies != null) {
			set.notifies.addAll(Arrays.asList(info.notifies));
		}
		return set;
	}
}
