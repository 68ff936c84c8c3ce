/*
 * Lets the user search the locally stored menu items by keyword and add one to their personal
 * pocket from the results. Typing toggles the clear icon and resets the screen to the prompt when
 * the box empties. The keyboard's search action runs searchApply, which refills gList from
 * OfflineDBHelper and shows or hides the result list. SearchResultAdapter2 renders gList with the
 * keyword highlighted and gives each row's button a MenuAddClickListener. That listener opens the
 * item directly when there is no user id, or otherwise calls addMenu to save it on the server,
 * which then disables the button and sends a refresh broadcast.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索添加应用
 */
public class AtySearchApply extends AtyBase implements TextWatcher {
    private EditText et_search_key;
    private TextView tv_cancel, tv_search_result, tv_tip;
    private ImageView img_clear;
    private ImageView img_back;

    /**
     * Created on the first search that finds matches and reused afterwards; it reads gList
     * directly, so gList must be refilled in place rather than replaced.
     */
    private AtySearchApply.SearchResultAdapter2 sAdapter = null;
    /**
     * Shared by the adapter and the item-click listener; each search clears and refills it.
     */
    private List<GridViewItemInfo> gList = new ArrayList<>();
    private ListView lv_apply_list;
    private Context context;
    /**
     * Anonymous instance with an empty initData, used here to reach its MenuItemClickListener
     * inner class and its clickStartAty method for launching a menu item.
     */
    private AtyGridView atyGridView;
    RequestOptions options = new RequestOptions().error(R.drawable.zwtb);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_search_apply_view);
        context = this;
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the shared app object holds these owner values whenever this
        // screen is in front.
        app.setOwnerName("59956");
        app.setOwnerId("59963");
    }

    private void initView() {
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_search_result = (TextView) findViewById(R.id.tv_search_result);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_apply_list = (ListView) findViewById(R.id.lv_apply_list);

        et_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key triggers a query; returning false leaves the
                // editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchApply();
                }
                return false;
            }
        });
        // The activity itself is the TextWatcher; its onTextChanged drives the clear icon and the
        // reset to the prompt view.
        et_search_key.addTextChangedListener(this);

        // All three clicks go to this activity's onClick, which first passes them to the base
        // class.
        tv_cancel.setOnClickListener(this);
        img_clear.setOnClickListener(this);
        img_back.setOnClickListener(this);

    }

    /**
     * Restores the empty-query state: hides the result count and the list and shows the prompt.
     */
    private void initTip() {
        tv_search_result.setVisibility(View.GONE);
        lv_apply_list.setVisibility(View.GONE);
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setText("搜索你需要的应用");
    }

    /**
     * Hides the keyboard, then replaces gList's contents with the local database matches for the
     * current text. With matches it shows the count (three matches put 3 into the text) and the
     * list; with none it shows the not-found prompt instead. The adapter is created once and
     * afterwards only notified, while the item-click listener is rebuilt with gList on each
     * search.
     */
    private void searchApply() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search_key.getWindowToken(), 0);
        gList.clear();
        gList.addAll(new OfflineDBHelper(this).searchMenuItems(et_search_key.getText().toString()));
        if (gList.size() > 0) {
            tv_search_result.setVisibility(View.VISIBLE);
            lv_apply_list.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.GONE);
            tv_search_result.setText("共找到" + gList.size() + "个结果");
            if (sAdapter == null) {
                sAdapter = new SearchResultAdapter2();
                lv_apply_list.setAdapter(sAdapter);
            } else {
                sAdapter.notifyDataSetChanged();
            }
            lv_apply_list.setOnItemClickListener(atyGridView.new MenuItemClickListener(this, gList));
        } else {
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText("没有找到你搜索的应用");
            lv_apply_list.setVisibility(View.GONE);
            tv_search_result.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.img_clear:
                et_search_key.setText("");
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Posts the menu id with the stored account id and the Frm-SaveMyPocket function to the
     * service URL. Only a parsed IsOk of "1" counts as success: the button is then disabled and
     * relabelled, the item's local order is updated through setMenuLastOrder, and a refresh
     * broadcast is sent. Error codes and transport failures both show the same server-error toast;
     * any other IsOk changes nothing.
     */
    private void addMenu(final String menuId, final Button btn) {
        RestClient.builder()
                .url(UrlConfig.SERVICE_URL)
                .params("AccountId", AppPrefs.uid(context))
                .params("Val", menuId)
                .params("Func", "Frm-SaveMyPocket")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class).getIsOk().equals("1")) {
                            btn.setClickable(false);
                            btn.setSelected(false);
                            btn.setText("已添加");
                            new OfflineDBHelper(context).setMenuLastOrder(menuId);
                            // Any receiver registered for this action is told the pocket contents
                            // have changed.
                            Intent intent = new Intent("com.zentaria.iportal.frg.refresh.owner");
                            sendBroadcast(intent);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showResource(context, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showResource(context, R.string.server_error);
                    }
                })
                .build()
                .request();
    }


    /**
     * Adapts the rows of gList; item ids are simply the row positions.
     */
    protected class SearchResultAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return gList.size();
        }

        @Override
        public Object getItem(int position) {
            return gList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = null;
            TextView tv = null;
            Button addButton = null;
            // Inflates a row once and caches its three views in a ViewHolder tag, so recycled rows
            // reuse them instead of looking them up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtySearchApply.this).inflate(R.layout.aty_search_apply_search_item, null);
                image = (ImageView) convertView.findViewById(R.id.img_icon);
                tv = (TextView) convertView.findViewById(R.id.tv_menu_name);
                addButton = (Button) convertView.findViewById(R.id.btn_add);
                convertView.setTag(new ViewHolder(image, tv, addButton));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                image = holder.icon;
                tv = holder.name;
                addButton = holder.addButton;
            }
            ImageLoader3.loadIcon(context, gList.get(position).getIconName(), image);
            tv.setText(setKeyRed(gList.get(position).getMenuName()));
            // A user order of -1 marks an item not yet in the pocket: the button is active, and
            // its label depends on whether a user id is set, with an empty id meaning the item
            // will be opened directly. Any other order shows the added state with the button
            // inactive.
            if (gList.get(position).getUsrOdr() == -1) {
                addButton.setClickable(true);
                addButton.setSelected(true);
                addButton.setText(App.getInstance().getUserId().isEmpty() ? "立即进入" : "加入口袋");
            } else {
                addButton.setSelected(false);
                addButton.setClickable(false);
                addButton.setText("已添加");
            }
            // A new listener is set on every bind because a recycled row's button previously
            // belonged to a different item.
            addButton.setOnClickListener(new MenuAddClickListener(gList.get(position).getMenuID(), addButton));
            return convertView;
        }

        class ViewHolder {
            ImageView icon = null;
            TextView name = null;
            Button addButton = null;

            public ViewHolder(ImageView image, TextView tv, Button addButton) {
                icon = image;
                name = tv;
                this.addButton = addButton;
            }

        }
    }

    /**
     * Binds one row's menu id and button. With an empty user id it looks the item up in the local
     * database and starts it through atyGridView; otherwise it saves the item to the pocket
     * through addMenu.
     */
    public class MenuAddClickListener implements View.OnClickListener {
        String menuId;
        Button button;

        public MenuAddClickListener(String menuId, Button button) {
            this.menuId = menuId;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            if (App.getInstance().getUserId().isEmpty()) {
                OfflineDBHelper mH = new OfflineDBHelper(context);
                GridViewItemInfo itemInfo = mH.getGroupTwoMenuItemById(menuId);
                atyGridView.clickStartAty(itemInfo, context, 0);
            } else {
                addMenu(menuId, button);
            }
        }
    }

    /**
     * Colors the first occurrence of the current search text in the menu name with the theme
     * color. Example: name "Leave Request" with key "Request" gives start 6 and end 13, so
     * characters 6 to 12 are colored. If the key is absent, indexOf returns -1 and the name is
     * returned unstyled.
     */
    private SpannableStringBuilder setKeyRed(String menuName) {
        SpannableStringBuilder builder = new SpannableStringBuilder(menuName);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.theme));
        int start = menuName.indexOf(et_search_key.getText().toString());
        int end = start + et_search_key.getText().toString().length();
        System.out.println(menuName + " start: " + start + "end:" + end);
        if (start != -1) {
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text shows the clear icon. Emptying the box, by typing or through img_clear,
        // hides the icon and resets the screen to the prompt.
        if (!TextUtils.isEmpty(et_search_key.getText().toString())) {
            img_clear.setVisibility(View.VISIBLE);
        } else {
            img_clear.setVisibility(View.GONE);
            initTip();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Hides the soft keyboard for the search box, then does the normal back navigation; the cancel
     * and back controls also end up here.
     */
    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search_key.getWindowToken(), 0);
        super.onBackPressed();
    }
}
