// Stand-in for the DDPush client (org.ddpush, not served by any registry): only the members this app calls.
// There is no push gateway here: the client keeps its settings and state, opens no connection and receives nothing.
package org.ddpush.im.v1.client.appuser;

public abstract class UDPClientBase {
    protected final byte[] uuid;
    protected final int appid;
    protected final String remoteAddress;
    protected final int remotePort;
    private int heartbeatInterval = 50;
    private boolean started;
    private long sentPackets;
    private long receivedPackets;

    public UDPClientBase(byte[] uuid, int appid, String serverAddr, int serverPort) throws Exception {
        this.uuid = uuid;
        this.appid = appid;
        this.remoteAddress = serverAddr;
        this.remotePort = serverPort;
    }

    public abstract boolean hasNetworkConnection();

    public abstract void trySystemSleep();

    public abstract void onPushMessage(Message message);

    public void setHeartbeatInterval(int seconds) {
        heartbeatInterval = seconds;
    }

    public synchronized void start() throws Exception {
        started = true;
    }

    public synchronized void stop() throws Exception {
        started = false;
    }

    public long getSentPackets() {
        return sentPackets;
    }

    public long getReceivedPackets() {
        return receivedPackets;
    }
}
