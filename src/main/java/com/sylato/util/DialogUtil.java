package com.sylato.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows one confirm dialog at a time and reports the user's answer.
 */
public class DialogUtil {
	private static DialogUtil mDialogUtil;
	private AlertDialog mDialog;

	public interface Dialogcallback {
		void commit();

		void cancel();

		void dismiss();
	}

	// a day picked for the cloud recordings, as yyyyMMdd
	public interface DialogChooseCloudSaveDateCallback {
		void chooseDate(String date);
	}

	public static synchronized DialogUtil getInstance() {
		if (mDialogUtil == null) {
			mDialogUtil = new DialogUtil();
		}
		return mDialogUtil;
	}

	public void showDelDialog(Context context, String title, String message, final Dialogcallback callback) {
		dismissDialog();
		mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.commit();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.cancel();
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						callback.dismiss();
					}
				}).create();
		mDialog.show();
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
