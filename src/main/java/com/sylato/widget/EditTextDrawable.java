/*
 * A text field that catches a finger lifted over its right-hand compound drawable and calls the
 * listener instead of the normal text-field handling.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field that reports a tap on its right-hand drawable (the show/hide password eye).
 */
public class EditTextDrawable extends AppCompatEditText {

	public interface DrawableRightListener {
		void onDrawableRightClick();
	}

	private DrawableRightListener mRightListener;

	public EditTextDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		mRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 of getCompoundDrawables is the right drawable; its hit zone is its width plus
		// the right padding in from the right edge, so with width 600, padding 20 and a 48-wide
		// icon any x from 532 counts.
		if (event.getAction() == MotionEvent.ACTION_UP && mRightListener != null && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width()) {
			mRightListener.onDrawableRightClick();
			// Returning true consumes the event, so the field does not also handle the tap.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
