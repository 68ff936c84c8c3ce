/*
 * Adds the list of HappyTimeWisdomHomeDetailList rows to the shared CommonResult fields; the list
 * is null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HappyTimeWisdomStageHomeBean extends CommonResult {

    private List<HappyTimeWisdomHomeDetailList> list;

    public List<HappyTimeWisdomHomeDetailList> getList() {
        return list;
    }

    public void setList(List<HappyTimeWisdomHomeDetailList> list) {
        this.list = list;
    }
}
