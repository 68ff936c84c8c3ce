/*
 * Maps MessageItemSec objects to the MESSAGE_ITEM_SEC table for greenDAO's AbstractDao.
 * createTable and dropTable handle the schema; both bindValues overloads write the sixteen fields
 * into a statement, and the two readEntity methods rebuild an entity from a cursor row. Writing
 * and reading depend on one column order, the Properties ordinals, so a new or moved column must
 * change createTable, both bindValues, both readEntity methods and Properties together. With no
 * key, every key method returns null or false, and rows are reached by queries on columns such as
 * HOST_UID.
 */
package com.zentaria.iportal.dao.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zentaria.iportal.circle.bean.MessageItemSec;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_ITEM_SEC": the circle's group list entries (MessageItemSec), one row
 * per group and signed-in user (hostUid). The entity has no key.
 */
public class MessageItemSecDao extends AbstractDao<MessageItemSec, Void> {

	/**
	 * Same name as the quoted one in createTable and dropTable; renaming needs all three changed.
	 */
	public static final String TABLENAME = "MESSAGE_ITEM_SEC";

	/**
	 * Properties of entity MessageItemSec. The ordinals are the cursor offsets in readEntity and
	 * one less than the bind indexes.
	 */
	public static class Properties {
		/**
		 * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
		 * the flag is false throughout, matching the Void key.
		 */
		public final static Property groupId = new Property(0, String.class, "groupId", false, "GROUP_ID");
		public final static Property groupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
		public final static Property groupSize = new Property(2, String.class, "groupSize", false, "GROUP_SIZE");
		public final static Property memberNum = new Property(3, String.class, "memberNum", false, "MEMBER_NUM");
		public final static Property iconUrl = new Property(4, String.class, "iconUrl", false, "ICON_URL");
		public final static Property show = new Property(5, String.class, "show", false, "SHOW");
		public final static Property chatDate = new Property(6, String.class, "chatDate", false, "CHAT_DATE");
		public final static Property isOrgan = new Property(7, String.class, "isOrgan", false, "IS_ORGAN");
		public final static Property fontColor = new Property(8, String.class, "fontColor", false, "FONT_COLOR");
		public final static Property backColor = new Property(9, String.class, "backColor", false, "BACK_COLOR");
		public final static Property isAlter = new Property(10, String.class, "isAlter", false, "IS_ALTER");
		public final static Property iconName = new Property(11, String.class, "iconName", false, "ICON_NAME");
		public final static Property isBadge = new Property(12, String.class, "isBadge", false, "IS_BADGE");
		public final static Property timeStamp = new Property(13, String.class, "timeStamp", false, "TIME_STAMP");
		/**
		 * The only non-String field: a short stored as INTEGER NOT NULL, bound with bindLong and
		 * read with getShort.
		 */
		public final static Property type = new Property(14, short.class, "type", false, "TYPE");
		/**
		 * Last column, offset 15 in readEntity and bind index 16; NOT NULL, like type.
		 */
		public final static Property hostUid = new Property(15, String.class, "hostUid", false, "HOST_UID");
	}

	public MessageItemSecDao(DaoConfig config) {
		super(config);
	}

	/**
	 * Form that links the DAO to a ChatSession; the one-argument form passes none.
	 */
	public MessageItemSecDao(DaoConfig config, ChatSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists the statement does nothing on an existing table; without it SQLite
		// raises an error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// No column is a primary key, so SQLite's own rowid identifies rows; that rowid is what
		// updateKeyAfterInsert receives and drops.
		db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_ITEM_SEC\" (" +
				"\"GROUP_ID\" TEXT," + // 0: groupId
				"\"GROUP_NAME\" TEXT," + // 1: groupName
				"\"GROUP_SIZE\" TEXT," + // 2: groupSize
				"\"MEMBER_NUM\" TEXT," + // 3: memberNum
				"\"ICON_URL\" TEXT," + // 4: iconUrl
				"\"SHOW\" TEXT," + // 5: show
				"\"CHAT_DATE\" TEXT," + // 6: chatDate
				"\"IS_ORGAN\" TEXT," + // 7: isOrgan
				"\"FONT_COLOR\" TEXT," + // 8: fontColor
				"\"BACK_COLOR\" TEXT," + // 9: backColor
				"\"IS_ALTER\" TEXT," + // 10: isAlter
				"\"ICON_NAME\" TEXT," + // 11: iconName
				"\"IS_BADGE\" TEXT," + // 12: isBadge
				"\"TIME_STAMP\" TEXT," + // 13: timeStamp
				"\"TYPE\" INTEGER NOT NULL ," + // 14: type
				"\"HOST_UID\" TEXT NOT NULL );"); // 15: hostUid
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// Without ifExists, dropping a missing table raises an error.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_ITEM_SEC\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, MessageItemSec entity) {
		// Clearing first matters because null text fields are skipped, not bound: a reused
		// statement would otherwise keep the previous entity's value at that index, whereas
		// cleared it stays NULL.
		stmt.clearBindings();

