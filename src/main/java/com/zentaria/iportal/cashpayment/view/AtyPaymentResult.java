/*
 * Shows the outcome of a payment order and keeps checking it with the server. On create, if the
 * "needtopay" extra is "yes", the order is registered first. When that succeeds, mini-program
 * parameters are fetched and the first entry is launched through the WeChat SDK. Meanwhile a Timer
 * polls the order status every 3 seconds and binds the details to the views. For a paid order
 * without an uploaded image, the page takes a screenshot and uploads it. mCanfinish blocks leaving
 * the page until that is settled. Result codes tell the caller whether to refresh.
 */
package com.zentaria.iportal.cashpayment.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.GetApplet;
import com.zentaria.iportal.laborsupplies.bean.AddOrderInfoAKDBean;
import com.zentaria.iportal.laborsupplies.bean.GetOrderInfoAKDBean;
import com.zentaria.iportal.laborsupplies.bean.PayInfoBean;
import com.zentaria.iportal.laborsupplies.bean.UploadOrderImgBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ScreenshotUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 缴纳结果页
 *
 */
public class AtyPaymentResult extends AtyBase implements View.OnClickListener {
	

	private LinearLayout ll_hide;
	private RelativeLayout include1;
	private ImageView iv_status;
	private LinearLayout ll_content;
	private Button btn_back;
	private TextView title;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_5;
	private TextView tv_6;
	private TextView tv_7;
	private TextView tv_8;
	private TextView tv_9;
	private TextView tv_10;
	private TextView tv_content_single_number;
	private String socialsecurityno;
	private String payText = "";//缴纳结果文字
	private int onResumeCount = 0; //onResume() 的次数
	private boolean isUploadedSuccessfully = false; //标记：图片上传成功之后，返回上一页面时，需要刷新数据。
	/**
	 * Becomes false as soon as a poll reports the order paid. It becomes true again only when the
	 * server says the image is already uploaded, or when the upload succeeds. While it is false,
	 * both exit paths only show a waiting toast.
	 */
	private  boolean mCanfinish = true;
	/**
	 * One timer drives all polling. It is cancelled after a successful upload, for a paid order
	 * whose image is already uploaded, and in onDestroy. A cancelled Timer cannot be rescheduled,
	 * so polling never restarts in this instance.
	 */
	private Timer timer = new Timer();
	/**
	 * Only the exact string "yes" counts. Any other value, null included, means the first
	 * parseable poll reveals the content instead of onResume.
	 */
	private String needToPay;
	private String MenuId;
	private String OrderInfo;
	private String TotalPrice;
	private String ExtraParam;
	private String empNo;
	private String name;


