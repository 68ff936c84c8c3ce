/*
 * Holds one DAO per entity for a single greenDAO session. The constructor clones each registered
 * DaoConfig from the master's map and gives the clone its own identity scope of the requested
 * type. Entities cached in one session are therefore kept apart from another session on the same
 * database. Both DAOs are registered under their entity classes so the base session can route
 * calls by class.
 */
package com.zentaria.iportal.dao.chat;

import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.circle.bean.MessageItemSec;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ChatSession extends AbstractDaoSession {

	private final org.greenrobot.greendao.internal.DaoConfig imMessageConfig;
	private final org.greenrobot.greendao.internal.DaoConfig messageItemSecConfig;
	private final IMMessageDao imMessageDao;
	private final MessageItemSecDao messageItemSecDao;

	public ChatSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
			Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps initIdentityScope from altering the master's shared config.
		imMessageConfig = daoConfigMap.get(IMMessageDao.class).clone();
		imMessageConfig.initIdentityScope(type);

		messageItemSecConfig = daoConfigMap.get(MessageItemSecDao.class)
				.clone();
		messageItemSecConfig.initIdentityScope(type);

		imMessageDao = new IMMessageDao(imMessageConfig, this);
		messageItemSecDao = new MessageItemSecDao(
				messageItemSecConfig, this);

		registerDao(IMMessage.class, imMessageDao);
		registerDao(MessageItemSec.class,
				messageItemSecDao);
	}

	/**
	 * Empties both identity caches; rows in the database are untouched.
	 */
	public void clearCaches() {
		imMessageConfig.clearIdentityScope();
		messageItemSecConfig.clearIdentityScope();
	}

	public IMMessageDao getImMessageDao() {
		return imMessageDao;
	}

	public MessageItemSecDao getMessageItemSecDao() {
		return messageItemSecDao;
	}

}
