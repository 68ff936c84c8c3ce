/*
 * Popup that fetches the sign-off log of one form from the server and lists it as a coloured
 * timeline. The constructor builds nothing; passing a non-null FormCodeProvider inflates the
 * layout, starts the request and sizes the popup, so it must come before the popup is shown.
 * Showing the popup dims the activity window to 0.6 alpha, and dismissing it restores full alpha
 * through the OnDismissListener set in setupPopup. A successful reply fills the ListView through
 * SignLogAdapter, an empty list shows a text instead, and failures show a toast.
 */
package com.zentaria.iportal.secondhandmarket.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.calendar.bean.SignLog;
import com.zentaria.iportal.calendar.bean.SignLogItem;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 签核记录 弹窗
 */
public class SignLogPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	private View contentView;
	private FormCodeProvider listener;
	/**
	 * Read once from the provider in setFormProvider; later changes in the provider are not picked
	 * up.
	 */
	private String formCode = "";
	private Activity activity;

	private ListView listView;
	private TextView resultText;
	private float density;
	private KeyUrl keyUrl;

	public SignLogPopupWindow(Activity activity, KeyUrl keyUrl) {
		super(activity);
		this.activity = activity;
		this.keyUrl = keyUrl;
		density = activity.getResources().getDisplayMetrics().density;
	}
	
	@SuppressLint("InflateParams")
	private void initView(Activity activity) {
		this.contentView = activity.getLayoutInflater().inflate(R.layout.select_popupwindow, null);

		listView = (ListView) contentView.findViewById(R.id.listview_signlog);
		resultText = (TextView) contentView.findViewById(R.id.tv_show_result);
		setContentView(contentView);
	}

	/**
	 * A null provider is stored but nothing is built, leaving contentView null and the popup
	 * without content or size.
	 */
	public void setFormProvider(FormCodeProvider listener) {
		this.listener = listener;
		if(listener != null) {
			this.formCode = listener.getFormCode();
			initView(activity);
			loadSignLog();
			setupPopup();
		}
	}
	
	private void loadSignLog() {
		RestClient.builder()
		.keyUrl(keyUrl)
		.param("Func", "HR-GetSignLog")
		.param("EmpNo", AppPrefs.userId(activity))
		.param("FormCode", formCode)
		.success(new StringCallback() {

			@Override
			public void onSuccess(String response) {
				// A null keyUrl makes the key 0 when picking the result field.
				String data = AppUtil.getResultFieldWithType(response,keyUrl==null?0:keyUrl.getKey());
				SignLog signLog = JSON.parseObject(data, SignLog.class);
				if(TextUtils.equals(signLog.getIsOk(), "1")) {
					// A null or empty list shows the no-records text in resultText instead of
					// setting an adapter.
					if(signLog.getList() != null && signLog.getList().size() > 0) {
						SignLogAdapter adapter = new SignLogAdapter(activity, signLog.getList());
						listView.setAdapter(adapter);
					}else {
						resultText.setText("暂无签核记录");
					}
				}else if(TextUtils.equals(signLog.getIsOk(), "5")) {
					
				}else{
					// Any status other than "1" and "5" shows the server message as a long toast.
					ToastUtils.show(activity, signLog.getMsg(), Toast.LENGTH_LONG);
				}
				
			}
		})
		.error(new ErrorCallback() {
			
			@Override
			public void onError(int code, String msg) {
				ToastUtils.show(activity, R.string.server_error, Toast.LENGTH_LONG);
				
				
			}
		})
		.failure(new FailureCallback() {
			
			@Override
			public void onFailure() {
				ToastUtils.show(activity, R.string.server_error, Toast.LENGTH_LONG);
				
			}
		})
		.build().execute();
	}

	/**
	 * Width and height come from the app's index list, entry 0 for width and entry 1 for height,
	 * and the integer division runs first: 1080 by 1920 gives 864 by 1280, and a height of 1000
	 * gives 333 * 2 = 666.
	 */
	private void setupPopup() {
		// 设置PopupWindow的高
		int h = App.getInstance().getIndexList().get(1);
		this.setHeight(h / 3 * 2);
		// 设置PopupWindow的宽
		int w = App.getInstance().getIndexList().get(0);
		this.setWidth(w / 5 * 4);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// Every touch that reaches the content view is consumed; only an ACTION_UP whose y lies
		// above the top of the ll_share view dismisses the popup.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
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
		// 设置PopupWindow的显示和隐藏的动画效果
		this.setAnimationStyle(R.style.take_photo_anim);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// 当弹出PopupWindow时，背景变半透明
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		// 当PopupWindow消失时，背景设置回原样
		setWindowAlpha(1f);
	}

	/**
	 * Alpha 1 clears FLAG_DIM_BEHIND and any other value adds it, so only exactly 1f restores the
	 * undimmed window.
	 */
	public void setWindowAlpha(float alpha) {
		// 设置窗口背景透明度
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha = alpha;
		if (alpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(layoutParams);
	}

	
	

	public interface FormCodeProvider {
		public String getFormCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
	/**
	 * Row adapter over the log items; each row's text, dot and connector lines take the item's
	 * fontColor, which Color.parseColor must be able to read or getView throws
	 * IllegalArgumentException.
	 */
	class SignLogAdapter extends BaseAdapter{
		private List<SignLogItem> items;
		private LayoutInflater inflater;
		public SignLogAdapter(Context context, List<SignLogItem> data) {
			inflater = LayoutInflater.from(context);
			this.items = data;
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			TextView descView = null;
			TextView timeView = null;
			TextView colorView = null;
			View upView = null;
			View downView = null;
			// A new row view is inflated and its child views are kept in a ViewHolder tag;
			// recycled rows reuse that holder instead of looking the views up again.
			if(convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_calendar_singlog_popupwindow_item, null);
				
				descView = (TextView) convertView.findViewById(R.id.tv_desc);
				timeView = (TextView) convertView.findViewById(R.id.tv_time);
				colorView = (TextView) convertView.findViewById(R.id.tv_c);
				upView = convertView.findViewById(demo.com.fsklibrary.R.id.view_up);
				downView = convertView.findViewById(R.id.view_down);
				holder = new ViewHolder(descView, timeView, colorView, upView, downView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				descView = holder.descView;
				timeView = holder.timeView;
				colorView = holder.colorView;
				upView = holder.upView;
				downView = holder.downView;
			}
			SignLogItem item = items.get(position);
			descView.setText(item.getRouteDesc());
			timeView.setText(item.getOptTime());
			descView.setTextColor(Color.parseColor(item.getFontColor()));
			timeView.setTextColor(Color.parseColor(item.getFontColor()));
			// mutate gives this row its own drawable state, so setting the dot colour does not
			// recolour other rows sharing the same background.
			GradientDrawable drawable = (GradientDrawable) colorView.getBackground().mutate();
			drawable.setColor(Color.parseColor(item.getFontColor()));
			colorView.setBackgroundDrawable(drawable);
			// The first row's upper connector and the last row's lower connector are painted
			// white, so the line starts and ends at the dots; a single-row list takes only the
			// first branch, so its lower line stays coloured.
			if(position == 0) {
				upView.setBackgroundColor(activity.getResources().getColor(demo.com.fsklibrary.R.color.white));
				downView.setBackgroundColor(Color.parseColor(item.getFontColor()));
			}else if(position == (items.size() -1)) {
				upView.setBackgroundColor(Color.parseColor(item.getFontColor()));
				downView.setBackgroundColor(activity.getResources().getColor(demo.com.fsklibrary.R.color.white));
			}else {
				upView.setBackgroundColor(Color.parseColor(item.getFontColor()));
				downView.setBackgroundColor(Color.parseColor(item.getFontColor()));
			}
			// Visibility is set both ways because a recycled row may still be GONE from an earlier
			// item.
			if(TextUtils.isEmpty(item.getOptTime())) {
				timeView.setVisibility(View.GONE);
			}else{
				timeView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		class ViewHolder{
			TextView descView = null;
			TextView timeView = null;
			TextView colorView = null;
			View upView = null;
			View downView = null;
			public ViewHolder(TextView descView, TextView timeView,
					TextView colorView, View upView, View downView) {
				super();
				this.descView = descView;
				this.timeView = timeView;
				this.colorView = colorView;
				this.upView = upView;
				this.downView = downView;
			}
		}
		
	}
}
