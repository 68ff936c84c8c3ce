/*
 * Shows an employee's personal-information form for a pre-job survey. The form is filled from a
 * load request, and a save request sends it before the answer screen opens. onCreate reads the
 * survey id, title, time limit, card id and display name from the intent, then initData runs
 * LoadTask, whose result fills the read-only fields and the four picker lists. Tapping a picker
 * records which one opened in currentTaskId, and dispatcherChoiceItem uses that to store the
 * chosen class, room, marital or education id. btn_go checks those four selections before
 * initDataSubmit runs SubmitTask, whose success starts AtyInductionResearchAnswer and closes this
 * screen.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.AtyResearch;
import com.zentaria.iportal.bean.AtyResearchClass;
import com.zentaria.iportal.bean.AtyResearchClassName;
import com.zentaria.iportal.bean.AtyResearchCodeDesc;
import com.zentaria.iportal.bean.AtyResearchInfo;
import com.zentaria.iportal.bean.QuestionnaireList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 岗前调研
 * 个人信息界面
 * @className AtyInductionResearchInfo.java
 */
public class AtyInductionResearchInfo extends AtyBase implements View.OnClickListener {

	/**
	 * Personal-detail fields; initView makes all of them except et_skill non-focusable, so only
	 * et_skill can be typed into and the rest only show loaded values.
	 */
	private EditText et_emp_no,et_emp_name,et_emp_sex,et_card_id,et_age,et_domicile,et_tel,et_skill,ed_01;
	/**
	 * Plain text views used as pickers: tapping one opens a LeaveSimpleDialog over the matching
	 * list.
	 */
	private TextView spinner_class_id,spinner_class_name,spinner_marry,spinner_level,tv_times;
	private Button btn_back,btn_go;
	/**
	 * Selections and intent values sent with the save request; onClick blocks submission while
	 * levelId, marryId, classId or className is empty.
	 */
	private String levelId = "",marryId="",classId="",className="",times="0",cardId="",name="";
	/**
	 * Class list from the load response; each entry carries its own room list, which
	 * dispatcherChoiceItem and showResearch assign to listClassName.
	 */
	private List<AtyResearchClass> listClass = new ArrayList<AtyResearchClass>();
	private List<AtyResearchClassName> listClassName = new ArrayList<AtyResearchClassName>();
	/**
	 * The marital and education lists stay empty, and their pickers open nothing, until a
	 * successful load replaces them.
	 */
	private List<AtyResearchCodeDesc> listMarry = new ArrayList<AtyResearchCodeDesc>();
	private List<AtyResearchCodeDesc> listLevel = new ArrayList<AtyResearchCodeDesc>();
	
	private String surveyId = "";//问题类型Id
	private String showTitle = "";
	private TextView title;

	/**
	 * The picker opened last, as one of the req_maintype values; dispatcherChoiceItem reads it
	 * because all four dialogs share one selection callback.
	 */
	public int currentTaskId = 0;

