/*
 * Key, value and status holder. fastjson binds key to the JSON name strShoeBoxID and value to
 * strShoeBox_Area when reading and when writing, while status keeps its own name and defaults to
 * 0.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SimpleKeyValue implements Serializable {
  private String key;
  private String value;
  private int status;

  @JSONField(name = "strShoeBoxID")
  public String getKey() {
    return key;
  }

  @JSONField(name = "strShoeBoxID")
  public void setKey(String key) {
    this.key = key;
  }

  @JSONField(name = "strShoeBox_Area")
  public String getValue() {
    return value;
  }

  @JSONField(name = "strShoeBox_Area")
  public void setValue(String value) {
    this.value = value;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
