/*
 * Holds a private database file name constant.
 */
package com.zentaria.iportal.dao.chat;

/**
 * 保存的数据库的名字
 */
public class DbNames {
	private static final String DB_NAME = "iportal.db";

	public DbNames() {

	}


}
