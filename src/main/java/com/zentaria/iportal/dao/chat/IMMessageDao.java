/*
 * Maps IMMessage entities to rows of the keyless chat_table for greenDAO. Each Properties entry
 * carries an ordinal that fixes a column's position, and createTable, both bindValues overloads
 * and both read paths follow that order: ordinal n is statement parameter n+1 and cursor column
 * offset+n. Text columns may be NULL and come back as null; TYPE and HOST_UID are NOT NULL. The
 * key type is Void and every key method returns null or false, so callers find rows by querying
 * columns.
 */
package com.zentaria.iportal.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zentaria.iportal.circle.bean.IMMessage;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "chat_table".
 */
public class IMMessageDao extends org.greenrobot.greendao.AbstractDao<IMMessage, Void> {

	/**
	 * ChatMessageStore also writes chat_table literally in its raw SQL, so a rename must change
	 * both.
	 */
	public static final String TABLENAME = "chat_table";

	/**
	 * Properties of entity IMMessage.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals must match the CREATE column order, the bind indexes and the cursor offsets;
		 * columnName is what ChatMessageStore's raw SQL uses.
		 */
		public final static Property conType = new Property(0, String.class,
				"conType", false, "CON_TYPE");
		public final static Property fromUserId = new Property(1,
				String.class, "fromUserId", false, "FROM_USER_ID");
		public final static Property fromName = new Property(2, String.class,
				"fromName", false, "FROM_NAME");
		public final static Property content = new Property(3, String.class,
				"content", false, "CONTENT");
		public final static Property scale = new Property(4, String.class,
				"scale", false, "SCALE");
		public final static Property chatDate = new Property(5, String.class,
				"chatDate", false, "CHAT_DATE");
		public final static Property groupId = new Property(6, String.class,
				"groupId", false, "GROUP_ID");
		public final static Property timeStamp = new Property(7, String.class,
				"timeStamp", false, "TIME_STAMP");
		/**
		 * A primitive short has no null case, so it is always bound and read with getShort.
		 */
		public final static Property type = new Property(8, short.class,
				"type", false, "TYPE");
		/**
		 * Every query in ChatMessageStore filters on this column to scope rows to the current
		 * user.
		 */
		public final static Property hostUid = new Property(9, String.class,
				"hostUid", false, "HOST_UID");
	};

	// Entry point of the base DAO, delegating to the field reader below.
	@Override
	public void readEntity(Cursor cursor, IMMessage entity, int offset) {
		readEntityFields(cursor, entity, offset);
	}

	public IMMessageDao(org.greenrobot.greendao.internal.DaoConfig config) {
		super(config);
	}

	public IMMessageDao(org.greenrobot.greendao.internal.DaoConfig config, ChatSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// With ifNotExists true, creating over an existing table is skipped instead of failing;
		// OpenHelper.onCreate passes false.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// No key column is declared; the only row identity is SQLite's implicit rowid, which this
		// DAO never reads.
		db.execSQL("CREATE TABLE " + constraint + "\"chat_table\" ("
				+ "\"CON_TYPE\" TEXT," + // 0: conType
				"\"FROM_USER_ID\" TEXT," + // 1: fromUserId
				"\"FROM_NAME\" TEXT," + // 2: fromName
				"\"CONTENT\" TEXT," + // 3: content
				"\"SCALE\" TEXT," + // 4: scale
				"\"CHAT_DATE\" TEXT," + // 5: chatDate
				"\"GROUP_ID\" TEXT," + // 6: groupId
				"\"TIME_STAMP\" TEXT," + // 7: timeStamp
				"\"TYPE\" INTEGER NOT NULL ," + // 8: type
				"\"HOST_UID\" TEXT NOT NULL );"); // 9: hostUid
	}

	/** Drops the underlying database table. */
	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		// ifExists true, as DevOpenHelper passes, avoids an error when the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"chat_table\"";
		db.execSQL(sql);
	}

	/**
	 * Binds one entity for greenDAO's statement wrapper; the SQLiteStatement overload below must
	 * stay identical.
	 */
	protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, IMMessage entity) {
		// Clearing first means a skipped null field is stored as NULL rather than a value left
		// from an earlier binding.
		stmt.clearBindings();

		String conType = entity.getConType();
		if (conType != null) {
			stmt.bindString(1, conType);
		}

		String fromUserId = entity.getFromUserId();
		if (fromUserId != null) {
			stmt.bindString(2, fromUserId);
		}

		String fromName = entity.getFromName();
		if (fromName != null) {
			stmt.bindString(3, fromName);
		}

		String content = entity.getContent();
		if (content != null) {
			stmt.bindString(4, content);
		}

		String scale = entity.getScale();
		if (scale != null) {
			stmt.bindString(5, scale);
		}

		String chatDate = entity.getChatDate();
		if (chatDate != null) {
			stmt.bindString(6, chatDate);
		}

		String groupId = entity.getGroupId();
		if (groupId != null) {
			stmt.bindString(7, groupId);
		}

		String timeStamp = entity.getTimeStamp();
		if (timeStamp != null) {
			stmt.bindString(8, timeStamp);
		}
		// A short widens to the long that bindLong takes.
		stmt.bindLong(9, entity.getType());
		// Bound without a null check, matching the NOT NULL column; ChatMessageStore's save
		// methods set hostUid before inserting.
		stmt.bindString(10, entity.getHostUid());
	}

	protected final void bindValues(SQLiteStatement stmt, IMMessage entity) {
		stmt.clearBindings();

		String conType = entity.getConType();
		if (conType != null) {
			stmt.bindString(1, conType);
		}

		String fromUserId = entity.getFromUserId();
		if (fromUserId != null) {
			stmt.bindString(2, fromUserId);
		}

		String fromName = entity.getFromName();
		if (fromName != null) {
			stmt.bindString(3, fromName);
		}

		String content = entity.getContent();
		if (content != null) {
			stmt.bindString(4, content);
		}

		String scale = entity.getScale();
		if (scale != null) {
			stmt.bindString(5, scale);
		}

		String chatDate = entity.getChatDate();
		if (chatDate != null) {
			stmt.bindString(6, chatDate);
		}

		String groupId = entity.getGroupId();
		if (groupId != null) {
			stmt.bindString(7, groupId);
		}

		String timeStamp = entity.getTimeStamp();
		if (timeStamp != null) {
			stmt.bindString(8, timeStamp);
		}
		stmt.bindLong(9, entity.getType());
		stmt.bindString(10, entity.getHostUid());
	}

	/**
	 * There is no key column, so no key is read.
	 */
	public Void readKey(Cursor cursor, int offset) {
		return null;
	}

	/**
	 * Builds a new entity through the ten-argument constructor in ordinal order; offset is where
	 * this table's columns start in the cursor row.
	 */
	public IMMessage readEntity(Cursor cursor, int offset) {
		IMMessage entity = new IMMessage( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // conType
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fromUserId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromName
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scale
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chatDate
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupId
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timeStamp
				cursor.getShort(offset + 8), // type
				cursor.getString(offset + 9) // hostUid
		);
		return entity;
	}

	/**
	 * Fills an existing entity from the same columns; must stay in step with readEntity so both
	 * paths give equal objects.
	 */
	public void readEntityFields(Cursor cursor, IMMessage entity, int offset) {
		entity.setConType(cursor.isNull(offset + 0) ? null : cursor
				.getString(offset + 0));
		entity.setFromUserId(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setFromName(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setContent(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setScale(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
		entity.setChatDate(cursor.isNull(offset + 5) ? null : cursor
				.getString(offset + 5));
		entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor
				.getString(offset + 6));
		entity.setTimeStamp(cursor.isNull(offset + 7) ? null : cursor
				.getString(offset + 7));
		// TYPE and HOST_UID are NOT NULL, so they are read without an isNull check.
		entity.setType(cursor.getShort(offset + 8));
		entity.setHostUid(cursor.getString(offset + 9));
	}

	/**
	 * The rowid returned by the insert is discarded because the entity has no key field.
	 */
	protected final Void updateKeyAfterInsert(IMMessage entity, long rowId) {
		return null;
	}

	public Void getKey(IMMessage entity) {
		return null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Always false, since the entity carries no key.
	 */
	public boolean hasKey(IMMessage entity) {
		return false;
	}

}
