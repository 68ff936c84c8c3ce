/*
 * Adds the list of quiz titles, HappyTimeTitleListInfo entries, to the shared CommonResult fields.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HappyTimeTitleList extends CommonResult {

    /**
     * The list is null until set, so callers should check it before iterating.
     */
    private List<HappyTimeTitleListInfo> happyTimeTitleInfolist;

    public List<HappyTimeTitleListInfo> getHappyTimeTitleInfolist() {
        return happyTimeTitleInfolist;
    }

    public void setHappyTimeTitleInfolist(List<HappyTimeTitleListInfo> happyTimeTitleInfolist) {
        this.happyTimeTitleInfolist = happyTimeTitleInfolist;
    }
}
