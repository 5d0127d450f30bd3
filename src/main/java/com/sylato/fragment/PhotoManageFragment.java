package com.sylato.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.MyActivityMix_MainActivity;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.BaseFragment;
import com.wise.dedian.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album: the snapshots and recordings saved under the app's DCIM folder, one folder per
 * camera. Argument "key": the index of a camera in the list, or -1 for all cameras.
 */
public class PhotoManageFragment extends BaseFragment {
	private final List<File> files = new ArrayList<File>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mylayout_m20210508_fragment_title_list, container, false);
		((TextView) view.findViewById(R.id.title)).setText(R.string.MyCameraStringMix_XiangCe);
		view.findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof MyActivityMix_MainActivity) {
					((MyActivityMix_MainActivity) getActivity()).toggle();
				}
			}
		});
		int key = getArguments() == null ? -1 : getArguments().getInt("key", -1);
		File folder = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL);
		if (key >= 0 && key < MainCameraFragment.DeviceList.size()) {
			folder = new File(folder, MainCameraFragment.DeviceList.get(key).UID);
		}
		files.clear();
		collect(folder);
		((ListView) view.findViewById(R.id.list)).setAdapter(new FileAdapter());
		return view;
	}

	private void collect(File folder) {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child);
			} else {
				files.add(child);
			}
		}
	}

	private class FileAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylayout_m20210508_haichlog_device_list_item, parent, false);
			}
			File file = files.get(position);
			((TextView) convertView.findViewById(R.id.cuepointListItemPrimary)).setText(file.getName());
			// the camera's folder under DCIM
			((TextView) convertView.findViewById(R.id.cuepointListItemSecondary)).setText(file.getParentFile().getName());
			ImageView thumbnail = convertView.findViewById(R.id.cuepointListItemThumbnail);
			if (file.getName().toLowerCase().endsWith(".mp4")) {
				thumbnail.setImageResource(R.drawable.image_findmycamera_timeline_searchresults_video_default);
			} else {
				thumbnail.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
			}
			return convertView;
		}
	}
}
