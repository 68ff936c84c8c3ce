/*
 * Mirrors a nested news reply: a code plus a result object, whose own result is a page, whose list
 * holds the news items. To reach the items a caller goes getResult().getResult().getList(), and
 * any step may return null, so each level must be checked. GetNewsChannel also declares a nested
 * ResultBean, so a file that uses both must qualify them by their outer class.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetNewsList {

    /**
     * code is a String, so a success test must compare text rather than numbers.
     */
    private String code;
    private ResultBeanX result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBeanX getResult() {
        return result;
    }

    public void setResult(ResultBeanX result) {
        this.result = result;
    }

    /** The "result" object of the reply; its own "result" holds the page. */
    public static class ResultBeanX {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }
    }

    /** One page of news. */
    public static class ResultBean {

        private List<News> list;

        public List<News> getList() {
            return list;
        }

        public void setList(List<News> list) {
            this.list = list;
        }
    }

    /**
     * One news item: its news_id, title, source, time, picture, link and isTop.
     */
    public static class News {

        private String news_id;
        private String title;
        private String src;
        /**
         * time stays as raw text; ordering items by it needs parsing.
         */
        private String time;
        private String pic;
        private String url;
        /**
         * isTop is a String flag whose values are not fixed here, so any pinning logic must
         * compare it with what the reply actually sends.
         */
        private String isTop;

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIsTop() {
            return isTop;
        }

        public void setIsTop(String isTop) {
            this.isTop = isTop;
        }
    }
}
