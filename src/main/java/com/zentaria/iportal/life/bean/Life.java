/*
 * A CommonResult extended with three strings set through setMenuType, setBlockUrl and
 * setAndroidClass, the same setter names DormMenuItem uses; this class declares no getters for
 * them.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * Header of the life page.
 */
public class Life extends CommonResult {

    private String menuType;
    private String blockUrl;
    private String androidClass;

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public void setBlockUrl(String blockUrl) {
        this.blockUrl = blockUrl;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }
}
