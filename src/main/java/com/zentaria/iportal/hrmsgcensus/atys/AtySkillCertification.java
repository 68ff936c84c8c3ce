/*
 * Shows the signed-in employee's speciality entries in an editable list and submits them back. On
 * create it fetches the records through RestClient with Func HrmEmp-GetSpecialityInfo. On success,
 * setDataToView attaches SkillAdapter, which renders a header with the employee's name, number and
 * photo, one row per entry, and a footer with add and submit controls. Tapping a row field opens
 * AtyHRMSelect and stores the row's adapter position in positionFlag, so onActivityResult can
 * write the chosen text and id back into that entry. Rows are added or deleted in memory, and
 * submit flattens the list with getValue and posts it as HrmEmp-SubmitData.
 */
package com.zentaria.iportal.hrmsgcensus.atys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyHRMSelect;
import com.zentaria.iportal.bean.HrmEmpGetSpecialityInfo;
import com.zentaria.iportal.bean.HrmEmpSubmitData;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

/**
 * 技能专长模块
 */
public class AtySkillCertification extends AtyBase {
	private String userType;
	private TextView title;
	private RecyclerView rl_skill_certification;
	private String empNo;
	private String empName;
	/**
	 * Request code used for every AtyHRMSelect launch. The three values below are result codes
	 * that onActivityResult uses to tell which field was chosen.
	 */
	public static final int HRM_SELECT=1;
	public static final int HRM_SELECT_SKILL_TYPE=18;
	public static final int HRM_SELECT_SKILL_DESCN=19;
	public static final int HRM_SELECT_SKILL_NAME=20;
	/**
	 * Record holding the editable list. It is assigned by the fetch, changed in place by add,
	 * delete and selection results, and read by getValue when submitting.
	 */
	private HrmEmpGetSpecialityInfo hrmEmpGetSpecialityInfo;
	private HrmEmpSubmitData hrmEmpSubmitData;
	/**
	 * Created in setDataToView after a successful fetch. Click and result handlers call its notify
	 * methods.
	 */
	private SkillAdapter adapter;
	/**
	 * Adapter position of the row whose picker was last opened. The list index is positionFlag-1
	 * because position 0 is the header, so the row at position 2 edits list entry 1.
	 */
	private int positionFlag=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_skill_certification);
		// Registers this activity with the application object; onBackPressed removes it again.
		app = App.getInstance();
		app.addActivity(this);
		// initView runs before createData so that empNo and empName are set before the header row
		// is bound.
		initView();
		createData();
	}


	/**
	 * 初始化控件
	 */
	private void initView() {
		// The title view id comes from the skin library's resources, not the app's own R.
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("技能专长");
		rl_skill_certification= (RecyclerView) findViewById(R.id.rl_skill_certification);
		userType = AppPrefs.userType(this);
		empNo = App.getInstance().getUserId();
		empName=App.getInstance().getUserName();
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	/**
	 *请求获取技能认证数据
	 */
	private void createData() {
		showDialog();
		// Request params: the employee number and the Func name that selects the fetch operation
		// on the server.
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("EmpNo", App.getInstance().getUserId());
		params.put("Func", "HrmEmp-GetSpecialityInfo");
		RestClient.builder().params(params).success(new StringCallback() {
			@Override
			public void onSuccess(String result) {
				hideDialog();
				// AppUtil.getResultField extracts the payload before fastjson parses it. A null
				// result leads to the generic server error toast below.
				hrmEmpGetSpecialityInfo = JSON.parseObject(AppUtil.getResultField(result), HrmEmpGetSpecialityInfo.class);
				if (hrmEmpGetSpecialityInfo != null) {
					// The server signals success with IsOK equal to "1"; any other value shows the
					// server's Msg instead.
					if ("1".equals(hrmEmpGetSpecialityInfo.getIsOK())) {
						setDataToView();
					} else {
						ToastUtils.show(mContext, "" + hrmEmpGetSpecialityInfo.getMsg());
					}
				} else {
					ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
				}
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				hideDialog();
				ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				hideDialog();
				ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
			}
		}).build().execute();
	}


	/***
	 * 设置数据
	 */
	private void setDataToView(){
		// The adapter is attached only here, so the list stays empty until a fetch succeeds.
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		rl_skill_certification.setLayoutManager(manager);
		adapter=new SkillAdapter();
		rl_skill_certification.setAdapter(adapter);
	}

	/**
	 * Adapter with one header and one footer around the entries. Adapter position p maps to list
	 * index p - headerCount. With three entries the count is 5: position 0 is the header, 1 to 3
	 * are entries 0 to 2, and 4 is the footer.
	 */
	class SkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		/**
		 * 头部和底部数量
		 */
		private int headerCount = 1;
		/**
		 * Both counts stay at 1; getItemViewType and getItemCount rely on them.
		 */
		private int footerCount = 1;

		/*** 条目类型**/
		private static final int TYPE_HEADER = 0;
		/**
		 * View type ids returned by getItemViewType and matched in onCreateViewHolder.
		 */
		private static final int TYPE_ITEM = 1;
		private static final int TYPE_FOOTER = 2;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Stays null only for an unknown view type, and getItemViewType returns just the three
			// handled types.
			RecyclerView.ViewHolder holder=null;

			if (viewType == TYPE_HEADER) { // header 条目页面
				View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_header, parent, false);
				holder= new HeaderHolder(headerView);
			} else if (viewType == TYPE_ITEM) { // content 条目页面
				View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_certification, parent, false);
				holder= new ItemHolder(contentView);
			} else if (viewType == TYPE_FOOTER) { // footer 条目页面
				View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_footer, parent, false);
				holder= new FooterHolder(footerView);
			}
			return  holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
			if (holder instanceof HeaderHolder){
				((HeaderHolder) holder).tvHeaderTitle.setText("技能专长信息");
				((HeaderHolder) holder).tvName.setText(empName!=null?empName:"");
				((HeaderHolder) holder).tvEmpNo.setText(empNo!=null?empNo:"");
				// ResultParser derives the header photo URL from the employee number, and Glide
				// loads it into ivHead asynchronously.
				String path = new ResultParser().downloadFactoryImagePath(empNo);
				Glide.with(AtySkillCertification.this).load(path).into(((HeaderHolder) holder).ivHead);
			}

			else if (holder instanceof ItemHolder){
				((ItemHolder) holder).tvSpecialityType.setText(""+hrmEmpGetSpecialityInfo.getList().get(position-headerCount).getSpecialityType());
				((ItemHolder) holder).tvSpecialityRemark.setText(""+ hrmEmpGetSpecialityInfo.getList().get(position-headerCount).getSpecialityRemark());
				((ItemHolder) holder).tvSpecialityDesc.setText(""+hrmEmpGetSpecialityInfo.getList().get(position-headerCount).getSpecialityDesc());
				((ItemHolder) holder).tv01.setText("特长"+position);
				// The last entry shows the short bottom divider and hides the full one; every
				// other entry does the opposite. Both views are set in each branch because
				// recycled holders keep their earlier visibility. The label above uses the adapter
				// position, so the first entry reads 特长1.
				if (position-headerCount==hrmEmpGetSpecialityInfo.getList().size()-1) {
					((ItemHolder) holder).viewLineBottom.setVisibility(View.GONE);
					((ItemHolder) holder).viewLineLittleBottom.setVisibility(View.VISIBLE);
				}else {
					((ItemHolder) holder).viewLineBottom.setVisibility(View.VISIBLE);
					((ItemHolder) holder).viewLineLittleBottom.setVisibility(View.GONE);
				}

				//设置监听事件
				((ItemHolder) holder).llSpecialityType.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each listener captures the position from bind time and records it before
						// opening the picker, so the result is written to this row.
						positionFlag=position;
						Intent it = new Intent(AtySkillCertification.this, AtyHRMSelect.class);
						// TYPEID and TITLE differ for each field ("1" type, "00" name, "002"
						// description), and Value passes the row's current id for that field.
						it.putExtra("TYPEID", "1");
						it.putExtra("Value", hrmEmpGetSpecialityInfo.getList().get(position-headerCount).getSpecialityTypeId());
						it.putExtra("TITLE", "特长类别");
						startActivityForResult(it, HRM_SELECT);
					}
				});
				((ItemHolder) holder).llSpecialityRemark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positionFlag=position;
						// A type must be chosen before a name, because the type id is sent as
						// ParentId.
						if(TextUtils.isEmpty( hrmEmpGetSpecialityInfo.getList().get(position-headerCount).getSpecialityType())){
							ToastUtils.show(AtySkillCertification.this, "请先选择特长类别!");
						}else{
							Intent it = new Intent(AtySkillCertification.this, AtyHRMSelect.class);
							it.putExtra("TYPEID", "00");
							it.putExtra("Value", hrmEmpGetSpecialityInfo.getList().get(position-headerCount).getSpecialityRemarkId());
							it.putExtra("ParentId", hrmEmpGetSpecialityInfo.getList().get(position-headerCount).getSpecialityTypeId());
							it.putExtra("TITLE", "特长名称");
							startActivityForResult(it, HRM_SELECT);
						}
					}
				});

				((ItemHolder) holder).llSpecialityDesc.setOnClickListener((new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positionFlag=position;
						Intent it = new Intent(AtySkillCertification.this, AtyHRMSelect.class);
						it.putExtra("TYPEID", "002");
						it.putExtra("Value", hrmEmpGetSpecialityInfo.getList().get(position-headerCount).getSpecialityDescId());
						it.putExtra("TITLE", "特长描述");
						startActivityForResult(it, HRM_SELECT);
					}
				}));
				((ItemHolder) holder).img01.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(AtySkillCertification.this);
						builder.setTitle("提示");
						builder.setMessage("确认要删除吗？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Removes the entry at position - 1, then redraws every row,
								// because the positions of all later rows shift.
								hrmEmpGetSpecialityInfo.getList().remove(position - 1);
								adapter.notifyDataSetChanged();
							}
						});
						builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.show();
					}
				});
			}else if(holder instanceof FooterHolder){
				((FooterHolder) holder).tvAddType.setText("添加技能专长");
				((FooterHolder) holder).lyAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Appends a blank ListBean. notifyDataSetChanged makes the new row appear
						// just above the footer.
						hrmEmpGetSpecialityInfo.getList().add(new HrmEmpGetSpecialityInfo.ListBean());
						adapter.notifyDataSetChanged();
					}
				});

				((FooterHolder) holder).btnGo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Submits the whole in-memory list as it stands.
						subMitData();
					}
				});
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Positions below headerCount are the header, and the final position is the footer.
			// Everything in between is an entry.
			if (headerCount != 0 && headerCount > position){
				return TYPE_HEADER;
			}else if (footerCount != 0 && position >= (getItemCount() - 1)){
				return TYPE_FOOTER;
			}
			return TYPE_ITEM;
		}

		@Override
		public int getItemCount() {
			// Requires the fetched list to be non-null. An empty list still gives a count of 2,
			// for the header and footer.
			return hrmEmpGetSpecialityInfo.getList().size()+headerCount+footerCount;
		}

		/**
		 * Caches the header views, looked up once per inflated view.
		 */
		class HeaderHolder extends RecyclerView.ViewHolder{
			private TextView tvHeaderTitle;
			private TextView tvName;
			private TextView tvEmpNo;
			private  ImageView ivHead;

			public HeaderHolder(View itemView) {
				super(itemView);
				tvHeaderTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
				tvName= (TextView) itemView.findViewById(R.id.tv_name);
				tvEmpNo= (TextView) itemView.findViewById(R.id.tv_emp_no);
				ivHead= (ImageView) itemView.findViewById(R.id.iv_head);
			}
		}

		/**
		 * Holds the add-row area and the submit button.
		 */
		class FooterHolder extends RecyclerView.ViewHolder {

			private TextView tvAddType;
			private LinearLayout lyAdd;
			private Button btnGo;

			public FooterHolder(View footerView) {
				super(footerView);
				btnGo = (Button) footerView.findViewById(R.id.btn_go);
				lyAdd= (LinearLayout) footerView.findViewById(R.id.ly_add);
				tvAddType= (TextView) footerView.findViewById(R.id.tv_add_type);
			}
		}


		/**
		 * Caches one entry row's labels, its tappable field areas, its delete icon and its two
		 * divider variants.
		 */
		class ItemHolder extends RecyclerView.ViewHolder {

			private ImageView img01;
			private TextView tv01;
			private TextView tvSpecialityType;
			private TextView tvSpecialityRemark;
			private TextView tvSpecialityDesc;
			private View viewLineLittleBottom;
			private View viewLineBottom;
			private LinearLayout llSpecialityType;
			private LinearLayout llSpecialityDesc;
			private LinearLayout llSpecialityRemark;

			public ItemHolder(View itemView) {
				super(itemView);
				img01 = (ImageView) itemView.findViewById(R.id.img_01);
				tv01= (TextView) itemView.findViewById(R.id.tv_01);
				viewLineLittleBottom = itemView.findViewById(R.id.view_line_little_bottom);
				viewLineBottom = itemView.findViewById(R.id.view_line_bottom);
				llSpecialityDesc= (LinearLayout) itemView.findViewById(R.id.ll_speciality_desc);
				llSpecialityRemark = (LinearLayout) itemView.findViewById(R.id.ll_speciality_remark);
				llSpecialityType = (LinearLayout) itemView.findViewById(R.id.ll_speciality_type);
				tvSpecialityType= (TextView) itemView.findViewById(R.id.tv_speciality_type);
				tvSpecialityRemark = (TextView) itemView.findViewById(R.id.tv_speciality_remark);
				tvSpecialityDesc= (TextView) itemView.findViewById(R.id.tv_speciality_desc);
			}
		}
	}


	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener, in initView.
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters from the application object after the default back handling.
		app.removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only HRM_SELECT requests are handled. Result codes other than the three skill codes are
		// ignored, and data is read only inside those branches.
		switch (requestCode) {
			case HRM_SELECT:
				switch (resultCode) {
					case HRM_SELECT_SKILL_TYPE:
						HrmSelectItemBean bean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
						hrmEmpGetSpecialityInfo.getList().get(positionFlag-1).setSpecialityType(bean.getText());
						hrmEmpGetSpecialityInfo.getList().get(positionFlag-1).setSpecialityTypeId(bean.getValue());
						// A type choice also overwrites the row's name text and id from the bean's
						// TypeValue and ParentValue, so both are replaced together with the type.
						hrmEmpGetSpecialityInfo.getList().get(positionFlag-1).setSpecialityRemark(bean.getTypeValue());
						hrmEmpGetSpecialityInfo.getList().get(positionFlag-1).setSpecialityRemarkId(bean.getParentValue());
						// Rebinds only the edited row, using its adapter position rather than its
						// list index.
						adapter.notifyItemChanged(positionFlag);
						break;
					case HRM_SELECT_SKILL_DESCN:
						HrmSelectItemBean bean2 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
						hrmEmpGetSpecialityInfo.getList().get(positionFlag-1).setSpecialityDesc(bean2.getText());
						hrmEmpGetSpecialityInfo.getList().get(positionFlag-1).setSpecialityDescId(bean2.getValue());
						adapter.notifyItemChanged(positionFlag);
						break;
					case HRM_SELECT_SKILL_NAME:
						HrmSelectItemBean bean3 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
						hrmEmpGetSpecialityInfo.getList().get(positionFlag-1).setSpecialityRemark(bean3.getText());
						hrmEmpGetSpecialityInfo.getList().get(positionFlag-1).setSpecialityRemarkId(bean3.getValue());
						adapter.notifyItemChanged(positionFlag);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/*拼接技能专长数据流*/
	private String getValue() {
		// Returns an empty string when there is no record or no entries to send.
		String result = "";
		if (hrmEmpGetSpecialityInfo == null || hrmEmpGetSpecialityInfo.getList() == null || hrmEmpGetSpecialityInfo.getList().size() == 0) {
			return result;
		}
		for (int i = 0; i < (hrmEmpGetSpecialityInfo.getList().size()); i++) {
			// Each entry becomes an object with id, specialityTypeId, specialityDescId and
			// specialityRemarkId. Objects are joined by semicolons, with none after the last, so
			// two entries give {...};{...}. Values are concatenated as they are, so a null id is
			// written as the text null.
			if (i == (hrmEmpGetSpecialityInfo.getList().size() - 1)) {
				result += "{" + "\"id\":\"" + hrmEmpGetSpecialityInfo.getList().get(i).getId() + "\"" + ","
						+ "\"specialityTypeId\":\"" + hrmEmpGetSpecialityInfo.getList().get(i).getSpecialityTypeId() + "\"" + ","
						+"\"specialityDescId\":\"" + hrmEmpGetSpecialityInfo.getList().get(i).getSpecialityDescId() + "\"" + ","
						+ "\"specialityRemarkId\":\"" + hrmEmpGetSpecialityInfo.getList().get(i).getSpecialityRemarkId() + "\"}";
			} else {
				result += "{" + "\"id\":\"" + hrmEmpGetSpecialityInfo.getList().get(i).getId() + "\"" + ","
						+ "\"specialityTypeId\":\"" + hrmEmpGetSpecialityInfo.getList().get(i).getSpecialityTypeId() + "\"" + ","
						+"\"specialityDescId\":\"" + hrmEmpGetSpecialityInfo.getList().get(i).getSpecialityDescId() + "\"" + ","
						+ "\"specialityRemarkId\":\"" + hrmEmpGetSpecialityInfo.getList().get(i).getSpecialityRemarkId() + "\"};";
			}
		}
		return result;
	}

	/**
	 * 提交修改数据
	 */
	private void subMitData() {
		showDialog();
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("EmpNo", App.getInstance().getUserId());
		// Data carries the flattened list from getValue, and DataType names the record set being
		// replaced.
		params.put("Data",getValue());
		params.put("DataType","speciality");
		params.put("Func", "HrmEmp-SubmitData");
		RestClient.builder().params(params).success(new StringCallback() {
			@Override
			public void onSuccess(String result) {
				hideDialog();
				// The response is parsed the same way as the fetch; a null parse shows the generic
				// error.
				hrmEmpSubmitData = JSON.parseObject(AppUtil.getResultField(result), HrmEmpSubmitData.class);
				if (hrmEmpSubmitData != null) {
					// When IsOK is "1" the screen closes with finish. Otherwise it stays open, so
					// the user's edits are kept.
					if ("1".equals(hrmEmpSubmitData.getIsOK())) {
						ToastUtils.show(mContext,"提交成功");
						finish();
					} else {
						ToastUtils.show(mContext, "" + hrmEmpSubmitData.getMsg());
					}
				} else {
					ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
				}
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				hideDialog();
				ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				hideDialog();
				ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
			}
		}).build().execute();
	}

	/**
	 * Single progress dialog shared by the fetch and the submit. It is null whenever none is
	 * showing.
	 */
	private ProgressDialog pDialog;

	private void showDialog() {
		// The null check stops a second dialog from stacking if a request starts while one is
		// visible.
		if (pDialog == null) {
			pDialog = new ProgressDialog(AtySkillCertification.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
			// Clears the reference however the dialog is dismissed, so the next showDialog creates
			// a fresh one.
			pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					pDialog = null;
				}
			});
		}
	}

	private void hideDialog() {
		if (pDialog != null) {
			// Dismisses only a visible dialog and clears the reference; the dismiss listener also
			// sets it to null.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog = null;
			}
		}

	}
}
