/*
 * Keeps a single Smack XMPP connection behind a lazily created singleton and exposes account,
 * presence, roster, one-to-one chat, multi-user room, file transfer, vCard and custom IQ
 * operations over it. The constructor builds a TLS connection that trusts a CA certificate read
 * from the app assets. It turns on automatic reconnection and registers an async listener that
 * passes each incoming chat or normal message to saveReceivedMessage. saveReceivedMessage stores
 * the message in the local chat database and posts it on EventBus. Nearly every public method
 * first calls ensureConnected and answers with false, null, an empty string or an exception when
 * no connection is available. syncOfflineMessages sends pulled offline messages through the same
 * store-and-post path, and logout drops both the connection and the singleton so the next
 * getInstance starts over.
 */
package com.zentaria.iportal.secondhandmarket.message.xmpp;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatUser;
import com.zentaria.iportal.secondhandmarket.message.bean.LoginResult;
import com.zentaria.iportal.secondhandmarket.message.bean.User;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util.DateFormats;
import com.zentaria.iportal.secondhandmarket.message.msgutil.MessageType;
import com.zentaria.iportal.utils.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.FlexibleStanzaTypeFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

public class ChatManager2 {

    public static final String PUBLIC_HOST = "203.0.113.10";// 公网地址
    /**
     * Resource part appended by toFullJid, so "bob" becomes "bob@<service>/Android".
     */
    public static final String RESOURCE = "Android";

    public String lanHost = "10.172.114.92";//私有地址
    private int port = 5222;

    /**
     * ensureConnected may reconnect a dropped connection first; an IllegalStateException is thrown
     * instead of returning null, so callers never get a missing connection from here.
     */
    public XMPPTCPConnection getConnection() {

        if (!ensureConnected()) {
            throw new IllegalStateException("服务器断开，请先连接服务器");
        }
        if (connection == null) {
            throw new IllegalStateException("服务器断开，请先连接服务器");
        }
        return connection;
    }

    /**
     * Created by syncOfflineMessages for each sync and cleared by logout.
     */
    OfflineMessageManager offlineManager;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object;
     * ensureConnected and logout also overwrite this field.
     */
    private static volatile ChatManager2 instance;

    /**
     * Accepts only Message stanzas whose type is chat or normal, so groupchat, headline and error
     * messages never reach the incoming-message listener.
     */
    private final StanzaFilter chatFilter;
    private XMPPTCPConnection connection;

    private ChatManager2() {
        // A stanza passes when either side accepts it: MessageTypeFilter.CHAT covers type chat and
        // the anonymous filter covers type normal.
        chatFilter = new OrFilter(
                MessageTypeFilter.CHAT, new FlexibleStanzaTypeFilter<Message>() {
                    @Override
                    protected boolean acceptSpecific(Message message) {
                        return isNormalMessage(message);
                    }

                    protected boolean isNormalMessage(Message message) {
                        return message.getType() == Message.Type.normal;
                    }
                });
        // createConnection returns null on any failure, so an instance can exist without a
        // connection; ensureConnected treats that as not connected.
        connection = createConnection();
    }


    /**
     * Double-checked locking: the unsynchronized read avoids locking once the instance exists, and
     * the second check inside the lock keeps two racing threads from building two connections.
     */
    public static ChatManager2 getInstance() {
        if (instance == null) {
            synchronized (ChatManager2.class) {
                if (instance == null) {
                    instance = new ChatManager2();
                }
            }
        }
        return instance;
    }

