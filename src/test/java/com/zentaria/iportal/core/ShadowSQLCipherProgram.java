/*
 * Holds the Android statement that a SQLCipher statement stands for and passes each binding, clear
 * and close call to it. ShadowSQLCipherDatabase.compileStatement fills the field right after it
 * builds the statement.
 */
package com.zentaria.iportal.core;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteProgram;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A statement of SQLCipher's SQLiteDatabase (see ShadowSQLCipherDatabase): its bindings go to the
 * Android SQLite statement compiled from the same SQL.
 */
@Implements(SQLiteProgram.class)
public class ShadowSQLCipherProgram {

	/**
	 * Package-private so that ShadowSQLCipherDatabase can set it. It is null until
	 * compileStatement does so.
	 */
	android.database.sqlite.SQLiteStatement statement;

	/**
	 * The no-op keeps SQLCipher's own constructor from running with the null database that
	 * compileStatement passes.
	 */
	@Implementation
	protected void __constructor__(SQLiteDatabase db, String sql) {
	}

	@Implementation
	protected void bindNull(int index) {
		// Indexes are 1-based, as in Android SQLite.
		statement.bindNull(index);
	}

	@Implementation
	protected void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	@Implementation
	protected void bindDouble(int index, double value) {
		statement.bindDouble(index, value);
	}

	@Implementation
	protected void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	@Implementation
	protected void bindBlob(int index, byte[] value) {
		statement.bindBlob(index, value);
	}

	@Implementation
	protected void clearBindings() {
		statement.clearBindings();
	}

	@Implementation
	protected void close() {
		// Releases the Android statement.
		statement.close();
	}
}
