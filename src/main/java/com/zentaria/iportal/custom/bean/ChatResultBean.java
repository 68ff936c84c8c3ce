/*
 * Holds one chat message and its reply details as plain fields with matching accessors. Nothing
 * here validates, converts or links fields, so each value is exactly what was last set. The outer
 * class carries the message-level fields, an optional ChatDetailBean and a list of RelatedItemBean
 * entries. Unset strings and objects read as null, and unset booleans read as false.
 */
package com.zentaria.iportal.custom.bean;

import java.util.List;

public class ChatResultBean {
    /**
     * true for a reply shown on the service side, false for the user's own question.
     */
    private boolean answer;
    /**
     * The question text is kept apart from message below; setting one does not change the other.
     */
    private String question;
    /**
     * resolved and transferable are booleans, while transfer and isOk further down are strings, so
     * reading those two needs a text comparison rather than a truth test.
     */
    private boolean resolved;
    private boolean transferable;
    /**
     * sessionId, robotId and robotName are stored as given and never derived from each other.
     */
    private String sessionId;
    private String robotId;
    private String robotName;
    /**
     * time is kept as the text it was given, with no parsing into a date.
     */
    private String time;
    /**
     * type is free text; nothing here limits its values.
     */
    private String type;
    /**
     * Stays null until setDetail is called, so nested fields can only be read after a null check.
     */
    private ChatResultBean.ChatDetailBean detail;
    /**
     * Stored and returned as the same list reference, so changes made through the getter show up
     * in this bean.
     */
    private List<RelatedItemBean> relatedItems;


    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ChatDetailBean getDetail() {
        return detail;
    }

    public void setDetail(ChatDetailBean detail) {
        this.detail = detail;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<RelatedItemBean> getRelatedItems() {
        return relatedItems;
    }

    public void setRelatedItems(List<RelatedItemBean> relatedItems) {
        this.relatedItems = relatedItems;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public boolean isTransferable() {
        return transferable;
    }

    public void setTransferable(boolean transferable) {
        this.transferable = transferable;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    /**
     * A second group of reply fields. message and msg are separate fields, as are code here and
     * code in ChatDetailBean, and each holds its own value.
     */
    private String message;
    private String imageName;
    /**
     * isOk is a string, so its getter is getIsOk rather than a boolean isOk().
     */
    private String isOk;
    private String msg;
    private String code;
    private String transfer;
    /**
     * Defaults to false until setFromGuide is called.
     */
    private boolean fromGuide;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public boolean isFromGuide() {
        return fromGuide;
    }

    public void setFromGuide(boolean fromGuide) {
        this.fromGuide = fromGuide;
    }

    /**
     * Static nested type, so it can be created without a ChatResultBean; it groups the detail
     * fields of one message.
     */
    public static class ChatDetailBean {

        private String key;
        private String hint;
        private String label;
        /**
         * url is stored as a plain string with no check that it is well formed.
         */
        private String url;
        private String name;
        private String code;
        private String category;
        private String subtitle;
        private String extra;
        /**
         * icon, tag and description are independent strings; an unset one reads as null.
         */
        private String icon;
        private String tag;
        private String description;
        /**
         * hasMore and isFirst default to false. Their accessors are hasMore(), setHasMore,
         * isFirst() and setFirst rather than a uniform get/set pair, so code that finds properties
         * by accessor name must use these exact names.
         */
        private boolean hasMore;
        private boolean isFirst;


        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getExtra() {
            return extra;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public void setFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

    
        /**
         * Further detail fields, all strings except the robot and recruit flags, which default to
         * false; this id is separate from the outer sessionId and robotId.
         */
        private String id;
        private String content;
        /**
         * feedbackState and messageType are strings, so their allowed values are not enforced
         * here.
         */
        private String feedbackState;
        private String messageType;
        /**
         * robot is independent of the outer answer flag; each is set on its own.
         */
        private boolean robot;
        private boolean recruit;
        private String source;
        private String tips;
        private String questionTitle;
        /**
         * level and the three type ids are strings, so any ordering or numeric comparison has to
         * parse them first.
         */
        private String level;
        private String typeId;
        private String subtypeId;
        private String thirdTypeId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFeedbackState() {
            return feedbackState;
        }

        public void setFeedbackState(String feedbackState) {
            this.feedbackState = feedbackState;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public boolean isRobot() {
            return robot;
        }

        public void setRobot(boolean robot) {
            this.robot = robot;
        }

        public boolean isRecruit() {
            return recruit;
        }

        public void setRecruit(boolean recruit) {
            this.recruit = recruit;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getSubtypeId() {
            return subtypeId;
        }

        public void setSubtypeId(String subtypeId) {
            this.subtypeId = subtypeId;
        }

        public String getThirdTypeId() {
            return thirdTypeId;
        }

        public void setThirdTypeId(String thirdTypeId) {
            this.thirdTypeId = thirdTypeId;
        }

    }

}
