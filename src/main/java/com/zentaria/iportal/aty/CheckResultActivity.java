/*
 * Shows the review result of a submitted application in one of two modes, chosen by the "type"
 * intent extra: "baobei" or "baoxiao". onCreate reads that mode's extras, attaches ResultAdapter
 * to the shared mList and sends one request. The success callback parses a ShenheResultBean, fills
 * the header state, title, phone and tip, and replaces mList's contents with the returned items.
 * The change button sends the items whose CheckResultId is "3" to BaoxiaoHospitalPicUpActivity.
 * The activity stays registered with EventBus from onCreate to onDestroy, so a CloseEvent with
 * message "guanbi" can finish it.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.ShenheResultBean;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 审核结果页面，
 */

public class CheckResultActivity extends AtyBase {


    /**
     * Looked up with skin.support.R's id, unlike the other views, which use the app's R; the
     * binding class resolves it the same way.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_shenhe_state)
    TextView tvShenheState;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_zhixun_phone)
    TextView tvZhixunPhone;
    @BindView(R.id.lin_zhixun)
    LinearLayout linZhixun;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.lin_tips)
    LinearLayout linTips;
    @BindView(R.id.btn_to_change)
    Button btnToChange;
    private ResultAdapter mAdapter;
    /**
     * The one list the adapter displays: both request methods clear and refill this same instance,
     * and onViewClicked scans it for items to forward.
     */
    private List<ShenheResultBean.ListBean> mList = new ArrayList<>();
    /**
     * Page number and page size passed to the first request from onCreate: page 1, 10 items.
     */
    private int curpage = 1;
    private int displayLength = 10;

