/*
 * Groups PzOrderInfo entries under a code String and a name String. The list is stored and
 * returned as the same reference.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of goods forms: code = date, name "1" for the first day (open).
 */
public class GoodsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * Held as text. This class gives no special meaning to "1" or to any other value.
     */
    private String name;
    private List<PzOrderInfo> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PzOrderInfo> getItems() {
        return items;
    }

    public void setItems(List<PzOrderInfo> items) {
        this.items = items;
    }

}
