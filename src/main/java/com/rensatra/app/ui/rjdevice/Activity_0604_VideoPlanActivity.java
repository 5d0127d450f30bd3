/*
 * Shows one device channel's weekly recording plan and lets the user switch channel or open the
 * plan editor. initWidget reads the device id and node id from the intent, looks up the play node,
 * binds the seven day views, then calls getVideoPlan. getVideoPlan queries the device on a worker
 * thread through the player client's custom-function call and posts the parsed plan, or a failure,
 * to mHandler. On the UI thread mHandler stores the plan in mValueBean and spreads its week
 * sections over the day views. Picking a channel or returning from the editor with RESULT_OK
 * triggers a fresh fetch for the current channel.
 */
package com.rensatra.app.ui.rjdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.Player.Core.PlayerClient;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.libs.play.Class_0604_PlayNode;
import com.libs.play.Class_0604_Show;
import com.libs.utils.Class_0604_CommonData;
import com.libs.widget.Class_0604_ShowProgress;
import com.rensatra.app.bean.Class_0604_SingleSelectBean;
import com.rensatra.app.json.Class_0604_ChannelInfoReq;
import com.rensatra.app.json.Class_0604_VideoPlanInfo;
import com.rensatra.app.ui.Activity_0604_WithBackActivity;
import com.rensatra.app.widget.Class_0604_VideoPlanTimeView;
import com.sylato.MyActivityMix_UbiaApplication;
import com.wise.dedian.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_0604_VideoPlanActivity extends Activity_0604_WithBackActivity implements View.OnClickListener {
    /**
     * Request codes passed to the started activities and matched again in onActivityResult.
     */
    public static final int REQ_SELECT_CHANNEL = 101;
    public static final int REQ_EDIT_PLAN = 102;

    private MyActivityMix_UbiaApplication mAppMain;
    private String mDeviceId;
    private Class_0604_PlayNode mNode;
    private Class_0604_ShowProgress mProgressDialog;
    private TextView mTvChannel;
    /**
     * Zero-based channel index sent to the device; the label shows it plus one, so channel 0
     * displays with the number 1.
     */
    private int mChannelNo = 0;
    /**
     * Last plan the device returned with Result 1; stays null until the first GET_OK, and editPlan
     * refuses to open the editor while it is null.
     */
    private Class_0604_VideoPlanInfo.ValueBean mValueBean;
    /**
     * "what" codes that the worker thread in getVideoPlan posts to mHandler.
     */
    private final int GET_OK = 1;
    private final int GET_FAILED = 2;
    /**
     * Seven day views indexed by the plan's week value, filled in initWidget().
     */
    private Class_0604_VideoPlanTimeView [] mVideoPlanTimeViews=new Class_0604_VideoPlanTimeView[7];
    @Override
    protected int getContentLayoutId() {
        return R.layout.aa_layout_0604_activity_video_plan;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Device id and node are read before initWidget() and getVideoPlan(), because the fetch
        // uses mDeviceId and the label set in getVideoPlan needs mTvChannel bound.
        super.initWidget(savedInstanceState);
        mAppMain = (MyActivityMix_UbiaApplication) getApplicationContext();
        mProgressDialog = new Class_0604_ShowProgress(this);
        mDeviceId = getIntent().getStringExtra("currentId");
        String dwNodeId = getIntent().getStringExtra("dwNodeId");
        // mNode stays null when no node in the app's list matches dwNodeId; selectChannel then
        // does nothing.
        mNode = Class_0604_CommonData.getPlayNode(mAppMain.getNodeList(), dwNodeId);
        initWidget();
        getVideoPlan();
    }

    private void initWidget() {
        findViewById(R.id.id_0604_menu_btn1).setOnClickListener(this);
        findViewById(R.id.id_0604_ll_channel).setOnClickListener(this);
        mTvChannel = findViewById(R.id.id_0604_tv_channel);
        // Index is the plan's week value: 1..6 for Monday..Saturday, 0 for Sunday
        mVideoPlanTimeViews[1]=findViewById(R.id.id_0604_videoPlanTimeView_1);
        mVideoPlanTimeViews[2]=findViewById(R.id.id_0604_videoPlanTimeView_2);
        mVideoPlanTimeViews[3]=findViewById(R.id.id_0604_videoPlanTimeView_3);
        mVideoPlanTimeViews[4]=findViewById(R.id.id_0604_videoPlanTimeView_4);
        mVideoPlanTimeViews[5]=findViewById(R.id.id_0604_videoPlanTimeView_5);
        mVideoPlanTimeViews[6]=findViewById(R.id.id_0604_videoPlanTimeView_6);
        mVideoPlanTimeViews[0]=findViewById(R.id.id_0604_videoPlanTimeView_7);
    }

    /**
     * Each week section's week value picks the view directly, so it must lie in 0..6 or the array
     * access throws; days with no section keep whatever the view already shows.
     */
    private void initData(Class_0604_VideoPlanInfo.ValueBean valueBean) {
        List<Class_0604_VideoPlanInfo.ValueBean.PlanBean.WeekSectBean> weekSectBeans =
                valueBean.getPlan().getWeek_sect();
        for (Class_0604_VideoPlanInfo.ValueBean.PlanBean.WeekSectBean value : weekSectBeans) {
            mVideoPlanTimeViews[value.getWeek()].refreshData(value.getSchedule());
        }
    }

    /**
     * Created as a field of the activity, so it is bound to the main looper and handleMessage runs
     * on the UI thread; the progress dialog is dismissed first so both outcomes close it.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what){
                case GET_OK:
                    // obj is the plan's value object that the worker thread parsed from the device
                    // reply.
                    mValueBean = (Class_0604_VideoPlanInfo.ValueBean) msg.obj;
                    initData(mValueBean);
                    break;
                case GET_FAILED:
                    Class_0604_Show.toast(Activity_0604_VideoPlanActivity.this, R.string.string_get_failed);
                    break;
                default:
            }
        }
    };

    /**
     * Updates the channel label and shows progress on the UI thread, then does the blocking device
     * call on a new thread so the UI is not stalled.
     */
    private void getVideoPlan() {
        mTvChannel.setText(getString(R.string.channelstring_)+(mChannelNo+1));
        mProgressDialog.show();
        new Thread(){
            @Override
            public void run() {
                if(!TextUtils.isEmpty(mDeviceId)){
                    PlayerClient jniClient=mAppMain.getPlayerclient();
                    Class_0604_ChannelInfoReq channelInfoReq=new Class_0604_ChannelInfoReq();
                    // Builds the request with operation 106, request type 0 and the current
                    // mChannelNo, then serializes it with Gson.
                    channelInfoReq.setOperation(106);
                    channelInfoReq.setRequest_Type(0);
                    Class_0604_ChannelInfoReq.ValueBean valueBean=new Class_0604_ChannelInfoReq.ValueBean();
                    valueBean.setChannel(mChannelNo);
                    channelInfoReq.setValue(valueBean);
                    String inputJson=new Gson().toJson(channelInfoReq);
                    Log.d("CallCustomFunc","inputJson:"+inputJson);
                    // Blocking call to the device with command code 66051; a null reply is
                    // reported as GET_FAILED.
                    byte[] reply = jniClient.CallCustomFunc(mDeviceId, 66051,inputJson.getBytes());
                    if (reply != null){
                        // trim() strips leading and trailing characters up to the space character,
                        // including NUL bytes, before fastjson parses the text.
                        String json = new String(reply).trim();
                        Log.d("CallCustomFunc","CallCustomFunc:"+json);
                        Class_0604_VideoPlanInfo channelInfoRep = JSON.parseObject(json, Class_0604_VideoPlanInfo.class);
                        // Only Result 1 counts as success; an unparsable reply or any other result
                        // posts GET_FAILED.
                        if (channelInfoRep != null&&channelInfoRep.getResult()==1) {
                            Log.d("channelInfoRep",""+channelInfoRep.toString());
                            mHandler.sendMessage(Message.obtain(mHandler,GET_OK,channelInfoRep.getValue()));
                        }else {
                            mHandler.sendEmptyMessage(GET_FAILED);
                        }
                    }else {
                        mHandler.sendEmptyMessage(GET_FAILED);
                    }
                }
                super.run();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_0604_back_btn:
                finish();
                break;
            case R.id.id_0604_ll_channel:
                selectChannel();
                break;
            case R.id.id_0604_menu_btn1:
                editPlan();
                break;
        }
    }

    private void selectChannel() {
        if(mNode!=null){
            ArrayList<Integer> channels=new ArrayList<>();
            // Offers every channel index from 0 to dev_ch_num - 1; for example, dev_ch_num 4 gives
            // [0, 1, 2, 3].
            for (int i=0;i<mNode.dev_ch_num;i++){
                channels.add(i);
            }
            Activity_0604_SelectChannelActivity.startForResult(this, REQ_SELECT_CHANNEL,channels );
        }
    }

    private void editPlan() {
        if (mValueBean==null){
            Class_0604_Show.toast(this,R.string.string_get_failed);
            return;
        }
        Activity_0604_EditVideoPlanActivity.startForResult(this,REQ_EDIT_PLAN,mValueBean,mDeviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the channel and shown plan stay as they
        // were.
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case REQ_SELECT_CHANNEL:
                    // The chosen channel's int value becomes the new zero-based mChannelNo, and
                    // the plan is fetched again for it.
                    Class_0604_SingleSelectBean singleSelectBean= data.getParcelableExtra("SelectChannel");
                    mChannelNo=singleSelectBean.getIntValue();
                    getVideoPlan();
                    break;
                case REQ_EDIT_PLAN:
                    // Refetches after editing so the day views show the plan as stored on the
                    // device.
                    getVideoPlan();
                    break;
                default:
            }
        }
    }
}
