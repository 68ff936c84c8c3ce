/*
 * Wraps a list of PzBriefInfo entries as a CommonResult reply. The list is held by reference and
 * is null until set.
 */
package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Liaison forms waiting (GetWaitLiaisonListResult).
 */
public class LiaisonList extends CommonResult {

    private static final long serialVersionUID = 1L;

    private List<PzBriefInfo> list;

    public List<PzBriefInfo> getList() {
        return list;
    }

    public void setList(List<PzBriefInfo> list) {
        this.list = list;
    }

}
