/*
 * Shows the current user's application records as a list, with three tabs that reload it by
 * status. Each tab click resets the tab colours, hides the list and calls getData. getData posts a
 * type code with the user ID, parses the reply into a PocketMyFormBean and hands it to a new
 * TraceFormAdapter. Each row is built by hand from the bean: key/value lines (those after the
 * sixth start folded), an optional red tip, and a vertical route trace coloured up to the current
 * node. A row's cancel button calls cancelForm, and a successful reply removes that row through
 * the adapter, showing the empty-result panel once nothing is left.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.zentaria.iportal.adapter.pocket.PocketFormGroupedAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.pocketManager.PocketMyFormBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.groupedadapter.FormGroupBuilder;
import com.zentaria.iportal.view.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.zentaria.iportal.view.groupedadapter.model.BaseViewHolder2;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PocketMakterSqHistoryActivity extends AtyBase implements View.OnClickListener {

    private Context mContext;
    private TextView title;
    private RecyclerView mRvUnderway;
    private RelativeLayout mRlShowResult;
    private Button btn_back;
    private TextView mTvUnderway, mTvAccomplish, mTvAll;
    private LinearLayout mLlRoot;
    /**
     * Read only by ShowList to decide whether a loaded list is made visible; onCreate and every
     * tab click set it to true before a load starts.
     */
    private boolean isShowFirst;
    /**
     * One dialog shared by getData and cancelForm, so whichever reply arrives first closes it;
     * cancelling it by back or an outside touch only hides it and does not stop the request.
     */
    private ProgressDialog mPd;
    /**
     * Incremented by each getData call so a success reply can tell whether a newer list request
     * was started after it.
     */
    private int mRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_makter_sq_history);
        app = App.getInstance();
        app.addActivity(this);
        mContext = this;
        mPd = new ProgressDialog(mContext);
        // Both flags let the user dismiss the loading dialog while the request keeps running; the
        // callbacks still run afterwards and call cancel again.
        mPd.setCancelable(true);
        mPd.setCanceledOnTouchOutside(true);
        mPd.setMessage("正在加载...");
        isShowFirst = true;
        initView();
        // initView must run first because getData's callbacks use the list and result views it
        // looks up.
        initData();

    }

    private void initView() {
        title = ((TextView) findViewById(skin.support.R.id.title));
        btn_back = ((Button) findViewById(R.id.btn_back));
        mTvUnderway = ((TextView) findViewById(R.id.tv_underway));
        mTvAccomplish = ((TextView) findViewById(R.id.tv_accomplish));
        mTvAll = ((TextView) findViewById(R.id.tv_all));
        mRvUnderway = ((RecyclerView) findViewById(R.id.rv_underway));
        mLlRoot = ((LinearLayout) findViewById(R.id.ll_root));
        // Empty-result panel; it is shown when a list reply has no rows or when the last row is
        // removed, and hidden again at each tab click.
        mRlShowResult = (RelativeLayout) findViewById(R.id.forms_trace_show_result);
        title.setText("申请记录");
        btn_back.setOnClickListener(this);
        mTvUnderway.setOnClickListener(this);
        mTvAccomplish.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
    }

    private void initData() {
        // Same type code the "all" tab sends; no tab label is highlighted by code until the user
        // clicks one.
        String type = "ALL";
        getData(type);
    }


    //获取 表单数据
    private void getData(final String type) {
        mPd.show();
        // Captured per request; the example that follows shows why. Tapping "J" then "Y" quickly
        // makes seq 1 and 2, and the reply for 1 then finds mRequestSeq is 2 and is dropped.
        final int seq = ++mRequestSeq;
        final String func = new UrlConfig().pocketSqHistoryFunc;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Type", type);
        params.put("Func", func);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        // The dialog is closed before the sequence check, so even a dropped stale
                        // reply hides it.
                        mPd.cancel();
                        if (seq != mRequestSeq) {
                            return;
                        }
                        String s = AppUtil.getResultField(response);
                        Logger2.log(func, s);

                        // Parses the result field on its own (the string above is only logged); a
                        // null bean from an empty result means nothing on screen changes.
                        PocketMyFormBean bean = JSON.parseObject(AppUtil.getResultField(response), PocketMyFormBean.class);
                        if (bean != null) {
                            String isOK = bean.getIsOK();
                            String msg = bean.getMsg();
                            // The server reports success as the string "1"; any other value shows
                            // its message and leaves the current list state alone.
                            if ("1".equals(isOK)) {
                                if (bean.getList() != null && bean.getList().size() != 0) {
                                    // A fresh adapter is made for each successful load, so rows
                                    // from the previous tab are replaced rather than merged.
                                    mRvUnderway.setLayoutManager(new LinearLayoutManager(mContext));
                                    mRvUnderway.setAdapter(new TraceFormAdapter(bean));
                                    ShowList();
                                } else {
                                    // An empty list leaves the RecyclerView hidden (the tab click
                                    // hid it) and shows the no-result panel instead.
                                    mRlShowResult.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.show(mContext, msg);
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    // Failure and error callbacks do not compare seq, so any request's failure
                    // shows the toast and closes the shared dialog.
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        mPd.cancel();
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String msg) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        mPd.cancel();
                    }
                })
                .build()
                .post();
    }

    //取消表单的方法
    private void cancelForm(final TraceFormAdapter tfAdapter, String formCode, String formId, final int position) {
        // Uses getSysUserID from the base activity for EmpNo, whereas getData takes the ID from
        // App; the form is identified by FormCode plus FormId.
        mPd.show();
        final String func = new UrlConfig().pocketCancelFormFunc;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", getSysUserID());
        params.put("FormCode", formCode);
        params.put("FormId", formId);
        params.put("Func", func);

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        mPd.cancel();
                        s = AppUtil.getResultField(s);
                        try {
                            // JSONObject's constructor never returns null, so the check below
                            // always passes; a missing IsOK or Msg key throws JSONException
                            // instead.
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject != null) {
                                if ("1".equals(jsonObject.getString("IsOK"))) {
                                    // The row is removed only on "1", but Msg is toasted either
                                    // way, so failure messages reach the user too.
                                    tfAdapter.removeItem(position);
                                }
                                ToastUtils.show(mContext, jsonObject.getString("Msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the row stays and no toast is
                            // shown.
                            e.printStackTrace();
                            mPd.cancel();
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        mPd.cancel();
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String msg) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        mPd.cancel();
                    }
                })
                .build()
                .post();
    }

    /**
     * 设置选中状态Label
     */
    private void setLabel(TextView tv) {
        // Resetting all three labels first matters: highlighting first would be undone when tv is
        // reset with the others.
        setLabelTodefault();
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(getResources().getColor(R.color.theme));
    }

    /**
     * 设置默认状态Label
     */
    private void setLabelTodefault() {
        // Restores every tab to black text on a near-white background, the look of an unselected
        // tab.
        mTvUnderway.setTextColor(Color.parseColor("#000000"));
        mTvAccomplish.setTextColor(Color.parseColor("#000000"));
        mTvAll.setTextColor(Color.parseColor("#000000"));


        mTvUnderway.setBackgroundColor(Color.parseColor("#FEFEFE"));
        mTvAccomplish.setBackgroundColor(Color.parseColor("#FEFEFE"));
        mTvAll.setBackgroundColor(Color.parseColor("#FEFEFE"));


    }

    @Override
    public void onClick(View v) {
        // The three tab cases differ only in the label highlighted and the type code sent: "J",
        // "Y" or "ALL".
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.tv_underway: {
                // The panel is hidden before reloading because the new reply decides again whether
                // it should show.
                mRlShowResult.setVisibility(View.GONE);
                isShowFirst = true;
                setLabel(mTvUnderway);
                // The list is hidden until the new reply arrives, so rows from the previous tab
                // are not shown under the new label.
                HideAllList();
                getData("J");
                break;
            }
            case R.id.tv_accomplish: {
                mRlShowResult.setVisibility(View.GONE);
                isShowFirst = true;
                setLabel(mTvAccomplish);
                HideAllList();
                getData("Y");
                break;
            }
            case R.id.tv_all: {
                mRlShowResult.setVisibility(View.GONE);
                isShowFirst = true;
                setLabel(mTvAll);
                HideAllList();
                getData("ALL");
                break;
            }
        }
    }

    private void HideAllList() {
        mRvUnderway.setVisibility(View.GONE);
    }

    private void ShowList() {
        // With isShowFirst true the list becomes visible; otherwise it stays as it is.
        if (isShowFirst) {
            mRvUnderway.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 动态生成表单
     **/
    private void showTraceFormUnderwayAndCancel(PocketMyFormBean formBean) {
        RecyclerView groupRecyclerView = new RecyclerView(mContext);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        PocketFormGroupedAdapter groupedAdapter = new PocketFormGroupedAdapter(this, new FormGroupBuilder().buildPocketGroups(10, 5, formBean), formBean);
        groupedAdapter.setOnItemToggleListener(new GroupedRecyclerViewAdapter.OnItemToggleListener() {
            @Override
            public void onItemToggle(GroupedRecyclerViewAdapter adapter, BaseViewHolder2 holder, int groupPosition) {
                PocketFormGroupedAdapter recyclerAdapter = (PocketFormGroupedAdapter) adapter;
                if (recyclerAdapter.isGroupExpanded(groupPosition)) {
                    recyclerAdapter.collapseGroup(groupPosition);
                } else {
                    recyclerAdapter.expandGroup(groupPosition);
                }
            }
        });
        groupRecyclerView.setAdapter(groupedAdapter);

        LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_line.setMargins(0, AppUtil.dpToPx(mContext, 10), 0, 0);
        ShowList();
    }

    /**
     * Adapter over the bean's list; each row's contents are rebuilt by hand on every bind instead
     * of being kept in typed views.
     */
    class TraceFormAdapter extends RecyclerView.Adapter {
        private PocketMyFormBean formBean;
        /**
         * Kept so the cancel click listener, an anonymous class where this means the listener, can
         * pass this adapter to cancelForm.
         */
        private TraceFormAdapter selfAdapter;

        public TraceFormAdapter(PocketMyFormBean formBean) {
            this.formBean = formBean;
            this.selfAdapter = this;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with parent and false takes RecyclerView's layout params without attaching
            // the view twice.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_form_trace_underway, parent, false);
            TraceFormAdapter.TraceFormViewHolder holder = new TraceFormAdapter.TraceFormViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Holders are reused, so the content container is emptied first; without that, lines
            // from an earlier bound row would pile up under the new one.
            TraceFormAdapter.TraceFormViewHolder traceFormViewHolder = (TraceFormAdapter.TraceFormViewHolder) holder;
            //清空内容
            traceFormViewHolder.content.removeAllViews();
            //对应的实体类
            final PocketMyFormBean.ListBeanX infoBeen = formBean.getList().get(position);
            //标题
            traceFormViewHolder.title.setText(infoBeen.getFornKdgj());
            // Collects this row's folded lines; the show-more listener below captures the list and
            // toggles exactly these views.
            final List<View> hiddenViews = new ArrayList<>();
            for (int j = 0; j < infoBeen.getList().size(); j++) {
                //先把布局填充显示到layout上面
                View view;
                // "Text" and any unknown KeyType share the plain line layout; only "LineFeed" uses
                // its own layout.
                if ("Text".equals(infoBeen.getList().get(j).getKeyType())) {
                    view = View.inflate(mContext, R.layout.item_trace_form_line, null);

                } else if ("LineFeed".equals(infoBeen.getList().get(j).getKeyType())) {
                    view = View.inflate(mContext, R.layout.item_trace_form_line_feed, null);

                } else {
                    view = View.inflate(mContext, R.layout.item_trace_form_line, null);

                }
                //将值填充进去
                ((TextView) view.findViewById(R.id.tv_key)).setText(infoBeen.getList().get(j).getKey());
                // Multi-line values get a line-spacing multiplier of 2 with no extra spacing
                // added.
                if (infoBeen.getList().get(j).getVal().contains("\n")) {
                    ((TextView) view.findViewById(R.id.tv_value)).setLineSpacing(0, 2);
                }
                ((TextView) view.findViewById(R.id.tv_value)).setText(infoBeen.getList().get(j).getVal());
                ((TextView) view.findViewById(R.id.tv_value)).setTextColor(Color.parseColor(infoBeen.getList().get(j).getValColor()));


                //第6行之后的先隐藏
                if (j > 5) {
                    // Index above 5 means the seventh line onward; with 9 lines, indices 6, 7 and
                    // 8 are folded and six stay visible.
                    view.setVisibility(View.GONE);
                    hiddenViews.add(view);
                }
                //最后处理完成后add到ll中

                traceFormViewHolder.content.addView(view);

            }

            //超过6行时追加一个展开或者收缩的按钮
            if (infoBeen.getList().size() > 6) {
                // The toggle reuses the line layout with key and value hidden and the show-more
                // block shown; it is only added when at least one line was folded.
                View view = View.inflate(mContext, R.layout.item_trace_form_line, null);
                view.findViewById(R.id.tv_key).setVisibility(View.GONE);
                view.findViewById(R.id.tv_value).setVisibility(View.GONE);
                view.findViewById(R.id.rl_show_more).setVisibility(View.VISIBLE);
                //绑定事件
                view.findViewById(R.id.iv_show_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each folded view is flipped on its own, but as they always share one
                        // state they open and close together, and the icon ends up set by the last
                        // of them.
                        for (int k = 0; k < hiddenViews.size(); k++) {
                            if (hiddenViews.get(k).getVisibility() == View.GONE) {
                                hiddenViews.get(k).setVisibility(View.VISIBLE);
                                v.findViewById(R.id.iv_show_more).setBackgroundResource(R.drawable.icon_gray_fold);
                            } else {
                                hiddenViews.get(k).setVisibility(View.GONE);
                                v.findViewById(R.id.iv_show_more).setBackgroundResource(R.drawable.icon_gray_spread);
                            }
                        }
                    }
                });
                traceFormViewHolder.content.addView(view);
            }

            //提示文字，红色字体显示
            if (infoBeen.getTipText() != null && !infoBeen.getTipText().equals("")) {
                // Red tip row, shown only for a non-empty TipText, uses the key text view and
                // hides the value.
                View view = View.inflate(mContext, R.layout.item_trace_form_line, null);
                ((TextView) view.findViewById(R.id.tv_key)).setText(infoBeen.getTipText());
                ((TextView) view.findViewById(R.id.tv_key)).setTextColor(Color.parseColor("#ff1e31"));
                view.findViewById(R.id.tv_value).setVisibility(View.GONE);
                traceFormViewHolder.content.addView(view);
            }


            //追加流程跟踪的布局文件
            final View view = View.inflate(mContext, R.layout.trace_form, null);
            // Concatenating with "" turns any IsCancle type into a string; only exactly "0" hides
            // the cancel button, while null becomes "null" and keeps it.
            if ("0".equals("" + infoBeen.getIsCancle())) {//是否显示取消按钮
                view.findViewById(R.id.tv_cancel_form).setVisibility(View.GONE);
            }
            // The listener is still attached when the button is hidden; position is the one
            // captured at this bind.
            view.findViewById(R.id.tv_cancel_form).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消表单
                    cancelForm(selfAdapter, formBean.getList().get(position).getFormCode(), formBean.getList().get(position).getFormId() + "", position);
                }
            });
            //添加流程节点
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_trace);

            // Finds the last node whose RouteFlag is "1"; if none has it, route stays 0.
            int route = 0;
            for (int k = 0; k < formBean.getList().get(position).getList2().size(); k++) {
                if ("1".equals(formBean.getList().get(position).getList2().get(k).getRouteFlag())) {
                    route = k;
                }
            }
            // Each route node gets its own trace row; the first hides its top connector and the
            // last drops its bottom one, so the line starts and ends at a dot.
            for (int k = 0; k < formBean.getList().get(position).getList2().size(); k++) {
                View v = View.inflate(mContext, R.layout.item_trace_form, null);
                if (k == 0) {
                    v.findViewById(R.id.tvTopLine).setVisibility(View.INVISIBLE);
                }
                if (k == formBean.getList().get(position).getList2().size() - 1) {
                    v.findViewById(R.id.tvBottom).setVisibility(View.GONE);
                }

                // Example with flags 0,0,1,2: route is 2, so nodes 0 and 1 get both connectors
                // dark, node 2 only its top, and node 3 keeps the layout colours.
                if (k < route) {
                    v.findViewById(R.id.tvTopLine).setBackgroundColor(Color.parseColor("#333333"));
                    v.findViewById(R.id.tvBottom).setBackgroundColor(Color.parseColor("#333333"));
                }

                if (k == route) {
                    v.findViewById(R.id.tvTopLine).setBackgroundColor(Color.parseColor("#333333"));
                }
                ((TextView) v.findViewById(R.id.tvAcceptStation)).setTextColor(Color.parseColor(formBean.getList().get(position).getList2().get(k).getFontColor()));
                ((TextView) v.findViewById(R.id.tvAcceptTime)).setTextColor(Color.parseColor(formBean.getList().get(position).getList2().get(k).getFontColor()));
                ((TextView) v.findViewById(R.id.tvAcceptStation)).setText(formBean.getList().get(position).getList2().get(k).getRouteDesc());
                ((TextView) v.findViewById(R.id.tvAcceptTime)).setText(formBean.getList().get(position).getList2().get(k).getOptTime());
                // Dot shape follows RouteFlag: "0", "1" and "2" pick the finish, underway and
                // normal shapes; any other value keeps the layout's default.
                if ("0".equals(formBean.getList().get(position).getList2().get(k).getRouteFlag())) {
                    v.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.shape_trace_dot_finish);
                } else if ("1".equals(formBean.getList().get(position).getList2().get(k).getRouteFlag())) {
                    v.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.shape_trace_dot_underway);
                } else if ("2".equals(formBean.getList().get(position).getList2().get(k).getRouteFlag())) {
                    v.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.shape_trace_dot_normal);
                }
                ll.addView(v);
            }
            // The trace block is added last, after the key/value lines, the toggle and the tip.
            traceFormViewHolder.content.addView(view);
        }

        @Override
        public int getItemCount() {
            return formBean.getList().size();
        }


        /**
         * Called from cancelForm's success callback with the position captured when the row was
         * bound.
         */
        private void removeItem(int position) {
            formBean.getList().remove(position);
            // Removing from the bean's list first keeps getItemCount in step with the animation
            // notice.
            notifyItemRemoved(position);
            // Rebinding every row from position on refreshes the positions captured by cancel
            // listeners; removing row 1 of 4 makes old rows 2 and 3 rebind as 1 and 2.
            notifyItemRangeChanged(position, getItemCount());
            if (formBean.getList() == null || formBean.getList().size() == 0) {
                // Once the last row is cancelled, the no-result panel appears over the empty list.
                mRlShowResult.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Holds only the title and the container; onBindViewHolder fills the container with
         * freshly inflated views each time.
         */
        class TraceFormViewHolder extends RecyclerView.ViewHolder {

            private TextView title;
            private LinearLayout content;

            public TraceFormViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_form_title);
                content = (LinearLayout) itemView.findViewById(R.id.ll_form_content);
            }
        }
    }
}