	/**
	 * Runs on the Timer's own background thread, not the UI thread. The poll request is therefore
	 * issued from there, and view updates go through runOnUiThread in the response handler.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Log.d("ceshi","刷新");
			getOrderInfoAKD(socialsecurityno);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_social_security_and_provident_fund_payment_success);
		// This id is used as OrderId for ordering, polling and upload, and is returned to the
		// caller as "orderId".
		socialsecurityno = getIntent().getStringExtra("socialsecurityno");
		MenuId = getIntent().getStringExtra("MenuId");
		OrderInfo = getIntent().getStringExtra("OrderInfo");
		TotalPrice = getIntent().getStringExtra("TotalPrice");
		ExtraParam = getIntent().getStringExtra("ExtraParam");
		empNo = getIntent().getStringExtra("empNo");
		name = getIntent().getStringExtra("name");
		needToPay = getIntent().getStringExtra("needtopay");
		// Only in the "yes" case is the order registered first. Its success leads on to getApplet
		// and then to launching a mini program.
		if ("yes".equals(needToPay)) {
			//添加订单
			addOrderInfoAKD(socialsecurityno,MenuId,OrderInfo,TotalPrice,ExtraParam);
		}
		initView();
		// Must follow initView, because it writes to title and uses the task that reads views.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeCount++;
		//第二次进入本页面时，显示多加的content布局。第一次进入本页的时候，缴纳结果后会显示一个“支付中”的临时页面，需要隐藏整个content布局。
		if (onResumeCount >= 2 && "yes".equals(needToPay)) {
			// With needToPay "yes", the first onResume (count 1) keeps the content invisible.
			// Coming back to the page gives count 2, which shows the content and the latest
			// payText, or "" if no poll has bound data yet.
			ll_content.setVisibility(View.VISIBLE);
			title.setText(payText);
		}

		Log.d("trewr","onResume------" + onResumeCount);

		
	}

	private void initView() {
		ll_hide = (LinearLayout) findViewById(R.id.ll_hide);
		include1 = (RelativeLayout) findViewById(R.id.include1);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);
		tv_6 = (TextView) findViewById(R.id.tv_6);
		tv_7 = (TextView) findViewById(R.id.tv_7);
		tv_8 = (TextView) findViewById(R.id.tv_8);
		tv_9 = (TextView) findViewById(R.id.tv_9);
		tv_10 = (TextView) findViewById(R.id.tv_10);
		tv_content_single_number = (TextView) findViewById(R.id.tv_content_single_number);
		// INVISIBLE rather than GONE keeps the layout in place. The screenshot upload in
		// getOrderInfoAKD only proceeds once this becomes VISIBLE.
		ll_content.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);
	}

	private void initData() {
		title.setText("支付中");
		// A delay of 0 starts the first poll at once, then one every 3000 ms until cancelled. For
		// example, the third poll starts about 6 s after creation.
		timer.schedule(task, 0,3000);
	}
	/**
	 * 请求支付结果信息
	 * @param orderId 订单ID
	 */
	private void getOrderInfoAKD(String orderId) {
		// Asks for the order's status, and the response's result field is parsed into a bean. IsOK
		// "1" with OrderStatus "1" means paid. IsOK "1" with any other status binds a failure view
		// and toasts the message.
		RestClient.builder()
				.param("OrderId",orderId)
				.param("OrderType","brand")
				.param("Func","Brand-GetOrderInfoAKD")
				.stringCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							final GetOrderInfoAKDBean orderInfo = JSON.parseObject(AppUtil.getResultField(response), GetOrderInfoAKDBean.class);
							if(orderInfo!=null){
								// When no payment step is involved, the first parseable response
								// reveals the content. In the "yes" flow, onResume does this
								// instead.
								if (!"yes".equals(needToPay)) {
									ll_content.setVisibility(View.VISIBLE);
								}
								if("1".equals(orderInfo.getIsOK())){//请求成功
									if("1".equals(orderInfo.getOrderStatus())){//支付成功
										mCanfinish = false;
										Log.d("ceshi","付款成功");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												bindData(orderInfo,true);
											}});

										if(!"1".equals(orderInfo.getIsUpload())){
											//未上传
											Log.d("ceshi","截图未上传");
											// Posting to include1 runs the capture on the UI
											// thread after the bindData runnable queued above. The
											// screenshot therefore includes the values just bound.
											include1.post(new Runnable() {
												@Override
												public void run() {
													int height = include1.getMeasuredHeight();
													//准备截图
													ScreenshotUtils.prepare(AtyPaymentResult.this, height);
													//截图
													Bitmap bitmap = ScreenshotUtils.capture();
													// Nothing is uploaded while the content is hidden,
													// and mCanfinish then stays false. The next poll
													// captures and tries again.
													if(ll_content.getVisibility() == View.VISIBLE)
													{
														uploadOrderImg(bitmap);
													}
												}
											});
										} else {
											// The image is already on the server, so leaving is
											// allowed and polling stops for good.
											mCanfinish = true;
											timer.cancel();
										}
									} else {
										Log.d("ceshi",""+  orderInfo.getMsg());
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												bindData(orderInfo, false);
											}});

										ToastUtils.show(mContext,orderInfo.getMsg());
									}
								} else if (!"2".equals(orderInfo.getIsOK())){
									Log.d("ceshi",""+  orderInfo.getMsg());
									ToastUtils.show(mContext,orderInfo.getMsg());
								}

							}
						} catch (Exception e) {
							// Parse and view errors are dropped here, and the next timer tick
							// simply polls again.
							;
						}
					}
				}).errorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				try {
					ToastUtils.show(mContext, getResources().getString(R.string.server_error));
				} catch (Exception e) {
					;
				}
			}
		}).failureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
				try {
					ToastUtils.show(mContext, getResources().getString(R.string.server_error));
				} catch (Exception e) {
					;
				}
			}
		}).builder().post();

	}

	/**
	 * Sends the captured bitmap as a file together with the order id. On IsOK "1" it stores the
	 * label status, marks the caller for refresh, unlocks exit and stops polling. Any other
	 * outcome leaves the timer running, so the next poll captures and uploads again.
	 */
	private void uploadOrderImg(Bitmap bitmap){
		RestClient.builder()
				.param("EmpNo", App.getInstance().getUserId())
				.param("OrderId", socialsecurityno)
				.param("Func", "Brand-UploadOrderImg")
				.file(bitmap)
				.stringCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							UploadOrderImgBean bean = JSON.parseObject(AppUtil.getResultField(response), UploadOrderImgBean.class);
							if(bean!=null) {
								if("1".equals(bean.getIsOK())){//上传成功
									Log.d("ceshi","图片上传成功");
									AppPrefs.setLabelStatus(mContext, true);
									isUploadedSuccessfully = true;
									mCanfinish = true;
									timer.cancel();
								} else {
									Log.d("ceshi",""+ bean.getMsg());
									ToastUtils.show(mContext, bean.getMsg());
								}
							}
						}catch (Exception e){;}
					}
				}).errorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				try {
					ToastUtils.show(mContext, getResources().getString(R.string.server_error));
				} catch (Exception e) {
					;
				}
			}
		}).failureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
				try {
					ToastUtils.show(mContext, getResources().getString(R.string.server_error));
				} catch (Exception e) {
					;
				}
			}
		}).builder().post();
	}

	/**
	 * flag is true for a paid order. The title changes here only while the content is visible.
	 * payText keeps the label so onResume can apply it later. The status text turns red on
	 * failure, and ll_hide is shown only on success.
	 */
	private void bindData(GetOrderInfoAKDBean getOrderInfoAKDBean, boolean flag){
		if (ll_content.getVisibility() == View.VISIBLE) {
			title.setText(flag?"支付成功":"支付失败");
		}
		payText = flag ? "支付成功" : "支付失败";

				iv_status.setBackgroundResource(flag?R.drawable. ic_complete_check_mark :R.drawable.ic_payment_failed_exclamation_mark);
				tv_1.setText(flag?"缴纳成功" : "缴纳失败");
				tv_1.setTextColor(flag?getResources().getColor(R.color.theme):Color.parseColor("#F82A1D"));
				tv_2.setText(getOrderInfoAKDBean.getTotalPrice() + "元");
				tv_3.setText(empNo);
				tv_4.setText(name);
				tv_content_single_number.setText(socialsecurityno);
				ll_hide.setVisibility(flag?View.VISIBLE:View.GONE);
				tv_5.setText(getOrderInfoAKDBean.getEmpIdCard());
				tv_6.setText(getOrderInfoAKDBean.getPayTime());
				tv_10.setText(getOrderInfoAKDBean.getDeptName());
				// PayInfo is a JSON string nested in the order. If it is malformed, the parse
				// throws. If it is empty, a null bean makes the getter calls throw. Either way the
				// catch blanks the three trade-number fields.
				try {
				PayInfoBean bean = JSON.parseObject(getOrderInfoAKDBean.getPayInfo(),PayInfoBean.class);
				tv_8.setText(""+bean.getBankTradeNo());
				tv_7.setText(""+ bean.getCenterSeqId());
				tv_9.setText(""+bean.getBankOrderNo());
				} catch (Exception e) {
					tv_8.setText("");
					tv_7.setText("");
					tv_9.setText("");
				}
	}

	/**
	 * 上传订单
	 */
	private void addOrderInfoAKD(String OrderId, final String MenuId, String OrderInfo, String TotalPrice, String ExtraParam){
		// OrderId is passed on as the AppletParam of getApplet, so the launched mini program
		// receives the order id. An IsOK other than "1" shows the message only when it is not
		// empty.
		RestClient.builder()
				.param("EmpNo", App.getInstance().getUserId())
				.param("OrderId", OrderId)
				.param("MenuId", MenuId)
				.param("TotalPrice", TotalPrice)
				.param("OrderInfo", OrderInfo)
				.param("ExtraParam", ExtraParam)
				.param("Func", "Pay-AddOrderInfoAKD")
				.stringCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						AddOrderInfoAKDBean bean = JSON.parseObject(AppUtil.getResultField(response), AddOrderInfoAKDBean.class);
						if(bean!=null) {
							if("1".equals(bean.getIsOK())){
								getApplet(MenuId,mContext,OrderId);
							} else {
								if(!"".equals(bean.getMsg())){
									ToastUtils.show(mContext, bean.getMsg());
								}
							}
						}
					}
				}).errorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
					ToastUtils.show(mContext, getResources().getString(R.string.server_error));

			}
		}).failureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(mContext, getResources().getString(R.string.server_error));

			}
		}).builder().post();
	}



	/**
	 * 获取小程序参数
	 */
	private void getApplet(String menuID, final Context context,String AppletParam) {

		// Only the first entry of the returned list is used, because the loop breaks right after
		// launching it. An empty list, or an IsOk other than "1", launches nothing. Parse errors
		// are logged.
		RestClient.builder()
				.param("AccountId", App.getUid())
				.param("MenuId", menuID)
				.param("AppletParam", AppletParam)
				.param("Func", "AppApplet-GetAppletList")
				.stringCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						try {

							GetApplet getApplet = JSONObject.parseObject(AppUtil.getResultField(response), GetApplet.class);
							if (getApplet.getIsOk().equals("1")) {
								if (getApplet.getList().size() > 0) {
									for (int i = 0; i < getApplet.getList().size(); i++) {
										GetApplet.GetAppletInfo getAppletInfo = getApplet.getList().get(i);
										shartXCX_S(context, getAppletInfo.getProgramId(), getAppletInfo.getPath(), getAppletInfo.getMiniprogramType());
										break;
									}
								}
							}
						}catch (Exception e){
							Log.e("GetAppletList",e.getMessage());
						}
					}
				}).failureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(context, context.getResources().getString(R.string.server_error));
			}
		}).errorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.show(context, msg);
			}
		}).builder().post();
	}

	/**
	 * 打开小程序
	 */
	private void shartXCX_S(Context context, String userName, String path, String type) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName; // 填小程序原始id
		req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
		// "0" and "1" map to types 0 and 1. Any other value, null included, falls back to 2.
		if (TextUtils.equals(type, "0")) {
			req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
		} else if (TextUtils.equals(type, "1")) {
			req.miniprogramType = 1;
		} else {
			req.miniprogramType = 2;
		}
		api.sendReq(req);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this path. Result 222 carries orderId so the caller refreshes after
		// an upload, while 111 means no refresh is needed.
		switch (v.getId()){
			case R.id.btn_back:
			case R.id.btn_finish:
				if(mCanfinish){
					if (isUploadedSuccessfully) {
						Log.d("shebao","刷新");
						Intent intent = new Intent();
						intent.putExtra("orderId", socialsecurityno);
						setResult(222,intent );

						finish();
					} else {
						Log.d("shebao","不刷新");
						setResult(111);
						finish();

					}
				} else {
					ToastUtils.show(mContext,"正在验证支付信息，请等待");
				}
				break;
		}
	}



	@Override
	public void onBackPressed() {
		// Mirrors onClick without calling super, so the back key does nothing but toast while
		// mCanfinish is false.
		if(mCanfinish){
			if (isUploadedSuccessfully) {
				Intent intent = new Intent();
				intent.putExtra("orderId", socialsecurityno);
				setResult(222,intent );
				finish();
			} else {
				setResult(111);
			}
			finish();

		} else {
			ToastUtils.show(mContext,"正在验证支付信息，请等待");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any further polls once the page is gone. Cancelling a Timer that is already
		// cancelled has no effect.
		try {
			timer.cancel();
		}catch (Exception e){;}
	}
}
