/*
 * Shows a swipeable series of guide images in a ViewPager with a row of page-indicator dots, and
 * picks the image set from SystemValue.helpfindCode and UIFuntionUtil.showKaanskySetUpDev().
 * onCreate builds the pages first (initViews), then the title bar and chooser (initView), then the
 * dots (initDots), so the dots match the current page list. In chooser mode the pager starts empty
 * and hidden, and onClick rebuilds the pages, adapter and dots once one of two chooser images is
 * tapped. onPageSelected keeps one dot highlighted for the visible page, and the back area closes
 * the screen.
 */
package com.velbevo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.util.UIFuntionUtil;
import com.wise.dedian.R;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.system.SystemValue;

/**
 * 提供滑动切换viewpage的功能
 */
public class MyActivityMix_IneyeGuideActitity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{

    private ViewPager vp;
    private MyActivityMix_ViewPagerAdapter vpAdapter;
    /**
     * Page views backing the adapter. The list is replaced whole when a chooser image is tapped,
     * and its size drives both the dot count and the loop in onPageSelected.
     */
    private List<View> views;
    private ImageView back;
    /**
     * One dot per page, index-aligned with views; initDots rebuilds it whenever views changes.
     */
    private ImageView[] dots;
    /**
     * Fixed pool of nine indicator ImageView ids; initDots takes the first views.size() of them,
     * so page lists must stay at nine or fewer. The largest list built here has seven pages.
     */
    private int[] ids = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv8, R.id.iv9};
    private Button start_btn;

    /**
     * Chooser images, assigned only in the chooser branch of initView; their click cases in
     * onClick can fire only then, since that is the only place their listeners are set.
     */
    private ImageView select_guide_iv;
    private ImageView select_guide1_iv;
    private ImageView select_guide2_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylayout_m20210508_ineyeguide_activity);
        initViews();
        initView();
        initDots();
        // Reset after both init methods have read the flag, so a later launch shows the normal
        // guide unless helpfindCode is set again before this screen starts.
        SystemValue.helpfindCode = false;
    }

    private TextView title;
    private void initView()
    {

        back = findViewById(R.id.back);
        title = findViewById(com.libs.R.id.title);
        // The help title is set unless the version sub-code is "13"; in find-code mode the title
        // is then replaced further down.
        if (!"13".equals(MyActivityMix_UbiaApplication.getInstance().getVersionNameSub())){
            if("30".equals(MyActivityMix_UbiaApplication.versionNameSub) || "31".equals(MyActivityMix_UbiaApplication.versionNameSub))
                title.setText(getResources().getString(R.string.MyCameraStringMix_BangZhu));
            else
                title.setText(getResources().getString(R.string.MyCameraStringMix_BangZhu));
        }

        back.setImageResource(R.drawable.image_findmycamera_selector_back_img);
        back.setVisibility(View.VISIBLE);

        findViewById(R.id.left_ll).setOnClickListener(this);

        // Chooser mode shows the three selector images and their container and hides the ll block
        // until a choice is made in onClick.
        if(!SystemValue.helpfindCode){
            if(UIFuntionUtil.showKaanskySetUpDev()){
                select_guide_iv = findViewById(R.id.select_guide_iv);
                select_guide1_iv = findViewById(R.id.select_guide1_iv);
                select_guide2_iv = findViewById(R.id.select_guide2_iv);
                select_guide_iv.setVisibility(View.VISIBLE);
                select_guide1_iv.setVisibility(View.VISIBLE);
                select_guide2_iv.setVisibility(View.VISIBLE);
                select_guide_ll = findViewById(R.id.select_guide_ll);
                select_guide_ll.setVisibility(View.VISIBLE);
                select_guide1_iv.setOnClickListener(this);
                select_guide2_iv.setOnClickListener(this);
                findViewById(R.id.ll).setVisibility(View.GONE);
            }
        }else{
            title.setText(getResources().getString(R.string.MyCameraStringMix_BangWoChaZhaoErWeiM));
        }

    }

    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Three modes: chooser (empty, hidden pager), the normal three-page guide, and the
        // two-page find-code guide.
        if(!SystemValue.helpfindCode){
            if(UIFuntionUtil.showKaanskySetUpDev()){
                views = new ArrayList<View>();
                vpAdapter = new MyActivityMix_ViewPagerAdapter(views, MyActivityMix_IneyeGuideActitity.this);
                vp = findViewById(R.id.viewpager);
                vp.setAdapter(vpAdapter);
                // The adapter gets an empty list, so initDots later creates a zero-length dots
                // array and no dot is shown until onClick fills the pager.
                vp.setVisibility(View.GONE);
            }else{
                views = new ArrayList<View>();
                View mViewOne = inflater.inflate(R.layout.mylayout_m20210508_ineyeguide_one, null);
                View mViewTwo = inflater.inflate(R.layout.mylayout_m20210508_ineyeguide_two, null);
                View mViewThree = inflater.inflate(R.layout.mylayout_m20210508_ineyeguide_three, null);
                views.add(mViewOne);
                views.add(mViewTwo);
                views.add(mViewThree);
                ImageView ineye_guide_one_iv = mViewOne.findViewById(R.id.ineye_guide_one_iv);
                ImageView ineye_guide_two_iv = mViewTwo.findViewById(R.id.ineye_guide_two_iv);
                ImageView ineye_guide_three_iv = mViewThree.findViewById(R.id.ineye_guide_three_iv);
                vpAdapter = new MyActivityMix_ViewPagerAdapter(views, MyActivityMix_IneyeGuideActitity.this);
                vp = findViewById(R.id.viewpager);
                vp.setAdapter(vpAdapter);

                // The China setting picks one image set; otherwise the _en variants are used for
                // the same three pages.
                if (MyActivityMix_UbiaApplication.isChinaSetting()) {
                    ineye_guide_one_iv.setImageResource(R.drawable.image_findmycamera_home_demonstration_point_picture_01);
                    ineye_guide_two_iv.setImageResource(R.drawable.image_findmycamera_home_demonstration_point_picture_02);
                    ineye_guide_three_iv.setImageResource(R.drawable.image_findmycamera_home_demonstration_point_picture_03);
                } else {
                    ineye_guide_one_iv.setImageResource(R.drawable.image_findmycamera_home_demonstration_point_picture_en_01);
                    ineye_guide_two_iv.setImageResource(R.drawable.image_findmycamera_home_demonstration_point_picture_en_02);
                    ineye_guide_three_iv.setImageResource(R.drawable.image_findmycamera_home_demonstration_point_picture_en_03);
                }
            }
        }else{//帮我查找二维码的引导图
            // Both find-code pages reuse the first guide layout and swap its image; the China
            // setting check sets the same image either way.
            views = new ArrayList<View>();
            int[] res = {R.drawable.image_findmycamera_helpme1, R.drawable.image_findmycamera_helpme2};
            for (int i = 0; i < res.length; i++){
                View imageView = inflater.inflate(R.layout.mylayout_m20210508_ineyeguide_one, null);
                views.add(imageView);
                ImageView ineye_guide_iv = imageView.findViewById(R.id.ineye_guide_one_iv);
                if (MyActivityMix_UbiaApplication.isChinaSetting()){
                    ineye_guide_iv.setImageResource(res[i]);
                }else {
                    ineye_guide_iv.setImageResource(res[i]);
                }
            }
            vpAdapter = new MyActivityMix_ViewPagerAdapter(views, MyActivityMix_IneyeGuideActitity.this);
            vp = findViewById(R.id.viewpager);
            vp.setAdapter(vpAdapter);
            // Dots are sized here for the two pages; onCreate then calls initDots again with the
            // same list, which gives the same result.
            initDots();
        }
        // Registered once on the pager found by id; onClick later swaps only the adapter on that
        // same view, so this listener keeps serving the rebuilt pages.
        vp.setOnPageChangeListener(this);
    }

    private void initDots()
    {
        // Sized from views, e.g. 3 pages give dots[0..2] mapped to iv1..iv3 and made visible; ids
        // beyond the page count are left as they are.
        dots = new ImageView[views.size()];

        for (int i = 0; i < views.size(); i++)
        {
            dots[i] = findViewById(ids[i]);
            dots[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Highlights only the dot at position with page_02 and shows page_01 on all others, e.g.
        // position 1 of 3 leaves dots 0 and 2 plain and highlights dot 1. This relies on dots and
        // views having the same length.
        for (int i = 0; i < views.size(); i++){
            if (position == i){
                dots[i].setImageResource(R.drawable.image_findmycamera_home_icon_page_02);
            }else{
                dots[i].setImageResource(R.drawable.image_findmycamera_home_icon_page_01);
            }
        }
    }

    /**
     * Chooser container, set in initView's chooser branch and hidden once a choice is made.
     */
    LinearLayout select_guide_ll;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_ll:
                finish();
                break;
            // First choice: hides the chooser, reveals ll, and builds a three-page guide from
            // pictures 02 to 04 on a new adapter before showing the pager.
            case R.id.select_guide1_iv:
                findViewById(R.id.ll).setVisibility(View.VISIBLE);
                select_guide_iv.setVisibility(View.GONE);
                select_guide1_iv.setVisibility(View.GONE);
                select_guide2_iv.setVisibility(View.GONE);
                select_guide_ll.setVisibility(View.GONE);
                LayoutInflater inflater = LayoutInflater.from(this);
                views = new ArrayList<View>();
                int[] res = {R.drawable.image_findmycamera_home_demonstration_point_picture_02, R.drawable.image_findmycamera_home_demonstration_point_picture_03,
                        R.drawable.image_findmycamera_home_demonstration_point_picture_04};
                for (int i = 0; i < res.length; i++){
                    View imageView = inflater.inflate(R.layout.mylayout_m20210508_ineyeguide_one, null);
                    views.add(imageView);
                    ImageView ineye_guide_iv = imageView.findViewById(R.id.ineye_guide_one_iv);
                    if (MyActivityMix_UbiaApplication.isChinaSetting()){
                        ineye_guide_iv.setImageResource(res[i]);
                    }else {
                        ineye_guide_iv.setImageResource(res[i]);
                    }
                }
                vpAdapter = new MyActivityMix_ViewPagerAdapter(views, MyActivityMix_IneyeGuideActitity.this);
                vp = findViewById(R.id.viewpager);
                vp.setAdapter(vpAdapter);
                vp.setVisibility(View.VISIBLE);
                // Must run after the new views list is built so the dots and onPageSelected index
                // the same number of pages.
                initDots();
                break;
            // Second choice: the same steps as the first, but with seven pages from pictures 05 to
            // 11, the longest list this screen builds, still within the nine dot ids.
            case R.id.select_guide2_iv:
                select_guide_iv.setVisibility(View.GONE);
                select_guide1_iv.setVisibility(View.GONE);
                select_guide2_iv.setVisibility(View.GONE);
                select_guide_ll.setVisibility(View.GONE);
                findViewById(R.id.ll).setVisibility(View.VISIBLE);
                LayoutInflater inflater1 = LayoutInflater.from(this);
                views = new ArrayList<View>();
                int[] res1 = {R.drawable.image_findmycamera_home_demonstration_point_picture_05, R.drawable.image_findmycamera_home_demonstration_point_picture_06,
                        R.drawable.image_findmycamera_home_demonstration_point_picture_07, R.drawable.image_findmycamera_home_demonstration_point_picture_08,
                        R.drawable.image_findmycamera_home_demonstration_point_picture_09, R.drawable.image_findmycamera_home_demonstration_point_picture_10, R.drawable.image_findmycamera_home_demonstration_point_picture_11};
                for (int i = 0; i < res1.length; i++){
                    View imageView = inflater1.inflate(R.layout.mylayout_m20210508_ineyeguide_one, null);
                    views.add(imageView);
                    ImageView ineye_guide_iv = imageView.findViewById(R.id.ineye_guide_one_iv);
                    if (MyActivityMix_UbiaApplication.isChinaSetting()){
                        ineye_guide_iv.setImageResource(res1[i]);
                    }else {
                        ineye_guide_iv.setImageResource(res1[i]);
                    }

                }
                vpAdapter = new MyActivityMix_ViewPagerAdapter(views, MyActivityMix_IneyeGuideActitity.this);
                vp = findViewById(R.id.viewpager);
                vp.setAdapter(vpAdapter);
                vp.setVisibility(View.VISIBLE);
                initDots();
                break;
        }
    }
}
