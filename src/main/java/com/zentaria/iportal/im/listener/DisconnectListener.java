/*
 * Callback that ClientIoHandler fires from sessionClosed when one is registered.
 */
package com.zentaria.iportal.im.listener;

/**
 * 断开连接后调用
 * */
public interface DisconnectListener {
	void onDisconnect();
}
