/*
 * Static helpers for short toasts: plain text toasts, a centred toast with an inflated text
 * layout, and image-only direction arrows placed around a control rectangle. The direction path
 * works in three steps. The Rect-based overload cancels the toast kept in the shared static field
 * and converts the rectangle into gravity and offsets. It then calls the five-argument overload,
 * which builds, positions and shows an image toast and returns it so the static field can hold it
 * for the next cancel.
 */
package com.libs.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.R;

public class Class_0604_Show {

    /**
     * Last direction toast shown by the Rect overload; one slot shared by all callers, so each new
     * arrow replaces the previous one.
     */
    public static Toast toast;

    /**
     * The int is read as a string resource id through the context's resources.
     */
    public static void toast(Context context, int message) {
        Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves messageId to text and passes resId on unchanged to the String overload.
     */
    public static void toast(Context context, int resId, int messageId) {
        toast(context, resId, context.getString(messageId));
    }

    /**
     * Shows the text as a plain short toast, then also builds a second Toast centred on screen
     * whose view is the inflated layout carrying the same text.
     */
    public static void toast(Context context, int resId, String message) {
        // 普通的Toaster
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        //特殊的Toaster
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        //inflate一个布局文件
        View layout = LayoutInflater.from(context).inflate(R.layout.aa_layout_0604_dialog_progress, null);

        //设置文本内容
        ((TextView) layout.findViewById(R.id.id_0604_tv_message)).setText(message);

        toast.setView(layout);

    }

    /**
     * Starts from an empty-text toast and treats its default view as a LinearLayout, replacing its
     * background with the drawable resId so the image becomes the visible content.
     */
    public static Toast toast(Context context, int resId, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        LinearLayout layout = (LinearLayout) toast.getView();
        layout.setBackgroundResource(resId);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
        return toast;
    }

    /**
     * Shows the direction arrow toast next to the PTZ control area.
     * 9/10/11/12 = up/down/left/right, 35/36/37/38 = up-left/up-right/down-left/down-right.
     */
    public static void toast(Context context, Rect rect, int direction, boolean full) {
        // Cancelling first keeps direction arrows from queuing up behind each other.
        if (toast != null) {
            toast.cancel();
        }
        // With full set, rect.top is used as is.
        int top = rect.top;
        Activity activity = (Activity) context;
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Not full screen: top becomes relative to the visible window frame, e.g. rect.top 300 and
        // frame top 75 give 225.
        if (!full) {
            Rect outRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            top = rect.top - outRect.top;
        }
        Log.d("rect", rect.toString());
        // A direction matching no case shows nothing and leaves the static field holding the
        // cancelled toast.
        switch (direction) {
            case Class_0604_PlayLayout.MD_LEFT:
                // Left and right arrows are raised from the vertical centre by half the gap
                // between half the display height and half the rect height, e.g. height 1920 and
                // rect height 600 give -(960-300)/2 = -330.
                toast = toast(context, R.drawable.image_normal_btn_ptz_left_toast, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, -(height / 2 - (rect.bottom - rect.top) / 2) / 2);
                break;
            case Class_0604_PlayLayout.MD_RIGHT:
                toast = toast(context, R.drawable.image_normal_btn_ptz_right_toast, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, -(height / 2 - (rect.bottom - rect.top) / 2) / 2);
                break;
            case Class_0604_PlayLayout.MD_UP:
                toast = toast(context, R.drawable.image_normal_btn_ptz_up_toast, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, top);
                break;
            case Class_0604_PlayLayout.MD_DOWN:
                // Bottom gravity: the offset is the distance from rect.bottom to the display
                // bottom, e.g. 1920-600 = 1320.
                toast = toast(context, R.drawable.image_normal_btn_ptz_down_toast, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height - rect.bottom);
                break;
            case Class_0604_PlayLayout.CORE_UP_LEFT:
                toast = toast(context, R.drawable.image_normal_btn_ptz_upleft_toast, Gravity.LEFT | Gravity.TOP, 0, top);
                break;
            case Class_0604_PlayLayout.CORE_UP_RIGHT:
                toast = toast(context, R.drawable.image_normal_btn_ptz_upright_toast, Gravity.RIGHT | Gravity.TOP, 0, top);
                break;
            case Class_0604_PlayLayout.CORE_DOWN_LEFT:
                toast = toast(context, R.drawable.image_normal_btn_ptz_downleft_toast, Gravity.LEFT | Gravity.BOTTOM, 0, height - rect.bottom);
                break;
            case Class_0604_PlayLayout.CORE_DOWN_RIGHT:
                toast = toast(context, R.drawable.image_normal_btn_ptz_downright_toast, Gravity.RIGHT | Gravity.BOTTOM, 0, height - rect.bottom);
                break;
        }
    }
}
