package com.sylato.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylato.MyActivityMix_MainActivity;
import com.sylato.base.BaseFragment;
import com.wise.dedian.R;

/**
 * The demonstration point of the brands that have one: the products page, under the app's title
 * bar. AppStoreFragment shows it for China settings.
 */
public class ShowDeviceFragment extends BaseFragment {
	private static ShowDeviceFragment mShowDeviceFragment;

	public static ShowDeviceFragment getInstance() {
		if (mShowDeviceFragment == null) {
			mShowDeviceFragment = new ShowDeviceFragment();
		}
		return mShowDeviceFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mylayout_m20210508_fragment_title_list, container, false);
		((TextView) view.findViewById(R.id.title)).setText(R.string.MyCameraStringMix_ChanPin);
		view.findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof MyActivityMix_MainActivity) {
					((MyActivityMix_MainActivity) getActivity()).toggle();
				}
			}
		});
		return view;
	}
}
