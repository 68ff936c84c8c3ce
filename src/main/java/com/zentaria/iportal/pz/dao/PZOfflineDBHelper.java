package com.zentaria.iportal.pz.dao;

import android.content.Context;
import android.database.Cursor;

import com.zentaria.iportal.bean.TLeaveSubType;
import com.zentaria.iportal.dao.OfflineDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline lookups of the personnel-services (pz) leave screens, on the same reference database as
 * OfflineDBHelper.
 */
public class PZOfflineDBHelper extends OfflineDBHelper {

    public PZOfflineDBHelper(Context context) {
        super(context);
    }

    /**
     * The leave subtypes of a main leave type in a factory (TLeaveSubType rows whose LMTID and
     * FactoryID match), in LSTID order. Like the other lookups it returns null, not an empty list,
     * when nothing matches, and it closes the database before returning.
     */
    public List<TLeaveSubType> getLeaveSubTypes(String factoryId, String leaveMainTypeId) {
        List<TLeaveSubType> subTypes = null;
        Cursor cursor = readableDatabase.rawQuery(
                "select LSTID, LSTNAME from TLeaveSubType where LMTID = ? and FactoryID = ? order by LSTID asc",
                new String[]{leaveMainTypeId, factoryId});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                subTypes = new ArrayList<TLeaveSubType>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TLeaveSubType subType = new TLeaveSubType();
                    subType.setLSTID(cursor.getString(cursor.getColumnIndex("LSTID")));
                    subType.setLSTNAME(cursor.getString(cursor.getColumnIndex("LSTNAME")));
                    subTypes.add(subType);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return subTypes;
    }
}
