/*
 * Plain holder that pairs a key and a value with a list of SimpleKeyValueBean options. Unlike the
 * post beans it does not implement Serializable, so it cannot be written with Java serialization
 * as it stands.
 */
package com.zentaria.iportal.livingcircle.bean;

import com.zentaria.iportal.bean.SimpleKeyValueBean;

import java.util.List;

public class PostOptionGroup {
    private String key;
    private String value;
    private List<SimpleKeyValueBean> options;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<SimpleKeyValueBean> getOptions() {
        return options;
    }

    public void setOptions(List<SimpleKeyValueBean> options) {
        this.options = options;
    }
}