    private XMPPTCPConnection createConnection() {
        XMPPTCPConnection connection = null;
        try {
            // Sets the global Smack default to 10 * 60 * 1000 = 600000 ms, ten minutes, and it
            // must be set before the connection is built so that this connection picks it up;
            // joinRoom later reuses it through getPacketReplyTimeout.
            SmackConfiguration.setDefaultPacketReplyTimeout(10 * 60 * 1000);
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
            // Security mode required makes connect fail unless TLS is negotiated with the custom
            // context. Presence is not sent automatically at login, so the code chooses when the
            // user appears online: login sends unavailable and syncOfflineMessages sends available
            // after pulling offline messages.
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                    .setCustomSSLContext(createSslContext())
                    .setServiceName(Home.serviceIp)
                    .setHost(Home.serviceIp)
                    .setPort(Home.servicePort)
                    .setCompressionEnabled(false)
                    .setSendPresence(false)
                    .setDebuggerEnabled(false);

            connection = new XMPPTCPConnection(builder.build());
            // After an unexpected connection loss, Smack retries at a fixed 2-second delay instead
            // of its default growing delay.
            final ReconnectionManager instanceFor = ReconnectionManager.getInstanceFor(connection);
            instanceFor.enableAutomaticReconnection();
            instanceFor.setFixedDelay(2);

            connection.addConnectionListener(new XmppConnectionListener());
            // Receives messages on a Smack thread, not on the caller's thread. The cast to Message
            // is safe because chatFilter only passes Message stanzas.
            connection.addAsyncStanzaListener(new StanzaListener() {
                @Override
                public void processPacket(Stanza stanza) {
                    // Messages carrying the offline extension are skipped here because
                    // syncOfflineMessages saves those itself, so each one is stored only once.
                    if (stanza.hasExtension("offline", "http://jabber.org/protocol/offline")) {
                        return;
                    }
                    saveReceivedMessage((Message) stanza);
                }
            }, chatFilter);
            // connect only opens the stream and negotiates TLS; authentication happens later in
            // login.
            connection.connect();
        } catch (Exception e) {
            // Any failure, whether in SSL setup, asset loading or reaching the host, is swallowed,
            // and the caller gets null.
            connection = null;
        }
        return connection;
    }

