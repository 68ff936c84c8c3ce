/*
 * Renders a form for maintaining subsidy proof data whose visible fields depend on the applyType
 * extra, then hands the entered values to BaoxiaoHospitalPicUpActivity for the upload step.
 * onCreate shows the rows for the current type, and for type 63531 it also loads the birth-count
 * list from the server. Date pickers and bottom-sheet lists write into the text views and into the
 * shared fields date1, date2, selectId and passMarry, which onViewClicked validates on submit. For
 * 63531 the submit first posts the birth data through getPeioutMessage and navigates only on
 * success; other types navigate at once. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and a CloseEvent carrying "guanbi" closes the page.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.BaseCommonAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.BirthNumMessage;
import com.zentaria.iportal.bean.oneRun.BaobeiHuiHuBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.BottomDialogFragment;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.evvavio.utlis.TipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 补贴证明信息维护
 */
public class BaoxiaoDataWeihuActivity extends AtyBase {

   @BindView(R.id.tv_work_num)
   TextView tvWorkNum;
   @BindView(R.id.tv_work_name)
   TextView tvWorkName;
   @BindView(R.id.checkbox_marry)
   AppCompatCheckBox checkboxMarry;
   @BindView(R.id.tv_marry_date)
   TextView tvMarryDate;
   @BindView(R.id.tv_yuchan_date)
   TextView tvYuchanDate;
   @BindView(R.id.tv_shengyu_card)
   TextView tvShengyuCard;
   @BindView(R.id.tv_shengyu_num)
   TextView tvShengyuNum;
   @BindView(R.id.tv_babybirth_date)
   TextView tvBabybirthDate;
   @BindView(R.id.tv_leavestart_date)
   TextView tvLeavestartDate;
   @BindView(R.id.tv_leaveend_date)
   TextView tvLeaveendDate;
   @BindView(R.id.btn_back)
   Button btnBack;
   @BindView(skin.support.R.id.title)
   TextView title;
   @BindView(R.id.btn_to_change)
   Button btnToChange;
   @BindView(R.id.rl_bg_title)
   RelativeLayout rlBgTitle;
   @BindView(R.id.lin_peiou_EmpNo)
   LinearLayout linPeiouEmpNo;

