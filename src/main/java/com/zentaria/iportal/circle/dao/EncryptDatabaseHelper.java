/*
 * Opens a SQLCipher-encrypted SQLite database with one chat table and keeps the writable handle in
 * a field for subclasses. The constructor opens the database at once, and on first run this
 * triggers onCreate, which creates CHAT_TABLE.
 */
package com.zentaria.iportal.circle.dao;

import android.content.Context;

import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.AppUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class EncryptDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "iportaldb_chart1.5.db";
    /**
     * Works together with the empty onUpgrade: raising this number runs no migration and leaves
     * the existing table as it is.
     */
    private static final int DB_VERSION =1;
    private Context context;
    /**
     * Stays null when opening fails, because the constructor only logs the exception.
     */
    protected SQLiteDatabase database;

    public static final String CREATE_TABLE_CHAT = "CREATE TABLE CHAT_TABLE " +
            "(GROUP_ID TEXT ," +
            "TYPE SHORT ," +
            "FROM_USER_ID TEXT ," +
            "FROM_NAME TEXT ," +
            "CON_TYPE TEXT ," +
            "CONTENT TEXT ," +
            "SCALE TEXT ," +
            "FILE_PATH TEXT ," +
            "CHAT_DATE TEXT ," +
            "TIME_STAMP TEXT ," +
            "HOST_UID TEXT)";


    public EncryptDatabaseHelper(Context context){
        super(context,DB_NAME,null,DB_VERSION);

        this.context = context;
        try {
            // the database is encrypted with a key derived from the app signature
            database = this.getWritableDatabase(AppUtil.getSignature(context));
        } catch (Exception e) {
            // Only the exception message is logged and the exception is not rethrown, so
            // construction completes even if the database did not open.
            Logger2.error(getClass(), e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created, inside the getWritableDatabase call
        // made by the constructor.
        sqLiteDatabase.execSQL(CREATE_TABLE_CHAT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
