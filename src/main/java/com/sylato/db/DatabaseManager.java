/*
 * Stores the app's camera list and related records in a local SQLite database, and clears
 * per-device preference entries when devices are added or removed. Callers get the single instance
 * through getInstance, which also builds the static DatabaseHelper that every method uses. Each
 * write method opens the helper's writable handle, changes rows of the device, search history,
 * snapshot or remove-list table, and most close the handle afterwards. Device rows are matched by
 * dev_uid, and some UIDs are lowercased before they are stored or matched. DatabaseHelper creates
 * the schema on first install and, in onUpgrade, adds the columns each older schema version lacks.
 */
package com.sylato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

public class DatabaseManager {

 
	/**
	 * Mutable static values shared across the app; nothing in this class reads or writes them.
	 */
	public static String s_GCM_IMEI = "";
	public static String s_GCM_token;
	public static int n_mainActivity_Status = 0;
	/**
	 * These table names are also built into DatabaseHelper's CREATE, DROP and ALTER strings, so
	 * renaming one renames the table on new installs only.
	 */
	public final static String TABLE_DEVICE = "device";
	public final static String TABLE_SEARCH_HISTORY = "search_history";
	public final static String TABLE_SNAPSHOT = "snapshot";
	public final static String TABLE_REMOVE_LIST="remove_list";
	// GCM push notification settings
		public final static String s_GCM_sender = "YOUR_GCM_SENDER_ID";
		public final static String s_Package_name = "com.tutk.p2pcamlive.2(Android)";
		public final static String s_GCM_SYNC_PHP_URL = "http://push.iotcplatform.com/apns/sync.php";   
		public final static String s_GCM_PHP_URL = "http://push.iotcplatform.com/apns/apns.php" ; 
	/**
	 * Static and created only in getInstance or updateCameraCapabilityInfo; every instance method
	 * reads it without a null check except updateCameraCapabilityInfo.
	 */
	private static DatabaseHelper mDbHelper;
	
	public static DatabaseManager manager = null;

	/**
	 * Lazily creates the singleton and its helper together under the class lock, so two threads
	 * calling this at once still get one manager and one helper. The helper is built from the
	 * application object, not from an activity.
	 */
	public static DatabaseManager getInstance() {
		synchronized (DatabaseManager.class) {
			if (manager == null) {
				manager = new DatabaseManager();
				mDbHelper = new DatabaseHelper(MyActivityMix_UbiaApplication.getInstance());
			}
		}

		return manager;
	}

	/**
	 * Decodes at half size because getBitmapOptions(2) sets inSampleSize to 2. For example, a
	 * 640x480 image comes back as 320x240.
	 */
	public static Bitmap getBitmapFromByteArray(byte[] byteArray) {
		return BitmapFactory.decodeStream(
				new ByteArrayInputStream(byteArray), null,
				getBitmapOptions(2));
	}

	/**
	 * Builds the shared decode options. inNativeAlloc is set by reflection because it is looked up
	 * by name at runtime. When the field is absent or not accessible, the exception is only
	 * printed and the options are returned without it.
	 */
	public static BitmapFactory.Options getBitmapOptions(int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = inSampleSize;

		try {
			Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
			field.setBoolean(options, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return options;
	}

	/**
	 * Returns null for a null or recycled bitmap, so callers such as updateDeviceSnapshotByUID
	 * then write null into the column. PNG is lossless, so the quality argument of 0 does not
	 * reduce the image.
	 */
	public static byte[] getByteArrayFromBitmap(Bitmap bmp) {
		byte[] byteArray = null;

		if ((bmp != null) && !bmp.isRecycled()) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 0, os);
			byteArray = os.toByteArray();
		}

		return byteArray;
	}

