package com.zentaria.iportal.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentaria.iportal.download.RecordInfo;

import java.util.Arrays;
import java.util.List;

/**
 * The downloaded e-book records, kept by {@link BookProvider}. A {@link RecordInfo} carries a book
 * as the download screens fill it: createTime holds the book id, name the file name, date the
 * reading progress (e.g. "00%") and type the file path.
 */
public class BookDao {

    public static final String AUTHORITY = "com.zentaria.iportalandroidspeed.books";
    public static final String TABLE_NAME = "book_record";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_BOOK_ID = "book_id";
    public static final String COLUMN_BOOK_NAME = "book_name";
    public static final String COLUMN_PROGRESS = "progress";
    public static final String COLUMN_FILE_PATH = "file_path";

    /** Columns a lookup may name; others are refused, as they end up in the SQL text. */
    private static final List<String> COLUMNS = Arrays.asList(COLUMN_BOOK_ID, COLUMN_BOOK_NAME,
            COLUMN_PROGRESS, COLUMN_FILE_PATH);

    /** Adds the record; returns its uri, or null when it could not be stored. */
    public static Uri insertRecord(ContentResolver resolver, RecordInfo recordInfo) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_BOOK_ID, recordInfo.getCreateTime());
        values.put(COLUMN_BOOK_NAME, recordInfo.getName());
        values.put(COLUMN_PROGRESS, recordInfo.getDate());
        values.put(COLUMN_FILE_PATH, recordInfo.getType());
        return resolver.insert(CONTENT_URI, values);
    }

    /** Removes the records of the book; returns how many went. */
    public static int deleteRecord(ContentResolver resolver, long bookId) {
        return resolver.delete(CONTENT_URI, COLUMN_BOOK_ID + "=?", new String[] { String.valueOf(bookId) });
    }

    /** The first record whose column holds value, or null when there is none. */
    public static RecordInfo queryByColumn(ContentResolver resolver, String column, String value) {
        if (!COLUMNS.contains(column)) {
            throw new IllegalArgumentException("Unknown column " + column);
        }
        Cursor cursor = resolver.query(CONTENT_URI, null, column + "=?", new String[] { value }, COLUMN_ID);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            RecordInfo info = new RecordInfo();
            info.setCreateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BOOK_ID)));
            info.setName(cursor.getString(cursor.getColumnIndex(COLUMN_BOOK_NAME)));
            info.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_PROGRESS)));
            info.setType(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH)));
            return info;
        } finally {
            cursor.close();
        }
    }

    /** The first record with that file name (column book_name), or null. */
    public static RecordInfo queryByName(ContentResolver resolver, String column, String name) {
        return queryByColumn(resolver, column, name);
    }

    /** The first record whose key column (book_id or book_name) holds value, or null. */
    public static RecordInfo queryByColumnKey(ContentResolver resolver, String column, String value) {
        return queryByColumn(resolver, column, value);
    }
}
