/*
 * Adds the list of HappyTimePrizeInfo records to the shared CommonResult fields.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HappyTimePrizeResult extends CommonResult {

    /**
     * The accessor names keep the spellings Pirze and lsit from this field.
     */
    private List<HappyTimePrizeInfo> happyTimePirzeInfo_lsit;

    public List<HappyTimePrizeInfo> getHappyTimePirzeInfo_lsit() {
        return happyTimePirzeInfo_lsit;
    }

    public void setHappyTimePirzeInfo_lsit(List<HappyTimePrizeInfo> happyTimePirzeInfo_lsit) {
        this.happyTimePirzeInfo_lsit = happyTimePirzeInfo_lsit;
    }
}
