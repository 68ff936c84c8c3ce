/*
 * Holds one address-book contact for JSON mapping and list indexing: fastjson maps the EmpId and
 * FullName keys onto user and name, and getIndexField exposes name as the key that Indexable
 * consumers work with. The constructor fills user, name, sub, availability and the portrait bytes,
 * while the other fields stay null and selected stays false until their setters run. Equality and
 * hashing both key on the pair of user and name.
 */
package com.zentaria.iportal.secondhandmarket.message.addressbook.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ContactEntity implements  Indexable {
    /**
     * Employee id
     */
    @JSONField(name = "EmpId")
    private String user;
    /**
     * Name of the contact person
     */
    @JSONField(name = "FullName")
    private String name;

    /**
     * Contact icon
     */
    private String avatar;

    /**
     * 部门代码
     */
    private String deptCode;

    /**
     * 照片路径
     */
    private String photoPath;
    private byte[] headPortrait;

    private String sub;

    private boolean available;

    /**
     * Starts false and is not a constructor parameter, so every new contact begins unselected
     * whatever its other values are.
     */
    private boolean selected = false;


    public byte[] getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(byte[] headPortrait) {
        this.headPortrait = headPortrait;
    }

    /**
     * avatar, deptCode and photoPath are not parameters here and stay null until their setters are
     * called.
     */
    public ContactEntity(String user, String name, String sub, boolean available, byte[] headPortrait) {
        this.user = user;
        this.name = name;
        this.sub = sub;
        this.headPortrait = headPortrait;
        this.available = available;
    }

    /**
     * 索引index
     */
    @Override
    public String getIndexField() {
        return name;
    }

    @JSONField(name = "EmpId")
    public String getUser() {
        return user;
    }

    @JSONField(name = "EmpId")
    public void setUser(String user) {
        this.user = user;
    }

    @JSONField(name = "FullName")
    public String getName() {
        return name;
    }

    @JSONField(name = "FullName")
    public void setName(String name) {
        this.name = name;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Override equals method to distinguish objects
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ContactEntity)) {
            return false;
        }
        // Two contacts are equal when both user and name match; other fields such as sub,
        // availability or selected do not count.
        return this.user.equals(((ContactEntity) o).user) && this.name.equals(((ContactEntity) o).name);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so that equal contacts hash alike; a null user adds
        // 0, which leaves the result as the hash of name alone.
        int result = user != null ? user.hashCode() : 0;
        return 31 * result + (name != null ? name.hashCode() : 0);
    }
}