	/**
	 * Picker ids: 11 class, 12 room, 13 marital state, 14 education.
	 */
	public final int req_maintype11 = 11;
	public final int req_maintype12 = 12;
	public final int req_maintype13 = 13;
	public final int req_maintype14 = 14;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_induction_research_info);
		app.addActivity(this);
		//获取传递过来的值
		surveyId = this.getIntent().getStringExtra("ID");
		// Extras that were not sent come back as null; cardId is sent as EmpNo on load and as
		// UserId on save.
		showTitle = this.getIntent().getStringExtra("SHOWTITLE");
		times = this.getIntent().getStringExtra("TIMES");
		cardId = this.getIntent().getStringExtra("CARDID");
		name = this.getIntent().getStringExtra("NAME");
		// initView must run first, because the task that initData starts later writes into the
		// views that initView looks up.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView)(findViewById(skin.support.R.id.title));
		tv_times = (TextView)findViewById(R.id.tv_times);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_go = (Button)findViewById(R.id.btn_go);
		et_emp_no = (EditText)findViewById(R.id.et_emp_no);
		et_emp_name = (EditText)findViewById(R.id.et_emp_name);
		et_emp_sex = (EditText)findViewById(R.id.et_emp_sex);
		et_age = (EditText)findViewById(R.id.et_age);
		et_card_id = (EditText)findViewById(R.id.et_card_id);
		et_domicile = (EditText)findViewById(R.id.et_domicile);
		et_tel = (EditText)findViewById(R.id.et_tel);
		ed_01 = (EditText)findViewById(R.id.ed_01);
		spinner_marry = (TextView)findViewById(R.id.spinner_marry);
		spinner_level = (TextView)findViewById(R.id.spinner_level);
		spinner_class_id = (TextView)findViewById(R.id.spinner_class_id);
		spinner_class_name = (TextView)findViewById(R.id.spinner_class_name);
		et_skill = (EditText)findViewById(R.id.et_skill);
		
		title.setText(name);
		// Loaded fields are made non-focusable so the keyboard never opens on them; showResearch
		// still sets their text.
		et_emp_no.setFocusable(false);
		et_emp_no.setFocusableInTouchMode(false);
		
		et_emp_name.setFocusable(false);
		et_emp_name.setFocusableInTouchMode(false);
		
		et_emp_sex.setFocusable(false);
		et_emp_sex.setFocusableInTouchMode(false);
		
		et_age.setFocusable(false);
		et_age.setFocusableInTouchMode(false);
		
		et_card_id.setFocusable(false);
		et_card_id.setFocusableInTouchMode(false);
		
		et_domicile.setFocusable(false);
		et_domicile.setFocusableInTouchMode(false);
		
		et_tel.setFocusable(false);
		et_tel.setFocusableInTouchMode(false);
		
		ed_01.setFocusable(false);
		ed_01.setFocusableInTouchMode(false);

		btn_back.setOnClickListener(this);
		btn_go.setOnClickListener(this);
		spinner_marry.setOnClickListener(this);
		spinner_level.setOnClickListener(this);
		spinner_class_id.setOnClickListener(this);
		spinner_class_name.setOnClickListener(this);
	}


	private void initData() {
		JSONObject jobject = new JSONObject();
		JSONObject jobject_param = new JSONObject();
		try {
			jobject.put("Func", "Survey-GetEmpInfo");
			jobject.put("EmpNo", cardId);
			jobject.put("SurveyId", surveyId);
			// The string form of the encrypted request becomes LoadTask's only argument, which its
			// parseResponse reads as params[0].
			JSONObject json_request = AppUtil.encryptJsonRequest(jobject);
			new LoadTask().execute(json_request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the save request from the form text and the picker selections; onClick calls it only
	 * after all four selections are non-empty.
	 */
	private void initDataSubmit() {
		JSONObject jobject = new JSONObject();
		JSONObject jobject_param = new JSONObject();
		try {
			jobject.put("Func", "Survey-SaveEmpInfo");
			jobject.put("UserId", cardId);
			jobject.put("SurveyId", surveyId);
			jobject.put("EmpNo", et_emp_no.getText().toString().trim());
			jobject.put("EmpName", et_emp_name.getText().toString().trim());
			jobject.put("EmpSex", et_emp_sex.getText().toString().trim());
			jobject.put("Age", et_age.getText().toString().trim());
			jobject.put("IdCard", et_card_id.getText().toString().trim());
			jobject.put("Domicile", et_domicile.getText().toString().trim());
			jobject.put("Telephone", et_tel.getText().toString().trim());
			// The region and room suffix characters are removed before sending, as in the checks
			// in onClick; for example a classId of "A区" is sent as "A".
			jobject.put("ClassNo", classId.replace("区", ""));
			jobject.put("ClassName", className.replace("教室", ""));
			jobject.put("MarryState", marryId);
			jobject.put("EduLevel", levelId);
			jobject.put("SpecialSkills", et_skill.getText().toString().trim());
			
			JSONObject json_request = AppUtil.encryptJsonRequest(jobject);
			new SubmitTask().execute(json_request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 弹窗
	 * @param obj
	 */
	private void showDialog(Object obj) {
		// The caller passes one of the four lists; the unchecked cast lets one dialog type show
		// any of them, and the chosen item comes back as an Object.
		@SuppressWarnings("unchecked")
		List<Object> mList  = (List<Object>) obj;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, mList);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

			@Override
			public void onItemSelected(Object obj) {
				dispatcherChoiceItem(obj);
			}
		});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/**
	 * Applies a picked item to the field named by currentTaskId; each case checks the item's type
	 * first, so an item of the wrong class is ignored.
	 */
	protected void dispatcherChoiceItem(Object obj) {
		
		Logger2.log(this.getClass(), "currentTaskId -->> " + currentTaskId);
		switch (currentTaskId) {
			case req_maintype11:
				// Choosing a class also switches the room list to that class's rooms and resets
				// the room to the first one, so a room from another class is not kept. If the
				// matched class has no rooms, listClassName and className keep their old values.
				if(obj instanceof AtyResearchClass){
					classId = ((AtyResearchClass)obj).getClassId();
					if(this.listClass != null && this.listClass.size() > 0){
						for(int i=0;i<listClass.size();i++){//如果选中地区一致，说明用选中地区对应的模块加载数据
							if(classId.equals(listClass.get(i).getClassId())){
								if(listClass.get(i).getListClassName() != null && listClass.get(i).getListClassName().size() > 0){
									listClassName = listClass.get(i).getListClassName();
									spinner_class_name.setText(listClassName.get(0).getClassName());
									className = listClassName.get(0).getClassName();
								}
							}
						}
					}
				}
				break;
			case req_maintype12:
				// Only the room name is stored; the class comes from the separate class choice.
				if(obj instanceof AtyResearchClassName){//所选具体教室
					className = ((AtyResearchClassName)obj).getClassName();
				}
				break;
			case req_maintype13:
				if(obj instanceof AtyResearchCodeDesc){//婚姻状况
					marryId = ((AtyResearchCodeDesc)obj).getId();
				}
				break;
			case req_maintype14:
				if(obj instanceof AtyResearchCodeDesc){//所选学历
					levelId = ((AtyResearchCodeDesc)obj).getId();
				}
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// Removes this screen from the app's activity list after the normal back handling;
		// SubmitTask's success path also closes the screen through here.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_go:
				// Checks the four selections in order and toasts the first one missing. classId
				// and className are compared with their suffix character removed, so a value that
				// is only the suffix counts as unset.
				if(classId.replace("区", "").equals("")){
					ToastUtils.showToast(this, "请选择区!");
				}else if(className.replace("教室", "").equals("")){
					ToastUtils.showToast(this, "请选择教室!");
				}else if(marryId.equals("")){
					ToastUtils.showToast(this, "请选择婚姻状况!");
				}else if(levelId.equals("")){
					ToastUtils.showToast(this, "请选择学历!");
				}else{
					initDataSubmit();//提交
				}
				break;
			case R.id.spinner_class_id://班级区名称
				// currentTaskId is set even when the list is empty and no dialog opens.
				currentTaskId = req_maintype11;
				if(listClass != null && listClass.size() > 0){
					showDialog(listClass);
				}
				break;
			case R.id.spinner_class_name://班级教室名称
				currentTaskId = req_maintype12;
				if(listClassName != null && listClassName.size() > 0){
					showDialog(listClassName);
				}
				break;
			case R.id.spinner_level://学历
				currentTaskId = req_maintype14;
				if(listLevel != null && listLevel.size() > 0){
					showDialog(listLevel);
				}
				break;
			case R.id.spinner_marry://婚姻状况
				currentTaskId = req_maintype13;
				if(listMarry != null && listMarry.size() > 0){
					showDialog(listMarry);
				}
				break;

		}
	}
	/**
	   * 提交信息数据
	   */
	class SubmitTask extends AsyncTask<String, Object, QuestionnaireList> {
		ProgressDialog progressDialog;
		SubmitTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 1000 * 60 * 10 ms is 600000 ms, ten minutes, with a tick logged each second; if the
			// timer runs out, SubmitTimer cancels this task.
			this.timer = new SubmitTimer(1000 * 60 * 10,1000);//监控当前请求是否超时
			this.timer.start();
			this.progressDialog = new ProgressDialog(AtyInductionResearchInfo.this,ProgressDialog.THEME_HOLO_LIGHT);
			this.progressDialog.setMessage("提交信息……");
			// Not cancelable, so the dialog stays until the result arrives, the task is cancelled
			// or the timer runs out.
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}

		@Override
		protected QuestionnaireList doInBackground(String... params) {
			return parseResponse(params);
		}

		protected QuestionnaireList parseResponse(String... params) {
			// An empty string yields null, which showResult reports as a server error.
			String result = params[0];
			return TextUtils.isEmpty(result) ? null  : new ResultParser().parseQuestionnaireList(result);
		}

		@Override
		protected void onPostExecute(QuestionnaireList result) {
			super.onPostExecute(result);
			showResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(QuestionnaireList result) { dismissOnCancel(result); }

		@SuppressWarnings({ "unused", "deprecation" })
		protected void showResult(QuestionnaireList result){
			// Stopping the timer first keeps onFinish from cancelling a task that has already
			// delivered its result.
			this.timer.cancel();
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(result != null){
				// isOk "1" means saved; "5" shows the logout dialog; any other value shows the
				// server's message.
				if("1".equals(result.getIsOk())){//提交成功
					Intent intent = new Intent(AtyInductionResearchInfo.this, AtyInductionResearchAnswer.class);
					// The answer screen gets the time limit under the key TEMES and the employee
					// name as it now appears in the form.
					intent.putExtra("TEMES", times);
					intent.putExtra("EMPNAME", et_emp_name.getText().toString().trim());
					intent.putExtra("ID", surveyId);
					intent.putExtra("SHOWTITLE", showTitle);
					intent.putExtra("CARDID",cardId);
					intent.putExtra("NAME", name);
					startActivity(intent);
					// Closes this form after starting the next screen, so going back from the
					// answer screen does not return here.
					onBackPressed();
				}else if(TextUtils.equals(result.getIsOk(),"5")){
					LogoutDialog dialog = new LogoutDialog(AtyInductionResearchInfo.this,result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming finishes every activity the app tracks; cancelling does
							// nothing here.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				}else{
					ToastUtils.showToast(AtyInductionResearchInfo.this, result.getMsg(),Toast.LENGTH_SHORT);
				}
			}else{
				ToastUtils.showToast(AtyInductionResearchInfo.this, getString(R.string.server_error),Toast.LENGTH_SHORT);
			}
		}
		class SubmitTimer extends CountDownTimer {

			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				 Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// cancel(false) does not interrupt doInBackground; it marks the task cancelled so
				// that onCancelled(result) runs instead of onPostExecute and the screen does not
				// advance.
				SubmitTask.this.cancel(false);
			}
		}
		protected void dismissOnCancel(QuestionnaireList result){
			this.timer.cancel();
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}
	/**
	   * 个人信息数据
	   */
	  class LoadTask extends AsyncTask<String, Object, AtyResearch> {
	    ProgressDialog progressDialog;
		private LoadTimer timer;
	    @Override
	    protected void onPreExecute() {
	      super.onPreExecute();
		  this.timer = new LoadTimer(1000 * 60 * 10,1000);
		  this.timer.start();
	      this.progressDialog = new ProgressDialog(AtyInductionResearchInfo.this,ProgressDialog.THEME_HOLO_LIGHT);
	      this.progressDialog.setMessage("正在加载，请稍候……");
	      this.progressDialog.setCancelable(false);
	      this.progressDialog.show();
	    }

		@Override
		protected AtyResearch doInBackground(String... params) {
	      return parseResponse(params);
	    }

	    protected AtyResearch parseResponse(String... params) {
	      String result = params[0];
	      // An empty string gives null, which is shown as a server error.
	      return TextUtils.isEmpty(result) ? null  : new ResultParser().parseResearch(result);
	    }

	    @Override
	    protected void onPostExecute(AtyResearch result) {
		  super.onPostExecute(result);
	      showResearch(result);
	    }

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(AtyResearch result) { dismissOnCancel(result); }

		@SuppressWarnings({ "deprecation" })
		protected void showResearch(AtyResearch result){
			this.timer.cancel();
			if(progressDialog.isShowing()){
	          progressDialog.dismiss();
        	}
	        if(result != null){
	          if("1".equals(result.getIsOk())){//加载数据
	        	  // Only the first info record is used; with no record the fields stay blank, but
	        	  // the picker lists below are still loaded.
	        	  if(result.getListInfo() != null && result.getListInfo().size() > 0){
	        		  AtyResearchInfo researchInfo = result.getListInfo().get(0);
	        		  // The time limit from the TIMES extra appears in red bold inside the notice.
	        		  Spanned str = Html.fromHtml("请认真阅读以下题目,在读懂题目的基础上,根据你的实际情况答题,总答题时间<font color=#de2526><b>"+times+"</b></font>分钟,请注意答题时间!");
	        		  tv_times.setText(str);
        			  et_emp_no.setText(researchInfo.getEmpNo());
        			  et_emp_name.setText(researchInfo.getEmpName());
        			  et_emp_sex.setText(researchInfo.getEmpSexDesc());
        			  et_age.setText(researchInfo.getAge());
        			  et_card_id.setText(researchInfo.getEmpCardId());
        			  et_domicile.setText(researchInfo.getDomicile());
        			  et_tel.setText(researchInfo.getTelephone());
        			  // Loaded selections are kept only when non-empty, so the defaults below can
        			  // tell whether a class or room was already chosen.
        			  if(researchInfo.getClassId() != null && !researchInfo.getClassId().equals("")){
        				  spinner_class_id.setText(researchInfo.getClassId());
        				  classId = researchInfo.getClassId();
        			  }
        			  if(researchInfo.getClassName() != null && !researchInfo.getClassName().equals("")){
        				  spinner_class_name.setText(researchInfo.getClassName());
        				  className = researchInfo.getClassName();
        			  }
        			  
        			  if(researchInfo.getMarryStateDesc() != null && !researchInfo.getMarryStateDesc().equals("")){
        				  spinner_marry.setText(researchInfo.getMarryStateDesc());
        				  // The marital picker shows the description but keeps the state id, which
        				  // is what the save request sends.
        				  marryId = researchInfo.getMarryState();
        			  }
        			  if(researchInfo.getEduLevel() != null && !researchInfo.getEduLevel().equals("")){
        				  spinner_level.setText(researchInfo.getEduLevelDesc());
        				  levelId = researchInfo.getEduLevel();
        			  }
        			  et_skill.setText(researchInfo.getSpecialSkills());
	        	  }
	        	  if(result.getListClass() != null && result.getListClass().size()>0){//班组一级列表
	      			// Replacing the initial empty list is what lets the class picker open.
	      			listClass = result.getListClass();

	      			// With no class chosen, every pass takes the first class's rooms; otherwise
	      			// only the class whose id equals classId is used. The first room becomes the
	      			// default only when none was loaded, so classId "" and className "" show the
	      			// first class's first room. If classId matches no class, listClassName is left
	      			// unchanged.
	      			for(int i=0;i<listClass.size();i++){ //listClassName 班组二级列表       classId一级班组名称
	      				if(classId.equals("")){
	      					listClassName = listClass.get(0).getListClassName();//班组二级列表
		      				if(className.equals("") && listClassName != null && listClassName.size() > 0){
		      					spinner_class_name.setText(listClassName.get(0).getClassName());
		      					className = listClassName.get(0).getClassName();
		      				}
	      				}else{
		      				if(classId.equals(listClass.get(i).getClassId())){
		      					listClassName = listClass.get(i).getListClassName();//班组二级列表
		      					if(className.equals("") && listClassName != null && listClassName.size() > 0){
			      					spinner_class_name.setText(listClassName.get(0).getClassName());
			      					className = listClassName.get(0).getClassName();
			      				}
		      				}
	      				}
	      			}
	      	  }
	      	  // The marital and education lists replace the empty defaults only when the response
	      	  // has entries.
	      	  if(result.getListMarry() != null && result.getListMarry().size()>0){//婚姻状况
	      		  listMarry = result.getListMarry();
	      	  }
	      	  if(result.getListLevel() != null && result.getListLevel().size()>0){//学历
	      		  listLevel = result.getListLevel();
	      	  }
	          }
	          else if(TextUtils.equals(result.getIsOk(),"5")){
				  // isOk "5" shows the same logout dialog as in SubmitTask.
				  LogoutDialog dialog = new LogoutDialog(AtyInductionResearchInfo.this,result.getMsg());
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
	          }
	          else{
	        	  ToastUtils.showToast(AtyInductionResearchInfo.this, result.getMsg(),Toast.LENGTH_SHORT);
	          }
		    }else{
		    	ToastUtils.showToast(AtyInductionResearchInfo.this, getString(R.string.server_error),Toast.LENGTH_SHORT);
		    }
	    }
		/**
		 * The same ten-minute watchdog as SubmitTimer, cancelling LoadTask instead.
		 */
		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				LoadTask.this.cancel(false);
			}
		}
		/**
		 * Runs on cancellation; stopping the timer and closing the dialog leaves the form with
		 * whatever it already held.
		 */
		protected void dismissOnCancel(AtyResearch result){
			this.timer.cancel();
			if(progressDialog.isShowing()){
			  progressDialog.dismiss();
			}
		}
	  }
}
