/*
 * Shows the consent step before face collection: it resolves the user id and name, renders a
 * server-supplied tip and a consent sentence with clickable agreement links, and opens the face
 * submission screen. onCreate takes the id and name from the intent, falling back to the app
 * object, then initView wires the views, builds the consent text and sends the tip request. The
 * tip request is asynchronous, so its HTML fills tvTipName and wb_tip later. The next button stays
 * unclickable until the consent row's tag flips from "1" to "2".
 */
package com.zentaria.iportal.move.aty;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.move.bean.FaceCollecttionTipBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸采集提示界面
 */
public class AtyFaceForSubmitGuide extends AtyBase {
    private TextView title, tvTipName;
    private LinearLayout ll_service_terms_book;//勾选人脸采集知情书
    private ImageView iv_service_terms_book;
    private TextView tv_service_terms_book;//人脸采集知情书
    private Button btnNext;//下一步
    /**
     * Sent as EmpNo in the tip request and forwarded unchanged to AtyFaceForSubmit.
     */
    private String sysUerID;
    private String sysUserName;
    private WebView wb_tip;
    /**
     * Holds the tip HTML from the last successful response; it stays empty if the request fails.
     */
    private String mUserInfo="";
    /**
     * Lead-in text of the consent sentence; agreement() appends the bracketed agreement names and
     * a final full stop to it.
     */
    private String mProtocol="";

