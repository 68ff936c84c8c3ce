/*
 * Gives MINA's codec filter a new PacketEncoder and PacketDecoder on each call, so session bytes
 * and Packet objects convert in both directions using one shared frame layout.
 */
package com.zentaria.iportal.im.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class PacketCodecFactory implements ProtocolCodecFactory {

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return new PacketEncoder();
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return new PacketDecoder();
	}

}
