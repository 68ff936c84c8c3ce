/*
 * Keeps one process-wide chat database helper, DAO master and session in static fields, created
 * lazily on first use. With a password, the master reads through the helper's encrypted readable
 * database; without one, it uses the plain readable database. Whichever call first sets a field
 * fixes it for the process, and later calls with another name or password get the same objects.
 * ChatMessageStore goes through the password path.
 */
package com.zentaria.iportal.dao.chat;

import android.content.Context;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.dao.chat.ChatDaoMaster.DevOpenHelper;

public class DatabaseManager {
	/**
	 * Static and never reset; close releases the helper but leaves these references set.
	 */
	private static DatabaseManager instance;
	private static DevOpenHelper helper;
	private static ChatDaoMaster daoMaster;
	private static ChatSession daoSession;

	public final static boolean ENABLED = true;

	private DatabaseManager(String DbName, String password) {
		// helper must be set before getDaoMaster, since getReadableDatabase calls getInstance
		// while helper is null, and instance is still null during this constructor.
		helper = new DevOpenHelper(App.getAppContext(), DbName);
		getDaoMaster(DbName, password);
		daoSession = getDaoSession(DbName, password);
	}

	private DatabaseManager(String DbName) {
		helper = new DevOpenHelper(App.getAppContext(), DbName);
		getDaoMaster(DbName);
		daoSession = getDaoSession(DbName);
	}

	public static org.greenrobot.greendao.database.Database getWritableDatabase(final Context ctx,
			String DbName, String password) {
		// A null helper means no instance exists yet; getInstance creates one, which assigns
		// helper.
		if (helper == null) {
			getInstance(DbName, password);
		}
		return helper.getEncryptedWritableDb(password);
	}

	public static synchronized DatabaseManager getInstance(String DbName, String password) {
		if (instance == null) {
			instance = new DatabaseManager(DbName, password);
		}
		return instance;
	}

	public static synchronized DatabaseManager getInstance(String DbName) {
		if (instance == null) {
			instance = new DatabaseManager(DbName);
		}
		return instance;
	}

	public static org.greenrobot.greendao.database.Database getReadableDatabase(String DbName, String password) {
		if (helper == null) {
			getInstance(DbName, password);
		}
		return helper.getEncryptedReadableDb(password);
	}

	public static org.greenrobot.greendao.database.Database getReadableDatabase(String DbName) {
		if (helper == null) {
			getInstance(DbName);
		}
		return helper.getReadableDb();
	}

	public static synchronized ChatDaoMaster getDaoMaster(String DbName, String password) {
		if (daoMaster == null) {
			// The master is built on the readable database opened with the password.
			daoMaster = new ChatDaoMaster(getReadableDatabase(DbName, password));
		}
		return daoMaster;
	}

	public static synchronized ChatDaoMaster getDaoMaster(String DbName) {
		if (daoMaster == null) {
			daoMaster = new ChatDaoMaster(getReadableDatabase(DbName));
		}
		return daoMaster;
	}

	public static ChatSession getDaoSession(String DbName, String password) {

		// The first caller's name and password decide which database this shared session uses.
		if (daoSession == null) {
			synchronized (DatabaseManager.class) {
				// The session comes from the encrypted daoMaster.
				daoSession = getDaoMaster(DbName, password).newSession();
			}

		}
		return daoSession;
	}

	public static ChatSession getDaoSession(String DbName) {

		if (daoSession == null) {
			synchronized (DatabaseManager.class) {
				getDaoMaster(DbName);
				// This session comes from newDevSession, which opens its own helper and master,
				// not the daoMaster built on the line before.
				daoSession = ChatDaoMaster.newDevSession(App.getAppContext(),DbName);
			}

		}
		return daoSession;
	}

	/**
	 * Closes the helper; the static master and session stay set and still refer to it.
	 */
	public void close() {
		if (helper != null) {
			helper.close();
		}
	}
}
