package com.zentaria.iportal.secondhandmarket.message.database.msgdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatRecord;

/**
 * The market chat's message database: one SQLite file of the app (market_chat.db) with the tables
 * ChatMessage and ChatRecord, whose columns are the fields of those classes. All access goes
 * through the one ChatDao; the screens reach it under several names (getDao, getDbHelper,
 * getDatabase, getSession, getMessageDao, chatDao), which all return that same object.
 */
public final class ChatDatabase {

    static final String DB_NAME = "market_chat.db";
    private static final int DB_VERSION = 1;

    private static volatile ChatDatabase instance;

    private final OpenHelper helper;
    private final ChatDao dao;

    private ChatDatabase(Context context) {
        helper = new OpenHelper(context.getApplicationContext());
        dao = new ChatDao(helper);
    }

    public static ChatDatabase getInstance() {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    instance = new ChatDatabase(App.getAppContext());
                }
            }
        }
        return instance;
    }

    public ChatDao getDao() {
        return dao;
    }

    public ChatDao getDbHelper() {
        return dao;
    }

    public ChatDao getDatabase() {
        return dao;
    }

    public ChatDao getSession() {
        return dao;
    }

    public ChatDao getMessageDao() {
        return dao;
    }

    public ChatDao chatDao() {
        return dao;
    }

    private static final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(ChatDao.createTableSql(ChatMessage.class));
            db.execSQL(ChatDao.createTableSql(ChatRecord.class));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + ChatMessage.class.getSimpleName());
            db.execSQL("DROP TABLE IF EXISTS " + ChatRecord.class.getSimpleName());
            onCreate(db);
        }
    }
}
