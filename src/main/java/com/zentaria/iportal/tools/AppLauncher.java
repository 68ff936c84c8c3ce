package com.zentaria.iportal.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zentaria.iportal.app.AppPrefs;

import java.io.Serializable;

/**
 * Opens a function that this light edition does not carry (menus whose SimoleUse is "0", and
 * pages that ask for "iPortalApp") in the full portal app, passing the signed-in user and the
 * menu to open, the same way the other Zentaria apps are started (Key "Iportal", EmpNo, Uid).
 * When the full app is not installed the user is told so.
 */
public class AppLauncher {

    /** Package of the full portal app. */
    public static final String FULL_APP_PACKAGE = "com.zentaria.iportal";

    public static void launch(Context context, String menuId, Serializable value) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(FULL_APP_PACKAGE);
        if (intent == null) {
            Toast.makeText(context, "该功能需在完整版爱口袋中使用，请先安装", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("Key", "Iportal");
        intent.putExtra("EmpNo", AppPrefs.userId(context));
        intent.putExtra("Uid", AppPrefs.uid(context));
        intent.putExtra("MenuId", menuId);
        if (value != null) {
            intent.putExtra("VALUE", value);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void open(Context context, String menuId, Serializable value) {
        launch(context, menuId, value);
    }
}
