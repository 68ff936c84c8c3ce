/*
 * Shows a popup for choosing a reason to cancel an order, fetching the reasons from the server and
 * then posting the cancellation. show(callback) reads the order id, inflates the view, starts the
 * reason request and sizes the window; showAtLocation then dims the activity until dismissal
 * restores it. Tapping a reason's icon stores its position and text in selectedPosition and
 * reason, which the adapter and the OK button share. OK posts the cancel only once a reason is
 * set, shows a progress dialog until a response arrives, and on success reports true to the
 * callback and closes.
 */
package com.zentaria.iportal.laborsupplies.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.laborsupplies.bean.ReasonBean;
import com.zentaria.iportal.laborsupplies.bean.ReasonItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

public class CancelReasonPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	private Activity activity;
	private float density;
	private View contentView;
	private String orderId = "";
	private CancelCallback callback;
	private TextView okButton;
	private TextView cancelButton;
	private MyListView reasonList;
	/**
	 * -1 means no reason is chosen yet; getView compares it with each row position to pick the
	 * icon.
	 */
	private int selectedPosition = -1;
	/**
	 * Empty until an icon is tapped, and while it is empty the OK button does nothing.
	 */
	private String reason = "";
	/**
	 * Non-null only while a cancel request is in flight.
	 */
	private ProgressDialog progressDialog;
	
	public CancelReasonPopup(Activity pActivity){
		super(pActivity);
		activity = pActivity;
		density = activity.getResources().getDisplayMetrics().density;
	}
	
	@SuppressLint("InflateParams")
	private void initView(Activity pActivity){
		contentView = pActivity.getLayoutInflater().inflate(R.layout.item_labor_supplies_cancel_order_popupwindow, null);
		okButton = (TextView) contentView.findViewById(R.id.tv_ok);
		cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
		reasonList = (MyListView) contentView.findViewById(R.id.listview);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		// The request is asynchronous, so the list stays empty until the response installs its
		// adapter.
		loadReasons();
		this.setContentView(contentView);
	}
	
	private void loadReasons(){
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("Func", "LabourProtection-GetCancleReasonList");
		params.put("EmpNo", App.getInstance().getUserId());
		RestClient.builder().params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
            	try {
            		String result = AppUtil.getResultField(response);
            		Logger2.log("loadData", result);
            		ReasonBean obj = JSON.parseObject(result, ReasonBean.class);
            		// Only IsOk "1" with a non-empty list installs the adapter; an empty list
            		// leaves the list blank with no message, and any other IsOk shows the server's
            		// Msg.
            		if (TextUtils.equals(obj.getIsOk(), "1")) {
            			if (obj.getList() != null && obj.getList().size() > 0) {
            				ReasonAdapter adapter = new ReasonAdapter(activity, obj.getList());
                            reasonList.setAdapter(adapter);
             			}
            		} else {
            			ToastUtils.showToast(activity, obj.getMsg());
            		}
				} catch (Exception e) {
					Log.e("GetCancleReasonList", e.getMessage());
				}
            }
        }).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(activity, activity.getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.showToast(activity, activity.getResources().getString(R.string.server_error));
			}
		}).build().post();
	}
	
	private void cancelOrder(){
		// Shown before the request goes out; each of the three outcome callbacks dismisses it.
		showProgress();
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("Func", "LabourProtection-CancelOrder");
		params.put("EmpNo", App.getInstance().getUserId());
		params.put("Id", orderId);
		params.put("Reason", reason);
		RestClient.builder().params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
            	// Dismissed before parsing, so a parse exception cannot leave the progress dialog
            	// up.
            	dismissProgress();
            	try {
            		String result = AppUtil.getResultField(response);
            		Logger2.log("loadData", result);
            		CommonResult obj = JSON.parseObject(result, CommonResult.class);
            		if (TextUtils.equals(obj.getIsOk(), "1")) {
            			// Only IsOk "1" reports success and closes; any other answer shows Msg and
            			// keeps the popup open for another try.
            			callback.onResult(true);
            			dismiss();
             		} else {
            			ToastUtils.showToast(activity, obj.getMsg());
            		}
				} catch (Exception e) {
					Log.e("CancelOrder", e.getMessage());
				}
            }
        }).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				dismissProgress();
				ToastUtils.showToast(activity, activity.getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				dismissProgress();
				ToastUtils.showToast(activity, activity.getResources().getString(R.string.server_error));
			}
		}).build().post();
	}
	
	@TargetApi(11)
	private void showProgress() {
		// A dialog that is already showing is kept, not stacked; dismissProgress nulls the field
		// so the next call builds a fresh one.
		if (progressDialog == null) {
			// API 11 and up get the Holo light theme; older versions use the default theme.
			if (Build.VERSION.SDK_INT >= 11) { 
				progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
			} else { 
				progressDialog = new ProgressDialog(activity);
			}
			progressDialog.setMessage("努力加载中，请稍后");
			progressDialog.show();
		}
	}
	
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void show(CancelCallback pCallback){
		callback = pCallback;
		if (callback != null) {
			orderId = callback.getOrderId();
			initView(activity);
			configure();
		}
	}
	
	private void configure(){
		try {
			this.setWidth((int)(App.getInstance().getIndexList().get(0)-(1*density)));
		} catch (Exception e) {
			return;
		}
		// Three fifths of the second index-list entry with integer division, e.g. 1920/5*3 = 1152
		// pixels, taller than the address popup's two fifths.
		this.setHeight(App.getInstance().getIndexList().get(1)/(5) * 3);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.contentView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Same rule as the address popup: a release above the top of ll_share dismisses,
				// and every touch is consumed.
				int height = contentView.findViewById(R.id.ll_share).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		this.setAnimationStyle(R.style.take_photo_anim);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setOnDismissListener(this);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		setBackgroundAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	} 
	
	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		// Only exactly 1 clears the dim flag; the 0.6 passed from showAtLocation adds it.
		if (bgAlpha == 1)
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		else
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_ok:
			// Without a chosen reason the tap is ignored, so no request goes out with an empty
			// Reason.
			if (!TextUtils.isEmpty(reason)) {
				cancelOrder();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * getOrderId is read once, in show; onResult is called only with true, after a successful
	 * cancel.
	 */
	public interface CancelCallback {
		String getOrderId();
		void onResult(boolean isSuccess);
	}
	
	public class ReasonAdapter extends BaseAdapter {
		private Context context;
		private List<com.zentaria.iportal.laborsupplies.bean.ReasonItemBean> reasons;
		
		public ReasonAdapter(Context context,List<ReasonItemBean> reasons){
			this.context = context;
			this.reasons = reasons;
		}
		
		@Override
		public int getCount() {
			return reasons.size();
		}
		
		@Override
		public Object getItem(int position) {
			return reasons.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final copies let the icon's click listener, created on each bind, capture this row's
			// position and item.
			final int _position = position;
			final ReasonItemBean reason = reasons.get(position);
			ReasonViewHolder holder = null;
			if (convertView == null) {
				holder = new ReasonViewHolder();
				convertView = View.inflate(context, R.layout.item_labor_supplies_cancel_order_item_popupwindow, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.img_pic);
				holder.label = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ReasonViewHolder) convertView.getTag();
			}
			holder.label.setText(reason.getReason());
			if (position == selectedPosition) {
				Glide.with((Activity)activity).load(R.drawable.cancel_reason_selected).into(holder.icon);
			} else {
				Glide.with((Activity)activity).load(R.drawable.cancel_reason_select_default).into(holder.icon);
			}
			// A new listener replaces the old one on each bind, so a recycled row acts on its
			// current position; tapping the icon that is already chosen does nothing.
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedPosition != _position) {
						selectedPosition = _position;
						CancelReasonPopup.this.reason = reason.getReason();
						// Redraws every row, so the icon of the previous choice goes back to the
						// default image.
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
		
		class ReasonViewHolder {
			private ImageView icon;
			private TextView label;
		}
	}
}
