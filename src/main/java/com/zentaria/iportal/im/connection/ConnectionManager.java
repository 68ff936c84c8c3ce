/*
 * Keeps one shared MINA socket connector for the chat client and picks the server it dials from a
 * list kept in a ZooKeeper registry. getInstance builds the connector with its filter chain, then
 * loads the server list and subscribes to changes, so later calls see a live list. connect stores
 * the account, picks a random server, blocks until the attempt finishes and then sends a login
 * packet. When the registry's children change, the list is replaced, and if a stored account has
 * no live session a fresh connect runs on a new thread.
 */
package com.zentaria.iportal.im.connection;

import com.zentaria.iportal.im.codec.PacketCodecFactory;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.KeepAliveTimeoutHandler;
import com.zentaria.iportal.im.listener.PacketKeepAliveFactory;
import com.zentaria.iportal.im.model.Account;
import com.zentaria.iportal.im.protocol.PacketSender;
import com.zentaria.iportal.im.callback.SessionCloseListener;
import com.zentaria.iportal.utils.UrlConfig;
import com.github.zkclient.IZkChildListener;
import com.github.zkclient.ZkClient;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ConnectionManager {
    /**
     * Created lazily by getInstance; the registry callback also reaches the connection state
     * through it.
     */
    private static ConnectionManager instance = null;
    /**
     * Shared by the registry callback thread and selectServer; the callback's replacement and
     * selectServer's reads both lock on the list itself, so a reader never sees it half rebuilt.
     */
    private static List<ServerAddress> servers = Collections.synchronizedList(new ArrayList<ServerAddress>());
    private NioSocketConnector connector = null;
    /**
     * Result of the latest connect call; getSession and the registry callback read the session
     * from it.
     */
    private ConnectFuture connectFuture = null;
    /**
     * Set by connect and reused by the registry callback to reconnect and log in again.
     */
    private Account account = null;

    private ConnectionManager() {
        connector = new NioSocketConnector();

        DefaultIoFilterChainBuilder chain = connector.getFilterChain();
        // The codec comes first so the heartbeat filter and later filters work on decoded packets
        // rather than raw bytes.
        chain.addLast("objectFilter", new ProtocolCodecFilter(new PacketCodecFactory()));
        PacketKeepAliveFactory clientKeepAliveFactory = new PacketKeepAliveFactory();
        KeepAliveTimeoutHandler clientKeepAliveTO = new KeepAliveTimeoutHandler();
        // With BOTH_IDLE a keep-alive request goes out when the session has neither read nor
        // written for the request interval, 25 seconds here.
        KeepAliveFilter av = new KeepAliveFilter(clientKeepAliveFactory, IdleStatus.BOTH_IDLE, clientKeepAliveTO);
        // Idle events are also passed on down the chain instead of being consumed by this filter.
        av.setForwardEvent(true);
        av.setRequestInterval(25);
        chain.addLast("heartbeat", av);
        // Added last, so the handler runs on pool threads while decoding and heartbeats stay on
        // the I/O thread.
        chain.addLast("threadPool", new ExecutorFilter(Executors.newCachedThreadPool()));

        connector.setHandler(new ClientIoHandler());
        connector.setConnectTimeoutCheckInterval(30);
        connector.addListener(new SessionCloseListener() {
            @Override
            public void sessionDestroyed(IoSession session) throws Exception {
            }
        });

    }

    /**
     * Reads each registry child as "host:port" into the list, then watches for changes. The
     * registry's address is the app's server setting UrlConfig.IM_REGISTRY. Any
     * exception is printed and swallowed, which leaves the list empty, so selectServer returns
     * null.
     */
    private static void loadServers() {
        try {
            final ZkClient zkClient = new ZkClient(UrlConfig.IM_REGISTRY, 60000, 1000);

            List<String> items = zkClient.getChildren("/registry/bi.im.servers");
            servers.clear();
            for (String item : items) {
                // Each child node's data is the "host:port" text that ServerAddress parses.
                String data = new String(zkClient.readData("/registry/bi.im.servers/" + item));
                servers.add(new ServerAddress(data));
            }

            zkClient.subscribeChildChanges("/registry/bi.im.servers", new IZkChildListener() {
                @Override
                public void handleChildChange(String parentPath, List<String> currentChilds) throws Exception {
                    System.out.println(String.format("[ZookeeperRegistry] service list change: path=%s, currentChilds=%s", parentPath, currentChilds.toString()));
                    // The new list is read from the registry before taking the lock, so
                    // selectServer waits only for the clear and addAll.
                    List<ServerAddress> fresh = new ArrayList<ServerAddress>();
                    for (String item : currentChilds) {
                        String data = new String(zkClient.readData("/registry/bi.im.servers/" + item));
                        fresh.add(new ServerAddress(data));
                    }
                    synchronized (servers) {
                        servers.clear();
                        servers.addAll(fresh);
                    }

                    // Reconnect with the stored account if the current session was lost
                    ConnectionManager manager = ConnectionManager.getInstance();
                    ConnectFuture future = manager.connectFuture;
                    // A session is only taken from a future that actually connected; a pending or
                    // failed attempt counts as no session.
                    IoSession session = future != null && future.isConnected() ? future.getSession() : null;
                    // Only a client that has called connect is reconnected, and only when it lacks
                    // a live session; the stale session is closed and the old attempt cancelled
                    // first.
                    if (manager.account != null && (session == null || !session.isConnected())) {
                        if (session != null) {
                            session.closeNow();
                        }
                        if (future != null) {
                            future.cancel();
                        }
                        // connect blocks until its attempt finishes, so it runs on its own thread
                        // rather than on the registry's event thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ConnectionManager.getInstance().connect(manager.account);
                            }
                        }).start();
                    }

                    System.out.println("Servers: " + servers.toString());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With two or more servers each is equally likely; for example three entries give nextInt(3),
     * an index from 0 to 2.
     */
    public static ServerAddress selectServer() {
        synchronized (servers) {
            if (servers.size() <= 0) {
                return null;
            } else if (servers.size() == 1) {
                return servers.get(0);
            } else {
                Random rnd = new Random();
                return servers.get(rnd.nextInt(servers.size()));
            }
        }
    }

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
            // Called after instance is set, so the change listener's getInstance calls return this
            // same object.
            loadServers();
        }
        return instance;
    }

    public void connect(Account account) {
        this.account = account;
        if (connector != null) {
            ServerAddress addr = selectServer();
            if (addr != null) {
                connectFuture = connector.connect(new InetSocketAddress(addr.host, addr.port));
                // Blocks until the connect succeeds, fails or times out.
                connectFuture.awaitUninterruptibly();
                // The future is already done here, so MINA runs this listener at once; it logs in
                // only for an account with a non-empty user id.
                connectFuture.addListener(new IoFutureListener<IoFuture>() {
                    @Override
                    public void operationComplete(IoFuture future) {
                        if (!account.getUserId().isEmpty()) {
                            PacketSender.sendLogin(account);
                        }
                    }
                });
            }
        }
    }

    public IoSession getSession() {
        // Returns null while no attempt exists or the latest one is still pending.
        return connectFuture != null && connectFuture.isDone() ? connectFuture.getSession() : null;
    }
}
