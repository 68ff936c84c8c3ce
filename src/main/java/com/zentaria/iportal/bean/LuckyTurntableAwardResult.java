package com.zentaria.iportal.bean;

/**
 * Wraps a single LuckyTurntableAwardResultInfo on top of CommonResult; it is null until
 * setLuckyTurntableAwardResultInfo runs, so check it before reading its fields.
 */
public class LuckyTurntableAwardResult extends CommonResult {

    private LuckyTurntableAwardResultInfo luckyTurntableAwardResultInfo;

    public LuckyTurntableAwardResultInfo getLuckyTurntableAwardResultInfo() {
        return luckyTurntableAwardResultInfo;
    }

    public void setLuckyTurntableAwardResultInfo(LuckyTurntableAwardResultInfo luckyTurntableAwardResultInfo) {
        this.luckyTurntableAwardResultInfo = luckyTurntableAwardResultInfo;
    }
}
