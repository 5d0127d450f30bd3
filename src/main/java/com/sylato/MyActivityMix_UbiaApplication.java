/*
 * Holds the one Application instance and the process-wide state that other classes read through
 * static fields. onCreate has to run before those readers: it sets the instance, picks a base
 * folder and creates each storage subfolder under it, then derives versionNameSub. After that it
 * initialises preferences, the database library, the image loader and the notification tags, and
 * last registers a lifecycle counter. The player client is created lazily on the first request and
 * then shared. The node list is a single mutable list handed out by reference.
 */
package com.sylato;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.Player.Core.PlayerClient;
import com.libs.play.Class_0604_MessageInfo;
import com.libs.play.Class_0604_PlayNode;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.ImageLoaderHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.wise.dedian.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application: keeps its instance, makes the app's storage folders and holds the flavour
 * settings and cross-screen flags that the other classes read.
 */
public class MyActivityMix_UbiaApplication extends Application {

	/**
	 * Set in onCreate; getInstance() and get() return null before that.
	 */
	private static MyActivityMix_UbiaApplication instance;

	// base folder, without a trailing "/"
	public static String UPDATE_APPLICATION_SAVE_URL;
	// the folders below end with "/"
	public static String UPDATE_KEEPER_SAVE_URL;
	public static String DATA_LASTSNAPSHOT_URL;
	public static String PHOTO_SAVE_DCIM_URL;
	public static String DATA_ALBUM_SAVE_URL;
	public static String DATA_CATEGORY_SAVE_URL;
	public static String DATA_COLLECTION_ALBUM_URL;
	public static String DATA_SEARCH_HISTORY_SAVE_URL;
	public static String DATA_DOOR_BELL_LOG_URL;
	public static String DATA_DOOR_BELL_IMAGE_URL;
	public static String DATA_FINGER_LOCK_URL;

	// brand code: the last part of the version name
	public static String versionNameSub = "";
	public static boolean isHttpLogin = false;
	public static boolean isTVPlatform = false;
	public static int themeImgColor = 0x1E90FF;
	public static int APP_ICON = R.drawable.image_findmycamera_app_icon;
	public static int DefaultReceiverType = 2;
	public static String messageUID = "";
	public static boolean fromReceiver = false;
	public static boolean add_mycamera = false;
	public static List<DeviceInfo> myDeviceList = new ArrayList<DeviceInfo>();
	// the play nodes of the cameras opened in live view, by node id (the camera's UID)
	private final List<Class_0604_PlayNode> nodeList = new ArrayList<Class_0604_PlayNode>();
	private PlayerClient playerClient;
	// the last alarm list fetched from the cloud
	private ArrayList<Class_0604_MessageInfo> alarmList = new ArrayList<>();

	public void setAlarmList(ArrayList<Class_0604_MessageInfo> alarmList) {
		this.alarmList = alarmList;
	}

	public static MyActivityMix_UbiaApplication getInstance() {
		return instance;
	}

	public static Context get() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// getExternalFilesDir returns null when shared storage is unavailable, so the internal
		// files directory is used instead.
		File base = getExternalFilesDir(null);
		if (base == null) {
			base = getFilesDir();
		}
		// This must be set before the folder() calls, which build their paths on it.
		UPDATE_APPLICATION_SAVE_URL = base.getAbsolutePath();
		UPDATE_KEEPER_SAVE_URL = folder("cache");
		DATA_LASTSNAPSHOT_URL = folder("lastsnapshot");
		PHOTO_SAVE_DCIM_URL = folder("DCIM");
		DATA_ALBUM_SAVE_URL = folder("album");
		DATA_CATEGORY_SAVE_URL = folder("category");
		DATA_COLLECTION_ALBUM_URL = folder("collection");
		DATA_SEARCH_HISTORY_SAVE_URL = folder("searchhistory");
		DATA_DOOR_BELL_LOG_URL = folder("doorbelllog");
		DATA_DOOR_BELL_IMAGE_URL = folder("doorbellimage");
		DATA_FINGER_LOCK_URL = folder("fingerlock");
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// Keeps the text after the last dot, so "2.1.7" gives "7". A name with no dot is kept
			// whole, because lastIndexOf returns -1 and substring starts at 0.
			versionNameSub = versionName.substring(versionName.lastIndexOf('.') + 1);
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.e("UbiaApplication", "no package info " + e);
		}
		// Preferences are initialised before the lifecycle callbacks are registered, since those
		// callbacks write through PreferenceUtil on every activity start and stop.
		PreferenceUtil.getInstance().init(this);
		FlowManager.init(this);
		ImageLoaderHelper.initImageLoader(this);
		NotificationTagManager.getInstance().init(this);
		registerActivityLifecycleCallbacks(new FrontGroundCallbacks());
	}

	// keeps "FRONT_GROUND_ACTIVITY" (read by the push code) true while a screen of the app is started
	private static class FrontGroundCallbacks implements ActivityLifecycleCallbacks {
		/**
		 * Counts activities that are started and not yet stopped; the flag turns false only when
		 * the count drops back to zero.
		 */
		private int started;

		@Override
		public void onActivityStarted(Activity activity) {
			PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", ++started > 0);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", --started > 0);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	public List<Class_0604_PlayNode> getNodeList() {
		return nodeList;
	}

	/**
	 * Synchronized so that two threads asking at the same moment get the same client.
	 */
	public synchronized PlayerClient getPlayerclient() {
		if (playerClient == null) {
			playerClient = new PlayerClient();
		}
		return playerClient;
	}

	/**
	 * Creates the folder and any missing parents under the base folder, keeping an existing
	 * folder. It returns a path with a trailing slash, such as base + "/cache/", so callers can
	 * append file names directly.
	 */
	private static String folder(String name) {
		File f = new File(UPDATE_APPLICATION_SAVE_URL, name);
		f.mkdirs();
		return f.getAbsolutePath() + "/";
	}

	public String getVersionNameSub() {
		return versionNameSub;
	}

	public static boolean isChinaSetting() {
		// True for every Chinese locale whatever the region, because only the language code is
		// compared.
		return Locale.getDefault().getLanguage().equals("zh");
	}
}
