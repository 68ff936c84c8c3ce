/*
 * A TDId, TDName and TDRank triple of Strings. Extending LitePal's DataSupport gives it that
 * library's inherited persistence methods, such as save, with its fields mapped to table columns.
 */
package com.zentaria.iportal.bean;

import org.litepal.crud.DataSupport;

public class TGraduation extends DataSupport {

    private String TDId;
    private String TDName;
    private String TDRank;

    public String getTDId() {
        return TDId;
    }

    public void setTDId(String TDId) {
        this.TDId = TDId;
    }

    public String getTDName() {
        return TDName;
    }

    public void setTDName(String TDName) {
        this.TDName = TDName;
    }

    public String getTDRank() {
        return TDRank;
    }

    public void setTDRank(String TDRank) {
        this.TDRank = TDRank;
    }
}
