/*
 * Receives decoded Packets and routes them by module code to listeners kept in static fields:
 * module 1 goes to AckHandler, 100 is chat, 200 is login, 2 is interface data, and any other code
 * goes to the default listeners. Bodies are decoded as UTF-8 and passed on with their cmd code.
 * The listener fields are shared by every handler instance, so they must be set before packets
 * arrive. A closed session is reported to the disconnect listener.
 */
package com.zentaria.iportal.im.listener;

import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.message.Packet;
import com.zentaria.iportal.im.protocol.AckHandler;
import com.zentaria.iportal.im.protocol.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class ClientIoHandler extends IoHandlerAdapter {

	/**
	 * Read without a null check when a module 200 packet arrives, so it must be set before login
	 * replies come in.
	 */
	public static MessageReceiver loginListener;
	public static DisconnectListener disconnectListener;
	/**
	 * Each listener here gets every packet whose module matches no case in messageReceived.
	 */
	public static List<MessageReceiver> defaultListeners = new ArrayList<MessageReceiver>();
	public static MessageReceiver interfaceListener;
	/**
	 * Each chat listener receives every module 100 body in list order.
	 */
	public static List<MessageReceiver> chatListeners = new ArrayList<MessageReceiver>();

	public ClientIoHandler() {
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		// Pending writes are flushed before the session closes.
		session.closeOnFlush();
		cause.printStackTrace();
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		if (message instanceof Packet) {
			Packet packet = (Packet) message;
			switch (packet.getModule()) {
			case 1:
				AckHandler.handleAck(packet);
				System.out.println("收到确认消息------" + packet);
				break;
			case 100:
				AckHandler.handleChat(packet);
				System.out.println("收到聊天消息------" + new String(packet.getContent(), "UTF-8"));
				String json = new String(packet.getContent(), "UTF-8");
				if (json != null) {
					for (MessageReceiver lis : chatListeners) {
						// Quote-space-quote is collapsed to two quotes, so a field holding a
						// single space reaches listeners as an empty string.
						lis.onReceiveMessage(packet.getCmd(), json.replace("\" \"", "\"\""));
					}
				}
				break;
			case 200:
				System.out.println("收到登陆消息------" + packet);
				// 如果是请求登录返回消息，需要判断当前登录用户是否登录成功
				loginListener.onReceiveMessage(packet.getCmd(), new String(packet.getContent(), "UTF-8"));
				break;
			case 2:
				String str = new String(packet.getContent(), "UTF-8");
				System.out.println("收到接口数据1------" + str.replace("\" \"", "\"\""));
				// Interface data is logged but dropped when no interface listener is registered.
				if (interfaceListener != null) {
					interfaceListener.onReceiveMessage(packet.getCmd(), str.replace("\" \"", "\"\""));
				}
				break;
			default:
				DBResult theBase = JsonUtils.fromBytes(packet.getContent(), DBResult.class);
				String str1 = new String(packet.getContent(), "UTF-8");
				System.out.println("收到接口数据2------" + (int) packet.getCmd() + "  == " + str1.replace("\" \"", "\"\""));
				if (str1 != null) {
					for (MessageReceiver lis : defaultListeners) {
						lis.onReceiveMessage(packet.getCmd(), str1.replace("\" \"", "\"\""));
					}
				}
				break;
			}
		}
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		super.sessionIdle(session, status);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		super.sessionClosed(session);
		// Unset while the keep-alive service is not running; then nothing reconnects.
		if (disconnectListener != null) {
			disconnectListener.onDisconnect();
		}
	}
}
