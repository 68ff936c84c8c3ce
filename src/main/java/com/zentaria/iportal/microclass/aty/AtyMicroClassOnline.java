/*
 * Shows the online micro-class courses fetched from the server and lets the user narrow them by
 * course type, apply object and course name. onCreate binds the views, sends the first course
 * query, then fetches the two option lists that feed the drop-down filters. Each filter popup
 * stores its choice in courseType, applyType or courseName and re-runs initData, which posts all
 * three as parameters, and a sequence counter discards responses from superseded queries. Results
 * are copied into listData, which CourseAdapter holds by reference, so the list is refilled in
 * place and the adapter notified. A row's button opens that course's URL in AtyWebView02.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.microclass.bean.EnrollPopupBean;
import com.zentaria.iportal.microclass.bean.EnrollPopupItemBean;
import com.zentaria.iportal.microclass.bean.OnlineCAABean;
import com.zentaria.iportal.microclass.bean.OnlineCAAItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

// 微课——在线课程
public class AtyMicroClassOnline extends AtyBase implements View.OnClickListener {
	private TextView title = null;
	private Button btn_back = null;
	private ListView listview_online = null; // 在线课程列表
	private ImageView img_default = null; // 默认图标
	private TextView tv_type = null;
	private TextView tv_object = null;
	private TextView tv_name = null;
	private LinearLayout ly_type = null;
	private LinearLayout ly_name = null;
	private LinearLayout ly_object = null;
	private ImageView img_type = null;
	private ImageView img_object = null;
	private ImageView img_name = null;
	private View view_01 = null;
	private CourseAdapter adapter = null;
	/**
	 * Shared by reference with CourseAdapter, so it is cleared and refilled in place rather than
	 * replaced; replacing it would leave the adapter showing the old list.
	 */
	private List<OnlineCAAItemBean> listData = new ArrayList<OnlineCAAItemBean>();
	/**
	 * Course type options from initType; it stays empty until that request returns a non-empty
	 * list, and while empty the type filter will not open.
	 */
	private List<EnrollPopupItemBean> listPopup = new ArrayList<EnrollPopupItemBean>();
	/**
	 * Apply object options from initObject, with the same rule as listPopup for the object filter.
	 */
	private List<EnrollPopupItemBean> listObject = new ArrayList<EnrollPopupItemBean>();
	/**
	 * Index of the chosen type option, -1 before any pick, so the first selection always differs
	 * and triggers a query.
	 */
	private int selectNumType = -1;
	private int selectNumObject = -1;
	/**
	 * Filter values sent with every course query; each is empty until the user picks or types one.
	 */
	private String courseName = "";
	private String courseType = "";
	private String applyType = "";
	private ImageView img_close = null;
	/**
	 * Incremented by each initData call; a success response is applied only if the number it
	 * captured still equals this field.
	 */
	private int querySeq = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_online);

		// The course list is requested before the filter options, so the type and object popups
		// cannot open until initType and initObject have returned their lists.
		initView();
		initData();
		initType();
		initObject();
	}

	// 初始化组件
	private void initView(){
		title = (TextView)findViewById(skin.support.R.id.title);
		btn_back = (Button)findViewById(R.id.btn_back);
		listview_online = (ListView)findViewById(R.id.listview_online);
		img_default = (ImageView)findViewById(R.id.img_default);
		tv_type = (TextView)findViewById(R.id.tv_type);
		tv_object = (TextView)findViewById(R.id.tv_object);
		tv_name = (TextView)findViewById(R.id.tv_name);
		ly_type = (LinearLayout)findViewById(R.id.ly_type);
		ly_name = (LinearLayout)findViewById(R.id.ly_name);
		ly_object = (LinearLayout)findViewById(R.id.ly_object);
		img_type = (ImageView)findViewById(R.id.img_type);
		img_object = (ImageView)findViewById(R.id.img_object);
		img_name = (ImageView)findViewById(R.id.img_name);
		view_01 = findViewById(R.id.view_01);
		img_close = (ImageView)findViewById(R.id.img_close);
		
		// The screen title comes from the "Name" extra of the launching intent.
		title.setText(getIntent().getStringExtra("Name"));
		btn_back.setOnClickListener(this);
		ly_type.setOnClickListener(this);
		ly_object.setOnClickListener(this);
		ly_name.setOnClickListener(this);
		img_close.setOnClickListener(this);
		
		// Arrows start pointing down; onClick switches one to the up drawable when its popup
		// opens, and a selection switches it back.
		img_type.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));
		img_object.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));
		img_name.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down));
	}
	
	// 课程分类数据
	private void initType(){
		RestClient.builder()
		.params("Func", "Train-getCourseType")
		.params("EmpNo", app.getEmpNo())
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				// The response is reduced by AppUtil.getResultField and parsed; IsOk equal to "1"
				// is the success branch, anything else shows the server's message.
				EnrollPopupBean bean = JSON.parseObject(AppUtil.getResultField(response), EnrollPopupBean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					// A missing or empty list keeps the options already held.
					if (bean.getList() != null && bean.getList().size() > 0) {
						listPopup = bean.getList(); 
					} 
				} else {
					ToastUtils.showToast(AtyMicroClassOnline.this, bean.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.showToast(AtyMicroClassOnline.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(AtyMicroClassOnline.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		})
		.build()
		.post();
	}
	
	// 申请对象数据
	private void initObject(){
		RestClient.builder()
		.params("Func", "Train-getApplyObject")
		.params("EmpNo", app.getEmpNo())
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				// Same parsing and empty-list rule as initType, filling listObject instead.
				EnrollPopupBean bean = JSON.parseObject(AppUtil.getResultField(response), EnrollPopupBean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					if (bean.getList() != null && bean.getList().size() > 0) {
						listObject = bean.getList(); 
					} 
				} else {
					ToastUtils.showToast(AtyMicroClassOnline.this, bean.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.showToast(AtyMicroClassOnline.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(AtyMicroClassOnline.this, R.string.server_error, Toast.LENGTH_LONG);
			}
		})
		.build()
		.post();
	}

	// 在线课程查询
	private void initData(){
		showDialog();
		// Example: picking a type sends query 2 and then typing a name sends query 3; if query 2's
		// response arrives after that, 2 no longer equals querySeq (3) and it is dropped.
		final int requestSeq = ++querySeq;
		RestClient.builder()
		.params("Func", "Train-getOnlineCourseList")
		.params("EmpNo", app.getEmpNo())
		.params("CourseName", courseName)
		.params("CourseType", courseType)
		.params("ApplyType", applyType)
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				// The dialog is closed before the sequence check, so a dropped response still
				// dismisses it.
				closeDialog();
				// Only the most recent query may update the list.
				if (requestSeq != querySeq) {
					return;
				}
				OnlineCAABean bean = JSON.parseObject(AppUtil.getResultField(response), OnlineCAABean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					if (bean.getList() != null && bean.getList().size() > 0) {
						img_default.setVisibility(View.GONE);
						listview_online.setVisibility(View.VISIBLE);
						listData.clear();
						listData.addAll(bean.getList());
						// The adapter is created on the first non-empty result and reused for
						// later ones.
						if (adapter == null) {
							adapter = new CourseAdapter(AtyMicroClassOnline.this, listData);
							listview_online.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						// With no courses the default image replaces the list, and listData is
						// cleared so a later redraw shows no stale rows.
						img_default.setVisibility(View.VISIBLE);
						listview_online.setVisibility(View.GONE);
						listData.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} 
					}
				} else {
					ToastUtils.showToast(AtyMicroClassOnline.this, bean.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				// Errors and failures show a generic server error and leave the current list as it
				// was.
				ToastUtils.showToast(AtyMicroClassOnline.this, R.string.server_error, Toast.LENGTH_LONG);
				closeDialog();
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(AtyMicroClassOnline.this, R.string.server_error, Toast.LENGTH_LONG);
				closeDialog();
			}
		})
		.build()
		.post();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a launched activity returns result code 11, the list is re-queried with the current
		// filters.
		if (resultCode == 11) {
			initData();
		}
	}

	// 课程分类和申请对象弹出窗
	@SuppressLint("NewApi")
	private void showPopupWindowType(){
		// The popup reads its items and selected index through this callback, so it sees listPopup
		// and selectNumType as they are when it is shown.
		EnrollPopupWindow popupWindow = new EnrollPopupWindow(this);

		popupWindow.setCallback(new EnrollPopupWindow.OnEnrollSelectListener() {
			@Override
			public void onSelected(int index) {
				tv_type.setTextColor(Color.parseColor("#000000"));
				img_type.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down)); 
				// Re-picking the same index only restores the label colour and arrow. Example:
				// choosing index 2 sets courseType to entry 2's TypeCode, shows its TypeValue and
				// queries; choosing 2 again sends nothing.
				if (selectNumType != index) {
					selectNumType = index;
					courseType = listPopup.get(selectNumType).getTypeCode();
					tv_type.setText(listPopup.get(selectNumType).getTypeValue());
					initData();
				}
			}

			@Override
			public int getSelectedIndex() {
				return selectNumType;
			}

			@Override
			public List<EnrollPopupItemBean> getItems() {
				return listPopup;
			}
		});

		// Anchored below view_01 with bottom gravity; the other two popups use the same anchor.
		popupWindow.showAsDropDown(findViewById(R.id.view_01), 0, 0, Gravity.BOTTOM);
	}

	@SuppressLint("NewApi")
	private void showPopupWindowObject(){
		EnrollPopupWindow popupWindow = new EnrollPopupWindow(this);

		popupWindow.setCallback(new EnrollPopupWindow.OnEnrollSelectListener() {
			@Override
			public void onSelected(int index) {
				tv_object.setTextColor(Color.parseColor("#000000"));
				img_object.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down)); 
				// Same rule as the type filter, writing applyType from listObject.
				if (selectNumObject != index) {
					selectNumObject = index;
					applyType = listObject.get(selectNumObject).getTypeCode();
					tv_object.setText(listObject.get(selectNumObject).getTypeValue());
					initData();
				}
			}

			@Override
			public int getSelectedIndex() {
				return selectNumObject;
			}

			@Override
			public List<EnrollPopupItemBean> getItems() {
				return listObject;
			}
		});

		popupWindow.showAsDropDown(findViewById(R.id.view_01), 0, 0, Gravity.BOTTOM);
	}

	// 课程名称弹出框
	@SuppressLint("NewApi")
	private void showPopupWindowName() {
		EnrollTextPopupWindow popuoWindow = new EnrollTextPopupWindow(this);

		popuoWindow.setCallback(new EnrollTextPopupWindow.OnTextConfirmListener() {
			@Override
			public void onConfirm(String text) {
				tv_name.setTextColor(Color.parseColor("#000000"));
				img_name.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_down)); 
				// A query is sent only when the text changed, so confirming the same text again,
				// including an empty one while no name is set, sends no request.
				if (!TextUtils.equals(courseName, text)) {
					courseName = text;
					initData();
				}
			}
		});
		popuoWindow.showAsDropDown(findViewById(R.id.view_01), 0, 0, Gravity.BOTTOM);
	}
	
	private ProgressDialog pDialog = null;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog(){
		// Only one dialog exists at a time; if an earlier query's dialog is still showing, no
		// second one is created.
		if (pDialog == null){	
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From Honeycomb on, the dialog uses the Holo light theme.
				pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			}else{
				pDialog = new ProgressDialog(this);
			}
			pDialog.setMessage("\u52aa\u529b\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e");
			pDialog.show();
		}
	}

	private void closeDialog(){
		if(pDialog != null){
			pDialog.dismiss();
			// Reset to null so the next showDialog builds and shows a new dialog.
			pDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// AtyBase's own click handling runs before this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.ly_type: 
			// The type popup opens only after its options have loaded; opening it highlights the
			// label in purple and flips the arrow up.
			if (listPopup != null && listPopup.size() > 0) {
				tv_type.setTextColor(Color.parseColor("#702A82"));
				img_type.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_up)); 
				showPopupWindowType();
			} 
			break;

		case R.id.ly_object: 
			if (listObject != null && listObject.size() > 0) {
				tv_object.setTextColor(Color.parseColor("#702A82"));
				img_object.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_up)); 
				showPopupWindowObject();
			} 
			break;

		// The name filter has no precondition and always opens.
		case R.id.ly_name: 
			tv_name.setTextColor(Color.parseColor("#702A82"));
			img_name.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.micro_lesson_up)); 
			showPopupWindowName();
			break;
			
		case R.id.img_close: 
			// Passes the package name of the micro-class screens to app.finishActivities.
			app.finishActivities("com.zentaria.iportal.microclass");
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter over the activity's listData; because it keeps the same list object, getCount and
	 * getView reflect clear and addAll once notifyDataSetChanged is called.
	 */
	protected class CourseAdapter extends BaseAdapter {
		private Context context = null;
		private List<OnlineCAAItemBean> items = null;
		private LayoutInflater inflater;

		public CourseAdapter(Context context, List<OnlineCAAItemBean> items) {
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
			// Row ids are positions, so they change when the list is refilled.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			RelativeLayout layout = null;
			ImageView typeImage = null;
			TextView nameText = null;
			TextView objectText = null;
			TextView addressText = null;
			Button agreeButton = null;
			// A new row is inflated and its child views cached in a ViewHolder on the tag; a
			// recycled row takes its views from that holder instead of searching again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_micro_class_online_item, null);
				layout = (RelativeLayout)convertView.findViewById(R.id.rl_01);
				typeImage = (ImageView) convertView.findViewById(R.id.img_type);
				nameText = (TextView) convertView.findViewById(R.id.tv_name);
				objectText = (TextView) convertView.findViewById(R.id.tv_object);
				addressText = (TextView) convertView.findViewById(R.id.tv_address);
				agreeButton = (Button)convertView.findViewById(R.id.btn_agree);
				holder = new ViewHolder(layout, typeImage, nameText, objectText, addressText, agreeButton);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
				layout = holder.layout;
				typeImage = holder.typeImage;
				nameText = holder.nameText;
				objectText = holder.objectText;
				addressText = holder.addressText;
				agreeButton = holder.agreeButton;
			}

			OnlineCAAItemBean item = items.get(position);
			// Glide loads the course type image into the row's ImageView, which may be a recycled
			// one.
			Glide.with(context).load(item.getCourseTypeImg()).into(typeImage);
			nameText.setText(item.getName());
			objectText.setText(item.getApplyObject());
			addressText.setText(item.getStudyAddress());
			// mutate gives this button its own drawable state, so setting one row's colour does
			// not recolour other buttons that share the same background resource. The cast
			// requires the button background to be a GradientDrawable.
			GradientDrawable gradientDrawable = (GradientDrawable)agreeButton.getBackground().mutate();
			// BtnColor is stored without the hash, for example "702A82" becomes "#702A82" before
			// parsing.
			gradientDrawable.setColor(Color.parseColor("#"+item.getBtnColor()));
			agreeButton.setText(item.getEnrollStatus());
			// A listener is attached only when ClickStatus is "Y"; otherwise it is cleared,
			// because a recycled row may still carry the listener of the item it showed before.
			if (TextUtils.equals(item.getClickStatus(), "Y")) {
				agreeButton.setOnClickListener(new AgreeClickListener(item, agreeButton));
			} else {
				agreeButton.setOnClickListener(null);
			}
			return convertView;
		}
		
		/**
		 * Caches a row's child views so reused rows skip findViewById.
		 */
		class ViewHolder {
			RelativeLayout layout = null;
			ImageView typeImage = null;
			TextView nameText = null;
			TextView objectText = null;
			TextView addressText = null;
			Button agreeButton = null;

			public ViewHolder(RelativeLayout layout, ImageView typeImage, TextView nameText, TextView objectText, TextView addressText, Button agreeButton) {
				this.layout = layout;
				this.typeImage = typeImage;
				this.nameText = nameText;
				this.objectText = objectText;
				this.addressText = addressText;
				this.agreeButton = agreeButton;
			}
		}

		// 课程按钮，点击打开在线课程页面
		protected class AgreeClickListener implements View.OnClickListener {
			/**
			 * The item bound to the row when the listener was created; getView replaces the
			 * listener on every bind.
			 */
			private OnlineCAAItemBean item;
			private Button button;

			public AgreeClickListener(OnlineCAAItemBean item, Button button) {
				this.button = button;
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_agree:
					// A null or empty course URL makes the click do nothing; otherwise the URL
					// goes into a GridViewItemInfo with menu name "CAA" and flag 1, passed to
					// AtyWebView02 under the "itemInfo" extra.
					if (!TextUtils.isEmpty(item.getOnlineCourseUrl())) {
						Intent intent = new Intent(AtyMicroClassOnline.this, AtyWebView02.class);
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setWebURL(item.getOnlineCourseUrl());
						itemInfo.setMenuName("CAA");
						itemInfo.setFlag(1);
						intent.putExtra("itemInfo", itemInfo);
						startActivity(new Intent(AtyMicroClassOnline.this, AtyWebView02.class).putExtra("itemInfo", itemInfo));
					}

					break;

				default:
					break;
				}
			}
		}
	}
}
