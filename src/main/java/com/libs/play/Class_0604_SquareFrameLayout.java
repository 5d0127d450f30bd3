/*
 * FrameLayout that passes its width measure spec for both dimensions, so it and its children are
 * laid out as a square.
 */
package com.libs.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Class_0604_SquareFrameLayout extends FrameLayout {
    public Class_0604_SquareFrameLayout(Context context) {
        super(context);
    }

    public Class_0604_SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Class_0604_SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * With an EXACTLY 400px width spec, children get a 400×400 box whatever height the parent
     * offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows width to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


}
