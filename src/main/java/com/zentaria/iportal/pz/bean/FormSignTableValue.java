package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One row of a sign table: per column a map with "Value" and "Color"; formDetailInfos holds the row's details.
 * selected (the row is ticked for signing) and show (its details are unfolded) are kept by the list screen.
 */
public class FormSignTableValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String batchId;
    private String keyId;
    private String rowId;
    private String bgColor;
    private List<Map<String, String>> values;
    private List<KeyValue> formDetailInfos;
    private boolean selected;
    private boolean show;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public List<Map<String, String>> getValues() {
        return values;
    }

    public void setValues(List<Map<String, String>> values) {
        this.values = values;
    }

    public List<KeyValue> getFormDetailInfos() {
        return formDetailInfos;
    }

    public void setFormDetailInfos(List<KeyValue> formDetailInfos) {
        this.formDetailInfos = formDetailInfos;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
