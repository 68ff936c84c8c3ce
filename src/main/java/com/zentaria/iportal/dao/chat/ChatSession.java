package com.zentaria.iportal.dao.chat;

import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.circle.bean.MessageItemSec;

import java.util.Map;

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one DAO per chat entity.
 */
public class ChatSession extends c_2 {

	private final org.greenrobot.greendao.d.a_2 imMessageConfig;
	private final org.greenrobot.greendao.d.a_2 messageItemSecConfig;
	private final IMMessageDao imMessageDao;
	private final MessageItemSecDao messageItemSecDao;

	public ChatSession(org.greenrobot.greendao.c.a_2 db, IdentityScopeType type,
			Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, org.greenrobot.greendao.d.a_2> daoConfigMap) {
		super(db);

		// Both DAO classes must be in daoConfigMap; ChatDaoMaster registers them in its
		// constructor. A missing entry makes get return null and this line throw
		// NullPointerException.
		imMessageConfig = daoConfigMap.get(IMMessageDao.class).a();
		imMessageConfig.a(type);

		messageItemSecConfig = daoConfigMap.get(MessageItemSecDao.class)
				.a();
		messageItemSecConfig.a(type);

		// Configs are set to the requested identity scope before the DAOs are built from them.
		imMessageDao = new IMMessageDao(imMessageConfig, this);
		messageItemSecDao = new MessageItemSecDao(
				messageItemSecConfig, this);

		a(IMMessage.class, imMessageDao);
		a(MessageItemSec.class,
				messageItemSecDao);
	}

	public void clearCaches() {
		imMessageConfig.c();
		messageItemSecConfig.c();
	}

	public IMMessageDao getImMessageDao() {
		return imMessageDao;
	}

	public MessageItemSecDao getMessageItemSecDao() {
		return messageItemSecDao;
	}

}
