/*
 * Draws one day's recording schedules as colored bars over a grey 24-hour strip; refreshData swaps
 * the list in and redraws.
 */
package com.rensatra.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rensatra.app.json.Class_0604_VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a recording plan as a 24-hour bar: each schedule (start_time..end_time, seconds of the
 * day) is filled, green for general recording, orange for alarm-only recording.
 */
public class Class_0604_VideoPlanTimeView extends View {
    /**
     * Seconds in a day, 86400; Activity_0604_EditVideoPlanActivity also uses it as the end time of
     * an all-day schedule.
     */
    public static final int DAY_SECONDS = 24 * 3600;
    private final Paint paint = new Paint();
    private List<ScheduleBean> schedules = new ArrayList<>();

    public Class_0604_VideoPlanTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshData(List<ScheduleBean> schedules) {
        // Keeps the caller's own list, not a copy; null becomes an empty list so onDraw can always
        // iterate.
        this.schedules = schedules == null ? new ArrayList<ScheduleBean>() : schedules;
        invalidate();
    }

    public List<ScheduleBean> getSchedules() {
        return schedules;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFDDDDDD);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        for (ScheduleBean schedule : schedules) {
            // A schedule with none of the four recording flags set is not drawn.
            if (schedule.getEna_general() == 0 && schedule.getEna_motion() == 0 && schedule.getEna_inputalarm() == 0
                    && schedule.getEna_analyalarm() == 0) {
                continue;
            }
            // General recording wins, so a schedule with both general and motion on is green.
            paint.setColor(schedule.getEna_general() != 0 ? 0xFF2E8B57 : 0xFFFF8C00);
            // Maps seconds to pixels in float: at width 480, 8:00 (28800) starts at 160 and 18:00
            // (64800) ends at 360.
            canvas.drawRect(getWidth() * (float) schedule.getStart_time() / DAY_SECONDS, 0,
                    getWidth() * (float) schedule.getEnd_time() / DAY_SECONDS, getHeight(), paint);
        }
    }
}
