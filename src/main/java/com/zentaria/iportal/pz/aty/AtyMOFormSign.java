/*
 * Shows the forms waiting for sign-off for one menu entry, grouped by form type, and opens a
 * form's detail screen when it is tapped. Each time the screen resumes, LoadSignListTask fetches
 * and parses the list on a worker thread. On the UI thread it then refills the activity's single
 * `list` in place. FormSignTypeAdapter wraps that same list object, so a notify is enough to
 * redraw it. Each type row holds a nested list whose FormDetailAdapter shows the form name and its
 * waiting count. A tap in that nested list starts AtyLiaison or AtyFormDetail and passes on the
 * login password, form ID and form name.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.FormSignTypeDetail;
import com.zentaria.iportal.pz.bean.FormSignTypeFormDetail;
import com.zentaria.iportal.pz.bean.WaitSignListResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AtyMOFormSign extends AtyBase implements OnClickListener{
	
	ListView lv_form_sign_title_list;
	/**
	 * Login password from the launching intent, passed on to every detail screen this activity
	 * opens.
	 */
	private String pwd;
	
	/**
	 * Stays null until the first "1" or "2" result reaches initData, so every notify before that
	 * must check for null.
	 */
	private FormSignTypeAdapter pAdapter = null;
	/**
	 * Shared with the adapter by reference, so it must be changed in place with clear and addAll,
	 * never reassigned.
	 */
	private List<FormSignTypeDetail> list = new ArrayList<FormSignTypeDetail>();
	
	private Button btn_back;
	private TextView title;
	LinearLayout ll_title_praise;
	
	/**
	 * Must be present in the "itemInfo" extra: initView reads its menu name and the load task
	 * reads its menu ID.
	 */
	private GridViewItemInfo info;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_form_sign_title_list);
		
		info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		pwd = getIntent().getStringExtra("LOGIN_PWD");
		
		initView();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// Loading here rather than in onCreate refreshes the counts whenever the user comes back
		// from a detail screen.
		new LoadSignListTask().execute();
	}


	private void initView()
	{
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title=(TextView) findViewById(skin.support.R.id.title);
		title.setText(info.getMenuName());
		
		lv_form_sign_title_list = (ListView) findViewById(R.id.lv_form_sign_title_list);
	}
	
	
	/**
	 * The first call attaches a new adapter over `list`; later calls only notify, because that
	 * adapter already sees the refilled list.
	 */
	private void initData()
	{
		if(pAdapter ==null){
			pAdapter = new FormSignTypeAdapter(this, list);
			lv_form_sign_title_list.setAdapter(pAdapter);
		} else {
			pAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}
	
	
	/**
	 * 加载待签核表单列表
	 */
	protected class LoadSignListTask extends AsyncTask<String, Void, WaitSignListResult>{

		@Override
		protected WaitSignListResult doInBackground(String... params) {
			
			// If the request or parsing throws, null is returned, so the server_error toast shows
			// then as well as when the parser itself returns null.
			WaitSignListResult result = null;
			
			try 
			{
				// The template's placeholders are filled in order with the encrypted device ID,
				// user ID and menu ID. Each is URL-encoded so that characters in the encrypted
				// text cannot break the query string.
				String getUrl = String.format(new ServiceUrls().workflowGwstdUrl, URLEncoder.encode(AppUtil.getEncryptedImei(AtyMOFormSign.this)),
						URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
						URLEncoder.encode(AppUtil.encrypt(info.getMenuID())));
				
				ResultParser parser = new ResultParser();
				result = parser.parseWaitSignTotal(getUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}

		
		@Override
		protected void onPostExecute(WaitSignListResult result) 
		{
			// Runs on the UI thread, so touching `list` and the adapter here is allowed.
			approvedResult(result);
		}

		
		protected void approvedResult(WaitSignListResult result)
		{
			if(result != null)
			{
				String returnCode = result.getIsOk();
				// Clearing before checking the code drops stale rows whatever comes back. The
				// immediate notify keeps the ListView from drawing rows of a list that just
				// shrank.
				list.clear();
				if (pAdapter != null) {
					pAdapter.notifyDataSetChanged();
				}
				
				if ( !TextUtils.isEmpty(returnCode))
				{
					// "0" shows the server message, "1" shows the rows, and "2" refreshes the
					// now-empty list and shows the message. An empty or other code only leaves the
					// list emptied on screen.
					if ("0".equals(returnCode)) {
						ToastUtils.showToast(AtyMOFormSign.this, result.getMsg());
					} 
					else if ("1".equals(returnCode))
					{
				        list.addAll(result.getList());
						initData();
					}
					else if ("2".equals(returnCode))
					{
						initData();
						ToastUtils.showToast(AtyMOFormSign.this, result.getMsg());
					}
				}
			} 
			else
			{
				// Reached only when the task produced no result at all.
				ToastUtils.showToast(AtyMOFormSign.this, getResources().getString(R.string.server_error));
			}
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btn_back:
				AtyMOFormSign.this.finish();
				break;
	
			default:
				break;
		}
	}
	
	
	protected class FormSignTypeAdapter extends BaseAdapter{
		private List<FormSignTypeDetail> types;
		private Context context;
		private LayoutInflater inflater;
		
		/**
		 * `types` is the activity's own `list`, so refills done by the load task show up here
		 * directly.
		 */
		public FormSignTypeAdapter(Context context,List<FormSignTypeDetail> types) {
			this.context = context;
			this.types = types;
			inflater = LayoutInflater.from(AtyMOFormSign.this);
		}

		public int getCount() {
			return types.size();
		}

		public Object getItem(int position){
			return types.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		
		/**
		 * Caches a recycled row's views so getView skips findViewById on reuse.
		 */
		class TypeHolder{
			TextView typeNameView = null;
			MyListView detailList = null;
			
			public TypeHolder(TextView typeNameView,MyListView detailList){
				this.typeNameView = typeNameView;
				this.detailList = detailList;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeHolder viewHolder;
			TextView typeNameView;
			MyListView detailListView;
			if(convertView==null)
			{
				convertView = inflater.inflate(R.layout.pz_aty_form_sign_list_item, null);
				typeNameView = (TextView) convertView.findViewById(R.id.tv_form_sign_type_name);
				detailListView = (MyListView) convertView.findViewById(R.id.lv_type_detail);
				viewHolder = new TypeHolder(typeNameView, detailListView);
				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (TypeHolder) convertView.getTag();
				typeNameView = viewHolder.typeNameView;
				detailListView = viewHolder.detailList;
			}
			
			final FormSignTypeDetail typeDetail = types.get(position);
			typeNameView.setText(typeDetail.getTyepName());
			// A recycled row may have shown another type, so a fresh adapter and listener are
			// bound on every call. The listener captures this row's typeDetail.
			detailListView.setAdapter(new FormDetailAdapter(typeDetail.getList()));
			detailListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// arg2 is the tapped position in the nested list, which indexes the same form
					// list that FormDetailAdapter renders.
					FormSignTypeFormDetail formDetail = typeDetail.getList().get(arg2);
					Intent intent = new Intent();
					
					// The first matching test wins. A form with model ID "1" opens AtyFormDetail
					// even if its name contains "联络单". A form with model ID "3" and that text in
					// its name opens AtyLiaison, and any other form opens AtyFormDetail.
					if (formDetail.getModelId().equals("1")) 
					{
						intent.putExtra("LOGIN_PWD", pwd);
						intent.setClass(context, AtyFormDetail.class);
					} 
					else if(formDetail.getFormName().contains("联络单"))
					{
						intent.putExtra("LOGIN_PWD", pwd);
						intent.setClass(context, AtyLiaison.class);
					}
					else
					{
						intent.putExtra("LOGIN_PWD", pwd);
						intent.setClass(context, AtyFormDetail.class);
					}
					
					// These extras are added whichever screen was chosen above.
					intent.putExtra("FORM_ID", formDetail.getFormId());
					intent.putExtra("title", formDetail.getFormName());
					
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		
		class FormDetailAdapter extends BaseAdapter{
			private List<FormSignTypeFormDetail> formDetails;
			private LayoutInflater inflater;
			public FormDetailAdapter(List<FormSignTypeFormDetail> formDetails) {
				this.formDetails = formDetails;
				// `context` is the activity, as passed into the outer adapter.
				inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			public int getCount() {
				return formDetails.size();
			}

			public Object getItem(int position) {
				return formDetails.get(position);
			}

			public long getItemId(int position) {
				return position;
			}
			
			

			public View getView(int position, View convertView, ViewGroup parent)
			{
				FormDetailHolder holder = null; 
				TextView nameView;
				TextView contentView;
				
			    if (convertView == null)
			    {
			    	convertView = inflater.inflate(R.layout.pz_item_two_tv_horizontal, null);
			    	nameView = (TextView) convertView.findViewById(R.id.tv_name);
			    	contentView = (TextView) convertView.findViewById(R.id.tv_content);
			    	holder = new FormDetailHolder(nameView,contentView);
			    	convertView.setTag(holder);
			    }
			    else 
			    {			    	
			    	holder = (FormDetailHolder) convertView.getTag();	
					nameView = holder.nameView;
				    contentView = holder.contentView;
			    }
			    
			    nameView.setText(formDetails.get(position).getFormName());
			    contentView.setText(formDetails.get(position).getWaitNum());
			    // Colours only the count column, so it stands apart from the form name.
			    contentView.setTextColor(getResources().getColor(R.color.light_blue));

				return convertView;
			}
			
			class FormDetailHolder{
				TextView nameView = null;
				TextView contentView = null;
				
				public FormDetailHolder(TextView nameView,TextView contentView){
					this.nameView = nameView;
					this.contentView = contentView;
				}
			}
		}
			
	}

}
