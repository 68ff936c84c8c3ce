package com.zentaria.iportal.secondhandmarket.message.msgutil;

/**
 * Kinds of chat content. value() is what ChatMessage keeps as its type; the XMPP body type of
 * each kind is "0" text, "2" image and "3" voice. Types 5 and 6 (trade status and evaluation)
 * are used as plain numbers.
 */
public enum MessageType {

    MESSAGE_TYPE_TEXT(0),
    MESSAGE_TYPE_IMAGE(2),
    MESSAGE_TYPE_VOICE(3);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
