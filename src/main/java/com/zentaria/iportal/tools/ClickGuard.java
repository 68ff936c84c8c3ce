/*
 * Flags a repeated tap using static state, shared by every caller, that holds the id and time of
 * the last accepted click.
 */
package com.zentaria.iportal.tools;

public class ClickGuard {

    private static long lastClickTime;
    private static int  lastClickId = -1;

    /**
     * @param clickId 区分点击事件的标识
     * @return true：重复快速点击
     */
    public static boolean isRapidClick(int clickId) {

        final long curTime = System.currentTimeMillis();

        boolean isRapid = false;

        if (clickId == lastClickId // 相同标识才认为可能是重复点击
            && curTime - lastClickTime < 500L) {
            // 如果点击事件短时间(0.5s)内连续发生，认为出现了重复点击
            isRapid = true;

        } else {
            // Only accepted clicks restart the window, so taps with one id at 0, 300 and 600 ms
            // are accepted, rapid, then accepted.
            lastClickTime = curTime;
            lastClickId = clickId;
        }

        return isRapid;
    }
}
