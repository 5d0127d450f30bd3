/*
 * Manages a full-size progress overlay that is inflated once, added to a parent at construction,
 * and afterwards only shown or hidden through its visibility. The show methods choose between
 * spinner, text or both, while hide and dismiss set the overlay to gone. showing starts false and
 * tracks the last show or hide call.
 */
package com.sylato.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.wise.dedian.R;

public class CameraMyProgressBar {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private View mCameraProgressSpinnerView = null;
    private RelativeLayout mFrameLayout = null;
    private TextView mCameraProgressTextView = null;
    private ViewGroup rootView;
    private boolean showing = false;

    public CameraMyProgressBar(Context context, ViewGroup parent) {
        mContext = context;
        rootView = parent;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup rootVg = rootView;

        // Without a given parent the overlay goes onto the activity's decor view
        if (rootVg == null) {
            // This path needs an Activity context; any other Context throws ClassCastException
            // here.
            Window window = ((Activity) mContext).getWindow();
            rootVg = (ViewGroup) window.getDecorView();
        }

        mFrameLayout = (RelativeLayout) mInflater.inflate(R.layout.mylayout_m20210508_camera_progress_bar, null);
        mCameraProgressTextView = mFrameLayout.findViewById(R.id.cameraProgressTextView);
        mCameraProgressSpinnerView = mFrameLayout.findViewById(R.id.cameraProgressSpinnerView);

        // Fills the parent, so while visible the overlay covers the whole parent or window.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootVg.addView(mFrameLayout, params);
    }

    /**
     * The style argument is ignored, and this overlay always goes onto the activity's decor view.
     */
    public CameraMyProgressBar(Context context, int style) {
        this(context, null);
    }

    public CameraMyProgressBar(Context context) {
        this(context, null);
    }

    public void showWithText(String textStr) {
        mCameraProgressTextView.setText(textStr);
        mCameraProgressTextView.setVisibility(View.VISIBLE);
        mCameraProgressSpinnerView.setVisibility(View.VISIBLE);
        mFrameLayout.setVisibility(View.VISIBLE);
        this.showing = true;
    }

    public void removeSelf() {
        // Detaches only when a parent was passed in. An overlay added to the decor view leaves
        // rootView null, so it can only be hidden.
        if (mFrameLayout != null && rootView != null)
            rootView.removeView(mFrameLayout);
    }

    public void showText(String textStr) {
        mCameraProgressTextView.setText(textStr);
        mCameraProgressTextView.setVisibility(View.VISIBLE);
        mCameraProgressSpinnerView.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.VISIBLE);
        this.showing = true;
    }

    public void show() {
        // Shows the spinner without text by setting the text view to gone; showText does the
        // opposite and hides the spinner.
        mCameraProgressTextView.setVisibility(View.GONE);
        mCameraProgressSpinnerView.setVisibility(View.VISIBLE);
        mFrameLayout.setVisibility(View.VISIBLE);
        this.showing = true;
    }

    public void hide() {
        mFrameLayout.setVisibility(View.GONE);
        this.showing = false;
    }

    public void dismiss() {
        mFrameLayout.setVisibility(View.GONE);
        this.showing = false;
    }

    /**
     * Only the text view gets the listener, so clicks on the spinner or the rest of the overlay
     * never reach it.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mCameraProgressTextView.setOnClickListener(listener);
    }

    public boolean isShowing() {
        return showing;
    }
}
