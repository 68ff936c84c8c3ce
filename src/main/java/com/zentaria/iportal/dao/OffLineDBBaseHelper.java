/*
 * Abstract base for the offline database, which SQLiteAssetHelper supplies from the app's assets
 * under the name iportalsdb1.0.0.db. The constructor opens a readable connection at once and keeps
 * it in readableDatabase, and getCurrentDataBaseVersion reads the version stored in that database.
 * Subclasses supply table creation, updates for each area driven by a CheckDbUpdate, and loaders
 * for common types and leave reasons. They work against the table names declared here.
 */
package com.zentaria.iportal.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zentaria.iportal.bean.CheckDbUpdate;
import com.zentaria.iportal.bean.TCommonType;
import com.zentaria.iportal.bean.TLeaveReason;
import com.zentaria.iportal.utils.Logger2;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.List;

public abstract class OffLineDBBaseHelper extends SQLiteAssetHelper {
    public static final String DATABASE_NAME = "iportalsdb1.0.0.db";
    protected static final int DATABASE_VERSION = 17;
    protected static final String TABLE_MENU_GUIDE = "TMenuGuide";
    protected static final String TABLE_LEAVE_MAIN_TYPE = "TLeaveMainType";
    protected static final String TABLE_LEAVE_SUB_TYPE = "TLeaveSubType";
    protected static final String TABLE_LEAVE_REASON = "TLeaveReason";
    protected static final String TABLE_LEAVE_TYPE_DETAIL = "TLeaveTypeDetail";
    protected static final String TABLE_NOTICE_INFO = "TNoticeInfo";
    protected static final String TABLE_RELATION_TO_ME = "TRelationToMe";
    protected static final String TABLE_RELATION_RECOMMEND = "TRelationRecommend";
    protected static final String TABLE_DEGREE = "TDegree";
    protected static final String TABLE_MARRIAGE_STATUS = "TMarriageStatus";
    protected static final String TABLE_LAST_WORK_LEAVE_REASON = "TLastWorkLeaveReason";
    protected static final String TABLE_COMMON = "TCommon";
    protected static final String TABLE_IMAGE_CACHE = "ImageCache";
    protected static final String TABLE_TYSS_HUKOU_ADDRESS = "TTYSSHukouAddress";
    protected static final String TABLE_TYSS_HUKOU_TYPE = "TTYSSHukouType";
    private static final int LEGACY_VERSION = 1;

    public OffLineDBBaseHelper(Context context){
        super(context,DATABASE_NAME,null,LEGACY_VERSION);
        try{
            // Opening may copy the asset database into place. Any exception is only logged, and
            // readableDatabase stays null, which getCurrentDataBaseVersion reports later.
            readableDatabase=getReadableDatabase();
        }catch(Exception e){
            Logger2.error(getClass(),e.getMessage());
        }
    }

    public int getCurrentDataBaseVersion(){
        // Throws when the constructor failed to open the database, instead of returning a version.
        if(readableDatabase==null){
            throw new IllegalStateException("getCurrentDataBaseVersion error db==null");
        }
        // getVersion returns the user_version stored inside the database file, which may differ
        // from both version constants in this class.
        return readableDatabase.getVersion();
    }

    protected abstract void createTables();
    /**
     * Each update method receives a CheckDbUpdate and covers one group of the tables named above.
     */
    protected abstract void updateMenuGuide(CheckDbUpdate cdu);
    protected abstract void updateLeaveTypes(CheckDbUpdate cdu);
    protected abstract void updateLeaveReasons(CheckDbUpdate cdu);
    protected abstract void updateRelations(CheckDbUpdate cdu);
    protected abstract void updateCommonTypes(CheckDbUpdate cdu);
    protected abstract void updateHukouData(CheckDbUpdate cdu);
    protected abstract List<TCommonType> loadCommonTypes(String columnId);
    protected abstract List<TLeaveReason> loadLeaveReasons();
    /**
     * Not assigned in this class; the constructor sets only readableDatabase.
     */
    protected SQLiteDatabase writableDatabase;
    protected SQLiteDatabase readableDatabase;
}
