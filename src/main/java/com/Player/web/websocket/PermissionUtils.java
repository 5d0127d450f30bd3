/*
 * Checks and requests Android runtime permissions, and reports whether device location is switched
 * on. Each check method returns true only when ActivityCompat reports the permission as granted.
 * Each verify method runs the same check and, when it fails, requests a permission set; the system
 * passes the request code back to the activity's onRequestPermissionsResult. The verify methods
 * cast the Context to Activity, so they need an Activity.
 */
package com.Player.web.websocket;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {
	
	/**
	 * On API 19 and above it reads the location mode and treats a missing setting as off. On older
	 * releases any non-empty list of allowed providers counts as on.
	 */
	public static boolean checkGPSIsOpen(Context context) {
		if (Build.VERSION.SDK_INT >= 19) {
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		} else {
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}
	
	/**
	 * SD Card read, write permissions
	 */
	public static boolean checkStoragePermission(Activity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}
	public static void verifyStoragePermissions(Context context,int requestCode) {
	    // Check if we have write permission
	    int writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    if (writePermission != PackageManager.PERMISSION_GRANTED) {
	        // The check looks only at write access, but whenever write is missing, read and write
	        // are requested together.
	        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	        // The cast throws ClassCastException when the caller passes a context that is not an
	        // Activity.
	        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
	    }
	}
	
	/**
	 * Camera permission
	 */
	public static boolean checkCameraPermission(Context context) {
		int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
		// Logs the raw result code, which is PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
		Log.d("permission","Manifest.permission.CAMERA="+permission);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}
	public static void verifyCameraPermissions(Context context,int requestCode) {
	    int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
	    if (permission != PackageManager.PERMISSION_GRANTED) {
	        String[] permissions = {Manifest.permission.CAMERA };
	        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
	    }
	}
	
	/**
	 * Microphone permission
	 */
	public static boolean checkRecordePermission(Context context) {
		int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	public static void verifyRecordePermissions(Context context,int requestCode) {
		int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			String[] permissions = {Manifest.permission.RECORD_AUDIO };
			ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
		}
	}
	
	/**
	 * Wifi permission
	 */
	public static boolean checkWifiPermission(Context context) {
		// Wi-Fi access is judged by fine location alone.
		int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	public static void verifyWifiPermissions(Context context, int requestCode) {
		int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// Fine and coarse location plus Wi-Fi state are requested together, while only fine
			// location was checked.
			String[] permissions = {
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_WIFI_STATE
			};
			ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
		}
	}
}
