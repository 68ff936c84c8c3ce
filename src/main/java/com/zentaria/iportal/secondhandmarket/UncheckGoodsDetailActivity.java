/*
 * Shows one second-hand listing that is awaiting review, and lets the reviewer pass or reject it.
 * onCreate reads the GoodsId extra, sets up the StickLayout, shows imgYulan and calls fetchData. A
 * successful reply is parsed into GoodsInfoResult, and addGoodsInfo fills a detail view from its
 * first item and appends that view to the StickLayout. The pass button runs commit with
 * ExamineResult "1"; on an OK reply the screen finishes and posts CloseEvent("refush"), which
 * UncheckListActivity handles by reloading its list. The reject button hands the same GoodsId to
 * RejectReasonDialog.
 */
package com.zentaria.iportal.secondhandmarket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.livingcircle.ui.DividerItemDecoration2;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.adapter.DetailPhotoAdapter;
import com.zentaria.iportal.secondhandmarket.bean.GoodsInfoResult;
import com.zentaria.iportal.secondhandmarket.view.RejectReasonDialog;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.CompleteRecyclerView;
import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public class UncheckGoodsDetailActivity extends AtyBase {


	/**
	 * Set from the "GoodsId" intent extra in onCreate, then sent unchanged by fetchData, by commit
	 * and to the reject dialog.
	 */
	private String GoodsId="";




	public static Integer screenWidth;
	@BindView(R.id.btn_back)
	Button btn_back;
	@BindView(R.id.iv_attendance_rules)
	ImageView iv_attendance_rules;
	@BindView(skin.support.R.id.title)
	TextView title;
	@BindView(R.id.img_yulan)
    ImageView imgYulan;


	@BindView(R.id.sl)
	StickLayout sl;
	private CommodityDetailAty.DetailAdapter adapter;

	private Context context;
	//当前停留的位置
	private int currentPosition = -1;
	/**
	 * Also passed to setFirstPosition and subtracted from scroll positions, so with the value 1
	 * the StickLayout's position 1 counts as index 0.
	 */
	private int firstPosition=1;//StickLayout中的第一个view

	/**
	 * Glide options for the seller avatar: circleCrop cuts the loaded image into a circle.
	 */
	RequestOptions requestOptions = new RequestOptions().circleCrop();
	private GoodsInfoResult.GoodsInfo tempGoodsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uncheck_goods_detail);
		// Binding must come after setContentView, because the views are looked up in the window's
		// decor view and each of them is required.
		ButterKnife.bind(this);
		// Registers this screen with app, whose finishActivitiesByName is what the close button
		// calls.
		app.addActivity(this);
		context = this;
		initRecyclerView();
		// getStringExtra returns null when the extra is absent, and that null replaces the
		// empty-string default.
		GoodsId=getIntent().getStringExtra("GoodsId");
        // The preview image stays visible until fetchData gets a success reply; the error and
        // failure paths do not hide it.
        imgYulan.setVisibility(View.VISIBLE);
		fetchData();
	}

	@SuppressLint("NewApi")
	private void initRecyclerView(){
		sl.setStickEnabled(true);
		sl.setSmoothScrollingEnabled(true);
		sl.setOffSet(AppUtil.dpToPx(this,-40));
		sl.setFirstPosition(firstPosition);

		title.setText("商品详情");
		iv_attendance_rules.setVisibility(View.VISIBLE);
		iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));

		sl.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
			@Override
			public void onScrollChange(StickLayout stickLayout, View stickyView, int position, int stickyPosition, int x, int y, int oldX) {
				Logger2.debug("TAG",position+":"+stickyPosition+" : "+x+" : "+y+" : "+oldX);
				// Turns the StickLayout position into an index counted from firstPosition and
				// clamps it at 0: with firstPosition 1, position 3 gives 2, and position 0 gives 0
				// instead of -1.
				int position_temp=(position-firstPosition)>=0?(position-firstPosition):0;
				if (currentPosition != position_temp){
					currentPosition=position_temp;
				}

			}
		});
	}

	private void fetchData(){

        // The server function is named through "Func", next to the viewer's AccountId and the
        // goods id.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("AccountId", App.getUid());
		params.put("GoodsId", GoodsId);
        params.put("Func", "Market-getGoodsInfoById");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Hidden as soon as any success reply arrives, before the body is parsed.
                        imgYulan.setVisibility(View.GONE);
                        String s = AppUtil.getResultField(response);
                        Logger2.info("fetchData",s);
                        // The parsed result goes straight to addGoodsInfo, which adds no view when
                        // its list is empty.
                        GoodsInfoResult goodsInfoResult = JSON.parseObject(s, GoodsInfoResult.class);
						addGoodsInfo(goodsInfoResult);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.info("fetchData",msg);
                        ToastUtils.show(context, msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.info("fetchData","onFailure");
                        // A failure has no server message to show, so a generic data-error string
                        // is used; onError shows the server's msg instead.
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .build()
                .execute();
    }

	/**
	 * Inflates detail_commodity with the StickLayout as parent but not attached, fills it from
	 * list item 0 only, and then appends it. An empty list leaves the page with no detail card.
	 * Each call appends another card, so fetchData is only run once, from onCreate.
	 */
	private void addGoodsInfo(GoodsInfoResult goodsInfoResult) {
		View view = LayoutInflater.from(context).inflate(R.layout.detail_commodity, sl, false);

		TextView tvFactory = (TextView) view.findViewById(R.id.tv_factory);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		ImageView ivHeadImg = (ImageView) view.findViewById(R.id.iv_head_img);


		TextView tvHuobi = (TextView) view.findViewById(R.id.tv_huobi);
		TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
		TextView tvFormerPrice = (TextView) view.findViewById(R.id.tv_former_price);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);
		CompleteRecyclerView recyclerView = (CompleteRecyclerView) view.findViewById(R.id.mRecyclerView);


		if (!CollectionUtils.isEmpty(goodsInfoResult.getList())) {
			// An empty head-image URL skips the Glide load and leaves the layout's default image
			// in place.
			if (!StringUtils.isEmpty(goodsInfoResult.getList().get(0).getHeadImg())) {
				Glide.with(context).load(goodsInfoResult.getList().get(0).getHeadImg()).apply(requestOptions)
						.into(ivHeadImg);
			}
			tvFactory.setText(goodsInfoResult.getList().get(0).getFactoryDesc());
			tvName.setText(goodsInfoResult.getList().get(0).getNickName());
			GoodsInfoResult.GoodsInfo bean = goodsInfoResult.getList().get(0);
			tempGoodsInfo = bean;

			tvDetail.setText(bean.getGoodsContent());

			tvFormerPrice.setText("原价￥" + bean.getOldPrice());
			// Strike-through is added to the existing paint flags.
			tvFormerPrice.getPaint().setFlags(tvFormerPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tvHuobi.setText("￥");
			// The price is shown as the server sent it; the currency sign goes in the separate
			// tvHuobi view.
			tvPrice.setText(bean.getPrice());
			tvTitle.setText(bean.getGoodsTitle());

			recyclerView.setLayoutManager(new LinearLayoutManager(context));

			DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(context, 1);
			dividerItemDecoration.setDivider(R.drawable.transparent_recycler_divider);
			recyclerView.addItemDecoration(dividerItemDecoration);

			// Photo URLs arrive as one semicolon-separated string: "a.jpg;b.jpg" gives two
			// entries, and a trailing ";" adds no empty entry because String.split drops trailing
			// empty strings.
			List<String> goodsPicList = Arrays.asList(bean.getGoodsPic().split(";"));
			recyclerView.setAdapter(new DetailPhotoAdapter(context, goodsPicList));
			// Attached only inside the non-empty branch, after every field has been filled.
			sl.addView(view);
		}

	}

	/**
	 * All four ids reach this method through the debounced listeners set up in the binding class.
	 */
	@OnClick({R.id.btn_back, R.id.iv_attendance_rules, R.id.tv_check_cancel, R.id.tv_pass})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_attendance_rules:
				// Passes this module's package name, so screens other than this one can be closed
				// as well.
				app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
				break;
			case R.id.tv_check_cancel:
				// Rejection is handled wholly by the dialog using the same GoodsId; this screen
				// neither closes nor refreshes itself here.
				new RejectReasonDialog(mContext,GoodsId).show();
				break;
			case R.id.tv_pass:
				commit();
				break;
		}
	}


	/**
	 * Sends an approval: ExamineResult "1" with an empty ExamineContent, and the reviewer named by
	 * EmpNo from App.getInstance().getUserId().
	 */
	private void commit() {
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		UrlConfig urlConfig = new UrlConfig();
		String func = urlConfig.examineFunc;
		params.put("Func", func);
		params.put("GoodsId", GoodsId);
		params.put("ExamineResult", "1");
		params.put("ExamineContent", "");
		params.put("EmpNo", App.getInstance().getUserId());
		RestClient.builder()
				.params(params)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String s = AppUtil.getResultField(response);
						Logger2.debug(func, s);
						BaseBean bean = JSON.parseObject(AppUtil.getResultField(response), BaseBean.class);
						// Only IsOK "1" counts as success; any other value shows the server's
						// message and keeps the screen open.
						if (bean.getIsOK().equals("1")) {
							ToastUtils.show(mContext, bean.getMsg());
							finish();
							// UncheckListActivity subscribes to CloseEvent and reloads when the
							// type is "refush", so the approved item drops off its list.
							EventBus.getDefault().post(new CloseEvent("refush"));
						} else {
							ToastUtils.show(mContext, bean.getMsg());
						}
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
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


}
