/*
 * Serves a fixed array of prebuilt views to a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that view as the page key, isViewFromObject matches by
 * identity, and destroyItem removes the view again.
 */
package com.libs.play;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class Class_0604_PlayViewPagerAdapter extends PagerAdapter {

    /**
     * Holds the caller's array itself, so getCount always equals its length.
     */
    private View[] mPageViews;

    public Class_0604_PlayViewPagerAdapter(View[] pageViews) {
        mPageViews = pageViews;
    }

    @Override
    public int getCount() {
        return mPageViews.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(mPageViews[position]);
        return mPageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mPageViews[position]);
    }


    @Override
    public int getItemPosition(Object object) {
        // Keeps the PagerAdapter default, POSITION_UNCHANGED, so existing pages aren't recreated
        // on notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
