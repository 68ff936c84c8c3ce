/*
 * Passes a SQLCipher statement's execute and query calls to the Android statement held in the
 * field it inherits. Bindings are handled by the parent shadow.
 */
package com.zentaria.iportal.core;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Runs a SQLCipher statement as the Android SQLite statement it stands for (ShadowSQLCipherProgram). */
@Implements(SQLiteStatement.class)
public class ShadowSQLCipherStatement extends ShadowSQLCipherProgram {

	/**
	 * SQLiteStatement's constructor is made a no-op as well, so the null database passed by
	 * compileStatement is never touched.
	 */
	@Implementation
	protected void __constructor__(SQLiteDatabase db, String sql) {
	}

	@Implementation
	protected void execute() {
		statement.execute();
	}

	@Implementation
	protected long executeInsert() {
		// Returns the new row id, or -1 on failure, as Android does.
		return statement.executeInsert();
	}

	@Implementation
	protected int executeUpdateDelete() {
		// Returns the number of rows changed.
		return statement.executeUpdateDelete();
	}

	@Implementation
	protected long simpleQueryForLong() {
		// Reads the first column of the first row. Android throws SQLiteDoneException when no row
		// comes back.
		return statement.simpleQueryForLong();
	}

	@Implementation
	protected String simpleQueryForString() {
		return statement.simpleQueryForString();
	}
}
