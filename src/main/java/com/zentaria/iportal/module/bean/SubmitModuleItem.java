package com.zentaria.iportal.module.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of a module submit form. type picks the view (Label, TextBox, MultiTextBox, Select),
 * subType refines it (Dynamic labels, Numeric text boxes). notNull is the text "true" for a required
 * field. content is what the user entered or picked; it is sent under propName. A Select field
 * takes its options from the item, or loads them from optionUrl with optionFunc when there are none.
 */
public class SubmitModuleItem {

    private String type;
    private String subType;
    private String text;
    private String color;
    private String notNull;
    private String propName = "";
    private String regexp = "";
    private String errMsg = "";
    private String content = "";
    private String optionUrl;
    private String optionFunc;
    private List<SubmitOptionItem> options = new ArrayList<SubmitOptionItem>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNotNull() {
        return notNull;
    }

    public void setNotNull(String notNull) {
        this.notNull = notNull;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getRegexp() {
        return regexp;
    }

    public void setRegexp(String regexp) {
        this.regexp = regexp;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOptionUrl() {
        return optionUrl;
    }

    public void setOptionUrl(String optionUrl) {
        this.optionUrl = optionUrl;
    }

    public String getOptionFunc() {
        return optionFunc;
    }

    public void setOptionFunc(String optionFunc) {
        this.optionFunc = optionFunc;
    }

    public List<SubmitOptionItem> getOptions() {
        return options;
    }

    public void setOptions(List<SubmitOptionItem> options) {
        this.options = options;
    }
}
