/*
 * Holds one filter setting, all as strings: its id, whether it is the main one, whether several
 * values may be chosen, a separator, and value and text lists.
 */
package com.zentaria.iportal.bean.pocketManager;

public class MySetFilter {

    private String FilterId;
    private String IsMainFilter;
    private String IsMulti;
    /**
     * Separator is stored beside the two lists, which stay unsplit strings here; applying it is
     * left to callers.
     */
    private String Separator;
    private String FilterValList;
    private String FilterTxtList;

    /**
     * Every getter here maps null to "", so callers cannot tell an absent value from an empty one.
     */
    public String getFilterId() {
        return FilterId == null ? "" : FilterId;
    }

    public void setFilterId(String filterId) {
        FilterId = filterId;
    }

    public String getIsMainFilter() {
        return IsMainFilter == null ? "" : IsMainFilter;
    }

    public void setIsMainFilter(String isMainFilter) {
        IsMainFilter = isMainFilter;
    }

    public String getIsMulti() {
        return IsMulti == null ? "" : IsMulti;
    }

    public void setIsMulti(String isMulti) {
        IsMulti = isMulti;
    }

    public String getSeparator() {
        return Separator == null ? "" : Separator;
    }

    public void setSeparator(String separator) {
        Separator = separator;
    }

    public String getFilterValList() {
        return FilterValList == null ? "" : FilterValList;
    }

    public void setFilterValList(String filterValList) {
        FilterValList = filterValList;
    }

    public String getFilterTxtList() {
        return FilterTxtList == null ? "" : FilterTxtList;
    }

    public void setFilterTxtList(String filterTxtList) {
        FilterTxtList = filterTxtList;
    }
}
