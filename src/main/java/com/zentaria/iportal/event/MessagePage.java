/*
 * Carries a page number, a page size and the ListBeanX items for that page; the constructor stores
 * them as given, with no check that the item count fits pageSize.
 */
package com.zentaria.iportal.event;

import com.zentaria.iportal.bean.PocketManagerMessageBean;

import java.util.List;

public class MessagePage {
    public int pageNo;
    public int pageSize;
    public List<PocketManagerMessageBean.ListBeanX> items;

    public MessagePage(int pageNo, int pageSize, List<PocketManagerMessageBean.ListBeanX> items) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.items = items;
    }
}
