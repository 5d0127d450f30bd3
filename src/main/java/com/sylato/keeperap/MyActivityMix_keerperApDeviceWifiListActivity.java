/*
 * Lets the user pick a Wi-Fi network that a camera in access-point mode has scanned, enter its
 * password, and pass both to the fast-configure screen. onCreate reads the camera IP from the
 * intent. When a string IP is present, it starts a KeerperAPWiFiHelper whose reply reaches
 * mHandler as GET_WIFI_SUCCESS. getWifiData parses that reply into mWifiNameList, stops the helper
 * and fills the adapter, and the refresh button restarts the helper. nextStep takes the selected
 * entry and the typed password, stores or blanks the saved password for that SSID, and launches
 * the configure activity for a result; a 1114 result is passed back to this screen's caller.
 */
package com.sylato.keeperap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.KeeperApWifiInfo;
import com.sylato.util.KeerperAPWiFiHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.KeerperApWifiAdapter;
import com.wise.dedian.R;
import com.velbevo.MyActivityMix_FastConfigureKeeperCameraActivity;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.content.AddDeviceContent;

public class MyActivityMix_keerperApDeviceWifiListActivity extends BaseActivity implements View.OnClickListener {
    private ListView device_wifi_list;
    private TextView camera_reset_next;
    private KeerperApWifiAdapter mKeerperApWifiAdapter;
    private ImageView back;
    private TextView title;
    private KeerperAPWiFiHelper mKeerperAPWiFiHelper;
    /**
     * Camera address as text; when it is null no scan starts and mKeerperAPWiFiHelper stays null,
     * so refresh does nothing.
     */
    private String ipstring;
    /**
     * Camera address as an int, -1 when the extra is missing; it is only forwarded to the next
     * screen.
     */
    private int ipAddress;
    private List<KeeperApWifiInfo> mWifiNameList = new ArrayList<>();
    private final static int GET_WIFI_SUCCESS = 1111;
    /**
     * Network chosen in nextStep; it is not reset when nothing is selected, so an earlier choice
     * is kept.
     */
    public KeeperApWifiInfo mCurSelectKeeperApWifiInfo;
    private EditTextDrawable wifi_pwd_edit;
    private ImageView save_wifi_pwd_img;
    /**
     * Whether the typed password is remembered under its SSID; showSavePwd and the save toggle set
     * it, and nextStep acts on it.
     */
    private boolean isSavePwd;
    private LinearLayout save_wifi_pwd_ll;
    private PreferenceUtil mPreferenceUtil;
    private WifiAdmin wifiAdmin;
    private RelativeLayout title_rel;//标题栏
    private View title_line;//分割线

