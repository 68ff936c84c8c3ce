/*
 * Serializable holder for one public name string that the constructor sets.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import java.io.Serializable;

public class Type1Bean implements Serializable{
    public String name;

    public Type1Bean(String name) {
        this.name = name;
    }
}
