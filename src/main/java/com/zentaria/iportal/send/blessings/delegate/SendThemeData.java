package com.zentaria.iportal.send.blessings.delegate;

/**
 * 选择主题所要发送的数据集合
 */
public enum SendThemeData {
    /**
     * 主题ID
     */
    ThemeID,
}
