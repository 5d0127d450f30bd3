package com.Player.Core.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Stand-in for the camera SDK's storage helper: the folders its recorder and loggers write to. */
public class CommenUtil {
	/** The external storage root. */
	public static String getExternalStorageFile(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The app's own folder on external storage, or its internal files folder without one. */
	public static String getExternalStorageFileRelatedPackageName(Context context) {
		File dir = context.getExternalFilesDir(null);
		return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
	}
}
