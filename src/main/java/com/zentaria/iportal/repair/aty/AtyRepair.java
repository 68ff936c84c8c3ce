/*
 * An Android screen for filing a repair request. It fetches the form options from the server,
 * shows them as selectable type and item chips plus three cascading location pickers, lets the
 * user attach a photo, then checks the input and posts it back. The type list (`listType`), the
 * items of the selected type (`listDetail`) and the location defaults (`listBase`) are shared
 * state: click listeners change the beans' selection flags and ids, and the submit handler reads
 * them back. `initView` must run before `initData`, because the request reads `type`, which
 * `initView` may override, and its callback writes into the views. Each location dialog sets
 * `currentTaskId` first, so that `dispatcherChoiceItem` knows which level was picked.
 */
package com.zentaria.iportal.repair.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.Repair;
import com.zentaria.iportal.repair.bean.RepairBase;
import com.zentaria.iportal.repair.bean.RepairBaseData;
import com.zentaria.iportal.repair.bean.RepairType;
import com.zentaria.iportal.repair.bean.RepairTypeDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtyRepair extends AtyBase implements OnClickListener{
	//调出拍照和相册之后拍照或选取的照片存放路径。
	private String MARRIAGE_PATH = null;
	private String cachePath = AppContants.AppDirs.CACHE_DIR;
	/* Bitmap的临时文件夹  */
	private String MARRIAGE_PATH_S = cachePath + TEMPTAG + "repair_s.jpg";
	/**
	 * Subfolder placed between the cache directory and the photo file names.
	 */
	public static final String TEMPTAG = "TempBrand/";

	private ImageView img_photo;

	private TextView title;
	private TextView tv_name_suspend;

	private String type;
	private String typeName;
	/**
	 * PUBLIC_PARAM split into at most 12 parts, so any extra commas stay inside params[11]. The
	 * indexes read here are 1 type, 2 title, 3 type id, 4 item sid, 5 to 10 the default ids and
	 * names of the three location levels, and 11 the position text.
	 */
	private String[] params;
	private String param = "";
	/**
	 * Replaced by the parsed response only when isOk is "1". Before that it is an empty bean, so
	 * submit code first checks listBase to make sure a load has succeeded.
	 */
	private Repair repair = new Repair();

	private List<RepairType> listType     	= new ArrayList<RepairType>();
	/**
	 * Holds references to the beans of the selected type's own list, so selection flags set here
	 * stay on those beans after the type changes.
	 */
	private List<RepairTypeDetail> listDetail = new ArrayList<RepairTypeDetail>();

	private TextView tv_place;//场地
	private TextView tv_place_name;//场地名
	private TextView tv_factory;//厂区
	private TextView tv_factory_name;//厂区名
	private TextView tv_floor;//楼层
	private TextView tv_floor_name;//楼层名
	private TextView tv_position;//位置描述文本框

	private LinearLayout ly_01;//显示问题类型。
	private WarpLinearLayout ly_02;//问题类型。
	private WarpLinearLayout ly_03 ;//报修项目。

	private Button btn_back;//返回
	private Button btn_submit;//提交保修单。

	private EditText edt_question;//输入问题描述文本框。
	private EditText edt_phone;//输入电话号码文本框。
	private EditText edt_position_name;//位置描述输入。

	private RelativeLayout ly_floor;//选择楼层。
	private RelativeLayout ly_factory;//选择厂区。
	private RelativeLayout ly_place;//选择场地。

	private LinearLayout ly_parent;
	private LinearLayout ly_type;
	private LinearLayout ly_item;

	private ImageView img_type;
	private ImageView img_item;

	private TextView tv_type;
	private TextView tv_item;

	/**
	 * A snapshot taken on each submit tap, checked by checkData, sent by submitData and cleared
	 * when a submit response arrives.
	 */
	private String typeId, itemId, firstId, secondId, thirdId, locationDec, errorDec, phone;

	private ProgressDialog progressDialog;

	/**
	 * Picker whose dialog is open, and the value dispatcherChoiceItem switches on. The starting 0
	 * matches no case.
	 */
	private int currentTaskId = 0;
	public final int req_maintype11 = 11;//调取场地所需ID表示。
	public final int req_maintype12 = 12;//调取厂区所需ID表示。
	public final int req_maintype13 = 13;//调取楼层所需ID表示。

	/**
	 * Server list2, read by index: 0 place, 1 factory, 2 floor, 3 position text. Each entry holds
	 * a title plus a default id and name.
	 */
	private List<RepairBase> listBase = new ArrayList<RepairBase>();
	/**
	 * Every location node from list3. The three lists below are filtered from it by typeValue and
	 * parentId.
	 */
	private List<RepairBaseData> listBaseData = new ArrayList<RepairBaseData>();
	/**
	 * Nodes with typeValue "1". They are what the place picker offers.
	 */
	private List<RepairBaseData> listFactory = new ArrayList<RepairBaseData>();
	/**
	 * typeValue "2" nodes whose parent is the current place. They fill the factory picker.
	 */
	private List<RepairBaseData> listBuild = new ArrayList<RepairBaseData>();
	/**
	 * typeValue "3" nodes whose parent is the current factory. They fill the floor picker.
	 */
	private List<RepairBaseData> listFloor = new ArrayList<RepairBaseData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_repair);
		app=App.getInstance();
		app.addActivity(this);
		// Without keyUrl, the type and title come from the intent extras. Otherwise they come from
		// keyUrl's content and instance id.
		if(keyUrl == null) {
			type = getIntent().getStringExtra("TYPE");
			typeName = getIntent().getStringExtra("NAME");
		}else {
			type = keyUrl.getContent();
			typeName = keyUrl.getInstanceId();
		}
		param = getIntent().getStringExtra("PUBLIC_PARAM");
		if(param!=null){
			params = param.split(",", 12);
		}
		// Must precede initData: initView can replace `type` with params[1] before the request
		// sends it, and the response callback fills these views.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView)this.findViewById(skin.support.R.id.title);
		tv_place = (TextView)findViewById(R.id.tv_place);
		tv_place_name = (TextView)findViewById(R.id.tv_place_name);
		tv_factory	= (TextView)findViewById(R.id.tv_factory);
		tv_factory_name = (TextView)findViewById(R.id.tv_factory_name);
		tv_floor = (TextView)findViewById(R.id.tv_floor);
		tv_floor_name = (TextView)findViewById(R.id.tv_floor_name);
		tv_position = (TextView)findViewById(R.id.tv_position);
		ly_01 = (LinearLayout)findViewById(R.id.ly_01);
		ly_02 = (WarpLinearLayout)findViewById(R.id.ly_02);
		ly_03 = (WarpLinearLayout)findViewById(R.id.ly_03);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		edt_question = (EditText)findViewById(R.id.edt_question);
		edt_phone = (EditText)findViewById(R.id.edt_phone);
		edt_position_name = (EditText)findViewById(R.id.edt_position_name);
		img_photo = (ImageView)findViewById(R.id.img_photo);//图片按钮。
		ly_parent = (LinearLayout)findViewById(R.id.ly_parent);
		ly_floor = (RelativeLayout)findViewById(R.id.ly_floor);
		ly_factory = (RelativeLayout)findViewById(R.id.ly_factory);
		ly_place = (RelativeLayout)findViewById(R.id.ly_place);

		ly_type = (LinearLayout)findViewById(R.id.ly_type);
		ly_item = (LinearLayout)findViewById(R.id.ly_item);
		img_type = (ImageView)findViewById(R.id.img_type);
		img_item = (ImageView)findViewById(R.id.img_item);
		tv_type = (TextView)findViewById(R.id.tv_type);
		tv_item = (TextView)findViewById(R.id.tv_item);
		tv_name_suspend = (TextView)findViewById(R.id.tv_name_suspend);
		tv_name_suspend.setVisibility(View.VISIBLE);
		tv_name_suspend.setText("报修记录");
		// With PUBLIC_PARAM present, its fields take priority over the intent or keyUrl values for
		// both type and title.
		if(param != null){
			type = params[1];
			title.setText(params[2]);;
		}else{
			title.setText(typeName);
		}
		
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		img_photo.setOnClickListener(this);//点击进去拍照或选取照片。
		ly_factory.setOnClickListener(this);
		ly_floor.setOnClickListener(this);
		ly_place.setOnClickListener(this);
		ly_type.setOnClickListener(this);
		ly_item.setOnClickListener(this);
		tv_name_suspend.setOnClickListener(this);
		// Tag 1 means collapsed, showing the first 14 chips. Tag 2 means expanded. Both toggles
		// and DetailClickListener read these tags.
		ly_type.setTag(1);
		ly_item.setTag(1);
	}

	/** 初始化数据。 */
	private void initData() {
		// Not cancelable, so the form cannot be used until one of the three callbacks dismisses
		// the dialog.
		progressDialog = new ProgressDialog(AtyRepair.this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在请求……");
		progressDialog.setCancelable(false);
		progressDialog.show();
		RestClient.builder()
				.addParam("Func", "Repair-GetRequestRepairInfo")
				.addParam("EmpNo", app.getUserId())
				.addParam("Type", type)
				.setCallback(new StringCallback() {
					@Override
					public void onSuccess(String s) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Repair repair = JSON.parseObject(AppUtil.getResultField(s), Repair.class);
						// isOk "1" fills the form, "5" asks the user to log out, and any other
						// value just shows the server message.
						if (TextUtils.equals(repair.getIsOk(), "1")){
							AtyRepair.this.repair = repair;
							// showType "0" hides the type row entirely and offers the items of the
							// first type only.
							if (TextUtils.equals(AtyRepair.this.repair.getShowType(), "0")){
								ly_01.setVisibility(View.GONE);
								ly_02.setVisibility(View.GONE);
								if (AtyRepair.this.repair.getList() != null && AtyRepair.this.repair.getList().size() > 0) {
									listType.clear();
									listType.addAll(repair.getList());
									listDetail.clear();
									listDetail.addAll(listType.get(0).getList());

									ly_type.setVisibility(View.GONE);

									// More than 14 items shows the collapsed "more" toggle, and
									// only the first 14 chips are added. For example, 20 items
									// give 14 chips plus the toggle.
									if (listDetail.size() > 14) {
										ly_item.setVisibility(View.VISIBLE);
										tv_item.setText("更多项目");
										img_item.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
									}else{
										ly_item.setVisibility(View.GONE);
									}
									for (int i = 0; i < listDetail.size(); i++){
										// Preselects the item whose sid equals params[4], even if
										// that item sits beyond the first 14 chips.
										if (param != null){
											if (TextUtils.equals(listDetail.get(i).getSid(), params[4])) {
												listDetail.get(i).setSelect(true);
											}
										}
										if (i < 14){
											ly_03.addView(getDetailView(listDetail.get(i), i));
										}
									}
								}
							}else{
								ly_01.setVisibility(View.VISIBLE);
								ly_02.setVisibility(View.VISIBLE);

								if (repair.getList() != null && repair.getList().size() > 0) {
									listType.clear();
									listType.addAll(repair.getList());
									if (listType.size() > 14) {
										ly_type.setVisibility(View.VISIBLE);
										tv_type.setText("更多项目");
										img_type.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
									}else{
										ly_type.setVisibility(View.GONE);
									}
									for (int i = 0; i < listType.size(); i++){
										// With PUBLIC_PARAM, the type whose id equals params[3] is
										// selected and its items loaded. If none matches,
										// listDetail stays empty and no item chips appear. Without
										// PUBLIC_PARAM, the first type is selected.
										if (param != null){
											if (TextUtils.equals(listType.get(i).getId(), params[3])) {
												listType.get(i).setSelect(true);
												listDetail.clear();
												listDetail.addAll(listType.get(i).getList());
											}
										} else {
											if (i == 0) {
												listType.get(0).setSelect(true);
												listDetail.clear();
												listDetail.addAll(listType.get(0).getList());
											}
										}
										if (i < 14){
											ly_02.addView(getTypeView(listType.get(i), i));
										}
									}
									if (listDetail.size() > 14) {
										ly_item.setVisibility(View.VISIBLE);
										tv_item.setText("更多项目");
										img_item.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
									}else{
										ly_item.setVisibility(View.GONE);
									}
									for (int i = 0; i < listDetail.size(); i++){
										if (param != null){
											if (TextUtils.equals(listDetail.get(i).getSid(), params[4])) {
												listDetail.get(i).setSelect(true);
											}
										}
										if (i < 14){
											ly_03.addView(getDetailView(listDetail.get(i), i));
										}
									}
								}
							}
							// list2 must have at least four entries, because indexes 0 to 3 are
							// read below. This is the only place listBase is filled, which is what
							// the submit guard relies on.
							listBase.addAll(AtyRepair.this.repair.getList2());
							// The defaults passed in override the server's. The position entry has
							// no id, only a name.
							if (param != null){
								listBase.get(0).setDefId(params[5]);
								listBase.get(0).setDefName(params[6]);
								listBase.get(1).setDefId(params[7]);
								listBase.get(1).setDefName(params[8]);
								listBase.get(2).setDefId(params[9]);
								listBase.get(2).setDefName(params[10]);

								listBase.get(3).setDefName(params[11]);
							}
							tv_place.setText(listBase.get(0).getTitle());
							tv_place_name.setText(listBase.get(0).getDefName());
							tv_factory.setText(listBase.get(1).getTitle());
							tv_factory_name.setText(listBase.get(1).getDefName());
							tv_floor.setText(listBase.get(2).getTitle());
							tv_floor_name.setText(listBase.get(2).getDefName());
							edt_position_name.setText(listBase.get(3).getDefName());
							edt_phone.setText(AtyRepair.this.repair.getDefPhone());
							// Buckets the nodes by level. Buildings are kept only under the
							// default place, and floors only under the default factory. Each node
							// needs a non-null typeValue, and types 2 and 3 need a non-null
							// parentId.
							listBaseData = repair.getList3();
							if (listBaseData != null && listBaseData.size() > 0){
								for (int i = 0; i < listBaseData.size(); i++){
									if (listBaseData.get(i).getTypeValue().equals("1")){
										listFactory.add(listBaseData.get(i));
									}
									if (listBaseData.get(i).getTypeValue().equals("2")){
										if (listBaseData.get(i).getParentId().equals(listBase.get(0).getDefId())){
											listBuild.add(listBaseData.get(i));
										}
									}
									if (listBaseData.get(i).getTypeValue().equals("3")){
										if (listBaseData.get(i).getParentId().equals(listBase.get(1).getDefId())){
											listFloor.add(listBaseData.get(i));
										}
									}
								}
							}
						} else if (TextUtils.equals(repair.getIsOk(), "5")) {
							// Confirming closes every activity the app tracks. Cancelling leaves
							// this screen open.
							LogoutDialog logoutDialog = new LogoutDialog(AtyRepair.this, repair.getMsg());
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
						}else{
							ToastUtils.show(AtyRepair.this,repair.getMsg(),Toast.LENGTH_LONG);
						}
					}
				})
				.setErrorCallback(new ErrorCallback() {
					// A server error and a network failure both end the same way: the dialog is
					// dismissed and the generic server-error toast is shown.
					@Override
					public void onError(int code, String errMsg) {
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						ToastUtils.show(AtyRepair.this,R.string.server_error,Toast.LENGTH_LONG);
					}
				})
				.setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						ToastUtils.show(AtyRepair.this,R.string.server_error,Toast.LENGTH_LONG);
					}
				})
				.builder()
				.post();
	}

	/**
	 * Builds one type chip: orange with white text when selected, gray with black otherwise. The
	 * index `i` must be the bean's position in listType, because TypeClickListener matches on it.
	 */
	private View getTypeView(RepairType bean, int i){
		View view = getLayoutInflater().inflate(R.layout.aty_repair_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(bean.getType());
		if (bean.isSelect()){
			tv_name.setBackgroundResource(R.drawable.repair_orange_solid_big);
			tv_name.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		}else{
			tv_name.setBackgroundResource(R.drawable.repair_gray_solid_big);
			tv_name.setTextColor(getResources().getColor(R.color.black));
		}
		view.setOnClickListener(new TypeClickListener(bean, i));
		return view;
	}

	/**
	 * Same as getTypeView but for an item of listDetail. Here the index must match the item's
	 * position in listDetail.
	 */
	private View getDetailView(RepairTypeDetail bean, int i){
		View view = getLayoutInflater().inflate(R.layout.aty_repair_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(bean.getItem());
		if (bean.isSelect()){
			tv_name.setBackgroundResource(R.drawable.repair_orange_solid_big);
			tv_name.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		}else{
			tv_name.setBackgroundResource(R.drawable.repair_gray_solid_big);
			tv_name.setTextColor(getResources().getColor(R.color.black));
		}
		view.setOnClickListener(new DetailClickListener(bean, i));
		return view;
	}

	/**
	 * 从底部弹出PopWindow
	 * 调用相机和相册两个方法的popWindow
	 */

	private void showPopViewFromBottom(String photoPATH) {
		// Copied into a final local so the anonymous listener below can capture it.
		final String photoPATH_TEMP = photoPATH;
		TakePhotoPopWindow menuWindow=new TakePhotoPopWindow(this);

		//显示窗口
		menuWindow.showAtLocation(
				this.findViewById(R.id.ly_parent), //要显示的位置，一个布局对象
				Gravity.BOTTOM, //设置对齐方式
				0, //X轴偏移
				0); //Y轴偏移
		menuWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
			@Override
			public void onTakePicture() {
				// From Android M on, capture and pick each wait for PermissionHelper, using
				// request codes 4 and 7. The camera writes to the given path, while picking needs
				// no path.
				if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.M){
					PermissionHelper.requestPermission(AtyRepair.this, 4, new PermissionHelper.PermissionCallback() {
						@Override
						public void onPermissionGranted(int reqCode) {
							ImagePicker.getInstance().startCapture(AtyRepair.this, photoPATH_TEMP,false);
						}
					});
				} else {
					ImagePicker.getInstance().startCapture(AtyRepair.this, photoPATH_TEMP,false);
				}
			}
			@Override
			public void onPickPicture() {
				if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.M){
					PermissionHelper.requestPermission(AtyRepair.this, 7, new PermissionHelper.PermissionCallback() {
						@Override
						public void onPermissionGranted(int reqCode) {
							ImagePicker.getInstance().startPick(AtyRepair.this,false);
						}
					});
				} else {
					ImagePicker.getInstance().startPick(AtyRepair.this,false);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave both photo paths untouched.
		if(resultCode != RESULT_OK){return;}
		// Gives the scaled copy a new name made of 14 timestamp digits plus "repair_s.jpg". It
		// runs before the switch, so any successful result renames it.
		MARRIAGE_PATH_S = cachePath + TEMPTAG + DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyyMMddHHmmss") + "repair_s.jpg";
		switch (requestCode) {
			// Reads the image straight from MARRIAGE_PATH, the file the capture was told to write.
			case 40:
				ImagePicker.getInstance().loadImage(img_photo,new File(MARRIAGE_PATH));
				ImagePicker.getInstance().saveScaledAsync(new File(MARRIAGE_PATH),new File(MARRIAGE_PATH_S));
				break;
			// Asks ImagePicker to resolve the returned image and makes its path the new
			// MARRIAGE_PATH before loading and scaling it.
			case 41:
				ImagePicker.getInstance().handleResult(AtyRepair.this, data);
				MARRIAGE_PATH = ImagePicker.getInstance().getImagePath(AtyRepair.this);
				ImagePicker.getInstance().loadImage(img_photo,new File(MARRIAGE_PATH));
				ImagePicker.getInstance().saveScaledAsync(new File(MARRIAGE_PATH),new File(MARRIAGE_PATH_S));
				break;
		}
	}

	/**
	 * 展示列表Dialog
	 * @param object
	 */
	private void showDialog(Object object) {
		// The caller must set currentTaskId before calling this, since the chosen item is routed
		// only through dispatcherChoiceItem.
		List list=(List) object;
		LeaveSimpleDialog dialog=new LeaveSimpleDialog(AtyRepair.this, list);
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
	 * 选择后的数据
	 * @param obj
	 */
	protected void dispatcherChoiceItem(Object obj) {
		// Place and factory choices cascade down: a changed value resets the levels below to their
		// first child, or clears them if there is none. A floor choice only records itself.
		switch (currentTaskId) {
			case req_maintype11://以下三个：场地，厂区，楼层的选取。
				if (obj instanceof RepairBaseData) {
					RepairBaseData bean = (RepairBaseData) obj;
					// Refreshes the factory and floor labels from the stored defaults whether or
					// not the place changed.
					tv_place_name.setText(bean.getText());
					tv_factory_name.setText(listBase.get(1).getDefName());
					tv_floor_name.setText(listBase.get(2).getDefName());
					// Picking the same place again skips the cascade and keeps the chosen factory
					// and floor.
					if (!bean.getId().equals(listBase.get(0).getDefId())){
						listBase.get(0).setDefId(bean.getId());
						listBase.get(0).setDefName(bean.getText());
						listBuild.clear();
						// For example, choosing place P2 whose buildings are B3 and B4 makes B3
						// the factory. The floors are then the nodes whose parent is B3.
						for (int i = 0; i < listBaseData.size(); i++){
							if (listBaseData.get(i).getTypeValue().equals("2")){
								if (listBaseData.get(i).getParentId().equals(listBase.get(0).getDefId())){
									listBuild.add(listBaseData.get(i));
								}
							}
						}
						if (!CollectionUtils.isEmpty(listBuild)){
							listBase.get(1).setDefName(listBuild.get(0).getText());
							listBase.get(1).setDefId(listBuild.get(0).getId());
							tv_factory_name.setText(listBuild.get(0).getText());
						}else{
							listBase.get(1).setDefName("");
							listBase.get(1).setDefId("");
							tv_factory_name.setText("");
						}
						listFloor.clear();
						for (int i = 0; i < listBaseData.size(); i++){
							if (listBaseData.get(i).getTypeValue().equals("3")){
								if (listBaseData.get(i).getParentId().equals(listBase.get(1).getDefId())){
									listFloor.add(listBaseData.get(i));
								}
							}
						}
						if (!CollectionUtils.isEmpty(listFloor)){
							listBase.get(2).setDefName(listFloor.get(0).getText());
							listBase.get(2).setDefId(listFloor.get(0).getId());
							tv_floor_name.setText(listFloor.get(0).getText());
						}else{
							listBase.get(2).setDefName("");
							listBase.get(2).setDefId("");
							tv_floor_name.setText("");
						}
					}
				}
				break;

			case req_maintype12:
				if (obj instanceof RepairBaseData) {
					RepairBaseData bean = (RepairBaseData) obj;
					tv_factory_name.setText(bean.getText());
					tv_floor_name.setText(listBase.get(2).getDefName());
					// Same rule one level lower: a new factory reloads listFloor and defaults the
					// floor to its first entry, or clears it.
					if (!bean.getId().equals(listBase.get(1).getDefId())){
						listBase.get(1).setDefName(bean.getText());
						listBase.get(1).setDefId(bean.getId());
						listFloor.clear();
						for (int i = 0; i < listBaseData.size(); i++){
							if (listBaseData.get(i).getTypeValue().equals("3")){
								if (listBaseData.get(i).getParentId().equals(listBase.get(1).getDefId())){
									listFloor.add(listBaseData.get(i));
								}
							}
						}
						if (!CollectionUtils.isEmpty(listFloor)){
							listBase.get(2).setDefName(listFloor.get(0).getText());
							listBase.get(2).setDefId(listFloor.get(0).getId());
							tv_floor_name.setText(listFloor.get(0).getText());
						}else{
							listBase.get(2).setDefName("");
							listBase.get(2).setDefId("");
							tv_floor_name.setText("");
						}
					}
				}
				break;

			case req_maintype13:
				if (obj instanceof RepairBaseData) {
					RepairBaseData bean = (RepairBaseData) obj;
					// The floor is the last level, so nothing below it needs resetting.
					tv_floor_name.setText(bean.getText());
					listBase.get(2).setDefName(bean.getText());
					listBase.get(2).setDefId(bean.getId());
				}
				break;

		}
	}

	/**
	 * 确认提交
	 */
	private void checkData(){
		// A type is required only when the type row is shown, that is when showType is not "0".
		if (!repair.getShowType().equals("0")){
			if (TextUtils.isEmpty(typeId)){
				ToastUtils.show(this, "请选择报修类别!", Toast.LENGTH_LONG);
				return;
			}
		}
		// Checks run in order and stop at the first failure. Location fields and the photo are not
		// checked.
		if (TextUtils.isEmpty(itemId)){
			ToastUtils.show(this, "请选择报修项目!", Toast.LENGTH_LONG);
			return;
		}else if (TextUtils.isEmpty(errorDec)){
			ToastUtils.show(this, "请填写故障描述!", Toast.LENGTH_LONG);
			return;
		}else if (errorDec.length() > 50){
			ToastUtils.show(this, "故障描述不能大于50字!", Toast.LENGTH_LONG);
			return;
		}else if (TextUtils.isEmpty(phone)){
			ToastUtils.show(this, "请填写报修电话!", Toast.LENGTH_LONG);
			return;
		}
		submitData();
	}

	/**
	 * 提交参数调到后台
	 */
	private void submitData(){
		// A fresh dialog replaces the one from loading, which its own callback has already
		// dismissed.
		progressDialog = new ProgressDialog(AtyRepair.this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在提交……");
		progressDialog.setCancelable(false);
		progressDialog.show();
		RestClient.builder().addParam("Func", "Repair-SubmitRequestRepairInfo")
				.addParam("EmpNo", app.getUserId())
				.addParam("Type", type)
				.addParam("TypeId", typeId)
				.addParam("ItemId", itemId)
				.addParam("FirstId", firstId)
				.addParam("SecondId", secondId)
				.addParam("ThirdId", thirdId)
				.addParam("LocationDec", locationDec)
				.addParam("ErrorDec", errorDec)
				.addParam("Phone", phone)
				.addBitmap(BitmapFactory.decodeFile(MARRIAGE_PATH_S))
				.setCallback(new StringCallback() {
					@Override
					public void onSuccess(String s) {
						// Clearing is harmless even when the submit is rejected, because every
						// submit tap reads the fields again from the form.
						typeId = "";
						itemId = "";
						firstId = "";
						secondId = "";
						thirdId = "";
						locationDec = "";
						errorDec = "";
						phone = "";
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Repair repair = JSON.parseObject(AppUtil.getResultField(s), Repair.class);
						// On success the screen closes through onBackPressed, which also removes
						// it from the app's activity list.
						if (TextUtils.equals(repair.getIsOk(), "1")) {
							ToastUtils.show(AtyRepair.this, repair.getMsg(), Toast.LENGTH_LONG);
							onBackPressed();
						}else if (TextUtils.equals(repair.getIsOk(), "5")) {
							LogoutDialog logoutDialog = new LogoutDialog(AtyRepair.this, repair.getMsg());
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
						}else{
							ToastUtils.show(AtyRepair.this, repair.getMsg(), Toast.LENGTH_LONG);
						}
					}
				})
				.setErrorCallback(new ErrorCallback() {
					@Override
					public void onError(int code, String errMsg) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ToastUtils.show(AtyRepair.this, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ToastUtils.show(AtyRepair.this, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.builder()
				.post();
	}

	/**返回。*/
	@Override
	public void onBackPressed() {
		// Pairs with app.addActivity in onCreate.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.btn_back:
				onBackPressed();
				break;

			case R.id.tv_name_suspend:
				startActivity(new Intent(this, AtyMyRepair.class));
				break;

			case R.id.btn_submit:
				// Empty only until a load succeeds. This stops submit before the placeholder
				// Repair's showType is read.
				if (listBase.isEmpty()) {
					ToastUtils.show(this, R.string.server_error, Toast.LENGTH_LONG);
					break;
				}
				// Reset so that deselecting every item leaves itemId empty and checkData rejects
				// it. The first selected bean wins.
				itemId = "";
				if (repair.getShowType().equals("0")) {
					typeId = "";
					for (int i = 0; i < listDetail.size(); i++) {
						if (listDetail.get(i).isSelect()) {
							itemId = listDetail.get(i).getSid();
							break;
						}
					}
				} else {
					for (int i = 0; i < listType.size(); i++) {
						if (listType.get(i).isSelect()) {
							typeId = listType.get(i).getId();
							break;
						}
					}
					for (int i = 0; i < listDetail.size(); i++) {
						if (listDetail.get(i).isSelect()) {
							itemId = listDetail.get(i).getSid();
							break;
						}
					}
				}
				// The location ids come from listBase, which the dialogs keep up to date, not from
				// the label text.
				firstId = listBase.get(0).getDefId();
				secondId = listBase.get(1).getDefId();
				thirdId = listBase.get(2).getDefId();
				locationDec = edt_position_name.getText().toString().trim();
				errorDec = edt_question.getText().toString().trim();
				phone = edt_phone.getText().toString().trim();
				checkData();
				break;

			case R.id.img_photo:
				// Every tap resets the capture target to the fixed file, dropping any earlier
				// picked path.
				MARRIAGE_PATH = cachePath + TEMPTAG + "repair.jpg";
				showPopViewFromBottom(MARRIAGE_PATH);
				break;

			// The place picker offers the top-level nodes, which are kept in listFactory.
			case R.id.ly_place:
				currentTaskId = req_maintype11;
				showDialog(listFactory);
				break;

			case R.id.ly_factory:
				// The factory picker is blocked while the place label is empty, because listBuild
				// depends on the place.
				if (tv_place_name.getText().toString().equals("")) {
					ToastUtils.show(this, "请先选择" + listBase.get(0).getTitle() + "!", Toast.LENGTH_SHORT);
					return;
				}
				currentTaskId = req_maintype12;
				showDialog(listBuild);
				break;

			case R.id.ly_floor:
				// The floor picker likewise needs a factory label first, since listFloor depends
				// on the factory.
				if (tv_factory_name.getText().toString().equals("")) {
					ToastUtils.show(this, "请先选择" + listBase.get(1).getTitle() + "!", Toast.LENGTH_SHORT);
					return;
				}
				currentTaskId = req_maintype13;
				showDialog(listFloor);
				break;

			case R.id.ly_type:
				// Tag 1 expands to all types and tag 2 collapses back to 14. Chips are rebuilt
				// from listType each time, so selection flags carry over.
				if (ly_type.getTag().equals(1)) {
					ly_type.setTag(2);
					tv_type.setText("收起");
					ly_02.removeAllViews();
					img_type.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_ups));
					for (int j = 0; j < listType.size(); j++) {
						ly_02.addView(getTypeView(listType.get(j), j));
					}
				}else{
					ly_type.setTag(1);
					ly_02.removeAllViews();
					tv_type.setText("更多项目");
					img_type.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
					for (int j = 0; j < listType.size(); j++) {
						if (j < 14) {
							ly_02.addView(getTypeView(listType.get(j), j));
						}
					}
				}
				break;

			case R.id.ly_item:
				// Same toggle for items, rebuilt from listDetail.
				if (ly_item.getTag().equals(1)){
					ly_item.setTag(2);
					ly_03.removeAllViews();
					tv_item.setText("收起");
					img_item.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_ups));
					for (int j = 0; j < listDetail.size(); j++) {
						ly_03.addView(getDetailView(listDetail.get(j), j));
					}
				}else{
					ly_item.setTag(1);
					ly_03.removeAllViews();
					tv_item.setText("更多项目");
					img_item.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
					for (int j = 0; j < listDetail.size(); j++) {
						if (j < 14){
							ly_03.addView(getDetailView(listDetail.get(j), j));
						}
					}
				}
				break;
		}
	}

	/**
	 * Selects the tapped type and clears the flag on every other type. Tapping the type that is
	 * already selected does nothing, so exactly one type stays selected once one is chosen. Its
	 * items replace listDetail, the item toggle goes back to collapsed with the first 14 chips
	 * shown, and the type row is then rebuilt with every type.
	 */
	protected class TypeClickListener implements OnClickListener{
		private RepairType repairType;
		private int position;

		public TypeClickListener(RepairType repairType, int position){
			this.repairType = repairType;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			if (!repairType.isSelect()) {
				for (int i = 0; i < listType.size(); i++) {
					if (position == i) {
						listType.get(i).setSelect(true);
						// Items picked under the previous type keep their flags in that type's
						// list. Submit reads only listDetail, so only the current type's item
						// counts.
						listDetail.clear();
						listDetail.addAll(listType.get(i).getList());
						ly_03.removeAllViews();

						if (listDetail.size() > 14) {
							ly_item.setVisibility(View.VISIBLE);
							ly_item.setTag(1);
							tv_item.setText("更多项目");
							img_item.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
						}else{
							ly_item.setVisibility(View.GONE);
						}
						for (int j = 0; j < listDetail.size(); j++){
							if (j < 14){
								ly_03.addView(getDetailView(listDetail.get(j), j));
							}
						}
					}else{
						listType.get(i).setSelect(false);
					}
				}
				ly_02.removeAllViews();
				for (int i = 0; i < listType.size(); i++){
					ly_02.addView(getTypeView(listType.get(i), i));
				}
			}
		}
	}

	/**
	 * Toggles the tapped item and clears every other, so at most one item is selected and tapping
	 * it again leaves none. The chips are then rebuilt: the first 14 while the toggle is visible
	 * and collapsed, otherwise all of them.
	 */
	protected class DetailClickListener implements OnClickListener{
		private RepairTypeDetail detail;
		private int position;

		public DetailClickListener(RepairTypeDetail detail, int position){
			this.detail = detail;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			for (int i = 0; i < listDetail.size(); i++){
				if (i == position){
					if (listDetail.get(i).isSelect()){
						listDetail.get(i).setSelect(false);
					}else{
						listDetail.get(i).setSelect(true);
					}
				}else{
					listDetail.get(i).setSelect(false);
				}
			}
			ly_03.removeAllViews();
			for(int i = 0; i < listDetail.size(); i++){
				if (ly_item.getVisibility() == View.VISIBLE){
					if (ly_item.getTag().equals(1)) {
						if (i < 14) {
							ly_03.addView(getDetailView(listDetail.get(i), i));
						}
					}else{
						ly_03.addView(getDetailView(listDetail.get(i), i));
					}
				}else{
					ly_03.addView(getDetailView(listDetail.get(i), i));
				}
			}
		}
	}
}
