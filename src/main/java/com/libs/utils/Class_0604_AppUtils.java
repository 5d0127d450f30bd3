package com.libs.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/** App helpers: the system language and this phone's id. */
public class Class_0604_AppUtils {
	private static final String DEVICE_UUID = "DEVICE_UUID";

	/** Whether the system language is Chinese. */
	public static boolean isZh(Context context) {
		// Only the first locale in the list counts, so a phone with Chinese as its second language
		// reads as not Chinese.
		Locale locale = context.getResources().getConfiguration().getLocales().get(0);
		return "zh".equals(locale.getLanguage());
	}

	/** The phone's Android id, or an id made once and kept when it has none. */
	public static String getDeviceUUID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = Class_0604_SpUtil.getString(context, DEVICE_UUID, "");
			if (TextUtils.isEmpty(id)) {
				// The made id is kept in the libs settings under DEVICE_UUID, so it stays the same
				// across launches until the app data is cleared.
				id = UUID.randomUUID().toString();
				Class_0604_SpUtil.putValue(context, DEVICE_UUID, id);
			}
		}
		return id;
	}
}
