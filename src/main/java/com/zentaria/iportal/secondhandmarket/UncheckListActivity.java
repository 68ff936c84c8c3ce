/*
 * Lists second-hand goods waiting for review and opens the detail screen for a tapped row.
 * onCreate binds the views, registers with EventBus, sets up the RecyclerView around a
 * GoodsListAdapter backed by mList, and calls getdate. A success reply from getdate either
 * replaces mList's contents or shows an empty view. A tap starts UncheckGoodsDetailActivity with
 * that row's GoodsId, and when that screen approves an item it posts CloseEvent("refush"), which
 * getResufsh answers by calling getdate again until onDestroy unregisters.
 */
package com.zentaria.iportal.secondhandmarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.bean.UncheckBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportalandroidspeed.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class UncheckListActivity extends AtyBase {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.iv_attendance_rules)
    ImageView ivAttendanceRules;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Built once in onCreate over mList, so click positions index mList directly only while the
     * adapter keeps that same list.
     */
    private UncheckListActivity.GoodsListAdapter mAdapter;
    /**
     * The single list behind the adapter; getdate changes it in place and never swaps in a new
     * list object.
     */
    private List<UncheckBean.ListBean> mList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uncheck_list);
        ButterKnife.bind(this);
        // EventBus throws on register when the class has no @Subscribe method, so getResufsh must
        // stay; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        app.addActivity(this);
        title.setText("待审核");
        ivAttendanceRules.setVisibility(View.VISIBLE);
        ivAttendanceRules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                        .e(R.dimen.dp1)
                        .b(R.color.activity_bg)
                        .c()
        );
        mAdapter = new GoodsListAdapter(R.layout.tem_unchecklist,mList);
        mRecyclerView.setAdapter(mAdapter);
        getdate();
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mContext, UncheckGoodsDetailActivity.class);
                // Appending "" turns the id into a String whatever its type, because the detail
                // screen reads it with getStringExtra.
                intent.putExtra("GoodsId",mList.get(position).getGoodsId()+"");
                startActivity(intent);
            }
        });
    }

    /**
     * Asks for the pending list for the current EmpNo; only a reply with IsOK "1" changes what is
     * shown.
     */
    private void getdate() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        UrlConfig urlConfig = new UrlConfig();
        String func = urlConfig.listFunc;
        params.put("Func", func);
        params.put("EmpNo", App.getInstance().getUserId());
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String s = AppUtil.getResultField(response);
                        Logger2.info(func,s);
                        UncheckBean bean = JSON.parseObject(AppUtil.getResultField(response), UncheckBean.class);
                        // Any other IsOK value leaves the current rows as they are, with no
                        // message.
                        if (bean.getIsOK().equals("1")) {
                            List<UncheckBean.ListBean> list = bean.getList();
                            // An empty result sets the "no items" view with its button hidden;
                            // mList is cleared in this branch so the old rows go away.
                            if (CollectionUtils.isEmpty(list)) {
                                View view = View.inflate(mContext, R.layout.mine_collect_no_collect_aty, null);
                                TextView tv_reason = (TextView) view.findViewById(R.id.tv_reason);
                                Button btn_go = (Button) view.findViewById(R.id.btn_go);
                                btn_go.setVisibility(View.GONE);
                                tv_reason.setText("没有待审核商品");
                                mAdapter.setEmptyView(view);
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // a reload replaces the shown items instead of appending to them
                                mList.clear();
                                mList.addAll(list);
                                // setNewData gets the same mList the adapter already holds,
                                // followed by an explicit notify.
                                mAdapter.setNewData(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // A failure has no server text, so a generic server-error string is shown;
                        // onError shows the server's msg.
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(mContext, msg);
                    }
                })
                .build()
                .execute();
    }


    @OnClick({R.id.btn_back, R.id.iv_attendance_rules})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_attendance_rules:
                // Passes this module's package name, so the detail screen can be closed as well as
                // this list.
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
        }
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread. Only a non-null event
     * of type "refush" starts a reload; any other type is ignored.
     */
    @Subscribe
    public void getResufsh(CloseEvent event) {
        if (event != null) {
            if (event.type.equals("refush")) {
                getdate();
            }
        }
    }

    /**
     * Unregistering stops a destroyed list from reloading when a later CloseEvent is posted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills tem_unchecklist rows from UncheckBean.ListBean items: the picture, the title and the
     * price.
     */
    private class GoodsListAdapter  extends QuickAdapter {
        public GoodsListAdapter(int layoutResId, List<UncheckBean.ListBean> data) {
            super(layoutResId, data);
        }

        protected void bindItem(BaseViewHolder baseViewHolder, UncheckBean.ListBean itemBean) {
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // image; Glide reads the radius 10 as pixels. A new options object is built for each
            // row.
            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CenterCrop(),
                            new RoundedCorners(10));
            Glide.with(mContext).load(itemBean.getGoodsShowPic()).apply(requestOptions)
                    .into((ImageView)baseViewHolder.getView(R.id.img_pic));
            baseViewHolder.setText(R.id.tv_goods_title, itemBean.getGoodsTitle());
            baseViewHolder.setText(R.id.tv_price, itemBean.getPrice());
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            UncheckBean.ListBean listBean= (UncheckBean.ListBean) o;
            bindItem(baseViewHolder,listBean);
        }
    }
}
