/*
 * Shows one salary slip at a time from a list of slips passed in through the launching intent, and
 * lets the user step to older or newer slips. showDefault reads the list and the starting index
 * and renders that slip through initData. initData writes every item value into its view and puts
 * a note, when there is one, in the view's tag, so a tap opens a dialog through showDialog. A slip
 * not yet marked confirmed is never shown directly: the index is kept, a passcode screen is opened
 * for result, and onActivityResult moves the index and renders only after it succeeds. Screenshots
 * are blocked, and the user id, user name and send date are drawn as watermarks.
 */
package com.zentaria.iportal.salary;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SalaryAdditionInfo;
import com.zentaria.iportal.bean.SalaryDetailInfo;
import com.zentaria.iportal.bean.SalaryLoginResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DialogOnlyShowContent;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The current position is held in month, an index into the static list: index 0 is the newest
 * slip, and higher indexes are older ones, so stepping back in time increases the index. A slip
 * counts as viewable only when its detail's confirm flag is "Y".
 */
public class SalaryDetails extends AtyBase implements View.OnClickListener {
	/**标题*/
	private TextView title;
	/**默认提示*/
	private TextView tv_tips;
	/**返回*/
	private Button btn_back;
	/**上一月*/
	private Button bt_up_month;
	/**下一月*/
	private Button bt_next_month;
	/**显示日期**/
	private TextView tv_show_month;
	/**
	 * Ten watermark labels. initData sets each of them to waterDefault every time a slip is
	 * rendered.
	 */
	private TextView tv_water_mark1;
	private TextView tv_water_mark2;
	private TextView tv_water_mark3;
	private TextView tv_water_mark4;
	private TextView tv_water_mark5;
	private TextView tv_water_mark6;
	private TextView tv_water_mark7;
	private TextView tv_water_mark8;
	private TextView tv_water_mark9;
	private TextView tv_water_mark10;
	/**
	 * Four watermark views. initData sets their date to the send date of the rendered slip.
	 */
	private WatermarkView water_view1;
	private WatermarkView water_view2;
	private WatermarkView water_view3;
	private WatermarkView water_view4;
	/**月份索引*/
	private int month = 0;
	/**薪资单数量*/
	private int length = 0;
	/**
	 * One view per slip item. Each view's name, its layout id and the item code string passed to
	 * isneedShowDialog are the same, so a note in the slip's item list can be matched to its view
	 * by code.
	 */
	private TextView A018;
	private TextView A046;
	private TextView A148;
	private TextView A049;
	private TextView A142;
	private TextView A099;
	private TextView A143;
	private TextView A240;
	private TextView A106;
	private TextView A070;
	private TextView A043;
	private TextView A013;
	private TextView A045;
	private TextView A015;
	private TextView A044;
	private TextView A014;
	private TextView A016;
	private TextView C001;
	private TextView A138;
	private TextView C002;
	private TextView A120;
	private TextView C003;
	private TextView A030;
	private TextView A031;
	private TextView A033;
	private TextView A036;
	private TextView A034;
	private TextView A041;
	private TextView C004;
	private TextView C005;
	private TextView C006;
	private TextView A019;
	private TextView C007;
	private TextView A026;
	private TextView A054;
	private TextView A144;
	private TextView A028;
	private TextView A061;
	private TextView A020;
	private TextView A150;
	private TextView A029;
	private TextView A055;
	private TextView A066;
	private TextView C008;
	private TextView A027;
	private TextView A064;
	private TextView A105;
	
	/**当前显示的薪资单实体类*/
	private SalaryLoginResult saResult;
	/**薪资单条目实体类集合*/
	private List<SalaryAdditionInfo> additionInfos=new ArrayList<SalaryAdditionInfo>();
	/**默认的水印提示*/
	private String waterDefault;
	/**薪资单容器集合*/
	public static List<SalaryLoginResult> list;
	/**提示对话框*/
	private DialogOnlyShowContent myDialog=null;
	