   @BindView(R.id.tv_peiou_EmpNo)
   EditText tvPeiouEmpNo;
   @BindView(R.id.tv_peiou_name)
   EditText tvPeiouName;
   @BindView(R.id.lin_shengyu_card)
   LinearLayout linShengyuCard;
   @BindView(R.id.lin_leaveend_date)
   LinearLayout linLeaveendDate;
   @BindView(R.id.lin_leavestart_date)
   LinearLayout linLeavestartDate;
   @BindView(R.id.lin_ismarry)
   LinearLayout linIsMarry;
   @BindView(R.id.lin_marry_date)
   LinearLayout linMarryDate;
   @BindView(R.id.lin_yuchan_date)
   LinearLayout linYuchanDate;
   @BindView(R.id.lin_shengyu_num)
   LinearLayout linShengyuNum;
   @BindView(R.id.lin_babybirth_date)
   LinearLayout linBabybirthDate;
   @BindView(R.id.ll_move_card)
   LinearLayout llMoveCard;
   /**
    * Loading dialog created in onViewClicked just before the 63531 save request; every callback of
    * getPeioutMessage dismisses it.
    */
   private Dialog mWeiboDialog; // loading
   /**
    * One picker per date field: datePickerDialog fills the baby birth date, 1 the marriage date, 2
    * the due date, 3 the leave start and 4 the leave end.
    */
   private DatePickerDialog datePickerDialog, datePickerDialog1, datePickerDialog2, datePickerDialog3,
         datePickerDialog4; // 时间控件
   private BaoxiaoDataWeihuActivity.BirthNumAdapter selectedAdapter; // 生育次数
   private BaoxiaoDataWeihuActivity.MarryOptionAdapter selectMarryAdapter; // 生育证件
   /**
    * Read by the two adapters' bindView to draw the selected row in the theme colour and the
    * others in the subtitle colour.
    */
   private int selectedProductPos = 0,
         selectMarryPos = 0; // 生育次数/生育证件的选中位置
   /**
    * The same list instance is handed to BirthNumAdapter, so getPregnancyCtList's addAll plus
    * notifyDataSetChanged is enough to refresh the bottom sheet.
    */
   private List<BirthNumMessage.ListBean> mlist = new ArrayList<>();
   private List<String> mMarryList = new ArrayList<>();
   /**
    * selectId is sent as PregnancyCt and stays empty unless the birth-count list loads or the user
    * picks an entry. date1 and date2 change meaning by type: for 63531 they are the marriage date
    * and due date, for 63532/63533 date1 is the baby birth date, and for 63536 they are the leave
    * start and end.
    */
   private String selectId = "", date1 = "", date2 = "";
   /**
    * Starts at the first certificate option, so unless the user picks "无证件" the save request sends
    * PassMarry as "1".
    */
   private String passMarry = "有效证件";
   private String applyType;
   private String applyTypeName;
   private String ReId;
   private String EmpNo;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_baoxiao_data_weihu);
      ButterKnife.bind(this);
      EventBus.getDefault().register(this);
      datePickerDialog3 = new DatePickerDialog(this);
      datePickerDialog = new DatePickerDialog(this);
      datePickerDialog1 = new DatePickerDialog(this);
      datePickerDialog2 = new DatePickerDialog(this);
      datePickerDialog4 = new DatePickerDialog(this);
      // applyType drives every branch in this class. ReId is only forwarded to the save request in
      // getPeioutMessage.
      applyType = getIntent().getStringExtra("applyType");
      applyTypeName = getIntent().getStringExtra("applyTypeName");
      ReId = getIntent().getStringExtra("ReId");
      EmpNo = App.getInstance().getUserId();
      tvWorkNum.setText("工号:" + EmpNo);
      tvWorkName.setText("姓名:" + App.getInstance().getUserName());
      title.setText(applyTypeName);
      // Only this branch creates the two adapters and fills their lists, and it is also the only
      // branch that shows the birth-count row.
      if("63531".equals(applyType)) {
         checkboxMarry.setVisibility(View.VISIBLE);
         linMarryDate.setVisibility(View.VISIBLE);
         linYuchanDate.setVisibility(View.VISIBLE);
         linShengyuNum.setVisibility(View.VISIBLE);
         selectedAdapter = new BaoxiaoDataWeihuActivity.BirthNumAdapter(mContext, R.layout.item_bottom_dialog,
               mlist); // 生育次数
         // getPeioutMessage maps these exact strings to flags: "有效证件" becomes "1" and "无证件"
         // becomes "0". Renaming an entry here breaks that mapping.
         mMarryList.add("有效证件");
         mMarryList.add("无证件");
         selectMarryAdapter = new BaoxiaoDataWeihuActivity.MarryOptionAdapter(mContext, R.layout.item_bottom_dialog,
               mMarryList);// 生育证件
         getPregnancyCtList(); // 生育次数
      }else if ("63534".equals(applyType) || "63535".equals(applyType)) {
         // 无需显示额外的日期

      } else if ("63532".equals(applyType) || "63533".equals(applyType)) {
         linBabybirthDate.setVisibility(View.VISIBLE); // 娃儿出生日期

      } else if ("63536".equals(applyType)) {
         linLeavestartDate.setVisibility(View.VISIBLE); // 请假开始日期
         linLeaveendDate.setVisibility(View.VISIBLE); // 请假结束日期

      }

      // On submit for 63531, the marriage date and certificate are validated only while this box
      // is checked, which matches the rows it shows here.
      checkboxMarry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) { // 是否结婚的多选框被选中
               linIsMarry.setVisibility(View.VISIBLE);
            } else {
               linIsMarry.setVisibility(View.GONE);
            }
         }
      });

   }

   /** 生育次数列表 */
   private void getPregnancyCtList() {
      // The only parameter is the backend function name taken from UrlConfig.
      WeakHashMap<String, Object> params = new WeakHashMap<>();
      final String funcName = new UrlConfig().pregnancyCtListFunc;
      params.put("Func", funcName);
      RestClient.builder()
            .params(params)
            .success(new StringCallback() {
               @Override public void onSuccess(String response) {
                  String responseStr = AppUtil.getResultField(response);
                  Logger2.debug("PARAMS", params.toString());
                  Logger2.debug(funcName, responseStr);
                  BirthNumMessage birthNumMessage =
                        JSON.parseObject(AppUtil.getResultField(response), BirthNumMessage.class);
                  // On success the first entry becomes the default selection. For example, with
                  // three entries returned, selectId is entry 0's id and its CodeDesc1 is shown,
                  // so PregnancyCt is filled even if the sheet is never opened.
                  if(birthNumMessage.getIsOK().equals("1")) { //有结果
                     List<BirthNumMessage.ListBean> list = birthNumMessage.getList();
                     if(!CollectionUtils.isEmpty(list)) {
                        mlist.addAll(list);
                        selectedAdapter.notifyDataSetChanged();
                        selectId = mlist.get(0).getId();
                        tvShengyuNum.setText(mlist.get(0).getCodeDesc1()); // 初始文字
                     }
                  }
               }
            })
            .failure(new FailureCallback() {
               // A transport failure shows the generic server-error string. An empty or not-OK
               // result shows nothing, and the list stays empty.
               @Override public void onFailure() {
                  ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
               }
            })
            .error(new ErrorCallback() {
               // Server-reported errors show the message text supplied by the callback.
               @Override public void onError(int code, String msg) {
                  ToastUtils.show(mContext, msg);
               }
            })
            .build()
            .post();
   }

   /**
    * The NewApi suppression covers the isDestroyed calls below, which the platform added in API
    * 17.
    */
   @SuppressLint("NewApi") @OnClick({ R.id.btn_back, R.id.tv_marry_date, R.id.tv_yuchan_date,
         R.id.tv_shengyu_num, R.id.tv_leavestart_date, R.id.tv_leaveend_date,
         R.id.tv_shengyu_card, R.id.tv_babybirth_date, R.id.btn_to_change })
   public void onViewClicked(View view) {
      switch(view.getId()) {
         case R.id.btn_back:
            finish();
            break;
         // Submit runs in two phases: per-type validation that returns early with a tip, then
         // either the save request (63531) or direct navigation.
         case R.id.btn_to_change:
            if("63531".equals(applyType)) {
               date2 = tvYuchanDate.getText().toString();
               if(StringUtils.isEmpty(date2)) {
                  TipUtils.showTip(mContext, "请输入预产日期");
                  return;
               }
            }else if("63534".equals(applyType)||"63535".equals(applyType)) {// 无需校验日期

            }else if("63532".equals(applyType)||"63533".equals(applyType)) {
               date1 = tvBabybirthDate.getText().toString();
               if(StringUtils.isEmpty(date1)) {
                  TipUtils.showTip(mContext, "请输入婴儿出生日期");
                  return;
               }
            }else if("63536".equals(applyType)) {
               date1 = tvLeavestartDate.getText().toString();
               if(StringUtils.isEmpty(date1)) {
                  TipUtils.showTip(mContext, "请输入请假开始日期");
                  return;
               }
               date2 = tvLeaveendDate.getText().toString();
               if(StringUtils.isEmpty(date2)) {
                  TipUtils.showTip(mContext, "请输入请假结束日期");
                  return;
               }
               // Both leave dates are parsed with the pattern yyyy/MM/dd. The check rejects
               // compareTo results of -1 and 0, so choosing the same day for start and end is
               // refused and the end must be at least one day later.
               Calendar start = DateUtils.parseCalendar(date1.trim(),"yyyy/MM/dd");
               Calendar end = DateUtils.parseCalendar(date2.trim(),"yyyy/MM/dd");
               if (end.compareTo(start) == -1 || end.compareTo(start) == 0) { // 请假结束时间必须晚于请假开始时间

                  TipUtils.showTip(mContext, "请假结束时间不能小于请假开始时间！");
                  return;
               }
            }

            // The due date has already been checked above. date1 is overwritten with the marriage
            // date only when the box is checked; otherwise it keeps its current value, which is
            // empty unless set earlier.
            if("63531".equals(applyType)) {// 先提交生育数据维护
               String  IsMarry;
               if(checkboxMarry.isChecked()) {
                  date1 = tvMarryDate.getText().toString();
                  if(StringUtils.isEmpty(date1)) { // 判断结婚登记日期
                     TipUtils.showTip(mContext, "请输入结婚登记日期");
                     return;
                  }

                  if(StringUtils.isEmpty(tvShengyuCard.getText().toString())) { // 判断生育证件维护
                     TipUtils.showTip(mContext, "请输入生育服务证维护");
                     return;
                  }
                  IsMarry="1";
               } else {
                  IsMarry="0";
               }
               // Created before the request so that each of the three callbacks in
               // getPeioutMessage can dismiss it.
               mWeiboDialog = DialogUtil.createLoadingDialog(this, "确定中...");
               getPeioutMessage(IsMarry);
            }else{
               // Types other than 63531 skip the save and pass date1, date2 and selectId as they
               // stand. selectId is empty for these types because no list is loaded.
               Intent intent=new Intent(mContext,BaoxiaoHospitalPicUpActivity.class);
               intent.putExtra("hospitalName",applyTypeName);
               intent.putExtra("Date1",date1);
               intent.putExtra("Date2",date2);
               intent.putExtra("PregnancyCt",selectId);
               intent.putExtra("ApplyType",applyType);
               intent.putExtra("EmpNo",EmpNo);
               intent.putExtra("type","baobei");
               startActivity(intent);
            }

            break;
         case R.id.tv_leavestart_date: // 请假开始日期
            datePickerDialog3.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
               @Override public void onDateSelected(int year, int month, int day) {
                  // The text is built from the picker's raw int values without zero padding. It is
                  // what the leave check later parses with yyyy/MM/dd.
                  String result =
                        Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                  tvLeavestartDate.setText(result);
               }
            });
            // Showing a dialog on a destroyed activity would fail, so the picker opens only while
            // the activity is alive.
            if(!isDestroyed()) {

               datePickerDialog3.show();
            }
            break;
         case R.id.tv_leaveend_date: // 请假结束日期
            datePickerDialog4.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
               @Override public void onDateSelected(int year, int month, int day) {
                  String result =
                        Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                  tvLeaveendDate.setText(result);
               }
            });
            if(!isDestroyed()) {
               datePickerDialog4.show();
            }
            break;
         case R.id.tv_babybirth_date: // 娃儿出生日期
            datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
               @Override public void onDateSelected(int year, int month, int day) {
                  String result =
                        Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                  tvBabybirthDate.setText(result);
               }
            });
            if(!isDestroyed()) {
               datePickerDialog.show();
            }
            break;
         case R.id.tv_marry_date: // 结婚登记日期
            datePickerDialog1.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
               @Override
               public void onDateSelected(int year, int month, int day) {
                  String result = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                  tvMarryDate.setText(result);
               }
            });
            if(!isDestroyed()) {
               datePickerDialog1.show();
            }
            break;
         case R.id.tv_yuchan_date: // 预产期
            datePickerDialog2.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
               @Override public void onDateSelected(int year, int month, int day) {
                  String result =
                        Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                  tvYuchanDate.setText(result);
               }
            });
            if(!isDestroyed()) {
               datePickerDialog2.show();
            }
            break;
         case R.id.tv_shengyu_card: // 生育服务证维护
            // mMarryList only has entries for type 63531, so for other types the click does
            // nothing.
            if(!CollectionUtils.isEmpty(mMarryList)) {
               BottomDialogFragment.newInstance(selectMarryAdapter, new AdapterView.OnItemClickListener() {
                  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     // The position is stored before notifyDataSetChanged so the rebind recolours
                     // the chosen row. passMarry is read later by getPeioutMessage.
                     selectMarryPos = position;
                     selectMarryAdapter.notifyDataSetChanged();
                     passMarry = mMarryList.get(position).toString();
                     tvShengyuCard.setText(mMarryList.get(position).toString());
                  }
               }).show(getSupportFragmentManager(), getClass().getSimpleName());
            }
            break;
         case R.id.tv_shengyu_num:
            // Shares one fragment tag with the certificate sheet. Each pick updates the highlight
            // position, selectId and the visible text.
            BottomDialogFragment.newInstance(selectedAdapter, new AdapterView.OnItemClickListener() {
               @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  selectedProductPos = position;
                  selectedAdapter.notifyDataSetChanged();
                  selectId = mlist.get(position).getId();
                  tvShengyuNum.setText(mlist.get(position).getCodeDesc1());
               }
            }).show(getSupportFragmentManager(), getClass().getSimpleName());
            break;
      }
   }

   /**
    * 提交生育数据后跳转上传页面
    */
   private void getPeioutMessage(final String IsMarry) {
      // Sends the due date as PreProduction together with the marriage flag, certificate flag,
      // selected birth count, user id and ReId. The response list is passed on to the upload page.
      WeakHashMap<String, Object> params = new WeakHashMap<>();
      final String funcName = new UrlConfig().birthDataSaveFunc;
      params.put("Func", funcName);
      params.put("PreProduction", date2);
      params.put("PassMarry", date1);
      params.put("IsMarry", IsMarry);

      // passMarry only ever holds one of the two option strings from mMarryList, so one of these
      // branches always sets PassMarry to "1" or "0".
      if(passMarry.equals("有效证件")) {
         params.put("PassMarry", "1");
      } else if(passMarry.equals("无证件")) {
         params.put("PassMarry", "0");
      }

      params.put("PregnancyCt", selectId);
      params.put("EmpNo", App.getInstance().getUserId());
      params.put("ReId", ReId);

      RestClient.builder()
            .params(params)
            .success(new StringCallback() {
               @Override public void onSuccess(String response) {
                  String responseStr = AppUtil.getResultField(response);
                  Logger2.info("Params", params.toString());
                  Log.e(funcName, responseStr);
                  // This response is parsed with Gson, while the birth-count list is parsed with
                  // fastjson.
                  BaobeiHuiHuBean baobeiHuiHuBean = new Gson().fromJson(AppUtil.getResultField(response),BaobeiHuiHuBean.class);
                  // The dialog is dismissed before the result is checked, so it closes whether the
                  // server accepts or rejects the data.
                  mWeiboDialog.dismiss();
                  // Only an IsOK of "1" opens the upload page. Any other value shows the server
                  // message and leaves the user on this form.
                  if(baobeiHuiHuBean.getIsOK().equals("1")){
                     ToastUtils.show(mContext,baobeiHuiHuBean.getMsg());
                     List<BaobeiHuiHuBean.ListBean> list=baobeiHuiHuBean.getList();
                     Intent intent=new Intent(mContext,BaoxiaoHospitalPicUpActivity.class);
                     intent.putExtra("hospitalName",applyTypeName);
                     intent.putExtra("Date1",date1);
                     intent.putExtra("Date2",date2);
                     intent.putExtra("PregnancyCt",selectId);
                     intent.putExtra("ApplyType",applyType);
                     intent.putExtra("EmpNo",EmpNo);
                     intent.putExtra("type","baobei");
                     // The cast needs the list to be an ArrayList, which Gson builds for List
                     // fields. The upload page receives the saved records under "list".
                     intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
                     startActivity(intent);
                  }else{
                     ToastUtils.show(mContext,baobeiHuiHuBean.getMsg());
                  }
               }
            })
            .failure(new FailureCallback() {
               @Override public void onFailure() {
                  mWeiboDialog.dismiss();
                  ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
               }
            })
            .error(new ErrorCallback() {
               @Override public void onError(int code, String msg) {
                  mWeiboDialog.dismiss();
                  ToastUtils.show(mContext, msg);
               }
            })
            .build()
            .post();
   }

   /** 收到关闭事件时结束页面 */
   @Subscribe public void getmessage(CloseEvent s) {
      // Any event with a different message is ignored.
      if(s != null && s.message.equals("guanbi")) {
         finish();
      }
   }

   @Override protected void onDestroy() {
      super.onDestroy();
      // Pairs with the register call in onCreate so the destroyed activity gets no further
      // CloseEvents.
      EventBus.getDefault().unregister(this);
   }

   /**
    * Draws each certificate option as plain text, highlighting the row at selectMarryPos.
    */
   private class MarryOptionAdapter extends BaseCommonAdapter<String> {// 生育证件

      public MarryOptionAdapter(Context context, int layoutId, List<String> datas) {
         super(context, layoutId, datas);
      }

      @Override public void bindView(int position, View itemView, String item) {
         TextView tv = (TextView)itemView;
         tv.setText(item.toString());
         tv.setTextColor(BaoxiaoDataWeihuActivity.this.getResources().getColor(
               selectMarryPos == position ? R.color.theme : R.color.black_subtitle));
      }
   }

   /**
    * Draws each birth-count entry by its CodeDesc1 text, highlighting the row at
    * selectedProductPos.
    */
   private class BirthNumAdapter extends BaseCommonAdapter<BirthNumMessage.ListBean> {// 生育次数

      public BirthNumAdapter(Context context, int layoutId, List<BirthNumMessage.ListBean> datas) {
         super(context, layoutId, datas);
      }

      @Override public void bindView(int position, View itemView, BirthNumMessage.ListBean item) {
         TextView tv = (TextView)itemView;
         tv.setText(item.getCodeDesc1());
         tv.setTextColor(BaoxiaoDataWeihuActivity.this.getResources().getColor(
               selectedProductPos == position ? R.color.theme : R.color.black_subtitle));
      }
   }
}
