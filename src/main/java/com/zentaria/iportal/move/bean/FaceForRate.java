/*
 * Response object adding a threshold value and its description, both as unparsed strings.
 */
package com.zentaria.iportal.move.bean;

import com.zentaria.iportal.bean.CommonResult;

public class FaceForRate extends CommonResult {
    private String thresholdDecr;
    /**
     * Kept as text, so any numeric comparison needs the value parsed first.
     */
    private String threshold;

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getThresholdDecr() {
        return thresholdDecr;
    }

    public void setThresholdDecr(String thresholdDecr) {
        this.thresholdDecr = thresholdDecr;
    }
}
