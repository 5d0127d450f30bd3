/*
 * Shows the devices held in the shared static MainCameraFragment.DeviceList as rows with name,
 * status text and a snapshot thumbnail, and opens the log management activity for a tapped device
 * that is online. onCreateView inflates the layout, routes the bottom tab views to onClick, and
 * relabels or hides tabs according to MyActivityMix_UbiaApplication.versionNameSub.
 * onActivityCreated and onResume each bind a fresh ImageAdapter over that shared list. Tab clicks
 * pass a target fragment to switchFragment, which acts only when the host is
 * MyActivityMix_MainActivity. The adapter and onItemClick both index the same static list by
 * position, so a row and its click always refer to the same device.
 */
package com.sylato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.MyActivityMix_HAICHLogManagementInIpcActivity;
import com.sylato.MyActivityMix_MainActivity;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.DeviceInfo;
import com.wise.dedian.R;
import com.velbevo.MyActivityMix_IneyeGuideActitity;

import java.io.File;
import java.util.List;

/**
 * Serves as both the row click listener for the device list and the click listener for the title
 * bar and tab views.
 */
public class HaichLogDeviceFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    private ListView mListView;
    private ImageAdapter mAdapter;
    private TextView title;
    private TextView rightText;
    private ImageView back;
    private PhotoManageFragment newphotofragment;
    private LinearLayout photo_empty;
    private LinearLayout my_album;
    private LinearLayout my_demonstration_point;
    private AppStoreFragment appStoreFragment;
    private ShowDeviceFragment mShowDeviceFragment;
    private LinearLayout my_device;
    private LinearLayout my_haichlogo_point;
    private MainCameraFragment newContent;

    private DeviceInfo deviceInfo;
    private int ShowDeviceIndex;
    /**
     * Holds the object returned by getInstance; it is created on the first call and reused
     * afterwards.
     */
    public static HaichLogDeviceFragment mHaichLogDeviceFragment;
    private RelativeLayout layout_top2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's XML layout parameters are not resolved against the
        // container.
        View view = View.inflate(getActivity(), R.layout.mylayout_m20210508_haich_log_list, null);
        mListView = view.findViewById(R.id.list);
        back = view.findViewById(R.id.back);

        // The title id comes from com.libs.R, not the app's R, and must still name a view inside
        // this layout, or setText fails on null.
        title = view.findViewById(com.libs.R.id.title);
        title.setText(getResources().getString(R.string.MyCameraStringMix_ShiJian));
        rightText = view.findViewById(R.id.right2_tv);
        rightText.setOnClickListener(this);

        photo_empty = view.findViewById(R.id.photo_empty);
        layout_top2 = view.findViewById(R.id.layout_top2);

        // The right text gets a listener but is hidden at once, so it receives no clicks; onClick
        // has no case for it anyway.
        rightText.setVisibility(View.GONE);

        back.setImageResource(R.drawable.image_findmycamera_selector_left_title);
        back.setVisibility(View.VISIBLE);

        view.findViewById(R.id.left_ll).setOnClickListener(this);
        my_device = view.findViewById(R.id.my_device);
        my_demonstration_point = view.findViewById(R.id.my_demonstration_point);
        my_album = view.findViewById(R.id.my_album);
        my_album.setOnClickListener(this);
        my_demonstration_point.setOnClickListener(this);
        my_device.setOnClickListener(this);
        my_haichlogo_point = view.findViewById(R.id.my_haichlogo_point);
        my_haichlogo_point.setOnClickListener(this);

        // The version sub-code decides the third tab. For "13" and "20" its label and icon are
        // replaced, for "16" and "27" it is hidden, and any other value leaves it as inflated.
        if (MyActivityMix_UbiaApplication.versionNameSub.equals("13")) {
            ImageView demo_tab_iv = view.findViewById(R.id.demo_tab_iv);
            TextView demo_tab_tv = view.findViewById(R.id.demo_tab_tv);
            demo_tab_tv.setText(getString(R.string.MyCameraStringMix_ChanPin));
            demo_tab_iv.setImageResource(R.drawable.image_findmycamera_selector_my_demonstration_point_keeper);
        } else if (MyActivityMix_UbiaApplication.versionNameSub.equals("16") || MyActivityMix_UbiaApplication.versionNameSub.equals("27")) {
            if(my_demonstration_point != null)
                my_demonstration_point.setVisibility(View.GONE);
        } else if (MyActivityMix_UbiaApplication.versionNameSub.equals("20")) {
            ImageView demo_tab_iv = view.findViewById(R.id.demo_tab_iv);
            TextView demo_tab_tv = view.findViewById(R.id.demo_tab_tv);
            demo_tab_tv.setText(getString(R.string.MyCameraStringMix_BangZhu));
            demo_tab_iv.setImageResource(R.drawable.image_findmycamera_selector_my_demonstration_point_ineye);
        }

        // This check is separate from the chain above. For "23", "29" and "56" the log tab gets
        // its label and selected icon and is made visible.
        if (MyActivityMix_UbiaApplication.versionNameSub.equals("23")||MyActivityMix_UbiaApplication.versionNameSub.equals("29")||MyActivityMix_UbiaApplication.versionNameSub.equals("56")){
            ImageView haichlog_tab_iv = view.findViewById(R.id.haichlog_tab_iv);
            TextView haichlog_tab_tv = view.findViewById(R.id.haichlog_tab_tv);
            haichlog_tab_tv.setText(getString(R.string.MyCameraStringMix_ShiJian));
            haichlog_tab_iv.setImageResource(R.drawable.image_findmycamera_home_tab_log_sel);

            // This local variable shadows the field but looks up the same id, so it reaches the
            // same view that already has the click listener.
            LinearLayout my_haichlogo_point = view.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The first call creates the instance and stores it in the static field; later calls return
     * that same object.
     */
    public static HaichLogDeviceFragment getInstance() {
        if (null == mHaichLogDeviceFragment) {
            mHaichLogDeviceFragment = new HaichLogDeviceFragment();
        }
        return mHaichLogDeviceFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter keeps a reference to the list object, not a copy, so changes to its contents
        // show up when rows are next drawn. A new list assigned to DeviceList is only picked up
        // when the adapter is rebuilt.
        mAdapter = new ImageAdapter(getActivity(), MainCameraFragment.DeviceList);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding and reattaching the adapter on every resume redraws the rows from whatever
        // DeviceList holds when the fragment returns to the foreground.
        mAdapter = new ImageAdapter(getActivity(), MainCameraFragment.DeviceList);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_device: {
                // The device tab reuses the MainCameraFragment singleton under the tag
                // "MainCameraFragment".
                newContent = MainCameraFragment.getInstance();
                switchFragment(newContent, "MainCameraFragment");
            }
            break;
            case R.id.my_album: {
                // The album tab builds a new PhotoManageFragment on each click and passes "key" =
                // -1 in its arguments.
                newphotofragment = new PhotoManageFragment();
                Bundle args = new Bundle();
                args.putInt("key",-1);
                newphotofragment.setArguments(args);
                switchFragment(newphotofragment, "photo");
            }
            break;
            // Most listed codes show ShowDeviceFragment, fetched once and cached in the field. For
            // "13", AppStoreFragment is shown instead when isChinaSetting is true, and "20" starts
            // the guide activity. Any code not listed does nothing.
            case R.id.my_demonstration_point:

                if(MyActivityMix_UbiaApplication.versionNameSub.equals("14"))
                {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    switchFragment(mShowDeviceFragment, "ShowDevice");
                }
                else if(MyActivityMix_UbiaApplication.versionNameSub.equals("12")  || MyActivityMix_UbiaApplication.versionNameSub.equals("33") ||  "42".equals(MyActivityMix_UbiaApplication.versionNameSub))
                {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    switchFragment(mShowDeviceFragment, "ShowDevice");
                }
                else if (MyActivityMix_UbiaApplication.versionNameSub.equals("13")){
                    if(MyActivityMix_UbiaApplication.isChinaSetting()){
                        if (appStoreFragment == null) {
                            appStoreFragment = AppStoreFragment.getInstance();
                        }
                        switchFragment(appStoreFragment, "Appstore");
                    }else{
                        if (mShowDeviceFragment == null) {
                            mShowDeviceFragment = ShowDeviceFragment.getInstance();
                        }
                        switchFragment(mShowDeviceFragment, "ShowDevice");
                    }
                }
                else if (MyActivityMix_UbiaApplication.versionNameSub.equals("16"))
                {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    switchFragment(mShowDeviceFragment, "ShowDevice");
                }
                else if (MyActivityMix_UbiaApplication.versionNameSub.equals("27"))
                {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    switchFragment(mShowDeviceFragment, "ShowDevice");
                }
                else if(MyActivityMix_UbiaApplication.versionNameSub.equals("15"))
                {

                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    switchFragment(mShowDeviceFragment, "ShowDevice");

                }
                else if(MyActivityMix_UbiaApplication.versionNameSub.equals("20"))
                {
                    // The intent uses the MainCameraFragment singleton's activity as its context,
                    // not this fragment's.
                    Intent intent = new Intent(MainCameraFragment.getInstance().getActivity(), MyActivityMix_IneyeGuideActitity.class);
                    startActivity(intent);
                }
                else if(MyActivityMix_UbiaApplication.versionNameSub.equals("23")||MyActivityMix_UbiaApplication.versionNameSub.equals("29")||MyActivityMix_UbiaApplication.versionNameSub.equals("56"))
                {
                    if (mShowDeviceFragment == null) {
                        mShowDeviceFragment = ShowDeviceFragment.getInstance();
                    }
                    switchFragment(mShowDeviceFragment, "ShowDevice");
                }
                break;
            case R.id.left_ll:
                // A detached fragment returns at once. A host of any other activity type is
                // ignored, and only MyActivityMix_MainActivity gets toggle called.
                if (getActivity() == null) {
                    return;
                } else if (getActivity() instanceof MyActivityMix_MainActivity) {
                    ((MyActivityMix_MainActivity) getActivity()).toggle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replacing content is left to the host's switchContent with the given tag. The call is
     * skipped when the fragment is detached or hosted by another activity.
     */
    private void switchFragment(Fragment fragment, String tag) {
        if (getActivity() == null) {
            return;
        } else if (getActivity() instanceof MyActivityMix_MainActivity) {
            MyActivityMix_MainActivity mainActivity = (MyActivityMix_MainActivity) getActivity();
            mainActivity.switchContent(fragment, tag);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the static list directly. It matches the adapter's rows because the
        // adapter was built over the same list object and the list view has no header rows.
        DeviceInfo deviceInfo = MainCameraFragment.DeviceList.get(position);
        // For an offline device, a message is shown and no activity is started.
        if(!deviceInfo.online){
            getHelper().showMessage(""+getActivity().getText(R.string.MyCameraStringMix_SheBeiYiLiXianQingJCWLZTBZXLJSB));
            return;
        }
        // The device UID goes to the log management activity as the "uid" extra.
        Intent haichlog_intent = new Intent(getActivity(), MyActivityMix_HAICHLogManagementInIpcActivity.class);
        haichlog_intent.putExtra("uid", deviceInfo.UID);
        startActivity(haichlog_intent);
    }

    /**
     * Binds each DeviceInfo to a row, taking the thumbnail from the in-memory snapshot, a saved
     * file or a default picture.
     */
    private class ImageAdapter extends BaseAdapter {
        private List<DeviceInfo> deviceInfos;
        private Context context;
        /**
         * ImageLoader.getInstance returns the library's single loader, shared by all adapters in
         * the process.
         */
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;
        public ImageAdapter(Context context, List<DeviceInfo> deviceInfos) {
            this.context = context;
            this.deviceInfos = deviceInfos;
            // The same default drawable appears while a file loads, for an empty URI, and when
            // loading fails.
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.image_findmycamera_home_pics_defualt)
                    .showImageForEmptyUri(R.drawable.image_findmycamera_home_pics_defualt)
                    .showImageOnFail(R.drawable.image_findmycamera_home_pics_defualt).build();
        }

        @Override
        public int getCount() {
            return deviceInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, and no click handler here reads it.
            return position;
        }
        /**
         * Caches the three child views on the row's tag, so a recycled row skips the findViewById
         * lookups.
         */
        class ViewHolder {
            public TextView tvDeviceName;
            public TextView tvDeviceLocation;
            public ImageView imageView;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            DeviceInfo deviceInfo = deviceInfos.get(position);
            // A new row is inflated only when there is no recycled view to reuse. Otherwise the
            // holder stored in its tag is read back.
            if (convertView == null) {
                holder = new HaichLogDeviceFragment.ImageAdapter.ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.mylayout_m20210508_haichlog_device_list_item, null);
                holder.tvDeviceName = convertView.findViewById(R.id.cuepointListItemPrimary);
                holder.tvDeviceLocation = convertView.findViewById(R.id.cuepointListItemSecondary);
                holder.imageView = convertView.findViewById(R.id.cuepointListItemThumbnail);
                convertView.setTag(holder);

            }else {
                holder = (HaichLogDeviceFragment.ImageAdapter.ViewHolder) convertView.getTag();
            }
            holder.tvDeviceName.setText(deviceInfo.nickName);
            // The device's Status string fills the second line of the row.
            holder.tvDeviceLocation.setText(deviceInfo.Status );
            // An in-memory snapshot takes priority; failing that, the last saved snapshot file is
            // loaded, and failing that, the default picture is shown. A load for the row's former
            // device is cancelled.
            imageLoader.cancelDisplayTask(holder.imageView);
            if(deviceInfo.getSnapshot()!=null){
                holder.imageView.setImageBitmap(deviceInfo.getSnapshot());
            }else{
                // The file path comes from the device's last saved snapshot. Whether that file
                // exists picks between the loader and the default drawable.
                File file=new File(deviceInfo.getLastDeviceSnapPath());
                if(file.exists()){
                    String uri="file://" + deviceInfo.getLastDeviceSnapPath();
                    imageLoader.displayImage(uri, holder.imageView, options);
                }else{
                    holder.imageView.setImageResource(R.drawable.image_findmycamera_home_pics_defualt);
                }
            }

            return convertView;
        }
    }
}
