/*
 * Lists questionnaire surveys and opens the chosen one in AtyWebView. When the network is
 * available, SurveyLoadTask shows the progress bar, fetches the list off the main thread and
 * passes it to showResult. showResult appends the entries into the shared list, which
 * SurveyAdapter holds by reference, so later loads add to the same rows. Tapping a row wraps the
 * survey's link in a GridViewItemInfo extra named "itemInfo". A code "5" reply offers a logout
 * that closes every registered activity.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.QuestionnaireSurveyInfo;
import com.zentaria.iportal.bean.QuestionnaireSurveyResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtyQuestionnaireSurvey extends AtyBase implements
		OnItemClickListener {
	private ListView lv_queston_survey_title_list;
	private ProgressBar refresh_question_survey_title_list_progressbar;
	private SurveyAdapter pAdapter = null;
	private SurveyLoadTask async;
    private TextView title;
    private Button btn_back;
	private List<QuestionnaireSurveyInfo> list = new ArrayList<QuestionnaireSurveyInfo>();
	/**
	 * Not read or written anywhere in this class.
	 */
	ArrayList<HashMap<String, Object>> mData;
	/**
	 * Starts at 1 and is raised by the load-more listener before initData, which passes it to the
	 * task as a string.
	 */
	private int page = 1;
	private LoadMoreListView.OnListLoadMoreListener loadMore = new LoadMoreListView.OnListLoadMoreListener() {
		@Override
		public void onLoadMore() {
			page++;
			initData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_questionnaire_survey_list);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("问卷调查");
		lv_queston_survey_title_list = (ListView) findViewById(R.id.lv_queston_survey_title_list);
		refresh_question_survey_title_list_progressbar = (ProgressBar) findViewById(R.id.refresh_question_survey_title_list_progressbar);
		refresh_question_survey_title_list_progressbar
				.setVisibility(View.GONE);
	    lv_queston_survey_title_list.setOnItemClickListener(this);
	}

	private void initData() {
        // Offline, no task is started and the progress bar stays hidden as initView left it.
        if (getNetworkstate()) {
            async=new SurveyLoadTask();
            async.execute(page+"");          
	    } else {
			new NetworkErrorDialog(this).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // cancel(true) may interrupt the background fetch, and a cancelled task skips
        // onPostExecute, so showResult never touches views after destroy.
        if (async != null) {
            async.cancel(true);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon,
            long id) {
        // Positions at or past the list size are ignored, so only rows backed by a survey open a
        // page.
        if (positon < list.size()) {
            Intent intent = new Intent(AtyQuestionnaireSurvey.this,
                    AtyWebView.class);
            GridViewItemInfo info = new GridViewItemInfo();
            // The target screen receives flag 1, the fixed menu name and the survey's linkTo value
            // as its web URL.
            info.setFlag(1);
            info.setMenuName("问卷调查");

            info.setWebURL(list.get(positon).getLinkTo());
            Intent intentMe1 = new Intent(AtyQuestionnaireSurvey.this,
                    AtyWebView.class);
            intentMe1.putExtra("itemInfo", info);
            startActivity(intentMe1);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        default:
            break;
        }
    }
    
    protected class SurveyLoadTask extends
            AsyncTask<String, Void, QuestionnaireSurveyResult> {
        @Override
        protected QuestionnaireSurveyResult doInBackground(String... params) {
            return fetchSurveys(params);
        }

        @Override
        protected void onPostExecute(QuestionnaireSurveyResult result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the fetch; each branch of showResult hides it again,
            // except the logout branch.
            refresh_question_survey_title_list_progressbar
                    .setVisibility(View.VISIBLE);
        }

        protected QuestionnaireSurveyResult fetchSurveys(String... params) {
            // Starts as an empty result; an exception while building or parsing returns null, as
            // does a parser that itself returns null or a reply it could not read (no IsOK), so
            // the server-error branch in showResult runs.
            QuestionnaireSurveyResult surveyResult = new QuestionnaireSurveyResult();
            try {
                String url = String.format(
                        new UrlConfig().surveyListUrl,
                        URLEncoder.encode(
                                ParamEncoder.encode(app.getUserId())), URLEncoder
                                .encode(AppUtil.getEncryptedImei(AtyQuestionnaireSurvey.this)));
                surveyResult = new ResultParser().parseSurveyList(url);
                // A parsed reply with an empty IsOk is folded into null here, so showResult never
                // sees an empty code.
                if (surveyResult != null && TextUtils.isEmpty(surveyResult.getIsOk())) {
                    surveyResult = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                surveyResult = null;
            }
            return surveyResult;
        }

        protected void showResult(QuestionnaireSurveyResult result) {
            if (result != null) {
                String isOk = result.getIsOk();
                if (!TextUtils.isEmpty(isOk)) {
                    // "0" and "2" both hide the progress bar and toast the server's message; they
                    // differ only in the order of those two steps.
                    if ("0".equals(isOk)) {
                        refresh_question_survey_title_list_progressbar
                                .setVisibility(View.GONE);
                        AppUtil.showToast(AtyQuestionnaireSurvey.this,
                                result.getMsg());
                    } else if ("1".equals(isOk)) { // 获取问卷调查Listview数据
                        // The first successful reply creates the adapter around the shared list;
                        // later replies only append to that same list object, which the adapter
                        // already holds.
                        if (pAdapter == null) {
                            if (list != null) {
                                list.addAll(result
                                        .getQuestionnaireSurveyInfo_list());
                            } else {
                                list = new ArrayList<QuestionnaireSurveyInfo>();
                            }
                            pAdapter = new SurveyAdapter(
                                    AtyQuestionnaireSurvey.this, list);
                            lv_queston_survey_title_list.setAdapter(pAdapter);
                        } else {
                            if (list != null) {
                                List<QuestionnaireSurveyInfo> surveyList = result
                                        .getQuestionnaireSurveyInfo_list();
                                for (QuestionnaireSurveyInfo info : surveyList) {
                                    list.add(info);
                                }
                            }
                        }
                        refresh_question_survey_title_list_progressbar
                                .setVisibility(View.GONE);
                    } else if ("2".equals(isOk)) {
                        AppUtil.showToast(AtyQuestionnaireSurvey.this,
                                result.getMsg());
                        refresh_question_survey_title_list_progressbar
                                .setVisibility(View.GONE);
                    } else if ("5".equals(isOk)) {
                        LogoutDialog logoutDialog = new LogoutDialog(AtyQuestionnaireSurvey.this, result.getMsg());
                        logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm() {
                                app.finishAllActivities();
                            }
                            
                            @Override
                            public void onCancel() {
                                
                            }
                        });
                        logoutDialog.show();
                    }
                }
            } else {
                refresh_question_survey_title_list_progressbar
                        .setVisibility(View.GONE);
                ToastUtils.showToast(AtyQuestionnaireSurvey.this,
                        getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }
    }
	
	/**
	 * Backed by the list passed in, read by reference, so the row count is always its current
	 * size.
	 */
	protected class SurveyAdapter extends BaseAdapter {
        private List<QuestionnaireSurveyInfo> items;
        private LayoutInflater inflater;
        private Context context;

        public SurveyAdapter(Context context,
                List<QuestionnaireSurveyInfo> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(AtyQuestionnaireSurvey.this);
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
            // The row id is simply the position, with no stable id from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView titleName = null;
            TextView userNumber = null;
            ViewHolder vh = null;

            // Each new row is inflated once and its two text views are cached in a ViewHolder tag,
            // so recycled rows skip the findViewById lookups.
            if (convertView == null) { // if it's not recycled, initialize some
                                       // attributes
                convertView = inflater.inflate(
                        R.layout.aty_questionnaire_survey_list_item, null);
                titleName = (TextView) convertView
                        .findViewById(R.id.tv_questiong_survey_title_name);
                userNumber = (TextView) convertView
                        .findViewById(R.id.tv_questiong_survey_user_number);

                vh = new ViewHolder(titleName, userNumber);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
                titleName = vh.titleView;
                userNumber = vh.userNumberView;
            }
            // Titles are numbered from 1: position 0 with name "A" shows "1.A".
            if (items.get(position).getSurveyName() != null) {
                titleName.setText((position + 1) + "."
                        + items.get(position).getSurveyName());
            }
            if (items.get(position).getEmpNumber() != null) {
                userNumber.setText(items.get(position).getEmpNumber());
            }
            return convertView;
        }

        /**
         * Holds the title and participant-count views of one inflated row.
         */
        class ViewHolder {
            TextView titleView = null;
            TextView userNumberView = null;

            public ViewHolder(TextView titleView, TextView userNumberView) {
                this.titleView = titleView;
                this.userNumberView = userNumberView;
            }
        }
    }
}
