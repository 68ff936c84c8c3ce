/*
 * Shows "my courses" as tabs, each backed by one fragment placed in frg_course_status. Each tab's
 * Integer tag is its index into both tvs and frgList, so those two lists and the tags must stay in
 * the same order. Switching a tab restyles all tabs, hides the current fragment and adds or shows
 * the chosen one in one transaction.
 */
package com.zentaria.iportal.microclass.aty;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课堂------我的课程
 *
 */
public class AtyMicroMyCourse extends AtyBase {
    private Button btn_back;
    private TextView title;
    private TextView course_one, course_two, course_three, course_four, course_five;
    /**
     * Tab views in index order; the view at index i selects frgList.get(i).
     */
    private List<TextView> tvs;
    /**
     * One new fragment per tab, used only when the fragment manager does not already hold one
     * under the same class-name tag.
     */
    private List<Fragment> frgList;
    /**
     * Fragment currently shown; the next tab switch hides it.
     */
    private Fragment mCurrentFrgment;
    private ImageView img_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_micro_my_course);
        app.addActivity(this);
        initView();
        initFrgList();
        setListener();
        // The first tab is selected on start.
        changeTab(0);
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        img_close = (ImageView) findViewById(R.id.img_close);
        course_one = (TextView) findViewById(R.id.course_one);
        course_two = (TextView) findViewById(R.id.course_two);
        course_three = (TextView) findViewById(R.id.course_three);
        course_four = (TextView) findViewById(R.id.course_four);
        course_five = (TextView) findViewById(R.id.course_five);
        title.setText("我的课程");
        // Tags are the indexes that onClick passes to changeTab.
        course_one.setTag(0);
        course_three.setTag(1);
        course_four.setTag(2);
        course_five.setTag(3);
        tvs = new ArrayList<TextView>();
        tvs.add(course_one);
        tvs.add(course_three);
        tvs.add(course_four);
        tvs.add(course_five);
    }

    private void setListener() {
        btn_back.setOnClickListener(this);
        course_one.setOnClickListener(this);
        course_two.setOnClickListener(this);
        course_three.setOnClickListener(this);
        course_four.setOnClickListener(this);
        course_five.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    private void initFrgList() {
        frgList = new ArrayList<Fragment>();
        frgList.add(new FrgMyCourseToStart());
        frgList.add(new FrgMyCoursePendingExamination());
        frgList.add(new FrgMyCourseCompletion());
        frgList.add(new FrgMyCourseToEvaluate());
    }

    /**
     * The selected tab is made unclickable and highlighted so tapping it again does nothing; the
     * other tabs are reset to clickable, black on white.
     */
    private void changeTab(int selectedIndex) {
        for (int i = 0; i < tvs.size(); i++) {
            if (selectedIndex == i) {
                tvs.get(i).setClickable(false);
                tvs.get(i).setTextColor(getResources().getColor(R.color.micro_purple));
                tvs.get(i).setBackgroundColor(getResources().getColor(R.color.micro_bg_gray));
            } else {
                tvs.get(i).setClickable(true);
                tvs.get(i).setTextColor(getResources().getColor(R.color.black));
                tvs.get(i).setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentFrgment != null) {
            ft.hide(mCurrentFrgment);
        }
        // The lookup by class name comes first so a fragment the manager already holds, such as
        // one restored after recreation, is reused instead of added twice.
        Fragment toFrg = getSupportFragmentManager().findFragmentByTag(
                frgList.get(selectedIndex).getClass().getName());
        if (toFrg == null) {
            toFrg = frgList.get(selectedIndex);
        }
        mCurrentFrgment = toFrg;
        // The first visit adds the fragment under its class-name tag; later visits only show it,
        // so its state is kept between switches.
        if (!toFrg.isAdded()) { // 先判断是否被add过
            ft.add(R.id.frg_course_status, toFrg, toFrg.getClass()
                    .getName()); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            ft.show(toFrg); // 隐藏当前的fragment，显示下一个
        }
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.course_five:
                // Each tab passes its Integer tag, set in initView, as the index.
                changeTab((Integer) course_five.getTag());
                break;
            case R.id.course_four:
                changeTab((Integer) course_four.getTag());
                break;
            case R.id.course_one:
                changeTab((Integer) course_one.getTag());
                break;
            case R.id.course_three:
                changeTab((Integer) course_three.getTag());
                break;
            case R.id.img_close:
                app.finishActivities("com.zentaria.iportal.microclass");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean getNetworkstate() {
        return super.getNetworkstate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

}
