/*
 * Holds a response payload that adds four things to CommonResult: a background picture URL, a
 * picture URL, a text URL and a list of MenuInfo entries. Each is exposed through a plain getter
 * and setter with no checks.
 */
package com.zentaria.iportal.send.blessings.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class GetMainPicResult extends CommonResult {
  private String backGroundPicUrl;
  /**
   * Null until set; getMenuInfo returns this same list object, so changes made through it alter
   * the result.
   */
  private List<MenuInfo> menuInfo;
  private String picUrl;
  private String textUrl;

  public String getTextUrl() {
    return textUrl;
  }

  public void setTextUrl(String textUrl) {
    this.textUrl = textUrl;
  }

  public List<MenuInfo> getMenuInfo() {
    return menuInfo;
  }

  public void setMenuInfo(List<MenuInfo> menuInfo) {
    this.menuInfo = menuInfo;
  }

  public String getPicUrl() {
    return picUrl;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public String getBackGroundPicUrl() {
    return backGroundPicUrl;
  }

  public void setBackGroundPicUrl(String backGroundPicUrl) {
    this.backGroundPicUrl = backGroundPicUrl;
  }


}
