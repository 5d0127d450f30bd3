/*
 * Dialog fragment that shows a title and an editable text and is configured through its Builder.
 * On Confirm it dismisses and passes the typed text plus a caller-set extra to the listener; on
 * Cancel it dismisses and notifies the listener. The builder writes the texts and the cancel flag
 * into fields before show, and onCreateDialog reads them when it builds the dialog. show skips a
 * second copy under the same tag.
 */
package com.libs.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.libs.R;

public class Class_0604_InputDialogView<T> extends DialogFragment {

    private String content;
    private String title;
    /**
     * This defaults to false, so unless the builder sets it, the dialog ignores outside touches
     * and cancel requests.
     */
    private boolean isAllowCancel;

    /**
     * The extra is passed back unchanged as the second argument of onPositiveClick.
     */
    private T extra;

    private OnClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialog_layout = inflater.inflate(R.layout.aa_layout_0604_dialog_input, null);
        final TextView title_tv = dialog_layout.findViewById(R.id.id_0604_tv_title);
        final EditText etContent = dialog_layout.findViewById(R.id.id_0604_et_content);
        title_tv.setText(title);
        etContent.setText(content);
        // This puts the cursor after the prefilled text. It is skipped for null content, whose
        // length cannot be taken.
        if (content != null) {
            etContent.setSelection(content.length());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.s0604alert_dialog_soft_input)
                .setView(dialog_layout)
                .setPositiveButton(R.string.confirmstring_, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The dialog is dismissed before the listener runs, so the dialog is
                        // already closing when the listener is called.
                        dismiss();
                        if (listener != null) {
                            listener.onPositiveClick(etContent.getText().toString(), extra);
                        }
                    }
                });

        builder.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(isAllowCancel);
        dialog.setCancelable(isAllowCancel);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {


                // Every Back key event, both down and up, is consumed, so Back never closes the
                // dialog even when isAllowCancel is true. All other keys return false and are
                // handled normally.
                return (keyCode == KeyEvent.KEYCODE_BACK)
                        ? true : false;// 默认返回 false ，继续传递该事件。
            }

        });
        return dialog;

    }

    public T getExtra() {
        return extra;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }

    /**
     * This replaces any earlier listener, because only one is kept.
     */
    public void addOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        // The dialog is shown only if no fragment with this tag is already added, which stops a
        // second copy from stacking on the first.
        if (fragment == null || !fragment.isAdded()) {
            try {
                // An IllegalStateException, such as the one thrown once the host has saved its
                // state, is ignored, and the dialog is then not shown.
                super.show(manager, tag);
            } catch (IllegalStateException e) {
            }
        }
    }


    public interface OnClickListener<T> {
        void onPositiveClick(String content, T extra);

        void onNegativeClick();
    }

    public static class Builder {

        /**
         * Each builder owns one dialog instance. The setters write into it and build returns that
         * same instance, so building twice gives the same object.
         */
        private Class_0604_InputDialogView dialog = null;

        public Builder() {
            dialog = new Class_0604_InputDialogView();
            // kept over a rotation, with its texts, extra and listener
            dialog.setRetainInstance(true);
        }

        public Builder content(String content) {
            dialog.content = content;
            return this;
        }


        public Builder title(String title) {
            dialog.title = title;
            return this;
        }

        public Builder isAllowCancel(boolean isAllowCancel) {
            dialog.isAllowCancel = isAllowCancel;
            return this;
        }

        public Class_0604_InputDialogView build() {
            return dialog;
        }
    }
}
