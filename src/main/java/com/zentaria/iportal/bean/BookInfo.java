/*
 * Describes one book through its metadata, counters and flags, and also extends CommonResult, so
 * every BookInfo inside the list results carries its own status fields besides its book data.
 * Every field except bookMark is a String, so flags, counts, prices and sizes are stored unparsed;
 * callers must convert them and check them for null. Each getter only returns what its setter
 * stored; nothing is validated or derived, and no field falls back to another.
 */
package com.zentaria.iportal.bean;

public class BookInfo extends CommonResult {

    private String author;
    private String bookCoverUrl;
    private String bookId;
    private String bookIsFix;
    /**
     * bookName and title are independent fields; neither getter substitutes the other when one is
     * null, so a display that needs a name must choose between them itself.
     */
    private String bookName;
    private String bookPage;
    private String bookType;
    private String briefInfo;
    /**
     * hasPraise, isAddSheet, isDown, isNew, isOnline and isTest are Strings, not booleans, so a
     * check compares text and must treat null as unset.
     */
    private String hasPraise;
    private String isAddSheet;
    private String isDown;
    private String isNew;
    private String isOnline;
    /**
     * Counters such as lookTimes, upTiems and downTimes are text; compared as Strings, "100" sorts
     * before "99", so parse them before ranking or adding.
     */
    private String lookTimes;
    /**
     * price is text as well, so arithmetic or comparison needs it parsed, and a missing value
     * stays null.
     */
    private String price;
    private String publishTime;
    /**
     * showSize and size are separate fields with no link kept between them; setting one leaves the
     * other as it was.
     */
    private String showSize;
    private String size;
    private String styleFlag;
    private String summary;
    private String title;
    private String upTiems;
    /**
     * Stored exactly as given; no URL syntax check is made here.
     */
    private String webUrl;
    /**
     * The only primitive field: it starts at 0 and stays 0 when no value is set, so 0 cannot be
     * told apart from a missing bookMark.
     */
    private int bookMark;
    private String downTimes;
    private String isTest;
    private String testType;
    private String type;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookIsFix() {
        return bookIsFix;
    }

    public void setBookIsFix(String bookIsFix) {
        this.bookIsFix = bookIsFix;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookPage() {
        return bookPage;
    }

    public void setBookPage(String bookPage) {
        this.bookPage = bookPage;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getBriefInfo() {
        return briefInfo;
    }

    public void setBriefInfo(String briefInfo) {
        this.briefInfo = briefInfo;
    }

    public String getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(String hasPraise) {
        this.hasPraise = hasPraise;
    }

    public String getIsAddSheet() {
        return isAddSheet;
    }

    public void setIsAddSheet(String isAddSheet) {
        this.isAddSheet = isAddSheet;
    }

    public String getIsDown() {
        return isDown;
    }

    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getLookTimes() {
        return lookTimes;
    }

    public void setLookTimes(String lookTimes) {
        this.lookTimes = lookTimes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getShowSize() {
        return showSize;
    }

    public void setShowSize(String showSize) {
        this.showSize = showSize;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStyleFlag() {
        return styleFlag;
    }

    public void setStyleFlag(String styleFlag) {
        this.styleFlag = styleFlag;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpTiems() {
        return upTiems;
    }

    public void setUpTiems(String upTiems) {
        this.upTiems = upTiems;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getBookMark() {
        return bookMark;
    }

    public void setBookMark(int bookMark) {
        this.bookMark = bookMark;
    }

    public String getDownTimes() {
        return downTimes;
    }

    public void setDownTimes(String downTimes) {
        this.downTimes = downTimes;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
