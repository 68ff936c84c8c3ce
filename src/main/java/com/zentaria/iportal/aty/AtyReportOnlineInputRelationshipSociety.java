/*
 * Carries the social-recruitment check-in form one step further, keeping every field entered so
 * far in one shared Bundle copied from the incoming extras. On start, the relation and hukou
 * fields get defaults from the offline database, and any values already in the bundle then replace
 * them. The selection dialogs write both the shown text and the chosen id into fields; collect()
 * copies the fields into the bundle. Next validates, collects and starts the skill step for a
 * result, while back collects and returns the bundle to the base page. onActivityResult either
 * merges what the skill step sends back or passes a submission down and closes.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.bean.TTYSSHukouAddress;
import com.zentaria.iportal.bean.TTYSSHukouType;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 线上报到 直系亲属(社招, 第二步)
 * <p>
 * Started by AtyReportOnlineInputBaseInfoSociety (request code 0) with the base information as
 * extras. It adds the two family contacts (onecall.. / twocall..) and, for TY users, the hukou
 * address and type, and hands everything on to AtyReportOnlineInputSkillExpertiseSociety. Going
 * back returns all extras with result code 0, which the base page reads back; result 100 tells the
 * base page that the form was submitted.
 */
public class AtyReportOnlineInputRelationshipSociety extends AtyBase implements
		View.OnClickListener {

	/**
	 * onActivityResult acts only on results for this request code and ignores any other.
	 */
	private static final int REQUEST_SKILL = 1;
	// Returned by the skill step.
	private static final int RESULT_SKILL_BACK = 1;
	private static final int RESULT_SKILL_SUBMITTED = 101;
	// Returned to the base page.
	private static final int RESULT_BACK = 0;
	private static final int RESULT_SUBMITTED = 100;

	private TextView title, tv_guide;
	private Button btn_back;
	private Button bt_up_page01;
	private Button bt_next_page02;

	private TextView report_relatives_one, report_relatives_two;// 直系亲属关系
	private EditText report_relatives_one_name, report_relatives_two_name;// 直系亲属姓名
	private EditText report_relatives_one_phonenumber,
			report_relatives_two_phonenumber;// 直系亲属电话
	private TextView report_social_security_address;// 户籍地址(TY)
	private TextView report_social_security_type;// 户籍类型(TY)
	private LinearLayout ll_is_ty_user;
	private WebView wv_desc;

	private String report_relatives_one_id, report_relatives_two_id;
	private String ty_hukou = "", ty_hukou_type = "";
	private String isTyUser, tip_url;

	public List<TRelationToMe> list_tRelationToMe;
	private List<TTYSSHukouType> list_tTYSSHukouType;
	private List<TTYSSHukouAddress> list_tTYSSHukouAddress;

	/**
	 * The values 11 and 22 only need to differ: they mark which of the two relation rows the open
	 * relation dialog fills, and the hukou dialogs leave choiced_type alone.
	 */
	private int relative_one = 11, relative_sec = 22, choiced_type = relative_one;

	// Everything received from the base page plus what the later steps return.
	Bundle bundle;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_relationship_society);
		intent = getIntent();
		// A copy is taken so the page can keep writing into it and later put it back onto the
		// intent. With no extras, every getString below returns null.
		bundle = intent.getExtras() != null ? new Bundle(intent.getExtras())
				: new Bundle();
		// Only the exact string "1" turns on the hukou fields: their visibility, defaults, check
		// and collected keys. A null or any other value hides them.
		isTyUser = bundle.getString("isTyUser");
		tip_url = bundle.getString("tip_url");
		initView();
		initDate();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("直系亲属");
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.btn_back);
		bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
		bt_next_page02 = (Button) findViewById(R.id.bt_next_page02);
		btn_back.setOnClickListener(this);
		bt_up_page01.setOnClickListener(this);
		bt_next_page02.setOnClickListener(this);

		report_relatives_one = (TextView) findViewById(R.id.report_relatives_one);
		report_relatives_one_name = (EditText) findViewById(R.id.report_relatives_one_name);
		report_relatives_one_phonenumber = (EditText) findViewById(R.id.report_relatives_one_phonenumber);
		report_relatives_two = (TextView) findViewById(R.id.report_relatives_two);
		report_relatives_two_name = (EditText) findViewById(R.id.report_relatives_two_name);
		report_relatives_two_phonenumber = (EditText) findViewById(R.id.report_relatives_two_phonenumber);
		report_relatives_one.setOnClickListener(this);
		report_relatives_two.setOnClickListener(this);

		report_social_security_address = (TextView) findViewById(R.id.report_social_security_address);
		report_social_security_type = (TextView) findViewById(R.id.report_social_security_type);
		report_social_security_address.setOnClickListener(this);
		report_social_security_type.setOnClickListener(this);
		ll_is_ty_user = (LinearLayout) findViewById(R.id.ll_is_ty_user);
		wv_desc = (WebView) findViewById(R.id.wv_desc);
		if ("1".equals(isTyUser)) {
			ll_is_ty_user.setVisibility(View.VISIBLE);
			// isNetworkUrl is false for null and for anything that is not http or https, so the
			// WebView then stays empty.
			if (URLUtil.isNetworkUrl(tip_url)) {
				wv_desc.loadUrl(tip_url);
			}
		} else {
			ll_is_ty_user.setVisibility(View.GONE);
		}
	}

	/**
	 * Preselects the first two relations (and the first hukou entries for TY users). Values this
	 * page sent earlier, which the base page passes back in, win over the defaults.
	 */
	private void initDate() {
		list_tRelationToMe = new OfflineDBHelper(this).getRelationToMeList();
		list_tTYSSHukouType = new OfflineDBHelper(this).getHukouTypes();
		list_tTYSSHukouAddress = new OfflineDBHelper(this).getHukouAddresses();

		// These defaults need at least two relation rows in the offline table; with fewer, get(1)
		// throws IndexOutOfBoundsException.
		report_relatives_one.setText(list_tRelationToMe.get(0).getTRTMNAME());
		report_relatives_one_id = list_tRelationToMe.get(0).getTRTMID();
		report_relatives_two.setText(list_tRelationToMe.get(1).getTRTMNAME());
		report_relatives_two_id = list_tRelationToMe.get(1).getTRTMID();
		if ("1".equals(isTyUser)) {
			// For TY users, both hukou lists must hold at least one entry for these defaults.
			ty_hukou = list_tTYSSHukouAddress.get(0).getTAName();
			ty_hukou_type = list_tTYSSHukouType.get(0).getTTName();
		}

		// Only a non-empty id replaces the default, so text and id stay a pair. For example, if an
		// earlier collect() stored onecall_id and onecall, the base page passes them back in and
		// that choice reappears instead of list entry 0.
		if (!TextUtils.isEmpty(bundle.getString("onecall_id"))) {
			report_relatives_one_id = bundle.getString("onecall_id");
			report_relatives_one.setText(bundle.getString("onecall"));
		}
		if (!TextUtils.isEmpty(bundle.getString("twocall_id"))) {
			report_relatives_two_id = bundle.getString("twocall_id");
			report_relatives_two.setText(bundle.getString("twocall"));
		}
		// Names and phones are set with no check; a missing key gives null, which the EditText
		// shows as empty.
		report_relatives_one_name.setText(bundle.getString("onename"));
		report_relatives_one_phonenumber.setText(bundle.getString("onephone"));
		report_relatives_two_name.setText(bundle.getString("twoname"));
		report_relatives_two_phonenumber.setText(bundle.getString("twophone"));
		if ("1".equals(isTyUser)) {
			if (!TextUtils.isEmpty(bundle.getString("address"))) {
				ty_hukou = bundle.getString("address");
			}
			if (!TextUtils.isEmpty(bundle.getString("type"))) {
				ty_hukou_type = bundle.getString("type");
			}
			// The chosen text is shown only for TY users, because for others the block is hidden.
			report_social_security_address.setText(ty_hukou);
			report_social_security_type.setText(ty_hukou_type);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
		case R.id.bt_up_page01:
			upBack();
			break;
		case R.id.bt_next_page02:
			nextPage();
			break;
		case R.id.report_relatives_one:
			choiced_type = relative_one;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_relatives_two:
			choiced_type = relative_sec;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_social_security_address:
			showDialog(list_tTYSSHukouAddress);
			break;
		case R.id.report_social_security_type:
			showDialog(list_tTYSSHukouType);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		upBack();
	}

	// 关系、户籍选择
	public void showDialog(Object datas) {
		// The selected item's class, not the list passed in, decides which field is set.
		// choiced_type only decides between the two relation rows.
		final List<Object> list = (List<Object>) datas;
		final LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				if (object instanceof TRelationToMe) {
					TRelationToMe relation = (TRelationToMe) object;
					if (choiced_type == relative_one) {
						report_relatives_one_id = relation.getTRTMID();
						report_relatives_one.setText(relation.getTRTMNAME());
					} else if (choiced_type == relative_sec) {
						report_relatives_two_id = relation.getTRTMID();
						report_relatives_two.setText(relation.getTRTMNAME());
					}
				} else if (object instanceof TTYSSHukouAddress) {
					TTYSSHukouAddress address = (TTYSSHukouAddress) object;
					ty_hukou = address.getTAName();
					report_social_security_address.setText(ty_hukou);
				} else if (object instanceof TTYSSHukouType) {
					TTYSSHukouType type = (TTYSSHukouType) object;
					ty_hukou_type = type.getTTName();
					report_social_security_type.setText(ty_hukou_type);
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Writes this page's fields into the bundle under the keys the later steps read.
	 */
	private void collect() {
		// Both the shown relation text and its id are stored, because initDate restores the text
		// from onecall and the selection from onecall_id.
		bundle.putString("onecall", report_relatives_one.getText().toString());
		bundle.putString("onecall_id", report_relatives_one_id);
		bundle.putString("onename", report_relatives_one_name.getText().toString());
		bundle.putString("onephone", report_relatives_one_phonenumber.getText()
				.toString());
		bundle.putString("twocall", report_relatives_two.getText().toString());
		bundle.putString("twocall_id", report_relatives_two_id);
		bundle.putString("twoname", report_relatives_two_name.getText().toString());
		bundle.putString("twophone", report_relatives_two_phonenumber.getText()
				.toString());
		// For users who are not TY, address and type are not written, so whatever the bundle
		// already held under those keys goes on unchanged.
		if ("1".equals(isTyUser)) {
			bundle.putString("address", ty_hukou);
			bundle.putString("type", ty_hukou_type);
		}
	}

	/**
	 * Checks run in order and only the first gap is reported. The relations are not checked,
	 * because initDate always gives them a default.
	 */
	private boolean checkInput() {
		String msg = null;
		if (TextUtils.isEmpty(report_relatives_one_name.getText())
				|| TextUtils.isEmpty(report_relatives_one_phonenumber.getText())) {
			msg = "请填写第一位直系亲属的姓名和电话";
		} else if (TextUtils.isEmpty(report_relatives_two_name.getText())
				|| TextUtils.isEmpty(report_relatives_two_phonenumber.getText())) {
			msg = "请填写第二位直系亲属的姓名和电话";
		} else if ("1".equals(isTyUser)
				&& (TextUtils.isEmpty(ty_hukou) || TextUtils.isEmpty(ty_hukou_type))) {
			msg = "请选择户籍地址和户籍类型";
		}
		if (msg != null) {
			AppUtil.showToast(this, msg);
			return false;
		}
		return true;
	}

	// 下一步
	private void nextPage() {
		if (!checkInput()) {
			return;
		}
		collect();
		// The skill step receives everything collected so far and, when going back, returns it
		// with its own fields added.
		Intent next = new Intent(this, AtyReportOnlineInputSkillExpertiseSociety.class);
		next.putExtras(bundle);
		startActivityForResult(next, REQUEST_SKILL);
	}

	// 上一步: the base page reads its fields back from these extras.
	private void upBack() {
		collect();
		// putExtras merges over the original extras, so the base page gets its own values back
		// plus everything this and later steps added.
		intent.putExtras(bundle);
		setResult(RESULT_BACK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_SKILL) {
			return;
		}
		// Result 1 merges the skill step's extras into the bundle, so the later steps' entries
		// survive a later Next or back. Result 101 is passed on as 100 and this page closes, so
		// each step closes in turn back to the base page. Any other code leaves the bundle
		// unchanged.
		switch (resultCode) {
		case RESULT_SKILL_BACK:
			// Keeps the skills, relatives in the group and work entry for going forward again.
			if (data != null && data.getExtras() != null) {
				bundle.putAll(data.getExtras());
			}
			break;
		case RESULT_SKILL_SUBMITTED:
			setResult(RESULT_SUBMITTED);
			finish();
			break;
		default:
			break;
		}
	}
}