	/**
	 * Inserts a device row and returns its row id. The capability columns start at -1 here, while
	 * the other overloads start them at 0. dev_uid has no UNIQUE constraint in the schema, so
	 * adding the same UID twice creates two rows. insertOrThrow throws on a database error instead
	 * of returning -1.
	 */
	public synchronized long addDevice(String dev_nickname, String dev_uid, String dev_name, String dev_pwd, String view_acc, String view_pwd, int event_notification, int adddeviceTime, int is_harassment, int is_pushoff, int pushoff_device_time) {

		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		//添加女UID和男UID需要区分处理
		if(UIFuntionUtil.isHUASHIUID(dev_uid)){
			dev_uid = dev_uid.toLowerCase();
		}
		
		values.put("dev_nickname", dev_nickname);
		values.put("dev_uid", dev_uid);
		values.put("dev_name", dev_name);
		values.put("dev_pwd", dev_pwd);
		values.put("view_acc", view_acc);
		values.put("view_pwd", view_pwd);
		values.put("event_notification", event_notification);
		values.put("adddevice_time", adddeviceTime);
		values.put("is_harassment", is_harassment);
		values.put("is_pushoff", is_pushoff);
		values.put("pushoff_device_time", pushoff_device_time);
		values.put("capability100",-1);
		values.put("capability106",-1);
		long id = dbDevice.insertOrThrow(TABLE_DEVICE, null, values);

		// Runs after the insert and uses the possibly lowercased UID, so cached preference entries
		// stored under that exact key are cleared for the new device.
		removePreferenceData(dev_uid);
		return id;
	}
	/**
	 * Writes is_harassment as 1 whatever is_harassment argument is passed. The manager argument is
	 * stored in the manager column as given.
	 */
	public synchronized long addDevice(String dev_nickname, String dev_uid, String dev_name, String dev_pwd, String view_acc, String view_pwd, int event_notification, int camera_channel, int is_harassment,  int maxChannel, int fgSupportApMode , int onePageShowNvrSum, int is_nvrhost,int putmode ,int vrmode, int manager) {
		LogHelper.e("addDevice", "addDevice  Activity"  + MainCameraFragment.getRunningActivityName("123"));
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		//添加女UID和男UID需要区分处理
		if(UIFuntionUtil.isHUASHIUID(dev_uid)){
			dev_uid = dev_uid.toLowerCase();
		}
		
		values.put("dev_nickname", dev_nickname);
		values.put("dev_uid", dev_uid);
		values.put("dev_name", dev_name);
		values.put("dev_pwd", dev_pwd);
		values.put("view_acc", view_acc);
		values.put("view_pwd", view_pwd);
		values.put("event_notification", event_notification);
		values.put("camera_channel", camera_channel);
		values.put("is_harassment", 1);
		values.put("maxChannel", maxChannel);
		values.put("fgSupportApMode", fgSupportApMode);
		values.put("onePageShowNvrSum", onePageShowNvrSum);
		values.put("is_nvrhost", is_nvrhost);
		values.put("putmode", putmode);
		values.put("vrmode", vrmode);
		values.put("capability100",0);
		values.put("capability106",0);
		values.put("manager", manager);
		
		long id = dbDevice.insertOrThrow(TABLE_DEVICE, null, values);

		removePreferenceData(dev_uid);
		return id;
	}
	
	//**添加一个方法区分添加设备的方式
	public synchronized long addDevice(String dev_nickname, String dev_uid, String dev_name, String dev_pwd, String view_acc, String view_pwd, int event_notification, int camera_channel, int is_harassment,  int maxChannel, int fgSupportApMode , int onePageShowNvrSum, int is_nvrhost,int putmode ,int vrmode, int addDeviceWay , String hotDotName , String hotDotPassWord) {
		// Returns -1 without touching the database while MyActivityMix_UbiaApplication.isHttpLogin
		// is true. Otherwise it behaves like the other overloads, except that it stores the add
		// method and, for that method only, the hotspot credentials.
		LogHelper.e("addDevice", "addDevice  dev_uid:"  + dev_uid);
		if(MyActivityMix_UbiaApplication.isHttpLogin == true)
			return -1;
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		//添加女UID和男UID需要区分处理
		if(UIFuntionUtil.isHUASHIUID(dev_uid)){
			dev_uid = dev_uid.toLowerCase(); 
		}
		
		values.put("dev_nickname", dev_nickname);
		values.put("dev_uid", dev_uid);
		values.put("dev_name", dev_name);
		values.put("dev_pwd", dev_pwd);
		values.put("view_acc", view_acc);
		values.put("view_pwd", view_pwd);
		values.put("event_notification", event_notification);
		values.put("camera_channel", camera_channel);
		values.put("is_harassment", 1);
		values.put("maxChannel", maxChannel);
		values.put("fgSupportApMode", fgSupportApMode);
		// onePageShowNvrSum is always 4 and the manager column is always 1. The addDeviceWay
		// column's text affinity keeps the number as text.
		values.put("onePageShowNvrSum", 4);
		values.put("is_nvrhost", is_nvrhost);
		values.put("putmode", putmode);
		values.put("vrmode", vrmode);
		values.put("manager", 1);
		values.put("capability100",0);
		values.put("capability106",0);
		values.put("addDeviceWay", addDeviceWay);
		
		// 246: the device was added through its hotspot
		if( addDeviceWay == 246) {
			values.put("hotDotName", hotDotName);
			values.put("hotDotPassWord", hotDotPassWord);
		}
		
		// When addDeviceWay is anything other than 246, hotDotName and hotDotPassWord are left
		// NULL in the new row.
		long id = dbDevice.insertOrThrow(TABLE_DEVICE, null, values);

		removePreferenceData(dev_uid);
		return id;
		
	}
  
