package com.libs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.libs.R;

/**
 * The "please wait" dialog shown while a device or cloud request runs; it can't be cancelled.
 */
public class Class_0604_ShowProgress extends Dialog {

	public Class_0604_ShowProgress(Context context) {
		super(context);
		// This must come before setContentView; requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aa_layout_0604_dialog_progress);
		// With both flags off, only code can dismiss it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
