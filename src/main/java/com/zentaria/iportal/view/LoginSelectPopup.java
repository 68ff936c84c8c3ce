/*
 * Shows a user-agreement web page in a popup with agree and back actions, and dims the activity
 * while it is open. setDataSource with a non-null source records the URL, inflates the layout,
 * configures and loads the WebView, then sizes the window and sets touch and dismiss handling;
 * showAtLocation should come after it. Links to the same host stay in the WebView, while other
 * links go to an external viewer. When a page finishes, its title becomes the header text. Agree
 * and back taps are forwarded to the ChoiceListener.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportalandroidspeed.R;

public class LoginSelectPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private View contentView;
	private Activity activity;

	private float density;

	private TextView agreeView;
	private TextView backView;
	private TextView titleView;

	private ImageView lineView;
	private LinearLayout buttonLayout;

	private MaxHeightWebview webView;

	private WebSettings webSettings;

	/**
	 * The host of this URL decides which links stay inside the WebView, and setupContent loads it,
	 * so it must be set before setupContent runs.
	 */
	private String url = "";

	/**
	 * Set from onReceivedTitle and read in onPageFinished. It stays null if no title arrives,
	 * which selects the fallback header.
	 */
	private String pageTitle;

	private DataSource2 dataSource;

	private ChoiceListener choiceListener;

	public LoginSelectPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		this.density = activity.getResources().getDisplayMetrics().density;
	}

	@SuppressLint({ "InflateParams", "JavascriptInterface" })
	private void setupContent(Activity activity) {

		this.contentView = activity.getLayoutInflater().inflate(R.layout.aty_login_select_popup_window, null);

		this.buttonLayout = (LinearLayout) contentView.findViewById(R.id.ly_btns);
		this.webView = (MaxHeightWebview) contentView.findViewById(R.id.webview);
		this.agreeView = (TextView) contentView.findViewById(R.id.tv_agree);
		this.titleView = (TextView) contentView.findViewById(R.id.tv_title);
		this.backView = (TextView) contentView.findViewById(R.id.tv_back);
		this.lineView = (ImageView) contentView.findViewById(com.king.zxing.R.id.line);

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = wm.getDefaultDisplay();
		int width = defaultDisplay.getWidth();
		int height = defaultDisplay.getHeight();
		// Caps the web view at two thirds of the display height, the same ratio as the popup:
		// 1920/3*2 = 1280 pixels on a 1920-pixel display.
		webView.setMaxHeight(height / 3 * 2);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					buttonLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);//(禁止通过 file url 加载的 Javascript 读取其他的本地文件)

		// Exposes the host activity to page scripts under the name android. The link filter below
		// sends off-host links to an external viewer instead of loading them here.
		webView.addJavascriptInterface(activity, "android");
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染优先级(html, js, css等网页资源)
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //设置webView 不使用缓存
		// Appends fixed markers and the app's version name to the WebView's default user agent
		// string.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "iportal;theme=DefaltCyan;iportal=" + AppUtil.getAppVersionName(activity) + "fdd_authentication");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //注意安全问题
		}

		webView.loadUrl(url);

		webView.setWebChromeClient((new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				pageTitle = title;
			}
		}));

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 同一站点的链接由本webview加载，其他站点的链接交给浏览器打开，不带android桥
				String host = Uri.parse(url).getHost();
				// Hosts are compared without regard to case. A link with no host, such as a
				// mailto: link, or with a host other than the agreement URL's host, falls through
				// to an ACTION_VIEW intent.
				if (host != null && host.equalsIgnoreCase(Uri.parse(LoginSelectPopup.this.url).getHost())) {
					return false;
				}
				// A failure to start an activity, for example when no app handles the URI, is
				// swallowed. True is still returned, so the WebView never loads that link itself.
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A page titled "Terms" shows "Terms" in the header; an empty or missing title
				// shows the built-in user-agreement label.
				if(!StringUtils.isEmpty(pageTitle)){
					titleView.setText(pageTitle);
				} else {
					titleView.setText("用户协议");
				}
			}
		});

		this.agreeView.setOnClickListener(this);
		this.backView.setOnClickListener(this);

		this.setContentView(contentView);
	}

	public void setDataSource(DataSource2 dataSource){

		this.dataSource = dataSource;
		// A null source leaves the popup unbuilt, so agreeView and contentView stay null.
		if (this.dataSource != null){

			this.url = this.dataSource.getUrl();
			setupContent(activity);

			configureWindow();
		}
	}

	/**
	 * Needs setDataSource to have run first, since agreeView is created there. The size 20 is in
	 * scaled pixels.
	 */
	public void disableAgreeButton(String text){
		agreeView.setText(text);
		agreeView.setClickable(false);
		agreeView.setBackgroundResource(R.drawable.theme30_round_bg_left_right);
		agreeView.setTextColor(activity.getResources().getColor(demo.com.fsklibrary.R.color.white));
		agreeView.setTextSize(20);
	}
	public void enableAgreeButton(String text){
		agreeView.setText(text);
		agreeView.setClickable(true);
		agreeView.setBackgroundResource(R.drawable.theme_round_bg_left_right);
		agreeView.setTextColor(activity.getResources().getColor(demo.com.fsklibrary.R.color.white));
		agreeView.setTextSize(20);
	}

	private void configureWindow() {

		this.setHeight(AppUtil.getScreenSize(activity).get(1) / 3 * 2);
		this.setWidth(AppUtil.getScreenSize(activity).get(0) / 5 * 4);
		this.setFocusable(true);
		this.setOutsideTouchable(false);

		this.contentView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = LoginSelectPopup.this.contentView.findViewById(R.id.ll_share).getTop();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					//手指离开屏幕时，触摸点在ll_share上方则关闭
					if (event.getY() < top) {
						LoginSelectPopup.this.dismiss();
					}
				}

				// Consuming ACTION_DOWN keeps the gesture coming to this listener, so the
				// ACTION_UP position check can run.
				return true;
			}
		});
		this.setAnimationStyle(R.style.take_photo_anim);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity before showing; onDismiss resets the alpha to 1 however the popup
		// closes.
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setWindowAlpha(1f);
	}

	// 设置窗口透明度
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		// Any alpha other than exactly 1f, like the 0.6f used when showing, adds the dim-behind
		// flag.
		if (alpha == 1f) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_agree:
			// Taps do not dismiss the popup themselves; the listener decides. With no listener
			// set, a tap does nothing.
			if (choiceListener != null){
				choiceListener.onAgree();
			}
			break;
		case R.id.tv_back:
			if (choiceListener != null){
				choiceListener.onBack();
			}
			break;
		default:
			break;
		}
	}

	public interface DataSource2{
		String getUrl();
	}

	public interface ChoiceListener{
		void onAgree();
		void onBack();
	}

	public ChoiceListener getChoiceListener() {
		return choiceListener;
	}

	public void setChoiceListener(ChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
	}
}
