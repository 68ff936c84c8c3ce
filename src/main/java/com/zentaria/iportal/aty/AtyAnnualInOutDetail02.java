/*
 * Shows the annual income and expense detail in one of three ways, chosen from the extras the
 * screen was started with. If fetched figures are present, they are flattened into title/content
 * rows in a list. Otherwise, if a menu item with a web URL is present, that page loads in a
 * WebView. Otherwise a note says there is nothing to show. initView hides all three views, and
 * onCreate makes just one of them visible. The back key steps through the WebView's history before
 * it closes the screen.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GetYear;
import com.zentaria.iportal.bean.GetYearInCome;
import com.zentaria.iportal.bean.GetYearIncomeResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 年度收支明细. Opened by SalaryPwdLoginActivity after the salary password was checked, either
 * with the figures already fetched (extra "YEAR", a GetYearIncomeResult: one page per PageNO,
 * each a list of Titile/Content rows) or with a menu item whose web URL shows the detail (extra
 * "itemInfo").
 */
public class AtyAnnualInOutDetail02 extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private TextView title;
    private ListView annual_detail_listview;
    private WebView annual_detail_webview;
    private TextView annual_detail_empty;

    /**
     * Flattened rows that showIncome fills and RowAdapter reads: [0] is the title and [1] the
     * content. A page header row has an empty content.
     */
    private final List<String[]> rows = new ArrayList<String[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_annual_in_out_detail02);
        app = App.getInstance();
        app.addActivity(this);
        initView();

        // The figures take precedence: if both extras are present, "itemInfo" is ignored. A menu
        // item with an empty URL falls through to the empty note.
        GetYearIncomeResult yearIncome = (GetYearIncomeResult) getIntent().getSerializableExtra("YEAR");
        GridViewItemInfo itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        if (yearIncome != null) {
            showIncome(yearIncome);
        } else if (itemInfo != null && !TextUtils.isEmpty(itemInfo.getWebURL())) {
            showPage(itemInfo);
        } else {
            annual_detail_empty.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        annual_detail_listview = (ListView) findViewById(R.id.annual_detail_listview);
        annual_detail_webview = (WebView) findViewById(R.id.annual_detail_webview);
        annual_detail_empty = (TextView) findViewById(R.id.annual_detail_empty);
        title.setText("年度收支明细");
        btn_back.setOnClickListener(this);
        annual_detail_listview.setVisibility(View.GONE);
        annual_detail_webview.setVisibility(View.GONE);
        annual_detail_empty.setVisibility(View.GONE);
    }

    /**
     * Lists every row of the pages the server marks as shown (IsShow other than "0"), a page
     * after another, each headed by its page number when there is more than one page.
     */
    private void showIncome(GetYearIncomeResult yearIncome) {
        // The list is cleared so that a repeated call does not append the same rows twice.
        rows.clear();
        List<GetYear> pages = yearIncome.getList();
        if (pages != null) {
            for (GetYear page : pages) {
                // A page with a null IsShow counts as shown, because only the exact string "0"
                // hides it. A page without a row list is skipped as well.
                if ("0".equals(page.getIsShow()) || page.getListCome() == null) {
                    continue;
                }
                // pages.size() also counts the hidden pages. With two pages where page 1 has
                // IsShow "0", the remaining page still gets the header "第2页" even though it is the
                // only one listed.
                if (pages.size() > 1 && !TextUtils.isEmpty(page.getPageNO())) {
                    rows.add(new String[]{"第" + page.getPageNO() + "页", ""});
                }
                for (GetYearInCome row : page.getListCome()) {
                    rows.add(new String[]{row.getTitile(), row.getContent()});
                }
            }
        }
        // If no visible page had rows, the empty note shows and the list stays hidden without an
        // adapter.
        if (rows.isEmpty()) {
            annual_detail_empty.setVisibility(View.VISIBLE);
            return;
        }
        annual_detail_listview.setVisibility(View.VISIBLE);
        annual_detail_listview.setAdapter(new RowAdapter());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showPage(GridViewItemInfo itemInfo) {
        if (!TextUtils.isEmpty(itemInfo.getMenuName())) {
            title.setText(itemInfo.getMenuName());
        }
        annual_detail_webview.setVisibility(View.VISIBLE);
        annual_detail_webview.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this view, so its history exists for
        // onBackPressed to walk through.
        annual_detail_webview.setWebViewClient(new WebViewClient());
        annual_detail_webview.getSettings().setJavaScriptEnabled(true);
        annual_detail_webview.getSettings().setAllowFileAccessFromFileURLs(false);
        // The page is fetched again on each visit rather than served from the WebView cache.
        annual_detail_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        annual_detail_webview.removeJavascriptInterface("searchBoxJavaBridge_");
        annual_detail_webview.removeJavascriptInterface("accessibility");
        annual_detail_webview.removeJavascriptInterface("accessibilityTraversal");
        annual_detail_webview.loadUrl(itemInfo.getWebURL());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first goes back one page while the web view shows a page with history. Only when
        // there is no earlier page does the screen close.
        if (annual_detail_webview.getVisibility() == View.VISIBLE && annual_detail_webview.canGoBack()) {
            annual_detail_webview.goBack();
            return;
        }
        super.onBackPressed();
        // The screen is taken off App's activity list after it has been finished.
        app.removeActivity(this);
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused when the list recycles them. Otherwise the platform's two-line
                // item is inflated, with the title in text1 and the content in text2.
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            String[] row = rows.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(row[0]);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(row[1]);
            return convertView;
        }
    }
}
