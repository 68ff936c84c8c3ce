/*
 * Fetches a list of help pairings from the server, shows it in one of two list layouts chosen by
 * the user type in the reply, and lets the user act on rows. The request filters helpId, helperNo
 * and status are fragment fields. Row click listeners set them and then either post a status
 * change, whose success clears helpId and reloads, or open a scan screen, whose result sets
 * helperNo and reloads. A row with a nested detail list shows a grid whose cells open a screen by
 * class name or a web view. A reply code of "5" shows a logout dialog, and other codes other than
 * "1" are shown as a toast; loadHelpList needs onCreateView to have run first, because it touches
 * topLayout.
 */
package com.zentaria.iportal.heart.aty;

import android.content.Context;
import android.content.Intent;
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
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.heart.bean.HeartHelpBean;
import com.zentaria.iportal.heart.bean.HelpBean;
import com.zentaria.iportal.heart.bean.HelpItemBean;
import com.zentaria.iportal.heart.bean.HelpItemDetailBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The inner adapters and their click listeners are non-static, so they read and write this
 * fragment's request fields and call its loadHelpList, changeHelperStatus and
 * startActivityForResult directly.
 */
public class FrgHeartHelp extends FrgBase {

	/*************** 变量 *****************/
	private View rootView = null;
	/**
	 * Taken from getActivity in onCreateView. It is used for the adapters, toasts, the logout
	 * dialog and every Intent built here.
	 */
	private Context context = null;
	private List<HeartHelpBean> heartHelpList = new ArrayList<HeartHelpBean>();

	/**
	 * Hidden at the start of each load and shown again only when the reply's isOk is "1", so it
	 * stays hidden after errors or failures.
	 */
	private RelativeLayout topLayout = null;
	/**
	 * Header message: either a fixed matched-pair text or, when the list is empty, the server's
	 * message.
	 */
	private TextView contentText = null;

	private ListView listView;
	/**
	 * Both adapters are created lazily on the first successful load for their user type and are
	 * then kept for reuse.
	 */
	private NewHelperAdapter newHelperAdapter = null;
	private OldHelperAdapter oldHelperAdapter = null;

	/**
	 * Set only from a successful reply with a non-empty list. "0" selects the new-employee layout
	 * and any other value the old-employee layout; detail grid clicks also read it to pick the
	 * target screen and pass it on as an extra.
	 */
	private String userType = "";
	/**
	 * Sent as "Id" by both requests. A row click sets it from that row's bean, and it is reset to
	 * empty after a successful status change, before the reload.
	 */
	private String helpId = "";
	/**
	 * Sent as "HelperNo" only by loadHelpList. The scan result sets it, and any click in a
	 * new-employee row clears it to empty.
	 */
	private String helperNo = "";
	/**
	 * Sent as "Status" by loadHelpList and starts at "0". Click listeners change it before acting:
	 * "0" for agree and old-row buttons, "2" for get-new, "1" for get-code.
	 */
	private String status = "0";
	private String reserved1;
	private String reserved2;

	/**
	 * The single list that backs whichever row adapter is active. It is cleared and refilled in
	 * place rather than replaced, so an adapter that holds this reference sees the new rows after
	 * notifyDataSetChanged.
	 */
	private List<HelpItemBean> helpItems = new ArrayList<HelpItemBean>();
	private List<HelpItemDetailBean> helpItemDetails = new ArrayList<HelpItemDetailBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container.
		rootView = inflater.inflate(R.layout.frg_heart_help, container, false);
		context = getActivity();

