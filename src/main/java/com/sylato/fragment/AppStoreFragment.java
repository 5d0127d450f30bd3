package com.sylato.fragment;

/**
 * The demonstration point for China settings: the same products page.
 */
public class AppStoreFragment extends ShowDeviceFragment {
	private static AppStoreFragment mAppStoreFragment;

	/**
	 * One instance is made on the first call and returned after that.
	 */
	public static AppStoreFragment getInstance() {
		if (mAppStoreFragment == null) {
			mAppStoreFragment = new AppStoreFragment();
		}
		return mAppStoreFragment;
	}
}
