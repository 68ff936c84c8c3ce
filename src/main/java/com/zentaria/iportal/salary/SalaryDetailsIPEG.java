/*
 * Shows one pay slip from a list of monthly salary results passed in by the launching Intent. It
 * fills a fixed set of item TextViews and covers the screen with watermarks: the user's number and
 * name, plus the pay send date. onCreate binds the views in initeView before showDefault reads the
 * list and the starting index, so initData writes into views that are already bound. The previous
 * and next buttons move the month index through the static list. A month not yet marked confirmed
 * is shown only after SalaryPwdLoginActivity returns a successful CommonResult to
 * onActivityResult. Items named in a month's addition info get underlined text and a click that
 * opens their extra values in a DialogOnlyShowContent.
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
import com.zentaria.iportal.bean.SalaryDetailInfoIPEG;
import com.zentaria.iportal.bean.SalaryLoginResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DialogOnlyShowContent;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 薪金详情Activity
 */
public class SalaryDetailsIPEG extends AtyBase implements View.OnClickListener {

	/**
	 * One TextView per pay-slip item. Each field shares its name with its layout id and with the
	 * item code initData passes to isneedShowDialog, so adding an item means adding a field, a
	 * findViewById, an initData block and an onClick case. IP31 to IP35 differ: they only ever
	 * receive plain text and never become clickable.
	 */
	private TextView A046, A148, IP02, IP03, IP04, IP05, A049, A142, IP06, A070, A043, A013, A045, A015, A044, A014, A016,
			C001, IP07, IP08, IP09, IP10, A138, A030, A031, IP11, A036, IP12, A041, IP13, C005, IP14, IP15, C006, A105,
			A019, C007, C026, IP16, A054, A144, A028, IP17, A061, A020, A150, A029, IP18, C008, A027, A064, IP36, IP37,
			IP38, IP39, IP40, IP41, IP42, IP43, IP44, IP45, IP31, IP32, IP33, IP34, IP35, IP01;
	private TextView title;
	private Button btn_back;
	private TextView tv_show_month;
	/**
	 * Index into list of the entry on screen. It starts from the "mouth" extra; bt_up_month moves
	 * it to a higher index and bt_next_month to a lower one. It changes only once the target entry
	 * is actually displayed.
	 */
	private int month = 0;
	private Button bt_up_month, bt_next_month;// 上一月，下一月
	/**
	 * Static, so every instance of this activity shares it, and showDefault replaces it on each
	 * creation. The isConfirm flags written into its entries stay set while this list object
	 * lives, so a month unlocked once is not asked for again.
	 */
	public static List<SalaryLoginResult> list;
	private SalaryLoginResult saResult;
	/**
	 * Size of list as read in showDefault; the highest index bt_up_month may reach is length - 1.
	 * It stays 0 when the list is empty.
	 */
	private int length = 0;
	/**
	 * Addition info of the entry last passed to initData. isneedShowDialog searches it by item
	 * code, so it must be replaced before the per-item checks run.
	 */
	private List<SalaryAdditionInfo> additionInfos = new ArrayList<SalaryAdditionInfo>();
	// 多个水印相关
	private TextView tv_water_mark1, tv_water_mark2, tv_water_mark3, tv_water_mark4, tv_water_mark5, tv_water_mark6,
			tv_water_mark7, tv_water_mark8, tv_water_mark9, tv_water_mark10, tv_water_mark11, tv_water_mark12,
			tv_water_mark13, tv_water_mark14, tv_water_mark15, tv_water_mark16, tv_water_mark17, tv_water_mark18,
			tv_water_mark19, tv_water_mark20, tv_water_mark21, tv_water_mark22;
	/**
	 * Each of these receives the pay send date of the displayed entry in initData, while the
	 * tv_water_mark views carry the user text.
	 */
	private WatermarkView water_view1, water_view2, water_view3, water_view4, water_view5;
	// 水印默认值
	private String waterDefault;

