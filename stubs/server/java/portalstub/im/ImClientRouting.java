package portalstub.im;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Stand-in IM server: points the app's connection at a given server in a test. The app's
 * com.zentaria.iportal.im.connection.ConnectionManager takes its servers only from a ZooKeeper
 * registry at an address the code names (children of /registry/bi.im.servers, each "host:port"),
 * and has no setting for them. This fills its server list with the one address and creates its
 * instance beforehand, so that getInstance() never reaches for the registry. Works by reflection,
 * so nothing here depends on the app's classes at compile time.
 */
public final class ImClientRouting {

    static final String MANAGER = "com.zentaria.iportal.im.connection.ConnectionManager";
    static final String ADDRESS = "com.zentaria.iportal.im.connection.ServerAddress";

    private ImClientRouting() {
    }

    /** Makes the client connect to this server (and only to it) from now on. */
    public static void pointClientAt(ImServer server) throws ReflectiveOperationException {
        pointClientAt("127.0.0.1", server.port());
    }

    @SuppressWarnings("unchecked")
    public static void pointClientAt(String host, int port) throws ReflectiveOperationException {
        ClassLoader loader = ImClientRouting.class.getClassLoader();
        Class<?> manager = Class.forName(MANAGER, true, loader);
        Field instance = manager.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) == null) {
            Constructor<?> create = manager.getDeclaredConstructor();
            create.setAccessible(true);
            instance.set(null, create.newInstance());
        }
        Field serversField = manager.getDeclaredField("servers");
        serversField.setAccessible(true);
        List<Object> servers = (List<Object>) serversField.get(null);
        Constructor<?> address = Class.forName(ADDRESS, true, loader).getDeclaredConstructor(String.class);
        address.setAccessible(true);
        servers.clear();
        servers.add(address.newInstance(host + ":" + port));
    }
}
