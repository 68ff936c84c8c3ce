/*
 * Describes a result that extends CommonResult with a list of ListBean entries and two extra
 * strings, Morelink and More. Each ListBean keeps its name, image, prices and colours all as text.
 * Any arithmetic or comparison on Price or Originalprice therefore needs parsing by the caller
 * first. Getters hand back the stored references directly, so getList returns the same list object
 * the bean holds, or null.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class OrderFoodBean extends CommonResult {
    /**
     * Because this field is named List, an expression such as List.of(...) written inside this
     * class would resolve to the field and not java.util.List; in type positions, as in these
     * declarations, the name still means the interface.
     */
    private List<ListBean> List;
    private String Morelink;
    private String More;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public String getMorelink() {
        return Morelink;
    }

    public void setMorelink(String Morelink) {
        this.Morelink = Morelink;
    }

    public String getMore() {
        return More;
    }

    public void setMore(String More) {
        this.More = More;
    }

    /**
     * Serializable on its own; whether the outer result serializes depends on CommonResult, since
     * OrderFoodBean does not declare Serializable itself.
     */
    public static class ListBean implements Serializable {
        private String Namecolor;
        private String Name;
        private String Img;
        private String Currency;
        private String Price;
        private String Pricecolor;
        private String Originalprice;
        private String Originalpricecolor;
        private String Link;

        public String getLink() {
            return Link;
        }

        public void setLink(String Link) {
            this.Link = Link;
        }

        public String getOriginalpricecolor() {
            return Originalpricecolor;
        }

        public void setOriginalpricecolor(String Originalpricecolor) {
            this.Originalpricecolor = Originalpricecolor;
        }

        public String getOriginalprice() {
            return Originalprice;
        }

        public void setOriginalprice(String Originalprice) {
            this.Originalprice = Originalprice;
        }

        public String getPricecolor() {
            return Pricecolor;
        }

        public void setPricecolor(String Pricecolor) {
            this.Pricecolor = Pricecolor;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getCurrency() {
            return Currency;
        }

        public void setCurrency(String Currency) {
            this.Currency = Currency;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getNamecolor() {
            return Namecolor;
        }

        public void setNamecolor(String Namecolor) {
            this.Namecolor = Namecolor;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
