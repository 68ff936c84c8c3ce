package com.zentaria.iportal.module.view;

import android.content.Context;

import java.util.Calendar;

/**
 * 日历模式接口
 */

public interface DatePickerMode {
    /**
     * 根据参数返回上一个日期点
     * @param calendar
     * @return
     */
    Calendar getPrevious(Calendar calendar);

    /**
     * 根据参数返回下一个日期点
     * @param calendar
     * @return
     */
    Calendar getNext(Calendar calendar);

    /**
     * 根据Calendar返回其对应的日期点的字符串
     * @param calendar
     * @return
     */
    String formatYear(Calendar calendar);

    /**
     * 点击上一个按钮的提示语
     * @return
     */
    String getPrevLabel();

    /**
     * 点击下一个按钮的提示语
     * @return
     */
    String getNextLabel();

    /**
     * 展示日历选择器
     * @param context
     * @param listener
     * @param leftYearRanges
     * @param rightYearRanges
     * @param baseTime
     * @param showTime
     */
    void showPicker(Context context, TimeChangeListener listener, int leftYearRanges, int rightYearRanges, Calendar baseTime, Calendar showTime);

    /**
     * 根据步长返回偏移后的日期点
     * @param calendar
     * @param step
     * @return
     */
    Calendar shiftBy(Calendar calendar, int step);
}
