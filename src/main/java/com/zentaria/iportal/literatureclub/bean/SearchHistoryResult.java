package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * Search words: the hot labels or the own search history.
 */
public class SearchHistoryResult extends CommonResult {
    private List<SearchHistoryItem> list;

    public List<SearchHistoryItem> getList() {
        return list;
    }

    public void setList(List<SearchHistoryItem> list) {
        this.list = list;
    }

    /**
     * A search word and its id (used to delete a history entry).
     */
    public static class SearchHistoryItem implements Serializable {
        private String id;
        private String searchWord;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSearchWord() {
            return searchWord;
        }

        public void setSearchWord(String searchWord) {
            this.searchWord = searchWord;
        }
    }
}
