/*
 * Starts IDCActivity for a result from either a plain Activity or a FragmentActivity, so the
 * caller gets the outcome in its own onActivityResult under the request code it passed.
 */
package com.ixnelin.idcardlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.ixnelin.idcardlib.ui.IDCActivity;

public class ScanCard {
    //Activity调用，回调
    public static void openScanIdCard(Activity mActivity,int request_code) {
        // Any exception from building or starting the intent is caught and only logged, so the
        // caller then gets no result callback.
        try {
            Intent intent = new Intent();
            intent.setClass(mActivity, IDCActivity.class);
            mActivity.startActivityForResult(intent, request_code);//request_code- 用于在onActivityResult ()中识别此将启动的活动的代码
        } catch (Exception ex) {
            Log.e("ScanCard", ex.getMessage());
        }
    }
    //FragmentsActivity调用，回调
    public static void openScanIdCard(FragmentActivity mActivity,int request_code) {
        try {
            Intent intent = new Intent();
            intent.setClass(mActivity, IDCActivity.class);
            mActivity.startActivityForResult(intent, request_code);//request_code- 用于在onActivityResult ()中识别此将启动的活动的代码
        } catch (Exception ex) {
            Log.e("ScanCard", ex.getMessage());
        }
    }
}
