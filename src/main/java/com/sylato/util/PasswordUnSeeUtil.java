package com.sylato.util;

import android.content.Context;
import android.text.InputType;

import com.sylato.widget.EditTextDrawable;

/**
 * Hides a password field's text and shows it while the user taps the eye on its right.
 */
public class PasswordUnSeeUtil {
	private final Context mContext;
	private final EditTextDrawable mEditText;
	private boolean visible;

	public PasswordUnSeeUtil(Context context, EditTextDrawable editText) {
		mContext = context;
		mEditText = editText;
	}

	public void pwdUnSee(final int visibleIcon, final int hiddenIcon) {
		show(visibleIcon, hiddenIcon);
		mEditText.setDrawableRightListener(new EditTextDrawable.DrawableRightListener() {
			@Override
			public void onDrawableRightClick() {
				visible = !visible;
				show(visibleIcon, hiddenIcon);
			}
		});
	}

	private void show(int visibleIcon, int hiddenIcon) {
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? visibleIcon : hiddenIcon, 0);
		mEditText.setSelection(mEditText.getText().length());
	}
}