     /**
      * The update has no WHERE clause, so every device row gets the same page size. The returned
      * value is the number of rows changed.
      */
     public synchronized long updateOnePageShowNvrSum(int pageSum) {
    		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();
    		ContentValues values = new ContentValues();
    		values.put("onePageShowNvrSum", pageSum);
    		long id = dbDevice.update(TABLE_DEVICE, values, null, null);
    		dbDevice.close();
    		return id;
    	}
	
	/**
	 * Search history rows are linked to a device only through dev_uid, and removeDeviceByUID
	 * deletes them by that value.
	 */
	public synchronized long addSearchHistory(String dev_uid, int search_event_type, long search_start_time, long search_stop_time) {
		SQLiteDatabase dbHistory = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("dev_uid", dev_uid);
		values.put("search_event_type", search_event_type);
		values.put("search_start_time", search_start_time);
		values.put("search_stop_time", search_stop_time);

		long id = dbHistory.insertOrThrow(TABLE_SEARCH_HISTORY, null, values);
		dbHistory.close();
		return id;
	}
	
	/**
	 * Stores the UID upper-cased. removeSnapshotByUID compares dev_uid with "=", which is
	 * case-sensitive for these text columns, so that it finds rows stored here only when it is
	 * given the upper-case form.
	 */
	public synchronized long addSnapshot(String dev_uid, String file_path, long time) {
		SQLiteDatabase dbSnapshot = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("dev_uid", dev_uid.toUpperCase());
		values.put("file_path", file_path);
		values.put("time", time);

		long id = dbSnapshot.insertOrThrow(TABLE_SNAPSHOT, null, values);
		dbSnapshot.close();
		return id;
	}
	
	/**
	 * uid is the PRIMARY KEY of remove_list, so adding a UID that is already listed makes
	 * insertOrThrow throw.
	 */
	public synchronized long add_remove_list(String uid) { 
		SQLiteDatabase dbRemoveList = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", uid);		 
		long id = dbRemoveList.insertOrThrow(TABLE_REMOVE_LIST, null, values);
		dbRemoveList.close();
		return id;
	}
	
	public synchronized void delete_remove_list(String uid) {
		SQLiteDatabase dbRemoveList = mDbHelper.getWritableDatabase();
		dbRemoveList.delete(TABLE_REMOVE_LIST, "uid = ?", new String[] { String.valueOf(uid) });
		dbRemoveList.close();
	}
	
	/**
	 * Clears the cached per-device preference entries. Some keys put the UID before a fixed name
	 * and some after it, so each key must be written in the same order used where it is stored.
	 */
	private synchronized void removePreferenceData(String camera_uid) {
		PreferenceUtil.getInstance().remove("IS_LOGIN_SUCCESS" + camera_uid);
		PreferenceUtil.getInstance().remove("IS_LOGIN_OSSFIRSTTIME_SUCCESS" + camera_uid);
		PreferenceUtil.getInstance().remove("DEVICE_MODE_STR" + camera_uid);
		PreferenceUtil.getInstance().remove(camera_uid + "DEVICE_ADVANCE_DATAINFO");
		PreferenceUtil.getInstance().remove(camera_uid + "DEVICE_ADVANCE_DATA");
		PreferenceUtil.getInstance().remove("PPPP_STATUS_UNAUTH_COUNT" + camera_uid);
		PreferenceUtil.getInstance().remove(camera_uid + "isLowPowerDevice");
		PreferenceUtil.getInstance().remove("IOTYPE_USER_IPCAM_CMD_LOGIN_PUSH_KEY_RESP" + camera_uid);
	}
	
