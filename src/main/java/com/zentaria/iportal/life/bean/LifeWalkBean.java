/*
 * Extends CommonResult with the transport page lists: BaseItem basics, CarItem bus and shuttle
 * entries and CarTypeItem type options.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeWalkBean extends CommonResult {
    private static final long serialVersionUID = 1L;
    private List<BaseItem> baseList;//基础信息
    private List<CarItem> carList;//公车班车信息
    /**
     * Holds the type options separately from carList; nothing here links a CarItem to a
     * CarTypeItem code.
     */
    private List<CarTypeItem> carTypeList;

    public List<CarTypeItem> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<CarTypeItem> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public List<BaseItem> getBaseList() {
        return baseList;
    }

    public void setBaseList(List<BaseItem> baseList) {
        this.baseList = baseList;
    }

    public List<CarItem> getCarList() {
        return carList;
    }

    public void setCarList(List<CarItem> carList) {
        this.carList = carList;
    }


}
