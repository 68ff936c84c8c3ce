/*
 * Serializable holder whose name is the constructor's number, a hyphen, and then the default text.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import java.io.Serializable;

public class Type4Bean implements Serializable{
    public String name = "四级菜单";

    public Type4Bean(int i) {
        name = i+ "-"+ name;
    }
}
