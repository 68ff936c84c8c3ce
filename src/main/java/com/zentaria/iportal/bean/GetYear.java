/*
 * Serializable group of GetYearInCome title/content rows, plus isShow and pageNO kept as strings;
 * GetYearIncomeResult holds a list of these groups.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class GetYear implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable by
     * this class.
     */
    private static final long serialVersionUID = 1L;

    private String isShow;
    private List<GetYearInCome> listCome;
    private String pageNO;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public List<GetYearInCome> getListCome() {
        return listCome;
    }

    public void setListCome(List<GetYearInCome> listCome) {
        this.listCome = listCome;
    }

    public String getPageNO() {
        return pageNO;
    }

    public void setPageNO(String pageNO) {
        this.pageNO = pageNO;
    }
}
