/*
 * Runs a mobile top-up screen with a call-credit tab and a data tab for one phone number, which is
 * typed, prefilled at start or picked from contacts. A complete number starts PhoneInfoTask and
 * FlowInfoTask. Their replies refill the shared lists choiceList and flowList and set the flag and
 * flagForFlow strings, which ChoiceAdapter and FlowAdapter read on each bind to draw cells as
 * placeholders, live choices or greyed-out choices. Tapping a live amount, or a package under a
 * tapped data size, starts an order task; an accepted order goes to PaymentHelper, whose callback
 * sends a payment notice through PaySuccessTask or FlowRechargeTask. Each adapter keeps the
 * activity's list object, so lists are refilled in place and the adapter is then notified.
 * BannerTask, started once in onCreate, fills the notice image and the rotating banner on its own.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PriceBean;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeChoiceBean;
import com.zentaria.iportal.bean.RechargeFlowBean;
import com.zentaria.iportal.bean.RechargeSaleBean;
import com.zentaria.iportal.bean.RechargeSaleListBean;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值中心
 *
 */
public class AtyRechargeNew extends AtyBase implements OnClickListener {

    /**
     * ly_phone and ly_flow are the two tab headers handled by showPhone and showFlow; ly_note and
     * ly_query each open a separate screen from onClick.
     */
    private LinearLayout ly_flow, ly_phone, ly_query, ly_note;
    /**
     * Root container that dispatchTouchEvent gives focus to, so the number field can lose focus
     * when the user taps outside it.
     */
    private RelativeLayout relative;
    /**
     * Shows the number in 3-4-4 groups; every reader here strips the spaces before checking a
     * length or building a URL.
     */
    private EditText edit_phone;
    private Button btn_back, btn_people_list;
    /**
     * tv_region shows the region text of the last lookup reply to arrive, or a red hint for a
     * short number, and is blanked when the field gains focus; tv_phone and tv_flow are tab labels
     * recoloured on a tab switch.
     */
    private TextView tv_region, tv_phone, tv_flow, title;
    /**
     * gridview_phone draws choiceList through ChoiceAdapter and gridview_flow draws flowList
     * through FlowAdapter; showPhone and showFlow keep one of them visible at a time.
     */
    private MyGridView gridview_phone, gridview_flow;

    /**
     * Package list under the data tab, drawn from priceList by PriceAdapter once a data size is
     * tapped.
     */
    private MyListView listview_phone;

    /**
     * Built once in onCreate and shared by the notice image and every banner cell.
     */
    private DisplayImageOptions options;

    private ImageView img_show_g;
    /**
     * Target page of the notice image. It stays empty until a banner reply carries one, and the
     * image click does nothing while it is empty.
     */
    private String img_show_g_url = "";

    /**
     * Created on the first fill of choiceList and reused afterwards. Because it keeps a reference
     * to choiceList, every refresh is clear, then addAll, then notifyDataSetChanged on this same
     * list.
     */
    private ChoiceAdapter gridAdapter = null;
    /**
     * The list object that ChoiceAdapter displays. It is refilled in place; replacing it with a
     * new list would leave the adapter drawing the old one.
     */
    private List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
    /**
     * Six placeholder amounts, used when there is no number or no server list.
     */
    private List<RechargeChoiceBean> choiceListDefault = new ArrayList<RechargeChoiceBean>();
    /**
     * ChoiceAdapter reads this on every getView, so a new value shows only after
     * notifyDataSetChanged; "2" is the only state in which amount cells get a click listener.
     */
    private String flag = "1";//1表示默认--》2表示手机号码选择的充值金额---》3表示选择的充值金额不可以点击了，服务器没有返回的数据--->2表示选择的话更新--》1表示服务器没有返回数据的更新
    /**
     * Set true only together with a non-empty server list in choiceList, so errorResult can choose
     * "3" to grey those amounts instead of falling back to placeholders.
     */
    private boolean serverDataOrNo = false;//true表示请求服务器接口有数据，false ----》请求服务器数据接口无数据
    /**
     * FlowAdapter over flowList, created lazily like gridAdapter and refreshed the same way.
     */
    private FlowAdapter gridFlowAdapter = null;
    /**
     * PriceAdapter over priceList for listview_phone, created on the first data-size tap.
     */
    private PriceAdapter flowAdapter = null;
    private List<RechargeFlowBean> flowList = new ArrayList<RechargeFlowBean>();
    /**
     * Six placeholder data sizes from initDefaultForFlow.
     */
    private List<RechargeFlowBean> flowListDefault = new ArrayList<RechargeFlowBean>();
    /**
     * Packages of the most recently tapped data size, refilled in place because PriceAdapter keeps
     * this list object.
     */
    private List<PriceBean> priceList = new ArrayList<PriceBean>();
    /**
     * Same states as flag, read by FlowAdapter on each bind and also checked by PriceClickListener
     * before it orders.
     */
    private String flagForFlow = "1";//1表示默认--》2表示手机号码选择的充值金额---》3表示选择的充值金额不可以点击了，服务器没有返回的数据--->2表示选择的话更新--》1表示服务器没有返回数据的更新
    /**
     * True only while flowList holds a non-empty server list; errorResultForFlow uses it to choose
     * between "3" and "1".
     */
    private boolean serverDataOrNoForFlow = false;//true表示请求服务器接口有数据，false ----》请求服务器数据接口无数据
    /**
     * Becomes true on the first data-size tap, so FlowAdapter highlights the cell at its
     * selectedPosition. It is reset to false when a new server flow list arrives, so no stale
     * highlight shows.
     */
    private boolean isClickForFlow = false;//点击事件比较

    // Banner
    private FrameLayout fl_banner;
    /**
     * Banner pager. Its height is set in initView; its adapter and auto-play are set in
     * BannerTask.
     */
    private ViewFlow viewFlow;
    private CircleFlowIndicator viewflowindic;
    /**
     * Underline strips of the two tabs; the active one takes the blue colour.
     */
    private View view_phone, view_flow;

