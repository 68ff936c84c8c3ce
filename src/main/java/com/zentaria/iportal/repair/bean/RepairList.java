/*
 * Result object extending CommonResult that pairs a web URL with a list of RepairListItem entries.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

public class RepairList extends CommonResult {

    private String webUrl;
    /**
     * The setter keeps the list reference it is given rather than a copy.
     */
    private List<RepairListItem> list;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public List<RepairListItem> getList() {
        return list;
    }

    public void setList(List<RepairListItem> list) {
        this.list = list;
    }

}
