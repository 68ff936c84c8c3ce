/*
 * Lets the user compose one feedback question from a type and a category picked from
 * server-supplied lists, plus free text, and posts it to the server. loadOptions fills typeList
 * and categoryList. Tapping a row records in pickerMode which list is shown and opens a
 * LeaveSimpleDialog over it, and onOptionSelected uses that mode to store the picked id and show
 * its label. onClick validates the inputs, disables the submit button and calls submitFeedback,
 * whose callbacks make the button clickable again.
 */
package com.zentaria.iportal.heart.aty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.heart.bean.QuestionBean;
import com.zentaria.iportal.heart.bean.QuestionCategoryBean;
import com.zentaria.iportal.heart.bean.QuestionTypeBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈
 */
public class FrgQuestionLeft extends FrgBase {

	private View rootView;
	private Context context;
	
	private RelativeLayout rlType;
	private RelativeLayout rlTypeS;
	
	private TextView tvType;
	private TextView tvTypeS;

	private EditText edtContent;
	
	private Button btnSubmit;
	
	private List<QuestionTypeBean> typeList = new ArrayList<QuestionTypeBean>();
	private List<QuestionCategoryBean> categoryList = new ArrayList<QuestionCategoryBean>();
	
	/**
	 * Which list the open picker shows: 0 until a row is tapped, then TYPE_REQUEST_CODE or
	 * CATEGORY_REQUEST_CODE. onOptionSelected reads it to choose the field to fill.
	 */
	private int pickerMode = 0;
	
	public final int TYPE_REQUEST_CODE = 11;
	public final int CATEGORY_REQUEST_CODE = 12;
	
	/**
	 * Ids of the chosen type and category that submitFeedback sends. They stay empty until a
	 * picker selection is made, and onClick will not submit while either is empty.
	 */
	private String feedbackType = "";
	private String feedbackCategory = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_question_left, container, false);
		context = getActivity();
		initViews();
		return rootView;
	}

	private void initViews() {
		rlType = (RelativeLayout) rootView.findViewById(R.id.rl_type);
		rlTypeS = (RelativeLayout) rootView.findViewById(R.id.rl_type_s);
		
		tvType = (TextView) rootView.findViewById(R.id.tv_type);
		tvTypeS = (TextView) rootView.findViewById(R.id.tv_type_s);
		
		edtContent = (EditText) rootView.findViewById(R.id.edt_content);
		
		btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
		
		btnSubmit.setOnClickListener(this);
		rlType.setOnClickListener(this);
		rlTypeS.setOnClickListener(this);
	}
	
	/**
	 * 加载问题反馈的选择项：类型、类别
	 */
	public void loadOptions() {
		// The response is parsed into a QuestionBean. On isOk "1", list is appended to typeList
		// and list2 to categoryList, each only if non-empty. On "5" a logout dialog is shown whose
		// confirm calls finishAllActivities. Any other value toasts the server message.
		RestClient.create().param("Func", "HeartLink-getFeedbackOptions")
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				QuestionBean bean = JSON.parseObject(AppUtil.getResultField(response), QuestionBean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					if (bean.getList() != null && bean.getList().size() > 0) {
						typeList.addAll(bean.getList());
					}
					if (bean.getList2() != null && bean.getList2().size() > 0) {
						categoryList.addAll(bean.getList2());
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
				// Error and failure both show the generic server error toast and leave the option
				// lists as they were.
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
	
	private void showPicker(Object option) {
		// The raw cast lets typeList and categoryList share this method. The dialog hands the
		// tapped element back as an Object, and onOptionSelected sorts it out.
		List list = (List)option;
		LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(context, list);
		leaveDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener(){
			@Override
			public void onItemSelected(Object option) {
				FrgQuestionLeft.this.onOptionSelected(option);
			}
		});
		if (!leaveDialog.isShowing()) {
			leaveDialog.show();
		}
	}

	/**
	 * Example: after a tap on rl_type, pickerMode is 11, so picking a QuestionTypeBean sets
	 * feedbackType to its id and puts its label in tvType. The instanceof checks skip an item of
	 * the other bean type instead of casting it.
	 */
	protected void onOptionSelected(Object option) {
		switch (pickerMode) {
		case TYPE_REQUEST_CODE:
			if (option instanceof QuestionTypeBean) {
				QuestionTypeBean bean = (QuestionTypeBean) option;
				feedbackType = bean.getId();
				tvType.setText(bean.getFeedbackType());
			}
			break;
		case CATEGORY_REQUEST_CODE:
			if (option instanceof QuestionCategoryBean) {
				QuestionCategoryBean bean = (QuestionCategoryBean) option;
				feedbackCategory = bean.getId();
				tvTypeS.setText(bean.getFeedbackCategory());
			}
			break;
		default:
			break;
		}
	}

	public void submitFeedback() {
		// Sends the user id, both selected ids and the trimmed question. onClick disabled
		// btnSubmit before calling, so each success branch, the error callback and the failure
		// callback make it clickable again. Without that, the button would stay dead after one
		// try.
		RestClient.create().param("Func", "HeartLink-submitFeedback").param("EmpNo", App.getInstance().getUserId())
		.param("FeedbackType", feedbackType).param("FeedbackCategory", feedbackCategory)
		.param("Question", edtContent.getText().toString().trim())
		.success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				QuestionBean bean = JSON.parseObject(AppUtil.getResultField(response), QuestionBean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					btnSubmit.setClickable(true);
					// Only a successful post clears the text; the chosen type and category stay
					// selected.
					edtContent.setText("");
					ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
				} else if (TextUtils.equals(bean.getIsOk(), "5")) {
					btnSubmit.setClickable(true);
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
					btnSubmit.setClickable(true);
					ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_LONG);
				}
			}
		})
		.error(new com.zentaria.iportal.net.callback.ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				btnSubmit.setClickable(true);
				ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
			}
		})
		.failure(new com.zentaria.iportal.net.callback.FailureCallback() {
			@Override
			public void onFailure() {
				btnSubmit.setClickable(true);
				ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
			}
		})
		.build()
		.post();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit: {
			InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			// Checks run in order, and only the first gap is reported. Example: with a type and a
			// category chosen but content of only spaces, the text trims to empty, so the toast
			// asking for the question appears and nothing is sent.
			if (TextUtils.isEmpty(feedbackType)) {
				ToastUtils.show(context, "请选择反馈类型", Toast.LENGTH_LONG);
			} else if (TextUtils.isEmpty(feedbackCategory)) {
				ToastUtils.show(context, "请选择反馈类别", Toast.LENGTH_LONG);
			} else if (TextUtils.isEmpty(edtContent.getText().toString().trim())) {
				ToastUtils.show(context, "请输入具体问题", Toast.LENGTH_LONG);
			} else {// 防止重复提交
				btnSubmit.setClickable(false);
				submitFeedback();
			}
			break;
		}
		case R.id.rl_type:// 反馈类型
			// Taps do nothing until loadOptions has put at least one entry in the list. pickerMode
			// is set before the picker opens so that the selection lands in the right field.
			if (typeList != null && typeList.size() > 0) {
				pickerMode = TYPE_REQUEST_CODE;
				showPicker(typeList);
			}
			break;
		case R.id.rl_type_s:// 反馈类别
			if (categoryList != null && categoryList.size() > 0) {
				pickerMode = CATEGORY_REQUEST_CODE;
				showPicker(categoryList);
			}
			break;
		default:
			break;
		}
	}
	
}
