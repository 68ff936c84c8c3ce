/*
 * Shows the liaison-form groups for one form ID passed in the Intent. Each onResume clears the
 * container, shows the progress bar and runs LoadLiaisonTask. The task builds the request from the
 * encrypted user ID, form ID and IMEI, parses it off the UI thread and hands the result to
 * showLiaisonList. That method fills liaisonListDetails, and initData inflates one row per group
 * into ly_liaison_list, each with a collapsible MyListView backed by LiaisonDetailAdapter. Tapping
 * a group's title opens AtyLiaisonDetail.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.LiaisonList;
import com.zentaria.iportal.pz.bean.PzBriefInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 联络单列表信息
 */
@SuppressLint("InflateParams")
public class AtyLiaison extends AtyBase {

	private Button btn_back;
	private TextView title;
	private TextView tv_show_nomessage;
	private LinearLayout ly_liaison_list;
	private ProgressBar pb_refresh;
	/**
	 * FORM_ID is sent in the request and forwarded to the detail screen; LOGIN_PWD is only
	 * forwarded.
	 */
	private String formId; // 联络单表单ID
	private String pwd;
	
	/**
	 * Cleared at the start of each showLiaisonList and refilled only on result "1". initData
	 * renders from it.
	 */
	private List<PzBriefInfo> liaisonListDetails = new ArrayList<PzBriefInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_liaison_view);
		formId = getIntent().getStringExtra("FORM_ID");
		pwd = getIntent().getStringExtra("LOGIN_PWD");
		initView();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		pb_refresh.setVisibility(View.VISIBLE);
		// Clears old rows before reloading, so nothing stale shows while the request runs. The ""
		// argument is not read by doInBackground.
		ly_liaison_list.removeAllViews();
		new LoadLiaisonTask().execute("");
	}
	
	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		String liaisontitle = getIntent().getStringExtra("title");
		title.setText(liaisontitle);
		tv_show_nomessage = (TextView) findViewById(R.id.tv_show_nomessage);
		btn_back = (Button) findViewById(R.id.btn_back);
		pb_refresh = (ProgressBar) findViewById(R.id.pb_refresh);
		ly_liaison_list = (LinearLayout) findViewById(R.id.ly_liaison_list);
		
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		// Clearing again here keeps repeated calls from stacking duplicate rows.
		ly_liaison_list.removeAllViews();
		for (int i = 0; i < liaisonListDetails.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.pz_aty_liaison_list_item, null);
			
			final LinearLayout briefTitle = (LinearLayout) view.findViewById(R.id.ly_brief);  //标题
			final TextView tv_brief_title = (TextView) view.findViewById(R.id.tv_brief_title);
			final ImageView img_ic_brief = (ImageView) view.findViewById(R.id.img_up_list);   
			final MyListView lv_brief = (MyListView) view.findViewById(R.id.lv_brief);   //内容里面的标题 
			final PzBriefInfo info = liaisonListDetails.get(i);
			tv_brief_title.setText(info.getBriefValue());
			// Each group gets its own adapter over its getBriefList entries.
			lv_brief.setAdapter(new LiaisonDetailAdapter(liaisonListDetails.get(i).getBriefList()));
			ly_liaison_list.addView(view);
			//详细内容显示/隐藏，箭头改变方向
			img_ic_brief.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggles the group's detail list and flips the arrow. The starting state
					// comes from the item layout.
					if (lv_brief.getVisibility() == View.VISIBLE) {
						lv_brief.setVisibility(View.GONE);
						img_ic_brief.setImageResource(R.drawable.down_list);
					} else {
						lv_brief.setVisibility(View.VISIBLE);
						img_ic_brief.setImageResource(R.drawable.up_list);
					}
				}
			});
			//跳转到详细页面
			briefTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AtyLiaison.this, AtyLiaisonDetail.class);
					intent.putExtra("FORM_ID", formId);  //表单的id
					// The detail screen receives getBriefTitle as FORM_CODE, while the row
					// displays getBriefValue.
					intent.putExtra("FORM_CODE", info.getBriefTitle());  //表单code
					intent.putExtra("LOGIN_PWD", pwd);  
					startActivity(intent);
				}
			});
		}
	}

	/** 按钮事件 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:  //返回
			onBackPressed();  
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
	protected class LoadLiaisonTask extends AsyncTask<String, Integer, LiaisonList> {

		@Override
		protected void onPostExecute(LiaisonList result) {
			showLiaisonList(result);
		}

		@Override
		protected LiaisonList doInBackground(String... params) {
			// 联络单列表
			ServiceUrls serviceUrls = new ServiceUrls();
			// The user ID, form ID and IMEI fill workflowGwllUrl in this order, each encrypted and
			// then URL-encoded.
			String url = String.format(serviceUrls.workflowGwllUrl,
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.encrypt(formId)),
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyLiaison.this)));
			// 解析返回的结果
			ResultParser parser = new ResultParser();
			LiaisonList list = parser.parseWaitLiaisonList(url);
			return list;
		}

		/*********************** 自定义函数 **************************/
		protected void showLiaisonList(LiaisonList result) {
			super.onPostExecute(result);
			pb_refresh.setVisibility(View.GONE);
			// Cleared before the result is checked. With "0", initData then runs on an empty list
			// and the container stays empty.
			liaisonListDetails.clear();
			if(result != null) {
				// "0" means no data and shows the server message.
				if (result.getIsOk().equals("0")) { // 请求结果：暂时无资料
					tv_show_nomessage.setVisibility(View.VISIBLE);
					tv_show_nomessage.setText(result.getMsg());
					initData();
				} else if (result.getIsOk().equals("1")) { // 请求结果：成功
					tv_show_nomessage.setVisibility(View.GONE);
					liaisonListDetails.addAll(result.getList());
					initData();
				} else if (result.getIsOk().equals("2")) { // 2请求结果：失败
					tv_show_nomessage.setVisibility(View.VISIBLE);
					tv_show_nomessage.setText(result.getMsg());
					// "2" shows the message and then leaves the screen. Other codes only hide the
					// progress bar.
					onBackPressed();
				}
			} else {
				// A null result shows the server-error text. The container stays empty because
				// onResume already cleared it.
				tv_show_nomessage.setVisibility(View.VISIBLE);
				tv_show_nomessage.setText(getString(R.string.server_error));
			}
		}
	}
	
	
	/** 详细内容的Adapter */
	protected class LiaisonDetailAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Map<String, String>> liaisonList;

		public LiaisonDetailAdapter(List<Map<String, String>> liaisonList) {
			this.liaisonList = liaisonList;
			inflater = (LayoutInflater) AtyLiaison.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return liaisonList.size();
		}

		@Override
		public Object getItem(int position) {
			return liaisonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView titleView = null;
			TextView valueView = null;
			// Row views are looked up once and cached in an ItemHolder tag for reuse when the row
			// is recycled.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pz_item_two_tv_horizontal,null);
				titleView = (TextView) convertView.findViewById(R.id.tv_name);
				valueView = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(new ItemHolder(titleView, valueView));

			} else {
				ItemHolder holder = (ItemHolder) convertView.getTag();
				titleView = holder.titleView;
				valueView = holder.valueView;
			}

			// Each entry is a map read through its "Title" and "Value" keys.
			titleView.setText(liaisonList.get(position).get("Title"));
			valueView.setText(liaisonList.get(position).get("Value"));
	
			return convertView;
		}

		public class ItemHolder {
			TextView titleView = null;
			TextView valueView = null;

			ItemHolder(TextView titleView, TextView valueView) {
				this.titleView = titleView;
				this.valueView = valueView;
			}
		}

	}

}
