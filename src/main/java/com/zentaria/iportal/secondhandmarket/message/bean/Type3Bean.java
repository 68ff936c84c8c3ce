/*
 * Has the same four public strings and constructor argument order as Type2Bean, but it is a
 * separate type, so the two are not interchangeable.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import java.io.Serializable;

public class Type3Bean implements Serializable{
    public String name;
    public String head;
    public String sub;
    public String id;

    public Type3Bean(String name, String head, String sub, String id) {
        this.name = name;
        this.head = head;
        this.sub = sub;
        this.id = id;
    }
}
