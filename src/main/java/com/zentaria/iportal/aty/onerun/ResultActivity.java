/*
 * Shows the review result of a submitted application and lets the user resubmit rejected items.
 * onCreate reads the launch extras for the given type ("baobei" or "baoxiao"), sets the status
 * header, builds the list and posts the first request. The server reply fills the title, the list
 * of per-item review steps, the phone number and the tip text. The reply also supplies the values
 * that the change button later forwards to PicUpActivity. The activity stays registered with
 * EventBus until onDestroy, and a CloseEvent can finish it.
 */
package com.zentaria.iportal.aty.onerun;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.OrientationHelper;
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
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.oneRun.ResultDetailBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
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

public class ResultActivity extends AtyBase {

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
    /**
     * The adapter renders mList itself, so the refresh path clears and refills that same list
     * instead of replacing it.
     */
    private ResultAdapter mAdapter;

    /**
     * Holds the rows from the last successful refresh. btn_to_change scans it for rejected items.
     */
    private List<ResultDetailBean.ListBean> mList = new ArrayList<>();
    /**
     * Starts at 1 and is only passed to the first request made in onCreate.
     */
    private int curpage = 1;
    private String type;
    private String applyId;
    /**
     * String status from the launch extras: "1", "2" or "3" choose the header text, the icon and
     * which sections are visible.
     */
    private String CheckResultId;
    private String titleName;
    /**
     * func is sent to the server as Func. nextFunc is read from the reply and forwarded as urlFunc
     * when editing.
     */
    private String func;
    private String nextFunc;
    private String applyNo;
    /**
     * Taken from the reply's TypeId and forwarded only on the baoxiao edit path.
     */
    private String hospitalTypeId;
    private String EmpNo;
    private String reId, ApplylyId;
    private String applyType, applyTypeName;//申请单类型和名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Views must be bound before any field below is touched. The EventBus registration is
        // undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        type = getIntent().getStringExtra("type");
        // The current user's ID is both sent with the request and forwarded to the edit screen.
        EmpNo = App.getInstance().getUserId();

