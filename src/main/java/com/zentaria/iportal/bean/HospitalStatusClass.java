/*
 * Pairs a string id and status text with a list of AffirmativelyChosen items; every accessor only
 * reads or writes its field.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HospitalStatusClass {
    private String id;
    private String hospitalStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospitalStatus() {
        return hospitalStatus;
    }

    public void setHospitalStatus(String hospitalStatus) {
        this.hospitalStatus = hospitalStatus;
    }

    public List<AffirmativelyChosen> getList() {
        return List;
    }

    /**
     * Stores the given list itself, not a copy, so later changes through either reference show up
     * in both.
     */
    public void setList(List<AffirmativelyChosen> affirmativelyChosens) {
        List = affirmativelyChosens;
    }

    private boolean isup;

    private List<AffirmativelyChosen> List;


}
