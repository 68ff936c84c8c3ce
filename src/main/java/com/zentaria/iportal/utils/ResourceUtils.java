/*
 * Converts between dp, sp and pixels using the display metrics, and wraps resource lookups against
 * the application context from App. It runs code on the UI thread by comparing the caller's thread
 * id with the one App records. It also tests whether text parses as a decimal number and formats a
 * ratio as a percentage.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.zentaria.iportal.app.App;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ResourceUtils {
    //根据分辨率从dp的单位 转成为 px(像素)
    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative inputs. At
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        int px = (int) (dip * density + 0.5f);
        return px;
    }

    //根据分辨率从px(像素)的单位 转成为 dp
    public static float pxToDip(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Unlike dipToPx, this keeps the fractional result without rounding.
        float dp = px / density;

        return dp;
    }

    public static View inflateView(int resId) {

        return View.inflate(getContext(), resId, null);
    }

    public static Context getContext() {

        return App.getAppContext();
    }

    public static Handler getHandler() {

        return App.getMainHandler();
    }

    public static int getMainThreadId() {

        return App.getMainThreadId();
    }

    public static boolean isMainThread() {
        // 获取当前线程的id
        int currentThreadId = android.os.Process.myTid();
        // Compares the caller's kernel thread id with the main thread id that App stores, so the
        // result is true only on that thread.
        return getMainThreadId() == currentThreadId;
    }

    public static void runOnUiThread(Runnable r) {
        // r目标执行的代码
        // 1. 执行在主线程, 直接调用run方法
        if (isMainThread()) {
            // On the main thread the runnable runs synchronously, before this method returns. From
            // any other thread it is queued and runs later.
            r.run();
        } else {
            // 2. 执行在子线程, 由handler发送到主线程执行
            getHandler().post(r);
        }
    }

    public static String getString3(int id) {
        return getContext().getResources().getString(id);
    }

    public static Drawable getDrawable2(int id) {
        return getContext().getResources().getDrawable(id);
    }

    public static int getColor2(int id) {
        return getContext().getResources().getColor(id);
    }

    public static ColorStateList getColorStateList2(int id) {
        return getContext().getResources().getColorStateList(id);
    }

    public static int getDimensionPixelSize2(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    public static String[] getStringArray2(int id) {
        return getContext().getResources().getStringArray(id);
    }

    public static int dpToPx(float value) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5);//约等于
    }

    public static float pxToDp(float value) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return value / density;//约等于
    }

    public static int pxToSp(float value) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (value / scaledDensity + 0.5);//约等于
    }
    public static int spToPx(float sp) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5);
    }

    //判断是否是数字
    public static boolean isNumeric(String str){
        boolean b=true;
        try{
            // BigDecimal accepts signs, decimals and exponents such as "-1.5e3" but rejects empty
            // text and surrounding spaces. A null argument also throws and is caught, so it too
            // gives false.
            BigDecimal bd=new BigDecimal(str);
        }catch(Exception e){
            b=false;
        }
        return b;
    }

    public static String formatPercent(double dividend,double divisor , int m){
        // The default-locale formatter applies that locale's decimal and grouping separators. With
        // HALF_UP rounding to m digits, 1 and 3 with m = 2 give "33.33%".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();

        df.setMaximumFractionDigits(m);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(dividend / divisor * 100) +"%";
    }
}