    public void initView() {
        title_rel = findViewById(R.id.title_father);
        // Non-Keeperplus builds paint the title bar in the AP title color; Keeperplus keeps the
        // layout default.
        if (!UIFuntionUtil.isKeeperplus()) {
            title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
        }

        title_line = findViewById(R.id.title_line);
        title_line.setVisibility(View.GONE);

        back = findViewById(R.id.back);
        title = findViewById(com.libs.R.id.title);
        title.setText(getResources().getString(R.string.MyCameraStringMix_APLianJie));
        TextView ok = findViewById(R.id.right2_tv);
        ok.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.right2_tv)).setText(R.string.MyCameraStringMix_ShuaXin);
        findViewById(R.id.right2_tv).setOnClickListener(this);
        back.setImageResource(R.drawable.image_findmycamera_selector_back_img);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        device_wifi_list = findViewById(R.id.device_wifi_list);
        mKeerperApWifiAdapter = new KeerperApWifiAdapter(this);
        device_wifi_list.setAdapter(mKeerperApWifiAdapter);
        camera_reset_next = findViewById(R.id.camera_reset_next);
        camera_reset_next.setOnClickListener(this);
        wifi_pwd_edit = findViewById(R.id.wifi_pwd_edit);
        save_wifi_pwd_ll = findViewById(R.id.save_wifi_pwd_ll);
        save_wifi_pwd_ll.setOnClickListener(this);
        save_wifi_pwd_img = findViewById(R.id.save_wifi_pwd_img);
        PasswordUnSeeUtil passwordUnSeeUtil = new PasswordUnSeeUtil(this, wifi_pwd_edit);
        passwordUnSeeUtil.pwdUnSee(R.drawable.image_findmycamera_add_icon_new_seen, R.drawable.image_findmycamera_add_icon_new_unseen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylayout_m20210508_keerper_ap_device_wifi_list);
        ipAddress =
                getIntent().getIntExtra("INT_IP_STR", -1);
        ipstring = getIntent().getStringExtra("STR_IP_STR");
        mPreferenceUtil = PreferenceUtil.getInstance();
        mPreferenceUtil.init(this);

        // The helper is created only when the string IP extra exists; without it the user sees a
        // reconnect toast and the list stays empty.
        if (ipstring != null) {
            mKeerperAPWiFiHelper = new KeerperAPWiFiHelper();
            mKeerperAPWiFiHelper.ipString = ipstring;
            mKeerperAPWiFiHelper.setmHandler(mHandler);
            mKeerperAPWiFiHelper.startWork();

        } else {
            ToastUtils.show(this,
                    getString(R.string.MyCameraStringMix_QingZhongXinLianJieSheB), Toast.LENGTH_SHORT);
        }
        initView();
    }


    /**
     * Built on the activity's thread with that thread's looper, so getWifiData runs where it may
     * update views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_WIFI_SUCCESS:
                    getWifiData((byte[]) msg.obj);
                    break;
            }

        }
    };


    /**
     * Parses one scan reply. A non-positive little-endian return code at offset 2 shows a toast
     * and returns, and a reply shorter than 18 bytes returns silently. Otherwise the count at
     * offset 16 drives a loop over 36-byte entries that start at offset 20.
     */
    public void getWifiData(byte[] data) {
        mWifiNameList.clear();
        /**
         * 命令编号 2 命令返回码 2 保留 12 WIFI列表个数 2 WIFI列表
         */
        int ret = Packet.byteArrayToShort_Little(data, 2);
        if (ret <= 0) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils.show(MyActivityMix_keerperApDeviceWifiListActivity.this,
                            R.string.MyCameraStringMix_SheXiangJiWuFaSouSDWiFiQZS, Toast.LENGTH_SHORT);
                }
            });
            return;
        }

        // The count is read from offsets 16 and 17, so at least 18 bytes are required.
        if (data.length < 18) {
            return;
        }
        short nCount = Packet.byteArrayToShort_Little(data, 16);
        /**
         * WIFI列表 WIFI 1 WIFI 2 … WIFI N
         */
        int oneLen = 36;
        byte[] keeperap_one_ap_byte = new byte[oneLen];
        byte[] wifiName_byte = new byte[32];
        // Stops at nCount or at the last whole entry that fits, whichever comes first. With nCount
        // 3 and a 100-byte reply, entry 0 spans 20..55 and entry 1 spans 56..91, but entry 2 would
        // end at 128 > 100, so only two are read.
        for (int j = 0; j < nCount && oneLen * j + 20 + oneLen <= data.length; j++) {
            // Entry layout: encryption type short at 0, signal level short at 2, 32-byte name at
            // 4. Both buffers are reused, but each pass overwrites them fully.
            System.arraycopy(data, oneLen * j + 20, keeperap_one_ap_byte, 0, oneLen);
            System.arraycopy(keeperap_one_ap_byte, 4, wifiName_byte, 0, 32);
            KeeperApWifiInfo wifiInfo = new KeeperApWifiInfo();
            wifiInfo.mWifiName = StringUtils.getStringFromByte(wifiName_byte);
            wifiInfo.dwEncType = Packet.byteArrayToShort_Little(keeperap_one_ap_byte, 0);
            wifiInfo.dwSignlLevel = Packet.byteArrayToShort_Little(keeperap_one_ap_byte, 2);
            mWifiNameList.add(wifiInfo);
            LogHelper.d("  mKeeperApWifiInfo.mWifiName :" + wifiInfo.mWifiName);
        }

        // Listening stops after the first parsed list; the refresh button starts the helper again.
        if (mKeerperAPWiFiHelper != null) {
            mKeerperAPWiFiHelper.stopListen();
        }

        mKeerperApWifiAdapter.setData(mWifiNameList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the helper's listening when the screen is destroyed.
        if (mKeerperAPWiFiHelper != null) {
            mKeerperAPWiFiHelper.stopListen();
        }
    }


    /**
     * Looks up the password stored under the selected SSID and shows it in the field and save
     * icon; with no stored value the field is cleared and saving is turned off.
     */
    public void showSavePwd() {
        String wifiName = "";
        if (mCurSelectKeeperApWifiInfo != null) {
            wifiName = mCurSelectKeeperApWifiInfo.mWifiName;
        }

        String pwd = mPreferenceUtil.getString(wifiName);
        if (!StringUtils.isEmpty(pwd)) {
            isSavePwd = true;
            save_wifi_pwd_img.setImageResource(R.drawable.image_findmycamera_add_icon_save_password_normal);
            wifi_pwd_edit.setText(pwd);
        } else {
            isSavePwd = false;
            wifi_pwd_edit.setText("");
            save_wifi_pwd_img.setImageResource(R.drawable.image_findmycamera_add_icon_save_password);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right2_tv:
                // Refresh re-runs the scan only if onCreate created the helper.
                if (mKeerperAPWiFiHelper != null) {
                    mKeerperAPWiFiHelper.startWork();
                }
                break;
            case R.id.left_ll:
                finish();
                break;
            case R.id.camera_reset_next:
                nextStep();
                break;
            case R.id.del_img:
                wifi_pwd_edit.setText("");
                break;
            case R.id.save_wifi_pwd_ll:
                // Toggles remembering; the normal icon marks the on state, matching showSavePwd.
                isSavePwd = !isSavePwd;
                if (isSavePwd) {
                    save_wifi_pwd_img.setImageResource(R.drawable.image_findmycamera_add_icon_save_password_normal);
                } else {
                    save_wifi_pwd_img.setImageResource(R.drawable.image_findmycamera_add_icon_save_password);
                }
                break;
        }
    }

    /**
     * Checks and hands off the chosen network; the first entry flagged isSelect wins.
     */
    public void nextStep() {
        for (KeeperApWifiInfo wifiInfo : mWifiNameList) {
            if (wifiInfo.isSelect) {
                mCurSelectKeeperApWifiInfo = wifiInfo;
                break;
            }
        }

        String pwd = wifi_pwd_edit.getText().toString().trim();
        String wifiName = "";
        if (mCurSelectKeeperApWifiInfo != null) {
            wifiName = mCurSelectKeeperApWifiInfo.mWifiName;
        }
        // The password is stored or blanked under the SSID before the checks below, so this
        // happens even when the method then stops on a toast.
        if (isSavePwd) {
            mPreferenceUtil.putString(wifiName, pwd);
        } else {
            mPreferenceUtil.putString(wifiName, "");
        }

        if (mCurSelectKeeperApWifiInfo == null) {
            //选择WIFI
            ToastUtils.show(this, R.string.MyCameraStringMix_QingXuanZeYaoLianJieDWiFi, Toast.LENGTH_SHORT);
            return;
        }
        // The password was trimmed, so one made only of spaces counts as empty.
        if (pwd == null || pwd.length() == 0 || pwd.isEmpty()) {
            ToastUtils.show(this, R.string.MyCameraStringMix_QingShuRuMiMa, Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(this, MyActivityMix_FastConfigureKeeperCameraActivity.class);
            intent.putExtras(new Bundle());
            intent.putExtra("SSID_STR", wifiName);
            intent.putExtra("SSID_KEY_STR2", pwd);
            intent.putExtra("INT_IP_STR", ipAddress);
            intent.putExtra("STR_IP_STR", ipstring);
            // The entry's encryption type is passed on as the security mode.
            intent.putExtra("SECURITY_MODE", mCurSelectKeeperApWifiInfo.dwEncType);
            intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", AddDeviceContent.ENTERCONFIGWAY_APMODE_CONFIG);
            // 1113 pairs with onActivityResult, which watches for result 1114.
            startActivityForResult(intent, 1113);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 1114 result from the configure screen is forwarded with its data to this screen's
        // caller and the screen closes; any other result keeps the user here.
        if (resultCode == 1114) {
            if (requestCode == 1113) {
                setResult(1114, data);
                finish();
            }
        }
    }
}
