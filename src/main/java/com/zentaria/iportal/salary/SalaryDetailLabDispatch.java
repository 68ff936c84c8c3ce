/*
 * Shows one payslip at a time from a list of SalaryLoginResult entries passed in the launching
 * intent. For each item code it fills the TextView of the same name, and makes the value clickable
 * when the entry carries extra detail for that code. The static list and the month index are the
 * shared state. The two month buttons move the index. An entry not yet marked confirmed first goes
 * through SalaryPwdLoginActivity, and onActivityResult moves the index and renders once that
 * returns success. Every render also stamps user watermarks and the send date, and the window is
 * flagged secure so its contents stay out of screenshots.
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
 * Activity that also acts as the only click listener for the back button, both month buttons and
 * every item field that has detail; onClick dispatches by view id.
 */
public class SalaryDetailLabDispatch extends AtyBase implements
        View.OnClickListener {

    private Button btn_back;
    private TextView title;
    private Button bt_up_month, bt_next_month;
    private TextView tv_show_month;
    /**
     * Each TextView is bound in initeView to the layout id of the same name and filled in initData
     * from the SalaryDetailInfo getter of the same name. Its tag holds that item's detail text, or
     * "" when there is none; isneedShowDialog sets the tag on every render.
     */
    private TextView A018, A046, A148, A049, A240, A106, A070, A043, A013, A045, A015, A044, A014, A016, A033, A036, A034, A041, C001, C004, C005, C006, A105, A019, C007, A026, A054, A144, A028, A061, A020, A150, A029;
    /**
     * Holds only the entry shown at startup; later renders read entries straight from list by
     * index.
     */
    private SalaryLoginResult saResult;


    /**
     * Replaced by the items of whichever entry initData renders. isneedShowDialog searches it, so
     * it must be current before those checks run.
     */
    private List<SalaryAdditionInfo> additionInfos = new ArrayList<SalaryAdditionInfo>();
    /**
     * The detail dialog last opened, kept so showDialog can dismiss it before opening another.
     */
    private DialogOnlyShowContent myDialog = null;

    /**
     * Index into list of the entry on screen. It starts from the intent extra "mouth". The
     * up-month button steps to month + 1 and the next-month button to month - 1.
     */
    private int month = 0;

    /**
     * Static, so it outlives this instance. showDefault fills it from the intent, and the
     * navigation and sign-in result code read it by index.
     */
    public static List<SalaryLoginResult> list;
    /**
     * Size of list taken once in showDefault; the month buttons only act when it is 1, 2 or 3.
     */
    private int length = 0;

    /**
     * User name, a space, then user number; built once in initeView and written to all ten
     * watermark labels on each render.
     */
    private String waterDefault;
    private TextView tv_water_mark1, tv_water_mark2, tv_water_mark3,
            tv_water_mark4, tv_water_mark5, tv_water_mark6,
            tv_water_mark7, tv_water_mark8, tv_water_mark9, tv_water_mark10;
    /**
     * Each of these three views receives the shown payslip's send date on every render.
     */
    private WatermarkView water_view1, water_view2, water_view3;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatcher_salary_detail);

        // initeView must run before showDefault. showDefault may call initData, which writes into
        // the bound views and uses waterDefault.
        initeView();
        showDefault();

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Calls onBackPressed, then finish, on the same click.
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            // Each item case passes its own TextView. A listener attached in an earlier render
            // stays on the view, but showDialog opens nothing once that view's tag has been reset
            // to "".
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
            case R.id.A105:
                showDialog(A105);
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


            // Steps toward higher indexes, bounded by length. With one entry it always toasts;
            // with two it stops at index 1 and with three at index 2, each case with its own
            // toast.
            case R.id.bt_up_month:
                if (length == 1) {
                    AppUtil.showToast(getApplicationContext(),
                            "您目前只发过一个月的薪资");
                } else if (length == 2) {
                    if (month == 1) {
                        AppUtil.showToast(getApplicationContext(),
                                "您目前只发过两个月的薪资");
                    } else {
                        // Example: length 3, month 0. month becomes 1; if list.get(1) is already
                        // marked "Y" it renders at once, otherwise the sign-in path below runs.
                        month++;
                        if (list.get(month).getSalaryDetailInfo().getIsConfirm()
                                .equals("Y")) {
                            initData(list.get(month));
                        } else {
                            // month goes back to the entry still on screen. goToManualSign reads
                            // month + 1 to name the target, and onActivityResult for request 10
                            // performs the increment only after a successful sign-in.
                            month--;
                            goToManualSign();
                        }
                    }
                } else if (length == 3) {
                    if (month == 2) {
                        AppUtil.showToast(getApplicationContext(),
                                "您只能查看近三个月的薪资单");
                    } else {
                        month++;
                        if (list.get(month).getSalaryDetailInfo().getIsConfirm()
                                .equals("Y")) {
                            initData(list.get(month));
                        } else {
                            month--;
                            goToManualSign();
                        }
                    }
                }
                break;
            // Mirrors the up-month case toward index 0. With one entry, or at index 0, it only
            // toasts.
            case R.id.bt_next_month:
                if (length == 1) {
                    AppUtil.showToast(getApplicationContext(),
                            "您还查看不到下个月的的薪资单");
                } else if (length == 2) {
                    if (month == 0) {
                        AppUtil.showToast(getApplicationContext(),
                                "您还查看不到下个月的薪资单");
                    } else {
                        month--;
                        if (list.get(month).getSalaryDetailInfo().getIsConfirm()
                                .equals("Y")) {
                            initData(list.get(month));
                        } else {
                            // Restores month. goToManualSignNext reads month - 1, and the request
                            // 12 result performs the decrement.
                            month++;
                            goToManualSignNext();
                        }
                    }
                } else if (length == 3) {
                    if (month == 0) {
                        AppUtil.showToast(getApplicationContext(),
                                "您还查看不到下个月的的薪资单");
                    } else {
                        month--;
                        if (list.get(month).getSalaryDetailInfo().getIsConfirm()
                                .equals("Y")) {
                            initData(list.get(month));
                        } else {
                            month++;
                            goToManualSignNext();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Binds the views and the back and month listeners. Item fields get listeners only in
     * initData, and only when they have detail.
     */
    private void initeView() {
        waterDefault = app.getUserName() + " " + app.getUserNo();

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // The title id comes from skin.support.R rather than the app's own R.
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("薪资单");

        tv_show_month = (TextView) findViewById(R.id.tv_show_month);
        bt_up_month = (Button) findViewById(R.id.bt_up_month);
        bt_next_month = (Button) findViewById(R.id.bt_next_month);
        bt_up_month.setOnClickListener(this);
        bt_next_month.setOnClickListener(this);

        A018 = (TextView) findViewById(R.id.A018);
        A046 = (TextView) findViewById(R.id.A046);
        A148 = (TextView) findViewById(R.id.A148);
        A049 = (TextView) findViewById(R.id.A049);
        A240 = (TextView) findViewById(R.id.A240);
        A106 = (TextView) findViewById(R.id.A106);
        A070 = (TextView) findViewById(R.id.A070);
        A043 = (TextView) findViewById(R.id.A043);
        A013 = (TextView) findViewById(R.id.A013);
        A045 = (TextView) findViewById(R.id.A045);
        A015 = (TextView) findViewById(R.id.A015);
        A044 = (TextView) findViewById(R.id.A044);
        A014 = (TextView) findViewById(R.id.A014);
        A016 = (TextView) findViewById(R.id.A016);
        C001 = (TextView) findViewById(R.id.C001);
        A033 = (TextView) findViewById(R.id.A033);
        A036 = (TextView) findViewById(R.id.A036);
        A034 = (TextView) findViewById(R.id.A034);
        A041 = (TextView) findViewById(R.id.A041);
        C004 = (TextView) findViewById(R.id.C004);
        C005 = (TextView) findViewById(R.id.C005);
        C006 = (TextView) findViewById(R.id.C006);
        A019 = (TextView) findViewById(R.id.A019);
        C007 = (TextView) findViewById(R.id.C007);
        A026 = (TextView) findViewById(R.id.A026);
        A054 = (TextView) findViewById(R.id.A054);
        A144 = (TextView) findViewById(R.id.A144);
        A028 = (TextView) findViewById(R.id.A028);
        A061 = (TextView) findViewById(R.id.A061);
        A020 = (TextView) findViewById(R.id.A020);
        A150 = (TextView) findViewById(R.id.A150);
        A029 = (TextView) findViewById(R.id.A029);
        A105 = (TextView) findViewById(R.id.A105);


        // Ten watermark labels, all given the same waterDefault text in initData.
        tv_water_mark1 = (TextView) findViewById(R.id.tv_water_mark1);
        tv_water_mark2 = (TextView) findViewById(R.id.tv_water_mark2);
        tv_water_mark3 = (TextView) findViewById(R.id.tv_water_mark3);
        tv_water_mark4 = (TextView) findViewById(R.id.tv_water_mark4);
        tv_water_mark5 = (TextView) findViewById(R.id.tv_water_mark5);
        tv_water_mark6 = (TextView) findViewById(R.id.tv_water_mark6);
        tv_water_mark7 = (TextView) findViewById(R.id.tv_water_mark7);
        tv_water_mark8 = (TextView) findViewById(R.id.tv_water_mark8);
        tv_water_mark9 = (TextView) findViewById(R.id.tv_water_mark9);
        tv_water_mark10 = (TextView) findViewById(R.id.tv_water_mark10);

        water_view1 = (WatermarkView) findViewById(R.id.water_view1);
        water_view2 = (WatermarkView) findViewById(R.id.water_view2);
        water_view3 = (WatermarkView) findViewById(R.id.water_view3);
    }

    /**
     * Renders one entry. It swaps in the entry's items, sets each field either as an underlined,
     * colored, clickable value or as plain text, then writes the month heading, the watermarks and
     * the send date.
     */
    private void initData(SalaryLoginResult saResult) {
        SalaryDetailInfo salaryDetailInfo = saResult.getSalaryDetailInfo();
        // This must precede the isneedShowDialog checks below, which match against this entry's
        // items.
        additionInfos = saResult.getItems();

        // Example: if the items include code "A018", the tag becomes that item's values, the value
        // is wrapped in <u> with color #174f85, and the field gets this listener; otherwise it is
        // set as plain text with tag "".
        if (isneedShowDialog(A018, "A018")) {
            A018.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA018() + "</font ></u>"));
            A018.setOnClickListener(this);
        } else {
            // Any listener from a previous render is left in place; the "" tag already set keeps
            // it from opening a dialog.
            A018.setText(salaryDetailInfo.getA018());
        }

        if (isneedShowDialog(A046, "A046")) {
            A046.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA046() + "</font ></u>"));
            A046.setOnClickListener(this);
        } else {
            A046.setText(salaryDetailInfo.getA046());
        }

        if (isneedShowDialog(A148, "A148")) {
            A148.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA148() + "</font ></u>"));
            A148.setOnClickListener(this);
        } else {
            A148.setText(salaryDetailInfo.getA148());
        }

        if (isneedShowDialog(A049, "A049")) {
            A049.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA049() + "</font ></u>"));
            A049.setOnClickListener(this);
        } else {
            A049.setText(salaryDetailInfo.getA049());
        }

        if (isneedShowDialog(A240, "A240")) {
            A240.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA240() + "</font ></u>"));
            A240.setOnClickListener(this);
        } else {
            A240.setText(salaryDetailInfo.getA240());
        }

        if (isneedShowDialog(A106, "A106")) {
            A106.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA106() + "</font ></u>"));
            A106.setOnClickListener(this);
        } else {
            A106.setText(salaryDetailInfo.getA106());
        }


        if (isneedShowDialog(A070, "A070")) {
            A070.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA070() + "</font ></u>"));
            A070.setOnClickListener(this);
        } else {
            A070.setText(salaryDetailInfo.getA070());
        }

        if (isneedShowDialog(A043, "A043")) {
            A043.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA043() + "</font ></u>"));
            A043.setOnClickListener(this);
        } else {
            A043.setText(salaryDetailInfo.getA043());
        }

        if (isneedShowDialog(A013, "A013")) {
            A013.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA013() + "</font ></u>"));
            A013.setOnClickListener(this);
        } else {
            A013.setText(salaryDetailInfo.getA013());
        }

        if (isneedShowDialog(A045, "A045")) {
            A045.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA045() + "</font ></u>"));
            A045.setOnClickListener(this);
        } else {
            A045.setText(salaryDetailInfo.getA045());
        }

        if (isneedShowDialog(A015, "A015")) {
            A015.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA015() + "</font ></u>"));
            A015.setOnClickListener(this);
        } else {
            A015.setText(salaryDetailInfo.getA015());
        }

        if (isneedShowDialog(A044, "A044")) {
            A044.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA044() + "</font ></u>"));
            A044.setOnClickListener(this);
        } else {
            A044.setText(salaryDetailInfo.getA044());
        }

        if (isneedShowDialog(A014, "A014")) {
            A014.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA014() + "</font ></u>"));
            A014.setOnClickListener(this);
        } else {
            A014.setText(salaryDetailInfo.getA014());
        }

        if (isneedShowDialog(A016, "A016")) {
            A016.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA016() + "</font ></u>"));
            A016.setOnClickListener(this);
        } else {
            A016.setText(salaryDetailInfo.getA016());
        }

        if (isneedShowDialog(C001, "C001")) {
            C001.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getC001() + "</font ></u>"));
            C001.setOnClickListener(this);
        } else {
            C001.setText(salaryDetailInfo.getC001());
        }

        if (isneedShowDialog(A033, "A033")) {
            A033.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA033() + "</font ></u>"));
            A033.setOnClickListener(this);
        } else {
            A033.setText(salaryDetailInfo.getA033());
        }

        if (isneedShowDialog(A036, "A036")) {
            A036.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA036() + "</font ></u>"));
            A036.setOnClickListener(this);
        } else {
            A036.setText(salaryDetailInfo.getA036());
        }

        if (isneedShowDialog(A034, "A034")) {
            A034.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA034() + "</font ></u>"));
            A034.setOnClickListener(this);
        } else {
            A034.setText(salaryDetailInfo.getA034());
        }

        if (isneedShowDialog(A041, "A041")) {
            A041.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA041() + "</font ></u>"));
            A041.setOnClickListener(this);
        } else {
            A041.setText(salaryDetailInfo.getA041());
        }

        if (isneedShowDialog(C004, "C004")) {
            C004.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getC004() + "</font ></u>"));
            C004.setOnClickListener(this);
        } else {
            C004.setText(salaryDetailInfo.getC004());
        }

        if (isneedShowDialog(C005, "C005")) {
            C005.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getC005() + "</font ></u>"));
            C005.setOnClickListener(this);
        } else {
            C005.setText(salaryDetailInfo.getC005());
        }

        if (isneedShowDialog(C006, "C006")) {
            C006.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getC006() + "</font ></u>"));
            C006.setOnClickListener(this);
        } else {
            C006.setText(salaryDetailInfo.getC006());
        }

        if (isneedShowDialog(A105, "A105")) {
            A105.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA105() + "</font ></u>"));
            A105.setOnClickListener(this);
        } else {
            A105.setText(salaryDetailInfo.getA105());
        }

        if (isneedShowDialog(A019, "A019")) {
            A019.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA019() + "</font ></u>"));
            A019.setOnClickListener(this);
        } else {
            A019.setText(salaryDetailInfo.getA019());
        }

        if (isneedShowDialog(C007, "C007")) {
            C007.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getC007() + "</font ></u>"));
            C007.setOnClickListener(this);
        } else {
            C007.setText(salaryDetailInfo.getC007());
        }

        if (isneedShowDialog(A026, "A026")) {
            A026.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA026() + "</font ></u>"));
            A026.setOnClickListener(this);
        } else {
            A026.setText(salaryDetailInfo.getA026());
        }

        if (isneedShowDialog(A054, "A054")) {
            A054.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA054() + "</font ></u>"));
            A054.setOnClickListener(this);
        } else {
            A054.setText(salaryDetailInfo.getA054());
        }

        if (isneedShowDialog(A144, "A144")) {
            A144.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA144() + "</font ></u>"));
            A144.setOnClickListener(this);
        } else {
            A144.setText(salaryDetailInfo.getA144());
        }

        if (isneedShowDialog(A028, "A028")) {
            A028.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA028() + "</font ></u>"));
            A028.setOnClickListener(this);
        } else {
            A028.setText(salaryDetailInfo.getA028());
        }

        if (isneedShowDialog(A061, "A061")) {
            A061.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA061() + "</font ></u>"));
            A061.setOnClickListener(this);
        } else {
            A061.setText(salaryDetailInfo.getA061());
        }

        if (isneedShowDialog(A020, "A020")) {
            A020.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA020() + "</font ></u>"));
            A020.setOnClickListener(this);
        } else {
            A020.setText(salaryDetailInfo.getA020());
        }

        if (isneedShowDialog(A150, "A150")) {
            A150.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA150() + "</font ></u>"));
            A150.setOnClickListener(this);
        } else {
            A150.setText(salaryDetailInfo.getA150());
        }
        if (isneedShowDialog(A029, "A029")) {
            A029.setText(Html
                    .fromHtml("<u><font color='#174f85'>"
                            + salaryDetailInfo.getA029() + "</font ></u>"));
            A029.setOnClickListener(this);
        } else {
            A029.setText(salaryDetailInfo.getA029());
        }

        // Assumes at least four characters. The first four go before 年 and the rest before 月份薪资单;
        // a six-character stage splits as substring(0,4) and substring(4,6).
        String salarystage = saResult.getSalaryStage();
        tv_show_month.setText(salarystage.substring(0, 4) + "年"
                + salarystage.substring(4, salarystage.length()) + "月份薪资单");

        // Rewritten on every render, although waterDefault does not change after initeView.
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

        // All three watermark views get the same send date from this entry.
        water_view1.setDate(salaryDetailInfo.getSalary_send_date());
        water_view2.setDate(salaryDetailInfo.getSalary_send_date());
        water_view3.setDate(salaryDetailInfo.getSalary_send_date());
    }

    /**
     * Loads the entries from the intent and renders the starting one. The bundle "salary_bundle"
     * must exist, as must an int extra "mouth" that is a valid index.
     */
    private void showDefault() {
        Bundle bundle = getIntent().getBundleExtra("salary_bundle");
        month = getIntent().getExtras().getInt("mouth");
        // The parcelable list's first element is itself the whole list of entries; it is cast
        // through a raw List.
        list = (List) bundle.getParcelableArrayList("salary_list").get(0);
        length = list.size();
        // With an empty list, only a toast appears and the views keep their layout defaults.
        if (length != 0) {
            saResult = list.get(month);
            // The starting entry is shown only when isOk is "1". Marking it "Y" means returning to
            // it later never asks for sign-in. Any other isOk shows the entry's message and
            // renders nothing.
            if ("1".equals(saResult.getIsOk())) {
                saResult.getSalaryDetailInfo().setIsConfirm("Y");
                // initData sets additionInfos again from the same items, so this assignment only
                // matters before that call.
                additionInfos = saResult.getItems();
                initData(saResult);
            } else {
                ToastUtils.showToast(this, saResult.getMsg());
            }
        } else {
            AppUtil.showToast(this, "您在A事业群还未领到薪资");
        }

    }

    /**
     * Scans additionInfos linearly and stops at the first item whose code equals key_id, so with
     * duplicate codes the first one wins. It sets who's tag to that item's values and returns
     * true. Example: items with codes [X, A046] and key "A046": i=0 sets tag "", i=1 sets the tag
     * to its values, breaks, and returns true. With no match or no items, the tag ends as "" and
     * the result is false.
     */
    private boolean isneedShowDialog(TextView who, String key_id) {

        boolean isHasthis = false;
        int index = 0;
        index = additionInfos.size();
        if (index != 0) {
            for (int i = 0; i < index; i++) {
                if (additionInfos.get(i).getItemCode().equals(key_id)) {
                    who.setTag(additionInfos.get(i).getValues());
                    isHasthis = true;
                    break;
                } else {
                    // A non-matching item clears the tag, so a tag from an earlier render never
                    // survives; a later match overwrites this "".
                    who.setTag("");
                }
            }
        } else if (index == 0) {
            who.setTag("");
        }
        return isHasthis;

    }

    /**
     * Any open dialog is dismissed first, even when the clicked field has no detail, so at most
     * one is showing. A new DialogOnlyShowContent opens only for a non-empty tag.
     */
    private void showDialog(View who) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        if (!who.getTag().equals("")) {
            myDialog = new DialogOnlyShowContent(SalaryDetailLabDispatch.this,
                    who.getTag());
            myDialog.show();
        }

    }

    /**
     * Starts the sign-in for the entry at month + 1, whose salary stage is sent as "Pro1" along
     * with the FLAG text. Request code 10 tells onActivityResult to step the index forward on
     * success.
     */
    private void goToManualSign() {
        String Pro1 = list.get(month + 1).getSalaryDetailInfo().getSalary_stage();
        final Intent intent = new Intent(SalaryDetailLabDispatch.this, SalaryPwdLoginActivity.class);
        intent.putExtra("FLAG", "薪资单口令码签核");
        intent.putExtra("Pro1", Pro1);
        startActivityForResult(intent, 10);
    }

    /**
     * Acts only when resultCode is 11. A CommonResult with isOk "1" moves month, marks the new
     * entry "Y" so later visits skip sign-in, and renders it. isOk "0" shows the returned message.
     * Any other outcome leaves the index and screen unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == 11) {
                    CommonResult commonResult = (CommonResult) data.getSerializableExtra("CommonResult");
                    if (commonResult.getIsOk().equals("1")) {
                        month++;
                        // Marking before rendering records the confirmation in the shared list, so
                        // the month buttons' "Y" check lets later visits render directly.
                        list.get(month).getSalaryDetailInfo().setIsConfirm("Y");
                        initData(list.get(month));
                    } else if (commonResult.getIsOk().equals("0")) {
                        ToastUtils.showToast(this, commonResult.getMsg());
                    }
                }
                break;
            // Same handling as request 10 in the opposite direction; it pairs with
            // goToManualSignNext.
            case 12:
                if (resultCode == 11) {
                    CommonResult commonResult = (CommonResult) data.getSerializableExtra("CommonResult");
                    if (commonResult.getIsOk().equals("1")) {
                        month--;
                        list.get(month).getSalaryDetailInfo().setIsConfirm("Y");
                        initData(list.get(month));
                    } else if (commonResult.getIsOk().equals("0")) {
                        ToastUtils.showToast(this, commonResult.getMsg());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the sign-in for the entry at month - 1, using request code 12 so a successful result
     * steps the index back toward 0.
     */
    private void goToManualSignNext() {
        String Pro1 = list.get(month - 1).getSalaryDetailInfo().getSalary_stage();
        Intent intent = new Intent(SalaryDetailLabDispatch.this, SalaryPwdLoginActivity.class);
        intent.putExtra("FLAG", "薪资单口令码签核");
        intent.putExtra("Pro1", Pro1);
        startActivityForResult(intent, 12);
    }
}
