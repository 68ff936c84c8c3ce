/*
 * SQLite helper for a book_mark table that records books by id, with a file name and a bookmark
 * flag. Each query or write opens the database through the helper and closes it before returning,
 * except queryAll, which hands its open cursor to the caller. The flag is stored as the text "1"
 * or "0". addBookAndSetMark inserts a row and then calls setBookmark, which clears the flag on
 * every row whose file name contains the given name and sets it on the chosen id.
 * getBookmarkedBook reads that flagged row back.
 */
package com.zentaria.iportal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentaria.iportal.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "book_db.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "book_mark";
    /**
     * _id is the primary key, so two rows cannot share an id; the lookups below match on it with a
     * bound "=?" argument.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_FILENAME = "filename";
    public static final String COLUMN_BOOKMARK = "bookmark";
    public static final String COLUMN_FONTSIZE = "fontsize";
    public static final String COLUMN_ROWSPACE = "rowspace";
    public static final String COLUMN_COLUMNSPACE = "columnspace";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("create table ").append(TABLE_NAME).append("(")
                .append(COLUMN_ID).append(" txt primary key, ")
                .append(COLUMN_FILENAME).append(" text, ")
                .append(COLUMN_BOOKMARK).append(" text")
                .append(");");
        db.execSQL(stringBuffer.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it through onCreate, so all stored
        // bookmarks are lost.
        db.execSQL(" DROP TABLE IF EXISTS book_mark");
        onCreate(db);
    }

    // 查询
    public Cursor queryAll() {
        SQLiteDatabase db = getReadableDatabase();
        // Rows come sorted by _id in descending order. The database stays open because the
        // returned cursor still reads from it, so the caller must close the cursor.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
                COLUMN_ID + " desc");
        return cursor;
    }

    // 查询结果并返回BookInfo对象
    public BookInfo getBookById(String id) {
        BookInfo bookInfo = new BookInfo();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_ID + "=?", new String[] { id }, null, null, null);
        // Reads only the first match and assumes a row exists for id; hasBook can confirm that
        // first. The bookmark text is read with getInt, so "1" comes back as 1.
        cursor.moveToPosition(0);
        bookInfo.setBookId(id);
        bookInfo.setTitle(cursor.getString(cursor.getColumnIndex("filename")));
        bookInfo.setBookMark(cursor.getInt(cursor.getColumnIndex("bookmark")));
        cursor.close();
        db.close();
        return bookInfo;
    }

    // 查询结果判断是否已有此书
    public boolean hasBook(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_ID + "=?", new String[] { id }, null, null, null);
        // Any matching row counts, and the cursor and database are closed on both paths before
        // returning.
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        }
        cursor.close();
        db.close();
        return false;
    }

    // 查询结果并返回BookInfo集合
    public List<BookInfo> getAllBooks() {
        List<BookInfo> bookInfoList = new ArrayList<BookInfo>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
                COLUMN_ID + " desc");
        // Walks every row by position in _id-descending order; an empty table gives an empty list.
        for (int i = 0, length = cursor.getCount(); i < length; i++) {
            cursor.moveToPosition(i);
            BookInfo bookInfo = new BookInfo();
            bookInfo.setBookId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            bookInfo.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME)));
            bookInfo.setBookMark((cursor.getInt(cursor.getColumnIndex(COLUMN_BOOKMARK))));
            bookInfoList.add(bookInfo);
        }
        cursor.close();
        db.close();
        return bookInfoList;
    }

    // 插入书签
    public long insertBookmark(String bookmark) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_BOOKMARK, bookmark);
        // db.insert returns the new row id, or -1 when the insert fails.
        long row = db.insert(TABLE_NAME, null, values);
        db.close();
        return row;
    }

    public long insertBook(String filename, String bookmark) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_FILENAME, filename);
        values.put(COLUMN_BOOKMARK, bookmark);
        long row = db.insert(TABLE_NAME, null, values);
        db.close();
        return row;
    }

    // 插入记录并设置书签
    public long addBookAndSetMark(String id, String filename) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_FILENAME, filename);
        values.put(COLUMN_ID, id);
        values.put(COLUMN_BOOKMARK, "1");
        // Because _id is the primary key, inserting an id that already exists fails and returns
        // -1, but setBookmark below still runs and moves the flag to that id.
        long row = db.insert(TABLE_NAME, null, values);
        db.close();
        setBookmark(filename, id);
        return row;
    }

    // 删除一条记录
    public void deleteBook(String id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[] { id });
        db.close();
    }

    // 更新一条记录
    public void updateBook(String id, String filename, String bookmark) {
        SQLiteDatabase db = getWritableDatabase();
        String[] whereArgs = { id };
        ContentValues values = new ContentValues();
        values.put(COLUMN_FILENAME, filename);
        values.put(COLUMN_BOOKMARK, bookmark);
        db.update(TABLE_NAME, values, COLUMN_ID + "=?", whereArgs);
        db.close();
    }

    // 设置书签
    public void setBookmark(String filename, String id) {
        SQLiteDatabase db = getWritableDatabase();
        // LIKE with the name wrapped in % matches by substring, so clearing for "a.txt" also
        // clears a row named "data.txt".
        db.execSQL("update book_mark set bookmark ='0' where filename like ?", new Object[] { "%" + filename + "%" });
        db.close();
        // The clear must run before the flag is set, or it would reset the new flag too. For
        // example, with rows 1 and 2 both named "a.txt", setBookmark("a.txt","2") first sets both
        // to '0' and then sets row 2 to '1'.
        db=getWritableDatabase();
        String[] whereArgs = { id };
        ContentValues values = new ContentValues();
        values.put(COLUMN_BOOKMARK, "1");
        db.update(TABLE_NAME, values, COLUMN_ID + "=?", whereArgs);
        db.close();
    }

    public BookInfo getBookmarkedBook(String filename) {
        BookInfo bk = null;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor c = db.query(TABLE_NAME, new String[] { "_id", "filename",
                        "bookmark" }, "filename like ? and bookmark = ?",
                new String[] { "%" + filename + "%", "1" }, null, null, null);
        // Returns null when no row matches. Only the id and the name are filled in, and the name
        // is stored through setBookName rather than setTitle.
        if (c != null) {
            if (c.getCount() != 0) {
                c.moveToPosition(0);
                bk = new BookInfo();
                bk.setBookId(c.getString(c.getColumnIndex("_id")));
                bk.setBookName(c.getString(c.getColumnIndex("filename")));
            }
            c.close();
        }
        db.close();
        return bk;
    }
}