	/**
	 * Hands out the helper's database. Most write methods here close the handle when they finish,
	 * and the helper opens it again on the next get call.
	 */
	public SQLiteDatabase getReadableDatabase() {
		return mDbHelper.getReadableDatabase();
	}
	
	public DatabaseHelper getDbHelper() {
		return mDbHelper;
	}

	/**
	 * Returns only the number of device rows deleted. Matching search history rows, the
	 * notification tag and the cached preferences for the UID are removed as well. The UID is
	 * matched exactly as passed, without the lowercasing that addDevice applies.
	 */
	public synchronized int removeDeviceByUID(String dev_uid) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

		int result = dbDevice.delete(TABLE_DEVICE, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
		dbDevice.close();

		dbDevice = mDbHelper.getWritableDatabase();
		dbDevice.delete(TABLE_SEARCH_HISTORY, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
		dbDevice.close();

		NotificationTagManager.getInstance().removeTag(dev_uid);

		removePreferenceData(dev_uid);
		PreferenceUtil.getInstance().remove("IOTYPE_USER_IPCAM_CMD_LOGIN_PUSH_KEY_RESP" + dev_uid);

		return result;
	}

	/**
	 * Deletes the snapshot rows and then the cached last-snapshot file. For UID "X1" the file is
	 * DATA_LASTSNAPSHOT_URL + "X1/X1.jpg", and a missing file is simply skipped.
	 */
	public synchronized void removeSnapshotByUID(String dev_uid) {
		SQLiteDatabase dbSnapshot = mDbHelper.getWritableDatabase();
		dbSnapshot.delete(TABLE_SNAPSHOT, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
		dbSnapshot.close();

		removePreferenceData(dev_uid);

		
		if (isSDCardValid()) {
			File file = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL + dev_uid+"/"+ dev_uid + ".jpg");
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Stored as 1 or 0 because SQLite has no boolean type.
	 */
	public synchronized void updateDeviceAskFormatSDCardByUID(String dev_uid, boolean askFormatSDCard) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("ask_format_sdcard", askFormatSDCard ? 1 : 0);
		dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
		dbDevice.close();
	}

	public synchronized void updateDeviceChannelByUID(String dev_uid, int channel_value) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("camera_channel", channel_value);
		dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
		dbDevice.close();
	}

	/**
	 * Writes both values in one UPDATE, so the two columns stay consistent for the matching rows.
	 */
	public synchronized void updateDeviceMaxNsAndApModeByUid(String dev_uid, int maxChannel, int fgSupportApMode) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

		//设置目标值
		ContentValues values = new ContentValues();
		values.put("maxChannel", maxChannel);
		values.put("fgSupportApMode", fgSupportApMode);
		dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
		
		dbDevice.close();
	}

