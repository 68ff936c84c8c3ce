/*
 * A CommonResult whose list holds drafts folders, each folder holding its articles, so data goes
 * from the result to a ContributeFoloder and from there to a ContributeArticle. The two nested
 * classes are static and Serializable, so they can be built and passed around without an outer
 * instance.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * Own drafts folders with the articles that can be contributed.
 */
public class ContributeArticleResult extends CommonResult {
    /**
     * list stays null until setList runs; each entry is one folder.
     */
    private List<ContributeFoloder> list;

    public List<ContributeFoloder> getList() {
        return list;
    }

    public void setList(List<ContributeFoloder> list) {
        this.list = list;
    }

    /**
     * A drafts folder: name, article count and its articles.
     */
    public static class ContributeFoloder implements Serializable {
        private String folderName;
        /**
         * artCnt is a count kept as text and set on its own, so nothing makes it match the size of
         * contributeArticles.
         */
        private String artCnt;
        /**
         * contributeArticles stays null until set, so readers must handle null as well as an empty
         * list.
         */
        private List<ContributeArticle> contributeArticles;

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getArtCnt() {
            return artCnt;
        }

        public void setArtCnt(String artCnt) {
            this.artCnt = artCnt;
        }

        public List<ContributeArticle> getContributeArticles() {
            return contributeArticles;
        }

        public void setContributeArticles(List<ContributeArticle> contributeArticles) {
            this.contributeArticles = contributeArticles;
        }

        /**
         * An article of the folder.
         */
        public static class ContributeArticle implements Serializable {
            private String articleId;
            private String title;
            /**
             * lastEditDt is a date kept as text, in whatever format it was set.
             */
            private String lastEditDt;

            public String getArticleId() {
                return articleId;
            }

            public void setArticleId(String articleId) {
                this.articleId = articleId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLastEditDt() {
                return lastEditDt;
            }

            public void setLastEditDt(String lastEditDt) {
                this.lastEditDt = lastEditDt;
            }
        }
    }
}
