/*
 * Ties an Android View to a section id and an index, and records when it came into and left the
 * screen. Callers set the times, the show and dismiss flags and showTime through the setters, and
 * setDefault clears both flags. getString, and toString by delegation, produce a quoted record of
 * the form "section,index,inTime,outTime".
 */
package com.zentaria.iportal.bean;

import android.view.View;

import java.text.SimpleDateFormat;

/**记录view所属区块、序号及进出时间
 *
 */
public class ViewBean {
    private View view;
    private String sectionId;
    private String index;
    private long inTime;
    private long outTime;
    private boolean isShow;
    private boolean isDismiss;
    /**
     * Kept apart from inTime and outTime, and not part of the getString record.
     */
    private long showTime;

    public ViewBean(View view, String sec, String index){
        this.view = view;
        this.sectionId=sec;
        this.index=index;
    }

    /**
     * Resets only the two flags; inTime, outTime and showTime keep their values.
     */
    public void setDefault() {
        isShow = false;
        isDismiss = false;
    }
    
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    public void setDismiss(boolean dismiss) {
        isDismiss = dismiss;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    @Override
    public String toString() {
        return getString();
    }

    /**
     * Builds a fresh SimpleDateFormat on each call, so no formatter state is shared between calls.
     * format treats each long as milliseconds since the epoch, in the default time zone. For
     * sectionId "A" and index "2" the result has the form "A,2,<in>,<out>", wrapped in double
     * quotes, where each time is 18 characters: 14 digits, a dot and 3 milliseconds.
     */
    public String getString(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss.SSS");
        return "\""+sectionId+","+index+","+sdf.format(inTime)+","+sdf.format(outTime)+"\"";
    }
}