	/**
	 * Unlike addDevice, this writes the hotspot name and password whatever the add method is,
	 * including null values.
	 */
	public synchronized void updateDeviceAddWayByUid(String dev_uid, int addDeviceWay, String hotDotName, String hotDotPassWord) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("addDeviceWay", addDeviceWay);
		values.put("hotDotName", hotDotName);
		values.put("hotDotPassWord", hotDotPassWord);
		dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
		dbDevice.close();
	}

	/**
	 * A null or recycled bitmap makes getByteArrayFromBitmap return null, which clears the stored
	 * snapshot.
	 */
	public synchronized void updateDeviceSnapshotByUID(String dev_uid, Bitmap bmp_snapshot) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("snapshot", DatabaseManager.getByteArrayFromBitmap(bmp_snapshot));
		dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
		dbDevice.close();
	}

	public synchronized void updateDeviceSnapshotByUID(String dev_uid, byte snapshot[]) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("snapshot", snapshot);
		dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
		dbDevice.close();
	}

	/**
	 * When no helper exists yet, this call only creates one from the application context. The
	 * capability values are then not written until the next call.
	 */
	public synchronized void updateCameraCapabilityInfo(String dev_uid, int capa_100 ,int capa_106) {
		
		if(mDbHelper!=null)
		{
			SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("capability100", capa_100);
			values.put("capability106", capa_106);
			dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(dev_uid) });
			dbDevice.close();
		}else
		{
			mDbHelper = new DatabaseHelper(MyActivityMix_UbiaApplication.getInstance().getApplicationContext());
		}
		
		
	}

	/**
	 * Rewrites dev_uid on the matching rows. Both UIDs go through the same lowercasing as
	 * addDevice so that the old value matches what was stored and the new value is stored in the
	 * same form.
	 */
	public synchronized void updateUID(String modify_dev_uid, String new_dev_uid) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

		//添加女UID和男UID需要区分处理
		if(UIFuntionUtil.isHUASHIUID(new_dev_uid)){
			new_dev_uid = new_dev_uid.toLowerCase(); 
		}
		if(UIFuntionUtil.isHUASHIUID(modify_dev_uid)){
			modify_dev_uid = modify_dev_uid.toLowerCase();
		}
		ContentValues values = new ContentValues();
		values.put("dev_uid", new_dev_uid);
		dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(modify_dev_uid) });
	}

	/**
	 * Rows are matched by UID, not by modify_id. The same values are applied twice: first to rows
	 * whose dev_uid equals the given UID and then to rows that hold its upper-case form. For input
	 * "Abc1", a row stored as "ABC1" is also updated and its dev_uid becomes "Abc1". Only the
	 * second update's row count is logged.
	 */
	public synchronized void updateDeviceInfoByDBID(long modify_id, String modify_dev_uid, String modify_dev_nickname, String modify_dev_name, String modify_dev_pwd, String modify_view_acc,
			String modify_view_pwd, int modify_event_notification, int camera_channel, boolean camera_public) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();
 		
		//添加女UID和男UID需要区分处理
		if(UIFuntionUtil.isHUASHIUID(modify_dev_uid)){
			modify_dev_uid = modify_dev_uid.toLowerCase(); 
		}
		ContentValues values = new ContentValues();
		values.put("dev_uid", modify_dev_uid); 
		values.put("dev_nickname", modify_dev_nickname);
		values.put("dev_name", modify_dev_name);
		values.put("dev_pwd", modify_dev_pwd);
		values.put("view_acc", modify_view_acc);
		values.put("view_pwd", modify_view_pwd);
		values.put("event_notification", modify_event_notification);
		values.put("camera_channel", camera_channel);
		values.put("camera_public", camera_public ? 1 : 0);
		dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(modify_dev_uid) });

		int upperRows = dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { modify_dev_uid.toUpperCase() });
		LogHelper.d("updateDeviceInfoByDBID   dev_nickname :" + modify_dev_nickname + "  ret :" + upperRows);
		dbDevice.close();
	}
	
	/**
	 * The viewer account and password are set to the same values as the device name and password,
	 * so the two pairs stay equal in the stored row.
	 */
	public synchronized void updateDeviceInfoUser(long modify_id, String modify_dev_uid, String modify_dev_name, String modify_dev_pwd) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();
 		
		//添加女UID和男UID需要区分处理
		if(UIFuntionUtil.isHUASHIUID(modify_dev_uid)){
			modify_dev_uid = modify_dev_uid.toLowerCase(); 
		}
		ContentValues values = new ContentValues();
		values.put("dev_name", modify_dev_name);
		values.put("dev_pwd", modify_dev_pwd);
		values.put("view_acc", modify_dev_name);
		values.put("view_pwd", modify_dev_pwd); 
			dbDevice.update(TABLE_DEVICE, values, "dev_uid= ?", new String[] { String.valueOf(modify_dev_uid) });

		
		dbDevice.close();
	}
	
	/**
	 * The same password goes into both dev_pwd and view_pwd, and the nickname is the only other
	 * column changed.
	 */
	public synchronized void updateLocalDeviceInfo(String modify_dev_uid, String modify_dev_nickname,  String modify_dev_pwd) {
		SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

		//添加女UID和男UID需要区分处理
		if(UIFuntionUtil.isHUASHIUID(modify_dev_uid)){
			modify_dev_uid = modify_dev_uid.toLowerCase(); 
		}
		ContentValues values = new ContentValues(); 
		values.put("dev_nickname", modify_dev_nickname);
 
		values.put("dev_pwd", modify_dev_pwd);
		values.put("view_pwd", modify_dev_pwd);
		
		
		dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(modify_dev_uid) });
		
		dbDevice.close(); 
	}

	  /**
	   * Returns the number of rows changed, which is 0 when no device has this UID.
	   */
	  public synchronized int updateDeviceInfoOnePageNum( int modify_dev_onePageShowNvrSum , String modify_dev_uid) {
			SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

			//添加女UID和男UID需要区分处理
			if(UIFuntionUtil.isHUASHIUID(modify_dev_uid)){
				modify_dev_uid = modify_dev_uid.toLowerCase(); 
			}
			ContentValues values = new ContentValues();
 			values.put("onePageShowNvrSum", modify_dev_onePageShowNvrSum);
			int rows =dbDevice.update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { String.valueOf(modify_dev_uid) });			
			dbDevice.close();
			  Log.i("df", rows+"===");
			  return rows;
		}
	 
	  /**
	   * The UID is used as passed, with no lowercasing. Any exception is printed and swallowed, so
	   * the caller cannot tell whether the write happened. If setTransactionSuccessful is not
	   * reached, endTransaction rolls the change back.
	   */
	  public synchronized void updateIsHarassment(String modify_dev_uid, int is_harassment) {
			SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();

			try {   
				dbDevice.beginTransaction();
				dbDevice.execSQL("update " + TABLE_DEVICE + " set is_harassment=? where dev_uid=?", new Object[] { is_harassment, modify_dev_uid });
				dbDevice.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbDevice.endTransaction();
				dbDevice.close(); 
			}
		}
	  
	  /**
	   * A null or empty UID returns before any SQL runs. Otherwise this uses the same transaction
	   * and error handling as updateIsHarassment.
	   */
	  public synchronized void updatePutmode(String dev_uid, int putmode) { 
		  SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();
		  if(dev_uid == null || dev_uid.equalsIgnoreCase(""))
			  return;
		  try {   
			  dbDevice.beginTransaction();
			  dbDevice.execSQL("update " + TABLE_DEVICE + " set putmode=? where dev_uid=?", new Object[] { putmode, dev_uid });
			  dbDevice.setTransactionSuccessful();
		  } catch (Exception e) {
			  e.printStackTrace();
		  } finally {
			  dbDevice.endTransaction();
			  dbDevice.close(); 
		  }
	  }
	  
	  /**
	   * Behaves like updatePutmode but sets the vrmode column.
	   */
	  public synchronized void updateVrmode(String dev_uid, int vrmode) { 
		  SQLiteDatabase dbDevice = mDbHelper.getWritableDatabase();
		  if(dev_uid == null || dev_uid.equalsIgnoreCase(""))
			  return;
		  try {   
			  dbDevice.beginTransaction();
			  dbDevice.execSQL("update " + TABLE_DEVICE + " set vrmode=? where dev_uid=?", new Object[] { vrmode, dev_uid });
			  dbDevice.setTransactionSuccessful();
		  } catch (Exception e) {
			  e.printStackTrace();
		  } finally {
			  dbDevice.endTransaction();
			  dbDevice.close(); 
		  }
	  }

	private static boolean isSDCardValid() {
		return true;
	}
	/**
	 * Owns the database file and schema. onCreate builds all four tables on first install. onOpen
	 * makes sure the device table exists each time the file is opened. onUpgrade adds the columns
	 * an older schema version lacks. Raising DB_VERSION is what makes the framework call onUpgrade
	 * on existing installs.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		private final static String DB_FILE = "UBIAcamViewer.db";
		private final static int DB_VERSION = 25;

		/**
		 * The device table's full current schema. onUpgrade adds the hotspot and addDeviceWay
		 * columns as VARCHAR(80), but SQLite ignores the length, so both forms have text affinity.
		 */
		private final static String SQLCMD_CREATE_TABLE_DEVICE = "CREATE TABLE  IF NOT EXISTS " + TABLE_DEVICE + "(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "dev_nickname\t\t\t"
				+ "NVARCHAR(130) NULL, " + "dev_uid\t\t\t\tVARCHAR(40) NULL   , " +
				"dev_name\t\t\t\tVARCHAR(40) NULL, " + "dev_pwd\t\t\t\tVARCHAR(40) NULL, " + "view_acc\t\t\t\tVARCHAR(40) NULL, " + "view_pwd\t\t\t\tVARCHAR(40) NULL, "
				+ "event_notification \tINTEGER, " + "ask_format_sdcard\t\tINTEGER,"
				+ "camera_channel\t\t\tINTEGER, " + "snapshot\t\t\t\tBLOB," + "camera_public\t\t\tINTEGER," + "is_harassment\t\t\tINTEGER, "
				+ "maxChannel\t\t\tINTEGER," + "fgSupportApMode\t\t\tINTEGER," + "onePageShowNvrSum\t\t\tINTEGER," + "is_nvrhost\t\t\tINTEGER, "+"putmode\t\t\tINTEGER, "+"vrmode\t\t\tINTEGER, "+"capability100\t\t\tINTEGER, "+"capability106\t\t\tINTEGER,"+ "manager\t\tINTEGER"+","+ "hotDotName\t\t\t\tVARCHAR(30)"
					+ "," + "hotDotPassWord\t\t\t\tVARCHAR(30)" + ","+"addDeviceWay\t\t\t\tVARCHAR(30));";

		private final static String SQLCMD_CREATE_TABLE_SEARCH_HISTORY = "CREATE TABLE " + TABLE_SEARCH_HISTORY + "(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "dev_uid\t\t\tVARCHAR(20) NULL, " + "search_event_type\tINTEGER, " + "search_start_time\tINTEGER, " + "search_stop_time\tINTEGER);";
		/**
		 * Unlike the device table, this table and the search history and snapshot tables are
		 * created without IF NOT EXISTS, so their CREATE strings fail if the table is already
		 * present.
		 */
		private final static String SQLCMD_CREATE_TABLE_REMOVE_LIST = "CREATE TABLE "+TABLE_REMOVE_LIST+ "("+"uid"+" VARCHAR(20) NOT NULL PRIMARY KEY )"; 
		private final static String SQLCMD_DROP_TABLE_REMOVE_LIST = "drop table if exists "+ TABLE_REMOVE_LIST  + ";";		
		private final static String SQLCMD_CREATE_TABLE_SNAPSHOT = "CREATE TABLE " + TABLE_SNAPSHOT + "(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "dev_uid\t\t\tVARCHAR(20) NULL, "
				+ "file_path\t\t\tVARCHAR(80), " + "time\t\t\t\tINTEGER);";
		private final static String SQLCMD_CREATE_LAUNCH_AND_PRODUCT_VERSION_TABLE = "create table versionmanager (" + "VersionLaunch\t\t\t\tINTEGER, "
				+ "VersionProduct\t\t\t\tINTEGER" + ");";

		private final static String SQLCMD_DROP_TABLE_DEVICE = "drop table if exists " + TABLE_DEVICE + ";";
		private final static String SQLCMD_DROP_TABLE_SEARCH_HISTORY = "drop table if exists " + TABLE_SEARCH_HISTORY + ";";
		private final static String SQLCMD_DROP_TABLE_SNAPSHOT = "drop table if exists " + TABLE_SNAPSHOT + ";";

		public DatabaseHelper(Context context) {
			super(context, DB_FILE, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQLCMD_CREATE_TABLE_DEVICE);
			db.execSQL(SQLCMD_CREATE_TABLE_SEARCH_HISTORY);
			db.execSQL(SQLCMD_CREATE_TABLE_SNAPSHOT);
			db.execSQL(SQLCMD_CREATE_TABLE_REMOVE_LIST);
	
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			// Runs on every open. IF NOT EXISTS makes it do nothing when the device table is
			// present.
			db.execSQL(SQLCMD_CREATE_TABLE_DEVICE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			LogHelper.d("onUpgrade" , " onUpgrade   oldVersion:" + oldVersion + "     newVersion:" + newVersion );

			// The cases rely on fall-through. Versions 1 to 6 create remove_list and then run the
			// 7 to 10 steps. Version 23 adds manager and then runs the version 24 steps, which
			// return early. Version 24 and any unlisted version return without reaching the common
			// steps after the switch. Every case that ends in break continues to those common
			// steps.
			switch(oldVersion) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				db.execSQL(SQLCMD_CREATE_TABLE_REMOVE_LIST);
			case 7:
			case 8:
			case 9:
			case 10:
				
				Cursor result = null;
				try {
					// A LIMIT 0 query returns the column names without any rows, so is_harassment
					// is added only when it is missing. maxChannel, fgSupportApMode and
					// onePageShowNvrSum below are added without such a check.
					result = db.rawQuery("SELECT * FROM " + TABLE_DEVICE + " LIMIT 0", null);
					//是否有下面这一列，没有就添加
					if (result.getColumnIndex("is_harassment") == -1) {
						db.execSQL("ALTER TABLE " + TABLE_DEVICE + " ADD " + "is_harassment" + " INTEGER");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(result != null && !result.isClosed()){
						result.close();
					}
				}
				db.execSQL("ALTER TABLE " + TABLE_DEVICE + " ADD " + "maxChannel" + " INTEGER");
				
				db.execSQL("ALTER TABLE " + TABLE_DEVICE + " ADD " + "fgSupportApMode" + " INTEGER");
				
				db.execSQL("ALTER TABLE " + TABLE_DEVICE + " ADD " + "onePageShowNvrSum" + " INTEGER");
				// Existing rows get a page size of 4, the same value the hotspot overload of
				// addDevice stores.
				db.execSQL("UPDATE  " + TABLE_DEVICE + " set onePageShowNvrSum=4");
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16: 
				db.execSQL("ALTER TABLE " + TABLE_DEVICE + " ADD " + "maxChannel" + " INTEGER");
				
				db.execSQL("ALTER TABLE " + TABLE_DEVICE + " ADD " + "fgSupportApMode" + " INTEGER");
				
				db.execSQL("ALTER TABLE " + TABLE_DEVICE + " ADD " + "onePageShowNvrSum" + " INTEGER");
				db.execSQL("UPDATE  " + TABLE_DEVICE + " set onePageShowNvrSum=4");
				break;
			case 17:
			case 18:
			case 19: 
				db.execSQL("ALTER TABLE " + TABLE_DEVICE + " ADD " + "onePageShowNvrSum" + " INTEGER");
				db.execSQL("UPDATE  " + TABLE_DEVICE + " set onePageShowNvrSum=4");
				break;
			case 20:
			case 21:
			case 22:
				break;
			case 23:
				db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"manager" + " INTEGER");
			case 24:
				db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"hotDotName" + " VARCHAR(80)");	
				db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"hotDotPassWord" + " VARCHAR(80)");	
				db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"addDeviceWay" + " VARCHAR(80)");
				return;
			default:
				return;
			}

			// versions up to 20 have no is_nvrhost column
			if(oldVersion <= 20)
			{
				// The else branch runs only when oldVersion is 10, so its check against 16 always
				// passes. Version 10 therefore gets is_nvrhost 1, and every other version up to 20
				// gets 0.
				if(oldVersion != 10)
				{
					db.execSQL("ALTER TABLE "+TABLE_DEVICE +" ADD " + "is_nvrhost" + " INTEGER");
					db.execSQL("UPDATE device set is_nvrhost = 0");
				}
				else   
				{
					if(oldVersion <= 16)
					{
						db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " + "is_nvrhost" + " INTEGER");
						db.execSQL("UPDATE device set is_nvrhost = 1");
					}
				}
			}
			// versions up to 21 have no putmode / vrmode columns
			if(oldVersion <= 21)
			{
				db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"putmode" + " INTEGER");
				db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"vrmode" + " INTEGER");
			}
		
			// Reached by every upgrade that ends in break, so versions 1 to 22 all get these
			// columns. For example, from version 18 the steps add onePageShowNvrSum (set to 4),
			// is_nvrhost (set to 0), putmode and vrmode, both capability columns (set to 0),
			// manager and the three hotspot columns.
			db.execSQL("ALTER TABLE device ADD capability100 INTEGER");
			db.execSQL("UPDATE  device set capability100=0");
			db.execSQL("ALTER TABLE device ADD capability106 INTEGER");
			db.execSQL("UPDATE  device set capability106=0"); 
				   
			db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"manager" + " INTEGER");	   

			db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"hotDotName" + " VARCHAR(80)");	
			db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"hotDotPassWord" + " VARCHAR(80)");	
			db.execSQL("ALTER TABLE "+TABLE_DEVICE+" ADD " +"addDeviceWay" + " VARCHAR(80)");
	}
	}

}
