/*
 * Offers each browser chrome event first to a ChromeEventListener and falls back to its own
 * behaviour when the listener is absent or returns false. Those defaults are finishing the
 * activity on window close, a modal alert dialog and a location permission dialog. File choosing
 * uses the older openFileChooser path or the newer onShowFileChooser path, which first asks for
 * storage read permission through TedPermission. Both paths hand off to a new UploadHandler. The
 * picked file comes back through onActivityResult, which the host must call. The context must be
 * an Activity, because onCloseWindow casts it.
 */
package com.zentaria.iportal.webTBS.assit;

import android.Manifest;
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

import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class ExtendedWebChromeClient extends WebChromeClient {

    /**
     * Replaced on every chooser opening, so results are routed only to the most recent handler.
     */
    private UploadHandler uploadHandler;
    private Context context;
    private ChromeEventListener listener;

    public ExtendedWebChromeClient(Context mContext) {
        super();
        context = mContext;
    }

    @Override
    public void onCloseWindow(WebView window) {

        // A listener returning true has handled the close. Otherwise the hosting activity is
        // finished. super runs in both cases.
        if (!(null != listener && listener.onCloseWindow2(window))) {
            ((Activity) context).finish();
        }
        super.onCloseWindow(window);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The fallback dialog cannot be cancelled, so the only way out is OK, which confirms the
        // JsResult that the page script is waiting on. Returning true keeps the WebView from
        // showing its own alert.
        if (null == listener || !listener.onJsAlert2(view, url, message, result)) {
            new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false).create().show();
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener's return value is ignored here, and super always runs.
        if (null != listener) {
            listener.onProgressChanged2(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (null != listener) {
            listener.onReceivedTitle2(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissionsCallback geolocationPermissionsCallback) {
        // Fallback dialog: "allow" grants access and asks for the choice to be retained, while
        // "deny" or any other button refuses without retaining it.
        if (null == listener ||
                !listener.onGeolocationPermissionsShowPrompt2(origin, geolocationPermissionsCallback)) {
            // This local listener shadows the field of the same name inside this block.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            geolocationPermissionsCallback.invoke(origin, true, true);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                        default:
                            geolocationPermissionsCallback.invoke(origin, false, false);
                    }
                }
            };
            AlertDialog.Builder permissionsDialog = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                    : new AlertDialog.Builder(context);
            permissionsDialog
                    .setMessage("允许访问位置信息")
                    .setPositiveButton("允许", listener)
                    .setNegativeButton("拒绝", listener)
                    .create().show();
        }
        // The dialog does not block, so super runs right away and the callback is invoked later,
        // when a button is tapped.
        super.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
    }

    public void chooseFile(ValueCallback<Uri> uploadFile) {
        // An empty accept type with capture "filesystem".
        chooseFileWithType(uploadFile, "");
    }

    public void chooseFileWithType(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile, acceptType, "filesystem");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadHandler = new UploadHandler(context);
        uploadHandler.openFileChooser(uploadMsg, acceptType, capture);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     final ValueCallback<Uri[]> filePathCallback,
                                     final FileChooserParams fileChooserParams) {
        new TedPermission(context)
                .setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .b(context.getString(R.string.rationale_storage))
                .e("取消")
                .c("设置")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        uploadHandler = new UploadHandler(context);
                        uploadHandler.openFileChooserArray(filePathCallback,
                                fileChooserParams.getAcceptTypes()[0], "filesystem");
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {
                        filePathCallback.onReceiveValue(null);
                    }
                }).check();
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the upload request code is routed. Any other code, or a result arriving before a
        // chooser was opened, is ignored.
        if (requestCode == UploadHandler.ActivityHolder.REQUEST_CODE && uploadHandler != null) {
            uploadHandler.onActivityResult(resultCode, intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showLocationPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage("允许访问位置信息 ?");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        callback.invoke(origin, true, true);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                    default:
                        callback.invoke(origin, false, false);
                }
            }
        };
        builder.setPositiveButton("允许", listener);
        builder.setNegativeButton("拒绝", listener);
        builder.create().show();
    }

    public ChromeEventListener getListener() {
        return listener;
    }

    /**
     * Setting null restores every fallback behaviour.
     */
    public void setListener(ChromeEventListener listener) {
        this.listener = listener;
    }

    /**
     * Each method returns true when it has handled the event and the fallback should be skipped.
     * Results from onProgressChanged2 and onReceivedTitle2 are ignored by this class.
     */
    public interface ChromeEventListener {
        boolean onProgressChanged2(int progress);

        boolean onJsAlert2(WebView view, String url, String message, JsResult result);

        boolean onGeolocationPermissionsShowPrompt2(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback);

        boolean onReceivedTitle2(String title);

        boolean onCloseWindow2(WebView window);
    }

}
