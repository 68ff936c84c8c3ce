package com.zentaria.iportal.laborsupplies.callback;

/**
 * 下拉刷新
 */
public interface RefreshListener {

    /**
     * 下拉刷新
     */
    void onRefresh();
}
