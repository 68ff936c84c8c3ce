package com.zentaria.iportal.secondhandmarket.message.addressbook.entity;

/**
 * Indexable object interface
 */

public interface Indexable {
    /**
     * Get the field to be indexed
     * @return Index field, eg: Nick, Name, etc.
     */
    String getIndexField();
}
