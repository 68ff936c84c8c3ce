package com.zentaria.iportal.secondhandmarket.message.database.msgdatabase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatUser;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.manager.SqlTypeMapper;

import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smackx.muc.MultiUserChat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes ChatMessage and ChatRecord rows. Each class is a table of its simple name and
 * each of its instance fields a column of the SQL type SqlTypeMapper gives it; uuid is the key.
 * The static methods build the ChatUser of a conversation and query; the instance methods (reached
 * through ChatDatabase) store. User names are kept in lower case, as the XMPP addresses carry
 * them.
 */
public class ChatDao {

    private static final String KEY = "uuid";

    private final SQLiteOpenHelper helper;

    ChatDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    // ---------------------------------------------------------------- conversations

    /**
     * The one-to-one conversation of the logged-in user with friendUsername. Its uuid joins both
     * names, so the same pair always finds the same ChatRecord; its address is
     * friend@<chat server>/Android, the domain being the server the market home looked up.
     */
    public static ChatUser getChatUser(String friendUsername, String friendNickname) {
        String friend = friendUsername == null ? "" : friendUsername.toLowerCase();
        String me = myUsername();
        String jid = friend + "@" + Home.serviceIp;
        return new ChatUser(me + "_" + friend, jid, friend, friendNickname, me, myUsername());
    }

    /**
     * The conversation with a roster contact; eid is the contact's name as the caller knows it and
     * becomes the nickname when the roster entry has none.
     */
    public static ChatUser getChatUserFromRoster(RosterEntry entry, String eid) {
        String user = entry.getUser();
        String friend = user.contains("@") ? user.substring(0, user.indexOf("@")) : user;
        String nickname = entry.getName() != null ? entry.getName() : eid;
        ChatUser chatUser = getChatUser(friend, nickname);
        return new ChatUser(chatUser.getUuid(), user, chatUser.getFriendUsername(), nickname,
                chatUser.getMeUsername(), chatUser.getMeNickname());
    }

    public static ChatUser chatUserFromRoster(RosterEntry entry, String eid) {
        return getChatUserFromRoster(entry, eid);
    }

    /**
     * The conversation of a group room: the room's local name stands as the friend and its
     * address is the room address.
     */
    public static ChatUser chatUserFromRoom(MultiUserChat room) {
        String roomJid = room.getRoom();
        String name = roomJid.contains("@") ? roomJid.substring(0, roomJid.indexOf("@")) : roomJid;
        String me = myUsername();
        return new ChatUser(me + "_" + name.toLowerCase(), roomJid, name.toLowerCase(), name, me, me);
    }

