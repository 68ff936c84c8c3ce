/*
 * Models one online test on top of CommonResult: the test's id and name, a limitSeconds value, a
 * topic count and a list of TopicList questions, each holding its own ArrayList of AnswerList
 * choices. Both nested classes are inner, not static, classes, so every TopicList or AnswerList
 * instance is tied to an instance of the outer class and, outside it, must be created as outer.new
 * TopicList(). Counts and limits are Strings, so limitSeconds, topicQty and answerMaxSize need
 * parsing before use as numbers.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class MicroClassQuestionsInfoForOnlineCourse extends CommonResult {

    private String limitSeconds;
    private String testId;
    private String testName;
    private List<TopicList> topicList;
    /**
     * topicQty is set separately from topicList, so nothing here keeps it equal to the list's
     * size; read topicList.size() when the real count matters.
     */
    private String topicQty;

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

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public List<TopicList> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicList> topicList) {
        this.topicList = topicList;
    }

    public String getTopicQty() {
        return topicQty;
    }

    public void setTopicQty(String topicQty) {
        this.topicQty = topicQty;
    }

    /**
     * Implements Serializable itself; as an inner class it also holds a hidden reference to its
     * enclosing MicroClassQuestionsInfoForOnlineCourse.
     */
    public class TopicList implements Serializable {

        /**
         * Declared as ArrayList rather than List, so setAnswerList accepts only an ArrayList or a
         * subclass of it.
         */
        private ArrayList<AnswerList> answerList;
        /**
         * answerMaxSize is text, and nothing here bounds answerList by it; a caller using it as a
         * limit must parse it first.
         */
        private String answerMaxSize;
        private String picUrl;
        private String title;
        private String topicId;
        private String topicType;

        public ArrayList<AnswerList> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(ArrayList<AnswerList> answerList) {
            this.answerList = answerList;
        }

        public String getAnswerMaxSize() {
            return answerMaxSize;
        }

        public void setAnswerMaxSize(String answerMaxSize) {
            this.answerMaxSize = answerMaxSize;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicType() {
            return topicType;
        }

        public void setTopicType(String topicType) {
            this.topicType = topicType;
        }
    }

    public class AnswerList implements Serializable {

        private String desc;
        private String id;
        private String order;
        private String picUrl;
        private String score;
        /**
         * The only boolean field; it defaults to false, and isSelected and setSelected follow the
         * JavaBeans is-prefix for booleans.
         */
        private boolean selected;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
