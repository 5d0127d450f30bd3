/*
 * Fills a list with one device's cloud video files, sorted. Each row shows the file name, a
 * trigger-type label with either the size or only the label, a thumbnail and a download button.
 * getView builds the local file path from the device UID, so setUID should be set before rows
 * render. Downloads start only once setossService has supplied a service. What a row shows depends
 * on whether the file already exists locally and on its download state.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivia.customprovider.OssService;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.FileInfo;
import com.sylato.util.MessageUtils;
import com.wise.dedian.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudVideoAdapter extends BaseAdapter {

	private Context mContext;
	private List<FileInfo> cloudFileList = new ArrayList<FileInfo>();
	private String mDevUID;
	private OssService ossService;

	public CloudVideoAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies into the adapter's own list and sorts it by FileInfo's natural ordering, so later
	 * changes to the caller's list are not seen. A null list throws from addAll.
	 */
	public void setData(List<FileInfo> list) {
		cloudFileList.clear();
		cloudFileList.addAll(list);
		Collections.sort(cloudFileList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return cloudFileList.size();
	}

	public Object getItem(int position) {
		return cloudFileList.get(position);
	}

	/**
	 * Ids are list positions, so they change when setData reorders the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.mylayout_m20210508_item_cloud_video_file, null);
			holder = new ViewHolder();
			holder.thumbnail_img = convertView
					.findViewById(R.id.thumbnail_img);
			holder.fileName_txt = convertView
					.findViewById(R.id.fileName_txt);
			holder.time_txt = convertView
					.findViewById(R.id.time_txt);
			holder.downloadfile_img = convertView
					.findViewById(R.id.downloadfile_img);
			holder.option_ll = convertView
					.findViewById(R.id.option_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every visibility, image and text below is set for each row, because convertView may be a
		// recycled row that showed another file.
		final FileInfo fileInfo = cloudFileList.get(position);
		holder.fileName_txt.setText(fileInfo.getDisplayName());

		// Hide the download controls once the file is already saved locally
		if (new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + "/" + mDevUID
				+ "/" + fileInfo.getFileName()).exists()) {
			holder.downloadfile_img.setVisibility(View.INVISIBLE);
			holder.option_ll.setVisibility(View.INVISIBLE);
		} else {
			holder.downloadfile_img.setVisibility(View.VISIBLE);
			holder.option_ll.setVisibility(View.VISIBLE);
		}
		// A new listener per bind captures this row's fileInfo. With no service set, a click does
		// nothing.
		holder.downloadfile_img.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (ossService != null) {
					ossService.asyncDownVideoToDCIM(fileInfo, mDevUID);
				}
			}
		});

		int fileTriggerType = fileInfo.getFileTriggerType();

		String fileTriggerTypeContent = MessageUtils.getMessageType(mContext, fileTriggerType, "");
		// A thumbnail is used unless the state is 1. Sizes are in bytes and shown in MiB, so
		// 5,242,880 bytes shows as 5.00M; the format uses the default locale, so the decimal
		// separator can vary.
		if ((fileInfo.getThumbnailImg() != null)
				&& (fileInfo.getDownLoadState() != 1)) {
			holder.thumbnail_img.setImageBitmap(fileInfo.getThumbnailImg());
			float filesize = (float) fileInfo.getFileSize() / (1024 * 1024);
			holder.time_txt.setText(fileTriggerTypeContent + " Size:"
					+ String.format("%.2f", filesize) + "M");
		} else {
			// State 0 without a thumbnail shows the default picture and the size. Any other state
			// besides 1, when there is no thumbnail, sets neither image nor text and leaves what
			// the recycled row showed.
			if (fileInfo.getDownLoadState() == 0) {
				holder.thumbnail_img.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.image_findmycamera_home_pics_defualt));
				float filesize = (float) fileInfo.getFileSize() / (1024 * 1024);
				holder.time_txt.setText(fileTriggerTypeContent + " Size:"
						+ String.format("%.2f", filesize) + "M");
			} else if (fileInfo.getDownLoadState() == 1) {
				if (fileInfo.getThumbnailImg() != null) {
					holder.thumbnail_img.setImageBitmap(fileInfo
							.getThumbnailImg());
				} else {
					holder.thumbnail_img
							.setImageDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.image_findmycamera_timeline_searchresults_video_default));
				}
				// Matches the cloud path without regard to case. Audio messages get their own
				// label and the default video image, which replaces any thumbnail; .MP4 files keep
				// the trigger-type label.
				if (fileInfo.getFileCloudPath().toUpperCase()
						.contains(".AMR")) {
					fileTriggerTypeContent = "" + MyActivityMix_UbiaApplication.getInstance()
                            .getString(R.string.MyCameraStringMix_leaveamessage);
					holder.thumbnail_img
							.setImageDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.image_findmycamera_timeline_searchresults_video_default));
				} else if (fileInfo.getFileCloudPath().toUpperCase()
						.endsWith(".MP4")) {
					fileTriggerTypeContent = "" + fileTriggerTypeContent;
				}
				// State 1 rows show only the label, with no size.
				holder.time_txt.setText(fileTriggerTypeContent + " ");
			}

		}

		return convertView;
	}

	public void setUID(String UID) {
		mDevUID = UID;
	}

	public void setossService(OssService ossService) {
		this.ossService = ossService;
	}

	class ViewHolder {
		ImageView thumbnail_img;
		TextView fileName_txt;
		TextView time_txt;
		ImageView downloadfile_img;
		LinearLayout option_ll;

	}
}
