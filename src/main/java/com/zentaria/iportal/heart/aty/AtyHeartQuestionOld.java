/*
 * Lists feedback records for the id from the intent extra "ID" and lets the user reply to
 * unanswered ones. initData posts "HeartLink-getFeedbackRecord" with the user id and the id, then
 * parses the result field into a RecordListBean with fastjson. On success it refills the shared
 * list that RecordAdapter reads. Each row shows the question, its image, the user photo, and a
 * reply block when reply text exists. Rows whose status differs from the replied status string get
 * an answer button that opens ReplyDialog. A successful reply calls initData again to refresh the
 * list.
 */
package com.zentaria.iportal.heart.aty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.heart.bean.RecordListBean;
import com.zentaria.iportal.heart.bean.RecordListItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyHeartQuestionOld extends AtyBase implements View.OnClickListener {

	private TextView title;

	private Button btn_back;

	private ListView listview;

	private RecordAdapter adapter = null;
	/**
	 * The same list instance is handed to RecordAdapter, so it is cleared and refilled in place,
	 * never reassigned; otherwise notifyDataSetChanged would not see new data.
	 */
	private List<RecordListItemBean> list = new ArrayList<RecordListItemBean>();
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_heart_question_old);

		app.addActivity(this);
		id = getIntent().getStringExtra("ID");

		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);

		btn_back = (Button) findViewById(R.id.btn_back);

		listview = (ListView) findViewById(R.id.listview);

		title.setText("问题反馈");

		btn_back.setOnClickListener(this);
	}

	private void initData() {
		// This is also called again after a successful reply, so it must be safe to repeat; the
		// adapter branch below handles the second call.
		RestClient.builder()
				.param("Func", "HeartLink-getFeedbackRecord")
				.param("EmpNo", App.getInstance().getUserId())
				.param("Id", id)
				.success(new StringCallback() {

					@Override
					public void onSuccess(String response) {
						RecordListBean bean = JSON.parseObject(AppUtil.getResultField(response), RecordListBean.class);
						if (TextUtils.equals(bean.getIsOk(), "1")) {
							// An empty or missing list shows the server message and leaves any
							// rows already on screen unchanged.
							if (bean.getList() != null && bean.getList().size() > 0) {
								list.clear();
								list.addAll(bean.getList());
								// The adapter is created on the first non-empty response and only
								// notified after that.
								if (adapter == null) {
									adapter = new RecordAdapter(AtyHeartQuestionOld.this, list);
									listview.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								ToastUtils.show(AtyHeartQuestionOld.this, bean.getMsg(), Toast.LENGTH_LONG);
							}
						} else if (TextUtils.equals(bean.getIsOk(), "5")) {
							// On "5" a LogoutDialog shows the server message; confirming finishes
							// every activity tracked by App.
							LogoutDialog logoutDialog = new LogoutDialog(AtyHeartQuestionOld.this, bean.getMsg());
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
						} else {
							// Any other code shows the server message.
							ToastUtils.show(AtyHeartQuestionOld.this, bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				})
				.error(new ErrorCallback() {

					@Override
					public void onError(int code, String msg) {
						// An error code and a transport failure are both reported to the user as
						// the same generic server error.
						ToastUtils.show(AtyHeartQuestionOld.this, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.failure(new FailureCallback() {

					@Override
					public void onFailure() {
						ToastUtils.show(AtyHeartQuestionOld.this, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.builder()
				.post();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The activity is unregistered from app after the base back handling.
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

	protected class RecordAdapter extends BaseAdapter {

		private Context context;
		private List<RecordListItemBean> items;

		private LayoutInflater inflater;

		public RecordAdapter(Context context, List<RecordListItemBean> items) {
			this.context = context;
			this.items = items;

			this.inflater = LayoutInflater.from(context);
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
			// The position doubles as the row id, since records carry no numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView typeView;
			TextView statusView;
			TextView titleView;
			TextView time1View;
			TextView contentView;
			TextView time2View;
			ImageView picView;
			ImageView iconView;
			RelativeLayout layout;
			Button answerButton;

			// The row layout is inflated and its views found only when there is no recycled view;
			// the views are then cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_heart_question_old_item, null);

				typeView = (TextView) convertView.findViewById(R.id.tv_type);
				statusView = (TextView) convertView.findViewById(R.id.tv_status);
				titleView = (TextView) convertView.findViewById(R.id.tv_title);
				time1View = (TextView) convertView.findViewById(R.id.tv_time_01);

				TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
				contentView = (TextView) convertView.findViewById(R.id.tv_content_item);
				time2View = (TextView) convertView.findViewById(R.id.tv_time_02);

				picView = (ImageView) convertView.findViewById(R.id.img_pic);
				iconView = (ImageView) convertView.findViewById(R.id.img_icon);

				layout = (RelativeLayout) convertView.findViewById(R.id.rl_01);

				answerButton = (Button) convertView.findViewById(R.id.btn_answer);
				convertView.setTag(new ViewHolder(typeView, statusView, titleView, time1View, nameView, contentView, time2View,
						picView, iconView, layout, answerButton));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				typeView = holder.typeView;
				statusView = holder.statusView;
				titleView = holder.titleView;
				time1View = holder.time1View;
				TextView nameView = holder.nameView;
				contentView = holder.contentView;
				time2View = holder.time2View;
				picView = holder.picView;
				iconView = holder.iconView;
				layout = holder.layout;
				answerButton = holder.answerButton;
			}

			RecordListItemBean bean = items.get(position);

			// Glide loads the feedback image into picView.
			Glide.with(context).load(bean.getFeedbackImg()).into(picView);

			// The user photo URL is formatted from the row's user number, encrypted by AppUtil and
			// then URL-encoded.
			Glide.with(context).load(String.format(new ApiEndpoints().userPhotoUrl, URLEncoder.encode(AppUtil.encrypt(bean.getUserNo())))).into(iconView);

			typeView.setText(bean.getFeedbackType());
			statusView.setText(bean.getReplyStatus());
			titleView.setText(bean.getQuestion());
			time1View.setText(bean.getProposeDate());

			// Both branches reset the colour, the listener and the visibility, because a recycled
			// row would otherwise keep the previous record's answer button.
			if (TextUtils.equals(bean.getReplyStatus(), "已回复")) {
				statusView.setTextColor(getResources().getColor(R.color.theme));
				answerButton.setOnClickListener(null);
				answerButton.setVisibility(View.GONE);
			} else {
				statusView.setTextColor(getResources().getColor(R.color.black));
				answerButton.setOnClickListener(new AnswerClickListener(bean));
				answerButton.setVisibility(View.VISIBLE);
			}

			// The reply block is hidden when there is no reply content. Its text is written only
			// when the block is visible.
			if (TextUtils.isEmpty(bean.getReplyContent())) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
				contentView.setText(bean.getReplyContent());
				time2View.setText(bean.getReplyDate());
			}

			return convertView;
		}

		/**
		 * Caches the row's child views so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			public TextView typeView;
			public TextView statusView;
			public TextView titleView;
			public TextView time1View;

			public TextView nameView;
			public TextView contentView;
			public TextView time2View;

			public ImageView picView;
			public ImageView iconView;

			public RelativeLayout layout;
			public Button answerButton;

			public ViewHolder(TextView typeView, TextView statusView, TextView titleView, TextView time1View, TextView name, TextView contentView, TextView time2View,
					ImageView picView, ImageView iconView, RelativeLayout layout, Button answerButton) {
				this.typeView = typeView;
				this.statusView = statusView;
				this.titleView = titleView;
				this.time1View = time1View;

				this.nameView =name;
				this.contentView = contentView;
				this.time2View = time2View;

				this.picView = picView;
				this.iconView = iconView;

				this.layout = layout;
				this.answerButton = answerButton;
			}
		}

		/**
		 * Holds the row's record so the dialog receives that record's id, not that of whichever
		 * row the view is later recycled for.
		 */
		private class AnswerClickListener implements View.OnClickListener {

			private RecordListItemBean item;

			public AnswerClickListener(RecordListItemBean item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_answer:
						// context is the activity passed to the adapter, which the dialog needs in
						// order to show.
						ReplyDialog answerDialog = new ReplyDialog(context, item.getId());
						answerDialog.setListener(new ReplyDialog.ReplyListener() {

							@Override
							public void onResult(boolean isSuccess) {
								// reload the records after a successful answer
								if (isSuccess) {
									initData();
								}
							}
						});
						answerDialog.show();
						break;

					default:
						break;
				}
			}
		}
	}
}
