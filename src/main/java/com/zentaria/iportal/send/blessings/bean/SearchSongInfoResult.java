/*
 * Extends CommonResult with a list of SearchSongInfo entries.
 */
package com.zentaria.iportal.send.blessings.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SearchSongInfoResult extends CommonResult {
  /**
   * Public, so callers can read or replace the list directly as well as through the getter and
   * setter.
   */
  public List<SearchSongInfo> searchSongInfo;

  public List<SearchSongInfo> getSearchSongInfo() {
    return searchSongInfo;
  }

  public void setSearchSongInfo(List<SearchSongInfo> searchSongInfo) {
    this.searchSongInfo = searchSongInfo;
  }
}
