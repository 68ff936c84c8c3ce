/*
 * Shows form groups, each with a tinted label, a title and a three-column grid of sub-forms with
 * counts. onCreate reads the launch item and its first KeyUrl, and fetchData then loads the groups
 * on every onResume and again when a screen started from the grid returns RESULT_OK. A successful
 * response refills the shared firstForms list and installs a new FormAdapter, whose rows each
 * build a SubFormAdapter. A sub-form tap opens AtyMOFormSignInfoNew for result or, when the
 * sub-form has a menu id, starts that menu item through OfflineDBHelper.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.FormSum;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 中干类表单
 */

public class AtyMOFormSign extends AtyBase {
    /**
     * Backing list shared with every FormAdapter built in fetchData; it is cleared and refilled in
     * place rather than replaced, so each adapter holds the same list object the activity edits.
     */
    private List<FormSum.FirstForm> firstForms = new ArrayList<>();
    @BindView(R.id.rv_form)
    RecyclerView rv_form;
    FormAdapter formAdapter;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    private Context context;
    private GridViewItemInfo itemInfo;
    /**
     * Endpoint description taken from the first element of the launch item's args; it stays null
     * when args are empty, and fetchData then reads the result with key 0.
     */
    private KeyUrl keyUrl;
    /**
     * Request code passed to startActivityForResult from a sub-form tap and matched in
     * onActivityResult to trigger a refetch.
     */
    public static final int REQUIRE_FETCH = 100;
    @BindView(R.id.ll_nothing)
    LinearLayout ll_nothing;
    /**
     * Serves only to call clickStartAty for sub-forms that carry a menu id; its initData override
     * is empty.
     */
    private AtyGridView atyGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mo_formsign);
        this.context = this;
        ButterKnife.bind(this);
        initData();
        initView();
    }


    private void initData() {
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        if (!TextUtils.isEmpty(itemInfo.getArgs())) {
            keyUrl = JSONArray.parseArray(itemInfo.getArgs(), KeyUrl.class).get(0);
        }
    }


    private void initView() {
        title.setText("中干类表单");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_form.setLayoutManager(layoutManager);
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
    }

    public class FormAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<FormSum.FirstForm> firstForms;

        public FormAdapter(Context context, List<FormSum.FirstForm> dataList) {
            super(context);
            this.context = context;
            this.firstForms = dataList;
        }

        @Override
        public void setItems(List<?> list) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.getInflater().inflate(R.layout.mo_formsign_item, parent, false);
            return new MOFormSignViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MOFormSignViewHolder) {
                FormSum.FirstForm firstForm = firstForms.get(position);
                MOFormSignViewHolder mSignViewHolder = (MOFormSignViewHolder) holder;
                // mutate() gives this row its own drawable state, so setting its color leaves
                // other rows that share the background resource untouched. The server color has no
                // leading '#', e.g. "3A8EE6" becomes "#3A8EE6"; an empty or malformed value makes
                // parseColor throw IllegalArgumentException.
                GradientDrawable drawable = (GradientDrawable) mSignViewHolder.iv_form_label.getBackground().mutate();//获取你放在背景的drawable
                //注意，这里如果报错classCastException，你在xml文件里的view标签中使用background属性而不是src属性
                drawable.setColor(Color.parseColor("#" + firstForm.getColor()));//修改颜色
                mSignViewHolder.iv_form_label.setBackgroundDrawable(drawable);
                mSignViewHolder.tv_form_label.setText(firstForm.getTitle());
                // A fresh SubFormAdapter is built on every bind, so a recycled row always shows
                // the sub-forms of its current position; with three columns, seven sub-forms fill
                // rows of 3, 3 and 1.
                SubFormAdapter subFormAdapter = new SubFormAdapter(context, firstForm.getList());
                mSignViewHolder.mgv_subform.setNumColumns(3);
                mSignViewHolder.mgv_subform.setAdapter(subFormAdapter);
            }
        }

        @Override
        public int getItemCount() {
            return firstForms == null ? 0 : firstForms.size();
        }

        public class MOFormSignViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_form_label)
            ImageView iv_form_label;
            @BindView(R.id.tv_form_label)
            TextView tv_form_label;
            @BindView(R.id.mgv_subform)
            MyGridView mgv_subform;

            public MOFormSignViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }

    /**
     * Grid adapter for one row's sub-forms; getCount treats a null list as empty.
     */
    public class SubFormAdapter extends android.widget.BaseAdapter {
        private Context context;
        private List<FormSum.SecondForm> secondForms;

        public SubFormAdapter(Context context, List<FormSum.SecondForm> dataList) {
            this.context = context;
            this.secondForms = dataList;
        }

        @Override
        public int getCount() {
            return secondForms == null ? 0 : secondForms.size();
        }

        @Override
        public Object getItem(int position) {
            return secondForms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is inflated only when the grid offers no recycled one; otherwise the old cell
            // is refilled, so every text, color and the click listener below are set again for
            // each position.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.mo_formsign_subform_item, parent, false);
            }
            FormSum.SecondForm form = secondForms.get(position);
            TextView tv_form_name = (TextView) ViewCache.findViewCached(convertView, R.id.tv_form_name);
            TextView tv_form_cnt = (TextView) ViewCache.findViewCached(convertView, R.id.tv_form_cnt);
            LinearLayout ll_item = (LinearLayout) ViewCache.findViewCached(convertView, R.id.ll_item);
            tv_form_name.setText(form.getTitle());
            tv_form_cnt.setText(form.getCnt());
            tv_form_cnt.setTextColor(Color.parseColor("#" + form.getColor()));

            // The listener is replaced on every getView call and captures this position's form, so
            // a reused cell never opens the previous sub-form.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null menu id opens AtyMOFormSignInfoNew for result with the form
                    // type as VALUE and keyUrl as KEY_URL; otherwise the menu item with that id is
                    // read through OfflineDBHelper and started by atyGridView.clickStartAty.
                    if (TextUtils.isEmpty(form.getMenuId()) || form.getMenuId().equals("")) {
                        Intent intent = new Intent(context, AtyMOFormSignInfoNew.class);
                        intent.putExtra("VALUE", form.getFormType());
                        intent.putExtra("KEY_URL", keyUrl);
                        startActivityForResult(intent, REQUIRE_FETCH);
                    } else {
                        OfflineDBHelper dbHelper = new OfflineDBHelper(context);
                        GridViewItemInfo gridViewItemInfo = dbHelper.getMenuItemById(form.getMenuId());
                        atyGridView.clickStartAty(gridViewItemInfo, context, 0);
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchData();
    }

    private void fetchData() {
        // Request parameters are the account id, the employee number and the fixed function name
        // FormCheck-GetFormSum, posted to the keyUrl endpoint.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "FormCheck-GetFormSum");
        RestClient.builder()
                .params(params)
                .url(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The payload is extracted from the raw response using keyUrl's key, or 0
                        // when keyUrl is null, and then parsed into FormSum.
                        FormSum formSum = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()), FormSum.class);
                        // Only an isOk of "1" replaces the rows; any other value leaves the
                        // previous firstForms in place, and the empty-state check below then
                        // reflects those old rows.
                        if (formSum.getIsOk().equals("1")) {
                            firstForms.clear();
                            firstForms.addAll(formSum.getList());
                            formAdapter = new FormAdapter(context, firstForms);
                            rv_form.setAdapter(formAdapter);
                        }
                        // For example, a first response with isOk "0" leaves zero rows, so the
                        // placeholder shows instead of the list.
                        if (firstForms.size() == 0) {
                            ll_nothing.setVisibility(View.VISIBLE);
                            rv_form.setVisibility(View.GONE);
                        } else {
                            ll_nothing.setVisibility(View.GONE);
                            rv_form.setVisibility(View.VISIBLE);
                        }

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // onFailure shows the data_error string and onError the server_error
                        // string; neither touches firstForms or the list's visibility.
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, getResources().getString(R.string.server_error));
                    }
                }).build().post();
    }

    @OnClick({R.id.btn_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from a screen started with REQUIRE_FETCH reloads; any other
        // result code skips this fetch.
        if (requestCode == REQUIRE_FETCH && resultCode == RESULT_OK) {
            fetchData();
        }
    }

}
