package com.zentaria.iportal.model;

/**
 * 数据加载完成后的结果回调
 */
public interface ResultCallback<T> {

    /**
     * 返回数据结果
     */
    void onResult(T result);
}
