/*
 * Serializable holder of four public strings, name, head, sub and id, that the constructor fills
 * in that argument order.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import java.io.Serializable;

public class Type2Bean implements Serializable{
    public String name;
    public String head;
    public String sub;
    public String id;

    public Type2Bean(String name, String head, String sub, String id) {
        this.name = name;
        this.head = head;
        this.sub = sub;
        this.id = id;
    }
}
