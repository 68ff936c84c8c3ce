/*
 * Builds a search screen with four groups of selectable tags and a keyword box, and hands the
 * chosen filters to AtyMicroClassSearchNewResult. On create it posts a "Train-getSearchCodition"
 * request. On success it fills four headings from the response's first list and fills the four
 * wrap layouts with tag views from list2 to list5, keeping each group's items in the matching
 * field. Tapping a tag selects it, clears the rest of its group and rebuilds that group's views.
 * In the first group, selecting also copies the tag text into the keyword box and opens the result
 * screen at once. The OK button collects the selected type code of each group and sends them with
 * the trimmed keyword.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.SearchNewBean;
import com.zentaria.iportal.microclass.bean.SearchNewItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyMicroClassSearchNew extends AtyBase implements View.OnClickListener {
	private Context context;

	private TextView tv_cancel;
	private Button btn_ok;
	private EditText et_key;
	private ImageView img_clear;
	private WarpLinearLayout ly_01,ly_02,ly_03,ly_04;
	private TextView tv_01,tv_02,tv_03,tv_04;
	
	/**
	 * str1 to str4 hold the type codes of the selected tags in groups 1 to 4, filled on OK and
	 * sent as extras of the same names; "" means nothing was selected.
	 */
	private String str1="",str2="",str3="",str4="";
	/**
	 * list2 to list5 back ly_01 to ly_04. Each bean's select flag is the selection state:
	 * getItemView reads it and SearchItemClickListener changes it, so these lists are the only
	 * record of what the user picked.
	 */
	private List<SearchNewItemBean> list2=new ArrayList<>();
	private List<SearchNewItemBean> list3=new ArrayList<>();
	private List<SearchNewItemBean> list4=new ArrayList<>();
	private List<SearchNewItemBean> list5=new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_search_new);
		// Registers with app so that removeActivity in onBackPressed and finishAllActivities from
		// the logout dialog can reach this screen.
		app.addActivity(this);
		context=this;

		// initView must run first, because the request callbacks write into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		btn_ok=(Button)findViewById(R.id.btn_ok);
		et_key=(EditText)findViewById(R.id.et_key);
		img_clear=(ImageView)findViewById(R.id.img_clear);
		tv_01=(TextView)findViewById(R.id.tv_01);
		tv_02=(TextView)findViewById(R.id.tv_02);
		tv_03=(TextView)findViewById(R.id.tv_03);
		tv_04=(TextView)findViewById(R.id.tv_04);
		ly_01=(WarpLinearLayout)findViewById(R.id.ly_01);
		ly_02=(WarpLinearLayout)findViewById(R.id.ly_02);
		ly_03=(WarpLinearLayout)findViewById(R.id.ly_03);
		ly_04=(WarpLinearLayout)findViewById(R.id.ly_04);
		
		img_clear.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}
	
	private void initData() {
		RestClient.builder()
				.params("Func", "Train-getSearchCodition")
				.params("EmpNo", app.getUserId())
				.success(new StringCallback() {
					@Override
					public void onSuccess(String params) {
						// The result field of the reply is parsed into SearchNewBean. isOk "1"
						// means success, "5" triggers the logout dialog, and any other value is
						// toasted.
						SearchNewBean bean= JSON.parseObject(AppUtil.getResultField(params), SearchNewBean.class);
						if(TextUtils.equals(bean.getIsOk(), "1")){
							if(bean.getList()!=null&&bean.getList().size()>0){
								// The first four entries of getList are the headings of groups 1
								// to 4, in order; an entry with an empty typeValue leaves the
								// layout's own heading text.
								if (!TextUtils.isEmpty(bean.getList().get(0).getTypeValue())){
									tv_01.setText(bean.getList().get(0).getTypeValue());
								}
								if (!TextUtils.isEmpty(bean.getList().get(1).getTypeValue())){
									tv_02.setText(bean.getList().get(1).getTypeValue());
								}
								if (!TextUtils.isEmpty(bean.getList().get(2).getTypeValue())){
									tv_03.setText(bean.getList().get(2).getTypeValue());
								}
								if (!TextUtils.isEmpty(bean.getList().get(3).getTypeValue())){
									tv_04.setText(bean.getList().get(3).getTypeValue());
								}
							}
							
							// The views are cleared before the check, but list2 is only replaced
							// when the reply has items. The same holds for the other three groups.
							ly_01.removeAllViews();
							if(bean.getList2()!=null&&bean.getList2().size()>0){
								list2.clear();
								list2.addAll(bean.getList2());
								for(int i=0;i<bean.getList2().size();i++){
									// The second argument is the 1-based group number and i is the
									// item's place in the group; the click listener uses both to
									// find the bean again in the right list.
									ly_01.addView(getItemView(bean.getList2().get(i),1,i));
								}
							}
							
							ly_02.removeAllViews();
							if(bean.getList3()!=null&&bean.getList3().size()>0){
								list3.clear();
								list3.addAll(bean.getList3());
								for(int i=0;i<bean.getList3().size();i++){
									ly_02.addView(getItemView(bean.getList3().get(i),2,i));
								}
							}
							
							ly_03.removeAllViews();
							if(bean.getList4()!=null&&bean.getList4().size()>0){
								list4.clear();
								list4.addAll(bean.getList4());
								for(int i=0;i<bean.getList4().size();i++){
									ly_03.addView(getItemView(bean.getList4().get(i),3,i));
								}
							}

							ly_04.removeAllViews();
							if(bean.getList5()!=null&&bean.getList5().size()>0){
								list5.clear();
								list5.addAll(bean.getList5());
								for(int i=0;i<bean.getList5().size();i++){
									ly_04.addView(getItemView(bean.getList5().get(i),4,i));
								}
							}
						}else if (TextUtils.equals(bean.getIsOk(), "5")) {
							// isOk "5": confirming the dialog finishes every activity in the app's
							// list, and cancelling only closes the dialog.
							com.zentaria.iportal.view.LogoutDialog dialog=new com.zentaria.iportal.view.LogoutDialog(AtyMicroClassSearchNew.this, bean.getMsg());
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
							ToastUtils.show(AtyMicroClassSearchNew.this, bean.getMsg(),Toast.LENGTH_LONG);
						}
					}


				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						// Error and failure both end in the same server_error toast and leave the
						// tag groups empty.
						ToastUtils.show(AtyMicroClassSearchNew.this, R.string.server_error,Toast.LENGTH_LONG);
					}
				}).failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyMicroClassSearchNew.this, R.string.server_error,Toast.LENGTH_LONG);
					}
				})
				.build().post();
	}
	
	/**
	 * Inflates one tag view per bean and styles it from the bean's select flag at creation time. A
	 * change of selection therefore needs new views, which is why the click handler rebuilds the
	 * whole group.
	 */
	private View getItemView(SearchNewItemBean bean,int position,int index) {
		LayoutInflater inflater=getLayoutInflater();
		View view=inflater.inflate(R.layout.aty_micro_class_search_new_item, null);
		LayoutParams params= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
		// The tag width is a third of the first entry of the app's index list, minus 48. For
		// example, an entry of 1080 gives 1080/3 - 48 = 312 pixels.
		int width=App.getInstance().getIndexList().get(0)/3-48;
		LayoutParams params2= new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		tv_name.setLayoutParams(params2);
		tv_name.setText(bean.getTypeValue());

		// Selected tags get the "yes" background and micro_purple text; all others get the "no"
		// background and black text.
		if(bean.isSelect()){
			tv_name.setBackgroundResource(R.drawable.aty_search_text_bg_yes);
			tv_name.setTextColor(getResources().getColor(R.color.micro_purple));
		}else{
			tv_name.setBackgroundResource(R.drawable.aty_search_text_bg_no);
			tv_name.setTextColor(getResources().getColor(R.color.black));
		}

		view.setOnClickListener(new SearchItemClickListener(bean, position, index));
		return view;
	}
	
	//重写onBackPressed()方法
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// This runs after the superclass back handling and pairs with addActivity in onCreate.
		// tv_cancel routes through this method, so it also unregisters the screen.
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		switch (paramView.getId()) {
		case R.id.btn_ok:
			//选出list2中选中的
			str1="";
			if(list2!=null&&list2.size()>0){
				for(int i=0;i<list2.size();i++){
					if(list2.get(i).isSelect()){
						str1=list2.get(i).getTypeCode();
					}
				}
			}
			//选出list3中选中的
			if(list3!=null&&list3.size()>0){
				// Each unselected item resets str2 to "" until the first selected one sets its
				// code and breaks. For example, with list3 item 2 selected, items 0 and 1 write ""
				// and item 2 writes its code.
				for(int i=0;i<list3.size();i++){
					if(list3.get(i).isSelect()){
						str2=list3.get(i).getTypeCode();	break;
					}else{
						str2="";
					}
				}
			}
			//选出list4中选中的
			if(list4!=null&&list4.size()>0){
				for(int i=0;i<list4.size();i++){
					if(list4.get(i).isSelect()){
						str3=list4.get(i).getTypeCode();	break;
					}else{
						str3="";
					}
				}
			}
			//选出list5中选中的
			if(list5!=null&&list5.size()>0){
				for(int i=0;i<list5.size();i++){
					if(list5.get(i).isSelect()){
						str4=list5.get(i).getTypeCode();	break;
					}else{
						str4="";
					}
				}
			}
			//转向下一个activity
			Intent intent=new Intent(this,AtyMicroClassSearchNewResult.class);
			// The keyword is trimmed. All four code extras are always put, as "" for groups with
			// nothing selected.
			intent.putExtra("text",et_key.getText().toString().trim());
			intent.putExtra("str1", str1);
			intent.putExtra("str2", str2);
			intent.putExtra("str3", str3);
			intent.putExtra("str4", str4);
			startActivity(intent);
			break;
		case R.id.img_clear:
			et_key.setText("");
			break;
		case R.id.tv_cancel:
			onBackPressed();
			break;
		}
	}
	
	/**
	 * 各分类Item的点击事件
	 */
	protected class SearchItemClickListener implements android.view.View.OnClickListener {
		/**
		 * position is the 1-based group number (1 to 4 for ly_01 to ly_04) and index is the tag's
		 * place within that group's list.
		 */
		private SearchNewItemBean bean;
		private int position;
		private int index;

		public SearchItemClickListener(SearchNewItemBean bean,int position,int index) {
			this.bean = bean;
			this.position = position;
			this.index=index;
		}
		
		@Override
		public void onClick(View paramView) {
			//隐藏软键盘
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(et_key.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			// In each group, tapping a selected tag deselects it; tapping another tag selects it
			// and deselects every other tag in the group. This makes the selection within a group
			// single-choice.
			switch (position) {
			case 1:
				for(int i=0;i<list2.size();i++){
					if(i==index){
						if(list2.get(index).isSelect()){
							list2.get(index).setSelect(false);
							// Deselecting a first-group tag also empties the keyword box, which
							// selecting had filled.
							et_key.setText("");
						}else{
							list2.get(index).setSelect(true);
							et_key.setText(list2.get(index).getTypeValue());
							et_key.setSelection(list2.get(index).getTypeValue().length());
							
							//转向下一个activity
							Intent intent=new Intent(AtyMicroClassSearchNew.this,AtyMicroClassSearchNewResult.class);
							// From a first-group tap, the tag text is sent only as the keyword,
							// and all four code extras are empty strings, whatever the other
							// groups hold.
							intent.putExtra("text",et_key.getText().toString().trim());
							intent.putExtra("str1", "");
							intent.putExtra("str2", "");
							intent.putExtra("str3", "");
							intent.putExtra("str4", "");
							startActivity(intent);
						}
					}else{
						list2.get(i).setSelect(false);
					}
				}
				// The group is rebuilt because getItemView fixes the styling at creation; each new
				// view gets a fresh listener for the same bean and index.
				ly_01.removeAllViews();
				for(int i=0;i<list2.size();i++){
					ly_01.addView(getItemView(list2.get(i), position,i));
				}
				break;
			// Groups 2 to 4 only toggle selection and do not navigate; their choice is read when
			// OK is pressed.
			case 2:
				for(int i=0;i<list3.size();i++){
					if(i==index){
						if(list3.get(index).isSelect()){
							list3.get(index).setSelect(false);
						}else{
							list3.get(index).setSelect(true);
						}
					}else{
						list3.get(i).setSelect(false);
					}
				}
				ly_02.removeAllViews();
				for(int i=0;i<list3.size();i++){
					ly_02.addView(getItemView(list3.get(i), position,i));
				}
				break;
			case 3:
				for(int i=0;i<list4.size();i++){
					if(i==index){
						if(list4.get(index).isSelect()){
							list4.get(index).setSelect(false);
						}else{
							list4.get(index).setSelect(true);
						}
					}else{
						list4.get(i).setSelect(false);
					}
				}
				ly_03.removeAllViews();
				for(int i=0;i<list4.size();i++){
					ly_03.addView(getItemView(list4.get(i), position,i));
				}
				break;
			case 4 :
			for(int i=0;i<list5.size();i++){
				if(i==index){
					if(list5.get(index).isSelect()){
						list5.get(index).setSelect(false);
					}else{
						list5.get(index).setSelect(true);
					}
				}else{
					list5.get(i).setSelect(false);
				}
			}
				ly_04.removeAllViews();
				for(int i=0;i<list5.size();i++){
					ly_04.addView(getItemView(list5.get(i), position,i));
				}
				break;
			}
		}
	}
}