        //申请宝贝传入
        if (type.equals("baobei")) {
            applyType = getIntent().getStringExtra("applyType");
            applyTypeName = getIntent().getStringExtra("applyTypeName");
            ApplylyId = getIntent().getStringExtra("ApplylyId");
        } else if (type.equals("baoxiao")) {
            reId = getIntent().getStringExtra("ReId");
            applyId = getIntent().getStringExtra("ApplyId");
            titleName = getIntent().getStringExtra("titleName");
            func = getIntent().getStringExtra("func");
            applyNo = getIntent().getStringExtra("applyNo");
            CheckResultId = getIntent().getStringExtra("CheckResultId");
            // Stays null if CheckResultId matches none of the three cases, so the left icon is
            // cleared and the header keeps its layout text.
            Drawable drawable = null;
            // For example, "2" shows the not-passed header, shows btnToChange and hides the tips.
            // "1" and "3" hide the button and show the tips.
            if (CheckResultId.equals("1")) {
                tvShenheState.setText("审核通过");
                drawable = getResources().getDrawable(R.drawable.icon_shenhe_pass);
                linZhixun.setVisibility(View.VISIBLE);
                btnToChange.setVisibility(View.GONE);
                linTips.setVisibility(View.VISIBLE);
            } else if (CheckResultId.equals("2")) {
                tvShenheState.setText("审核未通过");
                drawable = getResources().getDrawable(R.drawable.icon_shenhe_unpass);
                linZhixun.setVisibility(View.VISIBLE);
                btnToChange.setVisibility(View.VISIBLE);
                linTips.setVisibility(View.GONE);
            } else if (CheckResultId.equals("3")) {
                tvShenheState.setText("待审核");
                drawable = getResources().getDrawable(R.drawable.icon_unshenhe);
                linZhixun.setVisibility(View.VISIBLE);
                btnToChange.setVisibility(View.GONE);
                linTips.setVisibility(View.VISIBLE);
            }
            tvShenheState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        //RecyclerView初始化
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, OrientationHelper.VERTICAL, false));
        mAdapter = new ResultAdapter(R.layout.item_shenheresultlist, mList);
        mRecyclerView.setAdapter(mAdapter);
        // Loads with pullToRefresh true, so the list is replaced rather than appended.
        _reqData(true, curpage, 10);
    }

    /**
     * Posts Func, EmpNo and SelectTypeId taken from the fields set in onCreate, then updates the
     * screen from the reply on the main callbacks.
     */
    private void _reqData(final boolean pullToRefresh, final int page, int pageSize) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();

        String resultUrl = new UrlConfig().resultDetailUrl;
        final String url = resultUrl;
        params.put("Func", func);
        params.put("EmpNo", EmpNo);
        params.put("SelectTypeId", applyId);

        // A success reply is parsed and shown. A failure shows the generic server error string,
        // and an error shows the message the server returned.
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Extracts the result part of the response. The same extraction is parsed
                        // into ResultDetailBean below.
                        String result = AppUtil.getResultField(response);
                        Logger2.log("params", params.toString());
                        Logger2.log("URL" + url, result);
                        Gson gson = new Gson();
                        ResultDetailBean resultDetailBean = gson.fromJson(AppUtil.getResultField(response), ResultDetailBean.class);
                        // Only an IsOK of "1" changes the screen; any other value leaves the
                        // previous content as it is.
                        if (resultDetailBean.getIsOK().equals("1")) {
                            // Kept so that btn_to_change can forward them later.
                            nextFunc = resultDetailBean.getFunc();
                            hospitalTypeId = resultDetailBean.getTypeId();
                            title.setText(resultDetailBean.getTypeName());
                            List<ResultDetailBean.ListBean> list = resultDetailBean.getList();
                            // Only the refresh path rebuilds the list. Otherwise just the phone
                            // and tip text below are updated.
                            if (pullToRefresh) {//下啦刷新
                                // Clearing and notifying first removes stale rows even when the
                                // new list turns out to be empty.
                                mList.clear();
                                mAdapter.setNewData(mList);
                                mAdapter.notifyDataSetChanged();

                                // An empty or missing list shows the listview_empty layout with
                                // the no_form_record image. The title falls back to titleName from
                                // the extras and the phone view is hidden.
                                if (CollectionUtils.isEmpty(list)) {
                                    View headView = View.inflate(ResultActivity.this, R.layout.listview_empty, null);
                                    TextView tvPicNo = (TextView) headView.findViewById(R.id.tv_reason);
                                    ImageView iv_pic_no = (ImageView) headView.findViewById(R.id.iv_pic_no);
                                    iv_pic_no.setBackgroundResource(R.drawable.no_form_record);
                                    mAdapter.setEmptyView(headView);
                                    title.setText(titleName);
                                    tvZhixunPhone.setVisibility(View.GONE);
                                } else {
                                    //获取数据成功
                                    mList.addAll(list);
                                    // Re-setting mList after addAll tells the adapter that its
                                    // data changed size.
                                    mAdapter.setNewData(mList);
                                    mAdapter.notifyDataSetChanged();
                                    tvZhixunPhone.setVisibility(View.VISIBLE);
                                }
                            }
                            // Set on every IsOK "1" reply, including the empty-list case in which
                            // the phone view is hidden.
                            tvZhixunPhone.setText(resultDetailBean.getPhoneNo());
                            tvTips.setText(resultDetailBean.getTip());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(ResultActivity.this, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(ResultActivity.this,msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Draws each ListBean as one step of a timeline: a circle, a connecting line, a state icon,
     * the attachment type, and the reason when the item was rejected.
     */
    private class ResultAdapter extends QuickAdapter {

        public ResultAdapter(int layoutResId, List<ResultDetailBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The adapter's data is mList, so every item is a ListBean and the cast holds.
            bindItem(helper, (ResultDetailBean.ListBean) item);
        }

        protected void bindItem(BaseViewHolder helper, ResultDetailBean.ListBean item) {
            ImageView img_yuan = (ImageView) helper.getView(R.id.img_yuan);
            ImageView img_line = (ImageView) helper.getView(R.id.img_line);
            ImageView img_state = (ImageView) helper.getView(R.id.img_state);
            TextView tv_unpass_contont = (TextView) helper.getView(R.id.tv_unpass_contont);
            // A numeric check: 1 is green with the pass icon, 2 is red with its content shown, and
            // any other value is gray with the unchecked icon.
            if (item.getCheckResultId() == 1) {//通过
                img_yuan.setBackgroundResource(R.drawable.shape_cyclo_green);
                img_line.setBackgroundResource(R.color.theme);
                img_state.setBackgroundResource(R.drawable.icon_pass);
                tv_unpass_contont.setVisibility(View.GONE);
            } else if (item.getCheckResultId() == 2) {
                img_yuan.setBackgroundResource(R.drawable.shape_cyclo_red);
                img_line.setBackgroundResource(R.color.tv_unpass);
                img_state.setBackgroundResource(R.drawable.icon_unpass);

                tv_unpass_contont.setVisibility(View.VISIBLE);
                tv_unpass_contont.setText(item.getContent());
            } else {
                tv_unpass_contont.setVisibility(View.GONE);
                img_yuan.setBackgroundResource(R.drawable.shape_cyclo_gray);
                img_line.setBackgroundResource(R.color.recharge_bottom_bg);
                img_state.setBackgroundResource(R.drawable.icon_uncheck);
            }
            // The attachment type name is set on every row, whatever its state.
            helper.setText(R.id.tv_type_name, item.getAttachmentType());
        }
    }

    /**
     * Both buttons reach this method through the generated binding class.
     */
    @OnClick({R.id.btn_back, R.id.btn_to_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_to_change:
                // The launch type decides which extras are sent; for any other type the button
                // does nothing.
                if (type.equals("baobei")) {
                    List<ResultDetailBean.ListBean> changeList = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        // Appending "" turns the numeric ID into a string. With IDs 1, 2 and 2,
                        // changeList gets the two rejected items.
                        if ("2".equals(mList.get(i).getCheckResultId() + "")) {
                            changeList.add(mList.get(i));
                        }
                    }
                    Intent intentBB = new Intent(mContext, PicUpActivity.class);
                    intentBB.putExtra("applyType", applyType);
                    intentBB.putExtra("urlFunc", nextFunc);
                    intentBB.putExtra("EmpNo", EmpNo);
                    intentBB.putExtra("ApplylyId", ApplylyId);
                    intentBB.putExtra("type", "baobei_Edit");
                    // The cast works because changeList was created as an ArrayList.
                    intentBB.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) changeList);
                    startActivity(intentBB);
                } else if (type.equals("baoxiao")) {
                    List<ResultDetailBean.ListBean> changeList = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if ("2".equals(mList.get(i).getCheckResultId() + "")) {
                            changeList.add(mList.get(i));
                        }
                    }
                    // Unlike the baobei branch, this one sends hospitalTypeId, applyNo, ReId and
                    // an empty hospitalName instead of applyType and ApplylyId.
                    Intent intent = new Intent(mContext, PicUpActivity.class);
                    intent.putExtra("hospitalTypeId", hospitalTypeId);
                    intent.putExtra("urlFunc", nextFunc);
                    intent.putExtra("hospitalName", "");
                    intent.putExtra("applyNo", applyNo);
                    intent.putExtra("ReId", reId);
                    intent.putExtra("EmpNo", EmpNo);
                    intent.putExtra("type", "Edit");
                    intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) changeList);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Receives CloseEvent posts while the activity is registered. Only the message "guanbi"
     * finishes it, and other messages are ignored.
     */
    @Subscribe
    public void getmessage(CloseEvent myEvent) {
        if (myEvent != null) {
            if (myEvent.message.equals("guanbi")) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
