/*
 * Shows social security payment records in three swipeable tabs: pending, paid and unfinished. A
 * pager adapter returns fixed fragment instances from fragments, with tab text from titles. The
 * first two tabs are FrgSociaSAndProvidentFPaymentItem with status "1" and "2", the third is the
 * undone list, and selecting a tab reloads its fragment. A delay tip with a bold label appears
 * only on tab 0 after setDataAgain enables it and hides when closed, and the close image finishes
 * the screen.
 */
package com.zentaria.iportal.laborsupplies.aty;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.laborsupplies.frg.FrgSociaSAndProvidentFPaymentItem;
import com.zentaria.iportal.laborsupplies.frg.FrgSociaSAndProvidentFPaymentItemUndone;
import com.zentaria.iportal.laborsupplies.view.NoScrollViewPager;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 社保缴纳
 */

public class AtySocialSecurityAndProvidentFundPayment extends AtyBase implements View.OnClickListener {


    private TextView title;
    private Button btn_back;
    private TabLayout tabLayout;
    private TextView tv_tip;
    private LinearLayout ll_tip;
    private ImageView img_suspend;
    private TextView tv_tip_close;
    /**
     * False until setDataAgain turns it on; closePrompt turns it off, after which page changes no
     * longer show the tip.
     */
    private boolean isShowTip = false;

    private NoScrollViewPager viewPager;


    private Fragment mFrg1;
    private Fragment mFrg2;
    private Fragment mFrg3;

    /**
     * Index order matters: onPageSelected casts by position and getPageTitle reads titles by the
     * same position, so both lists must stay in the same order and size.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_security_and_provident_fund_payment);
        initView();
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_suspend:
                finish();
                break;
            case R.id.tv_tip_close :
                closePrompt();
                break;
        }
    }

    private void closePrompt(){
        isShowTip=false;
        ll_tip.setVisibility(View.GONE);
    }

    private void initData() {
        titles.add("待缴费");
        titles.add("已缴费");
        titles.add("未完成");

        // The two list tabs share the menu id from itemInfo and differ only by the status
        // argument.
        mFrg1=new FrgSociaSAndProvidentFPaymentItem(this,"1",itemInfo.getMenuID());
        mFrg2=new FrgSociaSAndProvidentFPaymentItem(this,"2",itemInfo.getMenuID());
        mFrg3=new FrgSociaSAndProvidentFPaymentItemUndone(this);

        fragments.add(mFrg1);
        fragments.add(mFrg2);
        fragments.add(mFrg3);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {


            @Override
            public Fragment getItem(int position) {
                // Returns the same instances every time, so mFrg1 to mFrg3 stay the objects that
                // onPageSelected reloads.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            //tab的标题
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The tip follows the selected page only while enabled: it is visible on page 0
                // and hidden elsewhere.
                if (isShowTip){
                    ll_tip.setVisibility(i==0?View.VISIBLE:View.GONE);
                }
                // Every selection reloads that tab's fragment, so switching tabs refreshes its
                // list.
                if(i==0){
                    ((FrgSociaSAndProvidentFPaymentItem) mFrg1).reload();
                }else if(1==i){
                    ((FrgSociaSAndProvidentFPaymentItem) mFrg2).reload();
                }else if(2==i){
                    ((FrgSociaSAndProvidentFPaymentItemUndone) mFrg3).reload();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //  关联viewPager
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setScroll(true);
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        btn_back = (Button) findViewById(R.id.btn_back);
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_content);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_tip_close = (TextView) findViewById(R.id.tv_tip_close);
        title.setText("社保缴纳");
        // INVISIBLE hides the back button but keeps its space in the title bar; the close image is
        // the way out of this screen.
        btn_back.setVisibility(View.INVISIBLE);
        img_suspend.setImageDrawable(getResources().getDrawable(R.drawable.second_hand_button_close));
        img_suspend.setVisibility(View.VISIBLE);

        SpannableString colorText = new SpannableString("温馨提示：状态存在延迟，请稍后至已缴费列表查看");
        // The bold span covers characters 0 to 3, the four-character label before the colon.
        colorText.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tip.setText(colorText);

        img_suspend.setOnClickListener(this);
        tv_tip_close.setOnClickListener(this);
    }

    /**
     * Turns the tip on and shows it if tab 0 is selected, then reloads tab 0, even when another tab is selected.
     */
    public void setDataAgain(){
        isShowTip=true;
        ll_tip.setVisibility(viewPager.getCurrentItem()==0?View.VISIBLE:View.GONE);
        ((FrgSociaSAndProvidentFPaymentItem) mFrg1).reload();
    }
}
