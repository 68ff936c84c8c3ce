/*
 * SendStatusListener that only prints lost packet lists and acknowledged IDs, with no retry or
 * other handling, once registered on a tracker with setListener.
 */
package com.zentaria.iportal.im.listener;

import com.zentaria.iportal.im.callback.SendStatusListener;
import com.zentaria.iportal.im.message.Packet;

import java.util.ArrayList;

/**
 * Prints send status events to standard output.
 */
public class LoggingMessageListener implements SendStatusListener {

	@Override
	public void onMessagesLost(ArrayList<Packet> messagesList) {
		System.out.println("messagesLost====" + messagesList);
	}

	@Override
	public void onMessageAcked(String messageID) {
		System.out.println("messagesBeReceived====" + messageID);
	}
}
