/*
 * Carries the same contact data as ContactEntity but can also pass between Android components as a
 * Parcelable and through Java serialization. Parceling runs from writeToParcel to the Parcel
 * constructor by way of CREATOR and carries only five fields, while Java serialization covers
 * every non-transient field. fastjson maps EmpId and FullName onto user and name, getIndexField
 * returns name for indexing, and equals and hashCode key on the user and name pair.
 */
package com.zentaria.iportal.secondhandmarket.message.addressbook.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ContactEntityAddress implements Parcelable, Indexable, Serializable {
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

    private boolean isAvailable;


    /**
     * Gives an empty instance whose fields are filled afterwards through the setters.
     */
    public ContactEntityAddress() {
    }


    public byte[] getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(byte[] headPortrait) {
        this.headPortrait = headPortrait;
    }

    /**
     * Sets user, name, sub, availability and portrait; avatar, deptCode and photoPath remain null
     * until their setters are called.
     */
    public ContactEntityAddress(String user, String name, String sub, boolean isAvailable, byte[] headPortrait) {
        this.user = user;
        this.name = name;
        this.sub = sub;
        this.headPortrait = headPortrait;
        this.isAvailable = isAvailable;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * Must read in the order writeToParcel writes: avatar, headPortrait, sub, user, then name.
     * Other fields are not parceled and come back null or false.
     */
    protected ContactEntityAddress(Parcel in) {
        avatar = in.readString();
        headPortrait = in.createByteArray();
        sub = in.readString();
        user = in.readString();
        name = in.readString();
    }

    /**
     * Android reads this public static field to rebuild instances: createFromParcel hands the
     * parcel to the protected constructor, and newArray makes an array of null entries of the
     * requested size.
     */
    public static final Creator<ContactEntityAddress> CREATOR = new Creator<ContactEntityAddress>() {
        @Override
        public ContactEntityAddress createFromParcel(Parcel in) {
            return new ContactEntityAddress(in);
        }

        @Override
        public ContactEntityAddress[] newArray(int size) {
            return new ContactEntityAddress[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and a byte array, with no file descriptors
     * that would need the special flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only avatar, headPortrait, sub, user and name; keep this order in step with the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeByteArray(headPortrait);
        dest.writeString(sub);
        dest.writeString(user);
        dest.writeString(name);
    }

    /**
     * Override equals method to distinguish objects
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ContactEntityAddress)) {
            return false;
        }
        // Matching is by user and name only, so two addresses that differ in avatar, sub or
        // availability still count as equal.
        return this.user.equals(((ContactEntityAddress) o).user) && this.name.equals(((ContactEntityAddress) o).name);
    }

    @Override
    public int hashCode() {
        // Combines the two fields that equals compares, treating null as 0; for example a null
        // user and a null name give 31 * 0 + 0 = 0.
        return 31 * (user == null ? 0 : user.hashCode()) + (name == null ? 0 : name.hashCode());
    }
}
