/*
 * Extends CommonResult with a two-level tree: a list of items, each with an id, a norm title, a
 * score, an order value and its own list of rows that hold a single Reporter string. Score and Ord
 * are Strings, so any sorting or arithmetic must parse them first.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetTdkSorceDetailBean extends CommonResult {

    private List<GetTdkSorceDetailItemBean> List;

    public List<GetTdkSorceDetailItemBean> getList() {
        return List;
    }

    public void setList(List<GetTdkSorceDetailItemBean> list) {
        List = list;
    }

    public static class GetTdkSorceDetailItemBean {

        private String Id;
        private String NormTitle;
        private String Score;
        private String Ord;

        public String getOrd() {
            return Ord;
        }

        public void setOrd(String ord) {
            Ord = ord;
        }

        /**
         * Declared after the Ord accessors, which Java permits; this List belongs to each item and
         * is separate from the outer result's List.
         */
        private List<ListBean> List;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getNormTitle() {
            return NormTitle;
        }

        public void setNormTitle(String NormTitle) {
            this.NormTitle = NormTitle;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            private String Reporter;

            public String getReporter() {
                return Reporter;
            }

            public void setReporter(String Reporter) {
                this.Reporter = Reporter;
            }
        }
    }
}
