/*
 * Loads the questionnaires for the card number given by the caller, lists their display names, and
 * opens the chosen one. onCreate reads the extras, builds the list request and starts LoadTask.
 * LoadTask shows a non-cancelable progress dialog, parses the answer on a worker thread and
 * handles it on the UI thread. The answer codes are: IsOk "1" fills the list, "5" offers a logout
 * dialog, other codes show the server message, and no result shows the server error text. The
 * questionnaires field and the adapter's names are filled in the same order, so a list position
 * indexes both.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.Questionnaire;
import com.zentaria.iportal.bean.QuestionnaireList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The questionnaires (入职调研) open to a new hire, reached from the check-in screen with the ID
 * card number (CARDID) and the menu name (NAME). The list comes from Func Survey-GetSurveyList
 * with the card number as EmpNo; picking one opens AtyInductionResearchInfo with its id (ID),
 * whether question titles are shown (SHOWTITLE), its time limit in minutes (TIMES), CARDID and
 * NAME.
 */
public class AtyInduction extends AtyBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btn_back;
	private TextView title;
	private ListView lv_induction;

	/**
	 * The "" defaults are replaced in onCreate by getStringExtra, which gives null when an extra
	 * is missing.
	 */
	private String cardId = "";
	private String name = "";
	/**
	 * Kept in the same order as the names handed to the adapter, so onItemClick can look up a
	 * questionnaire by its list position.
	 */
	private final List<Questionnaire> questionnaires = new ArrayList<Questionnaire>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_induction);
		app.addActivity(this);
		cardId = getIntent().getStringExtra("CARDID");
		name = getIntent().getStringExtra("NAME");
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		lv_induction = (ListView) findViewById(R.id.lv_induction);
		// The bar title is the menu name passed as NAME.
		title.setText(name);
		btn_back.setOnClickListener(this);
		lv_induction.setOnItemClickListener(this);
	}

	private void initData() {
		JSONObject jobject = new JSONObject();
		try {
			// The card number goes to the server as EmpNo.
			jobject.put("Func", "Survey-GetSurveyList");
			jobject.put("EmpNo", cardId);
			JSONObject json_request = AppUtil.encryptJsonRequest(jobject);
			// The request is built before the network check. Without a network only the error
			// dialog shows, and the list stays empty with no retry.
			if (getNetworkstate()) {
				new LoadTask().execute(json_request.toString());
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (JSONException e) {
			// A JSON error leaves the screen with an empty list and only a stack trace.
			e.printStackTrace();
		}
	}

	private void showQuestionnaires(List<Questionnaire> list) {
		// The list is cleared first so a reload does not duplicate entries. A null list gives an
		// empty adapter.
		questionnaires.clear();
		List<String> names = new ArrayList<String>();
		if (list != null) {
			questionnaires.addAll(list);
			for (Questionnaire item : list) {
				names.add(item.getShowName());
			}
		}
		lv_induction.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same index addresses the questionnaire whose name was shown at that row.
		Questionnaire item = questionnaires.get(position);
		Intent intent = new Intent(this, AtyInductionResearchInfo.class);
		intent.putExtra("ID", item.getId());
		intent.putExtra("SHOWTITLE", item.getIsShowTitle());
		intent.putExtra("TIMES", item.getLimitTimes());
		intent.putExtra("CARDID", cardId);
		intent.putExtra("NAME", name);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	class LoadTask extends AsyncTask<String, Object, QuestionnaireList> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyInduction.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载中……");
			// The dialog cannot be dismissed by the user, so the screen is blocked until
			// onPostExecute closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected QuestionnaireList doInBackground(String... params) {
			// An empty request yields null, which is shown as a server error.
			return TextUtils.isEmpty(params[0]) ? null : new ResultParser().parseQuestionnaireList(params[0]);
		}

		@Override
		protected void onPostExecute(QuestionnaireList result) {
			super.onPostExecute(result);
			// The dialog closes before the result is handled, whatever that result is.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == null) {
				ToastUtils.showToast(AtyInduction.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			} else if ("1".equals(result.getIsOk())) {
				showQuestionnaires(result.getList());
			} else if (TextUtils.equals(result.getIsOk(), "5")) {
				// Code "5" asks for a logout. Confirming finishes every activity App tracks, and
				// cancelling leaves this screen open with an empty list.
				LogoutDialog dialog = new LogoutDialog(AtyInduction.this, result.getMsg());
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
			} else {
				// Any other code shows the message the server sent with it.
				ToastUtils.showToast(AtyInduction.this, result.getMsg(), Toast.LENGTH_SHORT);
			}
		}
	}
}
