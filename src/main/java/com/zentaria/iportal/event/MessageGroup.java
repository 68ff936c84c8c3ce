/*
 * Wraps a list of PocketManagerMessageBean.ListBeanX groups in a public field, storing the given
 * list itself rather than a copy.
 */
package com.zentaria.iportal.event;

import com.zentaria.iportal.bean.PocketManagerMessageBean;

import java.util.List;

public class MessageGroup {
    public List<PocketManagerMessageBean.ListBeanX> messages;

    public MessageGroup(List<PocketManagerMessageBean.ListBeanX> messages) {
        this.messages = messages;
    }
}
