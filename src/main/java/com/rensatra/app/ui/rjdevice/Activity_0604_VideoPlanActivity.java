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
    public static final int m0604_REQ_SELECT_CHANNEL = 101;
    public static final int m0604_REQ_EDIT_PLAN = 102;

    private MyActivityMix_UbiaApplication m0604_appMain;
    private String m0604_deviceId;
    private Class_0604_PlayNode m0604_node;
    private Class_0604_ShowProgress m0604_progressDialog;
    private TextView m0604_tv_channel;
    private int m0604_iChNo = 0;
    private Class_0604_VideoPlanInfo.ValueBean m0604_valueBean;
    private final int m0604_GET_OK = 1;
    private final int m0604_GET_FAILED = 2;
    /**
     * Seven slots indexed by the plan's week value, so each week entry from the device must carry
     * a week value from 0 to 6.
     */
    private Class_0604_VideoPlanTimeView [] m0604_videoPlanTimeViews=new Class_0604_VideoPlanTimeView[7];
    @Override
    protected int f0604getContentLayoutId() {
        return R.layout.aa_layout_0604_activity_video_plan;
    }

    @Override
    protected void f0604initWidget(Bundle savedInstanceState) {
        super.f0604initWidget(savedInstanceState);
        m0604_appMain = (MyActivityMix_UbiaApplication) getApplicationContext();
        m0604_progressDialog = new Class_0604_ShowProgress(this);
        m0604_deviceId = getIntent().getStringExtra("currentId");
        String dwNodeId = getIntent().getStringExtra("dwNodeId");
        m0604_node = Class_0604_CommonData.getPlayNode(m0604_appMain.getNodeList(), dwNodeId);
        initWidget();
        getVideoPlan();
    }

    private void initWidget() {
        findViewById(R.id.id_0604_menu_btn1).setOnClickListener(this);
        findViewById(R.id.id_0604_ll_channel).setOnClickListener(this);
        m0604_tv_channel = findViewById(R.id.id_0604_tv_channel);
        // Index is the plan's week value: 1..6 for Monday..Saturday, 0 for Sunday
        m0604_videoPlanTimeViews[1]=findViewById(R.id.id_0604_videoPlanTimeView_1);
        m0604_videoPlanTimeViews[2]=findViewById(R.id.id_0604_videoPlanTimeView_2);
        m0604_videoPlanTimeViews[3]=findViewById(R.id.id_0604_videoPlanTimeView_3);
        m0604_videoPlanTimeViews[4]=findViewById(R.id.id_0604_videoPlanTimeView_4);
        m0604_videoPlanTimeViews[5]=findViewById(R.id.id_0604_videoPlanTimeView_5);
        m0604_videoPlanTimeViews[6]=findViewById(R.id.id_0604_videoPlanTimeView_6);
        m0604_videoPlanTimeViews[0]=findViewById(R.id.id_0604_videoPlanTimeView_7);
    }

    /**
     * Each week entry redraws only its own day view. Days missing from the reply keep whatever
     * they showed before, including data from a previously selected channel.
     */
    private void initData(Class_0604_VideoPlanInfo.ValueBean valueBean) {
        List<Class_0604_VideoPlanInfo.ValueBean.PlanBean.WeekSectBean> weekSectBeans =
                valueBean.getPlan().getWeek_sect();
        for (Class_0604_VideoPlanInfo.ValueBean.PlanBean.WeekSectBean value : weekSectBeans) {
            // The week value is used directly as the array index, so a value outside 0..6 throws
            // ArrayIndexOutOfBoundsException on the main thread.
            m0604_videoPlanTimeViews[value.getWeek()].refreshData(value.getSchedule());
        }
    }

    /**
     * Runs on the main thread and receives results posted by the worker thread in getVideoPlan. It
     * dismisses the progress dialog before handling any message.
     */
    Handler m0604_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            m0604_progressDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what){
                case m0604_GET_OK:
                    // Keeps the last good reply so editPlan can pass it on. A failed reload leaves
                    // the previous plan in place.
                    m0604_valueBean = (Class_0604_VideoPlanInfo.ValueBean) msg.obj;
                    initData(m0604_valueBean);
                    break;
                case m0604_GET_FAILED:
                    Class_0604_Show.toast(Activity_0604_VideoPlanActivity.this, R.string.string_get_failed);
                    break;
                default:
            }
        }
    };

    /**
     * Fetches the plan for the current channel on a background thread. The label shows channels
     * numbered from 1, so channel index 0 is displayed as 1.
     */
    private void getVideoPlan() {
        m0604_tv_channel.setText(getString(R.string.channelstring_)+(m0604_iChNo+1));
        m0604_progressDialog.show();
        Thread thread=new Thread(){
            @Override
            public void run() {
                // With no device id no message is ever posted, so the progress dialog shown above
                // stays open.
                if(!TextUtils.isEmpty(m0604_deviceId)){
                    PlayerClient jniClient=m0604_appMain.getPlayerclient();
                    Class_0604_ChannelInfoReq channelInfoReq=new Class_0604_ChannelInfoReq();
                    channelInfoReq.setOperation(106);
                    channelInfoReq.setRequest_Type(0);
                    Class_0604_ChannelInfoReq.ValueBean valueBean=new Class_0604_ChannelInfoReq.ValueBean();
                    valueBean.setChannel(m0604_iChNo);
                    channelInfoReq.setValue(valueBean);
                    Gson gson=new Gson();
                    String inputJson=gson.toJson(channelInfoReq);
                    Log.d("CallCustomFunc","inputJson:"+inputJson);
                    // Blocking native call, which is why this runs off the main thread. A null
                    // reply is treated as a failure.
                    byte[] rebuf = jniClient.CallCustomFunc(m0604_deviceId, 66051,inputJson.getBytes());
                    if (rebuf != null){
                        String json = new String(rebuf).trim();
                        Log.d("CallCustomFunc","CallCustomFunc:"+json);
                        Class_0604_VideoPlanInfo channelInfoRep = JSON.parseObject(json, Class_0604_VideoPlanInfo.class);
                        // Only a Result of 1 counts as success. Any other value, or a reply that
                        // fails to parse into an object, is reported as a failure.
                        if (channelInfoRep != null&&channelInfoRep.getResult()==1) {
                            Log.d("channelInfoRep",""+channelInfoRep.toString());
                            m0604_handler.sendMessage(Message.obtain(m0604_handler,m0604_GET_OK,channelInfoRep.getValue()));
                        }else {
                            m0604_handler.sendEmptyMessage(m0604_GET_FAILED);
                        }
                    }else {
                        m0604_handler.sendEmptyMessage(m0604_GET_FAILED);
                    }
                }
                super.run();
            }
        };
        thread.start();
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
        if(m0604_node!=null){
            ArrayList<Integer> channels=new ArrayList<>();
            // Offers channel indexes 0 to dev_ch_num - 1. When the node is null, tapping the
            // channel row does nothing.
            for (int i=0;i<m0604_node.dev_ch_num;i++){
                channels.add(i);
            }
            Activity_0604_SelectChannelActivity.startForResult(this, m0604_REQ_SELECT_CHANNEL,channels );
        }
    }

    private void editPlan() {
        // The edit screen needs a plan that has already been loaded, so this is blocked until the
        // first fetch succeeds.
        if (m0604_valueBean==null){
            Class_0604_Show.toast(this,R.string.string_get_failed);
            return;
        }
        Activity_0604_EditVideoPlanActivity.startForResult(this,m0604_REQ_EDIT_PLAN,m0604_valueBean,m0604_deviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case m0604_REQ_SELECT_CHANNEL:
                    Class_0604_SingleSelectBean singleSelectBean= data.getParcelableExtra("SelectChannel");
                    // The channel index must be stored before getVideoPlan runs, because the
                    // worker thread reads the field when it builds its request.
                    m0604_iChNo=singleSelectBean.getIntValue();
                    getVideoPlan();
                    break;
                case m0604_REQ_EDIT_PLAN:
                    // Reloads the plan from the device after editing, rather than trusting any
                    // data held locally.
                    getVideoPlan();
                    break;
                default:
            }
        }
    }
}
