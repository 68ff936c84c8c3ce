/*
 * Popup window that fetches and lists the sign log for one form. The constructor only stores the
 * activity and KeyUrl; setProvider with a non-null provider reads the form code once, inflates the
 * content, posts the HR-GetSignLog request and sizes and styles the window. The reply is parsed
 * into SignLog, and its rows go to the inner SignLogAdapter, which colours each row from its
 * fontColor. While shown, the activity window is dimmed to alpha 0.6, and onDismiss restores full
 * alpha.
 */
package com.zentaria.iportal.calendar.popup;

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
 * 签核记录弹出窗
 */
public class SignLogPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	private View rootView;
	private ListView listView;
	private TextView resultText;
	private Activity activity;
	private float density;
	/**
	 * Read once from the provider in setProvider and sent as the FormCode parameter; stays empty
	 * if no provider is set.
	 */
	private String formCode = "";
	private KeyUrl keyUrl;

	private FormCodeProvider formCodeProvider;

	/**
	 * The window has no content or size until setProvider is called with a non-null provider.
	 */
	public SignLogPopup(Activity ctx, KeyUrl keyUrl) {
		super(ctx);
		this.activity = ctx;
		this.keyUrl = keyUrl;
		density = ctx.getResources().getDisplayMetrics().density;
	}

	@SuppressLint("InflateParams")
	private void initView(Activity ctx) {
		rootView = ctx.getLayoutInflater().inflate(R.layout.aty_calendar_singlog_popupwindow, null);
		listView = (ListView) rootView.findViewById(R.id.listview_signlog);
		resultText = (TextView) rootView.findViewById(R.id.tv_show_result);
		setContentView(rootView);
	}

	/**
	 * The order matters: initView must run first, because requestSignLog fills views it creates
	 * and configureWindow attaches a touch listener to rootView. A null provider is stored but
	 * nothing else happens, so the popup stays empty.
	 */
	public void setProvider(FormCodeProvider provider){
		this.formCodeProvider = provider;
		if(provider!=null) {
			formCode = provider.getFormCode();

			initView(activity);

			requestSignLog();
			configureWindow();
		}
	}

	/**
	 * Sends the user id from AppPrefs and the stored form code. The error and failure callbacks
	 * both show the generic server error toast.
	 */
	private void requestSignLog(){
		RestClient.builder().keyUrl(keyUrl).params("Func", "HR-GetSignLog").params("EmpNo", AppPrefs.userId(activity)).params("FormCode", formCode).success(new StringCallback() {
			@Override
			public void onSuccess(String result) {
				// The result field is extracted using the KeyUrl's key, or 0 when no KeyUrl was
				// given, before fastjson binds it to SignLog.
				SignLog signLog = JSON.parseObject(AppUtil.getResultFieldWithType(result, keyUrl == null ? 0 : keyUrl.getKey()), SignLog.class);
				// isOk "1" with a non-empty list fills the list view, and with a null or empty
				// list shows the no-records text. "5" is silently ignored, and any other value
				// toasts the server's message.
				if(TextUtils.equals(signLog.getIsOk(), "1")) {
					if(signLog.getList() != null && signLog.getList().size() > 0) {
						SignLogAdapter adapter = new SignLogAdapter(activity, signLog.getList());
						listView.setAdapter(adapter);
					}else{
						resultText.setText("暂无签核记录");
					}
				}else if(!TextUtils.equals(signLog.getIsOk(), "5")){
					ToastUtils.show(activity, signLog.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.show(activity, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(activity, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).builder().post();
	}

	private void configureWindow() {
		// Integer division runs before the multiplication, so an index-list entry of 1001 gives a
		// height of 333 * 2 = 666 rather than 667, and a first entry of 1080 gives a width of 216
		// * 4 = 864.
		setHeight(App.getInstance().getIndexList().get(1) / 3 * 2);
		setWidth(App.getInstance().getIndexList().get(0) / 5 * 4);
		setFocusable(true);
		setOutsideTouchable(true);
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of ll_share dismisses the popup. Returning true consumes
				// every touch on rootView, including those below that line.
				int height = rootView.findViewById(R.id.ll_share).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		setAnimationStyle(R.style.take_photo_anim);
		// The literal is zero, a fully transparent colour, so the window gets a background
		// drawable with no visible fill.
		setBackgroundDrawable(new ColorDrawable(00000000));
		setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// A null parent is ignored entirely, so the activity is neither dimmed nor covered.
		if (parent != null) {
			setWindowAlpha(0.6f);
			super.showAtLocation(parent, gravity, x, y);
		}
	}

	@Override
	public void onDismiss() {
		setWindowAlpha(1f);
	}

	/**
	 * Only an alpha of exactly 1 clears FLAG_DIM_BEHIND; any other value sets it, so 0.6 dims the
	 * activity behind the popup and 1 restores it.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		if (lp.alpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Queried once, when the provider is set, so later changes to the form code are not picked up.
	 */
	public interface FormCodeProvider{
		public String getFormCode();
	}

	/**
	 * Adapter over the parsed SignLogItem list; requestSignLog only builds it with a non-empty
	 * list.
	 */
	class SignLogAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<SignLogItem> items;

		public SignLogAdapter(Context context, List<SignLogItem> items) {
			this.inflater = LayoutInflater.from(context);
			this.items = items;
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

		/**
		 * Recycles convertView through a ViewHolder, so the five child views are looked up only
		 * once per inflated row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			TextView descView;
			TextView timeView;
			TextView tagView;
			View upView, downView;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_calendar_singlog_popupwindow_item, null);
				descView = (TextView) convertView.findViewById(R.id.tv_desc);
				timeView = (TextView) convertView.findViewById(R.id.tv_time);
				tagView = (TextView) convertView.findViewById(R.id.tv_c);
				upView = convertView.findViewById(demo.com.fsklibrary.R.id.view_up);
				downView = convertView.findViewById(R.id.view_down);
				holder =  new ViewHolder(descView, timeView, tagView, upView, downView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				descView = holder.descView;
				timeView = holder.timeView;
				tagView = holder.tagView;
				upView = holder.upView;
				downView = holder.downView;
			}

			SignLogItem item = items.get(position);
			descView.setText(item.getRouteDesc());
			timeView.setText(item.getOptTime());
			descView.setTextColor(Color.parseColor(item.getFontColor()));
			timeView.setTextColor(Color.parseColor(item.getFontColor()));
			// The tag view's background must be a GradientDrawable for this cast to succeed.
			GradientDrawable grad = (GradientDrawable) tagView.getBackground();
			grad.setColor(Color.parseColor(item.getFontColor()));
			tagView.setBackgroundDrawable(grad);

			// The first row draws a white line above and a coloured one below, the last row the
			// reverse, and middle rows colour both, joining the markers into one line. With a
			// single row only the first branch runs, so its lower line is coloured.
			if (position == 0) {
				upView.setBackgroundColor(activity.getResources().getColor(demo.com.fsklibrary.R.color.white));
				downView.setBackgroundColor(Color.parseColor(item.getFontColor()));
			} else if (position == items.size() - 1) {
				upView.setBackgroundColor(Color.parseColor(item.getFontColor()));
				downView.setBackgroundColor(activity.getResources().getColor(demo.com.fsklibrary.R.color.white));
			} else {
				upView.setBackgroundColor(Color.parseColor(item.getFontColor()));
				downView.setBackgroundColor(Color.parseColor(item.getFontColor()));
			}

			// Visibility is set both ways because a recycled row may still be hidden from an
			// earlier item that had no time.
			if (TextUtils.isEmpty(item.getOptTime())) {
				timeView.setVisibility(View.GONE);
			} else {
				timeView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView descView = null;
			TextView timeView = null;
			TextView tagView = null;
			View upView = null;
			View downView = null;

			public ViewHolder(TextView descView, TextView timeView, TextView tagView, View upView, View downView) {
				this.descView = descView;
				this.timeView = timeView;
				this.tagView = tagView;
				this.upView = upView;
				this.downView = downView;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
}
