/*
 * Holds one chapter of a book's table of contents (its number, title and URL), all kept as
 * Strings.
 */
package com.zentaria.iportal.bean;

public class BookAgenda {

    /**
     * Kept as text, so sorting by chapterNum is lexical unless a caller parses it; for example
     * "10" sorts before "9".
     */
    private String chapterNum;
    private String chapterTitle;
    private String chapterUrl;

    public String getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }
}