	/**
	 * The order matters: initeView binds every view and builds waterDefault before showDefault
	 * calls initData, which writes into those views. FLAG_SECURE then keeps the window content out
	 * of screenshots and off non-secure displays.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_persion_detail_ipeg);
		initeView();
		showDefault();
		// 防录屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Item views reach this handler only after initData has given them this listener. Each item
	 * opens its own extra-values dialog through showDialog. The two month buttons step month by
	 * one; if the target entry is not confirmed, they put month back and start the pass-code flow
	 * instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every item case passes its own field to showDialog. IP31 to IP35 have no case here
		// because they never get a listener.
		case R.id.A046:
			showDialog(A046);
			break;
		case R.id.A148:
			showDialog(A148);
			break;
		case R.id.IP02:
			showDialog(IP02);
			break;
		case R.id.IP03:
			showDialog(IP03);
			break;
		case R.id.IP04:
			showDialog(IP04);
			break;
		case R.id.IP05:
			showDialog(IP05);
			break;
		case R.id.A049:
			showDialog(A049);
			break;
		case R.id.A142:
			showDialog(A142);
			break;
		case R.id.IP06:
			showDialog(IP06);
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
		case R.id.IP07:
			showDialog(IP07);
			break;
		case R.id.IP08:
			showDialog(IP08);
			break;
		case R.id.IP09:
			showDialog(IP09);
			break;
		case R.id.IP10:
			showDialog(IP10);
			break;
		case R.id.A138:
			showDialog(A138);
			break;
		case R.id.A030:
			showDialog(A030);
			break;
		case R.id.A031:
			showDialog(A031);
			break;
		case R.id.IP11:
			showDialog(IP11);
			break;
		case R.id.A036:
			showDialog(A036);
			break;
		case R.id.IP12:
			showDialog(IP12);
			break;
		case R.id.A041:
			showDialog(A041);
			break;
		case R.id.IP13:
			showDialog(IP13);
			break;
		case R.id.C005:
			showDialog(C005);
			break;
		case R.id.IP14:
			showDialog(IP14);
			break;
		case R.id.IP15:
			showDialog(IP15);
			break;
		case R.id.C006:
			showDialog(C006);
			break;
		case R.id.A105:
			showDialog(A105);
			break;
		case R.id.A019:
			showDialog(A019);
			break;
		case R.id.C007:
			showDialog(C007);
			break;
		case R.id.C026:
			showDialog(C026);
			break;
		case R.id.IP16:
			showDialog(IP16);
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
		case R.id.IP17:
			showDialog(IP17);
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
		case R.id.IP18:
			showDialog(IP18);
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
		case R.id.IP36:
			showDialog(IP36);
			break;
		case R.id.IP37:
			showDialog(IP37);
			break;
		case R.id.IP38:
			showDialog(IP38);
			break;
		case R.id.IP39:
			showDialog(IP39);
			break;
		case R.id.IP40:
			showDialog(IP40);
			break;
		case R.id.IP41:
			showDialog(IP41);
			break;
		case R.id.IP42:
			showDialog(IP42);
			break;
		case R.id.IP43:
			showDialog(IP43);
			break;
		case R.id.IP44:
			showDialog(IP44);
			break;
		case R.id.IP45:
			showDialog(IP45);
			break;
		case R.id.btn_back: // 返回按钮
			onBackPressed();
			finish();
			break;
		case R.id.bt_next_month: // 下一月薪资按钮
			// Index 0 has no lower neighbour. Example: month 1 becomes 0. If entry 0's isConfirm
			// is "Y" it is shown; otherwise month returns to 1 and goToManualSignNext reads entry
			// 0's salary stage.
			if (month > 0) {
				month--;
				// Only "Y" counts as confirmed. showDefault sets it on the starting entry, and
				// onActivityResult sets it after a successful pass-code check.
				if (list.get(month).getSalaryDetailInfoIPEG().getIsConfirm().equals("Y")) {
					initData(list.get(month));
				} else {
					// Restoring month keeps the index on the entry still on screen.
					// goToManualSignNext reads month - 1, and onActivityResult lowers month again
					// only on success.
					++month;
					goToManualSignNext();
				}
			} else {
				AppUtil.showToast(getApplicationContext(), "查询不到下月薪资");
			}
			break;
		case R.id.bt_up_month: // 上一月薪资按钮
			// Upper bound check. With length 3, month may step up from 0 or 1 but not from 2,
			// which shows the toast instead.
			if (month < length - 1) {
				month++;
				if (list.get(month).getSalaryDetailInfoIPEG().getIsConfirm().equals("Y")) {
					initData(list.get(month));
				} else {
					// goToManualSign reads month + 1, so month must be put back first; on success
					// onActivityResult raises it to the target index.
					--month;
					goToManualSign();
				}
			} else {
				AppUtil.showToast(getApplicationContext(), "查询不到上月薪资");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds every view once and builds waterDefault from the app's user number and name. It must
	 * run before showDefault, since initData writes into these fields. Only the back and month
	 * buttons get listeners here; item views get theirs from initData.
	 */
	private void initeView() {
		waterDefault = app.getUserNo() + " " + app.getUserName();
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// The title view is looked up with an id from the skin.support library's R class rather
		// than the app's own R.
		title = (TextView)findViewById(skin.support.R.id.title);
		title.setText("薪资单");
		tv_show_month = (TextView)findViewById(R.id.tv_show_month);
		bt_up_month = (Button)findViewById(R.id.bt_up_month);
		bt_next_month = (Button)findViewById(R.id.bt_next_month);
		bt_up_month.setOnClickListener(this);
		bt_next_month.setOnClickListener(this);
		IP31 = (TextView) findViewById(R.id.IP31);
		IP32 = (TextView) findViewById(R.id.IP32);
		IP33 = (TextView) findViewById(R.id.IP33);
		IP34 = (TextView) findViewById(R.id.IP34);
		IP35 = (TextView) findViewById(R.id.IP35);
		A046 = (TextView)findViewById(R.id.A046);
		A148 = (TextView)findViewById(R.id.A148);
		A049 = (TextView)findViewById(R.id.A049);
		A142 = (TextView)findViewById(R.id.A142);
		IP02 = (TextView)findViewById(R.id.IP02);
		IP03 = (TextView)findViewById(R.id.IP03);
		IP04 = (TextView)findViewById(R.id.IP04);
		IP05 = (TextView)findViewById(R.id.IP05);
		A070 = (TextView)findViewById(R.id.A070);
		IP06 = (TextView)findViewById(R.id.IP06);
		A043 = (TextView)findViewById(R.id.A043);
		A013 = (TextView)findViewById(R.id.A013);
		A045 = (TextView)findViewById(R.id.A045);
		A015 = (TextView)findViewById(R.id.A015);
		A044 = (TextView)findViewById(R.id.A044);
		A014 = (TextView)findViewById(R.id.A014);
		A016 = (TextView)findViewById(R.id.A016);
		C001 = (TextView)findViewById(R.id.C001);
		IP07 = (TextView)findViewById(R.id.IP07);
		IP08 = (TextView)findViewById(R.id.IP08);
		IP09 = (TextView)findViewById(R.id.IP09);
		IP10 = (TextView)findViewById(R.id.IP10);
		A138 = (TextView)findViewById(R.id.A138);
		A030 = (TextView)findViewById(R.id.A030);
		A031 = (TextView)findViewById(R.id.A031);
		IP11 = (TextView)findViewById(R.id.IP11);
		A036 = (TextView)findViewById(R.id.A036);
		IP12 = (TextView)findViewById(R.id.IP12);
		A041 = (TextView)findViewById(R.id.A041);
		IP13 = (TextView)findViewById(R.id.IP13);
		C005 = (TextView)findViewById(R.id.C005);
		IP14 = (TextView)findViewById(R.id.IP14);
		IP15 = (TextView)findViewById(R.id.IP15);
		C006 = (TextView)findViewById(R.id.C006);
		A105 = (TextView)findViewById(R.id.A105);
		A019 = (TextView)findViewById(R.id.A019);
		C007 = (TextView)findViewById(R.id.C007);
		C026 = (TextView)findViewById(R.id.C026);
		IP16 = (TextView)findViewById(R.id.IP16);
		A054 = (TextView)findViewById(R.id.A054);
		A144 = (TextView)findViewById(R.id.A144);
		A028 = (TextView)findViewById(R.id.A028);
		IP17 = (TextView)findViewById(R.id.IP17);
		A061 = (TextView)findViewById(R.id.A061);
		A020 = (TextView)findViewById(R.id.A020);
		A150 = (TextView)findViewById(R.id.A150);
		A029 = (TextView)findViewById(R.id.A029);
		IP18 = (TextView)findViewById(R.id.IP18);
		C008 = (TextView)findViewById(R.id.C008);
		A027 = (TextView)findViewById(R.id.A027);
		A064 = (TextView)findViewById(R.id.A064);
		IP36 = (TextView)findViewById(R.id.IP36);
		IP37 = (TextView)findViewById(R.id.IP37);
		IP38 = (TextView)findViewById(R.id.IP38);
		IP39 = (TextView)findViewById(R.id.IP39);
		IP40 = (TextView)findViewById(R.id.IP40);
		IP41 = (TextView)findViewById(R.id.IP41);
		IP42 = (TextView)findViewById(R.id.IP42);
		IP43 = (TextView)findViewById(R.id.IP43);
		IP44 = (TextView)findViewById(R.id.IP44);
		IP45 = (TextView)findViewById(R.id.IP45);
		// 多个水印
		tv_water_mark1 = (TextView)findViewById(R.id.tv_water_mark1);
		tv_water_mark2 = (TextView)findViewById(R.id.tv_water_mark2);
		tv_water_mark3 = (TextView)findViewById(R.id.tv_water_mark3);
		tv_water_mark4 = (TextView)findViewById(R.id.tv_water_mark4);
		tv_water_mark5 = (TextView)findViewById(R.id.tv_water_mark5);
		tv_water_mark6 = (TextView)findViewById(R.id.tv_water_mark6);
		tv_water_mark7 = (TextView)findViewById(R.id.tv_water_mark7);
		tv_water_mark8 = (TextView)findViewById(R.id.tv_water_mark8);
		tv_water_mark9 = (TextView)findViewById(R.id.tv_water_mark9);
		tv_water_mark10 = (TextView)findViewById(R.id.tv_water_mark10);
		tv_water_mark11 = (TextView)findViewById(R.id.tv_water_mark11);
		tv_water_mark12 = (TextView)findViewById(R.id.tv_water_mark12);
		tv_water_mark13 = (TextView)findViewById(R.id.tv_water_mark13);
		tv_water_mark14 = (TextView)findViewById(R.id.tv_water_mark14);
		tv_water_mark15 = (TextView)findViewById(R.id.tv_water_mark15);
		tv_water_mark16 = (TextView)findViewById(R.id.tv_water_mark16);
		tv_water_mark17 = (TextView)findViewById(R.id.tv_water_mark17);
		tv_water_mark18 = (TextView)findViewById(R.id.tv_water_mark18);
		tv_water_mark19 = (TextView)findViewById(R.id.tv_water_mark19);
		tv_water_mark20 = (TextView)findViewById(R.id.tv_water_mark20);
		tv_water_mark21 = (TextView)findViewById(R.id.tv_water_mark21);
		tv_water_mark22 = (TextView)findViewById(R.id.tv_water_mark22);
		// These five WatermarkView instances are the date-bearing watermarks; the 22 TextViews
		// above carry the user text.
		water_view1 = (WatermarkView)findViewById(R.id.water_view1);
		water_view2 = (WatermarkView)findViewById(R.id.water_view2);
		water_view3 = (WatermarkView)findViewById(R.id.water_view3);
		water_view4 = (WatermarkView)findViewById(R.id.water_view4);
		water_view5 = (WatermarkView)findViewById(R.id.water_view5);
	}

