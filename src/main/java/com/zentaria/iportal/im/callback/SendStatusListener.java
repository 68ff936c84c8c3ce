/*
 * Callback for send outcomes: a batch of packets given up as lost, or one acknowledged message ID.
 */
package com.zentaria.iportal.im.callback;

import com.zentaria.iportal.im.message.Packet;

import java.util.ArrayList;

/**
 * 用来监听发送的消息中哪些是丢失和已送达的
 * */
public interface SendStatusListener {
	void onMessagesLost(ArrayList<Packet> messagesList);

	void onMessageAcked(String messageID);
}
