package com.zentaria.iportal.bean;

import java.util.List;

/**
 * The customer-service chat history (OnlineHistoryResult): IsOK "1" with the history flag and the
 * messages, otherwise the server's message in msg.
 */
public class ChatHistoryMessage {
    private String IsOK;
    private String history;
    private String msg;
    private List<HistoryMessage> messageList;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<HistoryMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<HistoryMessage> messageList) {
        this.messageList = messageList;
    }

    /** One message of the history: who sent it, what and when. */
    public static class HistoryMessage {
        private String content;
        private String date;
        private String user;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }
}
