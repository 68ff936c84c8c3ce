/*
 * Nested holders mirror the reply's JSON path, time and
 * data.robotReply[].property.helloWord/topAsk; fastjson fills them through the public setters, so
 * any level is null when the reply leaves it out, and a reader has to check each level before
 * stepping down.
 */
package com.zentaria.iportal.customservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the robot initialisation (parsed with fastjson): the server time, and in
 * data.robotReply the robot's settings, whose property holds the greeting (helloWord) and the
 * questions it suggests (topAsk).
 */
public class RobotReplyData implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class; each nested class declares its own.
     */
    private static final long serialVersionUID = 1L;

    private String time;
    private Data data;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * A list, so one reply can carry more than one robot entry; the greeting and questions sit
         * in each entry's property.
         */
        private List<RobotReply> robotReply;

        public List<RobotReply> getRobotReply() {
            return robotReply;
        }

        public void setRobotReply(List<RobotReply> robotReply) {
            this.robotReply = robotReply;
        }
    }

    public static class RobotReply implements Serializable {

        private static final long serialVersionUID = 1L;

        private Property property;

        public Property getProperty() {
            return property;
        }

        public void setProperty(Property property) {
            this.property = property;
        }
    }

    public static class Property implements Serializable {

        private static final long serialVersionUID = 1L;

        private String helloWord;
        /**
         * Plain strings, the same shape TopAskAdapter takes for its numbered list.
         */
        private List<String> topAsk;

        public String getHelloWord() {
            return helloWord;
        }

        public void setHelloWord(String helloWord) {
            this.helloWord = helloWord;
        }

        public List<String> getTopAsk() {
            return topAsk;
        }

        public void setTopAsk(List<String> topAsk) {
            this.topAsk = topAsk;
        }
    }
}
