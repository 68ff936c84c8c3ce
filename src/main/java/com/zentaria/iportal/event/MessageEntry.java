/*
 * Pairs one PocketManagerMessageBean.ListBeanX.ListBean item with an int position; both are public
 * and set by the constructor.
 */
package com.zentaria.iportal.event;

import com.zentaria.iportal.bean.PocketManagerMessageBean;

public class MessageEntry {
    public PocketManagerMessageBean.ListBeanX.ListBean item;
    public int position;

    public MessageEntry(PocketManagerMessageBean.ListBeanX.ListBean item, int position) {
        this.item = item;
        this.position = position;
    }
}
