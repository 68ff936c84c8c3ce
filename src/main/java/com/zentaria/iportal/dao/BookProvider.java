/*
 * Creates a SQLiteOpenHelper in onCreate and serves query, insert, delete and update on one table
 * for the single uri BookDao.CONTENT_URI, refusing every other uri. Writes that change rows notify
 * observers of that uri, and each query registers its cursor for those notifications, so an open
 * cursor learns of later changes.
 */
package com.zentaria.iportal.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Holds the records of the downloaded e-books (one row per book: id, file name, reading progress,
 * file path) behind {@link BookDao}, which reaches it through a ContentResolver. Registered in the
 * manifest under {@link BookDao#AUTHORITY}, not exported.
 */
public class BookProvider extends ContentProvider {

    private static final String DATABASE_NAME = "book_record.db";
    /**
     * Raising this runs onUpgrade, which drops the table and every stored record before recreating
     * it.
     */
    private static final int DATABASE_VERSION = 1;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper does not open the database here; the first getReadableDatabase or
        // getWritableDatabase call does, and creates the table then.
        helper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // book_id is an integer, read back with getLong in BookDao; _id autoincrements and
                // gives insert its row id.
                db.execSQL("create table " + BookDao.TABLE_NAME + "("
                        + BookDao.COLUMN_ID + " integer primary key autoincrement, "
                        + BookDao.COLUMN_BOOK_ID + " integer, "
                        + BookDao.COLUMN_BOOK_NAME + " text, "
                        + BookDao.COLUMN_PROGRESS + " text, "
                        + BookDao.COLUMN_FILE_PATH + " text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("drop table if exists " + BookDao.TABLE_NAME);
                onCreate(db);
            }
        };
        return true;
    }

    private static void checkUri(Uri uri) {
        // Whole-uri equality, so CONTENT_URI with a row id appended, as insert returns it, is
        // refused too.
        if (!BookDao.CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        // selection and its arguments go to SQLite as given; a null projection returns all
        // columns.
        Cursor cursor = helper.getReadableDatabase().query(BookDao.TABLE_NAME, projection, selection,
                selectionArgs, null, null, sortOrder);
        Context context = getContext();
        if (context != null) {
            // Lets the cursor see the notifyChange calls made by insert, delete and update.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return "vnd.android.cursor.dir/vnd." + BookDao.AUTHORITY + "." + BookDao.TABLE_NAME;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        long row = helper.getWritableDatabase().insert(BookDao.TABLE_NAME, null, values);
        // SQLite gives -1 when the row could not be written; null then reaches the caller of
        // BookDao.insertRecord.
        if (row < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, row);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = helper.getWritableDatabase().delete(BookDao.TABLE_NAME, selection, selectionArgs);
        // No notification when nothing matched, e.g. deleting an absent book_id just returns 0.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = helper.getWritableDatabase().update(BookDao.TABLE_NAME, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }
}
