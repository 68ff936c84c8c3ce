/*
 * The server result for the heart screens. It extends CommonResult with a user type, several item
 * lists and an abnormal id. Every field stays null until its setter runs or the result is filled
 * in.
 */
package com.zentaria.iportal.heart.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class HeartBean extends CommonResult {
    /**
     * Fixed serialization version, so serialized forms stay compatible as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String userType;
    /**
     * The getters return these list references directly, so changes a caller makes to a returned
     * list appear in this bean.
     */
    private List<HeartItemBean> list;

    private List<MenuBean> menuList;
    private List<HeartHelpBean> helpList;

    private List<AttendanceBean> attendanceList;

    /**
     * abnormalId and normalList sit alongside the other lists; NormalItemBean entries are what the
     * selection popup displays.
     */
    private String abnormalId;
    private List<NormalItemBean> normalList;

    public String getAbnormalId() {
        return abnormalId;
    }

    public void setAbnormalId(String abnormalId) {
        this.abnormalId = abnormalId;
    }

    public List<NormalItemBean> getNormalList() {
        return normalList;
    }

    public void setNormalList(List<NormalItemBean> normalList) {
        this.normalList = normalList;
    }

    public List<AttendanceBean> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<AttendanceBean> attendanceList) {
        this.attendanceList = attendanceList;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<MenuBean> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuBean> menuList) {
        this.menuList = menuList;
    }

    public List<HeartHelpBean> getHelpList() {
        return helpList;
    }

    public void setHelpList(List<HeartHelpBean> helpList) {
        this.helpList = helpList;
    }

    public List<HeartItemBean> getList() {
        return list;
    }

    public void setList(List<HeartItemBean> list) {
        this.list = list;
    }

}