	/************************************基本生命周期开始**************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initeView looks up views. The views must be looked up
		// before showDefault, because showDefault calls initData, which writes into them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_persion_detail03);
		initeView();
		showDefault();
		//屏蔽截屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);		
	}
	/**
	 * Handles the back button, the two month buttons and taps on item views. An item view only
	 * gets this listener once initData has found a note for it.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// finish() runs right after onBackPressed(), so the activity closes even if the
			// inherited back handling does not.
			onBackPressed();
			finish();
			break;
		// The earlier-month button raises the index toward older slips. The upper bound is
		// hard-coded per list length: 0 for one slip, 1 for two, 2 for three. For any other length
		// none of the branches match, and the button does nothing.
		case R.id.bt_up_month:
			if(this.length==1){
				AppUtil.showToast(getApplicationContext(), "只能查询最近一个月的薪资");
			}else if(this.length==2){
				// With two slips the oldest is at index 1, so the index stops there.
				if(month==1){
					AppUtil.showToast(getApplicationContext(), "只能查询最近两个月的薪资");
					return;
				}
				// The index is raised first so that the check reads the target slip. If the target
				// is unconfirmed the index is put back, so month still names the slip on screen.
				// goToManualSign then reads the target at month+1. For example, from 0 with three
				// slips: month becomes 1, the slip is unconfirmed, month returns to 0, and the
				// passcode screen gets the stage of slip 1.
				month++;
				if(list.get(month).getSalaryDetailInfo().getIsConfirm().equals("Y")){
					initData(list.get(month));
				}else {
					month--;
					goToManualSign();
				}
			}else if(this.length==3){
				if(month==2){
					AppUtil.showToast(getApplicationContext(), "只能查询最近三个月的薪资");
					return;
				}
				month++;
				if(list.get(month).getSalaryDetailInfo().getIsConfirm().equals("Y")){
					initData(list.get(month));
				}else {
					month--;
					goToManualSign();
				}
			}
			break;
		// The next-month button lowers the index toward the newest slip. Index 0 is the newest, so
		// the button refuses at 0 for every handled length.
		case R.id.bt_next_month:
			if(this.length==1){
				AppUtil.showToast(getApplicationContext(), "您还查看不到下个月的的薪资单");
			}else if(this.length==2){
				if(month==0){
					AppUtil.showToast(getApplicationContext(), "您还查看不到下个月的薪资单");
					return;
				}
				// This mirrors the earlier-month case. If the slip at month-1 is unconfirmed the
				// index is restored, and goToManualSignNext reads month-1 to get that slip's
				// stage.
				month--;
				if(list.get(month).getSalaryDetailInfo().getIsConfirm().equals("Y")){
					initData(list.get(month));
				}else {
					month++;
					goToManualSignNext();
				}
			}else if(this.length==3){
				if(month==0){
					AppUtil.showToast(getApplicationContext(), "您还查看不到下个月的的薪资单");
					return;
				}
				month--;
				if(list.get(month).getSalaryDetailInfo().getIsConfirm().equals("Y")){
					initData(list.get(month));
				}else {
					month++;
					goToManualSignNext();
				}
			}
			break;
		// Every item case passes its own view, whose tag holds the note text set by
		// isneedShowDialog during the last initData.
		case R.id.A018:
			showDialog(A018);
			break;
		case R.id.A046:
			showDialog(A046);
			break;
		case R.id.A148:
			showDialog(A148);
			break;
		case R.id.A049:
			showDialog(A049);
			break;
		case R.id.A142:
			showDialog(A142);
			break;
		case R.id.A099:
			showDialog(A099);
			break;
		case R.id.A143:
			showDialog(A143);
			break;
		case R.id.A240:
			showDialog(A240);
			break;
		case R.id.A106:
			showDialog(A106);
			break;
		case R.id.A070:
			showDialog(A070);
			break;
		case R.id.A043:
			showDialog(A043);
			break;
		case R.id.A013:
			showDialog(A013);
			break;
		case R.id.A045:
			showDialog(A045);
			break;
		case R.id.A015:
			showDialog(A015);
			break;
		case R.id.A044:
			showDialog(A044);
			break;
		case R.id.A014:
			showDialog(A014);
			break;
		case R.id.A016:
			showDialog(A016);
			break;
		case R.id.C001:
			showDialog(C001);
			break;
		case R.id.A138:
			showDialog(A138);
			break;
		case R.id.C002:
			showDialog(C002);
			break;
		case R.id.A120:
			showDialog(A120);
			break;
		case R.id.C003:
			showDialog(C003);
			break;
		case R.id.A030:
			showDialog(A030);
			break;
		case R.id.A031:
			showDialog(A031);
			break;
		case R.id.A033:
			showDialog(A033);
			break;
		case R.id.A036:
			showDialog(A036);
			break;
		case R.id.A034:
			showDialog(A034);
			break;
		case R.id.A041:
			showDialog(A041);
			break;
		case R.id.C004:
			showDialog(C004);
			break;
		case R.id.C005:
			showDialog(C005);
			break;
		case R.id.C006:
			showDialog(C006);
			break;
		case R.id.A019:
			showDialog(A019);
			break;
		case R.id.C007:
			showDialog(C007);
			break;
		case R.id.A026:
			showDialog(A026);
			break;
		case R.id.A054:
			showDialog(A054);
			break;
		case R.id.A144:
			showDialog(A144);
			break;
		case R.id.A028:
			showDialog(A028);
			break;
		case R.id.A061:
			showDialog(A061);
			break;
		case R.id.A020:
			showDialog(A020);
			break;
		case R.id.A150:
			showDialog(A150);
			break;
		case R.id.A029:
			showDialog(A029);
			break;
		case R.id.A055:
			showDialog(A055);
			break;
		case R.id.A066:
			showDialog(A066);
			break;
		case R.id.C008:
			showDialog(C008);
			break;
		case R.id.A027:
			showDialog(A027);
			break;
		case R.id.A064:
			showDialog(A064);
			break;
		case R.id.A105:
			showDialog(A105);
			break;
		// Ids with no case, including the title and the tips, are ignored.
		default:
			break;
		}
	}
	/*************************************基本生命周期结束**************************************************************************************/
	/*************************************其它方法开始******************************************************************************************/
	