    private String reId;
    private String applyNo;
    /**
     * Only set in "baoxiao" mode; "1" and "3" each pick a header look, and any other value gets
     * the third look.
     */
    private String CheckResultId;
    private String titleName;
    private String type;   //"baoxiao" 或 "baobei"
    /**
     * Only set in "baobei" mode; sent as TypeId in the request and forwarded when the change
     * button is pressed.
     */
    private String applyType;
    private String applyTypeName;
    /**
     * Taken from the first returned item in either mode; only forwarded in "baoxiao" mode.
     */
    private String hospitalTypeId;
    /**
     * Set from the response's Id in "baobei" mode only, and forwarded as the "ApplylyId" extra.
     */
    private String ApplylyId;
    private String EmpNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        ButterKnife.bind(this);
        // Must stay paired with the unregister in onDestroy; otherwise EventBus keeps a reference
        // to the finished activity.
        EventBus.getDefault().register(this);
        // The "type" extra must be present, since equals is called on it directly; a value other
        // than the two modes reads no extras and sends no request.
        type = getIntent().getStringExtra("type");
        EmpNo = App.getInstance().getUserId();
        // In "baobei" mode the header is left alone here and filled from the response instead.
        if (type.equals("baobei")) {
            applyType = getIntent().getStringExtra("applyType");
            applyTypeName = getIntent().getStringExtra("applyTypeName");
        } else if (type.equals("baoxiao")) {
            reId = getIntent().getStringExtra("ReId");
            applyNo = getIntent().getStringExtra("applyNo");
            titleName = getIntent().getStringExtra("titleName");
            CheckResultId = getIntent().getStringExtra("CheckResultId");

            // In "baoxiao" mode the header comes from the extra before any request is made. For
            // example "3" shows the change button and hides the tips row, while "1" and every
            // other value hide the button and show the tips.
            if (CheckResultId.equals("1")) {
                tvShenheState.setText("审核通过");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_shenhe_pass);
                linZhixun.setVisibility(View.VISIBLE);
                btnToChange.setVisibility(View.GONE);
                linTips.setVisibility(View.VISIBLE);
                tvShenheState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (CheckResultId.equals("3")) {
                tvShenheState.setText("审核未通过");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_shenhe_unpass);
                linZhixun.setVisibility(View.VISIBLE);
                btnToChange.setVisibility(View.VISIBLE);
                linTips.setVisibility(View.GONE);
                tvShenheState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                tvShenheState.setText("待审核");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_unshenhe);
                linZhixun.setVisibility(View.VISIBLE);
                btnToChange.setVisibility(View.GONE);
                linTips.setVisibility(View.VISIBLE);
                tvShenheState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }


        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives mList itself, so the clear and addAll calls in the callbacks change
        // the data it shows.
        mAdapter = new ResultAdapter(R.layout.item_shenheresultlist, mList);
        mRecyclerView.setAdapter(mAdapter);

        // Exactly one request is sent, always with pullToRefresh true, so the first response
        // replaces the list.
        if (type.equals("baobei")) {
            _reqBaobeiData(true, curpage, displayLength);
        } else if (type.equals("baoxiao")) {
            _reqData(true, curpage, displayLength);
        }
    }


    /**
     * 获取报备审核数据
     */
    private void _reqBaobeiData(final boolean pullToRefresh, int curpage, int displayLength) {

        // Asks for the current user's results of type applyType, with both date bounds sent as
        // empty strings.
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().baobeiCheckResult;
        params.put("Func", func);
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("TypeId", applyType);
        params.put("FromDate", "");
        params.put("ToDate", "");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        Logger2.log("params", params.toString());
                        Logger2.log("URL" + func, resultField);
                        Gson gson = new Gson();
                        ShenheResultBean shenheResultBean = gson.fromJson(AppUtil.getResultField(response), ShenheResultBean.class);
                        // Only an IsOK of "1" changes the screen; any other value leaves it as it
                        // was and shows no message.
                        if (shenheResultBean.getIsOK().equals("1")) {
                            List<ShenheResultBean.ListBean> list = shenheResultBean.getList();
                            ApplylyId = shenheResultBean.getId();
                            tvShenheState.setVisibility(View.VISIBLE);
                            // The server's CheckResult text is kept only for id "1"; the "3" and
                            // other branches overwrite it with fixed text.
                            tvShenheState.setText(shenheResultBean.getCheckResult());
                            Drawable drawable = null;
                            if (shenheResultBean.getCheckResultId().equals("1")) {
                                drawable = getResources().getDrawable(R.drawable.icon_shenhe_pass);
                                linZhixun.setVisibility(View.VISIBLE);
                                btnToChange.setVisibility(View.GONE);
                                linTips.setVisibility(View.VISIBLE);
                            } else if (shenheResultBean.getCheckResultId().equals("3")) {
                                tvShenheState.setText("审核未通过");
                                drawable = getResources().getDrawable(R.drawable.icon_shenhe_unpass);
                                linZhixun.setVisibility(View.VISIBLE);
                                btnToChange.setVisibility(View.VISIBLE);
                                linTips.setVisibility(View.GONE);

                            } else {
                                tvShenheState.setText("待审核");
                                drawable = getResources().getDrawable(R.drawable.icon_unshenhe);
                                linZhixun.setVisibility(View.VISIBLE);
                                btnToChange.setVisibility(View.GONE);
                                linTips.setVisibility(View.VISIBLE);
                            }
                            // Every branch above assigns a drawable, so the icon always matches
                            // the chosen state.
                            tvShenheState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                            // With pullToRefresh false the list is left untouched, but the phone
                            // and tip below are still updated.
                            if (pullToRefresh) {
                                // The list is cleared before the emptiness check, so old items
                                // disappear even when the response has none.
                                mList.clear();
                                mAdapter.setNewData(mList);
                                mAdapter.notifyDataSetChanged();

                                // An empty result shows the empty view with a reason text, uses
                                // applyTypeName as the title and hides both the header state and
                                // the phone number.
                                if (CollectionUtils.isEmpty(list)) {
                                    View emptyView = View.inflate(CheckResultActivity.this, R.layout.listview_empty, null);
                                    TextView tv_reason = (TextView) emptyView.findViewById(R.id.tv_reason);
                                    ImageView iv_pic_no = (ImageView) emptyView.findViewById(R.id.iv_pic_no);
                                    iv_pic_no.setBackgroundResource(R.drawable.no_form_record);
                                    tv_reason.setText("系统不存在对应的表单哦，请确认!");
                                    mAdapter.setEmptyView(emptyView);
                                    title.setText(applyTypeName);
                                    tvShenheState.setVisibility(View.GONE);
                                    tvZhixunPhone.setVisibility(View.GONE);
                                } else {
                                    // The first item decides the title: its ApplyType when
                                    // non-empty, otherwise applyTypeName. For example items whose
                                    // first ApplyType is empty show applyTypeName.
                                    hospitalTypeId = list.get(0).getHospitalType();
                                    if (StringUtils.isEmpty(list.get(0).getApplyType())) {
                                        title.setText(applyTypeName);
                                    } else {
                                        title.setText(list.get(0).getApplyType());
                                    }
                                    mList.addAll(list);
                                    mAdapter.setNewData(mList);
                                    mAdapter.notifyDataSetChanged();
                                    tvZhixunPhone.setVisibility(View.VISIBLE);
                                }
                            }
                            // Applied whenever IsOK is "1", whether or not the list was refreshed.
                            tvZhixunPhone.setText(shenheResultBean.getPhoneNo());
                            tvTips.setText(shenheResultBean.getTip());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // A failed call shows the generic server-error string, while the error
                        // callback shows the message it receives.
                        ToastUtils.show(CheckResultActivity.this, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(CheckResultActivity.this, msg);
                    }
                })
                .build()
                .execute();
    }


    /**
     * Asks for the "baoxiao" results keyed only by applyNo; unlike the "baobei" request it never
     * touches the header state, which onCreate already set from the extra.
     */
    private void _reqData(final boolean pullToRefresh, int curpage, int displayLength) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().baoxiaoCheckResult;
        params.put("Func", func);
        params.put("LeaveKey", applyNo);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        Logger2.log("params", params.toString());
                        Logger2.log("URL" + func, resultField);
                        Gson gson = new Gson();
                        ShenheResultBean shenheResultBean = gson.fromJson(AppUtil.getResultField(response), ShenheResultBean.class);
                        // Any IsOK other than "1" leaves the screen unchanged with no message.
                        if (shenheResultBean.getIsOK().equals("1")) {
                            List<ShenheResultBean.ListBean> list = shenheResultBean.getList();
                            if (pullToRefresh) {
                                mList.clear();
                                mAdapter.setNewData(mList);
                                mAdapter.notifyDataSetChanged();

                                // An empty result shows the empty view without setting a reason
                                // text, falls back to titleName and hides the phone, but the
                                // header state stays visible.
                                if (CollectionUtils.isEmpty(list)) {
                                    View emptyView = View.inflate(CheckResultActivity.this, R.layout.listview_empty, null);
                                    TextView tv_reason = (TextView) emptyView.findViewById(R.id.tv_reason);
                                    ImageView iv_pic_no = (ImageView) emptyView.findViewById(R.id.iv_pic_no);
                                    iv_pic_no.setBackgroundResource(R.drawable.no_form_record);
                                    mAdapter.setEmptyView(emptyView);
                                    title.setText(titleName);
                                    tvZhixunPhone.setVisibility(View.GONE);
                                } else {
                                    hospitalTypeId = list.get(0).getHospitalType();
                                    // The title is the first item's HospitalTypeName when
                                    // non-empty, otherwise titleName.
                                    if (StringUtils.isEmpty(list.get(0).getHospitalTypeName())) {
                                        title.setText(titleName);
                                    } else {
                                        title.setText(list.get(0).getHospitalTypeName());
                                    }
                                    mList.addAll(list);
                                    mAdapter.setNewData(mList);
                                    mAdapter.notifyDataSetChanged();
                                    tvZhixunPhone.setVisibility(View.VISIBLE);
                                }
                            }
                            tvZhixunPhone.setText(shenheResultBean.getPhoneNo());
                            tvTips.setText(shenheResultBean.getTip());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(CheckResultActivity.this, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(CheckResultActivity.this, msg);
                    }
                })
                .build()
                .execute();
    }


    /**
     * The change button is visible only in the "3" header state, set from the extra in "baoxiao"
     * mode and from the response in "baobei" mode.
     */
    @OnClick({R.id.btn_back, R.id.btn_to_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_to_change:
                // Both modes forward only the items with CheckResultId "3", the rows the adapter
                // draws with their content visible. For example items with ids "1", "3", "3"
                // forward the last two.
                if (type.equals("baobei")) {
                    List<ShenheResultBean.ListBean> changeList = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if ("3".equals(mList.get(i).getCheckResultId())) {
                            changeList.add(mList.get(i));
                        }
                    }
                    // "baobei" mode forwards applyType, the user id and the saved Id, marked with
                    // type "baobei_Edit".
                    Intent intent = new Intent(mContext, BaoxiaoHospitalPicUpActivity.class);
                    intent.putExtra("applyType", applyType);
                    intent.putExtra("EmpNo", EmpNo);
                    intent.putExtra("ApplylyId", ApplylyId);
                    intent.putExtra("type", "baobei_Edit");
                    // The cast relies on changeList being an ArrayList and on ListBean
                    // implementing Parcelable.
                    intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) changeList);
                    startActivity(intent);
                } else if (type.equals("baoxiao")) {
                    List<ShenheResultBean.ListBean> changeList = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if ("3".equals(mList.get(i).getCheckResultId())) {
                            changeList.add(mList.get(i));
                        }
                    }
                    // "baoxiao" mode forwards the first item's hospital type, an empty hospital
                    // name, applyNo and ReId, marked with type "Edit".
                    Intent intent = new Intent(mContext, BaoxiaoHospitalPicUpActivity.class);
                    intent.putExtra("hospitalTypeId", hospitalTypeId);
                    intent.putExtra("hospitalName", "");
                    intent.putExtra("applyNo", applyNo);
                    intent.putExtra("ReId", reId);
                    intent.putExtra("EmpNo", EmpNo);
                    intent.putExtra("type", "Edit");
                    intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) changeList);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws each row as a status marker, a connecting line, a state icon and the attachment type.
     */
    private class ResultAdapter extends QuickAdapter<ShenheResultBean.ListBean> {
        public ResultAdapter(int layoutResId, List<ShenheResultBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ShenheResultBean.ListBean item) {
            ImageView imgYuan = holder.getView(R.id.img_yuan);
            ImageView imgLine = holder.getView(R.id.img_line);
            ImageView imgState = holder.getView(R.id.img_state);
            TextView unPassContent = holder.getView(R.id.tv_unpass_contont);

            // Each branch sets the visibility of the content view, because rows are recycled and
            // would otherwise keep the previous item's setting. "1" gets the green style, "3" the
            // red style with the item's content shown, and any other value the gray style.
            if ("1".equals(item.getCheckResultId())) {
                imgYuan.setBackgroundResource(R.drawable.shape_cyclo_green);
                imgLine.setBackgroundResource(R.color.theme);
                imgState.setBackgroundResource(R.drawable.icon_pass);
                unPassContent.setVisibility(View.GONE);
            } else if ("3".equals(item.getCheckResultId())) {
                imgYuan.setBackgroundResource(R.drawable.shape_cyclo_red);
                imgLine.setBackgroundResource(R.color.tv_unpass);
                imgState.setBackgroundResource(R.drawable.icon_unpass);
                unPassContent.setVisibility(View.VISIBLE);
                unPassContent.setText(item.getContent());
            } else {
                unPassContent.setVisibility(View.GONE);
                imgYuan.setBackgroundResource(R.drawable.shape_cyclo_gray);
                imgLine.setBackgroundResource(R.color.recharge_bottom_bg);
                imgState.setBackgroundResource(R.drawable.icon_uncheck);
            }
            // The row label is the item's AttachmentType.
            holder.setText(R.id.tv_type_name, item.getAttachmentType());
        }


    }

    /**
     * Finishes the activity when a CloseEvent carries "guanbi"; a null event is ignored, and
     * message must not be null because equals is called on it.
     */
    @Subscribe
    public void getmessage(CloseEvent mMessageDisEvent) {
        if (mMessageDisEvent == null) {
            return;
        }
        if (mMessageDisEvent.message.equals("guanbi")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy so no further events reach the finished activity.
        EventBus.getDefault().unregister(this);
    }


}
