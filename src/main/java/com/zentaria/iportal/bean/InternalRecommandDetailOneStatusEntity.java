/*
 * One entry in the mOnelist of InternalRecommendDetailResult: a name, a telephone, a status with
 * its statusID, and twoList, the dated steps of that status as
 * InternalRecommandDetailTwoStatusEntity rows. It extends CommonResult even though the result that
 * holds it does not.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class InternalRecommandDetailOneStatusEntity extends CommonResult {

    private String name;
    private String status;
    private String statusID;
    private String telephone;
    private List<InternalRecommandDetailTwoStatusEntity> twoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusID() {
        return statusID;
    }

    public void setStatusID(String statusID) {
        this.statusID = statusID;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public List<InternalRecommandDetailTwoStatusEntity> getTwoList() {
        return twoList;
    }

    public void setTwoList(List<InternalRecommandDetailTwoStatusEntity> twoList) {
        this.twoList = twoList;
    }
}