	/**
	 * 初始化控件
	 */
	private void initeView() {
		
		// The watermark text is the user id and the user name joined by one space, taken from the
		// app object inherited from AtyBase. It is built once here and reused for every slip.
		waterDefault=app.getUserId()+" "+app.getUserName();
		
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		//标题
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("薪资单");
		tv_tips=(TextView) findViewById(R.id.tv_tips);
		//工资单日期
		tv_show_month =(TextView) findViewById(R.id.tv_show_month);
		bt_up_month=(Button) findViewById(R.id.bt_up_month);
		bt_next_month=(Button) findViewById(R.id.bt_next_month);
		bt_up_month.setOnClickListener(this);
		bt_next_month.setOnClickListener(this);
		//薪资单条目
		A018 =(TextView) findViewById(R.id.A018);
		A046 =(TextView) findViewById(R.id.A046); 
		A148 =(TextView) findViewById(R.id.A148); 
		A049 =(TextView) findViewById(R.id.A049); 
		A142 =(TextView) findViewById(R.id.A142); 
		A099 =(TextView) findViewById(R.id.A099); 
		A143 =(TextView) findViewById(R.id.A143); 
		A240 =(TextView) findViewById(R.id.A240); 
		A106 =(TextView) findViewById(R.id.A106); 
		A070 =(TextView) findViewById(R.id.A070); 
		A043 =(TextView) findViewById(R.id.A043); 
		A013 =(TextView) findViewById(R.id.A013);
		A045 =(TextView) findViewById(R.id.A045); 
		A015 =(TextView) findViewById(R.id.A015); 
		A044 =(TextView) findViewById(R.id.A044); 
		A014 =(TextView) findViewById(R.id.A014); 
		A016=(TextView) findViewById(R.id.A016); 
		C001 =(TextView) findViewById(R.id.C001); 
		A138 =(TextView) findViewById(R.id.A138); 
		C002 =(TextView) findViewById(R.id.C002); 
		A120 =(TextView) findViewById(R.id.A120); 
		C003 =(TextView) findViewById(R.id.C003); 
		A030 =(TextView) findViewById(R.id.A030); 
		A031 =(TextView) findViewById(R.id.A031); 
		A033 =(TextView) findViewById(R.id.A033); 
		A036 =(TextView) findViewById(R.id.A036); 
		A034 =(TextView) findViewById(R.id.A034); 
		A041 =(TextView) findViewById(R.id.A041); 
		C004 =(TextView) findViewById(R.id.C004); 
		C005 =(TextView) findViewById(R.id.C005); 
		C006 =(TextView) findViewById(R.id.C006); 
		A019 =(TextView) findViewById(R.id.A019); 
		C007 =(TextView) findViewById(R.id.C007); 
		A026 =(TextView) findViewById(R.id.A026); 
		A054 =(TextView) findViewById(R.id.A054); 
		A144 =(TextView) findViewById(R.id.A144); 
		A028 =(TextView) findViewById(R.id.A028); 
		A061 =(TextView) findViewById(R.id.A061); 
		A020 =(TextView) findViewById(R.id.A020); 
		A150 =(TextView) findViewById(R.id.A150); 
		A029 =(TextView) findViewById(R.id.A029); 
		A055 =(TextView) findViewById(R.id.A055); 
		A066 =(TextView) findViewById(R.id.A066); 
		C008 =(TextView) findViewById(R.id.C008); 
		A027 =(TextView) findViewById(R.id.A027); 
		A064 =(TextView) findViewById(R.id.A064); 
		A105 =(TextView) findViewById(R.id.A105); 
		
		//水印
		tv_water_mark1=(TextView) findViewById(R.id.tv_water_mark1);
		tv_water_mark2=(TextView) findViewById(R.id.tv_water_mark2);
		tv_water_mark3=(TextView) findViewById(R.id.tv_water_mark3);
		tv_water_mark4=(TextView) findViewById(R.id.tv_water_mark4);
		tv_water_mark5=(TextView) findViewById(R.id.tv_water_mark5);
		tv_water_mark6=(TextView) findViewById(R.id.tv_water_mark6);
		tv_water_mark7=(TextView) findViewById(R.id.tv_water_mark7);
		tv_water_mark8=(TextView) findViewById(R.id.tv_water_mark8);
		tv_water_mark9=(TextView) findViewById(R.id.tv_water_mark9);
		tv_water_mark10=(TextView) findViewById(R.id.tv_water_mark10);
		
		water_view1=(WatermarkView) findViewById(R.id.water_view1);
		water_view2=(WatermarkView) findViewById(R.id.water_view2);
		water_view3=(WatermarkView) findViewById(R.id.water_view3);
		water_view4=(WatermarkView) findViewById(R.id.water_view4);
	}
	/**
	 * Renders one slip. It sets the tips, then for each item code it writes the detail value
	 * either as plain text or, when the slip carries a note for that code, as underlined colored
	 * HTML with a click listener. Last come the month heading and the watermarks. It reads detail
	 * and stage fields without null checks, so the slip passed in must have them filled.
	 */
	private void initData(SalaryLoginResult saResult){
		tv_tips.setText(saResult.getTips());
		SalaryDetailInfo detailInfo=saResult.getSalaryDetailInfo();
		// additionInfos must be replaced before any isneedShowDialog call. Otherwise the notes of
		// the previously shown slip would be matched against this one.
		this.additionInfos=saResult.getItems();
		//有附加说明的条目加下划线并可点击查看
		if(isneedShowDialog(A018,"A018")){
			A018.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA018() + "</font ></u>"));
			A018.setOnClickListener(this);
		}else{
			A018.setText(detailInfo.getA018());
		}
		if(isneedShowDialog(A046,"A046")){
			A046.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA046() + "</font ></u>"));
			A046.setOnClickListener(this);
		}else{
			A046.setText(detailInfo.getA046());
		}
		if(isneedShowDialog(A148,"A148")){
			A148.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA148() + "</font ></u>"));
			A148.setOnClickListener(this);
		}else{
			A148.setText(detailInfo.getA148());
		}
		if(isneedShowDialog(A049,"A049")){
			A049.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA049() + "</font ></u>"));
			A049.setOnClickListener(this);
		}else{
			A049.setText(detailInfo.getA049());
		}
		if(isneedShowDialog(A142,"A142")){
			A142.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA142() + "</font ></u>"));
			A142.setOnClickListener(this);
		}else{
			A142.setText(detailInfo.getA142());
		}
		if(isneedShowDialog(A099,"A099")){
			A099.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA099() + "</font ></u>"));
			A099.setOnClickListener(this);
		}else{
			A099.setText(detailInfo.getA099());
		}
		if(isneedShowDialog(A143,"A143")){
			A143.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA143() + "</font ></u>"));
			A143.setOnClickListener(this);
		}else{
			A143.setText(detailInfo.getA143());
		}
		if(isneedShowDialog(A240,"A240")){
			A240.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA240() + "</font ></u>"));
			A240.setOnClickListener(this);
		}else{
			A240.setText(detailInfo.getA240());
		}
		if(isneedShowDialog(A106,"A106")){
			A106.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA106() + "</font ></u>"));
			A106.setOnClickListener(this);
		}else{
			A106.setText(detailInfo.getA106());
		}
		if(isneedShowDialog(A070,"A070")){
			A070.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA070() + "</font ></u>"));
			A070.setOnClickListener(this);
		}else{
			A070.setText(detailInfo.getA070());
		}
		if(isneedShowDialog(A043,"A043")){
			A043.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA043() + "</font ></u>"));
			A043.setOnClickListener(this);
		}else{
			A043.setText(detailInfo.getA043());
		}
		if(isneedShowDialog(A013,"A013")){
			A013.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA013() + "</font ></u>"));
			A013.setOnClickListener(this);
		}else{
			A013.setText(detailInfo.getA013());
		}
		if(isneedShowDialog(A045,"A045")){
			A045.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA045() + "</font ></u>"));
			A045.setOnClickListener(this);
		}else{
			A045.setText(detailInfo.getA045());
		}
		if(isneedShowDialog(A015,"A015")){
			A015.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA015() + "</font ></u>"));
			A015.setOnClickListener(this);
		}else{
			A015.setText(detailInfo.getA015());
		}
		if(isneedShowDialog(A044,"A044")){
			A044.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA044() + "</font ></u>"));
			A044.setOnClickListener(this);
		}else{
			A044.setText(detailInfo.getA044());
		}
		if(isneedShowDialog(A014,"A014")){
			A014.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA014() + "</font ></u>"));
			A014.setOnClickListener(this);
		}else{
			A014.setText(detailInfo.getA014());
		}
		if(isneedShowDialog(A016,"A016")){
			A016.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA016() + "</font ></u>"));
			A016.setOnClickListener(this);
		}else{
			A016.setText(detailInfo.getA016());
		}
		if(isneedShowDialog(C001,"C001")){
			C001.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getC001() + "</font ></u>"));
			C001.setOnClickListener(this);
		}else{
			C001.setText(detailInfo.getC001());
		}
		if(isneedShowDialog(A138,"A138")){
			A138.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA138() + "</font ></u>"));
			A138.setOnClickListener(this);
		}else{
			A138.setText(detailInfo.getA138());
		}
		if(isneedShowDialog(C002,"C002")){
			C002.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getC002() + "</font ></u>"));
			C002.setOnClickListener(this);
		}else{
			C002.setText(detailInfo.getC002());
		}
		if(isneedShowDialog(A120,"A120")){
			A120.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA120() + "</font ></u>"));
			A120.setOnClickListener(this);
		}else{
			A120.setText(detailInfo.getA120());
		}
		if(isneedShowDialog(C003,"C003")){
			C003.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getC003() + "</font ></u>"));
			C003.setOnClickListener(this);
		}else{
			C003.setText(detailInfo.getC003());
		}
		if(isneedShowDialog(A030,"A030")){
			A030.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA030() + "</font ></u>"));
			A030.setOnClickListener(this);
		}else{
			A030.setText(detailInfo.getA030());
		}
		if(isneedShowDialog(A031,"A031")){
			A031.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA031() + "</font ></u>"));
			A031.setOnClickListener(this);
		}else{
			A031.setText(detailInfo.getA031());
		}
		if(isneedShowDialog(A033,"A033")){
			A033.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA033() + "</font ></u>"));
			A033.setOnClickListener(this);
		}else{
			A033.setText(detailInfo.getA033());
		}
		if(isneedShowDialog(A036,"A036")){
			A036.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA036() + "</font ></u>"));
			A036.setOnClickListener(this);
		}else{
			A036.setText(detailInfo.getA036());
		}
		if(isneedShowDialog(A034,"A034")){
			A034.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA034() + "</font ></u>"));
			A034.setOnClickListener(this);
		}else{
			A034.setText(detailInfo.getA034());
		}
		if(isneedShowDialog(A041,"A041")){
			A041.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA041() + "</font ></u>"));
			A041.setOnClickListener(this);
		}else{
			A041.setText(detailInfo.getA041());
		}
		if(isneedShowDialog(C004,"C004")){
			C004.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getC004() + "</font ></u>"));
			C004.setOnClickListener(this);
		}else{
			C004.setText(detailInfo.getC004());
		}
		if(isneedShowDialog(C005,"C005")){
			C005.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getC005() + "</font ></u>"));
			C005.setOnClickListener(this);
		}else{
			C005.setText(detailInfo.getC005());
		}
		if(isneedShowDialog(C006,"C006")){
			C006.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getC006() + "</font ></u>"));
			C006.setOnClickListener(this);
		}else{
			C006.setText(detailInfo.getC006());
		}
		// A105 is handled here, between C006 and A019. The order of these blocks does not matter,
		// because each one touches only its own view and tag.
		if(isneedShowDialog(A105,"A105")){
			A105.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA105() + "</font ></u>"));
			A105.setOnClickListener(this);
		}else{
			A105.setText(detailInfo.getA105());
		}
		if(isneedShowDialog(A019,"A019")){
			A019.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA019() + "</font ></u>"));
			A019.setOnClickListener(this);
		}else{
			A019.setText(detailInfo.getA019());
		}
		if(isneedShowDialog(C007,"C007")){
			C007.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getC007() + "</font ></u>"));
			C007.setOnClickListener(this);
		}else{
			C007.setText(detailInfo.getC007());
		}
		if(isneedShowDialog(A026,"A026")){
			A026.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA026() + "</font ></u>"));
			A026.setOnClickListener(this);
		}else{
			A026.setText(detailInfo.getA026());
		}
		if(isneedShowDialog(A054,"A054")){
			A054.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA054() + "</font ></u>"));
			A054.setOnClickListener(this);
		}else{
			A054.setText(detailInfo.getA054());
		}
		if(isneedShowDialog(A144,"A144")){
			A144.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA144() + "</font ></u>"));
			A144.setOnClickListener(this);
		}else{
			A144.setText(detailInfo.getA144());
		}
		if(isneedShowDialog(A028,"A028")){
			A028.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA028() + "</font ></u>"));
			A028.setOnClickListener(this);
		}else{
			A028.setText(detailInfo.getA028());
		}
		if(isneedShowDialog(A061,"A061")){
			A061.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA061() + "</font ></u>"));
			A061.setOnClickListener(this);
		}else{
			A061.setText(detailInfo.getA061());
		}
		if(isneedShowDialog(A020,"A020")){
			A020.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA020() + "</font ></u>"));
			A020.setOnClickListener(this);
		}else{
			A020.setText(detailInfo.getA020());
		}
		if(isneedShowDialog(A150,"A150")){
			A150.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA150() + "</font ></u>"));
			A150.setOnClickListener(this);
		}else{
			A150.setText(detailInfo.getA150());
		}
		if(isneedShowDialog(A029,"A029")){
			A029.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA029() + "</font ></u>"));
			A029.setOnClickListener(this);
		}else{
			A029.setText(detailInfo.getA029());
		}
		if(isneedShowDialog(A055,"A055")){
			A055.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA055() + "</font ></u>"));
			A055.setOnClickListener(this);
		}else{
			A055.setText(detailInfo.getA055());
		}
		if(isneedShowDialog(A066,"A066")){
			A066.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA066() + "</font ></u>"));
			A066.setOnClickListener(this);
		}else{
			A066.setText(detailInfo.getA066());
		}
		if(isneedShowDialog(C008,"C008")){
			C008.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getC008() + "</font ></u>"));
			C008.setOnClickListener(this);
		}else{
			C008.setText(detailInfo.getC008());
		}
		if(isneedShowDialog(A027,"A027")){
			A027.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA027() + "</font ></u>"));
			A027.setOnClickListener(this);
		}else{
			A027.setText(detailInfo.getA027());
		}
		if(isneedShowDialog(A064,"A064")){
			A064.setText(Html
					.fromHtml("<u><font color='#174f85'>"
							+ detailInfo.getA064() + "</font ></u>"));
			A064.setOnClickListener(this);
		}else{
			A064.setText(detailInfo.getA064());
		}
		
		// The stage is split after its fourth character: the first four characters become the year
		// and the rest the month. A six-character stage gives a four-digit year and a two-digit
		// month. A stage shorter than four characters would make substring throw.
		String str=saResult.getSalaryStage();
		tv_show_month.setText(str.substring(0, 4)+"年"+str.substring(4, str.length())+"月份薪资单");
		// All ten labels get the same fixed text. It is rewritten on each render even though it
		// never changes.
		tv_water_mark1.setText(waterDefault);
		tv_water_mark2.setText(waterDefault);
		tv_water_mark3.setText(waterDefault);
		tv_water_mark4.setText(waterDefault);
		tv_water_mark5.setText(waterDefault);
		tv_water_mark6.setText(waterDefault);
		tv_water_mark7.setText(waterDefault);
		tv_water_mark8.setText(waterDefault);
		tv_water_mark9.setText(waterDefault);
		tv_water_mark10.setText(waterDefault);
		// All four watermark views receive the same send date taken from the rendered slip's
		// detail.
		water_view1.setDate(detailInfo.getSalary_send_date());
		water_view2.setDate(detailInfo.getSalary_send_date());
		water_view3.setDate(detailInfo.getSalary_send_date());
		water_view4.setDate(detailInfo.getSalary_send_date());
	}
	
	/****************************************************************************
	 *  方法名 :showDefault
	 *	方法功能描述 :显示传入月份索引对应的工资单
	 *
	 *  返回类型: void
	 ****************************************************************************/
	private void showDefault() {
		// Reads the slip list and the starting index from the launching intent and renders the
		// starting slip if the server marked it OK. It is called once from onCreate, after
		// initeView.
		Bundle bundle=this.getIntent().getBundleExtra("salary_bundle");
		// The starting index is read under the key "mouth", and the intent must use that exact
		// key. A missing key yields 0, the newest slip.
		month=getIntent().getExtras().getInt("mouth");//当前月份的索引
		// The parcelable list wraps the real slip list as its first element. The result is stored
		// in the static field, so it replaces any list set by an earlier instance.
		ArrayList arrayList = bundle.getParcelableArrayList("salary_list");
		SalaryDetails.list = (List<SalaryLoginResult>) arrayList.get(0);//获取工资单集合数据
		this.length=SalaryDetails.list.size();//集合的长度（大小）
		// With no slips only a toast is shown. Nothing is rendered, and both month buttons fall
		// through their length checks without doing anything.
		if(this.length==0){//如果长度是0说明该用户没有领取任何薪资单
			AppUtil.showToast(SalaryDetails.this, "您在A事业群还未领到薪资");
			return;
		}
		// The index is not checked against the list size, so the caller must pass a value below
		// length.
		saResult=SalaryDetails.list.get(month);
		
		// A slip whose isOk is "1" is treated as viewable. Its confirm flag is set to "Y" here, so
		// stepping away and back later renders it directly instead of asking for the passcode
		// again.
		if("1".equals(saResult.getIsOk())){
			
			saResult.getSalaryDetailInfo().setIsConfirm("Y");
			this.additionInfos=saResult.getItems();
			
			initData(saResult);
			
		}else {
			// Otherwise the server message is shown and no slip is rendered, although month still
			// points at this slip for navigation.
			ToastUtils.showMessage(SalaryDetails.this, saResult.getMsg());
		}
		
	}
	
	/**
	 * Opens a content-only dialog with the tapped view's note. Any dialog already open is
	 * dismissed first, so at most one stays on screen. An empty tag, meaning no note, only
	 * dismisses.
	 */
	private void showDialog(View view) {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		// Tags are always set by isneedShowDialog before a listener is attached, so a tapped item
		// view has a non-null tag here.
		if (! view.getTag().equals("")) {
			myDialog = new DialogOnlyShowContent(SalaryDetails.this,
					view.getTag());
			myDialog.show();
		}
	}
	
	/**
	 * Sets the view's tag to the note of the first item in additionInfos whose code equals
	 * itemCode, and returns true. If no item matches, or the list is empty, the tag is set to ""
	 * and it returns false. With duplicate codes the first match wins.
	 */
	private boolean isneedShowDialog(TextView tv,String itemCode){
		int len=additionInfos.size();
		if(len==0){
			tv.setTag("");
			
		}else{
			// Every non-matching item resets the tag to "" before the loop moves on. A match
			// returns at once, so its note is never overwritten by later items.
			for(int i=0;i<len;i++){
				if(additionInfos.get(i).getItemCode().equals(itemCode)){
					tv.setTag(additionInfos.get(i).getValues());
					return true;
				}else{
					tv.setTag("");
				}
			}
			
		}
		return false;
		
	}
	/**
	 * Handles the passcode screen's result. Request 10 comes from the earlier-month path and
	 * request 12 from the next-month path. Only result code 11 with isOk "1" moves the index.
	 * Other result codes, and isOk values other than "1" and "0", change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			// data is read without a null check, so result code 11 must always come with a
			// CommonResult extra.
			if(resultCode == 11){
				CommonResult result = (CommonResult) data.getSerializableExtra("CommonResult");
				if(result.getIsOk().equals("1")){
					// month was restored before the passcode screen was opened, so it still names
					// the slip that was on screen. Adding one reaches the slip that was asked for.
					// That slip is marked "Y" so that later steps to it skip the passcode.
					month++;//把当前月份索引上增加一个月
					list.get(month).getSalaryDetailInfo().setIsConfirm("Y");
					initData(list.get(month));
				}else if(result.getIsOk().equals("0")){
					// When the passcode check fails, the index stays on the slip already shown and
					// only the message appears.
					ToastUtils.showMessage(SalaryDetails.this,result.getMsg());
				}
			}
			break;
		// This mirrors request 10 for the next-month path: the index moves one step toward the
		// newest slip, and that slip is marked confirmed and rendered.
		case 12:
			if(resultCode == 11){
				CommonResult result = (CommonResult) data.getSerializableExtra("CommonResult");
				if(result.getIsOk().equals("1")){
					month--;//把当前月份索引减少一个月
					list.get(month).getSalaryDetailInfo().setIsConfirm("Y");
					initData(list.get(month));
				}else if(result.getIsOk().equals("0")){
					ToastUtils.showMessage(SalaryDetails.this,result.getMsg());
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 跳转到口令码签收页面
	 */
	private void goToManualSign() {
		// Called with month already restored to the slip on screen, so month+1 is the older slip
		// the user asked for. Its stage is sent as "Pro1" so the passcode screen knows which slip
		// to confirm.
		String time = SalaryDetails.list.get(month+1).getSalaryDetailInfo().getSalary_stage();
		Intent intent = new Intent( SalaryDetails.this, SalaryPwdLoginActivity.class);
		intent.putExtra("FLAG", "薪资单口令码签核");
		intent.putExtra("Pro1", time);
		// Request code 10 tells onActivityResult to raise the index after a successful
		// confirmation.
		startActivityForResult(intent, 10);
	}
	
	/**
	 * 跳转到口令码签收页面
	 */
	private void goToManualSignNext() {
		// month-1 is the newer slip the user asked for. Apart from the direction of the step and
		// the request code, this matches goToManualSign.
		String time = SalaryDetails.list.get(month-1).getSalaryDetailInfo().getSalary_stage();
		Intent intent = new Intent( SalaryDetails.this, SalaryPwdLoginActivity.class);
		intent.putExtra("FLAG", "薪资单口令码签核");
		intent.putExtra("Pro1", time);
		// Request code 12 tells onActivityResult to lower the index after a successful
		// confirmation.
		startActivityForResult(intent, 12);
	}
	/*************************************其它方法结束******************************************************************************************/
}
