/*
 * Holds a reply made of an id, a hospitalStatus string and a list of GetReturnInfoList rows, with
 * plain accessors and no checks.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetReturnInfo {

    private String id;
    private String hospitalStatus;
    /**
     * getList and setList pass the same list reference in and out; nothing copies it.
     */
    private List<GetReturnInfoList> List;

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

    public List<GetReturnInfoList> getList() {
        return List;
    }

    public void setList(List<GetReturnInfoList> List) {
        this.List = List;
    }
}
