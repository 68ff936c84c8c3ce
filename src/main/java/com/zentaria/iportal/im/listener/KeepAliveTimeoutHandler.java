/*
 * Timeout callback for MINA's keep-alive filter, invoked when no heartbeat response arrives in
 * time; this handler only logs the event and does not close the session itself.
 */
package com.zentaria.iportal.im.listener;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心跳包超时
 * */
public class KeepAliveTimeoutHandler implements KeepAliveRequestTimeoutHandler {
	private static Logger LOG = LoggerFactory.getLogger(KeepAliveTimeoutHandler.class);

	@Override
	public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) throws Exception {

		LOG.info("《*客户端*》心跳包发送超时处理(及长时间没有发送（接受）心跳包)");

	}

}
