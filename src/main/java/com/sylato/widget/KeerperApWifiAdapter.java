/*
 * List adapter over its own copy of KeeperApWifiInfo rows, each drawn as a name whose selected
 * state follows isSelect. A row tap writes the choice straight into the activity's
 * mCurSelectKeeperApWifiInfo field and calls its showSavePwd, so this adapter works only with that
 * activity.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylato.bean.KeeperApWifiInfo;
import com.sylato.keeperap.MyActivityMix_keerperApDeviceWifiListActivity;
import com.wise.dedian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks a camera sees; a tap selects one row (isSelect) and fills in the password
 * saved for it.
 */
public class KeerperApWifiAdapter extends BaseAdapter {
	private final MyActivityMix_keerperApDeviceWifiListActivity mActivity;
	private List<KeeperApWifiInfo> mList = new ArrayList<KeeperApWifiInfo>();

	public KeerperApWifiAdapter(MyActivityMix_keerperApDeviceWifiListActivity activity) {
		mActivity = activity;
	}

	public void setData(List<KeeperApWifiInfo> list) {
		// Copies the list, so later changes to the caller's list leave the rows alone until
		// setData runs again; the info objects themselves are shared.
		mList = new ArrayList<KeeperApWifiInfo>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.mylayout_m20210508_keerper_ap_wifi_item, parent, false);
		}
		final KeeperApWifiInfo info = mList.get(position);
		TextView name = convertView.findViewById(R.id.wifi_name_tv);
		name.setText(info.mWifiName);
		name.setSelected(info.isSelect);
		// Set on every bind because a recycled row view still holds the listener of the row it
		// last showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (KeeperApWifiInfo other : mList) {
					// Identity comparison leaves at most one row selected, even when two entries
					// look alike.
					other.isSelect = other == info;
				}
				mActivity.mCurSelectKeeperApWifiInfo = info;
				mActivity.showSavePwd();
				// Redraws so the highlight moves to the tapped row.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