		String groupId = entity.getGroupId();
		if (groupId != null) {
			// Bind index is ordinal plus one, as statement parameters count from 1: groupId,
			// ordinal 0, binds at 1.
			stmt.bindString(1, groupId);
		}
		String groupName = entity.getGroupName();
		if (groupName != null) {
			stmt.bindString(2, groupName);
		}
		String groupSize = entity.getGroupSize();
		if (groupSize != null) {
			stmt.bindString(3, groupSize);
		}
		String memberNum = entity.getMemberNum();
		if (memberNum != null) {
			stmt.bindString(4, memberNum);
		}
		String iconUrl = entity.getIconUrl();
		if (iconUrl != null) {
			stmt.bindString(5, iconUrl);
		}
		String show = entity.getShow();
		if (show != null) {
			stmt.bindString(6, show);
		}
		String chatDate = entity.getChatDate();
		if (chatDate != null) {
			stmt.bindString(7, chatDate);
		}
		String isOrgan = entity.getIsOrgan();
		if (isOrgan != null) {
			stmt.bindString(8, isOrgan);
		}
		String fontColor = entity.getFontColor();
		if (fontColor != null) {
			stmt.bindString(9, fontColor);
		}
		String backColor = entity.getBackColor();
		if (backColor != null) {
			stmt.bindString(10, backColor);
		}
		String isAlter = entity.getIsAlter();
		if (isAlter != null) {
			stmt.bindString(11, isAlter);
		}
		String iconName = entity.getIconName();
		if (iconName != null) {
			stmt.bindString(12, iconName);
		}
		String isBadge = entity.getIsBadge();
		if (isBadge != null) {
			stmt.bindString(13, isBadge);
		}
		String timeStamp = entity.getTimeStamp();
		if (timeStamp != null) {
			stmt.bindString(14, timeStamp);
		}
		// type and hostUid are bound with no null check: type is a primitive short widened to
		// long, and hostUid fills a NOT NULL column.
		stmt.bindLong(15, entity.getType());
		stmt.bindString(16, entity.getHostUid());
	}

	/**
	 * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the two
	 * must stay alike.
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, MessageItemSec entity) {
		stmt.clearBindings();

		String groupId = entity.getGroupId();
		if (groupId != null) {
			stmt.bindString(1, groupId);
		}
		String groupName = entity.getGroupName();
		if (groupName != null) {
			stmt.bindString(2, groupName);
		}
		String groupSize = entity.getGroupSize();
		if (groupSize != null) {
			stmt.bindString(3, groupSize);
		}
		String memberNum = entity.getMemberNum();
		if (memberNum != null) {
			stmt.bindString(4, memberNum);
		}
		String iconUrl = entity.getIconUrl();
		if (iconUrl != null) {
			stmt.bindString(5, iconUrl);
		}
		String show = entity.getShow();
		if (show != null) {
			stmt.bindString(6, show);
		}
		String chatDate = entity.getChatDate();
		if (chatDate != null) {
			stmt.bindString(7, chatDate);
		}
		String isOrgan = entity.getIsOrgan();
		if (isOrgan != null) {
			stmt.bindString(8, isOrgan);
		}
		String fontColor = entity.getFontColor();
		if (fontColor != null) {
			stmt.bindString(9, fontColor);
		}
		String backColor = entity.getBackColor();
		if (backColor != null) {
			stmt.bindString(10, backColor);
		}
		String isAlter = entity.getIsAlter();
		if (isAlter != null) {
			stmt.bindString(11, isAlter);
		}
		String iconName = entity.getIconName();
		if (iconName != null) {
			stmt.bindString(12, iconName);
		}
		String isBadge = entity.getIsBadge();
		if (isBadge != null) {
			stmt.bindString(13, isBadge);
		}
		String timeStamp = entity.getTimeStamp();
		if (timeStamp != null) {
			stmt.bindString(14, timeStamp);
		}
		stmt.bindLong(15, entity.getType());
		// hostUid must be set: the column is NOT NULL.
		stmt.bindString(16, entity.getHostUid());
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		// No key column exists, so there is nothing to read.
		return null;
	}

	@Override
	public MessageItemSec readEntity(Cursor cursor, int offset) {
		// Column offset+i holds the field of ordinal i; offset is where this entity's columns
		// begin in the row, so with offset 0 groupId is column 0 and hostUid column 15. A SQL NULL
		// text column becomes null; type and hostUid skip that check as their columns are NOT
		// NULL.
		MessageItemSec entity = new MessageItemSec( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupId
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupSize
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // memberNum
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iconUrl
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // show
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chatDate
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isOrgan
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fontColor
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // backColor
				cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isAlter
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // iconName
				cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isBadge
				cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // timeStamp
				cursor.getShort(offset + 14), // type
				cursor.getString(offset + 15) // hostUid
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, MessageItemSec entity, int offset) {
		// Overwrites every field of the given entity in place, in the same order and with the same
		// null handling as the constructor form above.
		entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setGroupSize(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setMemberNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setIconUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setShow(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setChatDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setIsOrgan(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setFontColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setBackColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setIsAlter(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setIconName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setIsBadge(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setTimeStamp(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setType(cursor.getShort(offset + 14));
		entity.setHostUid(cursor.getString(offset + 15));
	}

	@Override
	protected final Void updateKeyAfterInsert(MessageItemSec entity, long rowId) {
		// The rowid from the insert is dropped: the entity has no field to take it.
		return null;
	}

	@Override
	public Void getKey(MessageItemSec entity) {
		// Null for every entity, as there is no key field.
		return null;
	}

	@Override
	public boolean hasKey(MessageItemSec entity) {
		// false for every entity, so no entity counts as stored by key, even right after an
		// insert.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// true; the entity has setters for every field, as the in-place readEntity uses.
		return true;
	}
}
