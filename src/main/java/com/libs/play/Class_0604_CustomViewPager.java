/*
 * A ViewPager that can be locked so it neither intercepts nor handles touch events. While it is
 * locked, gestures reach child views or are dropped, and paging by swipe stops.
 */
package com.libs.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义Viewpager
 */
public class Class_0604_CustomViewPager extends ViewPager {

    /**
     * Starts as true, so the pager swipes normally until setCanScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public Class_0604_CustomViewPager(Context context) {
        super(context);
    }

    public Class_0604_CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanScroll() {
        return isCanScroll;
    }

    public void setCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }

        // An exception from the base interception is printed and swallowed, and false is returned
        // so the child keeps the gesture.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
