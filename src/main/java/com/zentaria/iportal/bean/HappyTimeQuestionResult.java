/*
 * A fetched quiz: its test id, the topics with their answer choices, the topic count and the time
 * limit in seconds, plus the CommonResult fields.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HappyTimeQuestionResult extends CommonResult {

    private List<HappyTimeTopicList> happyTimeTopicList;
    /**
     * The time limit and topic count arrive as strings and must be parsed before use; nothing here
     * ties topicQty to the size of the topic list.
     */
    private String limitSeconds;
    private String testId;
    private String topicQty;

    public List<HappyTimeTopicList> getHappyTimeTopicList() {
        return happyTimeTopicList;
    }

    public void setHappyTimeTopicList(List<HappyTimeTopicList> happyTimeTopicList) {
        this.happyTimeTopicList = happyTimeTopicList;
    }

    public String getLimitSeconds() {
        return limitSeconds;
    }

    public void setLimitSeconds(String limitSeconds) {
        this.limitSeconds = limitSeconds;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTopicQty() {
        return topicQty;
    }

    public void setTopicQty(String topicQty) {
        this.topicQty = topicQty;
    }
}
