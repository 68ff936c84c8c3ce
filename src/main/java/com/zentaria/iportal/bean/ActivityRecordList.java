/*
 * Holds one activity record as ten plain strings, with setters that store values unchecked and
 * getters that return them unchanged.
 */
package com.zentaria.iportal.bean;

public class ActivityRecordList {

    /**
     * The underscore names carry into the accessors, so standard JavaBeans introspection reports
     * properties such as activity_item_name; renaming a field or accessor changes the property
     * name any reflective mapper looks for.
     */
    private String activity_item_name;
    private String activity_pic;
    private String contacts;
    /**
     * enroll_time and start_time are raw text; nothing here parses or compares them, so ordering
     * or range checks need a parsed value first.
     */
    private String enroll_time;
    private String host_unit;
    private String place;
    private String start_time;
    private String title;
    /**
     * activity_id and activity_item_id are separate strings with no link kept between them, so
     * setting one never updates the other.
     */
    private String activity_id;
    private String activity_item_id;

    public String getActivity_item_name() {
        return activity_item_name;
    }

    public void setActivity_item_name(String activity_item_name) {
        this.activity_item_name = activity_item_name;
    }

    public String getActivity_pic() {
        return activity_pic;
    }

    public void setActivity_pic(String activity_pic) {
        this.activity_pic = activity_pic;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getEnroll_time() {
        return enroll_time;
    }

    public void setEnroll_time(String enroll_time) {
        this.enroll_time = enroll_time;
    }

    public String getHost_unit() {
        return host_unit;
    }

    public void setHost_unit(String host_unit) {
        this.host_unit = host_unit;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_item_id() {
        return activity_item_id;
    }

    public void setActivity_item_id(String activity_item_id) {
        this.activity_item_id = activity_item_id;
    }
}
