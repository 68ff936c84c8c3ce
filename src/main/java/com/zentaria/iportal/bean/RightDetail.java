/*
 * Describes one right entry: a name, an address, a picture URL, the right text, a special note and
 * a star level.
 */
package com.zentaria.iportal.bean;

public class RightDetail {

    private String address;
    private String name;
    private String picURL;
    private String right;
    private String special;
    /**
     * starLevel is a string, so a caller drawing stars must parse it; as text, "3" compares
     * greater than "10".
     */
    private String starLevel;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    /**
     * getRight and setRight follow bean naming and give the property "right".
     */
    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }
}
