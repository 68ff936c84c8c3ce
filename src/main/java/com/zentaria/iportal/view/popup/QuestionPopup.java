/*
 * PopupWindow that shows a web page in a WebView over a dimmed activity window. The caller
 * constructs it, then calls setContentProvider, whose getContent supplies the URL. That call
 * inflates the layout, configures the WebView, loads the URL and sets up the window size and touch
 * handling, so showAtLocation must come after it. A GIF placeholder covers the page until loading
 * progress reaches 100; showing sets the activity window alpha to 0.6 and dismissing sets it back
 * to 1.
 */
package com.zentaria.iportal.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

public class QuestionPopup extends PopupWindow implements View.OnClickListener , PopupWindow.OnDismissListener{




    private Activity activity;
    private View contentView;


    private WebView webView;
    RelativeLayout emptyLayout;

    private String url = "";

    private ContentProvider2 provider;



    private float density;

    private KeyUrl keyUrl;
    ImageView imageView;

    /**
     * Supplies the URL to load; getContent is called once per setContentProvider call.
     */
    public interface ContentProvider2 {
        String getContent();

    }
    /**
     * Nothing is inflated here; the view and window are built in setContentProvider.
     */
    public QuestionPopup(Activity activity, KeyUrl keyUrl) {
        super(activity);
        this.activity = activity;
        this.keyUrl = keyUrl;
        density = activity.getResources().getDisplayMetrics().density;
    }
    @SuppressLint("InflateParams")
    private void initView(final Activity activity) {

        contentView = activity.getLayoutInflater().inflate(R.layout.pocket_pop_wenhao, null);
        webView = (WebView) contentView.findViewById(R.id.webView);
        imageView = (ImageView) contentView.findViewById(R.id.img_web_empty);
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.rel_web_empty);

        // The close icon in the layout dismisses the popup, which also triggers onDismiss to
        // restore the window alpha.
        contentView.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionPopup.this.dismiss();
            }
        });

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setJavaScriptEnabled(true);
        String userAgentString = ws.getUserAgentString();
        // The added text is sent with every page request from this WebView, e.g. the default agent
        // followed by "iportalSpeed;theme=DefaltCyan;iportalSpeed=<app version
        // name>fdd_authentication", with no separator before the first part.
        userAgentString = userAgentString + "iportalSpeed" + ";theme=" + "DefaltCyan" + ";iportalSpeed=" + AppUtil.getAppVersionName(activity) +"fdd_authentication";
        ws.setUserAgentString(userAgentString);
        // Removes three JavaScript interfaces that some older Android WebView releases add by
        // default.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");


        //设置可以实现网页中的链接，点击还是在此WebView加载
        setContentView(contentView);

        // Each followed link loads in this same WebView; returning true keeps the system from
        // handing the link to another app.
        webView.setWebViewClient(
                new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Switches the WebView to a hardware layer once a page has finished
                        // loading.
                        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At exactly 100 the placeholder hides; any lower progress shows it and has Glide
                // load the GIF again on every progress update.
                if (newProgress == 100) {
                    imageView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (activity != null) {
                        Glide.with(activity).asGif().load(R.drawable.bg_pocket_web_empty).into(imageView);
                    }
                }
            }
        });

    }

    public void setContentProvider(ContentProvider2 contentProvider) {

        this.provider = contentProvider;
        if (this.provider != null) {
            // Each non-null provider inflates a fresh view and reloads the page; a null provider
            // leaves the popup without content or window settings.
            this.url = this.provider.getContent();
            initView(activity);
            webView.loadUrl(url);
            initWindow();
        }
    }

    private void initWindow() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is four fifths of the first entry of App's index list using integer division: 1080
        // / 5 * 4 = 864, while 1079 gives 215 * 4 = 860. An empty list throws here.
        setWidth(App.getInstance().getIndexList().get(0) / 5 * 4);
        setFocusable(true);
        setOutsideTouchable(true);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release above the top of ll_share dismisses: with ll_share at top 200 px,
                // lifting at y = 150 closes the popup, at y = 250 it stays. Returning true
                // consumes every touch that reaches the content view.
                int height = contentView.findViewById(R.id.ll_share).getTop();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setAnimationStyle(R.style.take_photo_anim);
        // A fully transparent background drawable; setting one is also what lets
        // setOutsideTouchable dismiss the popup on older Android releases.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOnDismissListener(this);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dim first so the activity is already dimmed as the popup animates in.
        setWindowAlpha(0.6f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Only exactly 1 clears FLAG_DIM_BEHIND; any other value, such as 0.6 or even 1.5, adds
        // it.
        if (alpha == 1){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }
}
