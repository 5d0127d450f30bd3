/*
 * Hosts one content fragment at a time in content_frame beside a start-side drawer menu. The first
 * start and each menu entry call switchContent, which swaps in the shared singleton instance of a
 * fragment and closes the drawer. toggle() lets a fragment open or close the drawer from its own
 * button.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sylato.fragment.HaichLogDeviceFragment;
import com.sylato.fragment.MainCameraFragment;
import com.wise.dedian.R;

/**
 * The launcher: hosts the tab fragments, the camera list first, beside a side menu.
 */
public class MyActivityMix_MainActivity extends FragmentActivity {
	private DrawerLayout mDrawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_activity_main);
		mDrawerLayout = findViewById(R.id.drawer_layout);
		// On a recreate, such as a rotation, the fragment manager restores the fragment that was
		// shown, so the camera list is added only on a fresh start.
		if (savedInstanceState == null) {
			switchContent(MainCameraFragment.getInstance(), MainCameraFragment.class.getSimpleName());
		}
		// the side menu: one entry per content screen
		findViewById(R.id.menu_cameras).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(MainCameraFragment.getInstance(), MainCameraFragment.class.getSimpleName());
			}
		});
		findViewById(R.id.menu_events).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(HaichLogDeviceFragment.getInstance(), HaichLogDeviceFragment.class.getSimpleName());
			}
		});
	}

	/**
	 * The tag is the fragment's simple class name. Picking the fragment that is already shown
	 * replaces it with itself and still closes the drawer.
	 */
	public void switchContent(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
		mDrawerLayout.closeDrawer(GravityCompat.START);
	}

	// opens the side menu, or closes it when open
	public void toggle() {
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		} else {
			mDrawerLayout.openDrawer(GravityCompat.START);
		}
	}
}