    /**
     * Forwards taps on a span of the consent text to the given listener and draws that span in
     * blue02 with no underline.
     */
    private class LinkClickSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public LinkClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.blue02));
        }
    }

    private class OpenAgreementListener implements View.OnClickListener {
        private FaceCollecttionTipBean.ListBean bean;

        public OpenAgreementListener(FaceCollecttionTipBean.ListBean bean) {
            this.bean = bean;
        }

        /**
         * The bean's name already carries the 《》 brackets that agreement() added, so the web
         * screen's title shows them too.
         */
        @Override
        public void onClick(View view) {
            GridViewItemInfo item = new GridViewItemInfo();
            item.setWebURL(bean.getUrl());
            item.setMenuName(bean.getName());
            startActivity(new Intent(AtyFaceForSubmitGuide.this, AtyWebView02.class).putExtra("itemInfo", item));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_face_for_submit_guide);
        // An extra in the intent takes precedence, so another screen can run this step for a
        // different user than the logged-in one.
        if (getIntent().getStringExtra("SYS_USER_ID") != null) {
            sysUerID = getIntent().getStringExtra("SYS_USER_ID");
        } else {
            sysUerID = app.getSysUserId();
        }
        if (getIntent().getStringExtra("SYS_USER_NAME") != null) {
            sysUserName = getIntent().getStringExtra("SYS_USER_NAME");
        } else {
            sysUserName = app.getSysUserName();
        }
        initView();
    }

    /**
     * Filled by showTermsBook; agreement() wraps each name in brackets in place, so it must run
     * only once per list.
     */
    private List<FaceCollecttionTipBean.ListBean> agreementItems;

    private void initView() {

        title = (TextView) findViewById(skin.support.R.id.title);
        // Any exception from reading the menu name is swallowed, and the title keeps its layout
        // text.
        try {
            title.setText(itemInfo.getMenuName());
        } catch (Exception e) {

        }
        tvTipName = (TextView) findViewById(R.id.tv_tip_name);
        ll_service_terms_book = (LinearLayout) findViewById(R.id.ll_service_terms_book);
        iv_service_terms_book = (ImageView) findViewById(R.id.iv_service_terms_book);
        // The tag holds the consent state: "1" means unchecked and "2" means checked;
        // serviceTermsBook toggles it.
        ll_service_terms_book.setTag("1");
        ll_service_terms_book.setOnClickListener(this);
        tv_service_terms_book = (TextView) findViewById(R.id.tv_service_terms_book);
        wb_tip = (WebView) findViewById(R.id.wb_tip);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        btnNext.setClickable(false);
        ((GradientDrawable) btnNext.getBackground()).setColor(Color.parseColor("#4D029D94"));
        showTermsBook();
        FaceCollecttionTip();

    }

    private void showTermsBook() {
        iv_service_terms_book.setVisibility(View.VISIBLE);
        ll_service_terms_book.setVisibility(View.VISIBLE);
        agreementItems = new ArrayList<>();
        FaceCollecttionTipBean.ListBean item = new FaceCollecttionTipBean.ListBean();
        item.setName("个人隐私政策");
        item.setUrl(UrlConfig.PRIVACY_POLICY_URL);
        FaceCollecttionTipBean.ListBean item2 = new FaceCollecttionTipBean.ListBean();
        item2.setName("用户协议");
        item2.setUrl(UrlConfig.USER_AGREEMENT_URL);
        agreementItems.add(item);
        agreementItems.add(item2);
        // Must be set before agreement(), which reads it as the prefix of the displayed sentence.
        mProtocol = "已确认个人信息正确，并同意爱口袋平台使用我提供的人脸采集信息用于本平台人脸识别身份验证。查看";

        agreement();

    }

    /**
     * 勾选协议书
     */
    private void serviceTermsBook() {
        // Each tap on the row flips the state, and the button's clickability and colour follow it.
        if (ll_service_terms_book.getTag().equals("1")) {
            ll_service_terms_book.setTag("2");
            iv_service_terms_book.setImageResource(R.drawable.radio_btn_pressed);
            btnNext.setClickable(true);
            ((GradientDrawable) btnNext.getBackground()).setColor(getResources().getColor(R.color.theme));
        } else {
            ll_service_terms_book.setTag("1");
            iv_service_terms_book.setImageResource(R.drawable.a000067);
            btnNext.setClickable(false);
            ((GradientDrawable) btnNext.getBackground()).setColor(Color.parseColor("#4D029D94"));
        }
    }

    private void agreement() {
        //拼成点击效果的协议
        for (int i = 0; i < agreementItems.size(); i++) {
            // The brackets make each name unique inside the sentence, which the indexOf lookup
            // below relies on.
            agreementItems.get(i).setName("《" + agreementItems.get(i).getName() + "》");
        }
        String text = mProtocol;
        // Two items give "《个人隐私政策》及《用户协议》"; with three, the names are joined with "、" and the last
        // pair with "及", for example 《A》、《B》及《C》.
        if (agreementItems.size() == 1) {
            text += agreementItems.get(0).getName();
        } else if (agreementItems.size() == 2) {
            text += agreementItems.get(0).getName() +
                    "及" + agreementItems.get(1).getName();
        } else {
            for (int i = 0; i < agreementItems.size(); i++) {
                if (i == agreementItems.size() - 2) {
                    text += agreementItems.get(i).getName() + "及";
                } else if (i == agreementItems.size() - 1) {
                    text += agreementItems.get(i).getName();
                } else {
                    text += agreementItems.get(i).getName() + "、";
                }
            }
        }

        text += "。";


        SpannableString ssb = new SpannableString(text);
        for (FaceCollecttionTipBean.ListBean bean : agreementItems) {

            // The span covers the first occurrence of the bracketed name; for "《用户协议》" it runs six
            // characters from where indexOf finds it.
            ssb.setSpan(new LinkClickSpan(new OpenAgreementListener(bean)), text.indexOf(bean.getName()),
                    text.indexOf(bean.getName()) + bean.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        tv_service_terms_book.setText(ssb);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_service_terms_book.setMovementMethod(LinkMovementMethod.getInstance());

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_service_terms_book:
                serviceTermsBook();
                break;
            // Reached only once the consent row is checked, because the button is unclickable
            // before that.
            case R.id.btn_next:
                startActivity(new Intent(this, AtyFaceForSubmit.class).putExtra("itemInfo", itemInfo)
                        .putExtra("SYS_USER_ID", sysUerID)
                        .putExtra("SYS_USER_NAME", sysUserName));
                // Leaves the guide after starting the next screen, so going back from the
                // submission screen skips this step.
                onBackPressed();
                break;

            default:
                break;
        }
    }

    //脱敏, 规则：保留前n位，后m位其他的用星号*代替 如:abcde 保留头尾各一位：a***e
    public static String idMask(String idCard_Num, int n, int m) {
        // Example "abcde" with n=1 and m=1 builds (\w{1})(\w+)(\w{1}) and three stars, giving
        // "a***e". An empty input returns "", while n+m above the length or a negative count
        // returns null. A null input throws at length().
        String result = null;
        if ("".equals(idCard_Num)) {
            result = "";
        } else if ((n + m) > idCard_Num.length() || n < 0 || m < 0) {
            result = null;
        } else {
            String str_n = "\\w{" + String.valueOf(n) + "}";
            String str_m = "\\w{" + String.valueOf(m) + "}";
            int len_xin = idCard_Num.length() - (n + m);
            StringBuffer xin = new StringBuffer();
            for (int i = 0; i < len_xin; i++) {
                xin.append("*");
            }
            //分组替换, 这里会捕获分组内容，相当于$1,$2...
            result = idCard_Num.replaceAll("(" + str_n + ")" + "(\\w+)" + "(" + str_m + ")", "$1" + xin + "$3");
        }

        return result;
    }

    //人脸采集提示 Func=MobileCard-FaceCollecttionTip。
    private void FaceCollecttionTip() {
        // Sends the resolved user id as EmpNo; loader(null) means no loading view is passed to the
        // request builder.
        RestClient.builder().loader(null)
                .apiCode("ffff-1629873939524-10195227226-0346")
                .params("EmpNo", sysUerID)
                .params("Func", "MobileCard-FaceCollecttionTip")
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {

                        // AppUtil.getResultField pulls the payload out of the raw response before
                        // fastjson maps it to the bean.
                        FaceCollecttionTipBean bean = JSONObject.parseObject(AppUtil.getResultField(response), FaceCollecttionTipBean.class);

                        // Only an isOk value of "1" updates the screen; any other value leaves the
                        // tip views as they are.
                        if (bean != null && bean.getIsOk().equals("1")) {
                            mUserInfo = bean.getUserInfo();
                            // The same string goes to both views: the TextView shows it as plain
                            // text, and the WebView renders it as HTML with no base URL.
                            tvTipName.setText(mUserInfo);
                            wb_tip.loadDataWithBaseURL(null, mUserInfo, "text/html", "UTF-8", null);
                            wb_tip.getSettings().setJavaScriptEnabled(true);
                            wb_tip.getSettings().setLoadsImagesAutomatically(true);
                            wb_tip.getSettings().setJavaScriptEnabled(true);
                            wb_tip.setHorizontalScrollBarEnabled(false);//水平不显示
                            wb_tip.setVerticalScrollBarEnabled(false); //垂直不显示
                            //设置触摸焦点
                            wb_tip.requestFocus();
                            // Returning true after loadUrl keeps tapped links inside this WebView
                            // instead of handing them to another app.
                            wb_tip.setWebViewClient(new WebViewClient(){
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    //使用WebView加载显示url
                                    view.loadUrl(url);
                                    //返回true
                                    return true;
                                }
                            });
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .error(new ErrorCallback() {

                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build().execute();
    }
}