	/**
	 * Renders one entry. It replaces additionInfos with the entry's items first, because each
	 * isneedShowDialog call searches that list and stores the matching values as the view's tag.
	 * Items with extra values are shown underlined in #174f85 and get this activity as click
	 * listener; the rest get plain text. Listeners set for an earlier month are not removed, but
	 * their tag is reset to an empty string, which showDialog treats as nothing to show.
	 */
	private void initData(SalaryLoginResult saResult) {
		SalaryDetailInfoIPEG salaryDetailInfoIPEG = saResult.getSalaryDetailInfoIPEG();
		additionInfos = saResult.getItems();
		if (isneedShowDialog(A046, "A046")) {
			// Html.fromHtml parses the value together with the surrounding markup, so any tag-like
			// text inside the value is interpreted as HTML as well.
			A046.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA046() + "</font ></u>"));
			A046.setOnClickListener(this);
		} else {
			A046.setText(salaryDetailInfoIPEG.getA046());
		}

		if (isneedShowDialog(A148, "A148")) {
			A148.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA148() + "</font ></u>"));
			A148.setOnClickListener(this);
		} else {
			A148.setText(salaryDetailInfoIPEG.getA148());
		}

		if (isneedShowDialog(IP02, "IP02")) {
			IP02.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP02() + "</font ></u>"));
			IP02.setOnClickListener(this);
		} else {
			IP02.setText(salaryDetailInfoIPEG.getIP02());
		}

		if (isneedShowDialog(IP03, "IP03")) {
			IP03.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP03() + "</font ></u>"));
			IP03.setOnClickListener(this);
		} else {
			IP03.setText(salaryDetailInfoIPEG.getIP03());
		}

		if (isneedShowDialog(IP04, "IP04")) {
			IP04.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP04() + "</font ></u>"));
			IP04.setOnClickListener(this);
		} else {
			IP04.setText(salaryDetailInfoIPEG.getIP04());
		}

		if (isneedShowDialog(IP05, "IP05")) {
			IP05.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP05() + "</font ></u>"));
			IP05.setOnClickListener(this);
		} else {
			IP05.setText(salaryDetailInfoIPEG.getIP05());
		}

		if (isneedShowDialog(A049, "A049")) {
			A049.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA049() + "</font ></u>"));
			A049.setOnClickListener(this);
		} else {
			A049.setText(salaryDetailInfoIPEG.getA049());
		}

		if (isneedShowDialog(A142, "A142")) {
			A142.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA142() + "</font ></u>"));
			A142.setOnClickListener(this);
		} else {
			A142.setText(salaryDetailInfoIPEG.getA142());
		}

		if (isneedShowDialog(IP06, "IP06")) {
			IP06.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP06() + "</font ></u>"));
			IP06.setOnClickListener(this);
		} else {
			IP06.setText(salaryDetailInfoIPEG.getIP06());
		}

		if (isneedShowDialog(IP07, "IP07")) {
			IP07.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP07() + "</font ></u>"));
			IP07.setOnClickListener(this);
		} else {
			IP07.setText(salaryDetailInfoIPEG.getIP07());
		}

		if (isneedShowDialog(IP08, "IP08")) {
			IP08.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP08() + "</font ></u>"));
			IP08.setOnClickListener(this);
		} else {
			IP08.setText(salaryDetailInfoIPEG.getIP08());
		}

		if (isneedShowDialog(IP09, "IP09")) {
			IP09.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP09() + "</font ></u>"));
			IP09.setOnClickListener(this);
		} else {
			IP09.setText(salaryDetailInfoIPEG.getIP09());
		}

		if (isneedShowDialog(IP10, "IP10")) {
			IP10.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP10() + "</font ></u>"));
			IP10.setOnClickListener(this);
		} else {
			IP10.setText(salaryDetailInfoIPEG.getIP10());
		}

		if (isneedShowDialog(IP11, "IP11")) {
			IP11.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP11() + "</font ></u>"));
			IP11.setOnClickListener(this);
		} else {
			IP11.setText(salaryDetailInfoIPEG.getIP11());
		}

		if (isneedShowDialog(IP12, "IP12")) {
			IP12.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP12() + "</font ></u>"));
			IP12.setOnClickListener(this);
		} else {
			IP12.setText(salaryDetailInfoIPEG.getIP12());
		}

		if (isneedShowDialog(IP13, "IP13")) {
			IP13.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP13() + "</font ></u>"));
			IP13.setOnClickListener(this);
		} else {
			IP13.setText(salaryDetailInfoIPEG.getIP13());
		}

		if (isneedShowDialog(IP14, "IP14")) {
			IP14.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP14() + "</font ></u>"));
			IP14.setOnClickListener(this);
		} else {
			IP14.setText(salaryDetailInfoIPEG.getIP14());
		}

		if (isneedShowDialog(IP15, "IP15")) {
			IP15.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP15() + "</font ></u>"));
			IP15.setOnClickListener(this);
		} else {
			IP15.setText(salaryDetailInfoIPEG.getIP15());
		}

		if (isneedShowDialog(IP16, "IP16")) {
			IP16.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP16() + "</font ></u>"));
			IP16.setOnClickListener(this);
		} else {
			IP16.setText(salaryDetailInfoIPEG.getIP16());
		}

		if (isneedShowDialog(IP17, "IP17")) {
			IP17.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP17() + "</font ></u>"));
			IP17.setOnClickListener(this);
		} else {
			IP17.setText(salaryDetailInfoIPEG.getIP17());
		}

		if (isneedShowDialog(IP18, "IP18")) {
			IP18.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP18() + "</font ></u>"));
			IP18.setOnClickListener(this);
		} else {
			IP18.setText(salaryDetailInfoIPEG.getIP18());
		}

		if (isneedShowDialog(A070, "A070")) {
			A070.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA070() + "</font ></u>"));
			A070.setOnClickListener(this);
		} else {
			A070.setText(salaryDetailInfoIPEG.getA070());
		}

		if (isneedShowDialog(A043, "A043")) {
			A043.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA043() + "</font ></u>"));
			A043.setOnClickListener(this);
		} else {
			A043.setText(salaryDetailInfoIPEG.getA043());
		}

		if (isneedShowDialog(A013, "A013")) {
			A013.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA013() + "</font ></u>"));
			A013.setOnClickListener(this);
		} else {
			A013.setText(salaryDetailInfoIPEG.getA013());
		}

		if (isneedShowDialog(A045, "A045")) {
			A045.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA045() + "</font ></u>"));
			A045.setOnClickListener(this);
		} else {
			A045.setText(salaryDetailInfoIPEG.getA045());
		}

		if (isneedShowDialog(A015, "A015")) {
			A015.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA015() + "</font ></u>"));
			A015.setOnClickListener(this);
		} else {
			A015.setText(salaryDetailInfoIPEG.getA015());
		}

		if (isneedShowDialog(A044, "A044")) {
			A044.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA044() + "</font ></u>"));
			A044.setOnClickListener(this);
		} else {
			A044.setText(salaryDetailInfoIPEG.getA044());
		}

		if (isneedShowDialog(A014, "A014")) {
			A014.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA014() + "</font ></u>"));
			A014.setOnClickListener(this);
		} else {
			A014.setText(salaryDetailInfoIPEG.getA014());
		}

		if (isneedShowDialog(A016, "A016")) {
			A016.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA016() + "</font ></u>"));
			A016.setOnClickListener(this);
		} else {
			A016.setText(salaryDetailInfoIPEG.getA016());
		}

		if (isneedShowDialog(C001, "C001")) {
			C001.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getC001() + "</font ></u>"));
			C001.setOnClickListener(this);
		} else {
			C001.setText(salaryDetailInfoIPEG.getC001());
		}

		if (isneedShowDialog(A138, "A138")) {
			A138.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA138() + "</font ></u>"));
			A138.setOnClickListener(this);
		} else {
			A138.setText(salaryDetailInfoIPEG.getA138());
		}

		if (isneedShowDialog(A030, "A030")) {
			A030.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA030() + "</font ></u>"));
			A030.setOnClickListener(this);
		} else {
			A030.setText(salaryDetailInfoIPEG.getA030());
		}

		if (isneedShowDialog(A031, "A031")) {
			A031.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA031() + "</font ></u>"));
			A031.setOnClickListener(this);
		} else {
			A031.setText(salaryDetailInfoIPEG.getA031());
		}

		if (isneedShowDialog(A036, "A036")) {
			A036.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA036() + "</font ></u>"));
			A036.setOnClickListener(this);
		} else {
			A036.setText(salaryDetailInfoIPEG.getA036());
		}

		if (isneedShowDialog(A041, "A041")) {
			A041.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA041() + "</font ></u>"));
			A041.setOnClickListener(this);
		} else {
			A041.setText(salaryDetailInfoIPEG.getA041());
		}

		if (isneedShowDialog(C005, "C005")) {
			C005.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getC005() + "</font ></u>"));
			C005.setOnClickListener(this);
		} else {
			C005.setText(salaryDetailInfoIPEG.getC005());
		}

		if (isneedShowDialog(C006, "C006")) {
			C006.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getC006() + "</font ></u>"));
			C006.setOnClickListener(this);
		} else {
			C006.setText(salaryDetailInfoIPEG.getC006());
		}

		if (isneedShowDialog(A105, "A105")) {
			A105.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA105() + "</font ></u>"));
			A105.setOnClickListener(this);
		} else {
			A105.setText(salaryDetailInfoIPEG.getA105());
		}

		if (isneedShowDialog(A019, "A019")) {
			A019.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA019() + "</font ></u>"));
			A019.setOnClickListener(this);
		} else {
			A019.setText(salaryDetailInfoIPEG.getA019());
		}

		if (isneedShowDialog(C007, "C007")) {
			C007.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getC007() + "</font ></u>"));
			C007.setOnClickListener(this);
		} else {
			C007.setText(salaryDetailInfoIPEG.getC007());
		}

		if (isneedShowDialog(C026, "C026")) {
			C026.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getC026() + "</font ></u>"));
			C026.setOnClickListener(this);
		} else {
			C026.setText(salaryDetailInfoIPEG.getC026());
		}

		if (isneedShowDialog(A054, "A054")) {
			A054.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA054() + "</font ></u>"));
			A054.setOnClickListener(this);
		} else {
			A054.setText(salaryDetailInfoIPEG.getA054());
		}

		if (isneedShowDialog(A144, "A144")) {
			A144.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA144() + "</font ></u>"));
			A144.setOnClickListener(this);
		} else {
			A144.setText(salaryDetailInfoIPEG.getA144());
		}

		if (isneedShowDialog(A028, "A028")) {
			A028.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA028() + "</font ></u>"));
			A028.setOnClickListener(this);
		} else {
			A028.setText(salaryDetailInfoIPEG.getA028());
		}

		if (isneedShowDialog(A061, "A061")) {
			A061.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA061() + "</font ></u>"));
			A061.setOnClickListener(this);
		} else {
			A061.setText(salaryDetailInfoIPEG.getA061());
		}

		if (isneedShowDialog(A020, "A020")) {
			A020.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA020() + "</font ></u>"));
			A020.setOnClickListener(this);
		} else {
			A020.setText(salaryDetailInfoIPEG.getA020());
		}

		if (isneedShowDialog(A150, "A150")) {
			A150.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA150() + "</font ></u>"));
			A150.setOnClickListener(this);
		} else {
			A150.setText(salaryDetailInfoIPEG.getA150());
		}

		if (isneedShowDialog(A029, "A029")) {
			A029.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA029() + "</font ></u>"));
			A029.setOnClickListener(this);
		} else {
			A029.setText(salaryDetailInfoIPEG.getA029());
		}

		if (isneedShowDialog(C008, "C008")) {
			C008.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getC008() + "</font ></u>"));
			C008.setOnClickListener(this);
		} else {
			C008.setText(salaryDetailInfoIPEG.getC008());
		}

		if (isneedShowDialog(A027, "A027")) {
			A027.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA027() + "</font ></u>"));
			A027.setOnClickListener(this);
		} else {
			A027.setText(salaryDetailInfoIPEG.getA027());
		}

		if (isneedShowDialog(A064, "A064")) {
			A064.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getA064() + "</font ></u>"));
			A064.setOnClickListener(this);
		} else {
			A064.setText(salaryDetailInfoIPEG.getA064());
		}

		if (isneedShowDialog(IP36, "IP36")) {
			IP36.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP36() + "</font ></u>"));
			IP36.setOnClickListener(this);
		} else {
			// In the plain branch for IP36, the value is also written to standard output before
			// being shown.
			System.out.println(salaryDetailInfoIPEG.getIP36() + "----------36-------");
			IP36.setText(salaryDetailInfoIPEG.getIP36());
		}

		if (isneedShowDialog(IP37, "IP37")) {
			IP37.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP37() + "</font ></u>"));
			IP37.setOnClickListener(this);
		} else {
			IP37.setText(salaryDetailInfoIPEG.getIP37());
		}

		if (isneedShowDialog(IP38, "IP38")) {
			IP38.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP38() + "</font ></u>"));
			IP38.setOnClickListener(this);
		} else {
			IP38.setText(salaryDetailInfoIPEG.getIP38());
		}

		if (isneedShowDialog(IP39, "IP39")) {
			IP39.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP39() + "</font ></u>"));
			IP39.setOnClickListener(this);
		} else {
			IP39.setText(salaryDetailInfoIPEG.getIP39());
		}

		if (isneedShowDialog(IP40, "IP40")) {
			IP40.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP40() + "</font ></u>"));
			IP40.setOnClickListener(this);
		} else {
			IP40.setText(salaryDetailInfoIPEG.getIP40());
		}

		if (isneedShowDialog(IP41, "IP41")) {
			IP41.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP41() + "</font ></u>"));
			IP41.setOnClickListener(this);
		} else {
			IP41.setText(salaryDetailInfoIPEG.getIP41());
		}

		if (isneedShowDialog(IP42, "IP42")) {
			IP42.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP42() + "</font ></u>"));
			IP42.setOnClickListener(this);
		} else {
			IP42.setText(salaryDetailInfoIPEG.getIP42());
		}

		if (isneedShowDialog(IP43, "IP43")) {
			IP43.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP43() + "</font ></u>"));
			IP43.setOnClickListener(this);
		} else {
			IP43.setText(salaryDetailInfoIPEG.getIP43());
		}

		if (isneedShowDialog(IP44, "IP44")) {
			IP44.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP44() + "</font ></u>"));
			IP44.setOnClickListener(this);
		} else {
			IP44.setText(salaryDetailInfoIPEG.getIP44());
		}

		if (isneedShowDialog(IP45, "IP45")) {
			IP45.setText(Html.fromHtml("<u><font color='#174f85'>" + salaryDetailInfoIPEG.getIP45() + "</font ></u>"));
			IP45.setOnClickListener(this);
		} else {
			IP45.setText(salaryDetailInfoIPEG.getIP45());
		}

		// The entry's salary stage is the text shown as the month header; the same getter supplies
		// Pro1 in both pass-code methods.
		String salaryStage = saResult.getSalaryStage();
		tv_show_month.setText(salaryStage);
		// 多个水印
		tv_water_mark1.setText(waterDefault);
		// All 22 watermark TextViews get the same user text, so it repeats across the layout
		// regardless of which month is shown.
		tv_water_mark2.setText(waterDefault);
		tv_water_mark3.setText(waterDefault);
		tv_water_mark4.setText(waterDefault);
		tv_water_mark5.setText(waterDefault);
		tv_water_mark6.setText(waterDefault);
		tv_water_mark7.setText(waterDefault);
		tv_water_mark8.setText(waterDefault);
		tv_water_mark9.setText(waterDefault);
		tv_water_mark10.setText(waterDefault);
		tv_water_mark11.setText(waterDefault);
		tv_water_mark12.setText(waterDefault);
		tv_water_mark13.setText(waterDefault);
		tv_water_mark14.setText(waterDefault);
		tv_water_mark15.setText(waterDefault);
		tv_water_mark16.setText(waterDefault);
		tv_water_mark17.setText(waterDefault);
		tv_water_mark18.setText(waterDefault);
		tv_water_mark19.setText(waterDefault);
		tv_water_mark20.setText(waterDefault);
		tv_water_mark21.setText(waterDefault);
		tv_water_mark22.setText(waterDefault);
		// The date watermarks follow the displayed entry, so they change on navigation while the
		// user text stays as built in initeView.
		water_view1.setDate(salaryDetailInfoIPEG.getSalary_send_date());
		water_view2.setDate(salaryDetailInfoIPEG.getSalary_send_date());
		water_view3.setDate(salaryDetailInfoIPEG.getSalary_send_date());
		water_view4.setDate(salaryDetailInfoIPEG.getSalary_send_date());
		water_view5.setDate(salaryDetailInfoIPEG.getSalary_send_date());
		// IP31 to IP35 skip isneedShowDialog. They get no underline, no tag and no click listener,
		// so they never open a dialog.
		IP31.setText(salaryDetailInfoIPEG.getIP31());
		IP32.setText(salaryDetailInfoIPEG.getIP32());
		IP33.setText(salaryDetailInfoIPEG.getIP33());
		IP34.setText(salaryDetailInfoIPEG.getIP34());
		IP35.setText(salaryDetailInfoIPEG.getIP35());
	}

	/**
	 * Reads the launch data. The "salary_bundle" bundle holds a parcelable list under
	 * "salary_list" whose first element is itself the List of SalaryLoginResult, and the int extra
	 * "mouth" picks the starting index. The starting entry is shown without the pass-code step
	 * when its isOk is "1". Its isConfirm is set to "Y" so that returning to it later needs no
	 * code.
	 */
	private void showDefault() {
		// 通过Intent 获取 bandle 在获得薪资集合数据
		Bundle bundle = this.getIntent().getBundleExtra("salary_bundle");
		// Bundle.getInt yields 0 when the key is absent, so a missing extra starts on the first
		// entry.
		month = this.getIntent().getExtras().getInt("mouth");
		List list2 = bundle.getParcelableArrayList("salary_list");
		// Only element 0 of the parcelable list is used. It is cast to List and stored in the
		// static field that the month buttons and onActivityResult index into.
		SalaryDetailsIPEG.list = (List) list2.get(0);
		length = SalaryDetailsIPEG.list.size();
		// An empty list renders nothing and shows the toast. With length 0, both month buttons
		// fall through to their toasts as long as month is 0.
		if (length != 0) {
			saResult = list.get(month);
			// An isOk other than "1" shows the entry's message and renders nothing; month still
			// holds the starting index, so the buttons step from there.
			if ("1".equals(saResult.getIsOk())) {
				saResult.getSalaryDetailInfoIPEG().setIsConfirm("Y");
				additionInfos = saResult.getItems();
				initData(saResult);
			} else {
				ToastUtils.showToast(this, saResult.getMsg());
			}
		} else {
			AppUtil.showToast(this, "您在IPEG还未领到薪资");
		}
	}

	/**
	 * Looks up itemCode in additionInfos and returns true on the first match, storing that item's
	 * values as the view's tag for showDialog. Entries before the match set the tag to an empty
	 * string, which the match then overwrites. With no match or an empty list, the tag ends as an
	 * empty string and the result is false. Example: items A013 and IP02 with code IP02 give an
	 * empty tag after the first pass, then IP02's values and true.
	 */
	private boolean isneedShowDialog(TextView view, String itemCode) {
		boolean flag = false;
		int size = additionInfos.size();
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				// The codes are compared with equals, so they must match exactly, including case.
				if (additionInfos.get(i).getItemCode().equals(itemCode)) {
					view.setTag(additionInfos.get(i).getValues());
					flag = true;
					break;
				} else {
					view.setTag("");
				}
			}
		} else if (size == 0) {
			view.setTag("");
		}
		return flag;
	}

	/**
	 * Holds the dialog opened last, so showDialog can dismiss it before opening another and item
	 * dialogs never stack.
	 */
	private DialogOnlyShowContent myDialog = null;

	/**
	 * Closes any earlier dialog first, then opens a new one only when the view's tag is not the
	 * empty string that isneedShowDialog sets for items without extra values. The tag is read from
	 * the view, so it reflects the entry most recently passed to initData.
	 */
	private void showDialog(View view) {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		if (!view.getTag().equals("")) {
			myDialog = new DialogOnlyShowContent(this, view.getTag());
			myDialog.show();
		}
	}

	/**
	 * 跳转签核
	 */
	private void goToManualSign() {
		// month was already put back by onClick, so month + 1 names the higher-index entry being
		// unlocked. Its salary stage is sent as Pro1, and request code 10 tells onActivityResult
		// to step up on success.
		String month2 = this.list.get(month + 1).getSalaryStage();
		Intent intent = new Intent(SalaryDetailsIPEG.this, SalaryPwdLoginActivity.class);
		// Both pass-code methods send the same FLAG text; they differ only in which neighbour's
		// stage goes as Pro1 and in the request code.
		intent.putExtra("FLAG", "薪资单口令码签核");
		intent.putExtra("Pro1", month2);
		startActivityForResult(intent, 10);
	}

	/**
	 * 接受签核会回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 comes from goToManualSign and 12 from goToManualSignNext, and only
		// result code 11 is read as carrying a CommonResult. On isOk "1", month moves to the
		// target index, the entry is marked "Y" so later navigation skips the pass code, and it is
		// rendered. On isOk "0", the message is shown and month stays on the entry still
		// displayed. Any other result code or isOk value changes nothing.
		switch (requestCode) {
		case 10:
			if (resultCode == 11) {
				// 验证是否签核成功
				CommonResult result = (CommonResult) data.getSerializableExtra("CommonResult");
				if (result.getIsOk().equals("1")) {
					// Example: month 2 on screen and entry 3 locked. After success month becomes
					// 3, and entry 3 is marked and shown.
					month++;
					list.get(month).getSalaryDetailInfoIPEG().setIsConfirm("Y");
					initData(list.get(month));
				} else if (result.getIsOk().equals("0")) {
					ToastUtils.showToast(SalaryDetailsIPEG.this, result.getMsg());
				}
			}
			break;
		case 12:
			if (resultCode == 11) {
				CommonResult result2 = (CommonResult) data.getSerializableExtra("CommonResult");
				if (result2.getIsOk().equals("1")) {
					// Mirror of the code-10 case: with month 2 on screen, success lowers it to 1
					// and shows entry 1.
					month--;
					list.get(month).getSalaryDetailInfoIPEG().setIsConfirm("Y");
					initData(list.get(month));
				} else if (result2.getIsOk().equals("0")) {
					ToastUtils.showToast(SalaryDetailsIPEG.this, result2.getMsg());
				}
			}
			break;
		default:
			break;
		}
	}

	private void goToManualSignNext() {
		// month was already put back by onClick, so month - 1 names the lower-index entry the next
		// button aimed at. Request code 12 makes onActivityResult step down on success.
		String month2 = this.list.get(month - 1).getSalaryStage();
		Intent intent = new Intent(SalaryDetailsIPEG.this, SalaryPwdLoginActivity.class);
		intent.putExtra("FLAG", "薪资单口令码签核");
		intent.putExtra("Pro1", month2);
		startActivityForResult(intent, 12);
	}

}