    public static final int SEND_SMS_TYPE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_recharge_new);
        // 将当前activity放进application的list
        app.addActivity(this);
        // For an empty URI or a failed load, images fall back to life_default_bg. They are cached
        // on disk, decoded as RGB_565 (two bytes per pixel instead of four for ARGB_8888) and
        // faded in over 300 ms.
        this.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // initView runs before initFlow because BannerTask's reply writes into img_show_g and
        // viewFlow, which initView binds.
        initView();
        initFlow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press checks focus. A tap outside a focused EditText moves focus away and hides
        // the keyboard; this also fires the number field's focus listener, which may start the
        // lookups.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                // relative must be focusable in touch mode, or requestFocus would be refused and
                // the EditText would keep focus.
                relative.setFocusable(true);
                relative.setFocusableInTouchMode(true);
                relative.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // view is non-null here, since isShouldHideInput returns false for a null
                    // view.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            // The press itself is still dispatched normally, so the tapped button or cell still
            // gets its click.
            return super.dispatchTouchEvent(ev);
        }
        // Moves, releases and other actions are offered to the window's view tree first; true is
        // returned as soon as a view there consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tells whether a touch falls outside the focused EditText by comparing the event position
     * with the field's rectangle in window coordinates. Any other focused view, or no focus at
     * all, gives false.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            // Worked example: a field at (40, 300) sized 600 by 100 covers x from 40 to 640 and y
            // from 300 to 400.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Strict comparisons make the border count as outside. With the example field, a touch
            // at (100, 450) fails y < 400, so the method returns true and the keyboard is hidden.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void initView() {
        relative = (RelativeLayout) findViewById(R.id.relative);
        btn_people_list = (Button) findViewById(R.id.btn_people_list);
        img_show_g = (ImageView) findViewById(R.id.img_show_g);
        // 设置标题
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        tv_region = (TextView) findViewById(R.id.tv_region);
        // Bottom View
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_flow = (TextView) findViewById(R.id.tv_flow);
        ly_phone = (LinearLayout) findViewById(R.id.ly_phone);
        ly_flow = (LinearLayout) findViewById(R.id.ly_flow);
        view_phone = findViewById(R.id.view_phone);
        view_flow = findViewById(R.id.view_flow);
        gridview_phone = (MyGridView) findViewById(R.id.gridview_phone);
        gridview_flow = (MyGridView) findViewById(R.id.gridview_flow);
        listview_phone = (MyListView) findViewById(R.id.listview_phone);
        ly_note = (LinearLayout) findViewById(R.id.ly_note);
        ly_query = (LinearLayout) findViewById(R.id.ly_query);

        // Banner 广告
        fl_banner = (FrameLayout) findViewById(R.id.fl_banner);
        // Banner height is the second value of App's index list, divided by 9 with integer
        // division and then doubled; for 1920 that is 213 * 2 = 426 pixels.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (App.getInstance().getIndexList().get(1) / 9) * 2);
        fl_banner.setLayoutParams(lp1);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        FrameLayout.LayoutParams lp2 = (android.widget.FrameLayout.LayoutParams) viewFlow.getLayoutParams();
        // The pager gets the same height by editing its current layout params object.
        lp2.height = (App.getInstance().getIndexList().get(1) / 9) * 2;
        viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

        // 初始化
        title.setText("充值中心");

        // Placeholders are built before any adapter exists, so every fallback path below can copy
        // them.
        choiceListDefault = initDefault();
        flowListDefault = initDefaultForFlow();
        String phoneStr = AppUtil.getPhoneNumber(this);
        // The prefill happens before PhoneTextWatcher is attached, so the watcher neither regroups
        // this text nor starts lookups from it.
        edit_phone.setText(phoneStr);
        // Starts on the call-credit tab, matching the colours set by showPhone.
        gridview_phone.setVisibility(View.VISIBLE);
        gridview_flow.setVisibility(View.GONE);
        listview_phone.setVisibility(View.GONE);
        // Any non-empty prefill starts both lookups at once, whatever its length. Without one,
        // both grids show placeholders in state "1" and nothing can be ordered.
        if (!phoneStr.equals("")) {
            initData();
            initDataForFlow();
        } else {
            // Mirrors the placeholder path of PhoneInfoTask; the adapter is created here because
            // no request is sent and no reply will come.
            serverDataOrNo = false;
            flag = "1";
            choiceList.clear();
            choiceList.addAll(choiceListDefault);
            if (gridAdapter == null) {
                gridAdapter = new ChoiceAdapter(this, choiceList);
                gridview_phone.setAdapter(gridAdapter);
            } else {
                gridAdapter.notifyDataSetChanged();
            }
            serverDataOrNoForFlow = false;
            flagForFlow = "1";
            flowList.clear();
            flowList.addAll(flowListDefault);
            if (gridFlowAdapter == null) {
                gridFlowAdapter = new FlowAdapter(this, flowList);
                gridview_flow.setAdapter(gridFlowAdapter);
            } else {
                gridFlowAdapter.notifyDataSetChanged();
            }
        }

        // Added after the prefill. From here on, every change to the field goes through the
        // watcher, including the changes made in onActivityResult.
        edit_phone.addTextChangedListener(new PhoneTextWatcher());

        // 焦点获取/失去监听
        edit_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

            // Gaining focus clears the region and, if the call-credit grid is live, greys both
            // grids so no order can be placed for a number that is being edited. Only flag is
            // tested, but both grids change.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_region.setText("");
                    if (flag.equals("2")) {
                        errorResult();
                        errorResultForFlow();
                    }
                } else {
                    // Losing focus checks the digits: none clears the hint, fewer than 11 shows a
                    // red hint, exactly 11 starts both lookups, and more than 11 matches no
                    // branch.
                    String content = edit_phone.getText().toString().replaceAll(" ", "");
                    if (content.length() == 0) {
                        tv_region.setText("");
                    } else if (content.length() < 11) {
                        tv_region.setText("请输入正确的手机号码");
                        tv_region.setTextColor(getResources().getColor(R.color.red));
                    } else if (content.length() == 11) {
                        // 清除edittext焦点
                        edit_phone.clearFocus();
                        // This is also how PhoneTextWatcher's clearFocus starts the lookups when
                        // the field had focus as it reached 11 digits.
                        initData();
                        initDataForFlow();
                    }
                }
            }
        });

        // Every view here is routed to onClick, which switches on the view id.
        btn_back.setOnClickListener(this);
        ly_phone.setOnClickListener(this);
        ly_flow.setOnClickListener(this);
        btn_people_list.setOnClickListener(this);
        ly_note.setOnClickListener(this);
        ly_query.setOnClickListener(this);
        img_show_g.setOnClickListener(this);
    }

    /**
     * 网络数据1
     */
    private void initData() {
        // Builds the call-credit offers URL and runs PhoneInfoTask. The four values must stay in
        // the order that rechargePhoneUrl's placeholders expect: encrypted IMEI, encoded user id,
        // platform, number, each URL-encoded.
        String phoneStr = edit_phone.getText().toString().replaceAll(" ", "");
        try {
            UrlConfig config = new UrlConfig();
            String check = String.format(config.rechargePhoneUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(ParamEncoder.encode(phoneStr)));
            // When offline, a NetworkErrorDialog is shown and no task starts, so the grid keeps
            // its current state.
            if (this.getNetworkstate()) {
                new PhoneInfoTask().execute(check);
            } else {
                new NetworkErrorDialog(this).show();
            }

        } catch (Exception e) {
            // A failure while building the URL is only printed; the user sees no message and no
            // task runs.
            e.printStackTrace();
        }
    }

    /**
     * 充值成功通知
     */
    private void alipaySuccess(String orderNo) {
        // Reads the field at callback time, so the notice carries whatever number is shown when
        // payment finishes, together with the order id from the order reply.
        String phoneStr = edit_phone.getText().toString().replaceAll(" ", "");
        try {
            UrlConfig config = new UrlConfig();
            // Same four leading values as initData, followed by the order number.
            String check = String.format(config.phonePaySuccessUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(ParamEncoder.encode(phoneStr)),
                    URLEncoder.encode(ParamEncoder.encode(orderNo))
            );
            if (this.getNetworkstate()) {
                // PaySuccessTask shows its own dialog and reports the outcome as a toast.
                new PaySuccessTask().execute(check);
            } else {
                new NetworkErrorDialog(this).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络数据2
     */
    private void initDataForFlow() {
        // Data-offer counterpart of initData, with the same argument order against
        // rechargeFlowUrl; FlowInfoTask applies the reply to flowList.
        String phoneStr = edit_phone.getText().toString().replaceAll(" ", "");
        try {
            UrlConfig config = new UrlConfig();
            String check = String.format(config.rechargeFlowUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(ParamEncoder.encode(phoneStr)));
            if (this.getNetworkstate()) {
                new FlowInfoTask().execute(check);
            } else {
                new NetworkErrorDialog(this).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值成功通知
     */
    private void alipaySuccessForFlow(String orderNo) {
        // Payment notice for a data order, sent through FlowRechargeTask with the field's current
        // number and the order id.
        String phoneStr = edit_phone.getText().toString().replaceAll(" ", "");
        try {
            UrlConfig config = new UrlConfig();
            String check = String.format(config.flowPaySuccessUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(ParamEncoder.encode(phoneStr)),
                    URLEncoder.encode(ParamEncoder.encode(orderNo))
            );
            if (this.getNetworkstate()) {
                new FlowRechargeTask().execute(check);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner数据
     */
    private void initFlow() {
        // Banner request. Its argument order differs from the others: encrypted IMEI, platform,
        // encrypted app version, user id.
        try {
            UrlConfig config = new UrlConfig();
            String check = String.format(config.rechargeSaleUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
            if (this.getNetworkstate()) {
                // Called once from onCreate; the banner is not reloaded when the number changes.
                new BannerTask().execute(check);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key and btn_back both come here. The activity leaves the app's list
        // right after finishing, which pairs with the addActivity call in onCreate.
        super.onBackPressed();
        app.removeActivity(this);
    }

    // onClick
    @Override
    public void onClick(View v) {
        // AtyBase handles the click first, then the ids below are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_people_list:
                // With contacts permission, the system contact picker opens with request code 0,
                // which onActivityResult reads. Without it, request code 55 asks for the
                // permission, and a grant reopens the picker.
                if (hasPermission(Manifest.permission.READ_CONTACTS)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
                } else {
                    requestPermission(55, Manifest.permission.READ_CONTACTS);
                }
                break;
            case R.id.img_show_g:
                // Opens the notice page in AtyWebView only when BannerTask supplied a URL.
                if (!TextUtils.isEmpty(img_show_g_url)) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo menu1 = new GridViewItemInfo();
                    menu1.setFlag(1);
                    menu1.setMenuName("公告");
                    menu1.setWebURL(img_show_g_url);
                    intent.putExtra("itemInfo", menu1);
                    startActivity(intent);
                }
                break;
            // Tab switches only change visibility and colours; they start no request.
            case R.id.ly_phone:
                showPhone();
                break;
            case R.id.ly_flow:
                showFlow();
                break;
            case R.id.ly_note:
                this.startActivity(new Intent(this, AtyRechargeNote.class));
                break;
            case R.id.ly_query:
                this.startActivity(new Intent(this, AtyRechargeConvert.class));
                break;
            default:
                break;
        }

    }

    /********************************权限処理******************************************************************************/
    //是否拥有权限
    public boolean hasPermission(String... permissions) {
        // True only when every named permission is granted. The first missing one ends the check,
        // and an empty argument list gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AtyRechargeNew.this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //权限申请
    protected void requestPermission(int requestCode, String... permissions) {
        // The warning toast appears as soon as the system prompt is requested, before the user
        // answers.
        ActivityCompat.requestPermissions(AtyRechargeNew.this, permissions, requestCode);
        ToastUtils.show(AtyRechargeNew.this, "如果拒绝授权,会导致应用无法正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 55:
                // An empty grantResults, which the system returns when the prompt is dismissed
                // without a choice, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtils.show(AtyRechargeNew.this, "您拒绝授权,会导致应用无法正常使用，可以在系统设置中重新开启权限");
                }
                break;
        }
    }

    /********************************権限処理******************************************************************************/

    //展示手机
    private void showPhone() {
        // The call-credit tab hides both data views and moves the blue highlight to its own label
        // and strip.
        gridview_phone.setVisibility(View.VISIBLE);
        gridview_flow.setVisibility(View.GONE);
        listview_phone.setVisibility(View.GONE);
        view_phone.setBackgroundResource(R.color.recharge_blue);
        view_flow.setBackgroundResource(R.color.aty_life_bg);
        tv_phone.setTextColor(getResources().getColor(R.color.recharge_blue));
        tv_flow.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
    }

    //展示流量
    private void showFlow() {
        gridview_phone.setVisibility(View.GONE);
        gridview_flow.setVisibility(View.VISIBLE);
        // The data tab shows the size grid and the package list together; the list has no adapter
        // until the first size tap.
        listview_phone.setVisibility(View.VISIBLE);
        view_phone.setBackgroundResource(R.color.aty_life_bg);
        view_flow.setBackgroundResource(R.color.recharge_blue);
        tv_phone.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_flow.setTextColor(getResources().getColor(R.color.recharge_blue));
    }

    //充值话费 手机选择的展示
    private void errorResult() {
        // Puts the call-credit grid into a state where nothing can be ordered. With server amounts
        // present it keeps them but greys them ("3"); otherwise it shows placeholders ("1"). For
        // example, after a good lookup followed by a timeout, the old amounts show in grey.
        if (serverDataOrNo) {
            flag = "3";
        } else {
            flag = "1";
        }
        // choiceList is empty only before its first fill, as when the lookup for a prefilled
        // number fails; in that case the placeholders are copied in.
        if (choiceList.size() == 0) {
            flag = "1";
            choiceList.clear();
            choiceList.addAll(choiceListDefault);
        }
        // In that first-fill case the adapter does not exist yet and is created here.
        if (gridAdapter == null) {
            gridAdapter = new ChoiceAdapter(this, choiceList);
            gridview_phone.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }

    //充值流量 手机选择的展示
    private void errorResultForFlow() {
        // Same logic for the data grid. isClickForFlow is left unchanged, since states "3" and "1"
        // draw no highlight.
        if (serverDataOrNoForFlow) {
            flagForFlow = "3";
        } else {
            flagForFlow = "1";
        }
        if (flowList.size() == 0) {
            flagForFlow = "1";
            flowList.clear();
            flowList.addAll(flowListDefault);
        }
        if (gridFlowAdapter == null) {
            gridFlowAdapter = new FlowAdapter(this, flowList);
            gridview_flow.setAdapter(gridFlowAdapter);
        } else {
            gridFlowAdapter.notifyDataSetChanged();
        }
    }

    /********************************充值话费******************************************************************************/
    //手机Card内部类
    protected class ChoiceAdapter extends BaseAdapter {

        /**
         * Passed to PaymentHelper by the nested ChoiceOrderTask.
         */
        @SuppressWarnings("unused")
        private Context context = null;
        private LayoutInflater inflater = null;
        /**
         * The activity's own choiceList object, so changes made by the outer class appear after
         * notifyDataSetChanged.
         */
        private List<RechargeChoiceBean> choiceList;

        public ChoiceAdapter(Context context, List<RechargeChoiceBean> list) {
            this.context = context;
            this.choiceList = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return choiceList.size();
        }

        @Override
        public Object getItem(int position) {
            return choiceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the cell's views on the cell's tag, so recycled cells skip findViewById.
         */
        class ChoiceViewHolder {
            RelativeLayout layout = null;
            TextView tvPrice = null;
            TextView tvCost = null;
            TextView tvDefault = null;
            TextView tvFavorable = null;

            public ChoiceViewHolder(RelativeLayout layout, TextView tvPrice, TextView tvCost, TextView tvDefault, TextView tvFavorable) {
                this.layout = layout;
                this.tvPrice = tvPrice;
                this.tvCost = tvCost;
                this.tvDefault = tvDefault;
                this.tvFavorable = tvFavorable;
            }
        }

        /**
         * Draws one amount cell according to the outer flag: placeholder text only; live price and
         * cost with an optional badge and a click listener; or grey price and cost with no
         * listener.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ChoiceViewHolder holder = null;

            //添加layout到viewholder中
            RelativeLayout layout = null;
            TextView tvPrice = null;
            TextView tvCost = null;
            TextView tvDefault = null;
            TextView tvFavorable = null;
            // A new cell is inflated and its holder stored; a recycled cell reuses its holder, so
            // each state below must reset every view it could have changed.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_recharge_phone_item, null);
                layout = (RelativeLayout) convertView.findViewById(R.id.lly1);

                tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
                tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
                tvFavorable = (TextView) convertView.findViewById(R.id.tv_favorable);
                holder = new ChoiceViewHolder(layout, tvPrice, tvCost, tvDefault, tvFavorable);
                convertView.setTag(holder);
            } else {

                holder = (ChoiceViewHolder) convertView.getTag();
                layout = holder.layout;
                tvPrice = holder.tvPrice;
                tvCost = holder.tvCost;
                tvDefault = holder.tvDefault;
                tvFavorable = holder.tvFavorable;
            }

            //对应的数据项
            RechargeChoiceBean item = choiceList.get(position);

            // The badge is shifted 15 pixels right and up and hidden on every bind, so a recycled
            // cell never keeps an earlier item's badge; only state "2" shows it again.
            tvFavorable.setTranslationX(15);
            tvFavorable.setTranslationY(-15);
            tvFavorable.setVisibility(View.GONE);

            //1表示默认
            if (flag.equals("1")) {
                tvDefault.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.GONE);
                tvCost.setVisibility(View.GONE);
                if (item.getPrice() != null)
                    tvDefault.setText(item.getPrice());
                tvDefault.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
                // Clearing the listener keeps a recycled cell from holding the order listener of
                // an earlier live bind.
                layout.setOnClickListener(null);
            }
            //2表示手机号码选择的充值金额
            else if (flag.equals("2")) {
                tvDefault.setVisibility(View.GONE);
                tvPrice.setVisibility(View.VISIBLE);
                tvCost.setVisibility(View.VISIBLE);
                if (item.getPrice() != null)
                    tvPrice.setText(item.getPrice());
                if (item.getCost() != null)
                    tvCost.setText(item.getCost());
                // A null or empty favorable string keeps the badge hidden.
                if (item.getFavorable() != null && !item.getFavorable().equals("")) {
                    tvFavorable.setText(item.getFavorable());
                    tvFavorable.setVisibility(View.VISIBLE);
                } else {
                    tvFavorable.setText("");
                    tvFavorable.setVisibility(View.GONE);
                }
                tvPrice.setTextColor(getResources().getColorStateList(R.color.recharge_flow_tv));
                tvCost.setTextColor(getResources().getColorStateList(R.color.recharge_flow_tv));
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_show));
                // A new listener is made on each bind and carries this position; the amount is
                // looked up again at tap time.
                layout.setOnClickListener(new ChoiceClickListener(position, layout, tvPrice, tvCost));
            }
            //3表示选择的充值金额不可以点击了，服务器没有返回的数据
            else if (flag.equals("3")) {
                // Greyed state: the server amounts stay readable but cannot be tapped, and no
                // badge is shown.
                tvDefault.setVisibility(View.GONE);
                tvPrice.setVisibility(View.VISIBLE);
                tvCost.setVisibility(View.VISIBLE);
                if (item.getPrice() != null)
                    tvPrice.setText(item.getPrice());
                if (item.getCost() != null)
                    tvCost.setText(item.getCost());
                tvPrice.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                tvCost.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
                layout.setOnClickListener(null);
            }

            return convertView;
        }

        //充值金额点击
        private class ChoiceClickListener implements OnClickListener {

            /**
             * Position in choiceList at bind time; the stored views are kept alongside it.
             */
            private int position;
            private RelativeLayout layout;
            private TextView tvPrice;
            private TextView tvCost;

            public ChoiceClickListener(int position, RelativeLayout layout, TextView tvPrice, TextView tvCost) {
                this.position = position;
                this.layout = layout;
                this.tvPrice = tvPrice;
                this.tvCost = tvCost;
            }

            @Override
            public void onClick(View v) {
                // The item is read from choiceList when tapped, so it reflects any refill made
                // since the cell was drawn.
                RechargeChoiceBean item = choiceList.get(position);
                // The number is also read at tap time, not when the grid was filled.
                String phoneStr = edit_phone.getText().toString().replaceAll(" ", "");
                try {
                    UrlConfig config = new UrlConfig();
                    // Order URL values, in order: encrypted IMEI, user id, platform, number, and
                    // the chosen amount's id.
                    String check = String.format(config.phoneOrderUrl,
                            URLEncoder.encode(AppUtil.getEncryptedImei(AtyRechargeNew.this)),
                            URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                            URLEncoder.encode(ParamEncoder.encode("Android")),
                            URLEncoder.encode(ParamEncoder.encode(phoneStr)),
                            URLEncoder.encode(ParamEncoder.encode(item.getId())));
                    if (getNetworkstate()) {
                        // The task is nested in ChoiceAdapter, so its payment step uses the
                        // adapter's context.
                        new ChoiceOrderTask().execute(check);
                    } else {
                        new NetworkErrorDialog(AtyRechargeNew.this).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /********************************充值话费*************************************************************************/
        //充值话费 支付
        class ChoiceOrderTask extends AsyncTask<String, Integer, RechargeBean> {
            /**
             * Non-cancelable progress dialog, shown from onPreExecute until onPostExecute or
             * onCancelled.
             */
            ProgressDialog dialog;
            /**
             * Ten-minute guard that cancels the task if no reply comes.
             */
            ChoiceOrderTimer timer;

            @Override
            protected RechargeBean doInBackground(String... params) {
                // Runs off the main thread; all UI work happens in showChoiceOrderResult or
                // cancelChoiceOrder.
                return requestChoiceOrder(params);
            }

            @Override
            protected void onCancelled(RechargeBean bean) {
                // Runs instead of onPostExecute after the timer cancels the task. It only stops
                // the timer and closes the dialog, so a late reply is discarded.
                cancelChoiceOrder(bean);
            }

            @Override
            protected void onPostExecute(RechargeBean bean) {
                showChoiceOrderResult(bean);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // 10 * 60 * 1000 = 600000 ms, with a tick every 1000 ms; each tick logs the
                // seconds left, such as 599.
                timer = new ChoiceOrderTimer(10 * 60 * 1000, 1000);
                timer.start();
                dialog = new ProgressDialog(AtyRechargeNew.this, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage("正在加载，请稍候……");
                dialog.setCancelable(false);
                dialog.show();
            }

            protected RechargeBean requestChoiceOrder(String... params) {
                String check = params[0];
                // The URL goes to ResultParser, and its bean is the result; an empty URL skips the
                // call and gives null, which is reported as a server error.
                return TextUtils.isEmpty(check) ? null : new ResultParser().parseInsertRechargePhoneBill(check);
            }

            protected void showChoiceOrderResult(RechargeBean bean) {
                super.onPostExecute(bean);
                // The guard is stopped first so it cannot cancel a task whose reply is already
                // being shown.
                timer.cancel();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (bean != null) {
                    // isOk "1" with a non-empty order id starts payment; "1" without an id shows
                    // nothing.
                    if (TextUtils.equals(bean.getIsOk(), "1")) {
                        if (bean.getOrderId() != null && !bean.getOrderId().equals("")) {

                            /******支付开始************************************************************/
                            Order orderInfo = new Order(
                                    bean.getOrderId(),
                                    bean.getOrderDesc(),
                                    "",
                                    bean.getOrderPrice());
                            // PaymentHelper gets the order id, the description, an empty third
                            // value and the price from the order reply.
                            PaymentHelper helper = new PaymentHelper(context, orderInfo, 2);
                            helper.pay(new PaymentHelper.PaymentCallback() {
                                @Override
                                public void onResult(String tranNo) {
                                    // The transaction number from the callback is not used; the
                                    // notice is keyed by this order id.
                                    alipaySuccess(bean.getOrderId());
                                }
                            });
                            /******支付结束************************************************************/
                        }
                    } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                        //登录失效
                        LogoutDialog dialog = new LogoutDialog(AtyRechargeNew.this, bean.getMsg());
                        // isOk "5" opens LogoutDialog with the server message. Confirming closes
                        // every activity through App; the cancel callback does nothing.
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
                    } else if (TextUtils.equals(bean.getIsOk(), "2")) {
                        // isOk "2" and any other code both show the server message.
                        ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A null bean shows the generic server error.
                    ToastUtils.show(AtyRechargeNew.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            protected void cancelChoiceOrder(RechargeBean bean) {
                // Cleanup on cancel matches the success path, without the result handling.
                timer.cancel();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            class ChoiceOrderTimer extends CountDownTimer {

                public ChoiceOrderTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Logs only; the cancel happens in onFinish.
                    Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // cancel(false) does not interrupt the running request. When it returns,
                    // AsyncTask calls onCancelled with its result instead of onPostExecute.
                    ChoiceOrderTask.this.cancel(false);
                }

            }
        }

        /********************************充值话费*************************************************************************/
    }

    //充值话费 支付成功通知
    class PaySuccessTask extends AsyncTask<String, Integer, RechargeBean> {

        /**
         * Sends the call-credit payment notice. Its dialog covers the whole request, and no timer
         * guards this task.
         */
        ProgressDialog dialog;

        @Override
        protected RechargeBean doInBackground(String... params) {
            return requestPaySuccess(params);
        }

        @Override
        protected void onCancelled(RechargeBean bean) {
            dismissOnCancel(bean);
        }

        @Override
        protected void onPostExecute(RechargeBean bean) {
            showPaySuccess(bean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(AtyRechargeNew.this, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("正在加载，请稍候……");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected RechargeBean requestPaySuccess(String... params) {
            String check = params[0];
            // The notice result comes from ResultParser's phone order update; isOk "1" means the
            // top-up succeeded.
            return TextUtils.isEmpty(check) ? null : new ResultParser().parseUpdateRechargePhoneOrder(check);
        }

        protected void showPaySuccess(RechargeBean bean) {
            super.onPostExecute(bean);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (bean != null) {
                // Any code other than "1" shows the server message. This includes the
                // login-expired code "5", which gets no logout dialog here.
                if (TextUtils.equals(bean.getIsOk(), "1")) {
                    ToastUtils.show(AtyRechargeNew.this, "充值成功", Toast.LENGTH_SHORT);
                } else {

                    ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyRechargeNew.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void dismissOnCancel(RechargeBean bean) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    //充值话费
    class PhoneInfoTask extends AsyncTask<String, Integer, RechargeBean> {
        /**
         * Fetches the amounts for the current number and rewrites choiceList, flag and
         * serverDataOrNo from the reply.
         */
        ProgressDialog dialog;
        PhoneInfoTimer timer;

        @Override
        protected RechargeBean doInBackground(String... params) {
            return requestPhoneInfo(params);
        }

        @Override
        protected void onCancelled(RechargeBean bean) {
            cancelPhoneInfo(bean);
        }

        @Override
        protected void onPostExecute(RechargeBean bean) {
            showPhoneInfo(bean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same ten-minute guard as the order tasks, but its onFinish also greys the grid.
            timer = new PhoneInfoTimer(10 * 60 * 1000, 1000);
            timer.start();
            dialog = new ProgressDialog(AtyRechargeNew.this, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("正在加载，请稍候……");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected RechargeBean requestPhoneInfo(String... params) {
            String check = params[0];
            // Parsed by ResultParser's phone bill lookup.
            return TextUtils.isEmpty(check) ? null : new ResultParser().parseRechargePhoneBill(check);
        }

        protected void showPhoneInfo(RechargeBean bean) {
            super.onPostExecute(bean);
            // Stopping the guard before touching the grid keeps a late onFinish from greying a
            // grid that was just filled.
            timer.cancel();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (bean != null) {
                // isOk "1": the region text is shown in grey, and the grid either becomes live
                // with the server amounts or falls back to placeholders.
                if (TextUtils.equals(bean.getIsOk(), "1")) {
                    //地域
                    tv_region.setText(bean.getRegion());
                    tv_region.setTextColor(getResources().getColor(R.color.bar_light_gray));
                    if (bean.getChoiceList() != null && bean.getChoiceList().size() != 0) {
                        // serverDataOrNo true and flag "2" are always set together with a
                        // non-empty server list; errorResult relies on that pairing.
                        serverDataOrNo = true;
                        flag = "2";
                        // Clear followed by addAll keeps the list object that the adapter holds.
                        choiceList.clear();
                        choiceList.addAll(bean.getChoiceList());
                        if (gridAdapter == null) {
                            gridAdapter = new ChoiceAdapter(AtyRechargeNew.this, choiceList);
                            gridview_phone.setAdapter(gridAdapter);
                        } else {
                            gridAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An accepted reply with no amounts gives placeholders in state "1", so
                        // nothing can be ordered.
                        serverDataOrNo = false;
                        flag = "1";
                        choiceList.clear();
                        choiceList.addAll(choiceListDefault);
                        if (gridAdapter == null) {
                            gridAdapter = new ChoiceAdapter(AtyRechargeNew.this, choiceList);
                            gridview_phone.setAdapter(gridAdapter);
                        } else {
                            gridAdapter.notifyDataSetChanged();
                        }
                    }

                } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                    // Every failed outcome greys the grid first, so amounts from an earlier number
                    // cannot be ordered for this one.
                    errorResult();
                    //登录失效
                    LogoutDialog dialog = new LogoutDialog(AtyRechargeNew.this,
                            bean.getMsg());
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
                } else if (TextUtils.equals(bean.getIsOk(), "2")) {
                    errorResult();
                    ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    errorResult();
                    ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null bean also greys the grid before the server error toast.
                errorResult();
                ToastUtils.show(AtyRechargeNew.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void cancelPhoneInfo(RechargeBean bean) {
            // After a timeout the grid was already greyed in onFinish; this only stops the timer
            // and closes the dialog.
            timer.cancel();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        class PhoneInfoTimer extends CountDownTimer {

            public PhoneInfoTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Greys the grid at once, then cancels; the dialog stays up until the request
                // returns and onCancelled runs.
                errorResult();
                PhoneInfoTask.this.cancel(false);
            }
        }
    }

    //初始化
    private List<RechargeChoiceBean> initDefault() {
        // Returns a new list of six placeholder beans with only the price text set: 10元, 20元, 30元,
        // 50元, 100元 and 200元.
        List<RechargeChoiceBean> list = new ArrayList<RechargeChoiceBean>();
        for (int j = 0; j < 6; j++) {
            RechargeChoiceBean bean = new RechargeChoiceBean();
            if (j == 0) {
                bean.setPrice("10元");
            } else if (j == 1) {
                bean.setPrice("20元");
            } else if (j == 2) {
                bean.setPrice("30元");
            } else if (j == 3) {
                bean.setPrice("50元");
            } else if (j == 4) {
                bean.setPrice("100元");
            } else if (j == 5) {
                bean.setPrice("200元");
            } else if (j == 6) {
                bean.setPrice("300元");
            } else {
                bean.setPrice("500元");
            }
            list.add(bean);
        }
        return list;
    }

    /********************************充值流量******************************************************************************/

    //流量尺寸展示
    protected class FlowAdapter extends BaseAdapter {

        @SuppressWarnings("unused")
        private Context context = null;
        private LayoutInflater inflater = null;
        /**
         * The activity's own flowList object, shared so outer refills show after
         * notifyDataSetChanged.
         */
        private List<RechargeFlowBean> flowList;
        /**
         * Index of the highlighted cell, set by FlowClickListener and read only while
         * isClickForFlow is true.
         */
        private int selectedPosition = 0;

        public FlowAdapter(Context context, List<RechargeFlowBean> list) {
            this.context = context;
            this.flowList = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return flowList.size();
        }

        @Override
        public Object getItem(int position) {
            return flowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class FlowViewHolder {
            RelativeLayout layout = null;
            TextView tvPrice = null;
            TextView tvCost = null;
            TextView tvDefault = null;
            TextView tvFavorable = null;

            public FlowViewHolder(RelativeLayout layout, TextView tvPrice, TextView tvCost, TextView tvDefault, TextView tvFavorable) {
                this.layout = layout;
                this.tvPrice = tvPrice;
                this.tvCost = tvCost;
                this.tvDefault = tvDefault;
                this.tvFavorable = tvFavorable;
            }
        }

        /**
         * Draws one data-size cell according to flagForFlow. In states "2" and "3" the cost and
         * badge come from the first entry of the item's price list, so each server item needs at
         * least one package; placeholder items are drawn only in state "1".
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FlowViewHolder holder = null;
            //添加layout到viewholder中
            RelativeLayout layout = null;
            TextView tvPrice = null;
            TextView tvCost = null;
            TextView tvDefault = null;
            TextView tvFavorable = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_recharge_flow_item, null);
                layout = (RelativeLayout) convertView.findViewById(R.id.lly1);

                tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
                tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
                tvFavorable = (TextView) convertView.findViewById(R.id.tv_favorable);

                holder = new FlowViewHolder(layout, tvPrice, tvCost, tvDefault, tvFavorable);
                convertView.setTag(holder);
            } else {

                holder = (FlowViewHolder) convertView.getTag();

                layout = holder.layout;
                tvPrice = holder.tvPrice;
                tvCost = holder.tvCost;
                tvDefault = holder.tvDefault;
                tvFavorable = holder.tvFavorable;
            }

            //对应的数据项
            RechargeFlowBean item = flowList.get(position);

            // The badge is reset on every bind, as in ChoiceAdapter, so recycled cells start
            // clean.
            tvFavorable.setTranslationX(15);
            tvFavorable.setTranslationY(-15);
            tvFavorable.setVisibility(View.GONE);

            //1表示默认
            if (flagForFlow.equals("1")) {
                tvDefault.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.GONE);
                tvCost.setVisibility(View.GONE);
                if (item.getPrice() != null)
                    tvDefault.setText(item.getPrice());
                tvDefault.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
                // No listener in the placeholder state, and any listener left on a recycled live
                // cell is removed.
                layout.setOnClickListener(null);
            }
            //2表示手机号码选择的充值金额
            else if (flagForFlow.equals("2")) {
                tvDefault.setVisibility(View.GONE);
                tvPrice.setVisibility(View.VISIBLE);
                tvCost.setVisibility(View.VISIBLE);
                if (item.getPrice() != null)
                    tvPrice.setText(item.getPrice());
                // For example, an item "100M" whose first package costs "5元" shows 100M above 5元.
                if (item.getPriceList().get(0).getCost() != null)
                    tvCost.setText(item.getPriceList().get(0).getCost());
                if (item.getPriceList().get(0).getFavorable() != null && !item.getPriceList().get(0).getFavorable().equals("")) {
                    tvFavorable.setText(item.getPriceList().get(0).getFavorable());
                    tvFavorable.setVisibility(View.VISIBLE);
                } else {
                    tvFavorable.setText("");
                    tvFavorable.setVisibility(View.GONE);
                }
                // Before any tap all cells are blue; after a tap, only the cell at
                // selectedPosition gets white text on the pressed background.
                if (isClickForFlow) {
                    if (position == selectedPosition) {
                        tvPrice.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                        tvCost.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_bg_pressed));
                    } else {
                        tvPrice.setTextColor(getResources().getColor(R.color.recharge_blue));
                        tvCost.setTextColor(getResources().getColor(R.color.recharge_blue));
                        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_bg));
                    }
                } else {
                    tvPrice.setTextColor(getResources().getColor(R.color.recharge_blue));
                    tvCost.setTextColor(getResources().getColor(R.color.recharge_blue));
                    layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_bg));
                }
                // The listener is attached only in state "2", so placeholder and greyed cells
                // cannot select a size.
                layout.setOnClickListener(new FlowClickListener(position, layout, tvPrice, tvCost));
            }
            //3表示选择的充值金额不可以点击了，服务器没有返回的数据
            else if (flagForFlow.equals("3")) {
                tvDefault.setVisibility(View.GONE);
                tvPrice.setVisibility(View.VISIBLE);
                tvCost.setVisibility(View.VISIBLE);
                if (item.getPrice() != null)
                    tvPrice.setText(item.getPrice());
                if (item.getPriceList().get(0).getCost() != null)
                    tvCost.setText(item.getPriceList().get(0).getCost());
                tvPrice.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                tvCost.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
                // Greyed cells lose their listener; the package list below keeps whatever it held.
                layout.setOnClickListener(null);
            }

            return convertView;
        }

        //流量点击
        private class FlowClickListener implements OnClickListener {

            private int position;
            private RelativeLayout layout;
            private TextView tvPrice;
            private TextView tvCost;

            public FlowClickListener(int position, RelativeLayout layout, TextView tvPrice, TextView tvCost) {
                this.position = position;
                this.layout = layout;
                this.tvPrice = tvPrice;
                this.tvCost = tvCost;
            }

            @Override
            public void onClick(View v) {
                // Sets the outer highlight flag and this adapter's selection, then redraws the
                // grid before the package list changes.
                isClickForFlow = true;
                selectedPosition = position;
                notifyDataSetChanged();
                RechargeFlowBean item = flowList.get(position);
                // A size without packages leaves priceList and the package list unchanged.
                if (item.getPriceList() != null && item.getPriceList().size() != 0) {
                    priceList.clear();
                    priceList.addAll(item.getPriceList());
                    // PriceAdapter is created on the first tap and attached to listview_phone;
                    // later taps refill priceList in place and notify it.
                    if (flowAdapter == null) {
                        flowAdapter = new PriceAdapter(AtyRechargeNew.this, priceList);
                        listview_phone.setAdapter(flowAdapter);
                    } else {
                        flowAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    /********************************充值流量*************************************************************************/
    //充值流量 支付成功通知
    class FlowRechargeTask extends AsyncTask<String, Integer, RechargeBean> {

        /**
         * Sends the data payment notice. Its dialog covers the whole request, and no timer guards
         * this task.
         */
        ProgressDialog dialog;

        @Override
        protected RechargeBean doInBackground(String... params) {
            return requestRechargeOrder(params);
        }

        @Override
        protected void onCancelled(RechargeBean bean) {
            dismissOnCancel(bean);
        }

        @Override
        protected void onPostExecute(RechargeBean bean) {
            showRechargeResult(bean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(AtyRechargeNew.this, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("正在加载，请稍候……");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected RechargeBean requestRechargeOrder(String... params) {
            String check = params[0];
            // Parsed by ResultParser's data order update.
            return TextUtils.isEmpty(check) ? null : new ResultParser().parseUpdateRechargeDataOrder(check);
        }

        protected void showRechargeResult(RechargeBean bean) {
            super.onPostExecute(bean);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (bean != null) {
                // The server message is shown whatever the isOk code; only a null bean gives the
                // generic error.
                ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(AtyRechargeNew.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void dismissOnCancel(RechargeBean bean) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    //充值流量 支付
    protected class PriceAdapter extends BaseAdapter {
        @SuppressWarnings("unused")
        private Context context = null;

        private LayoutInflater inflater = null;

        /**
         * The activity's own priceList object, refilled by FlowClickListener.
         */
        private List<PriceBean> priceList;
        /**
         * Cost of the last tapped package with the yuan sign removed; for example, "20元" becomes
         * "20".
         */
        private String selectedCost;

        public PriceAdapter(Context context, List<PriceBean> list) {
            this.context = context;
            this.priceList = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return priceList.size();
        }

        @Override
        public Object getItem(int position) {
            return priceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class PriceViewHolder {
            TextView tvCost = null;
            TextView tvName = null;
            TextView tvDesc = null;
            TextView tvGo = null;

            public PriceViewHolder(TextView tvCost, TextView tvName, TextView tvDesc, TextView tvGo) {
                this.tvCost = tvCost;
                this.tvName = tvName;
                this.tvDesc = tvDesc;
                this.tvGo = tvGo;
            }
        }

        /**
         * Each row shows a package's cost, region and rule text, and tvGo gets a new pay listener
         * for its position on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PriceViewHolder holder = null;
            //添加layout到viewholder中
            TextView tvCost = null;
            TextView tvName = null;
            TextView tvDesc = null;
            TextView tvGo = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_recharge_flow_listview, null);
                tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
                tvName = (TextView) convertView.findViewById(R.id.tv_name);
                tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                tvGo = (TextView) convertView.findViewById(R.id.tv_go);
                holder = new PriceViewHolder(tvCost, tvName, tvDesc, tvGo);
                convertView.setTag(holder);
            } else {
                holder = (PriceViewHolder) convertView.getTag();
                tvCost = holder.tvCost;
                tvName = holder.tvName;
                tvDesc = holder.tvDesc;
                tvGo = holder.tvGo;
            }
            //对应的数据项
            PriceBean item = priceList.get(position);
            tvCost.setText(item.getCost());
            tvName.setText(item.getRegion());
            tvDesc.setText(item.getRuleDesc());
            tvGo.setOnClickListener(new PriceClickListener(position, tvGo));

            return convertView;
        }

        //支付点击
        private class PriceClickListener implements OnClickListener {

            private int position;
            private TextView tvGo;

            public PriceClickListener(int position, TextView tvGo) {
                this.tvGo = tvGo;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Packages follow the flow grid, so nothing is ordered while it is locked.
                if (!flagForFlow.equals("2")) {
                    return;
                }
                // The package is read from priceList at tap time, so it matches the list currently
                // shown.
                PriceBean item = priceList.get(position);
                selectedCost = item.getCost().replaceAll("元", "");
                String phoneStr = edit_phone.getText().toString().replaceAll(" ", "");
                try {
                    UrlConfig config = new UrlConfig();
                    // Order URL values, in order: encrypted IMEI, user id, platform, number, and
                    // the package id.
                    String check = String.format(config.flowOrderUrl,
                            URLEncoder.encode(AppUtil.getEncryptedImei(AtyRechargeNew.this)),
                            URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                            URLEncoder.encode(ParamEncoder.encode("Android")),
                            URLEncoder.encode(ParamEncoder.encode(phoneStr)),
                            URLEncoder.encode(ParamEncoder.encode(item.getId())));
                    if (getNetworkstate()) {
                        new PriceOrderTask().execute(check);
                    } else {
                        new NetworkErrorDialog(AtyRechargeNew.this).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //充值流量 支付
        class PriceOrderTask extends AsyncTask<String, Integer, RechargeBean> {
            /**
             * Dialog and guard work as in ChoiceOrderTask. This task is nested in PriceAdapter, so
             * payment uses the adapter's context.
             */
            ProgressDialog dialog;
            PriceOrderTimer timer;

            @Override
            protected RechargeBean doInBackground(String... params) {
                return requestPriceOrder(params);
            }

            @Override
            protected void onCancelled(RechargeBean bean) {
                cancelPriceOrder(bean);
            }

            @Override
            protected void onPostExecute(RechargeBean bean) {
                showPriceOrderResult(bean);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // 600000 ms guard; its onFinish only cancels and leaves the grids as they are.
                timer = new PriceOrderTimer(10 * 60 * 1000, 1000);
                timer.start();
                dialog = new ProgressDialog(AtyRechargeNew.this, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage("正在加载，请稍候……");
                dialog.setCancelable(false);
                dialog.show();
            }

            protected RechargeBean requestPriceOrder(String... params) {
                String check = params[0];
                // Parsed by ResultParser's data order insert.
                return TextUtils.isEmpty(check) ? null : new ResultParser().parseInsertRechargePhoneData(check);
            }

            protected void showPriceOrderResult(RechargeBean bean) {
                super.onPostExecute(bean);
                timer.cancel();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (bean != null) {
                    // isOk "1" with an order id starts payment; the other codes are handled as in
                    // the call-credit order.
                    if (TextUtils.equals(bean.getIsOk(), "1")) {
                        if (bean.getOrderId() != null && !bean.getOrderId().equals("")) {
                            /******支付开始************************************************************/
                            Order orderInfo = new Order(
                                    bean.getOrderId(),
                                    bean.getOrderDesc(),
                                    "",
                                    bean.getOrderPrice());
                            PaymentHelper helper = new PaymentHelper(context, orderInfo, 2);
                            helper.pay(new PaymentHelper.PaymentCallback() {
                                @Override
                                public void onResult(String tranNo) {
                                    // A successful payment sends the data notice for this order
                                    // id.
                                    alipaySuccessForFlow(bean.getOrderId());
                                }
                            });
                            /******支付结束************************************************************/
                        }
                    } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                        //登录失效
                        LogoutDialog dialog = new LogoutDialog(AtyRechargeNew.this,
                                bean.getMsg());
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
                    } else if (TextUtils.equals(bean.getIsOk(), "2")) {
                        ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(AtyRechargeNew.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            protected void cancelPriceOrder(RechargeBean bean) {
                timer.cancel();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            class PriceOrderTimer extends CountDownTimer {

                public PriceOrderTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    PriceOrderTask.this.cancel(false);
                }
            }
        }
        /********************************充值流量*************************************************************************/
    }

    //充值流量
    class FlowInfoTask extends AsyncTask<String, Integer, RechargeBean> {
        /**
         * Fetches the data sizes for the current number and rewrites flowList, flagForFlow and
         * serverDataOrNoForFlow from the reply.
         */
        ProgressDialog dialog;
        FlowInfoTimer timer;

        @Override
        protected RechargeBean doInBackground(String... params) {
            return requestFlowInfo(params);
        }

        @Override
        protected void onCancelled(RechargeBean bean) {
            cancelFlowInfo(bean);
        }

        @Override
        protected void onPostExecute(RechargeBean bean) {
            showFlowInfo(bean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new FlowInfoTimer(10 * 60 * 1000, 1000);
            timer.start();
            dialog = new ProgressDialog(AtyRechargeNew.this, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("正在加载，请稍候……");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected RechargeBean requestFlowInfo(String... params) {
            String check = params[0];
            // Parsed by ResultParser's phone data lookup.
            return TextUtils.isEmpty(check) ? null : new ResultParser().parseRechargePhoneData(check);
        }

        protected void showFlowInfo(RechargeBean bean) {
            super.onPostExecute(bean);
            timer.cancel();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (bean != null) {
                if (TextUtils.equals(bean.getIsOk(), "1")) {
                    //地域
                    tv_region.setText(bean.getPhoneDesc());
                    // tv_region is shared with PhoneInfoTask, so the reply that arrives last
                    // decides the text.
                    tv_region.setTextColor(getResources().getColor(R.color.bar_light_gray));
                    if (bean.getFlowList() != null && bean.getFlowList().size() != 0) {
                        // A new server list drops any earlier highlight; selectedPosition keeps
                        // its old value until the next tap sets it.
                        isClickForFlow = false;
                        serverDataOrNoForFlow = true;
                        flagForFlow = "2";
                        flowList.clear();
                        flowList.addAll(bean.getFlowList());
                        if (gridFlowAdapter == null) {
                            gridFlowAdapter = new FlowAdapter(AtyRechargeNew.this, flowList);
                            gridview_flow.setAdapter(gridFlowAdapter);
                        } else {
                            gridFlowAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An accepted reply without sizes returns the grid to placeholders in
                        // state "1".
                        serverDataOrNoForFlow = false;
                        flagForFlow = "1";
                        flowList.clear();
                        flowList.addAll(flowListDefault);
                        if (gridFlowAdapter == null) {
                            gridFlowAdapter = new FlowAdapter(AtyRechargeNew.this, flowList);
                            gridview_flow.setAdapter(gridFlowAdapter);
                        } else {
                            gridFlowAdapter.notifyDataSetChanged();
                        }
                    }

                } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                    // Failures grey the data grid first, as PhoneInfoTask does for amounts.
                    errorResultForFlow();
                    //登录失效
                    LogoutDialog dialog = new LogoutDialog(AtyRechargeNew.this,
                            bean.getMsg());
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
                } else if (TextUtils.equals(bean.getIsOk(), "2")) {
                    errorResultForFlow();
                    ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    errorResultForFlow();
                    ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null bean also greys the data grid before the server error toast.
                errorResultForFlow();
                ToastUtils.show(AtyRechargeNew.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void cancelFlowInfo(RechargeBean bean) {
            timer.cancel();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        class FlowInfoTimer extends CountDownTimer {

            public FlowInfoTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // A timeout greys the data grid at once, then cancels the task.
                errorResultForFlow();
                FlowInfoTask.this.cancel(false);
            }

        }
    }

    //充值流量 初始化
    private List<RechargeFlowBean> initDefaultForFlow() {
        List<RechargeFlowBean> list = new ArrayList<RechargeFlowBean>();
        // Six placeholder sizes: 30M, 50M, 100M, 200M and 300M, then on the last pass, j == 5, the
        // else branch gives 1000M.
        for (int j = 0; j < 6; j++) {
            RechargeFlowBean bean = new RechargeFlowBean();
            if (j == 0) {
                bean.setPrice("30M");
            } else if (j == 1) {
                bean.setPrice("50M");
            } else if (j == 2) {
                bean.setPrice("100M");
            } else if (j == 3) {
                bean.setPrice("200M");
            } else if (j == 4) {
                bean.setPrice("300M");
            } else {
                bean.setPrice("1000M");
            }

            list.add(bean);
        }
        return list;
    }

    /********************************Banner******************************************************************************/

    //Banner
    class BannerTask extends AsyncTask<String, Integer, RechargeSaleBean> {

        /**
         * Ten-minute guard. This task shows no dialog, so the screen stays usable while the banner
         * loads.
         */
        BannerTimer timer;

        @Override
        protected RechargeSaleBean doInBackground(String... params) {
            return requestBanner(params);
        }

        @Override
        protected void onCancelled(RechargeSaleBean bean) {
            cancelBanner(bean);
        }

        @Override
        protected void onPostExecute(RechargeSaleBean bean) {
            showBanner(bean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new BannerTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        protected RechargeSaleBean requestBanner(String... params) {

            String check = params[0];
            // Parsed by ResultParser's sale list parser into the notice image and the banner
            // items.
            return TextUtils.isEmpty(check) ? null : new ResultParser().parseFoxSaleList(check);
        }

        protected void showBanner(RechargeSaleBean bean) {
            super.onPostExecute(bean);
            timer.cancel();
            if (bean != null) {
                if (TextUtils.equals(bean.getIsOk(), "1")) {
                    // The notice image loads only for a non-empty image URL, and its target URL is
                    // stored for the click handler; if that stored URL is empty, the click does
                    // nothing.
                    if (!TextUtils.isEmpty(bean.getImg())) {
                        ImageLoader.getInstance().displayImage(bean.getImg(),
                                img_show_g, options);
                        img_show_g_url = bean.getUrl();
                    }
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        // The indicator is looked up again, and its own layout params are set back
                        // on it.
                        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
                        FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) indic
                                .getLayoutParams();
                        indic.setLayoutParams(lp);
                        // Banner items go to a new BannerAdapter, and the side buffer is set to
                        // the item count.
                        viewFlow.setAdapter(new BannerAdapter(AtyRechargeNew.this, bean.getList()));
                        viewFlow.setmSideBuffer(bean.getList().size()); // 实际图片张数
                        viewFlow.setFlowIndicator(indic);
                        // The time span passed to ViewFlow is 3000.
                        viewFlow.setTimeSpan(3000);
                        viewFlow.setSelection(3000); // 设置初始位置
                        // Auto-play starts only with two or more items, so a single banner stays
                        // still.
                        if (bean.getList().size() > 1) {
                            viewFlow.startAutoFlowTimer(); // 启动自动播放
                        }
                    }


                } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                    //登录失效
                    LogoutDialog dialog = new LogoutDialog(AtyRechargeNew.this,
                            bean.getMsg());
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
                } else if (TextUtils.equals(bean.getIsOk(), "2")) {
                    // Other codes show the server message; a null bean shows the generic error.
                    ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(AtyRechargeNew.this, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyRechargeNew.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void cancelBanner(RechargeSaleBean bean) {
            // There is no dialog to close, so stopping the guard is all the cleanup.
            timer.cancel();
        }

        class BannerTimer extends CountDownTimer {

            public BannerTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cancels without interrupting the request; the late reply then goes to
                // onCancelled and the banner stays unfilled.
                BannerTask.this.cancel(false);
            }
        }
    }

    /**
     * A mini adapter
     *
     */
    protected class BannerAdapter extends BaseAdapter {

        private Context context = null;
        private LayoutInflater inflater = null;
        /**
         * Items from the banner reply, one page each.
         */
        private List<RechargeSaleListBean> saleList;

        public BannerAdapter(Context context, List<RechargeSaleListBean> list) {
            this.context = context;
            this.saleList = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return saleList.size();
        }

        @Override
        public Object getItem(int position) {
            return saleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class BannerViewHolder {

            ImageView imageView = null;

            public BannerViewHolder(ImageView imageView) {

                this.imageView = imageView;
            }
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Reuses the holder of a recycled page, so only the image and the listener change.
            BannerViewHolder holder = null;
            ImageView iv = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.aty_recharge_change_sale, null);
                iv = (ImageView) convertView.findViewById(R.id.img_icon);
                holder = new BannerViewHolder(iv);
                convertView.setTag(holder);
            } else {
                holder = (BannerViewHolder) convertView.getTag();

                iv = holder.imageView;
            }

            //对应的数据项
            RechargeSaleListBean item = saleList.get(position);

            // Images use the shared options, so a missing or failed image shows the default
            // background.
            ImageLoader.getInstance().displayImage(item.getImg(), iv, options);
            // A new listener is made on each bind and holds the item itself rather than a
            // position.
            iv.setOnClickListener(new BannerClickListener(item));

            return convertView;
        }

        //点击图片
        private class BannerClickListener implements OnClickListener {

            private RechargeSaleListBean item;

            public BannerClickListener(RechargeSaleListBean item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Opens the item's link in AtyWebView with the item title as the page name; items
                // without a link do nothing.
                if (!TextUtils.isEmpty(item.getConnectUrl())) {
                    Intent intent = new Intent(AtyRechargeNew.this, AtyWebView.class);
                    GridViewItemInfo menu1 = new GridViewItemInfo();
                    menu1.setFlag(1);
                    menu1.setMenuName(item.getTitle());
                    menu1.setWebURL(item.getConnectUrl());
                    intent.putExtra("itemInfo", menu1);
                    startActivity(intent);
                }
            }

        }
    }

    /********************************Banner******************************************************************************/

    /********************************activity******************************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 0, the contact picker, is handled; other results go
        // straight to super.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0:
                        // A missing result Intent, or a missing data URI below, returns early, so
                        // super.onActivityResult is skipped on those paths.
                        if (data == null) {
                            return;
                        }
                        //获取选中联系人的数据
                        Uri uri = data.getData();
                        if (uri != null) {
                            //创建内容解析者
                            ContentResolver resolver = getContentResolver();
                            // Reads the picked contact row. If the contact has a phone number,
                            // that contact's phone rows are queried by contact id.
                            Cursor cursor = resolver.query(uri, null, null, null, null);
                            String cNumber = null;
                            if (cursor.moveToFirst()) {
                                //取得联系人名字
                                int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
                                String contact = cursor.getString(nameFieldColumnIndex);
                                //取得联系人
                                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                //取得联系人id
                                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                // hasPhone "1" gives true; any other text gives false.
                                Boolean profile = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");

                                if (profile){

                                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                                    // With several numbers the loop keeps the last one; each
                                    // number is also passed to setTitle.
                                    while (phones.moveToNext()) {
                                        cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        setTitle(cNumber);
                                    }
                                    phones.close();
                                }
                            }
                            // The contact cursor is closed whether or not a row was found.
                            cursor.close();

                            String num = "";
                            if (cNumber != null &&cNumber.length() >0){
                                // Keeps digits only; for example, "+86 138-1234-5678" becomes
                                // "8613812345678".
                                for (int i=0;i<cNumber.length();i++){
                                    if (Character.isDigit(cNumber.charAt(i))){
                                        num=num+cNumber.charAt(i);
                                    }
                                }
                                // Emptying first makes the length change, so the watcher always
                                // runs on the picked number.
                                edit_phone.setText("");
                                // Fewer than 11 digits are shown unchanged, and the watcher starts
                                // no lookup for them, since it needs 11 digits to complete the
                                // number.
                                if (num.length()<11){
                                    edit_phone.setText(num);
                                }else if (num.length()>11){
                                    edit_phone.setText(num.substring(num.length()-11));
                                }else{
                                    edit_phone.setText(num);
                                }

                            }
                        } else {
                            return;
                        }

                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Reached by every path that does not return early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /********************************activity******************************************************************************/

    /*********************************内部类*****************************************************************************/
    class PhoneTextWatcher implements TextWatcher {

        /**
         * Text length before the current edit, compared in onTextChanged to detect a real change.
         */
        private int lastLength = 0;// 输入之前的长度
        /**
         * Set in onTextChanged when afterTextChanged should regroup the text, and cleared after
         * each regroup.
         */
        private boolean formatPending = true;
        /**
         * Set when the regrouped text holds 11 digits, and cleared when the completion work runs.
         */
        private boolean phoneComplete = false;
        private int currentLength = 0;// 当前长度
        /**
         * Spaces present before the edit, used to shift the cursor when regrouping adds spaces.
         */
        private int spaceCount = 0;// 用户输入的空格个数
        /**
         * Spaces inserted by the last regroup, from 0 to 2.
         */
        private int insertedSpaces = 0;// 一共应该插入多少空格

        /*
         * (non-Javadoc)
         *
         * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // 输入之前的长度
            lastLength = s.length();
            // 得到空格个数
            spaceCount = 0;
            // Counts the spaces in the text as it was before this edit.
            for (int i = 0; i < s.toString().length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            currentLength = s.length();
            // Regrouping runs only when the length changed and is above three characters. setText
            // inside afterTextChanged re-enters the watcher, and this check is what ends the
            // recursion. For example, "1381" becomes "138 1" (length 4 to 5, so one more pass
            // runs), and that pass writes "138 1" again (length 5 to 5, so it stops).
            if (currentLength != lastLength && currentLength > 3) {
                formatPending = true;
            } else {
                formatPending = false;
            }
        }

        /**
         * Rebuilds the text as 3-4-4 groups, e.g. "13812345678" becomes "138 1234 5678", and keeps
         * the cursor after the digit just typed. At 11 digits it hides the keyboard, drops focus
         * and starts both lookups once, through the focus listener when the field had focus. It
         * works on the digits alone, so spaces the user typed or
         * deleted are rebuilt on every pass.
         */
        @Override
        public void afterTextChanged(Editable sequence) {
            if (formatPending) {
                // 初始化每次输入完成后应该插入空格的总位数
                int startNum = edit_phone.getSelectionEnd();
                // Works on the digits alone; the spaces are recomputed from scratch.
                String temp = sequence.toString().replaceAll(" ", "");
                // More than 11 digits drops the final one, such as a twelfth digit typed at the
                // end, and the number then counts as complete.
                if (temp.length() > 11) {
                    temp = temp.substring(0, temp.length() - 1);
                    phoneComplete = true;
                } else if (temp.length() == 11) {
                    phoneComplete = true;
                }
                // 新建一个可变字符串，后面好对此字符串进行insert操作
                StringBuffer temp2 = new StringBuffer(temp);
                // 插入的空格插入过程中应该处于的位置，第一个空格肯定在不变的，第二个空格是在第二个数字的前面，为了不混淆，顾用 offset = 1
                int offset = 1;
                // 初始化应该插入的空格个数
                insertedSpaces = 0;
                for (int i = 0; i < temp.length(); i++) {
                    // A space goes after the 3rd and after the 7th digit: inserting at i + offset
                    // puts them at index 3 and index 8 of the spaced text.
                    if ((i == 2 || i == 6)){
                        // 在temp2中i + offset 那个位置插入字符 " "
                        temp2.insert(i + offset, " ");
                        // 每次插入 temp2 都会变长，所以应该 ++offset
                        // 这样 i+offset 就对应上了
                        ++offset;

                        // 插入过空格次数 +1
                        ++insertedSpaces;
                    }
                }
                // 得到最终插入空格的字符串
                String res = temp2.toString();
                // A trailing space appears when the digits end exactly at a group boundary. For
                // example, deleting the last digit of "138 1" leaves "138 ", which regroups to
                // "138 " and is trimmed to "138", so the space goes with the digit.
                if (res.endsWith(" ")) {
                    res = res.substring(0, res.length() - 1);
                }
                // 设置 edittext 的新的显示
                edit_phone.setText(res);
                // insertedSpaces大于spaceCount说明有空格的变动
                if (insertedSpaces > spaceCount) {
                    // If regrouping added spaces, the cursor moves right by the difference. For
                    // example, typing a fourth digit at the end gives selection 4, no spaces
                    // before and one inserted, so the cursor goes to 5 in "138 1".
                    startNum = startNum + (insertedSpaces - spaceCount);
                }
                // A position past the end, or just before the last character, is moved to the end;
                // a negative position becomes 0.
                if (startNum > res.length() || startNum+1 == res.length()) {
                    startNum = res.length();
                } else if (startNum < 0) {
                    startNum = 0;
                }
                edit_phone.setSelection(startNum);
                formatPending = false;
                // The innermost pass that reaches this check with phoneComplete set handles
                // completion and clears the flag. Outer passes that resume after a nested setText
                // then skip this block, so the lookups are sent once.
                if (phoneComplete) {
                    // 隐藏键盘
                    ((InputMethodManager) AtyRechargeNew.this.getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(edit_phone.getWindowToken(), 0);
                    // Read before clearFocus changes it, because it decides which path sends the
                    // lookups.
                    boolean hadFocus = edit_phone.hasFocus();
                    // 清除EditText的焦点
                    edit_phone.clearFocus();
                    phoneComplete = false;
                    // 请求事件
                    if (!hadFocus) {
                        // With no focus to lose, the focus listener will not fire, so the lookups
                        // start here instead.
                        initData();
                        initDataForFlow();
                    }
                }
            }
        }

    }

    /*********************************内部类*****************************************************************************/

}
