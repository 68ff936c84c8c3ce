package portalstub.im;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Stand-in IM server: the frame codec, written from the wire format the app's
 * com.zentaria.iportal.im.codec.PacketEncoder/PacketDecoder define (not sharing their code, so
 * the two sides check each other): magic(4) = 9625, qos(2), module(2), cmd(2), fp(36 ASCII bytes,
 * only when qos is 1), length(4), body(length). All numbers big-endian (IoBuffer's default).
 */
public final class ImCodec implements ProtocolCodecFactory {

    public static final int MAGIC = 9625;
    /** magic + qos + module + cmd + length; the fp is not counted. */
    public static final int HEADER_LENGTH = 14;
    public static final int FP_LENGTH = 36;
    /** Anything longer is taken for a broken stream. */
    static final int MAX_BODY = 4 * 1024 * 1024;

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return new Encoder();
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return new Decoder();
    }

    static final class Encoder extends ProtocolEncoderAdapter {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            ImPacket p = (ImPacket) message;
            boolean withFp = p.qos() == ImPacket.QOS_ACKED;
            IoBuffer buf = IoBuffer.allocate(HEADER_LENGTH + (withFp ? FP_LENGTH : 0) + p.length());
            buf.putInt(MAGIC);
            buf.putShort(p.qos());
            buf.putShort(p.module());
            buf.putShort(p.cmd());
            if (withFp) {
                buf.put(p.fp().getBytes(StandardCharsets.US_ASCII));
            }
            buf.putInt(p.length());
            buf.put(p.rawContent());
            buf.flip();
            out.write(buf);
        }
    }

    static final class Decoder extends CumulativeProtocolDecoder {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            int start = in.position();
            if (in.remaining() < HEADER_LENGTH) {
                return false;
            }
            if (in.getInt(start) != MAGIC) {
                // Not at a frame start: drop one byte and look again.
                in.position(start + 1);
                return true;
            }
            short qos = in.getShort(start + 4);
            short module = in.getShort(start + 6);
            short cmd = in.getShort(start + 8);
            int fpLength = qos == ImPacket.QOS_ACKED ? FP_LENGTH : 0;
            if (in.remaining() < HEADER_LENGTH + fpLength) {
                return false;
            }
            int length = in.getInt(start + 10 + fpLength);
            if (length < 0 || length > MAX_BODY) {
                throw new ProtocolDecoderException("bad body length " + length + " (module " + module + ", cmd " + cmd + ")");
            }
            if (in.remaining() < HEADER_LENGTH + fpLength + length) {
                return false;
            }
            in.position(start + 10);
            String fp = null;
            if (fpLength > 0) {
                byte[] fpBytes = new byte[FP_LENGTH];
                in.get(fpBytes);
                fp = new String(fpBytes, StandardCharsets.US_ASCII);
            }
            in.getInt();
            byte[] body = new byte[length];
            in.get(body);
            out.write(new ImPacket(module, cmd, qos, fp, body));
            return true;
        }
    }
}
