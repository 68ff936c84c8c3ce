package com.zentaria.iportal.bean;

public class ActivityInfoDetail {

    private String activity_icon;
    private String id;
    private String location;
    private String look_times;
    private String start_time;
    private String theme;

    public String getActivity_icon() {
        return activity_icon;
    }

    public void setActivity_icon(String activity_icon) {
        this.activity_icon = activity_icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLook_times() {
        return look_times;
    }

    public void setLook_times(String look_times) {
        this.look_times = look_times;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
