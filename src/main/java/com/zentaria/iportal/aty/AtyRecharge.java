/*
 * Hosts three fragments in a ViewPager under a tab strip of three clickable headers, each a label
 * plus an underline view. Tapping a header or swiping keeps the pager page and the header
 * highlight in step, using index 0 for phone, 1 for flow and 2 for grame. The activity registers
 * itself in the app's activity list on create and removes itself in onBackPressed. A list button
 * opens AtyRechargeNote. A fragment can install a KeyboardHideListener that sees each touch-down
 * first and can swallow it.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/*
    the recharge activity
 */
public class AtyRecharge extends AtyBase implements View.OnClickListener {

    private ViewPager viewpager ;
    private Button btn_back ;
    private Button btn_recharge_list ;
    private TextView title;

    private TextView tv_phone ,tv_flow ,tv_grame;
    private LinearLayout ly_phone,ly_flow,ly_grame;
    private View view_phone ,view_flow ,view_grame;

    private Fragment fragment_phone,fragment_flow,fragment_grame;
    private FragmentManager fragmentManager ;
    /**
     * Holds at most one listener; a new call replaces the old one, and null turns the check off.
     */
    private KeyboardHideListener onHideKeyboardListener;

    public interface KeyboardHideListener {
        /**
         * Returning true drops that touch-down before any view sees it.
         */
        boolean shouldHideKeyboard(MotionEvent ev);
    }

    public void setOnHideKeyboardListener(KeyboardHideListener listener) {
        onHideKeyboardListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onHideKeyboardListener != null) {
            // Only ACTION_DOWN is offered to the listener; moves and ups always take the normal
            // path below.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (onHideKeyboardListener.shouldHideKeyboard(ev)) {
                    return false;
                }
            }
        }
        // The window's views get the event first, and only events they leave unhandled fall
        // through to the superclass handling.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_recharge);
        // Paired with removeActivity in onBackPressed.
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_recharge_list = (Button) findViewById(R.id.btn_recharge_list);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_flow = (TextView) findViewById(R.id.tv_flow);
        tv_grame = (TextView) findViewById(R.id.tv_grame);
        ly_phone = (LinearLayout) findViewById(R.id.ly_phone);
        ly_flow = (LinearLayout) findViewById(R.id.ly_flow);
        ly_grame = (LinearLayout) findViewById(R.id.ly_grame);
        view_phone = findViewById(R.id.view_phone);
        view_flow = findViewById(R.id.view_flow);
        view_grame = findViewById(R.id.view_grame);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        title.setText("\u5145\u503c\u4e2d\u5fc3");
        btn_back.setOnClickListener(this);
        ly_phone.setOnClickListener(this);
        ly_flow.setOnClickListener(this);
        ly_grame.setOnClickListener(this);
        btn_recharge_list.setOnClickListener(this);
        ly_phone.setTag(1);
        ly_flow.setTag(1);
        // Highlights the phone header to match page 0, which initData selects.
        showPhone();
    }

    private void initData(){
        final List<Fragment> fragments = new ArrayList<Fragment>();

        // This order fixes the index mapping used by onClick and onPageSelected: 0 phone, 1 flow,
        // 2 grame.
        fragments.add(new AtyRechargePhoneForFrg());
        fragments.add(new AtyRechargeFlowForFrg());
        fragments.add(new AtyRechargeGrameForFrg());


        fragmentManager = this.getSupportFragmentManager();
        viewpager.removeAllViewsInLayout();
        viewpager.setCurrentItem(0);
        // A limit of 3 covers every other page, so all three fragments stay alive while the user
        // switches tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new FragmentTabAdapter(fragmentManager,fragments));
        viewpager.setOnPageChangeListener(new PageChangeHandler());
    }

    /**
     * Returns the prebuilt fragment instances from the list rather than creating new ones per
     * position.
     */
    protected class FragmentTabAdapter extends FragmentStatePagerAdapter{

        private List<Fragment> fragments = null;

        public FragmentTabAdapter(FragmentManager fm ,List<Fragment> f)
        {
            super(fm);
            fragments = f;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }
    }


    /**
     * Each show method shows exactly one underline and colours its label blue, while the other two
     * labels get the default title colour.
     */
    private void showPhone(){
        view_phone.setVisibility(View.VISIBLE);
        view_flow.setVisibility(View.INVISIBLE);
        view_grame.setVisibility(View.INVISIBLE);
        tv_phone.setTextColor(getResources().getColor(R.color.recharge_blue));
        tv_flow.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_grame.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
    }
    private void showFlow(){
        view_phone.setVisibility(View.INVISIBLE);
        view_flow.setVisibility(View.VISIBLE);
        view_grame.setVisibility(View.INVISIBLE);
        tv_phone.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_flow.setTextColor(getResources().getColor(R.color.recharge_blue));
        tv_grame.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
    }
    private void showGrame(){
        view_phone.setVisibility(View.INVISIBLE);
        view_flow.setVisibility(View.INVISIBLE);
        view_grame.setVisibility(View.VISIBLE);
        tv_phone.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_flow.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_grame.setTextColor(getResources().getColor(R.color.recharge_blue));
    }

    @Override
    public void onBackPressed() {
        // Removal from the app's list happens only on this path, so the back button below also
        // goes through it.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ly_phone:
                showPhone();
                // Highlight first, then page; if the page really changes, onPageSelected calls the
                // same show method again, which has no further effect.
                viewpager.setCurrentItem(0);
                break;
            case R.id.ly_flow:
                showFlow();
                viewpager.setCurrentItem(1);
                break;
            case R.id.ly_grame:
                showGrame();
                viewpager.setCurrentItem(2);
                break;
            case R.id.btn_recharge_list:
                startActivity(new Intent(this , AtyRechargeNote.class));
                break;
            default:
                break;
        }
    }

    public class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the header in step after a swipe; default is unreachable with three fragments.
            switch (position) {
                case 0:
                    showPhone();
                    break;
                case 1:
                    showFlow();
                    break;
                case 2:
                    showGrame();
                    break;
                default:
                    break;
            }
        }
    }

}
