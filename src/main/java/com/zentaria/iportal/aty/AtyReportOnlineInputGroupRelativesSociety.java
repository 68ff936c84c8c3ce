package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 线上报到 集团内亲属(社招)
 * <p>
 * Started by AtyReportOnlineInputSkillExpertiseSociety (request code 2) with everything entered so far.
 * Up to three relatives working in the group can be given: 工号 (relativesAccountN), 姓名
 * (relativesNameN) and the relation (relativesN / relatives_idN), N = 0..2. The last step
 * (AtyReportOnlineInputWorkInfoSociety) sends the accounts as MemberNo and the relation ids as Relation.
 * Going back returns all extras with result code 2; result 102 tells the skill step that the form
 * was submitted.
 */
public class AtyReportOnlineInputGroupRelativesSociety extends AtyBase implements
		View.OnClickListener {

	private static final int RELATIVES_COUNT = 3;

	private static final int REQUEST_WORK = 3;
	// Returned by the work step: 3 (4 for TY users) when going back, 103 (104) after a submit.
	private static final int RESULT_WORK_BACK = 3;
	private static final int RESULT_WORK_BACK_TY = 4;
	private static final int RESULT_WORK_SUBMITTED = 103;
	private static final int RESULT_WORK_SUBMITTED_TY = 104;
	// Returned to the skill step.
	private static final int RESULT_BACK = 2;
	private static final int RESULT_SUBMITTED = 102;

	private TextView title, tv_guide;
	private Button btn_back;
	private Button bt_up_page02;
	private Button bt_next_page03;

	private final EditText[] et_accounts = new EditText[RELATIVES_COUNT];// 工号
	private final EditText[] et_names = new EditText[RELATIVES_COUNT];// 姓名
	private final TextView[] tv_relations = new TextView[RELATIVES_COUNT];// 关系
	private final String[] relation_ids = new String[RELATIVES_COUNT];

	// Row whose relation the open dialog sets.
	private int choiced_row = 0;

	public List<TRelationToMe> list_tRelationToMe;

	// Everything received from the skill step plus what the work step returns.
	Bundle bundle;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_group_relatives_society);
		intent = getIntent();
		bundle = intent.getExtras() != null ? new Bundle(intent.getExtras())
				: new Bundle();
		initView();
		list_tRelationToMe = new OfflineDBHelper(this).getRelationToMeList();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("集团内亲属");
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.btn_back);
		bt_up_page02 = (Button) findViewById(R.id.bt_up_page02);
		bt_next_page03 = (Button) findViewById(R.id.bt_next_page03);
		btn_back.setOnClickListener(this);
		bt_up_page02.setOnClickListener(this);
		bt_next_page03.setOnClickListener(this);

		et_accounts[0] = (EditText) findViewById(R.id.report_relatives_account0);
		et_accounts[1] = (EditText) findViewById(R.id.report_relatives_account1);
		et_accounts[2] = (EditText) findViewById(R.id.report_relatives_account2);
		et_names[0] = (EditText) findViewById(R.id.report_relatives_name0);
		et_names[1] = (EditText) findViewById(R.id.report_relatives_name1);
		et_names[2] = (EditText) findViewById(R.id.report_relatives_name2);
		tv_relations[0] = (TextView) findViewById(R.id.report_relatives_relation0);
		tv_relations[1] = (TextView) findViewById(R.id.report_relatives_relation1);
		tv_relations[2] = (TextView) findViewById(R.id.report_relatives_relation2);

		// Refills the rows from values sent back and forth under the same keys.
		for (int i = 0; i < RELATIVES_COUNT; i++) {
			et_accounts[i].setText(bundle.getString("relativesAccount" + i));
			et_names[i].setText(bundle.getString("relativesName" + i));
			tv_relations[i].setText(bundle.getString("relatives" + i));
			relation_ids[i] = bundle.getString("relatives_id" + i);
			tv_relations[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
		case R.id.bt_up_page02:
			upBack();
			break;
		case R.id.bt_next_page03:
			nextPage();
			break;
		case R.id.report_relatives_relation0:
			showRelationDialog(0);
			break;
		case R.id.report_relatives_relation1:
			showRelationDialog(1);
			break;
		case R.id.report_relatives_relation2:
			showRelationDialog(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		upBack();
	}

	// 关系选择
	private void showRelationDialog(int row) {
		choiced_row = row;
		final LeaveSimpleDialog dialog = new LeaveSimpleDialog(this,
				list_tRelationToMe);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				if (object instanceof TRelationToMe) {
					TRelationToMe relation = (TRelationToMe) object;
					relation_ids[choiced_row] = relation.getTRTMID();
					tv_relations[choiced_row].setText(relation.getTRTMNAME());
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * The rows are optional, but a row that is started must be complete: the last step pairs
	 * each account with its relation id.
	 */
	private boolean checkInput() {
		for (int i = 0; i < RELATIVES_COUNT; i++) {
			boolean hasAccount = !TextUtils.isEmpty(et_accounts[i].getText());
			boolean hasName = !TextUtils.isEmpty(et_names[i].getText());
			boolean hasRelation = !TextUtils.isEmpty(relation_ids[i]);
			if ((hasAccount || hasName || hasRelation)
					&& !(hasAccount && hasName && hasRelation)) {
				AppUtil.showToast(this, "请完整填写第" + (i + 1) + "位亲属的工号、姓名和关系");
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes the rows into the bundle under the keys the other steps read.
	 */
	private void collect() {
		for (int i = 0; i < RELATIVES_COUNT; i++) {
			bundle.putString("relativesAccount" + i, et_accounts[i].getText()
					.toString().trim());
			bundle.putString("relativesName" + i, et_names[i].getText()
					.toString().trim());
			bundle.putString("relatives" + i, tv_relations[i].getText()
					.toString());
			bundle.putString("relatives_id" + i, relation_ids[i]);
		}
	}

	// 下一步
	private void nextPage() {
		if (!checkInput()) {
			return;
		}
		collect();
		Intent next = new Intent(this, AtyReportOnlineInputWorkInfoSociety.class);
		next.putExtras(bundle);
		startActivityForResult(next, REQUEST_WORK);
	}

	// 上一步: the skill step reads majorBeans, the relatives and the work entry back from these
	// extras.
	private void upBack() {
		collect();
		intent.putExtras(bundle);
		setResult(RESULT_BACK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_WORK) {
			return;
		}
		switch (resultCode) {
		case RESULT_WORK_BACK:
		case RESULT_WORK_BACK_TY:
			// Keeps the work entry (report_company_name, et_start_date, ...) for going forward
			// again and for the earlier steps.
			if (data != null && data.getExtras() != null) {
				bundle.putAll(data.getExtras());
			}
			break;
		case RESULT_WORK_SUBMITTED:
		case RESULT_WORK_SUBMITTED_TY:
			setResult(RESULT_SUBMITTED);
			finish();
			break;
		default:
			break;
		}
	}
}
