/*
 * Shows a tabbed screen whose tabs come from menu rows stored offline under the current menu ID.
 * onCreate loads those rows and builds a one-row tab bar. It then tries to build a fragment for
 * each row by reflecting on the row's class name, and opens the first tab. A tap on a tab stores
 * its position in clickPosition, redraws the bar so that tab gets the highlighted icon and color,
 * and swaps the visible fragment through changeTab. The adapter and the tab switching share list,
 * frgList and clickPosition, so list must be loaded before the bar is built.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyMicroClass extends AtyBase implements AdapterView.OnItemClickListener {

    private GridView gv_tab_bar;

    private Button btn_back;

    private TextView title, tv_class_plan;

    private ImageView img_search, img_close;

    int fragId;

    private List<GridViewItemInfo> list;

    private List<Fragment> frgList;

    private Fragment mCurrentFrgment;

    /**
     * Read by getView to pick the highlighted tab and by the back button to decide whether to
     * leave or return to tab 0.
     */
    private int clickPosition = 0;// 设置默认选择项

    private GridAdapter gridViewAdapter = null;
    /**
     * Screen density taken from the default display in onCreate; being static, it stays 0 until
     * this screen has been created once.
     */
    public static float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_micro_class_view);
        app.addActivity(this);

        // Must come before initView and initFrgList, which both size themselves on this list: its
        // size gives the column count, the adapter count and the number of fragments tried.
        list = new OfflineDBHelper(this).getMenuItemsByGroupAndParent("0", itemInfo.getMenuID());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        // Counts the stored start count down by one each time this screen is created, while it is
        // zero or more; e.g. 2 becomes 1, then 0, then -1, after which it stays at -1.
        if (AppPrefs.microClassStartCount(this) >= 0) {
            AppPrefs.setMicroClassStartCount(this, AppPrefs.microClassStartCount(this) - 1);
        }

        // initView must run before setListener, which uses the views it finds, and initFrgList
        // must run before changeTab, which reads frgList.
        initView();
        setListener();
        initFrgList();

        fragId = getIntent().getIntExtra("fragId", 0);
        changeTab(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity does not change which fragment is shown, so the home
        // fragment, if current, is again told it is visible.
        if (mCurrentFrgment instanceof FrgMicroClassHome) {
            ((FrgMicroClassHome) mCurrentFrgment).setUserVisibleHint(true);
        }
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_close = (ImageView) findViewById(R.id.img_close);
        gv_tab_bar = (GridView) findViewById(R.id.gv_tab_bar);
        // One column per tab, so all tabs sit side by side in a single row.
        gv_tab_bar.setNumColumns(list.size());
        tv_class_plan = (TextView) findViewById(R.id.tv_class_plan);

        // 默认标题
        title.setText("小微课堂");

        if (gridViewAdapter == null) {
            gridViewAdapter = new GridAdapter();
            gv_tab_bar.setAdapter(gridViewAdapter);
        } else {
            gridViewAdapter.notifyDataSetChanged();
        }
        gv_tab_bar.setOnItemClickListener(this);
        // Overrides the default title set above with the parent menu's name.
        title.setText(itemInfo.getMenuName());
        btn_back.setVisibility(View.INVISIBLE);
    }

    private void setListener() {
        btn_back.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_close.setOnClickListener(this);
        tv_class_plan.setOnClickListener(this);
    }

    private void initFrgList() {
        frgList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            try {
                // Each fragment is made by name through its no-argument constructor and receives
                // the parent menu ID under MENUID. On InstantiationException or
                // IllegalAccessException the error is only logged and no fragment is added for
                // that row.
                Fragment frg = (Fragment) AppUtil.loadClass(list.get(i).getAndroidClass()).newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("MENUID", itemInfo.getMenuID());
                frg.setArguments(bundle);
                frgList.add(frg);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first tab shows the search icon; the class-plan link is hidden on every tab.
     */
    private void changeTab(int position) {
        if (position == 0) {
            tv_class_plan.setVisibility(View.GONE);
            img_search.setVisibility(View.VISIBLE);
        } else {
            tv_class_plan.setVisibility(View.GONE);
            img_search.setVisibility(View.GONE);
        }
        // Hides the current fragment and shows or adds the chosen one in one transaction, so
        // earlier tabs keep their state instead of being rebuilt. A fragment already in the
        // manager under the row's class-name tag is reused. Otherwise the prebuilt one from
        // frgList is added, tagged with its own class name.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFrgment != null) {
            transaction.hide(mCurrentFrgment);
        }
        Fragment frg = getSupportFragmentManager().findFragmentByTag(list.get(position).getAndroidClass());
        if (frg == null) {
            frg = frgList.get(position);
        }

        mCurrentFrgment = frg;
        if (!frg.isAdded()) {
            transaction.add(R.id.fragment, frg, frg.getClass().getName());
        } else {
            transaction.show(frg);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any view not named below must carry its tab position as an Integer tag, which the
        // default branch casts and passes to changeTab.
        switch (v.getId()) {
            case R.id.btn_back:
                // Back from a later tab first resets the highlight and returns to tab 0; only from
                // tab 0 does it leave the screen.
                if (clickPosition == 0) {
                    onBackPressed();
                } else {
                    clickPosition = 0;
                    gridViewAdapter.notifyDataSetChanged();
                    changeTab(0);
                }
                break;
            case R.id.tv_class_plan:
                startActivity(new Intent(this, AtyMicroMyPlan.class));
                break;
            case R.id.img_close:
                // Asks the app to finish the activities of the micro-class package, not only this
                // one.
                app.finishActivitiesInPackage("com.zentaria.iportal.microclass");
                break;
            case R.id.img_search:
                startActivity(new Intent(this, AtyMicroClassSearchNew.class));
                break;
            default:
                changeTab((int) v.getTag());
                break;
        }
    }

    @Override
    public boolean getNetworkstate() {
        return super.getNetworkstate();
    }

    @Override
    public void onBackPressed() {
        // Drops this activity from the app's list it joined in onCreate, then finishes it.
        super.onBackPressed();
        app.removeActivity(this);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is saved before notifyDataSetChanged so that getView redraws the new tab as
        // selected.
        clickPosition = position;
        gridViewAdapter.notifyDataSetChanged();
        changeTab(position);
    }

    // Tab栏适配器
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled view is reused as is, and both branches below set its icon and color,
                // so no stale highlight survives.
                convertView = LayoutInflater.from(AtyMicroClass.this).inflate(R.layout.tab_bar_item, null);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img_icon);
            TextView tv_text = (TextView) convertView.findViewById(R.id.tv_title);
            String iconName;
            // The selected tab loads its icon name with an alt_ prefix and purple text, e.g. book
            // becomes alt_book; other tabs use the plain name in gray.
            if (position == clickPosition) { // 选中项使用高亮图标和颜色
                iconName = "alt_" + list.get(position).getIconName();
                tv_text.setTextColor(getResources().getColor(R.color.micro_purple));
            } else {
                iconName = list.get(position).getIconName();
                tv_text.setTextColor(getResources().getColor(R.color.micro_gray));
            }
            ImageLoader3.loadIcon(AtyMicroClass.this, iconName, img);
            tv_text.setText(list.get(position).getMenuName());

            return convertView;
        }
    }

}
