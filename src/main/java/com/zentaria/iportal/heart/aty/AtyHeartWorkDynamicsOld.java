/*
 * Shows a list of attendance records and routes the user to a confirmation screen for each one.
 * The list is fetched in onResume, so it reloads on first start and whenever the user returns from
 * a screen it opened. The URL is built from the encoded user id, userType and the ID extra; the ID
 * is blanked when userType is "0". LoadTask copies the rows into the shared list, and HeartAdapter
 * renders that list. Each row's button label depends on userType and the row's getLocation().
 * Tapping a "请确认" button opens AtyHeartWorkDynamicsOldMsg for userType "1" or
 * AtyHeartWorkDynamicsNew for userType "0".
 */
package com.zentaria.iportal.heart.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.heart.bean.AttendanceBean;
import com.zentaria.iportal.heart.bean.HeartBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 出勤动态界面
 *
 */
public class AtyHeartWorkDynamicsOld extends AtyBase implements View.OnClickListener{

	private String userType = "";
    /**
     * Filled from the "ID" extra. initData permanently overwrites it with "" when userType is "0".
     */
    private String id="";

	private Button btn_back;
	private TextView title;
	private ListView listview_work;
	private TextView tv_show_msg;
	/**
	 * The adapter holds this same list instance. Refilling it in place and calling
	 * notifyDataSetChanged updates the rows without a new adapter.
	 */
	private List<AttendanceBean> list=new ArrayList<AttendanceBean>();
	private HeartAdapter adapter=null;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_heart_work_dynamics_old);

		userType = getIntent().getStringExtra("USERTYPE");
        id = getIntent().getStringExtra("ID");
		app.addActivity(this);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		initView();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview_work = (ListView) findViewById(R.id.listview_work);
		tv_show_msg = (TextView) findViewById(R.id.tv_show_msg);

		title.setText("出勤动态");

		btn_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	private void initData() {
		// Hides a message left by an earlier "2" result before the new request starts.
		tv_show_msg.setVisibility(View.GONE);
        if(TextUtils.equals(userType, "0")){
            id="";
        }
		try {
			String url = null;
			UrlConfig config = new UrlConfig();
			// Fills attendanceListUrl with the URL-encoded ParamEncoder output of the user id,
			// userType and id. Without a network NetworkErrorDialog is shown. Exceptions are
			// printed and swallowed.
			url = String.format(config.attendanceListUrl,
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					userType,id);
			if (this.getNetworkstate()) {
				new LoadTask().execute(new String[] { url });
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			default:
				break;
		}
	}
	/**
	 * Loads the attendance list off the UI thread. A 600000 ms CountDownTimer cancels it without
	 * interruption, and onCancelled then only closes the timer and dialog.
	 */
	class LoadTask extends AsyncTask<String, String, HeartBean> {
		LoadTimer timer;
		ProgressDialog progressDialog;

		class LoadTimer extends CountDownTimer {
			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			/*
			 * (non-Javadoc)
			 * @see android.os.CountDownTimer#onFinish()
			 */
			@Override
			public void onFinish() {
				LoadTask.this.cancel(false);
			}

			/*
			 * (non-Javadoc)
			 * @see android.os.CountDownTimer#onTick(long)
			 */
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LoadTimer(10 * 60 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtyHeartWorkDynamicsOld.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected HeartBean doInBackground(String... params) {
			return parseHeartResponse(params);
		}

		/**
		 * A null or empty URL yields null, which leads to the server_error toast. Otherwise
		 * ResultParser.parseAttendanceList builds the HeartBean.
		 */
		protected HeartBean parseHeartResponse(String... params) {
			String url = params[0];
			HeartBean result = null;
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser parser = new ResultParser();
			result = parser.parseAttendanceList(url);
			return result;
		}

		@Override
		protected void onPostExecute(HeartBean result) {
			showHeartResult(result);
		}

		protected void showHeartResult(HeartBean result) {
			super.onPostExecute(result);

			// Stopping the timer first keeps onFinish from cancelling a task that has already
			// completed.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result != null){
				if (TextUtils.equals(result.getIsOk(),"1")){
					// A non-empty list replaces the current rows. A null or empty list only toasts
					// "暂无数据!", so rows from a previous load stay on screen.
					if (result.getAttendanceList() != null && result.getAttendanceList().size() > 0){
					    list.clear();
                        list.addAll(result.getAttendanceList());

                        // The adapter is created on the first non-empty result. Until then the
                        // ListView has no adapter.
                        if(adapter == null){
                            adapter=new HeartAdapter(AtyHeartWorkDynamicsOld.this,list);
                            listview_work.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastUtils.show(AtyHeartWorkDynamicsOld.this, "暂无数据!", Toast.LENGTH_SHORT);
                    }
				} else if (TextUtils.equals(result.getIsOk(),"5")){
					// "5" shows a LogoutDialog with the server message. Confirming finishes every
					// activity through App.
					LogoutDialog dialog = new LogoutDialog(AtyHeartWorkDynamicsOld.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else if (TextUtils.equals(result.getIsOk(),"2")){
					// "2" shows the server message inline, unlike other codes, which toast it. The
					// next initData hides it again.
					tv_show_msg.setVisibility(View.VISIBLE);
					tv_show_msg.setText(result.getMsg());
				} else {
					ToastUtils.show(AtyHeartWorkDynamicsOld.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHeartWorkDynamicsOld.this,
						AtyHeartWorkDynamicsOld.this.getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onCancelled()
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onCancelled(java.lang.Object)
		 */
		@Override
		protected void onCancelled(HeartBean result) {
			handleCancelled(result);
		}

		protected void handleCancelled(HeartBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Renders rows from the list passed in, which here is the activity's shared list. getItemId
	 * returns the position itself.
	 */
	protected class HeartAdapter extends BaseAdapter {
		private Context context;
		private List<AttendanceBean> items=null;
		private LayoutInflater inflater;
        /**
         * Caches the five child views in the row's tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            Button button = null;
            CircleImageView avatar=null;
            TextView dateText=null;
            TextView infoText=null;
            TextView remarkText=null;

            public ViewHolder(Button btn, CircleImageView img_head, TextView tv_date, TextView tv_info, TextView tv_remark) {
                super();
                this.button = btn;
                this.avatar=img_head;
                this.dateText=tv_date;
                this.infoText=tv_info;
                this.remarkText=tv_remark;
            }
        }

		/**
		 * 构造函数
		 *
		 * @param context
		 *            上下文
		 */
		public HeartAdapter(Context context, List<AttendanceBean> items) {
			this.context = context;
			this.items = items;

			inflater = LayoutInflater.from(context);
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Button btn;
			CircleImageView img_head=null;
			TextView tv_date=null;
			TextView tv_info=null;
			TextView tv_remark=null;
			// A null convertView means a new row to inflate and tag. Otherwise the views cached in
			// its ViewHolder are reused.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_heart_work_dynamics_old_item, null);
				btn= (Button) convertView
						.findViewById(R.id.btn_agree);
				img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
				tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				tv_info = (TextView) convertView.findViewById(R.id.tv_info);
				tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);

				convertView.setTag(new ViewHolder(btn, img_head, tv_date, tv_info, tv_remark));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				btn=holder.button;
				img_head=holder.avatar;
				tv_date=holder.dateText;
				tv_info=holder.infoText;
				tv_remark=holder.remarkText;
			}
			final  AttendanceBean mBean = items.get(position);

			tv_date.setText(mBean.getStartTime());
			tv_info.setText(mBean.getDate());
			tv_remark.setText(mBean.getRemark());
			// Visibility is reset on each bind because a recycled row may have been hidden by the
			// userType "0" / location "-1" case.
			btn.setVisibility(View.VISIBLE);

			// For userType "1", location "-1" gives a filled "请确认" button and anything else gives
			// an outlined "已确认". For userType "0", "0" gives "请确认", "-1" hides the button and
			// anything else gives "已确认". Any other userType leaves the text and style from the
			// layout or a previous binding.
			if(userType.equals("1")){
				if (mBean.getLocation().equals("-1")){
					btn.setText("请确认");
					btn.setBackgroundResource(R.drawable.btn_corner_theme);
					btn.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
				}else {
					btn.setText("已确认");
					btn.setBackgroundResource(R.drawable.btn_theme_orange_line_corner);
					btn.setTextColor(getResources().getColor(R.color.theme_btn));
				}
            }
            else if(userType.equals("0")){
                if(mBean.getLocation().equals("0")){
                    btn.setText("请确认");
                    btn.setBackgroundResource(R.drawable.btn_corner_theme);
                    btn.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                }else if(mBean.getLocation().equals("-1")){
                    btn.setVisibility(View.GONE);
                }
                else{
                    btn.setText("已确认");
                    btn.setBackgroundResource(R.drawable.btn_theme_orange_line_corner);
                    btn.setTextColor(getResources().getColor(R.color.theme_btn));
                }
            }

			// A new listener is attached on every bind, capturing this position and this row's
			// button. The label set above decides what a tap does.
			btn.setOnClickListener(new ItemClickListener(position,btn));
            // The avatar URL fills avatarUrl with the URL-encoded AppUtil.encrypt output of the
            // row's getReason(). Glide then loads it into img_head.
            String avatarUrl = String.format(new UrlConfig().avatarUrl, URLEncoder.encode(AppUtil.encrypt(mBean.getReason())));
			Glide.with(context).load(avatarUrl).into(img_head);

			return convertView;
		}

		private class ItemClickListener implements View.OnClickListener {
			private int position;
			private Button btn;

			public ItemClickListener(int position, Button btn) {
				this.position = position;
				this.btn = btn;
			}

			@Override
			public void onClick(View v) {
				// Only a "请确认" label acts; taps on "已确认" do nothing. The target screen receives
				// the row's getEndTime() as ATTENDANCEID, together with userType.
				if(btn.getText().toString().equals("请确认")){
                    if(userType.equals("1")){
                        Intent intent = new Intent(AtyHeartWorkDynamicsOld.this, AtyHeartWorkDynamicsOldMsg.class);
                        intent.putExtra("ATTENDANCEID", items.get(position).getEndTime());
                        intent.putExtra("USERTYPE", userType);
                        startActivity(intent);
                    }
                    else if(userType.equals("0")){
                        Intent intent = new Intent(AtyHeartWorkDynamicsOld.this, AtyHeartWorkDynamicsNew.class);
                        intent.putExtra("ATTENDANCEID", items.get(position).getEndTime());
                        intent.putExtra("USERTYPE", userType);
                        startActivity(intent);
                    }
				}
			}
		}
	}

}
