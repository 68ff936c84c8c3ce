package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * One message of the online customer-service chat. message_type picks the row layout: 0 text and
 * 2 image from the service, 3 text and 5 image sent by the user; send_image_type tells where a sent
 * image comes from (0 server, 1 local file); state is the send state (0 sending, 1 sent, 2 failed).
 */
public class CustomServiceChatContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private int message_type;
    private int send_image_type;
    private int state;
    private String content;
    private String message_time;
    private String user_name;
    private String head_path;

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getSend_image_type() {
        return send_image_type;
    }

    public void setSend_image_type(int send_image_type) {
        this.send_image_type = send_image_type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_path() {
        return head_path;
    }

    public void setHead_path(String head_path) {
        this.head_path = head_path;
    }
}
