/*
 * Lets the app's encrypted-database code run in JVM tests by backing each SQLCipher SQLiteDatabase
 * with an Android SQLite database opened at the same path. Any openDatabase overload goes to open,
 * which builds the real SQLCipher object, takes the shadow Robolectric attached to it and stores
 * the Android database in that shadow. Every later call on that object goes to the stored
 * database. compileStatement pairs a SQLCipher statement with an Android statement in the same
 * way, through the field of ShadowSQLCipherProgram. Queries return Android cursors wrapped in a
 * dynamic proxy that implements SQLCipher's Cursor.
 */
package com.zentaria.iportal.core;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteStatement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * SQLCipher's SQLiteDatabase (net.zetetic android-database-sqlcipher) runs on native libraries
 * built for Android devices, which the JVM running the tests cannot load. This shadow hands the
 * members the app uses (loadLibs, opening through SQLCipher's SQLiteOpenHelper, and what greenDAO's
 * EncryptedDatabase calls) on to Android's own SQLite (android.database.sqlite, which Robolectric
 * runs natively). The password is not applied: the test database is not encrypted.
 */
@Implements(SQLiteDatabase.class)
public class ShadowSQLCipherDatabase {

	/**
	 * The Android database this instance stands for. It is set only in open, so every delegating
	 * method but isOpen needs the instance to have come from an openDatabase call.
	 */
	private android.database.sqlite.SQLiteDatabase db;

	@Implementation
	protected static void loadLibs(Context context) {
		// Android's SQLite needs no libraries loaded
	}

	/**
	 * Each of the four overloads, with a String or char[] password and with or without an error
	 * handler, passes only path and flags on. Password, cursor factory, hook and error handler are
	 * dropped.
	 */
	@Implementation
	protected static SQLiteDatabase openDatabase(String path, String password, SQLiteDatabase.CursorFactory factory, int flags,
			SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
		return open(path, flags);
	}

	/**
	 * Same as above, with the password as a char array.
	 */
	@Implementation
	protected static SQLiteDatabase openDatabase(String path, char[] password, SQLiteDatabase.CursorFactory factory, int flags,
			SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
		return open(path, flags);
	}

	/**
	 * Same as above, without an error handler.
	 */
	@Implementation
	protected static SQLiteDatabase openDatabase(String path, String password, SQLiteDatabase.CursorFactory factory, int flags,
			SQLiteDatabaseHook hook) {
		return open(path, flags);
	}

	/**
	 * Same as above, with a char-array password and no error handler.
	 */
	@Implementation
	protected static SQLiteDatabase openDatabase(String path, char[] password, SQLiteDatabase.CursorFactory factory, int flags,
			SQLiteDatabaseHook hook) {
		return open(path, flags);
	}

	/**
	 * The flags go only to the SQLCipher constructor. The Android database is opened with
	 * openOrCreateDatabase, which opens it read-write and creates the file when it is missing.
	 */
	private static SQLiteDatabase open(String path, int flags) {
		// The SQLCipher instance is built by reflection with a null factory and handler, so
		// callers get a genuine net.sqlcipher object whose methods Robolectric routes to this
		// shadow.
		SQLiteDatabase cipher = ReflectionHelpers.callConstructor(SQLiteDatabase.class,
				ClassParameter.from(String.class, path), ClassParameter.from(SQLiteDatabase.CursorFactory.class, null),
				ClassParameter.from(int.class, flags), ClassParameter.from(DatabaseErrorHandler.class, null));
		// The shadow is the one bound to this new instance, so setting its field ties this object
		// alone to the Android database.
		ShadowSQLCipherDatabase shadow = Shadow.extract(cipher);
		shadow.db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null);
		return cipher;
	}

	@Implementation
	protected void execSQL(String sql) {
		db.execSQL(sql);
	}

	@Implementation
	protected void execSQL(String sql, Object[] args) {
		db.execSQL(sql, args);
	}

	@Implementation
	protected net.sqlcipher.Cursor rawQuery(String sql, String[] args) {
		// The Android cursor is wrapped because callers expect the net.sqlcipher.Cursor type.
		return cursor(db.rawQuery(sql, args));
	}

	@Implementation
	protected net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] args, String groupBy,
			String having, String orderBy) {
		return cursor(db.query(table, columns, selection, args, groupBy, having, orderBy));
	}

	@Implementation
	protected long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	@Implementation
	protected int update(String table, ContentValues values, String where, String[] args) {
		return db.update(table, values, where, args);
	}

	@Implementation
	protected int delete(String table, String where, String[] args) {
		return db.delete(table, where, args);
	}

	@Implementation
	protected SQLiteStatement compileStatement(String sql) {
		// The statement is built with a null database. ShadowSQLCipherStatement makes its
		// constructor a no-op, so that null is never used.
		SQLiteStatement statement = ReflectionHelpers.callConstructor(SQLiteStatement.class,
				ClassParameter.from(SQLiteDatabase.class, null), ClassParameter.from(String.class, sql));
		// The statement's shadow is a ShadowSQLCipherStatement, which extends
		// ShadowSQLCipherProgram, so it can be extracted as the parent type to reach the statement
		// field.
		ShadowSQLCipherProgram shadow = Shadow.extract(statement);
		shadow.statement = db.compileStatement(sql);
		return statement;
	}

	@Implementation
	protected void beginTransaction() {
		db.beginTransaction();
	}

	@Implementation
	protected void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	@Implementation
	protected void endTransaction() {
		// Android's rules apply: if setTransactionSuccessful was not called between begin and end,
		// the work is rolled back.
		db.endTransaction();
	}

	@Implementation
	protected boolean inTransaction() {
		return db.inTransaction();
	}

	@Implementation
	protected boolean isDbLockedByCurrentThread() {
		return db.isDbLockedByCurrentThread();
	}

	@Implementation
	protected int getVersion() {
		return db.getVersion();
	}

	@Implementation
	protected void setVersion(int version) {
		db.setVersion(version);
	}

	@Implementation
	protected boolean isOpen() {
		// The null check lets an instance that never went through open report closed instead of
		// failing.
		return db != null && db.isOpen();
	}

	@Implementation
	protected boolean isReadOnly() {
		return db.isReadOnly();
	}

	@Implementation
	protected void close() {
		// Once closed, isOpen reports false through the Android database.
		db.close();
	}

	/** SQLCipher's Cursor is Android's Cursor under its own name. */
	private static net.sqlcipher.Cursor cursor(android.database.Cursor cursor) {
		// Each call on the proxy is looked up by name and parameter types on Android's Cursor and
		// invoked on the wrapped cursor. Methods Android's Cursor lacks, such as equals or
		// hashCode, fall back to Object.
		return (net.sqlcipher.Cursor) Proxy.newProxyInstance(net.sqlcipher.Cursor.class.getClassLoader(),
				new Class<?>[] {net.sqlcipher.Cursor.class}, (proxy, method, args) -> {
					try {
						return android.database.Cursor.class.getMethod(method.getName(), method.getParameterTypes()).invoke(cursor, args);
					} catch (NoSuchMethodException e) {
						return Object.class.getMethod(method.getName(), method.getParameterTypes()).invoke(cursor, args);
					} catch (InvocationTargetException e) {
						// The exception is unwrapped so callers see the cursor's own exception
						// rather than the reflection wrapper.
						throw e.getCause();
					}
				});
	}
}
