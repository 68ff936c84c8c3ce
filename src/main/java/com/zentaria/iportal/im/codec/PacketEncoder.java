/*
 * Writes a Packet as one frame in the layout PacketDecoder reads: marker, qos, module, cmd, the fp
 * only for qos 1, the body length and the body. Objects that are not Packets are dropped without
 * output.
 */
package com.zentaria.iportal.im.codec;

import com.zentaria.iportal.im.message.Packet;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class PacketEncoder extends ProtocolEncoderAdapter {
	static int MAGIC_NUMBER = 9625;
	public static int HEADER_LENGTH = 14;

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		if (message instanceof Packet) {
			Packet packet = (Packet) message;
			// Starts at header size and grows with auto-expand as the fp and body are appended.
			IoBuffer buff = IoBuffer.allocate(HEADER_LENGTH);
			buff.setAutoExpand(true);
			// MAGIC_NUMBER[4]
			buff.putInt(MAGIC_NUMBER);
			// QOS[2]
			short qos = packet.getQos();
			buff.putShort(qos);
			// MODULE[2]
			buff.putShort(packet.getModule());
			// CMD[2]
			buff.putShort(packet.getCmd());
			// FP[36]
			if (qos == 1) {
				// The fp string's bytes are written with no length prefix, and the decoder reads
				// exactly 36 bytes, so the two sides agree only when the fp encodes to 36 bytes.
				buff.put(packet.getFp().getBytes());
			}
			// LENGTH[4]
			int length = (packet.getContent() == null ? 0 : packet.getContent().length);
			buff.putInt(length);
			// BODY[LENGTH]
			if (length > 0) {
				buff.put(packet.getContent());
			}
			// Flip sets the limit to the bytes written and rewinds, so the output reads from the
			// marker.
			buff.flip();
			out.write(buff);
			buff.free();
		}
	}
}
