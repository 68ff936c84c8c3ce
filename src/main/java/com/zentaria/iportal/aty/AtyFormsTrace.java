/*
 * Shows the signed-in user's form tracking records under three tabs (ongoing, finished and
 * invalidated), each loaded by a POST through RestClient that sends an "EmpNo" and a "Func" server
 * function name. onCreate prepares the progress dialog and views, then loads the ongoing tab.
 * onClick switches tabs by hiding both lists, highlighting the chosen tab and starting its
 * request. Ongoing results fill the fixed RecyclerView through the inner FormTraceAdapter, whose
 * confirm-then-cancel action calls cancelForm and drops the row on success. Finished and
 * invalidated results rebuild a StickyHeaderLayout holding a grouped TraceFormAdapter, and
 * isShowFirst with mSelectedTab decides which list ShowList reveals and whether a late reply is
 * still wanted.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.FormTrackFinishBean;
import com.zentaria.iportal.bean.FormTrackOngoingBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.zentaria.iportal.view.groupedadapter.FormGroupBuilder;
import com.zentaria.iportal.view.groupedadapter.TraceFormAdapter;
import com.zentaria.iportal.view.groupedadapter.model.BaseViewHolder2;
import com.zentaria.iportal.view.groupedadapter.widget.StickyHeaderLayout;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单追踪
 */

public class AtyFormsTrace extends AtyBase implements View.OnClickListener {

    /**
     * One dialog shared by every request: each request shows it and each callback closes it. It is
     * cancelable, so the user can also dismiss it while a request is still running.
     */
    private ProgressDialog mPd;
    private Context mContext;
    private LinearLayout mLlRoot;
    private TextView mTvUnderway;
    private TextView mTvAccomplish;
    private TextView mTvLoseEfficacy;
    private RecyclerView mRvUnderway;
    private RelativeLayout mRlShowResult;
    /**
     * True only while the ongoing tab is active; ShowList reads it to choose between mRvUnderway
     * and stickyLayout.
     */
    private boolean isShowFirst;
    /**
     * Set only by setLabel. The finished and invalidated callbacks compare it with their own tab
     * to drop replies for a tab the user has left. It stays null until the first tab tap.
     */
    private TextView mSelectedTab;
    private TextView title;
    private Button btn_back;


    /**
     * The order matters: the dialog and the views must exist before initData, because
     * getFormTrackOngoing shows mPd and its callback writes to mRvUnderway and mRlShowResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forms_trace);

        // Registers this activity in the App singleton's activity list, using the app field from
        // AtyBase.
        app = App.getInstance();
        app.addActivity(this);
        mContext = this;

        mPd = new ProgressDialog(mContext);
        mPd.setCancelable(true);
        mPd.setCanceledOnTouchOutside(true);
        mPd.setMessage("正在加载...");
        // The first load is the ongoing tab, so ShowList must reveal mRvUnderway rather than the
        // sticky layout.
        isShowFirst = true;
        initView();
        initData();

    }


    /**
     * Looks up every view this screen uses and routes the back button and the three tab labels to
     * this activity's onClick, which dispatches on the view id.
     */
    private void initView() {

        // The title view is looked up by an id from the skin.support library's R class, not the
        // app's own.
        title = (TextView)findViewById(skin.support.R.id.title);
        btn_back = (Button)findViewById(R.id.btn_back);

        mTvUnderway = (TextView) findViewById(R.id.tv_underway);
        mTvAccomplish = (TextView) findViewById(R.id.tv_accomplish);
        mTvLoseEfficacy = (TextView) findViewById(R.id.tv_lose_efficacy);
        mRvUnderway = (RecyclerView) findViewById(R.id.rv_underway);
        mLlRoot = (LinearLayout) findViewById(R.id.ll_root);
        mRlShowResult = (RelativeLayout) findViewById(R.id.forms_trace_show_result);

        // The screen title comes from the menu name of itemInfo, a field inherited from AtyBase.
        title.setText(itemInfo.getMenuName());
        btn_back.setOnClickListener(this);
        mTvUnderway.setOnClickListener(this);
        mTvAccomplish.setOnClickListener(this);
        mTvLoseEfficacy.setOnClickListener(this);
    }

