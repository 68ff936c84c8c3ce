/*
 * Shows the current user's form groups, each with an icon, a title and a two-column grid of
 * subforms that carry a count and an optional tip. On every onResume, and when a REQUIRE_FETCH
 * request returns RESULT_OK, fetchData posts a request. If the reply is marked ok, it refills
 * firstForms and installs a new FormAdapter. Each bound row gets its own SubFormAdapter over that
 * row's subforms. A subform click resolves its menu item from the offline database and hands it to
 * atyGridView. The empty-state panel takes the list's place when there is no data or the request
 * fails.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.FormSum;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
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

public class AtyMOFormSignNew extends AtyBase{
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.rv_form)
    RecyclerView rv_form;
    //缺省提示
    @BindView(R.id.ll_nothing)
    LinearLayout ll_nothing;
    @BindView(R.id.iv_warning)
    ImageView iv_warning;
    private Context context;
    /**
     * Data source shared with FormAdapter: the adapter keeps this same list object, and fetchData
     * clears and refills it in place.
     */
    private List<FormSum.FirstForm> firstForms = new ArrayList<>();
    /**
     * Created in initView and used only for its clickStartAty when a subform is tapped, so
     * initView must run before any subform click.
     */
    private AtyGridView atyGridView;
    FormAdapter formAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mo_formsign);
        context = this;
        // Binding must come before initView, which reads title and rv_form.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        title.setText(itemInfo.getMenuName());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_form.setLayoutManager(layoutManager);
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {
            }
        };


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the counts each time the screen returns
        // to the foreground.
        fetchData();
    }


    /**
     * Request code checked in onActivityResult; a result with this code and RESULT_OK triggers
     * another fetchData.
     */
    public static final int REQUIRE_FETCH = 100;

    private void fetchData() {
        // Request parameters are the account id, the employee number and the Func value naming the
        // requested operation.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("EmpNo", getSysUserID());
        params.put("Func", "FormCheck-GetFormSum");
        RestClient.builder()
                .params(params)
                .url(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String responseStr) {
                        // The result field is extracted according to keyUrl's key, with 0 used
                        // when keyUrl is null.
                        String resultField = AppUtil.getResultFieldWithType(responseStr,keyUrl==null?0:keyUrl.getKey());
                        FormSum formSum = JSON.parseObject(resultField, FormSum.class);
                        //有数据才重新添加数据源
                        if (formSum.getIsOk().equals("1")) {
                            // Clearing before addAll replaces the contents rather than appending,
                            // and a fresh adapter is set each time so the list redraws from
                            // scratch.
                            firstForms.clear();
                            firstForms.addAll(formSum.getList());
                            formAdapter = new FormAdapter(context,firstForms);
                            rv_form.setAdapter(formAdapter);
                        }
                        //无数据的时候显示缺省提示
                        if (firstForms.size() == 0) {
                            // Reached when the reply was ok with an empty list, or when it was not
                            // ok and no earlier fetch had filled firstForms. A not-ok reply after
                            // a good one keeps showing the old data.
                            ll_nothing.setVisibility(View.VISIBLE);
                            rv_form.setVisibility(View.GONE);
                            iv_warning.setBackground(getResources().getDrawable(R.drawable.no_form));
                        } else {
                            ll_nothing.setVisibility(View.GONE);
                            rv_form.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error both show the network-failure image, unlike the
                        // no-data image used for an empty result; only their toast texts differ.
                        ToastUtils.showToast(context, getResources().getString(R.string.data_error));
                        ll_nothing.setVisibility(View.VISIBLE);
                        rv_form.setVisibility(View.GONE);
                        iv_warning.setBackground(getResources().getDrawable(R.drawable.no_form_net));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        ll_nothing.setVisibility(View.VISIBLE);
                        rv_form.setVisibility(View.GONE);
                        iv_warning.setBackground(getResources().getDrawable(R.drawable.no_form_net));

                    }
                })
                .build()
                .post();
    }



    @Override
    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a cancelled or differently coded result does not refetch
        // here, although onResume still fetches when the screen comes back.
        if (requestCode == REQUIRE_FETCH && resultCode == RESULT_OK) {
            fetchData();
        }
    }

    /**
     * RecyclerView adapter for the form groups. It keeps the list reference it is given, so its
     * rows follow the contents of firstForms.
     */
    public class FormAdapter extends com.zentaria.iportal.literatureclub.adapter.BaseAdapter<RecyclerView.ViewHolder>{
        private Context context;
        private List<FormSum.FirstForm> dataList;

        public FormAdapter(Context context,List<FormSum.FirstForm> dataList) {
            super(context);
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public void setItems(List<?> items) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getInflater().inflate(R.layout.mo_formsign_item, parent,false);
            return new MOFormSignViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MOFormSignViewHolder) {
                final FormSum.FirstForm firstForm = dataList.get(position);
                MOFormSignViewHolder firstFormViewHolder = (MOFormSignViewHolder) holder;
                //加载图片
                Glide.with(context).load(firstForm.getIconUrl()).into(firstFormViewHolder.iv_form_label);
                //表单名称
                firstFormViewHolder.tv_form_label.setText(firstForm.getTitle());
                //子表单
                SubFormAdapter subFormAdapter = new SubFormAdapter(context, firstForm.getList());
                // A new SubFormAdapter is built on every bind, so a recycled row always shows the
                // subforms of its current position, laid out in two columns.
                firstFormViewHolder.mgv_subform.setNumColumns(2);
                firstFormViewHolder.mgv_subform.setAdapter(subFormAdapter);


            }

        }

        @Override
        public int getItemCount() {
            return dataList==null?0:dataList.size();
        }
        //父表单Holder
        public class MOFormSignViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.iv_form_label)
            ImageView iv_form_label;
            @BindView(R.id.tv_form_label)
            TextView tv_form_label;
            @BindView(R.id.mgv_subform)
            MyGridView mgv_subform;
            /**
             * ButterKnife fills the fields through the matching ViewBinding class, which fails if
             * a view is missing from the row layout.
             */
            public MOFormSignViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }

    }

    /**
     * Adapter for one group's subform grid. Each getView reuses convertView when given and finds
     * its children through ViewCache.
     */
    public class SubFormAdapter extends BaseAdapter {
        private Context context;
        private List<FormSum.SecondForm> forms;
        // Title and hint text sizes in pixels as inflated from the layout, before any shrinking.
        private float nameTextSize;
        private float tpTextSize;

        public SubFormAdapter(Context context, List<FormSum.SecondForm> forms) {
            this.context = context;
            this.forms = forms;
        }

        @Override
        public int getCount() {
            return forms == null ? 0 : forms.size();
        }

        @Override
        public Object getItem(int position) {
            return forms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mo_formsign_subform_item, parent, false);
                // Sizes are read only from a freshly inflated view, before any shrinking has
                // touched it, and are shared by all rows of this adapter.
                nameTextSize = ((TextView) convertView.findViewById(R.id.tv_form_name)).getTextSize();
                tpTextSize = ((TextView) convertView.findViewById(R.id.tv_form_tp)).getTextSize();
            }
            final FormSum.SecondForm form = forms.get(position);
            final TextView tvFormName = (TextView) ViewCache.findViewCached(convertView, R.id.tv_form_name);
            final TextView tvFormTp = (TextView) ViewCache.findViewCached(convertView, R.id.tv_form_tp);
            TextView tvFormCnt = (TextView) ViewCache.findViewCached(convertView, R.id.tv_form_cnt);
            LinearLayout llForm = (LinearLayout) ViewCache.findViewCached(convertView,R.id.ll_item);
            // A recycled view may still carry the shrunken size from an earlier item, so the
            // original size is restored before the new text is set. The > 0 check skips this until
            // a size has been read.
            if (nameTextSize > 0) {
                tvFormName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
            }
            tvFormName.setText(form.getTitle());
            // Posted so it runs after layout, when getLineCount reflects the wrapped text. A title
            // longer than two lines drops to 11, which the one-argument setTextSize reads as
            // scaled pixels.
            tvFormName.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tvFormName.getLineCount();
                    if (lineCount>2){
                        tvFormName.setTextSize(11);
                    }
                }
            });
            if (tpTextSize > 0) {
                tvFormTp.setTextSize(TypedValue.COMPLEX_UNIT_PX, tpTextSize);
            }
            tvFormTp.setText(form.getTpDesc());
            // Same check for the tip, which drops to 8 scaled pixels when it wraps past two lines.
            tvFormTp.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tvFormTp.getLineCount();
                    if (lineCount>2){
                        tvFormTp.setTextSize(8);
                    }
                }
            });
            // The colour is prefixed with a hash, so "FF8800" becomes "#FF8800"; parseColor throws
            // IllegalArgumentException for a value it cannot read. The count below uses the same
            // colour.
            tvFormTp.setTextColor(Color.parseColor("#" + form.getColor()));
            tvFormCnt.setText(form.getCnt());
            tvFormCnt.setTextColor(Color.parseColor("#" + form.getColor()));
            llForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //以menuId为主键查询menuItem
                    OfflineDBHelper helper = new OfflineDBHelper(context);
                    // The subform's menuId is the key into the offline database; the resulting
                    // menu item, the form itself and 0 are passed to clickStartAty.
                    GridViewItemInfo menuItem = helper.getMenuItemById(form.getMenuId());
                    atyGridView.clickStartAty(menuItem,context,0,form);
                }
            });
            //有二级提示就不能再点击了
            if (form.getTpDesc()!=null&&!"".equals(form.getTpDesc())){
                // setOnClickListener above makes the view clickable, so this flag must be set
                // after it for a tip to disable clicks.
                llForm.setClickable(false);
            }else {
                llForm.setClickable(true);
            }
            return convertView;
        }
    }
}
