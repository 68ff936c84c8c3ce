/*
 * Holds a seller lookup response: CommonResult's content plus three String flags and two lists, of
 * SellerInfo and Commodity. The flags are strings, so any value the caller stores comes back
 * unchanged with no check.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SellerInfoResult extends CommonResult {

    private String IsSeller;
    private String Status;
    private String IsCollect;
    /**
     * A field named List beside the type List compiles because Java resolves type and variable
     * names in separate contexts.
     */
    private List<SellerInfo> List;
    private List<Commodity> List2;

    public String getIsSeller() {
        return IsSeller;
    }

    public void setIsSeller(String IsSeller) {
        this.IsSeller = IsSeller;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(String IsCollect) {
        this.IsCollect = IsCollect;
    }

    public List<SellerInfo> getList() {
        return List;
    }

    public void setList(List<SellerInfo> List) {
        this.List = List;
    }

    public List<Commodity> getList2() {
        return List2;
    }

    public void setList2(List<Commodity> List2) {
        this.List2 = List2;
    }

}