    private void initData() {
        // Only the ongoing list is requested at start; the other tabs load on demand from onClick.
        getFormTrackOngoing();
    }

    //HR-GetFormTrackOngoing（EmpNo）    表单追踪-進行中
    private void getFormTrackOngoing() {
        // The ongoing request takes EmpNo from App.getInstance().getUserId(), while the other
        // requests in this class use getSysUserID().
        mPd.show();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "HR-GetFormTrackOngoing");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {

                        // Skips dismissing the dialog once the activity is destroyed, so a late
                        // reply does not act on a dialog whose window is already gone.
                        if (!isDestroyed()) {
                            mPd.dismiss();
                        }

                        // The server's result field is parsed by fastjson into the bean. If
                        // parsing yields null, nothing is shown and only the dialog has been
                        // closed.
                        FormTrackOngoingBean bean = JSON.parseObject(AppUtil.getResultField(response), FormTrackOngoingBean.class);
                        if (bean != null) {
                            String isOK = bean.getIsOK();
                            String msg = bean.getMsg();
                            // IsOK "1" means success. A null or empty list shows the mRlShowResult
                            // placeholder; otherwise a fresh layout manager and adapter are
                            // installed on every load, and ShowList reveals the list.
                            if ("1".equals(isOK)) {
                                if (bean.getList() == null || bean.getList().size() == 0) {
                                    mRlShowResult.setVisibility(View.VISIBLE);
                                } else {
                                    mRvUnderway.setLayoutManager(new LinearLayoutManager(mContext));
                                    mRvUnderway.setAdapter(new FormTraceAdapter(bean));
                                    ShowList();
                                }


                            } else {
                                // When IsOK is anything but "1", the server's Msg is shown as a
                                // toast.
                                ToastUtils.showToast(mContext, msg);
                            }
                        }


                    }
                }).failure(new FailureCallback() {

            @Override
            public void onFailure() {
                // Failure and error both show the generic server_error text and close the dialog;
                // the error code and message are not used.
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                mPd.cancel();
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                mPd.cancel();
            }
        }).build().post();
    }

    //HR-GetFormTrackFinish（EmpNo）      表单追踪-已完成
    private void getFormTrackFinish() {
        // Same request shape as the ongoing tab, with EmpNo taken from getSysUserID.
        mPd.show();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", getSysUserID());
        params.put("Func", "HR-GetFormTrackFinish");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {

                        // The dialog is closed before the tab check, so even a discarded reply
                        // clears it.
                        mPd.cancel();
                        // Drops replies for a tab the user has left. For example, tap Finished,
                        // then Invalidated before the reply: this reply arrives with mSelectedTab
                        // == mTvLoseEfficacy and returns here.
                        if (mSelectedTab != mTvAccomplish) {
                            return;
                        }
                        FormTrackFinishBean bean = JSON.parseObject(AppUtil.getResultField(response), FormTrackFinishBean.class);
                        if (bean != null) {
                            String isOK = bean.getIsOK();
                            String msg = bean.getMsg();
                            if ("1".equals(isOK)) {
                                if (bean.getList() == null || bean.getList().size() == 0) {
                                    mRlShowResult.setVisibility(View.VISIBLE);
                                } else {
                                    // A non-empty list replaces any earlier sticky grouped list
                                    // with one built from this bean.
                                    showTraceFormUnderwayAndCancel(bean);
                                }
                            } else {
                                ToastUtils.showToast(mContext, msg);
                            }
                        }
                    }
                }).failure(new FailureCallback() {

            @Override
            public void onFailure() {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                mPd.cancel();
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                mPd.cancel();
            }
        }).build().post();
    }

    //HR-GetFormTrackCancel（EmpNo）    表单追踪-失效
    private void getFormTrackCancel() {
        // Invalidated forms use the same request and the same FormTrackFinishBean shape as
        // finished forms; only the Func name differs.
        mPd.show();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", getSysUserID());
        params.put("Func", "HR-GetFormTrackCancel");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        mPd.cancel();
                        // Same stale-reply guard as the finished tab, keyed to the invalidated tab
                        // label.
                        if (mSelectedTab != mTvLoseEfficacy) {
                            return;
                        }
                        FormTrackFinishBean bean = JSON.parseObject(AppUtil.getResultField(response), FormTrackFinishBean.class);
                        if (bean != null) {
                            String isOK = bean.getIsOK();
                            String msg = bean.getMsg();
                            if ("1".equals(isOK)) {
                                if (bean.getList() == null || bean.getList().size() == 0) {
                                    mRlShowResult.setVisibility(View.VISIBLE);
                                } else {
                                    showTraceFormUnderwayAndCancel(bean);
                                }

                            } else {
                                ToastUtils.showToast(mContext, msg);
                            }
                        }
                    }
                }).failure(new FailureCallback() {

            @Override
            public void onFailure() {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                mPd.cancel();
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                mPd.cancel();
            }
        }).build().post();
    }

    //HR-CancelForm（EmpNo,FormCode,FormId)       追踪-撤銷
    private void cancelForm(final FormTraceAdapter adapter, String FormCode, String documentID, final int position) {
        // FormCode and FormId identify the form to cancel; position is the adapter position
        // captured when the row was bound.
        mPd.show();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", getSysUserID());
        params.put("FormCode", FormCode);
        params.put("FormId", documentID);
        params.put("Func", "HR-CancelForm");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {

                        mPd.cancel();
                        // This reply is read with org.json instead of fastjson. getString throws
                        // JSONException when IsOK or Msg is missing, and that path only logs.
                        String s = AppUtil.getResultField(response);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object != null) {
                                if ("1".equals(object.getString("IsOK"))) {//删除列表表单
                                    // The row is removed only when IsOK is "1"; the server's Msg
                                    // is shown in either case.
                                    adapter.removeItem(position);
                                }
                                ToastUtils.showToast(mContext, object.getString("Msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mPd.cancel();
                        }
                    }
                }).failure(new FailureCallback() {

            @Override
            public void onFailure() {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                mPd.cancel();
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                mPd.cancel();
            }
        }).build().post();
    }

    /**
     * Adapter for the ongoing list. Each row is a card whose content LinearLayout is rebuilt in
     * onBindViewHolder from one ListBeanX: key/value lines, an optional expand row, an optional
     * tip line, then a panel with the cancel button and a route timeline. It holds the bean and
     * shrinks its list in removeItem.
     */
    class FormTraceAdapter extends RecyclerView.Adapter {

        private FormTrackOngoingBean bean;
        /**
         * Self reference so the anonymous listeners built in onBindViewHolder can pass this
         * adapter to cancelForm.
         */
        private FormTraceAdapter adapter;

        public FormTraceAdapter(FormTrackOngoingBean bean) {
            this.bean = bean;
            adapter = this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent and attachToRoot false, so the row gets RecyclerView layout
            // params without being added twice.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_form_trace_underway, parent, false);
            return new FormTraceViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            FormTraceViewHolder formTarceViewHolder = (FormTraceViewHolder) holder;

            // Recycled holders still contain the views of the row they showed before; clearing
            // them first keeps lines from piling up across binds.
            formTarceViewHolder.content.removeAllViews();

            final FormTrackOngoingBean.ListBeanX listBeanX = bean.getList().get(position);
            formTarceViewHolder.title.setText(listBeanX.getFormName());
            View v;

            //  展开布局
            final List<View> hiddenViews = new ArrayList<>();
            for (int i = 0; i < listBeanX.getList().size(); i++) {
                // "Text" and any unrecognised KeyType use the plain line layout; only "LineFeed"
                // uses the line-feed layout.
                if ("Text".equals(listBeanX.getList().get(i).getKeyType())) {//普通布局
                    v = View.inflate(mContext, R.layout.item_trace_form_line, null);
                } else if ("LineFeed".equals(listBeanX.getList().get(i).getKeyType())) {//换行布局
                    v = View.inflate(mContext, R.layout.item_trace_form_line_feed, null);
                } else {
                    v = View.inflate(mContext, R.layout.item_trace_form_line, null);
                }
                TextView key = v.findViewById(R.id.tv_key);
                key.setText(listBeanX.getList().get(i).getKey());

                // Values containing a newline get a line-spacing multiplier of 2.
                if (listBeanX.getList().get(i).getVal().contains("\n")) {
                    TextView value = v.findViewById(R.id.tv_value);
                    value.setLineSpacing(0, 2);
                }

                TextView value = v.findViewById(R.id.tv_value);
                value.setText(listBeanX.getList().get(i).getVal());
                TextView value2 = v.findViewById(R.id.tv_value);
                // ValColor must be a color string Color.parseColor accepts, such as "#RRGGBB".
                value2.setTextColor(Color.parseColor(listBeanX.getList().get(i).getValColor()));

                // Indices 0 to 5 stay visible. For example, with 9 lines, indices 6, 7 and 8 are
                // hidden and collected.
                if (i > 5) {
                    v.setVisibility(View.GONE);
                    hiddenViews.add(v);
                }
                formTarceViewHolder.content.addView(v);
            }

            //展開按鈕
            if (listBeanX.getList().size() > 6) {
                v = View.inflate(mContext, R.layout.item_trace_form_line, null);
                View tv_key = v.findViewById(R.id.tv_key);
                tv_key.setVisibility(View.GONE);
                View tv_value = v.findViewById(R.id.tv_value);
                tv_value.setVisibility(View.GONE);
                View rl_show_more = v.findViewById(R.id.rl_show_more);
                rl_show_more.setVisibility(View.VISIBLE);
                View iv_show_more = v.findViewById(R.id.iv_show_more);
                iv_show_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips every hidden line between GONE and VISIBLE and swaps the
                        // icon between the fold and spread drawables.
                        for (int i = 0; i < hiddenViews.size(); i++) {
                            if (hiddenViews.get(i).getVisibility() == View.GONE) {
                                hiddenViews.get(i).setVisibility(View.VISIBLE);
                                View iv_show_more = v.findViewById(R.id.iv_show_more);
                                iv_show_more.setBackgroundResource(R.drawable.icon_gray_fold);
                            } else {
                                hiddenViews.get(i).setVisibility(View.GONE);
                                View iv_show_more = v.findViewById(R.id.iv_show_more);
                                iv_show_more.setBackgroundResource(R.drawable.icon_gray_spread);
                            }
                        }
                    }
                });
                formTarceViewHolder.content.addView(v);
            }

            //tipText
            if (listBeanX.getTipText() != null && !listBeanX.getTipText().equals("")) {
                v = View.inflate(mContext, R.layout.item_trace_form_line, null);
                ((TextView) v.findViewById(R.id.tv_key)).setText(listBeanX.getTipText());
                ((TextView) v.findViewById(R.id.tv_key)).setTextColor(Color.parseColor("#ff1e31"));
                View tv_value = v.findViewById(R.id.tv_value);
                tv_value.setVisibility(View.GONE);
                formTarceViewHolder.content.addView(v);
            }

            // A new trace panel is inflated on every bind and appended after the lines.
            View trace = View.inflate(mContext, R.layout.trace_form, null);
            // Prefixing "" lets the check work whether IsCancle is a string or a number. A null
            // value becomes "null", so the cancel button stays visible.
            if ("0".equals("" + listBeanX.getIsCancle())) {
                trace.findViewById(R.id.tv_cancel_form).setVisibility(View.GONE);
            }
            //取消按钮
            trace.findViewById(R.id.tv_cancel_form).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancelling needs confirmation: only the positive button calls cancelForm,
                    // with the form code and id of the row at the bound position; the negative
                    // button does nothing.
                    new AlertDialog.Builder(AtyFormsTrace.this)
                            .setMessage("您确定取消表单?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelForm(adapter, bean.getList().get(position).getFormCode(), bean.getList().get(position).getFormId(), position);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();


                }
            });
            LinearLayout ll_trace = trace.findViewById(R.id.ll_trace);
            // position2 ends as the index of the last route step whose RouteFlag is "1", or 0 if
            // none has it. For example, flags 0,0,1,2 give position2 = 2.
            int position2 = 0;
            for (int i = 0; i < bean.getList().get(position).getList2().size(); i++) {
                if ("1".equals(bean.getList().get(position).getList2().get(i).getRouteFlag())) {
                    position2 = i;
                }
            }
            for (int i = 0; i < bean.getList().get(position).getList2().size(); i++) {
                View view = View.inflate(mContext, R.layout.item_trace_form, null);

                // The first step hides its top connector (INVISIBLE keeps its space), and the last
                // step removes its bottom connector (GONE).
                if (i == 0) {
                    (view.findViewById(R.id.tvTopLine)).setVisibility(View.INVISIBLE);
                }

                if (i == bean.getList().get(position).getList2().size() - 1) {
                    (view.findViewById(R.id.tvBottom)).setVisibility(View.GONE);
                }

                // Steps before position2 get both connectors dark, the step at position2 only its
                // top one, and later steps keep the layout's default. With position2 = 2, steps 0
                // and 1 are fully dark and step 2 only above.
                if (i < position2) {
                    (view.findViewById(R.id.tvTopLine)).setBackgroundColor(Color.parseColor("#333333"));
                    (view.findViewById(R.id.tvBottom)).setBackgroundColor(Color.parseColor("#333333"));
                }
                if (i == position2) {
                    (view.findViewById(R.id.tvTopLine)).setBackgroundColor(Color.parseColor("#333333"));
                }


                ((TextView) view.findViewById(R.id.tvAcceptStation)).setTextColor(Color.parseColor(bean.getList().get(position).getList2().get(i).getFontColor()));
                ((TextView) view.findViewById(R.id.tvAcceptTime)).setTextColor(Color.parseColor(bean.getList().get(position).getList2().get(i).getFontColor()));
                ((TextView) view.findViewById(R.id.tvAcceptStation)).setText(bean.getList().get(position).getList2().get(i).getRouteDesc());
                ((TextView) view.findViewById(R.id.tvAcceptTime)).setText(bean.getList().get(position).getList2().get(i).getOptTime());

                // The dot drawable follows RouteFlag: "0" finished, "1" underway, "2" normal. Any
                // other value keeps the layout's default dot.
                if ("0".equals(bean.getList().get(position).getList2().get(i).getRouteFlag())) {
                    view.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.shape_trace_dot_finish);
                } else if ("1".equals(bean.getList().get(position).getList2().get(i).getRouteFlag())) {
                    view.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.shape_trace_dot_underway);
                } else if ("2".equals(bean.getList().get(position).getList2().get(i).getRouteFlag())) {
                    view.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.shape_trace_dot_normal);
                }

                ll_trace.addView(view);
            }

            formTarceViewHolder.content.addView(trace);

        }

        @Override
        public int getItemCount() {
            // The count is read from the bean's list on each call, so removeItem's removal shows
            // immediately.
            return bean.getList().size();
        }

        /**
         * Holds the card's title and the content container that onBindViewHolder clears and
         * refills.
         */
        class FormTraceViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            LinearLayout content;

            public FormTraceViewHolder(View itemView) {
                super(itemView);
                title = ((TextView) itemView.findViewById(R.id.tv_form_title));
                content = ((LinearLayout) itemView.findViewById(R.id.ll_form_content));
            }
        }

        /**
         * Removes the row from the bean's list, then notifyItemRangeChanged rebinds the rows after
         * it. This matters because their cancel listeners captured the old position and would
         * otherwise target the wrong form.
         */
        private void removeItem(int position) {
            bean.getList().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
            // When the last row is removed, the empty-result placeholder is shown.
            if (bean.getList() == null || bean.getList().size() == 0) {
                mRlShowResult.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Resets all three tabs, then marks tv as selected with white text on the theme color and
     * records it as mSelectedTab for the stale-reply checks.
     */
    private void setLabel(TextView tv) {
        setLabelTodefault();
        mSelectedTab = tv;
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(getResources().getColor(R.color.theme));
    }

    private void setLabelTodefault() {
        mTvUnderway.setTextColor(Color.parseColor("#000000"));
        mTvAccomplish.setTextColor(Color.parseColor("#000000"));
        mTvLoseEfficacy.setTextColor(Color.parseColor("#000000"));

        mTvUnderway.setBackgroundColor(Color.parseColor("#FEFEFE"));
        mTvAccomplish.setBackgroundColor(Color.parseColor("#FEFEFE"));
        mTvLoseEfficacy.setBackgroundColor(Color.parseColor("#FEFEFE"));

    }

    /**
     * Each tab hides the placeholder, sets isShowFirst (true only for ongoing), highlights the
     * label and hides both lists before requesting, so old data is not visible while loading.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_underway:
                mRlShowResult.setVisibility(View.GONE);
                isShowFirst = true;
                setLabel(mTvUnderway);
                HideAllList();
                getFormTrackOngoing();
                break;
            case R.id.tv_accomplish:
                mRlShowResult.setVisibility(View.GONE);
                isShowFirst = false;
                setLabel(mTvAccomplish);
                HideAllList();
                getFormTrackFinish();
                break;
            case R.id.tv_lose_efficacy:
                mRlShowResult.setVisibility(View.GONE);
                isShowFirst = false;
                setLabel(mTvLoseEfficacy);
                HideAllList();
                getFormTrackCancel();
                break;
        }
    }

    /**
     * Null until the first non-empty finished or invalidated result; each such result replaces it
     * with a new layout.
     */
    private StickyHeaderLayout stickyLayout;

    /**
     * Hides both the ongoing list and, if it exists, the grouped sticky list.
     */
    private void HideAllList() {
        mRvUnderway.setVisibility(View.GONE);

        if (stickyLayout != null) {
            stickyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reveals the list for the active tab: mRvUnderway when isShowFirst is true, otherwise the
     * sticky layout if one has been built.
     */
    private void ShowList() {
        if (isShowFirst) {
            mRvUnderway.setVisibility(View.VISIBLE);
        } else {
            if (stickyLayout != null) {
                stickyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //已完成及失效 动态展示
    private void showTraceFormUnderwayAndCancel(FormTrackFinishBean underwayBean) {
        //移除layout
        if (stickyLayout != null) {
            // The previous sticky layout is removed first, so mLlRoot never holds more than one
            // grouped list.
            mLlRoot.removeView(stickyLayout);
        }

        // A new RecyclerView is built on every result. Its groups come from
        // FormGroupBuilder.buildFormGroups(10, 5, underwayBean), and the same bean also goes to
        // the adapter.
        RecyclerView recyclerView = new RecyclerView(mContext);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        TraceFormAdapter adapter = new TraceFormAdapter(this, new FormGroupBuilder().
                buildFormGroups(10, 5, underwayBean), underwayBean);
        // Tapping a group header flips it: an expanded group collapses, a collapsed one expands.
        adapter.setOnItemToggleListener(new GroupedRecyclerViewAdapter.OnItemToggleListener() {
            @Override
            public void onItemToggle(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder2 holder, int groupPosition) {
                TraceFormAdapter traceAdapter = (TraceFormAdapter) groupedAdapter;
                if (traceAdapter.isGroupExpanded(groupPosition)) {
                    traceAdapter.collapseGroup(groupPosition);
                } else {
                    traceAdapter.expandGroup(groupPosition);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // The list is wrapped in a sticky-header layout with full width, wrapped height and a 10dp
        // top margin, then appended at the end of mLlRoot.
        stickyLayout = new StickyHeaderLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppUtil.dpToPx(mContext, 10.0f), 0, 0);
        stickyLayout.setLayoutParams(params);
        stickyLayout.addView(recyclerView);
        stickyLayout.setSticky(true);
        mLlRoot.addView(stickyLayout);

        // Since the finished and invalidated tabs set isShowFirst to false, this reveals the new
        // sticky layout.
        ShowList();
    }
}
