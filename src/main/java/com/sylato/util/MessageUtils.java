package com.sylato.util;

import android.content.Context;

import com.sylato.bean.EventInfo;
import com.wise.dedian.R;

/**
 * Texts for the device event types.
 */
public class MessageUtils {

	// the label of an event type (EventInfo.RECORD_EVENT_TYPE_*)
	public static String getMessageType(Context context, int eventType, String extra) {
		int res;
		switch (eventType) {
		case EventInfo.RECORD_EVENT_TYPE_MOTION:
		case EventInfo.RECORD_EVENT_TYPE_MD:
			res = R.string.MyCameraStringMix_YiDongZhenCe;
			break;
		case EventInfo.RECORD_EVENT_TYPE_PIR:
			res = R.string.MyCameraStringMix_HongWaiBaoJing;
			break;
		case EventInfo.RECORD_EVENT_TYPE_DOORBELL:
		case 50: // a door-bell press, as a push message gives it
			res = R.string.MyCameraStringMix_MenLingTuiSong;
			break;
		case EventInfo.RECORD_EVENT_TYPE_DOORBELL_LOW_POWER:
			res = R.string.MyCameraStringMix_DiDianBaoJing;
			break;
		case EventInfo.RECORD_EVENT_TYPE_DOORBELL_PLUG_OUT:
			res = R.string.MyCameraStringMix_SheBeiBaChuBaoJing;
			break;
		case EventInfo.RECORD_EVENT_TYPE_FP_OPEN_LOCK_SUCCESS:
			res = R.string.MyCameraStringMix_ZhiWenKaiSuo;
			break;
		default:
			res = R.string.MyCameraStringMix_WeiZhi2;
		}
		return context.getString(res) + extra;
	}
}
