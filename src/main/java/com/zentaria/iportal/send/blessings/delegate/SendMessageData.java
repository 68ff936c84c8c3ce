/*
 * Three plain constants plus MessageType, which pairs each kind of message (input, voice or
 * selected) with the string code "0", "1" or "2".
 */
package com.zentaria.iportal.send.blessings.delegate;

public enum SendMessageData {
    SEND_MESSAGE_DATA, SendBlessingsType, SendBlessingsMessage;

    public enum MessageType {
        InputMessage("0"), VoiceMessage("1"), SelectMessage("2");

        private String value;

        MessageType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