    /**
     * The trust store starts empty and then holds only the CA certificate from assets, so the
     * resulting TLS context accepts only server certificates that chain to that CA.
     */
    private SSLContext createSslContext() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
            UnrecoverableKeyException, IOException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore trustKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) initializes an empty keystore; without it setCertificateEntry would throw
        // KeyStoreException for an uninitialized store.
        trustKeyStore.load(null);
        SSLContext context = SSLContext.getInstance("TLS");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustKeyStore);

        Certificate ca;
        // try-with-resources closes the asset stream even when certificate parsing fails.
        try (InputStream caInput = App.getAppContext().getAssets().open("cacert.cer")) {
            ca = cf.generateCertificate(caInput);
        }
        trustKeyStore.setCertificateEntry("0", ca);
        // The factory is initialized again so that its trust managers are built from the store
        // that now holds the CA certificate.
        tmf.init(trustKeyStore);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        KeyStore clientKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream keyInput = App.getAppContext().getAssets().open("client.keystore")) {
            clientKeyStore.load(keyInput, "KEYSTORE_PASSWORD".toCharArray());
        }
        kmf.init(clientKeyStore, "KEYSTORE_PASSWORD".toCharArray());
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    /**
     * Succeeds when login works or the connection is already logged in; in both cases the user's
     * nickname comes from the server account attribute "name". Any other exception, including the
     * RuntimeException getNickname throws after a successful login, becomes a failed LoginResult
     * carrying the exception message.
     */
    public LoginResult login(String username, String password) {
        LoginResult u;
        try {
            if (!ensureConnected()) {
                throw new IllegalStateException("服务器断开，请先连接服务器");
            }
            connection.login(username, password);
            // Code 5 sends unavailable presence, so the user stays hidden until
            // syncOfflineMessages sends available presence.
            setPresence(5);
            User user = new User(username, password);
            user.setNickname(getNickname());
            u = new LoginResult(user, true);
        } catch (Exception e) {
            Logger2.error(getClass(), "login failure", e);
            // A second login on a live session is reported as success so callers can call login
            // again without checking state.
            if (e instanceof SmackException.AlreadyLoggedInException) {
                User user = new User(username, password);
                user.setNickname(getNickname());
                u = new LoginResult(user, true);
            } else {
                u = new LoginResult(false, e.getMessage());
            }
        }
        return u;
    }

    /**
     * Returns false without touching anything when no connection can be obtained. Otherwise it
     * sends unavailable presence and closes the socket immediately with instantShutdown. It then
     * clears the connection, offline manager and singleton, so the next getInstance builds a fresh
     * instance and connection; listeners added to the old connection are not carried over.
     */
    public boolean logout() {
        boolean success = false;
        if (!ensureConnected()) {
            Logger2.info("未登出");
            return success;
        }
        try {
            setPresence(5);
            connection.instantShutdown();
            Logger2.info("已登出");
            connection = null;
            offlineManager = null;
            instance = null;
            success = true;
        } catch (Exception e) {
            Logger2.error(getClass(), "logout failure", e);
            Logger2.info("未登出");
        }
        return success;
    }

    /**
     * Deletes the currently logged-in account on the server. Connection and server errors are
     * swallowed and reported only as false.
     */
    public boolean deleteAccount2() {
        boolean success = false;
        if (!ensureConnected()) {
            return success;
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountManager.deleteAccount();
            success = true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
        }
        return success;
    }

    /**
     * Creates the account with the given attributes through in-band registration; this needs a
     * connected stream but no login. Server refusals, such as a name that is already taken, arrive
     * as XMPPErrorException and give false.
     */
    public boolean register(String username, String password, Map<String, String> attributes, String email) {
        if (!ensureConnected()) {
            return false;
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountManager.createAccount(username, password, attributes);
            return true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            Logger2.error(getClass(), "register failure", e);
            return false;
        }
    }

    /**
     * Changes the password of the account currently logged in on this connection; returns false on
     * any listed Smack failure after logging it.
     */
    public boolean changePassword2(String newPassword) {
        if (!ensureConnected()) {
            return false;
        }
        boolean success = false;
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountManager.changePassword(newPassword);
            success = true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            Logger2.error(getClass(), "change password failure", e);
        }
        return success;
    }

    /**
     * ensureConnected reconnects a dropped connection first, so false means no connection could be
     * obtained at all, not that the connection was already closed.
     */
    public boolean disconnect() {
        if (!ensureConnected()) {
            return false;
        }
        connection.disconnect();
        return true;
    }

    /**
     * Maps codes as follows: 0 available, 1 free to chat, 2 do not disturb, 3 away, 5 unavailable.
     * Any other code, such as 4, sends nothing but still returns true.
     */
    public boolean setPresence(int code) {
        if (!ensureConnected()) {
            return false;
        }
        Presence presence;
        try {
            switch (code) {
                case 0:
                    presence = new Presence(Presence.Type.available);
                    presence.setMode(Presence.Mode.available);
                    connection.sendStanza(presence);
                    break;
                case 1:
                    presence = new Presence(Presence.Type.available);
                    presence.setMode(Presence.Mode.chat);
                    connection.sendStanza(presence);
                    break;
                case 2:
                    presence = new Presence(Presence.Type.available);
                    presence.setMode(Presence.Mode.dnd);
                    connection.sendStanza(presence);
                    break;
                case 3:
                    presence = new Presence(Presence.Type.available);
                    presence.setMode(Presence.Mode.away);
                    connection.sendStanza(presence);
                    break;
                case 5:
                    presence = new Presence(Presence.Type.unavailable);
                    connection.sendStanza(presence);
                    break;
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The return is true when the connection exists and is connected or reconnects without an
     * exception, and false otherwise. When this manager has no connection and is the singleton, or
     * no singleton is set, a new instance replaces the singleton, but this call still returns
     * false. Only later getInstance callers see the new
     * instance.
     */
    private boolean ensureConnected() {
        if (connection == null && (instance == null || instance == this)) {
            instance = new ChatManager2();
        }
        try {
            // A connection that exists but has dropped is reopened with connect, which makes this
            // check reconnect the stream on every guarded call.
            if (connection != null) {
                if (!connection.isConnected()) {
                    connection.connect();
                }
                return true;
            }
            return false;
        } catch (SmackException | IOException | XMPPException e) {
            return false;
        }
    }

    /**
     * Returns an empty string when not connected; server errors are rethrown unchecked rather than
     * returned as an empty name.
     */
    public String getNickname() {
        String nickname = "";
        if (!ensureConnected()) {
            return nickname;
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            nickname = accountManager.getAccountAttribute("name");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return nickname;
    }

    /**
     * Returns the names of the registration fields the server supports. A missing connection
     * throws NullPointerException, and server errors are rethrown as RuntimeException.
     */
    public Set<String> getAccountAttributes2() {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            return accountManager.getAccountAttributes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The argument is used as the chat partner's JID unchanged, so it should already include the
     * domain, for example from toJid.
     */
    public Chat createChat2(String user) {
        if (!ensureConnected()) {
            return null;
        }
        ChatManager chatManager = ChatManager.getInstanceFor(connection);
        return chatManager.createChat(user);
    }

    public ChatManager getChatManager() {
        if (!ensureConnected()) {
            return null;
        }
        return ChatManager.getInstanceFor(connection);
    }

    public Set<RosterEntry> getRosterEntries() {
        if (!ensureConnected()) {
            return null;
        }
        Roster roster = Roster.getInstanceFor(connection);
        return roster.getEntries();
    }

    /**
     * Rebuilds the JID on this server's domain whatever domain was passed: "bob@other/x" becomes
     * "bob" and then "bob@<service>". A null argument throws before the connection check.
     */
    public RosterEntry getRosterEntry(String targetUser) {
        String user = targetUser;
        if (targetUser.contains("@")) user = targetUser.substring(0, targetUser.indexOf("@"));
        if (!ensureConnected()) {
            return null;
        }
        user = user + "@" + connection.getServiceName();
        Roster roster = Roster.getInstanceFor(connection);
        return roster.getEntry(user);
    }

    /**
     * Lowercases the username and appends the service name, so "Bob" becomes "bob@<service>".
     * createEntry adds the contact to one group and sends a subscription request. Only the four
     * listed Smack exceptions give false; any other exception propagates.
     */
    public boolean addFriend(String userJid, String alias, String group) {
        boolean success = false;
        if (!ensureConnected()) {
            return success;
        }
        try {
            Roster roster = Roster.getInstanceFor(connection);
            userJid = userJid.toLowerCase();
            roster.createEntry(userJid + "@" + connection.getServiceName(), alias, new String[]{group});
            System.out.println("添加好友成功！！");
            success = true;
        } catch (SmackException.NotLoggedInException | SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            success = false;
            System.out.println("失败！！" + e);
        }
        return success;
    }

    /**
     * Appends the domain without stripping or lowercasing: "bob" becomes "bob@<service>", and an
     * existing "@" would be doubled. Returns an empty string when not connected.
     */
    public String toJid(String username) {
        return !ensureConnected() ? "" : username + "@" + connection.getServiceName();
    }

    /**
     * Only lowercases, using the default locale; the connection check runs first, so an
     * unreachable server throws even though the result does not depend on it.
     */
    public String normalizeUsername(String username) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        username = username.toLowerCase();
        return username;
    }

    /**
     * "bob@other/x" becomes "bob@<service>/Android"; the domain part of the input is always
     * replaced by the server's own.
     */
    public String toFullJid(String ordJid) {
        if (ordJid.contains("@")) ordJid = ordJid.substring(0, ordJid.indexOf("@"));
        return !ensureConnected() ? "" : ordJid + "@" + connection.getServiceName() + "/" + RESOURCE;
    }

    public String getFullJid(String username) {
        return toFullJid(username);
    }

    /**
     * Smack's outgoing transfer expects a full JID with a resource, such as one built by
     * toFullJid.
     */
    public OutgoingFileTransfer createFileTransfer(String username) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        FileTransferManager transferManager = FileTransferManager.getInstanceFor(connection);
        return transferManager.createOutgoingFileTransfer(username);
    }

    /**
     * The listener is attached to the current connection's transfer manager, so it must be added
     * again after logout creates a new connection.
     */
    public void addFileTransferListener2(FileTransferListener listener) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        FileTransferManager transferManager = FileTransferManager.getInstanceFor(connection);
        transferManager.addFileTransferListener(listener);
    }

    /**
     * The listener runs asynchronously on Smack threads for every presence stanza; when not
     * connected it is silently not registered.
     */
    public void addPresenceListener(StanzaListener listener) {
        if (!ensureConnected()) {
            return;
        }
        connection.addAsyncStanzaListener(listener,
                StanzaTypeFilter.PRESENCE);
    }

    /**
     * Removes a listener added through addPresenceListener or addIqListener, since both register
     * it as async.
     */
    public void removeStanzaListener(StanzaListener listener) {
        if (!ensureConnected()) {
            return;
        }
        connection.removeAsyncStanzaListener(listener);
    }

    /**
     * Responses to queryJoinedRooms, queryRoomMembers and admitFriend arrive as IQ stanzas and can
     * be read through a listener added here.
     */
    public void addIqListener(StanzaListener listener) {
        if (!ensureConnected()) {
            return;
        }
        connection.addAsyncStanzaListener(listener, StanzaTypeFilter.IQ);
    }

    /**
     * Only a newly created room, for which createOrJoin returns true, is configured; an existing
     * room is just joined. Each visible field with a variable first gets its default answer, and
     * then the specific options below override it. If the server form lacks one of those options,
     * setAnswer throws and the exception leaves this method.
     */
    public MultiUserChat createRoom(String roomName, String nickname, String password) throws Exception {
        if (!ensureConnected()) {
            return null;
        }
        // The room JID is "<roomName>@groupchat.<service>", for example "market" gives
        // "market@groupchat.<service>".
        MultiUserChat room = getRoom(roomJid(roomName));
        if (room.createOrJoin(nickname)) {
            Form form = room.getConfigurationForm();
            Form submitForm = form.createAnswerForm();
            List<FormField> fields = form.getFields();
            for (int i = 0; fields != null && i < fields.size(); i++) {
                if (FormField.Type.hidden != fields.get(i).getType() && fields.get(i).getVariable() != null) {
                    submitForm.setDefaultAnswer(fields.get(i).getVariable());
                }
            }
            List<String> owners = new ArrayList<>();
            // getUser gives the full JID of the logged-in user, which becomes the only listed
            // owner.
            owners.add(connection.getUser());
            submitForm.setAnswer("muc#roomconfig_roomowners", owners);// 设置房间的拥有者
            submitForm.setAnswer("muc#roomconfig_persistentroom", true);// 设置房间持续存在

            submitForm.setAnswer("muc#roomconfig_membersonly", false);// 非成员是否可进入
            submitForm.setAnswer("muc#roomconfig_allowinvites", true);// 是否允许他人加人及邀请
            if (password != null && password.length() != 0) {
                submitForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
                submitForm.setAnswer("muc#roomconfig_roomsecret", password);// 进入密码
            }
            List<String> iowner = new ArrayList<>();
            iowner.add("0"); // 房间容量
            submitForm.setAnswer("muc#roomconfig_maxusers", iowner);
            submitForm.setAnswer("muc#roomconfig_enablelogging", true); // 记录聊天日志
            submitForm.setAnswer("x-muc#roomconfig_reservednick", true); // 仅允许注册的昵称登录
            submitForm.setAnswer("x-muc#roomconfig_canchangenick", false); // 允许使用者修改昵称
            submitForm.setAnswer("x-muc#roomconfig_registration", false); // 允许使用者注册房间
            // 发送已完成的表单（有默认值）到服务器来配置聊天室
            room.sendConfigurationForm(submitForm);
        }
        return room;
    }

    /**
     * Joins with a password, which may be null for open rooms. The join waits up to the
     * connection's reply timeout, and room history is limited to 1000 characters. A missing
     * connection throws NullPointerException, while join failures are printed and give null.
     */
    public MultiUserChat joinRoom(String roomName, String nickName, String password) {
        if (!ensureConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        MultiUserChat room;
        try {
            room = getRoom(roomJid(roomName));
            DiscussionHistory history = new DiscussionHistory();
            history.setMaxChars(1000);

            room.join(nickName, password, history, connection.getPacketReplyTimeout());
        } catch (XMPPException | SmackException e) {
            e.printStackTrace();
            room = null;
        }
        return room;
    }

    /**
     * Uses the connection directly, so callers must have passed ensureConnected first.
     */
    private String roomJid(String roomName) {
        return roomName + "@groupchat." + connection.getServiceName();
    }

    /**
     * getMultiUserChatManager returns null without a connection, so this call then fails with
     * NullPointerException.
     */
    public MultiUserChat getRoom(String roomJid) {
        return getMultiUserChatManager().getMultiUserChat(roomJid);
    }

    public MultiUserChatManager getMultiUserChatManager() {
        if (!ensureConnected()) {
            return null;
        }
        return MultiUserChatManager.getInstanceFor(connection);
    }

    /**
     * Lists rooms hosted on the groupchat subdomain used by roomJid; discovery errors propagate to
     * the caller.
     */
    public List<HostedRoom> getHostedRooms2() throws Exception {
        if (!ensureConnected()) {
            return null;
        }
        MultiUserChatManager manager = getMultiUserChatManager();
        // 获取群组列表
        return manager.getHostedRooms("groupchat." + connection.getServiceName());
    }

    /**
     * Returns null when no connection can be obtained.
     */
    public ServiceDiscoveryManager getServiceDiscoveryManager() {
        if (!ensureConnected()) {
            return null;
        }
        return ServiceDiscoveryManager.getInstanceFor(connection);
    }

    /**
     * Uses the connection without ensureConnected, so it needs a live connection. The roster
     * answers with an unavailable presence for contacts it has no presence for, which gives false.
     */
    public boolean isUserOnline(RosterEntry rosterEntry) {
        Roster roster = Roster.getInstanceFor(connection);
        return roster.getPresence(rosterEntry.getUser()).isAvailable();
    }

    /**
     * Sends a get IQ with an empty query in a custom namespace and does not wait for the reply.
     * true only means the stanza was written; the answer has to be caught by a listener from
     * addIqListener.
     */
    public boolean queryJoinedRooms() {
        boolean success = false;
        if (!ensureConnected()) {
            return success;
        }
        IQ iq = new IQ("query", "http://www.jivesoftware.org/protocol/joinde#room") {
            @Override
            protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
                // Produces a self-closing query element with no children.
                xml.setEmptyElement();
                System.out.println("根據Jid獲取聊天室列表......");
                return xml;
            }
        };
        iq.setType(IQ.Type.get);
        try {
            connection.sendPacket(iq);
            success = true;
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Fire-and-forget like queryJoinedRooms: the escaped room name goes in a members/room child,
     * and the reply must be read through an IQ listener.
     */
    public boolean queryRoomMembers(final String roomName) {
        boolean success = false;
        if (!ensureConnected()) {
            return success;
        }
        IQ iq = new IQ("query", "http://www.jivesoftware.org/protocol/room#members") {
            @Override
            protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
                // Closes the opening query tag so child elements can be appended; the IQ writes
                // the closing tag afterwards.
                xml.rightAngleBracket();
                xml.append("<members><room>" + escapeXml(roomName) + "</room></members>");
                System.out.println("獲取room裡面的menbers，room為房間名......");
                return xml;
            }
        };
        iq.setType(IQ.Type.get);
        try {
            connection.sendPacket(iq);
            success = true;
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * userId is a bare username that gets this server's domain appended. Returns null both when
     * not connected and when the server does not answer or reports an error.
     */
    public VCard loadVCard(String userId) {
        VCard vCard = new VCard();
        if (!ensureConnected()) {
            return null;
        }
        try {
            vCard.load(connection, userId + "@" + this.connection.getServiceName());
            return vCard;
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传头像
     *
     * @param img 头像数据
     */
    public VCard saveVCard(String img) {
        if (!ensureConnected()) {
            return new VCard();
        }
        // The current user's vCard is loaded first so that fields other than the photo are kept
        // when the card is saved back. The user id from preferences is lowercased and turned into
        // a bare JID through toJid. The return is an empty card when not connected, null on any
        // server failure, and the updated card on success.
        VCard vCard = new VCard();
        try {
            vCard.load(connection, toJid(com.zentaria.iportal.app.AppPrefs.userId(App.getAppContext()).toLowerCase()));
            vCard.setAvatar(img.getBytes(), img);
            vCard.setEncodedImage(img);
            // The final true marks the value as raw XML, so the TYPE and BINVAL tags are written
            // unescaped inside PHOTO.
            vCard.setField("PHOTO", "<TYPE>image/jpg</TYPE>" + "<BINVAL>" + img + "</BINVAL>", true);
            vCard.save(connection);
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
            return null;
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
            return null;
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            return null;
        }
        return vCard;
    }

    /**
     * Returns false when no connection exists or nobody is logged in, since getUser is null before
     * login. true only means the IQ was written; no reply is awaited.
     */
    public boolean admitFriend(String usernameSrc) {
        boolean success = false;
        if (!ensureConnected() || connection.getUser() == null) {
            return success;
        }
        // The roster item is this user's own bare JID, which the requester gets in its roster.
        final String me = connection.getUser().split("/")[0];
        // For a logged-in "alice@<service>/Android", me is "alice@<service>" and the item name is
        // "alice". The requester name is lowercased and every value is escaped before being put
        // into the XML.
        IQ iq = new IQ("query", "com:zentaria:openfire:addfriend") {
            @Override
            protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
                xml.rightAngleBracket();
                xml.append("<username>" + escapeXml(usernameSrc.toLowerCase()) + "</username>")
                        .append("<item jid=\"" + escapeXml(me) + "\" name=\"" + escapeXml(me.split("@")[0]) + "\" subscription=\"to\">")
                        .append("<group>Friends</group>")
                        .append("</item>");
                System.out.println("admitFriend  iq......");
                return xml;
            }
        };
        iq.setType(IQ.Type.get);
        try {
            connection.sendPacket(iq);
            success = true;
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return success;
    }

    // 转义 XML 特殊字符
    private static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Each offline message is written through saveReceivedMessage before it is grouped by bare
     * sender ("bob@host/Android" becomes "bob@host"). The grouping is only printed. Any failure
     * while reading is caught and logged; the method then sends available presence and returns
     * without deleting the offline messages on the server.
     */
    public void syncOfflineMessages() {
        if (!ensureConnected()) {
            return;
        }
        // A new manager is built on each call, and logout clears it again.
        offlineManager = new OfflineMessageManager(connection);
        try {
            // Fetches all stored offline messages in one request; any failure jumps to the catch,
            // which still sends available presence.
            List<Message> messageList = offlineManager.getMessages();

            System.out.println(offlineManager.supportsFlexibleRetrieval());
            System.out.println("离线消息数量: " + offlineManager.getMessageCount());
            Message msg;
            Map<String, ArrayList<Message>> map = new HashMap<String, ArrayList<Message>>();
            for (Iterator<Message> it = messageList.iterator(); it.hasNext(); ) {
                msg = it.next();
                System.out.println("收到离线消息, Received from 【" + msg.getFrom() + "】 message: " + msg.getBody());
                saveReceivedMessage(msg);
                String sender = msg.getFrom().split("/")[0]; // 获取发送者
                if (map.containsKey(sender)) {
                    map.get(sender).add(msg);
                } else {
                    ArrayList<Message> userMsgList = new ArrayList<Message>();
                    userMsgList.add(msg);
                    map.put(sender, userMsgList);
                }

            }
            for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
                String userName = it.next();
                ArrayList<Message> msgs = map.get(userName);
                for (int i = 0; i < msgs.size(); i++) {
                    System.out.println("-->" + msgs.get(i));
                }
            }
            // Deletion happens only after every message has been passed to saveReceivedMessage;
            // saveReceivedMessage catches its own errors, so a message that failed to save is
            // still deleted.
            offlineManager.deleteMessages();

        } catch (Exception e) {
            e.printStackTrace();
            setPresence(0);
            return;
        }

        setPresence(0);

        // A failure of this deletion is only printed and does not stop the final available
        // presence.
        try {
            offlineManager.deleteMessages();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        setPresence(0);
    }

    /**
     * Stores one incoming one-to-one message and announces it. Sender and recipient usernames are
     * taken from the JIDs, the conversation record is created if missing, a ChatMessage is built
     * according to the body type carried by MarketBodyExtension, and both are saved before the
     * message is posted on EventBus. It runs on Smack's listener thread for live messages and on
     * the caller's thread during syncOfflineMessages.
     */
    private void saveReceivedMessage(Message msg) {
        String myUid = com.zentaria.iportal.app.AppPrefs.uid(App.getAppContext());
        String fromInfo = msg.getFrom();
        // Senders on the groupchat subdomain are room messages, which are not stored.
        if (fromInfo.contains("@groupchat.")) return; // 过滤掉会议msg

        // getTo is read outside the try, so a message without a recipient address makes this
        // method throw instead of logging.
        String toInfo = msg.getTo();
        // The pattern takes the first run of letters, digits and underscores that ends in "@":
        // "bob_1@svc/Android" gives "bob_1", but "bob.smith@svc" gives only "smith".
        Pattern p = Pattern.compile("[a-zA-Z0-9_]+@");
        Matcher toM = p.matcher(toInfo);
        Matcher fromM = p.matcher(fromInfo);

        if (fromM.find() && toM.find()) {
            try {
                String from = fromM.group(0);
                String fromUser = from.substring(0, from.length() - 1);
                String to = toM.group(0);
                String toUser = to.substring(0, to.length() - 1);


                ChatMessage formInfoMsg = null;
                // The record is keyed by the sender's user uuid; a missing record is inserted here
                // and completed by updateRecord below.
                ChatUser fromUserRel = ChatDao.getChatUser(fromUser, fromUser);
                ChatRecord record = ChatDao.getChatRecord(fromUserRel.getUuid());
                if (record == null) {
                    System.out.println("smack======444=");
                    record = new ChatRecord(fromUserRel);
                    ChatDatabase.getInstance().getDao().insertRecord(record);
                }
                // Body types 0, 2, 3, 5 and 6 are handled. Any other type leaves formInfoMsg null,
                // so the setter below throws NullPointerException, which the catch logs as a
                // format error after a new record may already have been inserted.
                if ("0".equals(MarketBodyExtension.from(msg).getBodyType())) {
                    formInfoMsg = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
                    formInfoMsg.setRead(true);
                    formInfoMsg.setContent(msg.getBody());
                    record.setLastMessage(MessageType.MESSAGE_TYPE_TEXT.value(), msg.getBody());
                } else if ("2".equals(MarketBodyExtension.from(msg).getBodyType())) {
                    formInfoMsg = new ChatMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), false);
                    formInfoMsg.setRead(true);
                    formInfoMsg.setContent(MarketBodyExtension.from(msg).getImgBody());
                    record.setLastMessage(MessageType.MESSAGE_TYPE_IMAGE.value(), msg.getBody());
                } else if ("3".equals(MarketBodyExtension.from(msg).getBodyType())) {
                    // Only voice messages are stored unread; their content is the extension's
                    // voice body and their duration comes from getTime.
                    formInfoMsg = new ChatMessage(MessageType.MESSAGE_TYPE_VOICE.value(), false);
                    formInfoMsg.setRead(false);
                    formInfoMsg.setVoiceTime(MarketBodyExtension.from(msg).getTime());
                    formInfoMsg.setContent(MarketBodyExtension.from(msg).getTimeBody());
                    record.setLastMessage(MessageType.MESSAGE_TYPE_VOICE.value(), msg.getBody());
                } else if ("5".equals(MarketBodyExtension.from(msg).getBodyType())) {
                    formInfoMsg = new ChatMessage(5, false);
                    formInfoMsg.setRead(true);
                    formInfoMsg.setContent(msg.getBody());
                    formInfoMsg.setmLableBody(MarketBodyExtension.from(msg).getLableBody());
                    record.setLastMessage(5, msg.getBody());
                } else if ("6".equals(MarketBodyExtension.from(msg).getBodyType())) {
                    formInfoMsg = new ChatMessage(6, false);
                    formInfoMsg.setRead(true);
                    formInfoMsg.setContent(msg.getBody());
                    formInfoMsg.setmLableBody(MarketBodyExtension.from(msg).getLableBody());
                    formInfoMsg.setmGoodsId(MarketBodyExtension.from(msg).getGoodsId()); // 商品 ID
                    record.setLastMessage(6, msg.getBody());
                }

                // The sender's username is used as the friend's nickname, and the local user's uid
                // from preferences as the own nickname.
                formInfoMsg.setFriendUsername(fromUser);
                formInfoMsg.setFriendNickname(fromUser);
                formInfoMsg.setMeUsername(toUser);
                formInfoMsg.setMeNickname(myUid);
                formInfoMsg.setMulti(false);

                record.setFriendUsername(fromUser);
                record.setFriendNickname(fromUser);
                record.setMeUsername(toUser);
                record.setMeNickname(myUid);
                record.setChatTime(DateFormats.format(new Date()));

                // The record's last message and chat time are saved before the message row is
                // inserted, and the EventBus event is posted only after both writes.
                ChatDatabase.getInstance().getDao().updateRecord(record);
                ChatDatabase.getInstance().getDao().insertMessage(formInfoMsg);

                //发送广播
                EventBus.getDefault().post(formInfoMsg);
            } catch (Exception e) {
                Logger2.error(getClass(), "发送的消息格式不正确", e);
            }
        } else {
            Logger2.warn(getClass(), "发送人格式不正确");
        }
    }
}
