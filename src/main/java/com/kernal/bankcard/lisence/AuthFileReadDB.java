/*
 * Looks up one license record in a local SQLite file, keyed by device id, and returns its fields
 * as a five-element array: serial number, CD key, then type, due date and sum. The last three are
 * decoded with the final character of the key as the secret. The method returns null when the file
 * is absent or no row matches, and DBaseClose releases the database and cursor whenever a query
 * was run.
 */
package com.kernal.bankcard.lisence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class AuthFileReadDB {

	/**
	 * passKey must be non-empty, because its last character is taken as the decode key. Only the
	 * first matching row is read.
	 */
	public static String[] getInformationStringsByDB(String dbpath, String passKey){
		
		String[] results = null;
		
		File mediaFile = null;
		SQLiteDatabase database = null;
		/*打开本地数据库*/ 
		mediaFile = new File(dbpath);
		Cursor cur = null;
		/*判断文件存在*/
		if(mediaFile.exists()) {
			results = new String[5];
			/*读取数据库文件*/
			database = SQLiteDatabase.openOrCreateDatabase(mediaFile, null);
			cur = database.rawQuery("select * from AuthFileTable where devid = ?;", new String[]{passKey});
			if(cur.moveToFirst())
			{
				String serialnumber = cur.getString(cur.getColumnIndex("serialnumber"));
				String cdkey = cur.getString(cur.getColumnIndex("cdkey"));
				String type = cur.getString(cur.getColumnIndex("type"));
				String productduedate = cur.getString(cur.getColumnIndex("duedate"));
				String productnum = cur.getString(cur.getColumnIndex("sum"));
				/*判断serialnumber是否为空*/
				if(serialnumber != null&&!serialnumber.equals("")&&!serialnumber.equals("null"))
					results[0] = serialnumber;
				else 
					results[0] = "";
				/*判断cdkey是否为空*/
				if(cdkey != null&&!cdkey.equals("")&&!cdkey.equals("null"))
					results[1] = cdkey;
				else 
					results[1] = "";
				
				/*判断type是否为空，并用passKey的最后一个字符作为密钥解密*/
				if(type != null&&!type.equals("")&&!type.equals("null")){
					results[2] = WintoneAuthOperateTools.decodeBase64StringWithSecretKey(passKey.charAt((passKey.length()-1))+"", type);
				}else 
					results[2] = "";
				
				/*判断productduedate是否为空，并用passKey的最后一个字符作为密钥解密*/
				if(productduedate != null&&!productduedate.equals("")&&!productduedate.equals("null"))
					results[3] = WintoneAuthOperateTools.decodeBase64StringWithSecretKey(passKey.charAt((passKey.length()-1))+"", productduedate);
				else 
					results[3] = "";
				
				/*判断productnum是否为空，并用passKey的最后一个字符作为密钥解密*/
				if(productnum != null&&!productnum.equals("")&&!productnum.equals("null"))
					results[4] = WintoneAuthOperateTools.decodeBase64StringWithSecretKey(passKey.charAt((passKey.length()-1))+"", productnum);
				else 
					results[4] = "";
				/*关闭数据库*/
				DBaseClose(database, cur);
			}
			else
			{
				/*关闭数据库*/
				DBaseClose(database, cur);
				results = null;
			}
		}
		
		return results;
	}
	
	/**
	 * 关闭数据库
	 */
	public static void DBaseClose(SQLiteDatabase db, Cursor cur){
		if(db != null)
			db.close();
		if(cur != null)
			cur.close();
	}
}
