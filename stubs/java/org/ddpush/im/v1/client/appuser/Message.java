// Stand-in for the DDPush client (org.ddpush, not served by any registry): only the members this app calls.
// There is no push gateway here: the client keeps its settings and state, opens no connection and receives nothing.
package org.ddpush.im.v1.client.appuser;

/** One packet from the gateway: a 5-byte header (the cmd in byte 2, the content length in bytes 3-4), then the content. */
public class Message {
    private final byte[] data;

    public Message(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getCmd() {
        return data == null || data.length < 3 ? -1 : data[2] & 0xff;
    }

    public int getContentLength() {
        return data == null || data.length < 5 ? 0 : ((data[3] & 0xff) << 8) | (data[4] & 0xff);
    }
}
