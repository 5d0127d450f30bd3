/*
 * Adapts a fixed list of views to a ViewPager. Each position adds the list's view to the container
 * and returns that same view as the page key, so isViewFromObject compares by identity and
 * destroyItem removes it again.
 */
package com.velbevo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the guide, one view each.
 */
public class MyActivityMix_ViewPagerAdapter extends PagerAdapter {
	private final List<View> views;

	public MyActivityMix_ViewPagerAdapter(List<View> views, Context context) {
		// The list is kept as given, so getCount follows its size. A ViewPager only sees changes
		// to it after notifyDataSetChanged.
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
