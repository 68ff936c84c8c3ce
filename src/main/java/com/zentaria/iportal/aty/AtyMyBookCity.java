/*
 * Book city screen with three tabs: recommendations, ranking and categories. Each tab is backed by
 * a fragment that the layout declares and that is found by id. Choosing a tab shows its fragment,
 * hides the other two, swaps the tab icons and text colours, and tells the shown fragment to load.
 * Recommendations is the starting tab, and onResume reloads the recommend or ranking fragment if
 * it is the visible one.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.frg.FrgMyBookCategory;
import com.zentaria.iportal.frg.FrgMyBookRanking;
import com.zentaria.iportal.frg.FrgMyBookRecommend;
import com.zentaria.iportalandroidspeed.R;

public class AtyMyBookCity extends AtyBase implements View.OnClickListener {

    private Button btn_back, btn_my_book_shelf;
    private LinearLayout ly_book_recommend_info, ly_book_ranking_info, ly_book_category_info;
    private ImageView img_book_recommend_info, img_book_ranking_info, img_book_category_info, love_read_book_city;
    private TextView tv_book_recommend_info, tv_book_ranking_info, tv_book_category_info;
    private TextView title;
    /**
     * Looked up from the layout in initView and cast to their concrete fragment types, so the
     * layout ids must hold those exact classes.
     */
    private Fragment frg_my_book_recommend, frg_my_book_ranking, frg_my_book_category;//书城推荐、排行榜、分类书籍列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_my_book_city_view);

        initView();
        initData();
    }

    private void initView() {

        ly_book_recommend_info = (LinearLayout) findViewById(R.id.ly_book_recommend_info);
        ly_book_ranking_info = (LinearLayout) findViewById(R.id.ly_book_ranking_info);
        ly_book_category_info = (LinearLayout) findViewById(R.id.ly_book_category_info);

        img_book_recommend_info = (ImageView) findViewById(R.id.img_book_recommend_info);
        img_book_ranking_info = (ImageView) findViewById(R.id.img_book_ranking_info);
        img_book_category_info = (ImageView) findViewById(R.id.img_book_category_info);

        tv_book_recommend_info = (TextView) findViewById(R.id.tv_book_recommend_info);
        tv_book_ranking_info = (TextView) findViewById(R.id.tv_book_ranking_info);
        tv_book_category_info = (TextView) findViewById(R.id.tv_book_category_info);

        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        love_read_book_city = (ImageView) findViewById(R.id.love_read_book_city);
        btn_my_book_shelf = (Button) findViewById(R.id.btn_my_book_shelf);

        frg_my_book_recommend = getSupportFragmentManager().findFragmentById(R.id.book_fragment1);
        frg_my_book_ranking = getSupportFragmentManager().findFragmentById(R.id.book_fragment2);
        frg_my_book_category = getSupportFragmentManager().findFragmentById(R.id.book_fragment3);

        btn_back.setOnClickListener(this);

        ly_book_recommend_info.setOnClickListener(this);
        ly_book_ranking_info.setOnClickListener(this);
        ly_book_category_info.setOnClickListener(this);

        // This screen hides the love_read_book_city image.
        love_read_book_city.setVisibility(View.GONE);
    }

    private void initData() {
        // Calling showBookReconmmentInfo here makes recommendations the default tab.
        title.setText("书城");
        showBookReconmmentInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the recommend and ranking fragments are refreshed on resume; a visible category
        // fragment is not reloaded.
        if (frg_my_book_recommend.isVisible()){
            ((FrgMyBookRecommend)frg_my_book_recommend).loadData();
        } else if (frg_my_book_ranking.isVisible()){
            ((FrgMyBookRanking)frg_my_book_ranking).loadData();
        }
    }

    private void showBookReconmmentInfo() {
        // Each show or hide is committed as its own transaction; the three together leave exactly
        // one fragment showing.
        getSupportFragmentManager().beginTransaction().show(frg_my_book_recommend).commit();
        getSupportFragmentManager().beginTransaction().hide(frg_my_book_ranking).commit();
        getSupportFragmentManager().beginTransaction().hide(frg_my_book_category).commit();

        // The "2" drawable and love_reading colour mark the selected tab, and the "1" drawables
        // and gray mark the others.
        img_book_recommend_info.setImageResource(R.drawable.my_book_recommend2);
        tv_book_recommend_info.setTextColor(getResources().getColor(R.color.love_reading));

        img_book_ranking_info.setImageResource(R.drawable.my_book_ranking1);
        tv_book_ranking_info.setTextColor(getResources().getColor(R.color.gray));

        img_book_category_info.setImageResource(R.drawable.my_book_category1);
        tv_book_category_info.setTextColor(getResources().getColor(R.color.gray));

        // The my-book-clear flag is set to true right before loadData, as showBookRanking also
        // does; showBookCategory does not set it.
        AppPrefs.setMyBookClear(AtyMyBookCity.this, true);
        ((FrgMyBookRecommend) frg_my_book_recommend).loadData();
    }

    private void showBookRanking() {
        getSupportFragmentManager().beginTransaction().hide(frg_my_book_recommend).commit();
        getSupportFragmentManager().beginTransaction().show(frg_my_book_ranking).commit();
        getSupportFragmentManager().beginTransaction().hide(frg_my_book_category).commit();

        img_book_recommend_info.setImageResource(R.drawable.my_book_recommend1);
        tv_book_recommend_info.setTextColor(getResources().getColor(R.color.gray));

        img_book_ranking_info.setImageResource(R.drawable.my_book_ranking2);
        tv_book_ranking_info.setTextColor(getResources().getColor(R.color.love_reading));

        img_book_category_info.setImageResource(R.drawable.my_book_category1);
        tv_book_category_info.setTextColor(getResources().getColor(R.color.gray));

        AppPrefs.setMyBookClear(AtyMyBookCity.this, true);
        ((FrgMyBookRanking)frg_my_book_ranking).loadData();
    }

    /**
     * Unlike the other two tabs, this one calls loadCategories and does not touch the
     * my-book-clear preference.
     */
    private void showBookCategory() {
        getSupportFragmentManager().beginTransaction().hide(frg_my_book_recommend).commit();
        getSupportFragmentManager().beginTransaction().hide(frg_my_book_ranking).commit();
        getSupportFragmentManager().beginTransaction().show(frg_my_book_category).commit();

        img_book_recommend_info.setImageResource(R.drawable.my_book_recommend1);
        tv_book_recommend_info.setTextColor(getResources().getColor(R.color.gray));

        img_book_ranking_info.setImageResource(R.drawable.my_book_ranking1);
        tv_book_ranking_info.setTextColor(getResources().getColor(R.color.gray));

        img_book_category_info.setImageResource(R.drawable.my_book_category2);
        tv_book_category_info.setTextColor(getResources().getColor(R.color.love_reading));

        ((FrgMyBookCategory)frg_my_book_category).loadCategories();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                // Back only finishes this activity; it does not go through onBackPressed.
                finish();
                break;
            case R.id.ly_book_recommend_info:
                showBookReconmmentInfo();
                break;
            case R.id.ly_book_ranking_info:
                showBookRanking();
               break;
            case R.id.ly_book_category_info:
                showBookCategory();
               break;
        }
    }
}
