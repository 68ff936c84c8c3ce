package com.zentaria.iportal.bean;

import android.graphics.RectF;

/**
 * A touch target drawn on a chart (ChartView, HistogramView): the area that answers a tap, the
 * value shown for it ("dushu": the reading, or the bar number "1" to "4" in the histogram) and
 * the x position of its point.
 */
public class PointBean {

    /** The area of the chart that counts as a tap on this point. */
    public RectF rectF;

    /** The value of the point, shown when it is tapped. */
    public String dushu;

    /** The x coordinate of the point on the chart. */
    public float x;
}
