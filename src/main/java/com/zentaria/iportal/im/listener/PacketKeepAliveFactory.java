/*
 * Defines the heartbeat packets for MINA's keep-alive filter. Server heartbeats are recognized as
 * module 1 with cmd 2, and client heartbeats as module 1 with cmd 3. The filter asks getRequest
 * for the packet it sends, and when a server heartbeat arrives it answers with the same object.
 * Matches are logged at info level.
 */
package com.zentaria.iportal.im.listener;

import com.zentaria.iportal.im.message.Packet;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心跳包
 * */
public class PacketKeepAliveFactory implements KeepAliveMessageFactory {
	private static Logger LOG = LoggerFactory.getLogger(PacketKeepAliveFactory.class);

	/**
	 * 发送的心跳数据包
	 * */
	@Override
	public Object getRequest(IoSession session) {
		return new Packet((short) 1, (short) 3, (short) 0);
	}

	@Override
	public Object getResponse(IoSession session, Object request) {
		// Echoes the received request object back unchanged as the reply.
		return request;
	}

	/**
	 * 当收到服务器发来的心跳数据包时触发该方法，若探测到是心跳包，则返回true.
	 * */
	@Override
	public boolean isRequest(IoSession session, Object message) {
		boolean b = false;
		if (message instanceof Packet) {
			Packet packet = (Packet) message;
			// Server heartbeat: module 1 with cmd 2; module 1 packets with other cmd values do not
			// match.
			b = packet.getModule() == 1 && packet.getCmd() == 2;
			if (b) {
				LOG.info("正常:   接收到服务器心数据包引发心跳事件                 心跳数据包是》》" + message);
			}
		}
		return b;
	}

	/**
	 * 客户端给服务器发送数据包时判断，是否是心跳包
	 * */
	@Override
	public boolean isResponse(IoSession session, Object message) {
		boolean b = false;
		if (message instanceof Packet) {
			Packet packet = (Packet) message;
			// Client heartbeat: module 1 with cmd 3.
			b = packet.getModule() == 1 && packet.getCmd() == 3;
			if (b) {
				LOG.info("客户端发送数据包中引发心跳事件: " + message);
			}
		}
		return b;
	}

}
