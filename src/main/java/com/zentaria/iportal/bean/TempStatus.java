/*
 * Serializable holder of five strings: an employee number, an out time, a photo, a site and a user
 * name. Getters and setters only.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class TempStatus implements Serializable {
    /**
     * The fields start with capital letters, so each setter assigns the field directly under its
     * lowercase parameter.
     */
    private String EmpNo;
    private String OutTime;
    private String Photo;
    private String Site;
    private String UserName;

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    public String getOutTime() {
        return OutTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getSite() {
        return Site;
    }

    public void setSite(String site) {
        Site = site;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
