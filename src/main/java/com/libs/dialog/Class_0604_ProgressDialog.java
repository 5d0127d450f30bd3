/*
 * Non-cancelable progress dialog whose layout is inflated in the constructor and installed in
 * onCreate. The message line is hidden when its text is null or empty and shown otherwise.
 */
package com.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.libs.R;

public class Class_0604_ProgressDialog extends Dialog {
    public View view = null;
    public int width, height;
    int layout_2;
    public LayoutInflater layoutInflate;
    TextView message;

    public Class_0604_ProgressDialog(Context context) {
        super(context, R.style.s0604progress_Dialog);
        layoutInflate = LayoutInflater.from(context);
        // The layout is inflated with no parent and set as content later in onCreate. Because the
        // TextView already exists, setMessage can be called before show.
        view = layoutInflate.inflate(R.layout.aa_layout_0604_dialog_progress, null);
        message = view.findViewById(R.id.id_0604_tv_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        setMessageVisible(message);
        this.message.setText("" + message);
    }

    public void setMessage(int message) {
        // Resources.getString throws Resources.NotFoundException for an id that does not name a
        // string resource.
        String msg = getContext().getResources().getString(message);
        setMessageVisible(msg);
        this.message.setText("" + msg);
    }

    public void setMessageVisible(String message) {
        // A null or empty message hides the line, so the text set afterwards is not shown.
        if (TextUtils.isEmpty(message)) {
            this.message.setVisibility(View.GONE);
        } else {
            this.message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (view != null) {
            setContentView(view);
        }
    }

}
