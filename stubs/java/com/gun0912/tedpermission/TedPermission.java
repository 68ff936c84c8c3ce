// Stand-in for TedPermission (com.gun0912.tedpermission 1.x/2.x API, not served by any registry): only the members this app calls.
// The one-letter methods are the names the decompiled callers use for the same calls (a = setPermissions /
// setPermissionListener / check, b = setRationaleMessage, c = setGotoSettingButtonText, e = setDeniedCloseButtonText).
// check() really checks the permissions; the missing ones are asked for through a headless fragment of the
// caller's activity (after the rationale, when one is set), and the listener hears the outcome.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private String[] permissions = new String[0];
    private PermissionListener listener;
    private CharSequence rationaleMessage;
    private CharSequence deniedCloseButtonText = "关闭";
    /**
     * This text is never read in this stub, so after a denial no dialog offers the app's settings
     * screen, unlike the library, which can show one with a button carrying this text.
     */
    private CharSequence gotoSettingButtonText = "设置";

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public TedPermission a(String... permissions) {
        return setPermissions(permissions);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission a(PermissionListener listener) {
        return setPermissionListener(listener);
    }

    public TedPermission setRationaleMessage(String message) {
        rationaleMessage = message;
        return this;
    }

    public TedPermission b(String message) {
        return setRationaleMessage(message);
    }

    public TedPermission setGotoSettingButtonText(String text) {
        gotoSettingButtonText = text;
        return this;
    }

    public TedPermission c(String text) {
        return setGotoSettingButtonText(text);
    }

    public TedPermission setDeniedCloseButtonText(String text) {
        deniedCloseButtonText = text;
        return this;
    }

    public TedPermission e(String text) {
        return setDeniedCloseButtonText(text);
    }

    public void a() {
        check();
    }

    public void check() {
        final ArrayList<String> denied = denied(context, permissions);
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        final Activity activity = findActivity(context);
        // With a context that wraps no Activity, this stub reports the missing permissions as
        // denied without any prompt, whereas the library starts its own activity to ask, which
        // works from any context.
        if (activity == null || Build.VERSION.SDK_INT < 23) {
            if (listener != null) {
                listener.onPermissionDenied(denied);
            }
            return;
        }
        if (rationaleMessage == null) {
            request(activity, denied);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationaleMessage)
                .setCancelable(false)
                .setNegativeButton(deniedCloseButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPermissionDenied(denied);
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(activity, denied);
                    }
                })
                .show();
    }

    private void request(Activity activity, ArrayList<String> denied) {
        RequestFragment f = new RequestFragment();
        f.permissions = denied.toArray(new String[0]);
        f.listener = listener;
        activity.getFragmentManager().beginTransaction().add(f, "ted_permission_" + System.nanoTime())
                .commitAllowingStateLoss();
    }

    static ArrayList<String> denied(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            if (context.checkPermission(p, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Asks for the permissions once and reports the answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 0x7ed);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            ArrayList<String> denied = new ArrayList<String>();
            for (int i = 0; i < perms.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perms[i]);
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (listener != null) {
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else {
                    listener.onPermissionDenied(denied);
                }
            }
        }
    }
}
