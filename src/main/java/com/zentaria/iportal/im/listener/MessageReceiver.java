/*
 * Receives a packet's cmd code together with its UTF-8 body as JSON text.
 */
package com.zentaria.iportal.im.listener;

public interface MessageReceiver {
	void onReceiveMessage(short cmd, String jsonMessage);
}
