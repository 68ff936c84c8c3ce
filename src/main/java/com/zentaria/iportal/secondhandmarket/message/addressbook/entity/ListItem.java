/*
 * Pairs a name with a count and indexes by the name, with an id that is set separately.
 */
package com.zentaria.iportal.secondhandmarket.message.addressbook.entity;

public class ListItem implements Indexable {

    private long id;
    private String name;
    private int count;

    /**
     * id is not a parameter and stays 0 until setId is called.
     */
    public ListItem(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String getIndexField() {
        return name;
    }
}
