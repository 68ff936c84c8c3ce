/*
 * Holds one detail line of a goods group: a picture, a price and a count as text, plus
 * typeContent, a list of GoodsDetailItemBean key/value pairs.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailBean implements Serializable {

    private String colorPic;
    private String price;
    /**
     * price and num stay Strings, so a caller must parse both before computing a line total.
     */
    private String num;
    private List<GoodsDetailItemBean> typeContent;

    public String getColorPic() {
        return colorPic;
    }

    public void setColorPic(String colorPic) {
        this.colorPic = colorPic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<GoodsDetailItemBean> getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(List<GoodsDetailItemBean> typeContent) {
        this.typeContent = typeContent;
    }

}
