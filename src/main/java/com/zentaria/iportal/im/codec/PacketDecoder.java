/*
 * Turns the accumulated byte stream into Packet objects using PacketEncoder's layout: a magic
 * marker, qos, module, cmd, a 36-byte fp only when qos is 1, a body length and then the body. When
 * a frame is incomplete, the buffer is reset to the mark and left for MINA to pass in again once
 * more bytes arrive.
 */
package com.zentaria.iportal.im.codec;

import com.zentaria.iportal.im.message.Packet;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 解码器
 * */
public class PacketDecoder extends CumulativeProtocolDecoder {
	/**
	 * Marker that starts every frame; PacketEncoder writes the same value as a four-byte int.
	 */
	static int MAGIC_NUMBER = 9625;
	/**
	 * Smallest frame: 4 marker + 2 qos + 2 module + 2 cmd + 4 length bytes; a qos 1 frame adds a
	 * 36-byte fp before the length.
	 */
	public static int HEADER_LENGTH = 14;

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		boolean b = false;
		// Each pass decodes one frame and writes it out; a short frame rewinds to its marker and
		// stays buffered.
		while (in.remaining() >= HEADER_LENGTH) {
			in.mark(); // 记录起始位置
			// Resynchronizes after stray bytes by sliding forward one byte at a time until four
			// bytes read as the marker.
			while (in.getInt() != MAGIC_NUMBER) { // not the start
				in.reset();
				in.get(); // 移动一位
				in.mark();
				if (in.remaining() < HEADER_LENGTH) {
					b = true;
					return b;
				}
			}
			Packet packet = new Packet();
			short qos = in.getShort();
			packet.setQos(qos);
			packet.setModule(in.getShort());
			packet.setCmd(in.getShort());
			// 确定fp
			if (qos == 1) {
				// Needs the 36-byte fp plus the 4-byte length field; with 30 bytes left, for
				// example, it rewinds and waits.
				if (in.remaining() < 36 + 4) {
					in.reset();
					return false;
				}
				byte[] fpbytes = new byte[36];
				in.get(fpbytes);
				packet.setFp(new String(fpbytes));
			}
			// 确定长度
			int length = in.getInt();
			// A negative length cannot size a body, so the connection is closed instead of waiting
			// for data.
			if (length < 0) {
				session.closeNow();
				return false;
			}
			// 确定body
			if (length > in.remaining()) {
				in.reset();
				return false;
			}
			byte[] ms = new byte[length];
			in.get(ms);
			packet.setContent(ms);
			out.write(packet);
		}
		return b;
	}
}
