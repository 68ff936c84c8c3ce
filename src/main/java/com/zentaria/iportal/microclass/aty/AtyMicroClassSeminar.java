/*
 * Shows the series list from a "Train-getSeriesList" request as a grid of image cells, each
 * captioned with "编码:" and the series code. The title comes from the "Name" intent extra. The
 * adapter shares the activity's list, so a reply refills that list and either creates the adapter
 * or notifies it. Tapping a cell opens AtyMicroClassSeminarSubitem with the series id and name.
 * The back button removes this screen from the app's activity list, and the close button passes
 * the micro-class package name to app.finishActivitiesByName.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.SeminarBean;
import com.zentaria.iportal.microclass.bean.SeminarItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  内训专题
 */
public class AtyMicroClassSeminar extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private ImageView img_close;
	private TextView title;
	
	private GridView my_grid_view_seminar;
	private SeminarAdapter adapter=null;
	/**
	 * The adapter holds this same list object, so it must be refilled in place with clear and
	 * addAll rather than replaced.
	 */
	private List<SeminarItemBean> list=new ArrayList<SeminarItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_seminar);
		app.addActivity(this);

		initView();
		initData();
	}

	private void initView() {
		// The title view is looked up through skin.support.R, not through the app's own R.
		title=(TextView)findViewById(skin.support.R.id.title);
		btn_back=(Button)findViewById(R.id.btn_back);
		img_close=(ImageView)findViewById(R.id.img_close);
		my_grid_view_seminar=(GridView)findViewById(R.id.my_grid_view_seminar);
		
		//从Intent中获取名称，赋值给标题
		title.setText(getIntent().getStringExtra("Name"));

		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}
	
	private void initData() {
		RestClient.builder()
				.params("Func", "Train-getSeriesList")
				.params("EmpNo", app.getUserId())
				.success(new StringCallback() {
					@Override
					public void onSuccess(String params) {
						SeminarBean bean= JSON.parseObject(AppUtil.getResultField(params), SeminarBean.class);
						if(TextUtils.equals(bean.getIsOk(), "1")){
							//如果list有值
							if(bean.getList()!=null&&bean.getList().size()>0){
								// The list is only refilled when the reply has items; an empty
								// reply keeps whatever the grid showed before.
								list.clear();
								list.addAll(bean.getList());
								//如果是第一次运行
								if(adapter==null){
									adapter=new SeminarAdapter(AtyMicroClassSeminar.this, list);
									my_grid_view_seminar.setAdapter(adapter);
								}else{
									adapter.notifyDataSetChanged();
								}
							}
						}else if (TextUtils.equals(bean.getIsOk(), "5")) {
							// isOk "5": confirming the dialog finishes every activity in the app's
							// list.
							com.zentaria.iportal.view.LogoutDialog dialog=new com.zentaria.iportal.view.LogoutDialog(AtyMicroClassSeminar.this, bean.getMsg());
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
						}else{
							ToastUtils.show(AtyMicroClassSeminar.this, bean.getMsg(),Toast.LENGTH_LONG);
						}
					}


				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						// Error and failure show the same server_error toast and leave the grid as
						// it was.
						ToastUtils.show(AtyMicroClassSeminar.this, R.string.server_error,Toast.LENGTH_LONG);
					}
				}).failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyMicroClassSeminar.this, R.string.server_error,Toast.LENGTH_LONG);
					}
				})
				.build().post();
	}
	
	/**
	 * 内训专题adapter
	 */
	protected class SeminarAdapter extends BaseAdapter {
		private List<SeminarItemBean> items;
		private LayoutInflater inflater;
		private Context context;
		
		public SeminarAdapter(Context context, List<SeminarItemBean> list) {
			this.context = context;
			// The adapter stores the caller's list reference, which is what lets
			// notifyDataSetChanged in initData pick up the refilled data.
			items = list;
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
			// Item ids are just grid positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup paramViewGroup) {
			RelativeLayout layout=null;
			TextView nameView=null;
			ImageView bgView=null;
			// A new cell is inflated only when there is no recycled view. A recycled view gets its
			// child views back from the ViewHolder in its tag instead of calling findViewById
			// again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_micro_class_seminar_item,null);
				layout=(RelativeLayout)convertView.findViewById(R.id.rl_01);
				nameView=(TextView)convertView.findViewById(R.id.tv_name);
				bgView=(ImageView)convertView.findViewById(R.id.img_bg);
				convertView.setTag(new ViewHolder(layout, nameView, bgView));
			} else {
				ViewHolder tag = (ViewHolder) convertView.getTag();
				layout=tag.layout;
				nameView=tag.nameView;
				bgView=tag.bgView;
			}
			SeminarItemBean bean=items.get(position);
			//显示图片
			Glide.with(context).load(bean.getSeriesImg()).into(bgView);
			nameView.setText("编码:"+bean.getSeriesCode());

			// A new listener is set on every bind, so a recycled cell opens the series it
			// currently shows.
			layout.setOnClickListener(new SeminarItemClickListener(bean, position, layout));
			return convertView;
		}
		
		class ViewHolder {
			RelativeLayout layout = null;
			TextView nameView = null;
			ImageView bgView=null;

			public ViewHolder(RelativeLayout l, TextView n,ImageView img) {
				layout = l;
				nameView = n;
				bgView=img;
			}
		}
		
		/**
		 * 内训专题，item监听
		 */
		protected class SeminarItemClickListener implements android.view.View.OnClickListener {
			/**
			 * onClick only uses bean; the stored position and layout are not read.
			 */
			private int position;
			private RelativeLayout layout;
			private SeminarItemBean bean;

			public SeminarItemClickListener(SeminarItemBean bean,int position, RelativeLayout layout) {
				this.position = position;
				this.layout = layout;
				this.bean=bean;
			}
			
			@Override
			public void onClick(View paramView) {
					//跳转至子列表
					Intent intent = new Intent(AtyMicroClassSeminar.this, AtyMicroClassSeminarSubitem.class);
					// The subitem screen receives the series id as SCH_ID and the series name as
					// TITLE.
					intent.putExtra("SCH_ID", bean.getId());
					intent.putExtra("TITLE", bean.getSeriesName());
					startActivity(intent);
			}
		}
	}
	
	//重写onBackPressed()方法
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// This runs after the superclass back handling and pairs with addActivity in onCreate;
		// btn_back reaches it through onClick.
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		switch (paramView.getId()) {
		case R.id.btn_back:
			onBackPressed();
		break;
		case R.id.img_close:
			// The close button passes the micro-class package name to app.finishActivitiesByName
			// instead of only going back.
			app.finishActivitiesByName("com.zentaria.iportal.microclass");
			break;
		}
	}

}
