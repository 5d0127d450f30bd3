/*
 * Shows which page is current by rebuilding its children on each setData call. When there are more
 * than 4 pages it shows a single "current/total" text, and otherwise one square dot image per
 * page, with the current page bright and the others dark.
 */
package com.libs.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.R;

public class Class_0604_PageIndicatorView extends LinearLayout {
    int pageTotal = 1;
    int currentPage = 0;


    public Class_0604_PageIndicatorView(Context context) {
        super(context);
    }

    public Class_0604_PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Class_0604_PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only this three-argument constructor seeds four dots. Inflating from XML uses the
        // two-argument one, so that view stays empty until setData is called.
        setData(0, 4);
    }

    /*
     * 设置图片
     *
     * */
    public void setData(int currentPage, int pageTotal) {
        this.pageTotal = pageTotal;
        this.currentPage = currentPage;

        // Clearing first makes each call replace the indicator rather than append to it.
        removeAllViews();

        if (pageTotal > 4) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(15);
            // currentPage is zero-based, so currentPage 4 with pageTotal 7 shows "5/7".
            textView.setText((currentPage + 1) + "/" + pageTotal);
            textView.setTextColor(getResources().getColor(R.color.c0604_front_black));

            addView(textView);
            return;
        }


        // A pageTotal of 0 or less adds no dots, and a currentPage outside 0..pageTotal-1 leaves
        // every dot dark.
        for (int i = 0; i < pageTotal; i++) {
            ImageView imageView = new ImageView(getContext());
            int indicatorWidth = (int) getResources().getDimension(R.dimen.dimen_0604_indicator_width);
            int margin = (int) getResources().getDimension(R.dimen.dimen_0604_gallery_spacing);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth);
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.topMargin = margin;
            params.bottomMargin = margin;
            imageView.setLayoutParams(params);


            if (currentPage == i) {
                imageView.setImageResource(R.drawable.liveview_skate_bright);
            } else {
                imageView.setImageResource(R.drawable.liveview_skate_dark);
            }

            addView(imageView);
        }
    }






    public int getPageTotal() {
        return pageTotal;
    }

    /**
     * The setters only store the values and don't redraw; call setData to update what is shown.
     */
    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
