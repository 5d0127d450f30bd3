/*
 * Shows one check box per weekday, built in code, ticked when that day of the received plan has an
 * all-day general recording schedule. On save only the days whose box changed get a new schedule,
 * and the whole plan goes to the device as Operation 106, Request_Type 1 on a worker thread. The
 * reply is handled on the main thread: Result 1 sets RESULT_OK and closes the screen, anything
 * else shows a toast and keeps it open.
 */
package com.rensatra.app.ui.rjdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.libs.play.Class_0604_Show;
import com.libs.play.baseCommand.Class_0604_BaseRepCommand;
import com.libs.play.baseCommand.Class_0604_BaseReqCommand;
import com.rensatra.app.json.Class_0604_VideoPlanInfo;
import com.rensatra.app.json.Class_0604_VideoPlanInfo.ValueBean.PlanBean.WeekSectBean;
import com.rensatra.app.json.Class_0604_VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean;
import com.rensatra.app.widget.Class_0604_VideoPlanTimeView;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.BaseActivity;
import com.wise.dedian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a channel's recording plan day by day (record all day or not) and sends it to the device
 * (Operation 106, Request_Type 1); RESULT_OK once the device took it.
 */
public class Activity_0604_EditVideoPlanActivity extends BaseActivity {
    /**
     * The plan from the "plan" extra; day() adds missing weekdays to it, so it is changed in place
     * and later sent whole.
     */
    private Class_0604_VideoPlanInfo.ValueBean plan;
    private String deviceId;
    /**
     * Box i stands for the plan day whose week value is i and is labeled with entry i of the
     * weekday array.
     */
    private final CheckBox[] days = new CheckBox[7];

    public static void startForResult(Activity activity, int requestCode, Class_0604_VideoPlanInfo.ValueBean plan, String deviceId) {
        activity.startActivityForResult(new Intent(activity, Activity_0604_EditVideoPlanActivity.class)
                .putExtra("plan", plan).putExtra("currentId", deviceId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plan = getIntent().getParcelableExtra("plan");
        deviceId = getIntent().getStringExtra("currentId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String[] names = getResources().getStringArray(R.array.array_0604_week_days);
        for (int week = 0; week < 7; week++) {
            days[week] = new CheckBox(this);
            days[week].setText(names[week]);
            days[week].setChecked(recordsAllDay(week));
            root.addView(days[week]);
        }
        Button save = new Button(this);
        save.setText(R.string.string_0604_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    /**
     * Finds the entry with this week value; when the plan has none it adds an empty one, so even
     * reading the days in onCreate fills the plan up to all seven weekdays.
     */
    private WeekSectBean day(int week) {
        for (WeekSectBean day : plan.getPlan().getWeek_sect()) {
            if (day.getWeek() == week) {
                return day;
            }
        }
        WeekSectBean day = new WeekSectBean();
        day.setWeek(week);
        day.setSchedule(new ArrayList<ScheduleBean>());
        plan.getPlan().getWeek_sect().add(day);
        return day;
    }

    /**
     * True only for a general-enabled schedule from 0 to DAY_SECONDS (86400); a day with just
     * 8:00-18:00, or with alarm-only recording all day, counts as not all day.
     */
    private boolean recordsAllDay(int week) {
        for (ScheduleBean schedule : day(week).getSchedule()) {
            if (schedule.getEna_general() == 1 && schedule.getStart_time() == 0
                    && schedule.getEnd_time() == Class_0604_VideoPlanTimeView.DAY_SECONDS) {
                return true;
            }
        }
        return false;
    }

    private void save() {
        for (int week = 0; week < 7; week++) {
            // a day whose box the user left alone keeps its schedule
            if (days[week].isChecked() == recordsAllDay(week)) {
                continue;
            }
            // A ticked box gives one all-day general schedule; an unticked one gives an empty
            // list, so unticking a day that had 0..86400 sends it with no recording periods.
            List<ScheduleBean> schedules = new ArrayList<>();
            if (days[week].isChecked()) {
                ScheduleBean allDay = new ScheduleBean();
                allDay.setEna_general(1);
                allDay.setEnd_time(Class_0604_VideoPlanTimeView.DAY_SECONDS);
                schedules.add(allDay);
            }
            day(week).setSchedule(schedules);
        }
        final Class_0604_BaseReqCommand<Class_0604_VideoPlanInfo.ValueBean> request = new Class_0604_BaseReqCommand<>();
        request.setOperation(106);
        request.setRequest_Type(1);
        request.setValue(plan);
        // The handler on the main looper brings the outcome back to the UI thread, where
        // setResult, finish and the toast have to run.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // CallCustomFunc returns the reply directly, which is why the call runs on a
                // worker thread; the request goes out as Gson JSON in bytes of the default
                // charset.
                byte[] reply = ((MyActivityMix_UbiaApplication) getApplicationContext()).getPlayerclient()
                        .CallCustomFunc(deviceId, 66051, new Gson().toJson(request).getBytes());
                // A null reply counts as failure; trim strips leading and trailing whitespace and
                // control characters, zero bytes included, before fastjson parses it.
                final Class_0604_BaseRepCommand rep = reply == null ? null : JSON.parseObject(new String(reply).trim(), Class_0604_BaseRepCommand.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rep != null && rep.getResult() == 1) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Class_0604_Show.toast(Activity_0604_EditVideoPlanActivity.this, R.string.string_0604_save_failed);
                        }
                    }
                });
            }
        }.start();
    }
}
