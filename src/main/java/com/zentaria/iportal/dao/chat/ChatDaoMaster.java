/*
 * Sets up the greenDAO schema for the chat database, covering the chat_table messages and the
 * MessageItemSec summary rows. The constructor registers both DAO classes at schema version 1, and
 * newSession clones their configuration into a ChatSession. OpenHelper creates both tables when a
 * database is first created. DevOpenHelper handles any version change by dropping both tables and
 * recreating them, so stored chat data is lost. newDevSession chains helper, writable database,
 * master and session for an unencrypted database.
 */
package com.zentaria.iportal.dao.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ChatDaoMaster extends AbstractDaoMaster {
	/**
	 * Passed both to the DAO master and to the open helpers; raising it makes existing databases
	 * run onUpgrade, which in DevOpenHelper wipes all chat data.
	 */
	public static final int SCHEMA_VERSION = 1;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		IMMessageDao.createTable(db, ifNotExists);
		MessageItemSecDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		IMMessageDao.dropTable(db, ifExists);
		MessageItemSecDao.dropTable(db, ifExists);
	}

	/**
	 * Each call builds a new helper, connection and master; nothing is cached here.
	 */
	public static ChatSession newDevSession(Context context, String name) {
		DevOpenHelper helper = new DevOpenHelper(context, name);
		org.greenrobot.greendao.database.Database db = helper.getWritableDb();
		ChatDaoMaster daoMaster = new ChatDaoMaster(db);
		return daoMaster.newSession();
	}

	public ChatDaoMaster(SQLiteDatabase db) {
		this(new org.greenrobot.greendao.database.StandardDatabase(db));
	}

	public ChatDaoMaster(org.greenrobot.greendao.database.Database db) {
		super(db, SCHEMA_VERSION);
		// Registration fills daoConfigMap, which ChatSession reads; an unregistered DAO would make
		// that lookup return null and the session constructor throw.
		registerDaoClass(IMMessageDao.class);
		registerDaoClass(MessageItemSecDao.class);
	}

	public ChatSession newSession() {
		return new ChatSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public ChatSession newSession(IdentityScopeType type) {
		return new ChatSession(db, type, daoConfigMap);
	}

	/**
	 * Drops all tables on upgrade and creates them again.
	 */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

		public DevOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion
					+ " to " + newVersion + " by dropping all tables");
			// Dropping first lets onCreate run createAllTables with ifNotExists false without
			// hitting existing tables.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(org.greenrobot.greendao.database.Database db) {
			Log.i("greenDAO", "Creating tables for schema version "
					+ SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}


}
