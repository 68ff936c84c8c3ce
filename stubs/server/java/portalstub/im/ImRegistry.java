package portalstub.im;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

import com.github.zkclient.ZkClient;

/**
 * Stand-in for the registry the app's message connection looks its servers up in
 * (com.zentaria.iportal.im.connection.ConnectionManager reads the children of
 * /registry/bi.im.servers, each holding "host:port"). It is a real ZooKeeper server (ZooKeeper
 * 3.4.5 from Maven Central, the version the app's zkclient uses) on 127.0.0.1, in which one
 * stand-in message server ({@link ImServer}, also on 127.0.0.1) is registered. The app finds the
 * registry through its server setting IM_REGISTRY (DOMAIN_SHAREDPREF, read by UrlConfig), which
 * the tests set to {@link #address()}.
 */
public final class ImRegistry {

    /** The registry path the client lists. */
    public static final String SERVERS = "/registry/bi.im.servers";

    private static ImRegistry shared;

    private final ServerCnxnFactory factory;
    private final ZooKeeperServer zooKeeper;
    private final ImServer im;
    private final File dir;

    private ImRegistry(ServerCnxnFactory factory, ZooKeeperServer zooKeeper, ImServer im, File dir) {
        this.factory = factory;
        this.zooKeeper = zooKeeper;
        this.im = im;
        this.dir = dir;
    }

    /** One registry with one message server for the whole run, started on first use. */
    public static synchronized ImRegistry shared() throws IOException {
        if (shared == null) {
            shared = start(0, 0);
            final ImRegistry registry = shared;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(registry.dir)));
        }
        return shared;
    }

    /** Starts the registry and a message server on 127.0.0.1 (port 0: any free port) and registers it. */
    public static ImRegistry start(int registryPort, int imPort) throws IOException {
        File dir = Files.createTempDirectory("im-registry").toFile();
        ZooKeeperServer zooKeeper = new ZooKeeperServer(dir, dir, 2000);
        ServerCnxnFactory factory = ServerCnxnFactory.createFactory(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), registryPort), 60);
        try {
            factory.startup(zooKeeper);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("the registry did not start", e);
        }
        ImServer im = ImServer.start(imPort);
        ImRegistry registry = new ImRegistry(factory, zooKeeper, im, dir);
        ZkClient client = new ZkClient(registry.address(), 30000, 10000);
        try {
            client.createPersistent(SERVERS, true);
            client.createPersistent(SERVERS + "/im-1", im.address().getBytes(StandardCharsets.UTF_8));
        } finally {
            client.close();
        }
        return registry;
    }

    /** "127.0.0.1:PORT", the ZooKeeper connect string of the registry. */
    public String address() {
        return "127.0.0.1:" + factory.getLocalPort();
    }

    /** The message server registered here. */
    public ImServer im() {
        return im;
    }

    /** Stops both servers and removes the registry's data. */
    public void stop() {
        im.stop();
        factory.shutdown();
        zooKeeper.shutdown();
        delete(dir);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void main(String[] args) throws Exception {
        int registryPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int imPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        final ImRegistry registry = start(registryPort, imPort);
        Runtime.getRuntime().addShutdownHook(new Thread(registry::stop));
        System.out.println("IM registry on " + registry.address() + ", message server on " + registry.im().address());
        Thread.currentThread().join();
    }
}