    /** The stored record of a conversation (by the ChatUser's uuid), or null. */
    public static ChatRecord getChatRecord(String uuid) {
        List<ChatRecord> list = query(ChatRecord.class, KEY + "=?", new String[]{uuid}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ChatRecord findChatRecord(String uuid) {
        return getChatRecord(uuid);
    }

    /** The logged-in user's stored record with friendUsername, or null. */
    public static ChatRecord queryChatRecord(String friendUsername) {
        String friend = friendUsername == null ? "" : friendUsername.toLowerCase();
        List<ChatRecord> list = query(ChatRecord.class, "meUsername=? AND friendUsername=?",
                new String[]{myUsername(), friend}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The logged-in user's records, the latest conversation first. */
    public static List<ChatRecord> queryAllChatRecords() {
        return query(ChatRecord.class, "meUsername=?", new String[]{myUsername()}, "chatTime DESC");
    }

    /** The messages of a conversation in the order they were stored. */
    public static List<ChatMessage> queryMessages(ChatUser chatUser) {
        return query(ChatMessage.class, "meUsername=? AND friendUsername=?",
                new String[]{chatUser.getMeUsername(), chatUser.getFriendUsername()}, "rowid ASC");
    }

    // ---------------------------------------------------------------- storing

    /**
     * Stores a message. A received one (not isMeSend) also counts as unread on its conversation's
     * record, until a chat screen resets the count.
     */
    public void saveChatMessage(ChatMessage message) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(tableOf(ChatMessage.class), null, toValues(message));
        if (!message.isMeSend()) {
            db.execSQL("UPDATE " + tableOf(ChatRecord.class)
                            + " SET unReadMessageCount = unReadMessageCount + 1"
                            + " WHERE meUsername=? AND friendUsername=?",
                    new Object[]{nonNull(message.getMeUsername()), nonNull(message.getFriendUsername())});
        }
    }

    public void insertMessage(ChatMessage message) {
        saveChatMessage(message);
    }

    public void insertChatMessage(ChatMessage message) {
        saveChatMessage(message);
    }

    /** Stores a record, replacing one of the same uuid. */
    public void saveChatRecord(ChatRecord record) {
        helper.getWritableDatabase().insertWithOnConflict(tableOf(ChatRecord.class), null,
                toValues(record), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertRecord(ChatRecord record) {
        saveChatRecord(record);
    }

    public void insertChatRecord(ChatRecord record) {
        saveChatRecord(record);
    }

    /** Writes a record's values over its stored row (the same uuid); stores it if it is new. */
    public void updateChatRecord(ChatRecord record) {
        if (update(record) == 0) {
            saveChatRecord(record);
        }
    }

    public void updateRecord(ChatRecord record) {
        updateChatRecord(record);
    }

    /** Stores a ChatMessage (as saveChatMessage) or a ChatRecord (as saveChatRecord). */
    public void insert(Object row) {
        if (row instanceof ChatMessage) {
            saveChatMessage((ChatMessage) row);
        } else if (row instanceof ChatRecord) {
            saveChatRecord((ChatRecord) row);
        } else {
            throw new IllegalArgumentException("not a chat row: " + row);
        }
    }

    /** Writes a row's values over the stored row of the same uuid; returns the rows changed. */
    public int update(Object row) {
        return helper.getWritableDatabase().update(tableOf(row.getClass()), toValues(row), KEY + "=?",
                new String[]{nonNull(keyOf(row))});
    }

    /** Deletes the stored row of the same uuid. */
    public int delete(Object row) {
        return helper.getWritableDatabase().delete(tableOf(row.getClass()), KEY + "=?",
                new String[]{nonNull(keyOf(row))});
    }

    /** Deletes the rows of a table that match where (with ? for each of args). */
    public int delete(Class<?> clazz, String where, String[] args) {
        return helper.getWritableDatabase().delete(tableOf(clazz), where, args);
    }

    // ---------------------------------------------------------------- mapping

    private static String myUsername() {
        String uid = AppPrefs.uid(App.getAppContext());
        return uid == null ? "" : uid.toLowerCase();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    static String tableOf(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    static String createTableSql(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableOf(clazz)).append(" (");
        boolean first = true;
        for (Field field : columns(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(field.getName()).append(' ').append(SqlTypeMapper.sqlType(field));
            if (KEY.equals(field.getName())) {
                sql.append(" PRIMARY KEY");
            }
        }
        return sql.append(")").toString();
    }

    private static String keyOf(Object row) {
        try {
            Field field = row.getClass().getDeclaredField(KEY);
            field.setAccessible(true);
            return (String) field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no " + KEY + " in " + row.getClass(), e);
        }
    }

    private static ContentValues toValues(Object row) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(row.getClass())) {
                String name = field.getName();
                Object value = field.get(row);
                switch (SqlTypeMapper.typeCodeOf(field)) {
                    case SqlTypeMapper.TYPE_BOOLEAN:
                        values.put(name, Boolean.TRUE.equals(value) ? 1 : 0);
                        break;
                    case SqlTypeMapper.TYPE_INT:
                    case SqlTypeMapper.TYPE_SHORT:
                    case SqlTypeMapper.TYPE_LONG:
                        values.put(name, value == null ? null : ((Number) value).longValue());
                        break;
                    case SqlTypeMapper.TYPE_FLOAT:
                    case SqlTypeMapper.TYPE_DOUBLE:
                        values.put(name, value == null ? null : ((Number) value).doubleValue());
                        break;
                    case SqlTypeMapper.TYPE_BLOB:
                        values.put(name, (byte[]) value);
                        break;
                    default:
                        values.put(name, value == null ? null : String.valueOf(value));
                        break;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        List<T> rows = new ArrayList<>();
        SQLiteDatabase db = ChatDatabase.getInstance().getDao().helper.getReadableDatabase();
        Cursor cursor = db.query(tableOf(clazz), null, where, args, null, null, orderBy);
        try {
            List<Field> fields = columns(clazz);
            while (cursor.moveToNext()) {
                T row = clazz.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    switch (SqlTypeMapper.typeCodeOf(field)) {
                        case SqlTypeMapper.TYPE_BOOLEAN:
                            field.setBoolean(row, cursor.getInt(index) != 0);
                            break;
                        case SqlTypeMapper.TYPE_INT:
                            field.setInt(row, cursor.getInt(index));
                            break;
                        case SqlTypeMapper.TYPE_SHORT:
                            field.setShort(row, cursor.getShort(index));
                            break;
                        case SqlTypeMapper.TYPE_LONG:
                            field.setLong(row, cursor.getLong(index));
                            break;
                        case SqlTypeMapper.TYPE_FLOAT:
                            field.setFloat(row, cursor.getFloat(index));
                            break;
                        case SqlTypeMapper.TYPE_DOUBLE:
                            field.setDouble(row, cursor.getDouble(index));
                            break;
                        case SqlTypeMapper.TYPE_BLOB:
                            field.set(row, cursor.getBlob(index));
                            break;
                        default:
                            field.set(row, cursor.getString(index));
                            break;
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
