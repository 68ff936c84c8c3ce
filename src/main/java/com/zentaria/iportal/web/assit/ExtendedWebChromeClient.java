/*
 * Routes WebView chrome events to an optional WebChromeCallback and falls back to built-in
 * behaviour when it declines. For the close, alert and location events, a callback that returns
 * true has handled the event; with no callback, or a false return, the client finishes the
 * Activity, shows an alert or shows an allow/deny location dialog. File chooser requests create a
 * fresh UploadHandler, and the hosting Activity must pass its results back through
 * handleActivityResult so that handler can answer the page.
 */
package com.zentaria.iportal.web.assit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 扩展的WebChromeClient，扩展了部分常用的方法，更方便于回调处理
 * 
 */
public class ExtendedWebChromeClient extends WebChromeClient {

	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * 文件上传处理类
	 */
	private UploadHandler uploadHandler;

	/**
	 * web view的回调接口
	 */
	private WebChromeCallback callback;

	/**
	 * 构造器
	 */
	public ExtendedWebChromeClient(Context mContext) {
		// The context hosts every dialog and must be an Activity whenever no callback claims
		// window closing, because onCloseWindow casts it in order to finish it.
		this.context = mContext;
	}

	@Override
	public void onCloseWindow(WebView window) {
		// The flag starts true so the default runs when there is no callback; a true return from
		// the callback turns it off.
		boolean mult = true;
		if (callback != null) {
			mult = !callback.handleCloseWindow(window);
		}
		if (mult) {
			((Activity) context).finish();
		}
		super.onCloseWindow(window);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
		boolean mult = true;
		if (callback != null) {
			mult = !callback.handleJsAlert(view, url, message, result);
		}

		if (mult) {
			// The dialog cannot be cancelled, so the only way out is OK, which confirms the result
			// and lets the page's script continue.
			AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

			builder.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			}).setCancelable(false).create().show();
		}

		// Returning true keeps the WebView from showing its own alert; when the callback claims
		// the alert, it must confirm or cancel the JsResult itself.
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (callback != null) {
			// The callback's return value is ignored here and in onReceivedTitle, and the base
			// class is still notified.
			callback.handleProgressChanged(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (callback != null) {
			callback.handleReceivedTitle(title);
		}
		super.onReceivedTitle(view, title);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback permissionCallback) {
		// 加入权限请求提示
		boolean multi = true;
		if (callback != null) {
			multi = !callback.handleGeolocationPrompt(origin, permissionCallback);
		}

		if (multi) {
			// 有callback则处理不然,显示默认界面
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// Yes button clicked
					case DialogInterface.BUTTON_POSITIVE:
						// invoke takes origin, allow and retain: Allow grants access and asks the
						// WebView to remember it, while any other button denies without
						// remembering.
						permissionCallback.invoke(origin, true, true);
						break;

					default:
						permissionCallback.invoke(origin, false, false);
						break;
					}
				}
			};
			// 显示位置授权提示
			AlertDialog.Builder builder = (Build.VERSION.SDK_INT >= 11) ? new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
					: new AlertDialog.Builder(context);
			builder.setMessage("允许访问位置信息").setPositiveButton("允许", listener).setNegativeButton("拒绝", listener).create().show();
		}

		super.onGeolocationPermissionsShowPrompt(origin, permissionCallback);
	}

	// file upload callback (hidden method)
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		// Missing arguments default to an empty accept type and a capture value of filesystem, so
		// all three overloads end in the three-argument version.
		openFileChooser(uploadMsg, "");
	}

	// file upload callback (hidden method)
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		openFileChooser(uploadMsg, acceptType, "filesystem");
	}

	// file upload callback (hidden method)
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// Each request replaces any earlier handler, so only the latest chooser can receive an
		// activity result.
		this.uploadHandler = new UploadHandler(context);
		this.uploadHandler.openFileChooser(uploadMsg, acceptType, capture);
	}

	// file upload callback (public method)
	@SuppressLint("NewApi")
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		this.uploadHandler = new UploadHandler(context);
		// Only the first accept type is forwarded; returning true tells the WebView that
		// filePathCallback will be answered through the handler.
		this.uploadHandler.onShowFileChooser(filePathCallback, fileChooserParams.getAcceptTypes()[0], "filesystem");
		return true;
	}

	/**
	 * 处理Activity的返回结果
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 4 is forwarded, and only once a chooser has created a handler.
		if (requestCode == 4 && uploadHandler != null)
			uploadHandler.onActivityResult(resultCode, intent);
	}

	/**
	 * 地址授权请求
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showGeolocationPrompt(final String origin, final GeolocationPermissions.Callback geoCallback) {
		AlertDialog.Builder builder;
		// Builds the same allow/deny location dialog as the prompt handler, using the Holo light
		// theme from API 11.
		if (Build.VERSION.SDK_INT >= 11) {
			builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(context);
		}
		builder.setMessage("允许访问位置信息 ?");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// Yes button clicked
				case DialogInterface.BUTTON_POSITIVE:
					geoCallback.invoke(origin, true, true);
					break;

				default:
					geoCallback.invoke(origin, false, false);
					break;
				}
			}
		};
		builder.setPositiveButton("允许", listener);
		builder.setNegativeButton("拒绝", listener);
		builder.create().show();
	}

	/**
	 * @return the callback
	 */
	public WebChromeCallback getCallback() {
		return callback;
	}

	/**
	 * @param callback
	 *            the callback to set
	 */
	public void setCallback(WebChromeCallback callback) {
		// Passing null restores the default handling in every event handler.
		this.callback = callback;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface WebChromeCallback {

		/**
		 * 进度变化回调
		 */
		public boolean handleProgressChanged(int progress);

		/**
		 * 窗口关闭回调
		 */
		public boolean handleCloseWindow(WebView window);

		/**
		 * js弹出框回调
		 */
		public boolean handleJsAlert(WebView view, String url, String message, JsResult result);

		/**
		 * 地址权限请求回调
		 */
		public boolean handleGeolocationPrompt(final String origin, final GeolocationPermissions.Callback permissionCallback);

		/**
		 * 页面标题变更回调
		 */
		public boolean handleReceivedTitle(String title);
	}
}
