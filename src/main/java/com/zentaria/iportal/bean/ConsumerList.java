/*
 * Holds a list of Consumer records together with consume_Tamount and a remark, on top of the
 * CommonResult status.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class ConsumerList extends CommonResult {

    /**
     * Stored as given; nothing here recomputes it from consumerList, so the two can disagree if
     * either one is changed alone.
     */
    private String consume_Tamount;
    private List<Consumer> consumerList;
    private String remark;

    public String getConsume_Tamount() {
        return consume_Tamount;
    }

    public void setConsume_Tamount(String consume_Tamount) {
        this.consume_Tamount = consume_Tamount;
    }

    public List<Consumer> getConsumerList() {
        return consumerList;
    }

    public void setConsumerList(List<Consumer> consumerList) {
        this.consumerList = consumerList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
