/*
 * Adds NewGoodsId and newGoodsPic strings to the CommonResult fields; the two field names differ
 * in their first letter's case, which matters to any binding that matches names exactly.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

public class SaveGoodsInfo extends CommonResult {
    private String NewGoodsId;
    private String newGoodsPic;

    public String getNewGoodsPic() {
        return newGoodsPic;
    }

    public void setNewGoodsPic(String newGoodsPic) {
        this.newGoodsPic = newGoodsPic;
    }

    public String getNewGoodsId() {
        return NewGoodsId;
    }

    public void setNewGoodsId(String newGoodsId) {
        NewGoodsId = newGoodsId;
    }
}
