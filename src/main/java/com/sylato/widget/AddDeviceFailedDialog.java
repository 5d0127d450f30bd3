/*
 * Shows a confirm/cancel prompt after adding a device fails, built from a layout that is inflated
 * up front and attached in onCreate. Only the sure button reports back, through
 * DialogCallback.onSure, before the dialog dismisses itself; cancel only dismisses.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylato.IOTC.DialogCallback;
import com.wise.dedian.R;

public class AddDeviceFailedDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View contentView;
    private DialogCallback mCallback;

    public AddDeviceFailedDialog(Context context, DialogCallback callback) {
        super(context, R.style.addFailedDialog);
        // Inflated here with no parent so onCreate can attach it. Touching outside is disabled, so
        // the two buttons and the back key are the ways to close it.
        contentView = View.inflate(context, R.layout.mylayout_m20210508_dialog_adddevice_failed, null);
        this.mCallback = callback;
        this.mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        contentView.findViewById(R.id.sure).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                if (mCallback != null) {
                    mCallback.onSure();
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
