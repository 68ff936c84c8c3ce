/*
 * Wraps an SQLiteOpenHelper for a database that holds two tables of text rows. It offers three
 * operations: running one statement, running a batch of statements, and a query that returns the
 * wt_content of the last row found. Each operation opens its own connection from the helper, works
 * inside a transaction and closes the database in its finally block, so no connection is kept open
 * between calls.
 */
package com.kernal.bankcard.lisence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class SqliteHelperUtils {


    /**
     * Created by the constructor. Each SqliteHelperUtils instance owns its own helper for the
     * given database name and version.
     */
    private SqliteHelper sqlitehelper=null;


    /**
     * SqliteHelperUtils构造方法
     *
     * @param context 上下文
     * @param dbname  数据库名称
     * @param version 版本号
     */

    public SqliteHelperUtils(Context context, String dbname, int version) {
        if (sqlitehelper == null) {
            sqlitehelper = new SqliteHelper(context, dbname, version);
        }
    }


    /**
     * @param sql 执行的sql语句(包括Create table if not exsit;update)
     * @param obj 此参数为可选参数，若不填，则表示不需要参数
     */
    public boolean executeData(String sql, Object[] obj) {
        // Returns true only after execSQL completes. Any exception from the statement skips
        // setTransactionSuccessful, so endTransaction rolls the change back and false is returned.
        boolean result = false;
        SQLiteDatabase db = sqlitehelper.getWritableDatabase();
        db.beginTransaction();

        if (db != null) {
            try {
                if (db.isOpen() && !db.isReadOnly()) {
                    // A null or empty obj runs the statement without bind arguments, so plain DDL
                    // such as CREATE TABLE goes through the one-argument execSQL.
                    if(obj!=null && obj.length > 0){
                        db.execSQL(sql,obj);
                    }else{
                        db.execSQL(sql);
                    }
                    result = true;
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                    // The database is closed after every call, so the next call reopens it through
                    // the helper.
                    db.close();
                }
            }
        }
        return result;
    }


    /**
     * @param sql    批量处理sql语句
     * @param params sql语句参数
     */
    public boolean executeBatch(String[] sql, List<Object[]> params) {
        // A null or empty sql array does nothing and returns true without opening the database.
        boolean result = true;
        if (sql != null && sql.length > 0) {
            result = false;
            SQLiteDatabase db = sqlitehelper.getWritableDatabase();
            if (db != null && db.isOpen() && !db.isReadOnly()) {
                db.beginTransaction();
                try {
                    // With params, the i-th parameter array binds to sql[i], and a null or empty
                    // entry runs that statement unbound. If params has more entries than sql,
                    // indexing past the end throws, the empty catch swallows it, and the whole
                    // batch is rolled back.
                    if (params != null && params.size() > 0) {
                        int count = 0;
                        for (Object[] obj : params) {
                            if (obj != null && obj.length > 0) {
                                db.execSQL(sql[count], obj);
                                count++;
                            } else {
                                db.execSQL(sql[count]);
                                count++;
                            }
                        }
                    } else {
                        // Without params, every non-null statement runs in order inside one
                        // transaction.
                        for (int i = 0; i < sql.length; i++) {
                            String str = sql[i];
                            if (str != null) {
                                db.execSQL(str);
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    if (db != null) {
                        db.endTransaction();
                        db.close();
                    }
                }
            }
        }
        return result;
    }


    /**
     * 查询方法
     *
     * @param sql 查询语句
     * @param obj 参数
     * @return 查询到的最后一行的wt_content，没有数据时为空字符串
     */

    public String queryData(String sql, Object[] obj) {
        Cursor cursor = null;
        String wt_content="";
        // The initial empty string is returned when the database is not open, when sql is null, or
        // when any exception occurs.
        SQLiteDatabase db = sqlitehelper.getReadableDatabase();
        if (db != null && db.isOpen() && sql != null) {
            //开启事务处理
            db.beginTransaction();
            try {
                if(obj!=null && obj.length>0){
                    // The cast requires obj to be a String[] at runtime. Any other array type
                    // throws, and the catch leaves wt_content empty.
                    cursor = db.rawQuery(sql, (String[]) obj);
                }else{
                    cursor = db.rawQuery(sql, null);
                }

                db.setTransactionSuccessful();

                if (cursor.getCount() > 0) {
                    // Each row overwrites wt_content, so with several matches the last row's value
                    // is returned. For the _id=1 query used elsewhere, the primary key allows at
                    // most one row.
                    while (cursor.moveToNext()) {
                        wt_content = cursor.getString(cursor.getColumnIndex("wt_content"));
                    }
                }else if(cursor.getCount()==0){
                    // Returning here still runs the finally block, so the transaction ends and
                    // both the cursor and the database are closed.
                    return  "";
                }
            } catch (Exception e) {
                System.out.println("异常");
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        return wt_content;

    }


    /**
     * Opens the database with the default cursor factory. Callers in this package pass version 2.
     */
    class SqliteHelper extends SQLiteOpenHelper {

        public SqliteHelper(Context context, String dbname, int version) {
            //上下文，数据库名称，工厂，数据库版本
            super(context, dbname, null, version);
        }

        //数据库首次创建时调用此方法建表
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both tables share one schema: an autoincrement _id and a single TEXT column,
            // wt_content.
            db.execSQL("Create table IF NOT EXISTS wt_lsc( _id INTEGER PRIMARY KEY AUTOINCREMENT, wt_content TEXT)");
            db.execSQL("Create table IF NOT EXISTS old_lsc( _id INTEGER PRIMARY KEY AUTOINCREMENT, wt_content TEXT)");
            System.out.println("创建表");
        }

        //更新数据库的版本时所调用的方法
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No schema change is made on upgrade, and onCreate is not rerun, so existing tables
            // are kept as they are.
            System.out.println("更新了");
        }

    }


}
