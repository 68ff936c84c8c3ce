/*
 * Reads and writes chat messages and per-group summary rows for the current user in
 * iportalchat.db. Every method gets the process-wide ChatSession from DatabaseManager, passing the
 * app signature as password. Rows are stamped with, or filtered by, the user id from AppPrefs, so
 * several users' data can share one database. Messages go through IMMessageDao, and one summary
 * item per group is kept through MessageItemSecDao. Listing group ids and deleting messages use
 * raw SQL built from the DAO's column names.
 */
package com.zentaria.iportal.dao.chat;

import android.content.Context;
import android.database.Cursor;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.circle.bean.MessageItemSec;
import com.zentaria.iportal.utils.AppUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class ChatMessageStore {
	private static final String DB_NAME = "iportalchat.db";

	public ChatMessageStore() {
	}

	public static void saveMessage(Context ctx, IMMessage chat) {
		// Set before insert because HOST_UID is NOT NULL and every load filters on it.
		chat.setHostUid(AppPrefs.uid(ctx));
		// DatabaseManager keeps one session per process, so the name and signature only matter on
		// the first call that creates it.
		ChatSession daoSession = DatabaseManager.getDaoSession(DB_NAME,
				AppUtil.getSignature(ctx));
		IMMessageDao chatDao = daoSession.getImMessageDao();
		chatDao.insert(chat);
	}

	/**
	 * Stamps every message first, then inserts the whole list in one transaction.
	 */
	public static void saveMessages(Context ctx, List<IMMessage> list) {
		for (IMMessage l : list) {
			l.setHostUid(AppPrefs.uid(ctx));
		}
		ChatSession daoSession = DatabaseManager.getDaoSession(DB_NAME,
				AppUtil.getSignature(ctx));
		IMMessageDao chatDao = daoSession.getImMessageDao();
		chatDao.insertInTx(list);
	}

	public static void saveMessageItemSec(Context ctx, MessageItemSec chat) {
		chat.setHostUid(AppPrefs.uid(ctx));
		final MessageItemSecDao chatDao = DatabaseManager.getDaoSession(
				DB_NAME, AppUtil.getSignature(ctx)).getMessageItemSecDao();
		// Selects rows of the same group for the same user; reused below both to read and to
		// delete.
		final QueryBuilder<MessageItemSec> sameGroup = chatDao.queryBuilder().where(MessageItemSecDao.Properties.groupId.eq(chat.getGroupId())).where(MessageItemSecDao.Properties.hostUid.eq(chat.getHostUid()));
		List<MessageItemSec> tempList = sameGroup.list();
		// With an icon URL present, a first item is inserted and a newer item replaces the stored
		// summary row.
		if((tempList.size()==0||Long.valueOf(tempList.get(0).getTimeStamp())<Long.valueOf(chat.getTimeStamp())) && chat.getIconUrl() != null){
			// Example: a stored item with timestamp "100" and a new item "200" with an icon URL
			// gives 100 < 200, so the group's stored rows are deleted and the new one inserted. A
			// new item "50", or one with a null icon URL, leaves the table unchanged. Long.valueOf
			// throws NumberFormatException on a non-numeric timestamp.
			if (tempList.size() > 0) {
				sameGroup.buildDelete().executeDeleteWithoutDetachingEntities();
			}
			chatDao.insertOrReplace(chat);
		}

	}

	/**
	 * Returns every summary row of the current user, with no ordering requested.
	 */
	public static List<MessageItemSec> loadMessageItemSecs(Context ctx) {
		return DatabaseManager.getDaoSession(DB_NAME,
				AppUtil.getSignature(ctx)).getMessageItemSecDao().queryBuilder().where(
				MessageItemSecDao.Properties.hostUid.eq(AppPrefs.uid(ctx))).list();
	}

	/**
	 * TIME_STAMP is a TEXT column, so ordering is string order: "10" sorts before "9" unless
	 * timestamps have equal length.
	 */
	public static List<IMMessage> loadMessages(Context ctx, String groupId) {
		return DatabaseManager
				.getDaoSession(DB_NAME, AppUtil.getSignature(ctx))
				.getImMessageDao().queryBuilder()
				.where(IMMessageDao.Properties.groupId.eq(groupId))
				.where(IMMessageDao.Properties.hostUid.eq(AppPrefs.uid(ctx)))
				.orderAsc(IMMessageDao.Properties.timeStamp)
				.list();
	}

	public static IMMessage loadLastMessage(Context ctx, String groupId) {
		DatabaseManager
				.getDaoSession(DB_NAME, AppUtil.getSignature(ctx))
				.getImMessageDao().queryBuilder();
		// The last element of the ascending list has the greatest TIME_STAMP; null is returned
		// when the user has no messages in the group.
		List<IMMessage> list = loadMessages(ctx, groupId);
		if (list.size() > 0) {
			return list.get(list.size() - 1);
		}
		return null;
	}

	/**
	 * Builds a comma-separated list of the distinct group ids in the user's messages, in cursor
	 * order.
	 */
	public static String getGroupIds(Context ctx) {
		String ids = "";
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("chat_table." + IMMessageDao.Properties.groupId.columnName);
		sb.append(" FROM chat_table");
		sb.append(" WHERE ");
		sb.append(IMMessageDao.Properties.hostUid.columnName);
		sb.append(" ='");
		// The uid is embedded as a quoted SQL literal, with each single quote doubled as SQL
		// string literals require.
		sb.append(String.valueOf(AppPrefs.uid(ctx)).replace("'", "''"));
		sb.append("'");
		Cursor cursor = DatabaseManager
				.getDaoSession(DB_NAME, AppUtil.getSignature(ctx))
				.getDatabase()
				.rawQuery(sb.toString(), null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (; !cursor.isAfterLast(); cursor.moveToNext()) {
				// Wrapping both sides in commas matches whole ids only. Example with rows a, b, a:
				// "," has no ",a," so ids becomes "a,"; ",a," has no ",b," so ids becomes "a,b,";
				// ",a,b," contains ",a," so the second a is skipped.
				if (!("," + ids).contains("," + cursor.getString(0) + ",")) {
					ids += cursor.getString(0) + ",";

				}

			}

		}
		if (cursor != null) {
			cursor.close();
		}

		// Drops the trailing comma, so "a,b," becomes "a,b"; when no rows match, the empty string
		// is returned.
		if (!ids.isEmpty()) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	/**
	 * Removes every message of one group for the current user; summary rows in MessageItemSecDao
	 * are left as they are.
	 */
	public static void deleteMessages(Context ctx, String groupId) {
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE ");
		sb.append(" FROM chat_table");
		sb.append(" WHERE ");
		sb.append(IMMessageDao.Properties.hostUid.columnName);
		sb.append(" ='");
		sb.append(String.valueOf(AppPrefs.uid(ctx)).replace("'", "''"));
		sb.append("' and ");
		sb.append(IMMessageDao.Properties.groupId.columnName);
		sb.append(" = ");
		sb.append("'");
		sb.append(String.valueOf(groupId).replace("'", "''"));
		sb.append("'");
		DatabaseManager.getDaoSession(DB_NAME, AppUtil.getSignature(ctx))
				.getDatabase().execSQL(sb.toString());
	}
}
