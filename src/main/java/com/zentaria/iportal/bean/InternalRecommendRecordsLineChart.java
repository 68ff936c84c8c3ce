package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Result built on CommonResult holding two chart series, sendNode and waitNode as LineChartNode
 * lists, with sendCash, waitCash and sumCash amounts as strings.
 */
public class InternalRecommendRecordsLineChart extends CommonResult {

    /**
     * The three cash amounts are separate strings; nothing here computes sumCash from sendCash and
     * waitCash or checks that they agree.
     */
    private String sendCash;
    private List<LineChartNode> sendNode;
    private String sumCash;
    private String waitCash;
    private List<LineChartNode> waitNode;

    public String getSendCash() {
        return sendCash;
    }

    public void setSendCash(String sendCash) {
        this.sendCash = sendCash;
    }

    public List<LineChartNode> getSendNode() {
        return sendNode;
    }

    public void setSendNode(List<LineChartNode> sendNode) {
        this.sendNode = sendNode;
    }

    public String getSumCash() {
        return sumCash;
    }

    public void setSumCash(String sumCash) {
        this.sumCash = sumCash;
    }

    public String getWaitCash() {
        return waitCash;
    }

    public void setWaitCash(String waitCash) {
        this.waitCash = waitCash;
    }

    public List<LineChartNode> getWaitNode() {
        return waitNode;
    }

    public void setWaitNode(List<LineChartNode> waitNode) {
        this.waitNode = waitNode;
    }
}