		// Runs before returning, so the view fields exist for any later loadHelpList call.
		findViews();
		return rootView;
	}

	/**
	 * Looks up the list, the header layout and its text view from rootView. It must run before
	 * loadHelpList, which uses topLayout and contentText.
	 */
	private void findViews() {
		listView = (ListView) rootView.findViewById(R.id.listview_help);
		topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
		contentText = (TextView) rootView
				.findViewById(R.id.tv_show_content);
	}

	/**
	 * 获取帮扶列表
	 */
	public void loadHelpList() {
		// Hides the header until the reply confirms success, so a stale message from a previous
		// load is not shown while waiting.
		topLayout.setVisibility(View.GONE);
		// Posts the current userId plus the three filter fields. Whatever values the click
		// listeners or the scan result last set are sent.
		RestClient
				.builder()
				.param("Func", "HeartLink-getHelpList")
				.param("EmpNo", App.getInstance().getUserId())
				.param("Id", helpId)
				.param("HelperNo", helperNo)
				.param("Status", status)
				.setSuccessCallback(new StringCallback() {

					@Override
					public void onSuccess(String response) {
						// Extracts the result part of the raw response with AppUtil.getResultField
						// and maps it to HelpBean with fastjson.
						HelpBean helpBean = JSON.parseObject(
								AppUtil.getResultField(response),
								HelpBean.class);
						// isOk "1" is success; "5" triggers the logout prompt; any other value
						// shows the server message as a toast and leaves the header hidden.
						if (TextUtils.equals(helpBean.getIsOk(), "1")) {
							topLayout.setVisibility(View.VISIBLE);
							if (helpBean.getList() != null
									&& helpBean.getList().size() > 0) {
								helpItems.clear();
								helpItems.addAll(helpBean.getList());
								// Read before choosing an adapter, so the header text and the row
								// layout below both follow this reply's user type.
								userType = helpBean.getUserType();
								// Each adapter is built once per user type and afterwards reused.
								// If the type changes between loads, the other adapter is created
								// if needed and set on the list, still backed by helpItems.
								if (userType.equals("0")) {// 新员工
									contentText.setText("系统已为您匹配到帮扶您的老员工!");
									if (newHelperAdapter == null) {
										newHelperAdapter = new NewHelperAdapter(
												context, helpItems);
										listView.setAdapter(newHelperAdapter);
									} else if (listView.getAdapter() != newHelperAdapter) {
										listView.setAdapter(newHelperAdapter);
									} else {
										newHelperAdapter.notifyDataSetChanged();
									}
								} else {// 老员工
									contentText.setText("系统已为您匹配到您帮扶的新员工!");
									if (oldHelperAdapter == null) {
										oldHelperAdapter = new OldHelperAdapter(
												context, helpItems);
										listView.setAdapter(oldHelperAdapter);
									} else if (listView.getAdapter() != oldHelperAdapter) {
										listView.setAdapter(oldHelperAdapter);
									} else {
										oldHelperAdapter.notifyDataSetChanged();
									}
								}
							} else {
								// On an empty or missing list, helpItems is emptied, so rows
								// from an earlier load are removed while this message is shown.
								helpItems.clear();
								if (newHelperAdapter != null) {
									newHelperAdapter.notifyDataSetChanged();
								}
								if (oldHelperAdapter != null) {
									oldHelperAdapter.notifyDataSetChanged();
								}
								// Shows the server's own message in the now-visible header in
								// place of the matched-pair text.
								contentText.setText(helpBean.getMsg());
							}
						} else if (TextUtils.equals(helpBean.getIsOk(), "5")) {
							// On confirm, every activity of the app is finished through App. On
							// cancel nothing happens and the list is not reloaded.
							LogoutDialog logoutDialog = new LogoutDialog(
									context, helpBean.getMsg());
							logoutDialog
									.setListener(new LogoutDialog.LogoutListener() {

										@Override
										public void onConfirm() {
											App.getInstance()
													.finishAllActivities();
										}

										@Override
										public void onCancel() {

										}
									});
							logoutDialog.show();
						} else {
							ToastUtils.show(context, helpBean.getMsg(),
									Toast.LENGTH_LONG);
						}
					}
				}).setErrorCallback(new ErrorCallback() {

					@Override
					public void onError(int code, String msg) {
						// The error code and message are ignored, and a generic server-error
						// string resource is shown instead.
						ToastUtils.show(context, R.string.server_error,
								Toast.LENGTH_LONG);
					}
				}).setFailureCallback(new FailureCallback() {

					@Override
					public void onFailure() {
						// Network failure shows the same generic string as a server error.
						ToastUtils.show(context, R.string.server_error,
								Toast.LENGTH_LONG);
					}
				}).builder().post();
	}

	/**
	 * 修改帮扶状态
	 */
	private void changeHelperStatus(String status) {
		// Posts userId, helpId and the given status. The parameter shadows the status field, and
		// HelperNo is not sent. For example, an old-employee row's right button calls this with
		// "-1".
		RestClient
				.builder()
				.param("Func", "HeartLink-changeEmpHelperInfo")
				.param("EmpNo", App.getInstance().getUserId())
				.param("Id", helpId)
				.param("Status", status)
				.setSuccessCallback(new StringCallback() {

					@Override
					public void onSuccess(String response) {
						// Parsed as CommonResult because only isOk and msg are read from this
						// reply.
						CommonResult helpBean = JSON.parseObject(
								AppUtil.getResultField(response),
								CommonResult.class);
						if (TextUtils.equals(helpBean.getIsOk(), "1")) {
							// helpId is cleared before reloading, so the reload sends an empty Id.
							// It uses the status field that the click listener set before calling
							// this method.
							helpId = "";
							loadHelpList();
						} else if (TextUtils.equals(helpBean.getIsOk(), "5")) {
							LogoutDialog logoutDialog = new LogoutDialog(
									context, helpBean.getMsg());
							logoutDialog
									.setListener(new LogoutDialog.LogoutListener() {

										@Override
										public void onConfirm() {
											App.getInstance()
													.finishAllActivities();
										}

										@Override
										public void onCancel() {

										}
									});
							logoutDialog.show();
						} else {
							ToastUtils.show(context, helpBean.getMsg(),
									Toast.LENGTH_LONG);
						}
					}
				}).setErrorCallback(new ErrorCallback() {

					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(context, R.string.server_error,
								Toast.LENGTH_LONG);
					}
				}).setFailureCallback(new FailureCallback() {

					@Override
					public void onFailure() {
						ToastUtils.show(context, R.string.server_error,
								Toast.LENGTH_LONG);
					}
				}).builder().post();
	}

	/**
	 * Rows for user type "0": each shows the matched person's profile and either an agree area or,
	 * once the row has detail items, a grid of detail entries.
	 */
	protected class NewHelperAdapter extends BaseAdapter {
		/*************** 定义变量 *****************/
		private Context context;
		private List<HelpItemBean> items;
		private LayoutInflater inflater;

		public NewHelperAdapter(Context context, List<HelpItemBean> items) {
			this.context = context;
			// Stores the list reference without copying it, so rows follow the fragment's
			// helpItems as it is refilled.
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
			/*************** 获取控件 *****************/
			NewHelperViewHolder viewHolder = null;
			TextView deptView = null;
			TextView nameView = null;
			TextView sexView = null;
			TextView telView = null;
			TextView nativeView = null;
			TextView descView = null;
			Button agreeButton = null;
			CircleImageView headView = null;
			TextView getNewView = null;
			TextView getCodeView = null;

			RelativeLayout layout = null;
			TextView points01View = null;
			TextView pointsView = null;
			TextView bonus01View = null;
			TextView bonusView = null;
			TextView helpTimeView = null;
			MyGridView gridView = null;
			View divider1 = null;
			View divider2 = null;

			/*************** 初始化变量 *****************/
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.frg_heart_help_new, null);
				deptView = (TextView) convertView.findViewById(R.id.tv_dept);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				sexView = (TextView) convertView.findViewById(R.id.tv_sex);
				telView = (TextView) convertView.findViewById(R.id.tv_tel);
				nativeView = (TextView) convertView.findViewById(R.id.tv_native);
				descView = (TextView) convertView.findViewById(R.id.tv_desc);
				agreeButton = (Button) convertView.findViewById(R.id.btn_agree);
				headView = (CircleImageView) convertView.findViewById(R.id.img_head);
				getNewView = (TextView) convertView.findViewById(R.id.tv_get_new);
				getCodeView = (TextView) convertView.findViewById(R.id.tv_get_code);

				layout = (RelativeLayout) convertView.findViewById(R.id.rl_01);
				points01View = (TextView) convertView.findViewById(R.id.tv_points_01);
				pointsView = (TextView) convertView.findViewById(R.id.tv_points);
				bonus01View = (TextView) convertView.findViewById(R.id.tv_bonus_01);
				bonusView = (TextView) convertView.findViewById(R.id.tv_bonus);
				helpTimeView = (TextView) convertView.findViewById(R.id.tv_helptime);
				gridView = (MyGridView) convertView.findViewById(R.id.gridview);
				divider1 = convertView.findViewById(R.id.view_10);
				divider2 = convertView.findViewById(R.id.view_11);

				viewHolder = new NewHelperViewHolder(deptView, nameView, sexView,
						telView, nativeView, descView, agreeButton, headView,
						getNewView, getCodeView, layout, points01View,pointsView,bonus01View,bonusView,
						helpTimeView, gridView,divider1,divider2);
				// The holder is stored as the tag, so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(viewHolder);
			} else {
				// The recycled row was inflated by this adapter, so its tag is a
				// NewHelperViewHolder and its views are taken from it.
				viewHolder = (NewHelperViewHolder) convertView.getTag();
				deptView = viewHolder.deptView;
				nameView = viewHolder.nameView;
				sexView = viewHolder.sexView;
				telView = viewHolder.telView;
				nativeView = viewHolder.nativeView;
				descView = viewHolder.descView;
				agreeButton = viewHolder.agreeButton;
				headView = viewHolder.headView;
				getNewView = viewHolder.getNewView;
				getCodeView = viewHolder.getCodeView;
				layout = viewHolder.layout;
				points01View = viewHolder.points01View;
				pointsView = viewHolder.pointsView;
				bonus01View = viewHolder.bonus01View;
				bonusView = viewHolder.bonusView;
				helpTimeView = viewHolder.helpTimeView;
				gridView = viewHolder.gridView;
				divider1 = viewHolder.divider1;
				divider2 = viewHolder.divider2;
			}

			/*************** 根据数据来设置控件属性 *****************/
			HelpItemBean bean = items.get(position);
			deptView.setText(bean.getDeptName());
			nameView.setText(bean.getUserName());
			sexView.setText(bean.getUserSex());
			telView.setText(bean.getUserTel());
			nativeView.setText(bean.getUserNative());
			descView.setText(bean.getCommentDesc());
			// TextUtils.isEmpty treats null as empty, so a missing or blank value hides both the
			// label and the value. Each branch sets visibility both ways because a recycled row
			// may carry the previous row's state.
			if (TextUtils.isEmpty(bean.getPoints())) {
				points01View.setVisibility(View.GONE);
				pointsView.setVisibility(View.GONE);
			} else {
				points01View.setVisibility(View.VISIBLE);
				pointsView.setVisibility(View.VISIBLE);
				pointsView.setText(bean.getPoints());
			}
			if (TextUtils.isEmpty(bean.getBonus())) {
				bonus01View.setVisibility(View.GONE);
				bonusView.setVisibility(View.GONE);
			} else {
				bonus01View.setVisibility(View.VISIBLE);
				bonusView.setVisibility(View.VISIBLE);
				bonusView.setText(bean.getBonus());
			}
			// The help time is shown only when present. As above, it is set both ways for recycled
			// rows.
			if (!TextUtils.isEmpty(bean.getHelpTime())) {
				helpTimeView.setVisibility(View.VISIBLE);
				helpTimeView.setText(bean.getHelpTime());
			} else {
				helpTimeView.setVisibility(View.GONE);
			}
			// A non-empty detail list switches the row to its grid form: the agree button, the
			// rl_01 area and the description are hidden, and the grid and its two dividers are
			// shown. A new detail adapter is built on every bind.
			if (bean.getList() != null && bean.getList().size() > 0) {
				agreeButton.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
				descView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				divider1.setVisibility(View.VISIBLE);
				divider2.setVisibility(View.VISIBLE);
				gridView.setAdapter(new HelpItemDetailAdapter(context, bean
						.getList()));
			} else {
				// The text is reset on every bind because the click listener compares the button
				// text with this exact string before sending the status change.
				agreeButton.setText("同意");
				agreeButton.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				descView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				divider1.setVisibility(View.GONE);
				divider2.setVisibility(View.GONE);
			}

			/*************** 注册事件监听器 *****************/
			agreeButton.setOnClickListener(new NewHelperClickListener(position,
					agreeButton, getNewView, getCodeView));
			// New listeners are created on every bind so they carry this bind's position. One
			// listener class serves all three views and switches on the clicked view's id.
			getNewView.setOnClickListener(new NewHelperClickListener(position,
					agreeButton, getNewView, getCodeView));
			getCodeView.setOnClickListener(new NewHelperClickListener(position,
					agreeButton, getNewView, getCodeView));

			// Loading on every bind also replaces the image a recycled row still shows from its
			// previous position.
			Glide.with(context).load(bean.getUserPhoto()).into(headView);

			return convertView;
		}

		/**
		 * Holds the views of one new-employee row so recycled rows reuse them.
		 */
		class NewHelperViewHolder {
			TextView deptView = null;
			TextView nameView = null;
			TextView sexView = null;
			TextView telView = null;
			TextView nativeView = null;
			TextView descView = null;
			Button agreeButton = null;
			CircleImageView headView = null;
			TextView getNewView = null;
			TextView getCodeView = null;

			RelativeLayout layout = null;
			TextView points01View = null;
			TextView pointsView = null;
			TextView bonus01View = null;
			TextView bonusView = null;
			TextView helpTimeView = null;
			MyGridView gridView = null;

			View divider1 = null;
			View divider2 = null;

			public NewHelperViewHolder(TextView deptView, TextView nameView,
					TextView sexView, TextView telView, TextView nativeView,
					TextView descView, Button agreeButton,
					CircleImageView headView, TextView getNewView,
					TextView getCodeView, RelativeLayout layout,
					TextView points01View, TextView pointsView,
					TextView bonus01View, TextView bonusView,
					TextView helpTimeView, MyGridView gridView, View divider1,View divider2) {
				super();
				this.deptView = deptView;
				this.nameView = nameView;
				this.sexView = sexView;
				this.telView = telView;
				this.nativeView = nativeView;
				this.descView = descView;
				this.agreeButton = agreeButton;
				this.headView = headView;
				this.getNewView = getNewView;
				this.getCodeView = getCodeView;
				this.layout = layout;
				this.points01View = points01View;
				this.pointsView = pointsView;
				this.bonus01View = bonus01View;
				this.bonusView = bonusView;
				this.helpTimeView = helpTimeView;
				this.gridView = gridView;

				this.divider1 = divider1;
				this.divider2 = divider2;
			}
		}

		/**
		 * 点击事件监听器
		 *
		 */
		private class NewHelperClickListener implements View.OnClickListener {
			/**
			 * Captured at bind time. onClick reads items at this index when the click happens,
			 * from the shared list as it stands then.
			 */
			private int position;
			private Button agreeButton;
			private TextView getNewView;
			private TextView getCodeView;

			public NewHelperClickListener(int position, Button agreeButton,
					TextView getNewView, TextView getCodeView) {
				this.position = position;
				this.agreeButton = agreeButton;
				this.getNewView = getNewView;
				this.getCodeView = getCodeView;
			}

			@Override
			public void onClick(View v) {
				/*************** 定义变量 *****************/
				HelpItemBean bean = items.get(position);
				/*************** 初始化变量 *****************/
				helpId = bean.getId();
				// Cleared on every click here; only a scan result sets it again before the next
				// load.
				helperNo = "";
				/*************** 判断控件，事件处理 *****************/
				switch (v.getId()) {
				// Sets status "0" and sends the status change only when the button reads the agree
				// text, which the adapter sets for rows without detail items.
				case R.id.btn_agree:
					status = "0";
					if (agreeButton.getText().toString().equals("同意")) {
						changeHelperStatus("0");
					} else if (agreeButton.getText().toString().equals("查看")) {

					}
					break;
				// Only stores status "2". No request is sent here, and the value takes effect on
				// the next loadHelpList call.
				case R.id.tv_get_new:
					status = "2";
					break;
				// Stores status "1" and opens the scanner with a "HEART" extra under request code
				// 10, which onActivityResult matches together with result code 11.
				case R.id.tv_get_code:
					status = "1";
					Intent scanIntent = new Intent(context,
							AtyCapture.class);
					scanIntent.putExtra("HEART", "heart");
					// This is the fragment's own startActivityForResult, so the result is
					// delivered to this fragment's onActivityResult.
					startActivityForResult(scanIntent, 10);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Rows for any user type other than "0": each row is numbered and has left and right buttons
	 * that send status "0" and "-1" respectively.
	 */
	protected class OldHelperAdapter extends BaseAdapter {
		/*************** 定义变量 *****************/
		private Context context;
		private List<HelpItemBean> items;
		private LayoutInflater inflater;

		public OldHelperAdapter(Context context, List<HelpItemBean> items) {
			this.context = context;
			// Holds the same shared helpItems reference as the other adapter, not a copy.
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
			/*************** 获取控件 *****************/
			OldHelperViewHolder viewHolder = null;
			TextView deptView = null;
			TextView nameView = null;
			TextView sexView = null;
			TextView telView = null;
			TextView nativeView = null;
			TextView numView = null;
			Button agreeButton = null;
			Button leftButton = null;
			Button rightButton = null;
			CircleImageView headView = null;

			RelativeLayout layout = null;
			TextView points01View = null;
			TextView pointsView = null;
			TextView bonus01View = null;
			TextView bonusView = null;
			TextView helpTimeView = null;
			MyGridView gridView = null;
			View divider1 = null;
			View divider2 = null;

			/*************** 初始化变量 *****************/
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.frg_heart_help_old, null);
				deptView = (TextView) convertView.findViewById(R.id.tv_dept);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				sexView = (TextView) convertView.findViewById(R.id.tv_sex);
				telView = (TextView) convertView.findViewById(R.id.tv_tel);
				nativeView = (TextView) convertView.findViewById(R.id.tv_native);
				numView = (TextView) convertView.findViewById(R.id.tv_num);
				agreeButton = (Button) convertView.findViewById(R.id.btn_agree);
				leftButton = (Button) convertView.findViewById(R.id.btn_left);
				rightButton = (Button) convertView.findViewById(R.id.btn_right);
				headView = (CircleImageView) convertView.findViewById(R.id.img_head);

				layout = (RelativeLayout) convertView.findViewById(R.id.rl_01);
				points01View = (TextView) convertView.findViewById(R.id.tv_points_01);
				pointsView = (TextView) convertView.findViewById(R.id.tv_points);
				bonus01View = (TextView) convertView.findViewById(R.id.tv_bonus_01);
				bonusView = (TextView) convertView.findViewById(R.id.tv_bonus);
				helpTimeView = (TextView) convertView.findViewById(R.id.tv_helptime);
				gridView = (MyGridView) convertView.findViewById(R.id.gridview);
				divider1 = convertView.findViewById(R.id.view_10);
				divider2 = convertView.findViewById(R.id.view_11);

				viewHolder = new OldHelperViewHolder(deptView, nameView, sexView,
						telView, nativeView, numView, agreeButton, leftButton,
						rightButton, headView, layout, points01View,pointsView,bonus01View,bonusView,helpTimeView,gridView,divider1,divider2);
				// Tags the row with its holder so recycled rows skip the view lookups.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (OldHelperViewHolder) convertView.getTag();
				deptView = viewHolder.deptView;
				nameView = viewHolder.nameView;
				sexView = viewHolder.sexView;
				telView = viewHolder.telView;
				nativeView = viewHolder.nativeView;
				numView = viewHolder.numView;
				agreeButton = viewHolder.agreeButton;
				leftButton = viewHolder.leftButton;
				rightButton = viewHolder.rightButton;
				headView = viewHolder.headView;
				layout = viewHolder.layout;
				points01View = viewHolder.points01View;
				pointsView = viewHolder.pointsView;
				bonus01View = viewHolder.bonus01View;
				bonusView = viewHolder.bonusView;
				helpTimeView = viewHolder.helpTimeView;
				gridView = viewHolder.gridView;
				divider1 = viewHolder.divider1;
				divider2 = viewHolder.divider2;
			}

			/*************** 根据数据来设置控件属性 *****************/
			HelpItemBean bean = items.get(position);
			deptView.setText(bean.getDeptName());
			nameView.setText(bean.getUserName());
			sexView.setText(bean.getUserSex());
			telView.setText(bean.getUserTel());
			nativeView.setText(bean.getUserNative());
			// Shows a 1-based index, so position 0 becomes "1". The int is converted to a String
			// because setText(int) would treat it as a resource id.
			numView.setText(Integer.toString(position + 1));

			// Same null-or-empty rule as the new-employee rows. Visibility is set both ways for
			// recycled rows.
			if (TextUtils.isEmpty(bean.getPoints())) {
				points01View.setVisibility(View.GONE);
				pointsView.setVisibility(View.GONE);
			} else {
				points01View.setVisibility(View.VISIBLE);
				pointsView.setVisibility(View.VISIBLE);
				pointsView.setText(bean.getPoints());
			}
			if (TextUtils.isEmpty(bean.getBonus())) {
				bonus01View.setVisibility(View.GONE);
				bonusView.setVisibility(View.GONE);
			} else {
				bonus01View.setVisibility(View.VISIBLE);
				bonusView.setVisibility(View.VISIBLE);
				bonusView.setText(bean.getBonus());
			}
			if (!TextUtils.isEmpty(bean.getHelpTime())) {
				helpTimeView.setVisibility(View.VISIBLE);
				helpTimeView.setText(bean.getHelpTime());
			} else {
				helpTimeView.setVisibility(View.GONE);
			}
			
			// Only the rl_01 area is swapped for the grid here; the left and right buttons keep
			// their visibility either way.
			if (bean.getList() != null && bean.getList().size() > 0) {
				layout.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				divider1.setVisibility(View.VISIBLE);
				divider2.setVisibility(View.VISIBLE);
				gridView.setAdapter(new HelpItemDetailAdapter(context, bean
						.getList()));
			} else {
				layout.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				divider1.setVisibility(View.GONE);
				divider2.setVisibility(View.GONE);
			}

			/*************** 注册事件监听器 *****************/
			leftButton.setOnClickListener(new OldHelperClickListener(position,
					leftButton, rightButton));
			// Listeners are rebuilt on every bind so they hold the current position.
			rightButton.setOnClickListener(new OldHelperClickListener(position,
					leftButton, rightButton));

			Glide.with(context).load(bean.getUserPhoto()).into(headView);

			return convertView;
		}

		/**
		 * Holds the views of one old-employee row for reuse.
		 */
		class OldHelperViewHolder {
			TextView deptView = null;
			TextView nameView = null;
			TextView sexView = null;
			TextView telView = null;
			TextView nativeView = null;
			TextView numView = null;
			Button agreeButton = null;
			Button leftButton = null;
			Button rightButton = null;
			CircleImageView headView = null;

			RelativeLayout layout = null;
			TextView points01View = null;
			TextView pointsView = null;
			TextView bonus01View = null;
			TextView bonusView = null;
			TextView helpTimeView = null;
			MyGridView gridView = null;

			View divider1 = null;
			View divider2 = null;

			public OldHelperViewHolder(TextView deptView, TextView nameView,
					TextView sexView, TextView telView, TextView nativeView,
					TextView numView, Button agreeButton, Button leftButton,
					Button rightButton, CircleImageView headView,
					RelativeLayout layout, TextView points01View,
					TextView pointsView, TextView bonus01View,
					TextView bonusView, TextView helpTimeView,
					MyGridView gridView, View divider1,View divider2) {
				super();
				this.deptView = deptView;
				this.nameView = nameView;
				this.sexView = sexView;
				this.telView = telView;
				this.nativeView = nativeView;
				this.numView = numView;
				this.agreeButton = agreeButton;
				this.leftButton = leftButton;
				this.rightButton = rightButton;
				this.headView = headView;
				this.layout = layout;
				this.points01View = points01View;
				this.pointsView = pointsView;
				this.bonus01View = bonus01View;
				this.bonusView = bonusView;
				this.helpTimeView = helpTimeView;
				this.gridView = gridView;

				this.divider1 = divider1;
				this.divider2 = divider2;
			}
		}

		/**
		 * 点击事件监听器
		 * 
		 */
		private class OldHelperClickListener implements
				View.OnClickListener {

			/**
			 * Captured at bind time and read against the shared list when the click happens.
			 */
			private int position;
			private Button leftButton;
			private Button rightButton;

			public OldHelperClickListener(int position, Button leftButton,
					Button rightButton) {
				this.position = position;
				this.leftButton = leftButton;
				this.rightButton = rightButton;
			}

			@Override
			public void onClick(View v) {
				/*************** 定义变量 *****************/
				HelpItemBean bean = items.get(position);
				/*************** 初始化变量 *****************/
				helpId = bean.getId();
				// Set before either request, so the reload after a successful change asks for
				// status "0".
				status = "0";

				/*************** 判断控件，事件处理 *****************/
				switch (v.getId()) {
				case R.id.btn_left:
					// Left button sends status "0" for the clicked row's id.
					changeHelperStatus("0");

					break;
				case R.id.btn_right:
					// Right button sends status "-1" for the clicked row's id.
					changeHelperStatus("-1");
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Grid cells for one row's detail list. Each cell shows a title, a bracketed reminder and two
	 * icons, and a tap opens either a named screen or a web page.
	 */
	protected class HelpItemDetailAdapter extends BaseAdapter {
		/*************** 定义变量 *****************/
		private Context context;
		private List<HelpItemDetailBean> items;
		private LayoutInflater inflater;

		public HelpItemDetailAdapter(Context context,
				List<HelpItemDetailBean> items) {
			this.context = context;
			// Keeps the row bean's own detail list, and a fresh adapter is made each time the row
			// is bound.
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
			MenuViewHolder viewHolder = null;
			RelativeLayout layout = null;
			TextView titleView = null;
			TextView reminderView = null;
			ImageView iconView = null;
			ImageView reminderIconView = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.frg_heart_help_new_gridview, null);

				layout = (RelativeLayout) convertView
						.findViewById(R.id.rl_parent);
        		titleView = (TextView) convertView.findViewById(R.id.tv_menu_name);
        		reminderView = (TextView) convertView.findViewById(R.id.tv_reminder);
        		iconView = (ImageView) convertView.findViewById(R.id.img_icon);
        		reminderIconView = (ImageView) convertView
						.findViewById(R.id.img_reminder_icon);

				viewHolder = new MenuViewHolder(layout, titleView,
						reminderView, iconView, reminderIconView);
				// Stores the holder so reused cells skip the view lookups.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MenuViewHolder) convertView.getTag();
				layout = viewHolder.layout;
				titleView = viewHolder.titleView;
				reminderView = viewHolder.reminderView;
				iconView = viewHolder.iconView;
				reminderIconView = viewHolder.reminderIconView;
			}
			/*************** 根据数据来设置控件属性 *****************/
			HelpItemDetailBean bean = items.get(position);
			titleView.setText(bean.getMenuName());
			// Wraps the reminder in parentheses, so "3" shows as "(3)". String concatenation turns
			// a null reminder into the text "null".
			reminderView.setText("("+bean.getReminder()+")");
			
			// Both icons are reloaded on every bind, which also replaces images left in a recycled
			// cell.
			Glide.with(context).load(bean.getIcon()).into(iconView);
			Glide.with(context).load(bean.getReminderIcon()).into(reminderIconView);

			/*************** 注册事件监听器 *****************/
			layout.setOnClickListener(new MenuClickListener(position, layout));
			return convertView;
		}

		/**
		 * ViewHolder，用于存储控件
		 * 
		 */
		class MenuViewHolder {
			/**
			 * Views of one grid cell, kept so recycled cells skip findViewById.
			 */
			RelativeLayout layout = null;
			TextView titleView = null;
			TextView reminderView = null;
			ImageView iconView = null;
			ImageView reminderIconView = null;

			public MenuViewHolder(RelativeLayout layout, TextView titleView,
					TextView reminderView, ImageView iconView,
					ImageView reminderIconView) {
				super();
				this.layout = layout;
				this.titleView = titleView;
				this.reminderView = reminderView;
				this.iconView = iconView;
				this.reminderIconView = reminderIconView;
			}
		}

		/**
		 * 点击事件监听器
		 * 
		 */
		private class MenuClickListener implements View.OnClickListener {

			/**
			 * Captured at bind time and used to read this cell's bean from items on each tap.
			 */
			private int position;
			private RelativeLayout layout;

			public MenuClickListener(int position, RelativeLayout layout) {
				this.position = position;
				this.layout = layout;
			}

			@Override
			public void onClick(View v) {
				/*************** 判断控件，事件处理 *****************/
				switch (v.getId()) {
				case R.id.rl_parent:
					// Link type "N" opens a screen whose class name comes from getAndroidClass via
					// AppUtil.loadClass, and nothing happens when that name is empty. Any other
					// link type opens getLinkTo in the web view.
					if (items.get(position).getLinkType().equals("N")) {
						if (!TextUtils.isEmpty(items.get(position)
								.getAndroidClass())) {
							// The new-employee question screen is special-cased: user type "0"
							// opens it as named, while any other user type opens the Old variant
							// instead. For example, userType "1" with the New class name opens
							// AtyHeartQuestionOld.
							if (TextUtils
									.equals(items.get(position)
											.getAndroidClass(),
											"com.zentaria.iportal.heart.aty.AtyHeartQuestionNew")) {
								if (userType.equals("0")) {// 新员工
									Intent intent = new Intent(context,
											AppUtil.loadClass(items
													.get(position)
													.getAndroidClass()));
									// Every screen opened from this branch gets the current
									// userType as "USERTYPE" and the bean's getIdNum as "ID".
									intent.putExtra("USERTYPE", userType);
									intent.putExtra("ID", items
											.get(position).getIdNum());
									startActivity(intent);
								} else {// 老员工
									Intent intent = new Intent(
											context,
											AppUtil.loadClass("com.zentaria.iportal.heart.aty.AtyHeartQuestionOld"));
									intent.putExtra("USERTYPE", userType);
									intent.putExtra("ID", items
											.get(position).getIdNum());
									startActivity(intent);
								}
							} else {
								// Any other class name is opened directly, with the same two
								// extras.
								Intent intent = new Intent(context, AppUtil.loadClass(items.get(position).getAndroidClass()));
								intent.putExtra("USERTYPE", userType);
								intent.putExtra("ID", items.get(position).getIdNum());
								startActivity(intent);
							}
						}
					} else {
						// Only a non-empty link opens the web view. It passes a GridViewItemInfo
						// with flag 1, the menu name and the URL under the key "itemInfo".
						if (!TextUtils.isEmpty(items.get(position).getLinkTo())) {
							Intent intent = new Intent(context, AtyWebView02.class);
							GridViewItemInfo itemInfo = new GridViewItemInfo();
    						itemInfo.setFlag(1);
    						itemInfo.setMenuName(items.get(position).getMenuName());
    						itemInfo.setWebURL(items.get(position).getLinkTo());
							intent.putExtra("itemInfo", itemInfo);
							startActivity(intent);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Receives the scanner result started by a get-code click in a new-employee row.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to request code 10 with result code 11; any other request or result is
		// ignored. USERNO becomes helperNo and is sent as HelperNo on the reload, together with
		// the status "1" set by the click.
		if (requestCode == 10 && resultCode == 11) {
			helperNo = data.getStringExtra("USERNO");
			loadHelpList();
		}
	}
}
