/*
 * Shows a web page inside a popup sized to part of the screen, with an optional confirm/cancel
 * row, and dims the host activity while it is open. The constructor only stores the activity, the
 * density and the button choice. loadAndShow asks the UrlProvider for the address, inflates and
 * configures the WebView, loads the page and sizes the window, so it has to run before
 * showAtLocation. showAtLocation dims the activity window, and onDismiss, registered as this
 * popup's own dismiss listener, restores it.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

/**
 * @desc: 在弹窗中显示证件上传网页
 */
public class CertificateUploadPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener{

    private Activity activity;
    private WebView webView;
    private WebSettings webSettings;
    private TextView okButton, cancelButton;
    private LinearLayout buttonLayout;
    private View contentView;
    private String url = "";
    private float density;
    /**
     * Decides whether the confirm/cancel row is shown; it is fixed at construction.
     */
    private boolean showButtons;

    public interface UrlProvider{
        String getUrl();
    }

    private UrlProvider urlProvider;

    public CertificateUploadPopup(Activity activity, boolean showButtons) {
        super(activity);
        this.activity = activity;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.showButtons = showButtons;
    }

    @SuppressLint("InflateParams")
    private void initContent(Activity activity){
        // Inflated anew on every loadAndShow call, so each call gets a fresh WebView.
        this.contentView = activity.getLayoutInflater().inflate(R.layout.popuwindo_certificate_upload, null);
        this.webView = (WebView) contentView.findViewById(R.id.webView);
        this.okButton = (TextView) contentView.findViewById(R.id.btn_ok);
        this.buttonLayout = (LinearLayout) contentView.findViewById(R.id.lin);
        this.cancelButton = (TextView) contentView.findViewById(R.id.btn_canlen);
        if(showButtons){
            buttonLayout.setVisibility(View.VISIBLE);
        }else {
            buttonLayout.setVisibility(View.GONE);
        }
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript
        webSettings.setAllowFileAccessFromFileURLs(true);
        //支持屏幕缩放
        webSettings.setSupportZoom(true);
        //启用内置缩放
        webSettings.setBuiltInZoomControls(true);
        //不显示缩放按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        // 设置是否支持viewport属性，默认值 false
        // 页面通过`<meta name="viewport" ... />`自适应手机屏幕
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true); // 支持多窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setContentView(contentView);
    }

    /**
     * 加载网页并设置弹窗
     */
    public void loadAndShow(UrlProvider urlProvider){
        this.urlProvider = urlProvider;
        // A null provider leaves the popup without content, window size or listeners.
        if(this.urlProvider != null){
            this.url = urlProvider.getUrl();
            initContent(activity);
            this.webView.loadUrl(url);
            configureWindow();
        }
    }

    /**
     * Height is two thirds of the screen and width four fifths, with the integer division done
     * first: 1920 tall gives 640*2 = 1280, and 1080 wide gives 216*4 = 864. Entry 1 of
     * getScreenSize feeds the height and entry 0 the width.
     */
    private void configureWindow(){
        // 设置弹出窗体的高
        setHeight(AppUtil.getScreenSize(activity).get(1) / 3 * 2);
        // 设置弹出窗体的宽
        setWidth(AppUtil.getScreenSize(activity).get(0) / 5 * 4);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 点击外部dismiss
        setOutsideTouchable(true);
        // 点击其他位置的时候消失popupwindow
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches ending above the top of ll_share dismiss the popup; all events are
                // consumed.
                int height = contentView.findViewById(R.id.ll_share)
                        .getTop();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }

                return true;
            }
        });
        // 设置动画效果
        setAnimationStyle(R.style.take_photo_anim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Registering itself is what restores the window alpha; replacing this listener through
        // setOnDismissListener would leave the activity dimmed.
        setOnDismissListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the window appears.
        setWindowAlpha(0.6f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = alpha;
        // Full opacity also clears FLAG_DIM_BEHIND, and any other value sets it.
        if (alpha == 1f) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                dismiss();
                break;
            case R.id.btn_canlen:
                dismiss();
                // Cancel closes the host activity too, not just the popup.
                activity.finish();
                break;
            default:
                break;
        }
    }

}
