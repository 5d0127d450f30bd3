/*
 * Builds a dialog that cannot be cancelled, with an optional title, content text and two buttons,
 * and uses it to show a privacy-policy prompt whose agree, disagree and link clicks go to an
 * OnClickCallBack. The constructor only stores title and content. The view fields stay null until
 * show() runs onCreate, which inflates dialog_generic, looks up the views, applies the text and
 * sizes the window. Every setter that writes to a view field therefore needs the dialog to have
 * been shown first.
 */
package com.garlaza.privacypolicy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaza.privacypolicy.R;

public class GenericDialog extends Dialog {

    private Context mContext;

    /**
     * Public view references filled by onCreate; they are null before the first show(), and
     * callers may read or restyle them directly.
     */
    public TextView mDialogCancel;
    public TextView mDialogOk;
    public TextView mDialogContent;
    public TextView mDialogTitle;
    public ImageView mDivLine;

    public LinearLayout bottomRootView;

    public LinearLayout rootView;

    private String mTitle;
    private String mContent;


    /**
     * Receives the three choices of the privacy-policy dialog; agree and disagree also close the
     * dialog, while a tap on the policy link leaves it open.
     */
    public interface OnClickCallBack {
        void onAgreeClick();

        void onDisagreeClick();

        void onPrivacypolicyClick();
    }

    public GenericDialog(Context context, int theme, String title, String content) {
        super(context, theme);
        mContext = context;
        this.mTitle = title;
        this.mContent = content;
    }

    /**
     * 显示隐私协议弹窗。
     */
    public static void showPrivacyPolicyDialog(final Context context, boolean longText, final OnClickCallBack onClickCallBack) {
        final GenericDialog dialog = new GenericDialog(context, R.style.CommonDialogStyle, context.getString(R.string.privacypolicy_title), context.getString(R.string.privacypolicy_content));
        // Dialog.show() runs onCreate on the first show, and that is what fills mDialogOk,
        // mDialogCancel and mDialogContent; a dialog built on the line above is not yet showing,
        // so this branch runs.
        if (!dialog.isShowing()) {
            dialog.show();
            // If the layout lacks a button the method returns here, so the button texts and the
            // policy link are not applied.
            if (null == dialog.mDialogOk) {
                return;
            }
            dialog.mDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so it is called while the dialog is still
                    // on screen.
                    onClickCallBack.onAgreeClick();
                    dialog.dismiss();
                }
            });
            if (null == dialog.mDialogCancel) {
                return;
            }
            dialog.mDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCallBack.onDisagreeClick();
                    dialog.dismiss();
                }
            });
        }
        // Replaces the layout's button labels with the agree and disagree strings; an empty string
        // leaves the layout label in place.
        dialog.setOkText(context.getString(R.string.agree));
        dialog.setCancelText(context.getString(R.string.dis_agree));
        TextView messageTv = dialog.getmDialogContent();
        // Built from the text onCreate already set from mContent, which is why this step comes
        // after show().
        SpannableString spannableInfo = new SpannableString(messageTv.getText());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClickCallBack.onPrivacypolicyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the colour given by the ForegroundColorSpan below but drops the default
                // link underline.
                ds.setUnderlineText(false);
            }
        };
        // The link covers the words of the link string (long or short) where the content has
        // them; a content without them gets no link.
        String link = context.getString(longText ? R.string.privacypolicy_link_long : R.string.privacypolicy_link_short);
        // indexOf finds only the first occurrence, so content that contains the link words twice
        // gets a link on the earlier one only.
        int start = spannableInfo.toString().indexOf(link);
        if (start >= 0) {
            spannableInfo.setSpan(clickableSpan, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(android.R.color.holo_blue_light)), start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        messageTv.setText(spannableInfo);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor a touch outside closes the dialog, so in the privacy prompt it
        // closes through the agree or disagree button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_generic);
        rootView = findViewById(R.id.sn_login_dialog_root);
        bottomRootView = findViewById(R.id.sn_login_dialog_bottom_root);
        mDialogTitle = findViewById(R.id.sn_login_dialog_title);
        mDialogContent = findViewById(R.id.sn_login_dialog_content);
        mDialogCancel = findViewById(R.id.sn_login_dialog_cancel_btn);
        mDialogOk = findViewById(R.id.sn_login_dialog_ok_btn);
        mDivLine = findViewById(R.id.sn_login_dialog_iv_div_line);
        // A null or empty title hides the title view entirely instead of leaving a blank row.
        if (null == mTitle || mTitle.isEmpty()) {
            mDialogTitle.setVisibility(View.GONE);
        } else {
            mDialogTitle.setVisibility(View.VISIBLE);
            mDialogTitle.setText(mTitle);
        }

        mDialogContent.setText(mContent);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The window width is 80% of the screen width in pixels, truncated; a 1080-pixel-wide
        // screen gives 864.
        layoutParams.width = (int) (metrics.widthPixels * 0.8);
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * 隐藏取消按钮，只留确定按钮
     */
    public void hideCancel() {
        if (mDialogCancel != null) {
            mDialogCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Sets 50 raw pixels of left and right padding, not scaled by density, and zero top and
     * bottom; does nothing before onCreate.
     */
    public void setContentPadding() {
        if (mDialogContent != null) {
            mDialogContent.setPadding(50, 0, 50, 0);
        }
    }


    /**
     * Null or empty text is ignored so the layout label stays; unlike hideCancel there is no null
     * check on the view, so the dialog must already be shown.
     */
    public void setOkText(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        mDialogOk.setText(string);
    }

    public void setCancelText(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        mDialogCancel.setText(string);
    }

    /**
     * Writes pixel width and height into the root view's existing layout params; rootView exists
     * only after onCreate, so this also needs the dialog shown.
     */
    public void setSize(int width, int height) {
        rootView.getLayoutParams().width = width;
        rootView.getLayoutParams().height = height;
    }

    public void setOKBg(int resId) {
        mDialogOk.setBackgroundResource(resId);
    }

    public void setBottomRootViewHeight(int height) {
        bottomRootView.getLayoutParams().height = height;
    }

    public TextView getmDialogContent() {
        return mDialogContent;
    }
}
