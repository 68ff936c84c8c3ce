package com.zentaria.iportal.bean;

import org.litepal.crud.DataSupport;

/**
 * One update entry for the offline reference tables. getDataSupport() holds the LitePal row
 * (TGraduation, TLeaveMainType, TLeaveReason, ...) that OfflineDBHelper casts to the table it updates.
 */
public class CheckDbUpdate {

    private DataSupport dataSupport;

    public DataSupport getDataSupport() {
        return dataSupport;
    }

    public void setDataSupport(DataSupport dataSupport) {
        this.dataSupport = dataSupport;
    }
}
