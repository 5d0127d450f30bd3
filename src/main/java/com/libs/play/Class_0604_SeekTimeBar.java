package com.libs.play;

import android.content.Context;
import android.view.View;

/** The time line under a recorded-video playback. */
public class Class_0604_SeekTimeBar extends View {
	/**
	 * Only the code constructor exists; inflating this view from XML needs a (Context,
	 * AttributeSet) constructor.
	 */
	public Class_0604_SeekTimeBar(Context context) {
		super(context);
	}
}
