/*
 * Lists the signed-in user's feedback submissions with their status and any reply. onCreate binds
 * the views, then initData fills a request URL from the encrypted device IMEI, the platform
 * "Android", the encoded user id and the stored user type, and starts LoadResultTask if the
 * network is up. The task shows a progress dialog and starts a ten-minute timer, parses the
 * response on a background thread, and then binds ResultAdapter, shows a message, opens a logout
 * dialog or shows a toast. The task's timer and dialog are shared by its callbacks, and both
 * finishing paths stop the one and close the other.
 */
package com.zentaria.iportal.life.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.life.bean.IdeaResultItem;
import com.zentaria.iportal.life.bean.LifeMyQuestionBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;

/**
 * <p>描述：入驻园区意见反馈结果提示页面</p>
 */
public class AtyAreaIdeaResult extends AtyBase implements OnClickListener {
	private Button btn_back;
	private TextView title;
	private ListView listview_idea_result;
	private TextView tv_show_result;

	/**
	 * Supplies the lifeIdeaResultUrl format template that initData fills.
	 */
	ApiEndpoints UrlUtil=new ApiEndpoints();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_idea_result);
		// Registered with the app's activity list here and removed again in onBackPressed.
		app.addActivity(this);
		
		// initView runs first so the list and message views the task writes into are assigned
		// before any result can arrive.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_back=(Button) findViewById(R.id.btn_back);
		title=(TextView) findViewById(skin.support.R.id.title);
		listview_idea_result=(ListView) findViewById(R.id.listview_idea_result);
		tv_show_result=(TextView) findViewById(R.id.tv_show_result);
		
		title.setText("我的意见反馈");
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		String url = "";
		try {
			// The four values fill the template's placeholders in this order; if encoding or
			// formatting throws, the catch below is reached before any task is started.
			url = String.format(UrlUtil.lifeIdeaResultUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(this));
					
			// The load starts only when getNetworkstate returns true; otherwise the error dialog
			// is shown and the page stays empty.
			if(getNetworkstate()){
			    new LoadResultTask().execute(url);
			}else{
			    new NetworkErrorDialog(this).show();
			}
		
		} catch (Exception e1) {
			// Any failure is printed only, leaving the list empty with no message shown.
			e1.printStackTrace();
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
			// Goes through onBackPressed so the activity is also removed from the app's list.
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**
	 * <p>描述：意见反馈适配器</p>
	 */
	protected class ResultAdapter extends BaseAdapter{
		private Context context;
		private List<IdeaResultItem> items;
		private LayoutInflater inflater;
		
		/**
		 * Keeps the list it was given; rows are read from it by position, and position doubles as
		 * the item id.
		 */
		public ResultAdapter(Context context, List<IdeaResultItem> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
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
			ResultViewHolder holder = null;
			// A row view is inflated only when there is none to recycle; the holder stored in its
			// tag saves the findViewById calls on reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_area_life_idea_result_item, null);
				
				ImageView img_left_result = (ImageView) convertView.findViewById(R.id.img_left_result);
				TextView tv_left_result = (TextView) convertView.findViewById(R.id.tv_left_result);
				ImageView img_center_result = (ImageView) convertView.findViewById(R.id.img_center_result);
				TextView tv_right_result = (TextView) convertView.findViewById(R.id.tv_right_result);
				TextView tv_submit_content = (TextView) convertView.findViewById(R.id.tv_submit_content);
				TextView tv_start_time_result = (TextView) convertView.findViewById(R.id.tv_start_time_result);
				TextView tv_result_content = (TextView) convertView.findViewById(R.id.tv_result_content);
				TextView tv_end_time_result = (TextView) convertView.findViewById(R.id.tv_end_time_result);
				LinearLayout ly_idea_result = (LinearLayout) convertView.findViewById(R.id.ly_idea_result);

				// Arguments are positional: left image to category, left text to type, center
				// image to mood, right text to status, then content, submit time, reply content,
				// reply time and reply layout, so reordering them puts text in the wrong views.
				holder = new ResultViewHolder(img_left_result, tv_left_result, img_center_result, tv_right_result, tv_submit_content, 
						tv_start_time_result, tv_result_content, tv_end_time_result, ly_idea_result);
				
				convertView.setTag(holder);
			} else {
				holder = (ResultViewHolder) convertView.getTag();
			}
			
			IdeaResultItem iItem = items.get(position);
			// The constant is compared first, so a null category does not throw; three codes each
			// select their own drawable, and any other value, null included, gets the walk
			// drawable.
			if ("32849".equals(iItem.getCategory())) {
				holder.imgCategory.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_clothes_idea_result));
			}else if ("32850".equals(iItem.getCategory())) {
				holder.imgCategory.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_food_idea_result));
			}else if ("32851".equals(iItem.getCategory())) {
				holder.imgCategory.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_reside_idea_result));
			}else {
				holder.imgCategory.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_walk_idea_result));
			}
			// Two codes get fixed labels; every other value, null included, is shown as 嘉奖.
			if ("32854".equals(iItem.getFeedbackType())) {
				holder.tvType.setText("投诉");
			}else if ("32855".equals(iItem.getFeedbackType())) {
				holder.tvType.setText("建议");
			}else{
				holder.tvType.setText("嘉奖");
			}
			// Reset on every bind because a recycled row may have been made invisible by an
			// earlier item with no mood tag.
			holder.imgMood.setVisibility(View.VISIBLE);
			// Tags are tested in order and the first one found is stripped from the text and
			// selects a drawable one number higher, e.g. "Good food[wx_02]" shows "Good food" with
			// wx_03.
			if (iItem.getContent().contains("[wx_00]")) {
				holder.tvContent.setText(iItem.getContent().replace("[wx_00]", ""));
				holder.imgMood.setBackgroundDrawable(getResources().getDrawable(R.drawable.wx_01));
			}else if (iItem.getContent().contains("[wx_01]")) {
				holder.tvContent.setText(iItem.getContent().replace("[wx_01]", ""));
				holder.imgMood.setBackgroundDrawable(getResources().getDrawable(R.drawable.wx_02));
			}else if (iItem.getContent().contains("[wx_02]")) {
				holder.tvContent.setText(iItem.getContent().replace("[wx_02]", ""));
				holder.imgMood.setBackgroundDrawable(getResources().getDrawable(R.drawable.wx_03));
			}else if (iItem.getContent().contains("[wx_03]")) {
				holder.tvContent.setText(iItem.getContent().replace("[wx_03]", ""));
				holder.imgMood.setBackgroundDrawable(getResources().getDrawable(R.drawable.wx_04));
			}else if (iItem.getContent().contains("[wx_04]")) {
				holder.tvContent.setText(iItem.getContent().replace("[wx_04]", ""));
				holder.imgMood.setBackgroundDrawable(getResources().getDrawable(R.drawable.wx_05));
			}else{
				// With no tag, the literal text "(null)" is removed and the mood image is hidden
				// but still takes its space.
				holder.tvContent.setText(iItem.getContent().replace("(null)", ""));
				holder.imgMood.setVisibility(View.INVISIBLE);
			}
			holder.tvSubmitTime.setText(iItem.getSubmitTime());
			// Only the status 已回复 fills and shows the reply block; any other status hides it with
			// GONE, which also hides stale reply text left on a recycled row.
			if ("已回复".equals(iItem.getStatus())) {
				holder.tvStatus.setText(iItem.getStatus());
				holder.tvReplyContent.setText(iItem.getReplyContent());
				holder.tvReplyTime.setText(iItem.getReplyTime());
				holder.lyReply.setVisibility(View.VISIBLE);
			}else {
				holder.tvStatus.setText(iItem.getStatus());
				holder.lyReply.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		class ResultViewHolder{
			ImageView imgCategory=null;
			TextView tvType=null;
			ImageView imgMood=null;
			TextView tvStatus=null;
			TextView tvContent=null;
			TextView tvSubmitTime=null;
			TextView tvReplyContent=null;
			TextView tvReplyTime=null;
			LinearLayout lyReply=null;
			public ResultViewHolder(ImageView imgCategory, TextView tvType, ImageView imgMood,
					TextView tvStatus, TextView tvContent, TextView tvSubmitTime, TextView tvReplyContent, TextView tvReplyTime,
					LinearLayout lyReply) {
				super();
				this.imgCategory = imgCategory;
				this.tvType = tvType;
				this.imgMood = imgMood;
				this.tvStatus = tvStatus;
				this.tvContent = tvContent;
				this.tvSubmitTime = tvSubmitTime;
				this.tvReplyContent = tvReplyContent;
				this.tvReplyTime = tvReplyTime;
				this.lyReply = lyReply;
			}
			
		}
	}
	
	/**
	 * <p>描述：意见反馈结果加载</p>
	 */
	class LoadResultTask extends AsyncTask<String, Void, LifeMyQuestionBean> {
		private LoadResultTimer timer;
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, ten minutes, with a tick every 1000 ms.
			timer = new LoadResultTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyAreaIdeaResult.this,ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Back cannot dismiss the dialog, so only showResult or dismissOnCancel closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected LifeMyQuestionBean doInBackground(String... params) {
			// Runs off the main thread, so no view is touched here.
			return fetchResult(params);
		}

		@Override
		protected void onPostExecute(LifeMyQuestionBean result) {
			showResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeMyQuestionBean result) {
			// After the timer calls cancel(false), AsyncTask calls this instead of onPostExecute
			// once doInBackground returns, so a late result is dropped.
			dismissOnCancel(result);
		}

		protected LifeMyQuestionBean fetchResult(String... params) {
			String url = params[0];
			// An empty or null URL skips the request and yields null, which showResult reports as
			// a server error.
			return TextUtils.isEmpty(url) ? null : new ResultParser().getMessageList(url);
		}

		protected void showResult(LifeMyQuestionBean result) {
			super.onPostExecute(result);
			// Stopped first so the timer cannot cancel a task that has already delivered its
			// result.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// TextUtils.equals tolerates a null status code, which then falls to the toast
				// branch.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// With code "1", a non-empty list gets a new adapter; a null or empty list
					// shows the server's message in the text view.
					if (result.getList() != null && result.getList().size() > 0){
						listview_idea_result.setAdapter(new ResultAdapter(AtyAreaIdeaResult.this, result.getList()));
					}else {
						tv_show_result.setVisibility(View.VISIBLE);
						tv_show_result.setText(result.getMsg());
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// Code "5" asks the user to confirm; confirming finishes all activities,
					// cancelling does nothing.
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyAreaIdeaResult.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					// Code "2" shows the server's message in the text view, the same way as an
					// empty list.
					tv_show_result.setVisibility(View.VISIBLE);
					tv_show_result.setText(result.getMsg());
				} else {
					ToastUtils.showToast(AtyAreaIdeaResult.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			}else {
				// A null result, from a failed parse or an empty URL, gets the generic server
				// error toast.
				ToastUtils.showToast(AtyAreaIdeaResult.this, AtyAreaIdeaResult.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void dismissOnCancel(LifeMyQuestionBean result) {
			// The cancelled path only cleans up; no message is shown to the user.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
		/**
		 * <p>功能：加载意见反馈结果计时器，超时后取消任务</p>
		 */
		class LoadResultTimer extends CountDownTimer {

			public LoadResultTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, e.g. 599999 ms logs 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request; it marks the task so its
				// result goes to onCancelled.
				LoadResultTask.this.cancel(false);
			}
		}
	}
}
