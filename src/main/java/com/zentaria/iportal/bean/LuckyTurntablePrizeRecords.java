package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Adds a list of LuckyTurntablePrizeRecordsItem rows to CommonResult; getPrizeItemList returns
 * that same list, null until it is set.
 */
public class LuckyTurntablePrizeRecords extends CommonResult {

    private List<LuckyTurntablePrizeRecordsItem> prizeItemList;

    public List<LuckyTurntablePrizeRecordsItem> getPrizeItemList() {
        return prizeItemList;
    }

    public void setPrizeItemList(List<LuckyTurntablePrizeRecordsItem> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }
}
