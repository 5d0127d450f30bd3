/*
 * WebView subclass that calls an optional listener on each scroll change that leaves the visible
 * bottom edge within 50 pixels of the end of the scaled content.
 */
package com.velbevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollMonitorWebView extends WebView {

    private OnScrollStateListener mOnScrollStateListener;

    public ScrollMonitorWebView(Context context) {
        super(context);
    }

    public ScrollMonitorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMonitorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStateListener(OnScrollStateListener onScrollStateListener) {
        mOnScrollStateListener = onScrollStateListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The check runs on every scroll step, so the listener can fire many times in a row while
        // the view stays near the bottom.
        if (isScrollToBottom()){
            if (mOnScrollStateListener != null) {
                mOnScrollStateListener.onScrollToBottom();
            }
        }
    }

    private boolean isScrollToBottom(){
        // Content height is scaled to view pixels before comparing. For example, content 1000 at
        // scale 2 gives 2000, and with height 800 and scrollY 1160 the gap is 40, so the result is
        // true.
        return (getContentHeight() * getScale()) - (getHeight() + getScrollY()) < 50;
    }

    public interface OnScrollStateListener {
        /**
         * 滚动到底部
         */
        void onScrollToBottom();
    }
}
