/*
 * Adds two lists to CommonResult: travel items under List and checked items under List2.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetDLL extends CommonResult{
    //出差项目
    private List<SupportTravel> List;
    //勾选项目
    private List<SupportRoll> List2;

    public List<SupportTravel> getList() {
        return List;
    }

    /**
     * The parameter is lowercase while the field is capitalized, so the plain assignment needs no
     * this.
     */
    public void setList(List<SupportTravel> list) {
        List = list;
    }

    public List<SupportRoll> getList2() {
        return List2;
    }

    public void setList2(List<SupportRoll> list2) {
        List2 = list2;
    }
}
