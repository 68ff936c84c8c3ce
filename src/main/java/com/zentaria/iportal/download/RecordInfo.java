/*
 * Mutable record bean that gathers the fields of one list entry: identity (name, code, type),
 * state (status, remark), links (url, iconUrl), a date, contact details and a count. Each getter
 * returns exactly what its setter stored, with no parsing, trimming or validation, so callers must
 * handle null for any string field never set.
 */
package com.zentaria.iportal.download;

public class RecordInfo {

    private String name, code;
    
    private String type;
    
    /**
     * A numeric timestamp held as a long. It sits apart from the string date field, and this class
     * never keeps the two in step.
     */
    private long createTime;

    private String status;

    private String remark;

    private String url;
    
    private String iconUrl;

    private String date;
    
    private String address;
    
    /**
     * Primitive, so an unset count reads as 0 rather than null, unlike the string fields.
     */
    private int count;
    
    private String phone;
    
    private String email;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
