/*
 * Shows the user's feedback records in a list, each row with its type, question, dates, reply
 * status and any reply. loadRecords posts the user id and the id supplied by the hosting
 * AtyHeartQuestionNew. It then replaces the contents of records with the returned list and either
 * binds a new RecordAdapter or tells the existing one to refresh. The adapter holds that same
 * records object, so refilling it in place and calling notifyDataSetChanged is what updates the
 * ListView.
 */
package com.zentaria.iportal.heart.aty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.heart.bean.RecordListBean;
import com.zentaria.iportal.heart.bean.RecordListItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈-反馈记录
 */
public class FrgQuestionRight extends FrgBase {

	private View rootView;
	private Context context;
	
	private ListView listView;
	
	private RecordAdapter adapter = null;
	
	/**
	 * Handed to RecordAdapter as its items, so loadRecords clears and refills this object rather
	 * than assigning a new list.
	 */
	private List<RecordListItemBean> records = new ArrayList<RecordListItemBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_question_right, container, false);
		context = getActivity();
		initViews();
		return rootView;
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview);
	}
	

	/**
	 * 获取反馈记录
	 */
	public void loadRecords() {
		RestClient.create().param("Func", "HeartLink-getFeedbackRecord").param("EmpNo", App.getInstance().getUserId())
		.param("Id", ((AtyHeartQuestionNew)getActivity()).getId())
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				RecordListBean bean = JSON.parseObject(AppUtil.getResultField(response), RecordListBean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					// On isOk "1" with an empty or missing list, the records already on screen
					// stay, and only the server message is toasted.
					if (bean.getList()!=null && bean.getList().size()> 0) {
						records.clear();
						records.addAll(bean.getList());
						// A new adapter is created when none exists or when the ListView no longer
						// holds it, as after onCreateView inflates a fresh ListView. Otherwise the
						// existing adapter is refreshed over the refilled records.
						if (adapter == null || listView.getAdapter() != adapter) {
							adapter = new RecordAdapter(context, records);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
					}
				} else if (TextUtils.equals(bean.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(context, bean.getMsg());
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
					ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
				}
			}
		})
		.error(new com.zentaria.iportal.net.callback.ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
			}
		})
		.failure(new com.zentaria.iportal.net.callback.FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
			}
		})
		.build()
		.post();
	}
	
	/**
	 * ListView的适配器
	 */
	protected class RecordAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Kept by reference, so getCount, getItem and getView read whatever records holds at the
		 * moment they run.
		 */
		private List<RecordListItemBean> items;
		private LayoutInflater inflater;

		public RecordAdapter(Context context, List<RecordListItemBean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so an id names a slot in the list rather than a
			// particular record.
			return position;
		}

		/**
		 * Holds the row's child views in the row's tag, so findViewById runs once per inflated row
		 * instead of on every bind.
		 */
		class ViewHolder {
			TextView tvType = null;// 类型
			TextView tvStatus = null;// 状态
			TextView tvTitle = null;// 问题内容
			TextView tvProposeTime = null;// 提出时间
			TextView tvName = null;// 名字
			TextView tvReplyContent = null;// 内容
			TextView tvReplyTime = null;// 回复时间
			ImageView imgPic = null;// 图片
			ImageView imgIcon = null;// 头像

			RelativeLayout rlReply = null;// 回复整栏

			public ViewHolder(TextView tvType, TextView tvStatus, TextView tvTitle, TextView tvProposeTime,
					TextView tvName, TextView tvReplyContent, TextView tvReplyTime, ImageView imgPic,
					ImageView imgIcon, RelativeLayout rlReply) {
				this.tvType = tvType;
				this.tvStatus = tvStatus;
				this.tvTitle = tvTitle;
				this.tvProposeTime = tvProposeTime;
				this.tvName = tvName;
				this.tvReplyContent = tvReplyContent;
				this.tvReplyTime = tvReplyTime;
				this.imgPic = imgPic;
				this.imgIcon = imgIcon;
				this.rlReply = rlReply;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// 1.提供、优化视图
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.frg_question_right_item, null);
				TextView tvType = (TextView) convertView
						.findViewById(R.id.tv_type);
				TextView tvStatus = (TextView) convertView
						.findViewById(R.id.tv_status);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				TextView tvProposeTime = (TextView) convertView
						.findViewById(R.id.tv_time_01);
				TextView tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView tvReplyContent = (TextView) convertView
						.findViewById(R.id.tv_content_item);
				TextView tvReplyTime = (TextView) convertView
						.findViewById(R.id.tv_time_02);
				ImageView imgPic = (ImageView) convertView
						.findViewById(R.id.img_pic);
				ImageView imgIcon = (ImageView) convertView
						.findViewById(R.id.img_icon);

				RelativeLayout rlReply = (RelativeLayout) convertView
						.findViewById(R.id.rl_01);

				convertView.setTag(new ViewHolder(tvType, tvStatus, tvTitle, tvProposeTime, tvName,
						tvReplyContent, tvReplyTime, imgPic, imgIcon, rlReply));
			}

			// 2.为视图对象赋值
			ViewHolder holder = (ViewHolder) convertView.getTag();

			RecordListItemBean bean = this.items.get(position);
            // Both images are loaded for every bind, which replaces whatever a recycled row was
            // showing. The avatar is the photo of the user number, fetched from userPhotoUrl.
            Glide.with(context).load(bean.getFeedbackImg()).into(holder.imgPic);
            // The encrypted user number is URL-encoded before it is put into the userPhotoUrl
            // format string, because it becomes part of a URL.
            Glide.with(context).load(String.format(new ApiEndpoints().userPhotoUrl, URLEncoder.encode(AppUtil.encrypt(bean.getUserNo())))).into(holder.imgIcon);
			holder.tvType.setText(bean.getFeedbackType());
			holder.tvStatus.setText(bean.getReplyStatus());
			holder.tvTitle.setText(bean.getQuestion());
			holder.tvProposeTime.setText(bean.getProposeDate());
			// The colour is set in both branches because a recycled row keeps the colour of the
			// record it last showed. Only the exact status text "已回复" (replied) gets the theme
			// colour; any other text, including null, gets black.
			if (TextUtils.equals(bean.getReplyStatus(), "已回复")) {
				holder.tvStatus.setTextColor(FrgQuestionRight.this.getResources().getColor(R.color.theme));
			} else {
				holder.tvStatus.setTextColor(FrgQuestionRight.this.getResources().getColor(R.color.black));
			}
			// Visibility is likewise reset on every bind. An empty or null reply hides the whole
			// reply bar without clearing its text views, which are only shown after this branch
			// has filled them.
			if (TextUtils.isEmpty(bean.getReplyContent())) {
				holder.rlReply.setVisibility(View.GONE);
			} else {
				holder.rlReply.setVisibility(View.VISIBLE);
				holder.tvReplyContent.setText(bean.getReplyContent());
				holder.tvReplyTime.setText(bean.getReplyDate());
			}

			// 3.返回视图
			return convertView;
		}
		
	}
	
}
