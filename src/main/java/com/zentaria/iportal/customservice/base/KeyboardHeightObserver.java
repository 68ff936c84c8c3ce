/*
 * Watches a view's layout passes to tell when the soft keyboard opens or closes, and reports each
 * change through OnSoftKeyboardListener. After every global layout it compares the root view's
 * height with the visible window frame, subtracts the status bar height, and flips keyboardVisible
 * only when the gap crosses MIN_KEYBOARD_DIFF, so the listener hears transitions rather than every
 * layout.
 */
package com.zentaria.iportal.customservice.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

public class KeyboardHeightObserver {

    /**
     * Pixel threshold compared with the height gap; no density scaling is applied.
     */
    private static final int MIN_KEYBOARD_DIFF = 200;
    private boolean keyboardVisible = false;
    private OnSoftKeyboardListener listener;

    public KeyboardHeightObserver attachTo(Activity activity) {
        return attachTo(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public KeyboardHeightObserver attachTo(Fragment fragment) {
        // The fragment's view must already exist, since attachTo calls a method on it at once.
        return attachTo(fragment.getActivity(), fragment.getView());
    }

    public KeyboardHeightObserver attachTo(final Context context, final View view) {
        // The layout listener is never removed; each attachTo call adds another one sharing this
        // observer's keyboardVisible flag and listener.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);

                int statubarHeight = getStatusBarHeight(context);//获取状态栏高度

                // Example: root 1920, visible frame 1000 tall and status bar 72 give 920 − 72 =
                // 848, above 200, so the keyboard counts as shown; with a 1848-tall frame the
                // result is 0, so it counts as hidden.
                int heightDiff = view.getRootView().getHeight() - (rect.bottom - rect.top);

                if (keyboardVisible) {
                    if (heightDiff - statubarHeight < MIN_KEYBOARD_DIFF) {//键盘被隐藏
                        keyboardVisible = false;
                        if (listener != null) {
                            listener.onSoftKeyboardChanged(keyboardVisible);
                        }
                    }
                } else {
                    if (heightDiff - statubarHeight > MIN_KEYBOARD_DIFF) {//键盘被弹出
                        keyboardVisible = true;
                        if (listener != null) {
                            listener.onSoftKeyboardChanged(keyboardVisible);
                        }
                    }
                }
            }
        });

        return this;
    }

    /**
     * 通过包名查找Android系统内部的status_bar_height
     * android本身对于每个尺寸都会有一个根据资源名称的方式定义的ID，
     * 即所有不同版本的资源尺寸的资源名称都叫"status_bar_height"，
     * * 因此可以用反射出它的最终资源尺寸得到最终状态栏尺寸。
     */
    private static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        // Any failure in this reflective lookup leaves sbar at 0, so the status bar is then not
        // subtracted.
        try {
            c = Class.forName("com.android.internal.R$dimen");//获取Android Framework的R资源包里的dimen包
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    /**
     * The listener is read at each layout, so it may be set before or after attachTo.
     */
    public KeyboardHeightObserver setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnSoftKeyboardListener {
        void onSoftKeyboardChanged(boolean keyboardVisible);
    }
}
