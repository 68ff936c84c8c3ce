package com.zentaria.iportal.utils;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.MicroClassQuestionsInfoForOnlineCourse;
import com.zentaria.iportal.bean.MicroClassQuestionsInfoForOnlineCourse.AnswerList;
import com.zentaria.iportal.bean.MicroClassQuestionsInfoForOnlineCourse.TopicList;
import com.zentaria.iportal.bean.OverTimeWorkTypeInfo;
import com.zentaria.iportal.bean.OvertimeEmpBaseInfo;
import com.zentaria.iportal.life.bean.GpsInfo;
import com.zentaria.iportal.life.bean.LifeWalkDetailBean;
import com.zentaria.iportal.life.bean.RoutePoint;
import com.zentaria.iportal.lovereading.bean.LoveReadingActivityInfo;
import com.zentaria.iportal.lovereading.bean.LoveReadingActivityItem;
import com.zentaria.iportal.lovereading.bean.LoveReadingActivityResult;
import com.zentaria.iportal.lovereading.bean.LoveReadingBannerInfo;
import com.zentaria.iportal.lovereading.bean.LoveReadingBannerInfo.BannerDetail2;
import com.zentaria.iportal.lovereading.bean.LoveReadingBookInfo;
import com.zentaria.iportal.lovereading.bean.LoveReadingBookResult;
import com.zentaria.iportal.lovereading.bean.LoveReadingReadInPerson;
import com.zentaria.iportal.lovereading.bean.LoveReadingReadInPersonItem;
import com.zentaria.iportal.microclass.bean.BookCategory;
import com.zentaria.iportal.microclass.bean.BookItem;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON text returned by requestServer into beans. Every method keeps one contract: it
 * returns null only when requestServer yields null. Once text arrives, a bean is created first and
 * then filled field by field, so a parse error leaves a partly filled bean rather than null.
 * Callers must check both for null and for fields left unset.
 */
public class ResultParser {
    private static String TAG = ResultParser.class.getSimpleName();

    /************************************* 健康生活 *************************************************/
    // 获取车辆情况
    public LifeWalkDetailBean getCarDetail(String serviceUrl) {
        // Each getString and getJSONObject below throws JSONException when its key is absent. That
        // jumps to the catch and leaves every later field unset, so the order of these lines
        // decides which fields survive a short response.
        LifeWalkDetailBean detailBean = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            detailBean = new LifeWalkDetailBean();
            try {
                JSONObject jobj = new JSONObject(str);
                JSONObject jsonObject = jobj.getJSONObject("GetCarDetailResult");
                detailBean.setIsOk(jsonObject.getString("IsOK"));
                detailBean.setMsg(jsonObject.getString("Msg"));
                detailBean.setCarNo(jsonObject.getString("CarNo"));
                detailBean.setClassLine(jsonObject.getString("ClassLine"));
                detailBean.setDriTel(jsonObject.getString("DriTel"));
                detailBean.setDriver(jsonObject.getString("Driver"));
                detailBean.setEndStation(jsonObject.getString("EndStation"));
                detailBean.setStartStation(jsonObject.getString("StartStation"));
                detailBean.setTimeSpan(jsonObject.getString("TimeSpan"));
                detailBean.setWeek(jsonObject.getString("Week"));
                detailBean.setOpenGPSFlag(jsonObject.getString("OpenGPSFlag"));
                detailBean.setCarPic(jsonObject.getString("CarPic"));
                detailBean.setCarPosition(jsonObject.getString("CarPosition"));
                detailBean.setCarRule(jsonObject.getString("CarRule"));
                // The nested GPS object is required. Without it, gps and the station list are both
                // left unset even though the flat fields above were filled.
                JSONObject gpsObj = jsonObject.getJSONObject("GPS");
                GpsInfo gpsInfo = new GpsInfo();
                gpsInfo.setLatitude(gpsObj.getString("Latitude"));
                gpsInfo.setLongitude(gpsObj.getString("Longitude"));
                gpsInfo.setAddress(gpsObj.getString("Speed"));
                detailBean.setGps(gpsInfo);
                // Stations are collected in a local list and handed to the bean only after the
                // whole array parsed. One bad station therefore leaves the bean with no route list
                // at all rather than a partial one.
                List<RoutePoint> rutePoint = new ArrayList<RoutePoint>();
                JSONArray jsonPointArray = jsonObject.getJSONArray("stationList");
                // stationList
                for (int i = 0; i < jsonPointArray.length(); i++) {
                    JSONObject jsonPoint = jsonPointArray.getJSONObject(i);
                    RoutePoint point = new RoutePoint();
                    point.setStopName(jsonPoint.getString("StationName"));
                    point.setStopTime(jsonPoint.getString("StationTime"));
                    rutePoint.add(point);
                }
                detailBean.setList(rutePoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return detailBean;
    }

    public GpsInfo getCarGps(String serviceUrl) {
        // Same contract as getCarDetail: null only when no text came back, otherwise a GpsInfo
        // that may be partly filled.
        GpsInfo gpsInfo = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            gpsInfo = new GpsInfo();
            try {
                JSONObject jObj = new JSONObject(str);
                JSONObject jsonObject = jObj.getJSONObject("GetCarGPSResult");
                gpsInfo.setLatitude(jsonObject.getString("Latitude"));
                gpsInfo.setLongitude(jsonObject.getString("Longitude"));
                gpsInfo.setAddress(jsonObject.getString("Speed"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return gpsInfo;
    }

    /********************************* 微课，图书摘要部分的接口 *****************************/
    /** 图书摘要里获取某一种类下的子类 */
    public BookCategory getSeriesHome(String serviceUrl) {
        BookCategory bookCategory = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            bookCategory = new BookCategory();
            try {
                JSONObject jsObj = new JSONObject(str);
                JSONObject jsonObject = jsObj.getJSONObject("GetSeriesHomeResult");
                bookCategory.setName(jsonObject.getString("IsOK"));
                bookCategory.setCode(jsonObject.getString("Msg"));
                bookCategory.setId(jsonObject.getString("Title"));
                bookCategory.setIcon(jsonObject.getString("Rows"));
                bookCategory.setSummary(jsonObject.getString("Cols"));

                // Sub-categories are appended straight into bookCategory.getItems(), so if entry 3
                // of 5 fails, entries 1 and 2 stay in the result. This relies on getItems()
                // returning a list that accepts add.
                JSONArray jSerieslsArrays = jsonObject.getJSONArray("SeriesList");
                for (int i = 0; i < jSerieslsArrays.length(); i++) {
                    JSONObject jsonSerieslsArr = jSerieslsArrays.getJSONObject(i);

                    BookItem bookItem = new BookItem();
                    bookItem.setBookId(jsonSerieslsArr.getString("Series_ID"));
                    bookItem.setBookType(jsonSerieslsArr.getString("Series_Name"));
                    bookItem.setBookState(jsonSerieslsArr.getString("Conver_URL"));
                    // 子类获取到之后添加进去
                    bookCategory.getItems().add(bookItem);
                }
            } catch (Exception e) {
                // This catch takes any Exception, so runtime failures inside the loop are
                // swallowed as well, and the partly filled category is returned.
                e.printStackTrace();
            }
        }
        return bookCategory;
    }

    /** 根据分类总数统计 */
    public BookCategory getBooksByTypeTotal(String serviceUrl) {
        BookCategory bookCategory = null;
        String str = requestServer(serviceUrl);
        // 如果说请求网络成功了，才对其进行解析
        if (str != null) {
            bookCategory = new BookCategory();
            try {
                JSONObject jsObj = new JSONObject(str);
                JSONObject jsonObject = jsObj.getJSONObject("GetBooksByTypeTotalResult");
                bookCategory.setName(jsonObject.getString("IsOK"));
                bookCategory.setCode(jsonObject.getString("Msg"));
                // 类型截取两次
                JSONArray jSerieslsArrays = jsonObject.getJSONArray("BookType");
                // Two levels: each BookType entry carries its own BookList. A type is added to the
                // category only after all its books parsed. A bad book drops that whole type,
                // while types added before it stay.
                for (int i = 0; i < jSerieslsArrays.length(); i++) {
                    JSONObject jSeriesObjs = jSerieslsArrays.getJSONObject(i);
                    BookItem bookItem = new BookItem();
                    bookItem.setBookId(jSeriesObjs.getString("TypeID"));
                    bookItem.setBookType(jSeriesObjs.getString("TypeName"));
                    // 接着截取类型里的文章
                    JSONArray jsonBookList = jSeriesObjs.getJSONArray("BookList");
                    for (int n = 0; n < jsonBookList.length(); n++) {
                        BookInfo book = new BookInfo();
                        JSONObject jsonBookobj = jsonBookList.getJSONObject(n);

                        book.setAuthor(jsonBookobj.getString("AUTHOR"));
                        book.setBookType(jsonBookobj.getString("BOOK_TYPE"));
                        book.setBriefInfo(jsonBookobj.getString("BRIEF_INTRO"));
                        book.setBookCoverUrl(jsonBookobj.getString("COVER_URL"));
                        book.setDownTimes(jsonBookobj.getString("DOWN_TIMES"));
                        book.setBookId(jsonBookobj.getString("ID"));
                        book.setIsDown(jsonBookobj.getString("IS_DOWN"));
                        book.setIsNew(jsonBookobj.getString("IS_NEW"));
                        book.setIsOnline(jsonBookobj.getString("IS_ONLINE"));
                        book.setLookTimes(jsonBookobj.getString("LOOK_TIMES"));
                        book.setPrice(jsonBookobj.getString("PRICE"));
                        book.setPublishTime(jsonBookobj.getString("PUBLISH_TIME"));
                        book.setShowSize(jsonBookobj.getString("SIZE"));
                        book.setStyleFlag(jsonBookobj.getString("STYLE_FLAG"));
                        book.setSummary(jsonBookobj.getString("SUMMARY"));
                        book.setTitle(jsonBookobj.getString("TITLE"));
                        book.setType(jsonBookobj.getString("TYPE"));
                        book.setUpTiems(jsonBookobj.getString("UP_TIMES"));
                        book.setWebUrl(jsonBookobj.getString("WEB_URL"));
                        bookItem.getBooks().add(book);
                    }
                    bookCategory.getItems().add(bookItem);
                }
            } catch (JSONException e) {
                // Only JSONException is caught here, so any other exception thrown while filling
                // the category reaches the caller.
                e.printStackTrace();
            }
        }
        return bookCategory;
    }

    /** 根据分类查询图书详细信息 */
    public BookItem getBooksByTypeDetail(String serviceUrl) {
        BookItem bookItem = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            bookItem = new BookItem();
            try {
                JSONObject jsonreuObj = new JSONObject(str);
                JSONObject jsonObject = jsonreuObj.getJSONObject("GetBooksByTypeDetailResult");
                bookItem.setLabel(jsonObject.getString("IsOK"));
                bookItem.setCategory(jsonObject.getString("Msg"));

                // Books are appended one by one to bookItem, so on a failure the books parsed
                // before it are kept.
                JSONArray jArray = jsonObject.getJSONArray("BookList");
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jsonBookObject = jArray.getJSONObject(i);
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.setAuthor(jsonBookObject.getString("AUTHOR"));
                    bookInfo.setBookType(jsonBookObject.getString("BOOK_TYPE"));
                    bookInfo.setBriefInfo(jsonBookObject.getString("BRIEF_INTRO"));
                    bookInfo.setBookCoverUrl(jsonBookObject.getString("COVER_URL"));
                    bookInfo.setDownTimes(jsonBookObject.getString("DOWN_TIMES"));
                    bookInfo.setBookId(jsonBookObject.getString("ID"));
                    bookInfo.setIsDown(jsonBookObject.getString("IS_DOWN"));
                    bookInfo.setIsNew(jsonBookObject.getString("IS_NEW"));
                    bookInfo.setIsOnline(jsonBookObject.getString("IS_ONLINE"));
                    bookInfo.setLookTimes(jsonBookObject.getString("LOOK_TIMES"));
                    bookInfo.setPrice(jsonBookObject.getString("PRICE"));
                    bookInfo.setPublishTime(jsonBookObject.getString("PUBLISH_TIME"));
                    bookInfo.setShowSize(jsonBookObject.getString("SIZE"));
                    bookInfo.setStyleFlag(jsonBookObject.getString("STYLE_FLAG"));
                    bookInfo.setSummary(jsonBookObject.getString("SUMMARY"));
                    bookInfo.setTitle(jsonBookObject.getString("TITLE"));
                    bookInfo.setType(jsonBookObject.getString("TYPE"));
                    bookInfo.setUpTiems(jsonBookObject.getString("UP_TIMES"));
                    bookInfo.setWebUrl(jsonBookObject.getString("WEB_URL"));
                    bookItem.getBooks().add(bookInfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return bookItem;
    }

    /** 获取图书类测试问题 */
    public MicroClassQuestionsInfoForOnlineCourse getOnlineCourseTests(String serviceUrl) {
        String str = requestServer(serviceUrl);
        MicroClassQuestionsInfoForOnlineCourse microClassQuestionsInfoForOnlineCourse = null;
        TopicList topicList = null;
        AnswerList answerList = null;
        if (str != null) {
            // Topics are gathered in topicLists and set on the result only after every topic and
            // answer parsed. Any failure leaves the topic list unset while the header fields are
            // kept.
            microClassQuestionsInfoForOnlineCourse = new MicroClassQuestionsInfoForOnlineCourse();
            ArrayList<MicroClassQuestionsInfoForOnlineCourse.TopicList> topicLists = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.TopicList>();
            try {
                JSONObject jsonReObj = new JSONObject(str);
                JSONObject jsonObjResult = jsonReObj.getJSONObject("GetTestsResult");
                microClassQuestionsInfoForOnlineCourse.setIsOk(jsonObjResult.getString("IsOK"));
                microClassQuestionsInfoForOnlineCourse.setMsg(jsonObjResult.getString("Msg"));
                microClassQuestionsInfoForOnlineCourse.setLimitSeconds(jsonObjResult.getString("limit_seconds"));
                microClassQuestionsInfoForOnlineCourse.setTestId(jsonObjResult.getString("test_id"));
                microClassQuestionsInfoForOnlineCourse.setTestName(jsonObjResult.getString("test_name"));
                microClassQuestionsInfoForOnlineCourse.setTopicQty(jsonObjResult.getString("topic_qty"));
                JSONArray jsonTopicArrays = jsonObjResult.getJSONArray("topic_list");
                for (int i = 0; i < jsonTopicArrays.length(); i++) {
                    JSONObject jsonTopicArrayObjs = jsonTopicArrays.getJSONObject(i);
                    // TopicList and AnswerList are inner classes, so they are created through the
                    // enclosing result object. A fresh instance per pass keeps list entries
                    // distinct even though the variables are declared outside the loops.
                    topicList = microClassQuestionsInfoForOnlineCourse.new TopicList();
                    topicList.setPicUrl(jsonTopicArrayObjs.getString("pic_url"));
                    topicList.setTitle(jsonTopicArrayObjs.getString("title"));
                    topicList.setTopicId(jsonTopicArrayObjs.getString("topic_id"));
                    // The type is fixed to "single_choice" for every topic; no type is read from
                    // the response.
                    topicList.setTopicType("single_choice");
                    JSONArray answerArrays = jsonTopicArrayObjs.getJSONArray("answer_list");
                    ArrayList<MicroClassQuestionsInfoForOnlineCourse.AnswerList> answList = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.AnswerList>();
                    for (int n = 0; n < answerArrays.length(); n++) {
                        JSONObject answerObjs = answerArrays.getJSONObject(n);
                        answerList = microClassQuestionsInfoForOnlineCourse.new AnswerList();
                        answerList.setDesc(answerObjs.getString("desc"));
                        answerList.setId(answerObjs.getString("id"));
                        // The raw order value passes through CodecUtils.numberToLetter before
                        // being stored. Because the catch takes any Exception, a failure there is
                        // swallowed like a JSON error.
                        answerList.setOrder(CodecUtils.numberToLetter(answerObjs.getString("order")));
                        answerList.setPicUrl(answerObjs.getString("pic_url"));
                        answerList.setScore(answerObjs.getString("score"));
                        answList.add(answerList);
                    }
                    topicList.setAnswerList(answList);
                    topicLists.add(topicList);
                }
                microClassQuestionsInfoForOnlineCourse.setTopicList(topicLists);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return microClassQuestionsInfoForOnlineCourse;
    }

    /*********************************** end *************************************************************/
    /**************************************** 书香思源的接口 **************************************/
    // 获取书香之源的banner的值
    public LoveReadingBannerInfo getLoveReadingBanner(String serviceUrl) {
        LoveReadingBannerInfo loveReadingBannerInfo = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            loveReadingBannerInfo = new LoveReadingBannerInfo();
            try {
                JSONObject jObjReuslt = new JSONObject(str);
                JSONObject jsonObject = jObjReuslt.getJSONObject("GetHomeBannerResult");
                loveReadingBannerInfo.setIsOk(jsonObject.getString("IsOK"));
                loveReadingBannerInfo.setMsg(jsonObject.getString("Msg"));
                // 获取成功，才去获取下面的集合
                if (!loveReadingBannerInfo.getIsOk().equals("0")) {
                    List<BannerDetail2> banners = new ArrayList<BannerDetail2>();
                    JSONArray jArray = jsonObject.getJSONArray("BannerDetail");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObj = jArray.getJSONObject(i);
                        // BannerDetail2 is an inner class and needs the enclosing
                        // loveReadingBannerInfo instance.
                        BannerDetail2 bannerDetail = loveReadingBannerInfo.new BannerDetail2();
                        bannerDetail.fill(jsonObj.getString("LINK_URL"), jsonObj.getString("PIC_URL"),
                                jsonObj.getString("ID"));
                        banners.add(bannerDetail);
                    }
                    loveReadingBannerInfo.setBannerDetails(banners);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return loveReadingBannerInfo;
    }

    // 获取书香思源的书的内容
    public LoveReadingBookResult getLoveReadingBooks(String serviceUrl) {
        LoveReadingBookResult loveReadingBookResult = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            loveReadingBookResult = new LoveReadingBookResult();
            try {
                JSONObject jObjResutl = new JSONObject(str);
                JSONObject jObj = jObjResutl.getJSONObject("GetHomeBooksResult");
                loveReadingBookResult.setIsOk(jObj.getString("IsOK"));
                loveReadingBookResult.setMsg(jObj.getString("Msg"));

                // The book list is assigned only after every entry parsed, so one bad entry leaves
                // it unset while IsOK and Msg are kept.
                List<LoveReadingBookInfo> loveReadingBookInfoList = new ArrayList<LoveReadingBookInfo>();
                JSONArray jArray = jObj.getJSONArray("BookTypeList");
                for (int i = 0; i < jArray.length(); i++) {
                    LoveReadingBookInfo loveReadingBookInfo = new LoveReadingBookInfo();
                    JSONObject jObjs = jArray.getJSONObject(i);
                    loveReadingBookInfo.setAuthor(jObjs.getString("BookID"));
                    loveReadingBookInfo.setPublisher(jObjs.getString("BookTitle"));
                    loveReadingBookInfo.setTitle(jObjs.getString("BookTypeID"));
                    loveReadingBookInfo.setIsbn(jObjs.getString("BookURL"));
                    loveReadingBookInfo.setCoverUrl(jObjs.getString("BookPic"));
                    loveReadingBookInfoList.add(loveReadingBookInfo);
                }
                loveReadingBookResult.setLoveReadingBookInfoList(loveReadingBookInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loveReadingBookResult;
    }

    // 书香思源之阅读活动
    public LoveReadingActivityResult getLoveReadingActivities(String serviceUrl) {
        // Here the result exists before the request is made. The else branch below resets it to
        // null to keep the same null-on-no-response contract as the other methods.
        LoveReadingActivityResult loveReadingActivityResult = new LoveReadingActivityResult();
        String str = requestServer(serviceUrl);
        if (str != null) {
            try {
                JSONObject jObj = new JSONObject(str);
                JSONObject jObjResult = jObj.getJSONObject("GetActivityListResult");
                loveReadingActivityResult.setIsOk(jObjResult.getString("IsOK"));
                loveReadingActivityResult.setMsg(jObjResult.getString("Msg"));
                JSONArray jsonActivityObject = jObjResult.getJSONArray("ActivityList");
                List<LoveReadingActivityInfo> loveReadingActivityInfo_list = new ArrayList<LoveReadingActivityInfo>();
                for (int i = 0; i < jsonActivityObject.length(); i++) {
                    JSONObject jsonObjectItem = jsonActivityObject.getJSONObject(i);
                    LoveReadingActivityInfo loveReadingActivityInfo = new LoveReadingActivityInfo();
                    loveReadingActivityInfo.setEndTime(jsonObjectItem.getString("Banner_Pic"));
                    loveReadingActivityInfo.setStartTime(jsonObjectItem.getString("Banner_Title"));
                    loveReadingActivityInfo.setImageUrl(jsonObjectItem.getString("Banner_URL"));
                    loveReadingActivityInfo.setTitle(jsonObjectItem.getString("Publish_Date"));

                    // Each activity must carry a DetailList. Its items are set on the activity
                    // only after all of them parsed.
                    JSONArray jDetailList = jsonObjectItem.getJSONArray("DetailList");
                    List<LoveReadingActivityItem> loveReadingActivityItems = new ArrayList<LoveReadingActivityItem>();
                    for (int j = 0; j < jDetailList.length(); j++) {
                        JSONObject jObjActivity = jDetailList.getJSONObject(j);
                        LoveReadingActivityItem loveReadingActivityItem = new LoveReadingActivityItem();
                        loveReadingActivityItem.setTitle(jObjActivity.getString("Activity_Title"));
                        loveReadingActivityItem.setLinkUrl(jObjActivity.getString("Activity_URL"));
                        loveReadingActivityItem.setImageUrl(jObjActivity.getString("Pic_URL"));
                        loveReadingActivityItems.add(loveReadingActivityItem);

                    }
                    loveReadingActivityInfo.setItems(loveReadingActivityItems);
                    loveReadingActivityInfo_list.add(loveReadingActivityInfo);
                    // This setter runs inside the loop, once per activity. With an empty
                    // ActivityList it is never called, so the result keeps whatever list it
                    // started with.
                    loveReadingActivityResult.setLoveReadingActivityInfo_list(loveReadingActivityInfo_list);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 请求数据错误的话，就直接返回空
            loveReadingActivityResult = null;
        }
        return loveReadingActivityResult;
    }

    // 孩子共读书单的解析
    public LoveReadingReadInPerson getChildReadList(String serviceUrl) {
        // Same pattern as the book list: items are set only after the whole array parsed, and any
        // Exception is swallowed.
        LoveReadingReadInPerson loveReadingReadInPerson = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            loveReadingReadInPerson = new LoveReadingReadInPerson();
            try {
                JSONObject jsonObjReuslt = new JSONObject(str);
                JSONObject jObjLists = jsonObjReuslt.getJSONObject("GetChildReadListResult");
                loveReadingReadInPerson.setIsOk(jObjLists.getString("IsOK"));
                loveReadingReadInPerson.setMsg(jObjLists.getString("Msg"));
                List<LoveReadingReadInPersonItem> loveReadingReadInPersonItems = new ArrayList<LoveReadingReadInPersonItem>();
                JSONArray jArray = jObjLists.getJSONArray("ChildrenBookList");
                for (int i = 0; i < jArray.length(); i++) {
                    LoveReadingReadInPersonItem loveReadingReadInPersonItem = new LoveReadingReadInPersonItem();
                    JSONObject jObj = jArray.getJSONObject(i);
                    loveReadingReadInPersonItem.setAuthor(jObj.getString("Book_Name"));
                    loveReadingReadInPersonItem.setPublisher(jObj.getString("Book_Summary"));
                    loveReadingReadInPersonItem.setStartDate(jObj.getString("Buy_URL"));
                    loveReadingReadInPersonItem.setCoverUrl(jObj.getString("Is_Buy"));
                    loveReadingReadInPersonItem.setEndDate(jObj.getString("Is_Listen"));
                    loveReadingReadInPersonItem.setStatus(jObj.getString("Listen_URL"));
                    loveReadingReadInPersonItem.setTitle(jObj.getString("Pic_URL"));
                    loveReadingReadInPersonItems.add(loveReadingReadInPersonItem);
                }
                loveReadingReadInPerson.setLoveReadingReadInPersonItems(loveReadingReadInPersonItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loveReadingReadInPerson;
    }


    /************************************* begin 加班部分 ********************************************/

    public OvertimeEmpBaseInfo getPublicEmpBaseInfo(String serviceUrl) {
        // Only flat fields are read. A missing key stops the fill at that point and leaves later
        // fields, such as TotalHours, unset.
        OvertimeEmpBaseInfo overtimeEmpBaseInfo = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            overtimeEmpBaseInfo = new OvertimeEmpBaseInfo();
            try {
                JSONObject jObjReuslt = new JSONObject(str);
                JSONObject jObj = jObjReuslt.getJSONObject("GetPublicEmpBaseInfoResult");
                overtimeEmpBaseInfo.setIsOk(jObj.getString("IsOK"));
                overtimeEmpBaseInfo.setMsg(jObj.getString("Msg"));
                overtimeEmpBaseInfo.setEmpNo(jObj.getString("EmpNo"));
                overtimeEmpBaseInfo.setEmpName(jObj.getString("EmpName"));
                overtimeEmpBaseInfo.setDeptId(jObj.getString("DeptId"));
                overtimeEmpBaseInfo.setDeptName(jObj.getString("DeptName"));
                overtimeEmpBaseInfo.setPostLevel(jObj.getString("PostLevel"));
                overtimeEmpBaseInfo.setSupportDept(jObj.getString("SupportDept"));
                overtimeEmpBaseInfo.setOverType(jObj.getString("OverType"));
                overtimeEmpBaseInfo.setIsChuDeptSign(jObj.getString("ChuDept"));
                overtimeEmpBaseInfo.setIsZuDeptSign(jObj.getString("ZuDept"));
                overtimeEmpBaseInfo.setTotalHours(jObj.getString("TotalHours"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return overtimeEmpBaseInfo;
    }


    /**
     * 申请加班时，选择时间，返回的信息解析
     */
    public OverTimeWorkTypeInfo getWorkDateInfo(String serviceUrl) {
        OverTimeWorkTypeInfo workDateInfo = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            workDateInfo = new OverTimeWorkTypeInfo();
            try {
                JSONObject jsonReusltObj = new JSONObject(str);
                JSONObject jsonObj = jsonReusltObj.getJSONObject("GetWorkDateInfoResult");
                workDateInfo.setIsOk(jsonObj.getString("IsOK"));
                workDateInfo.setMsg(jsonObj.getString("Msg"));
                workDateInfo.setTimeTypeCode(jsonObj.getString("DateTypeID"));
                workDateInfo.setDateType(jsonObj.getString("DateType"));
                workDateInfo.setWorkTimeType(jsonObj.getString("WorkTimeCode"));
                workDateInfo.setIsProject(jsonObj.getString("IsProject"));
                workDateInfo.setSalaryType(jsonObj.getString("SalaryType"));
                workDateInfo.setStartTime1(jsonObj.getString("StartTime1"));
                workDateInfo.setEndTime1(jsonObj.getString("EndTime1"));
                workDateInfo.setStartTime2(jsonObj.getString("StartTime2"));
                workDateInfo.setEndTime2(jsonObj.getString("EndTime2"));
                workDateInfo.setStartTime3(jsonObj.getString("StartTime3"));
                workDateInfo.setDayLimits(jsonObj.getString("LimitHours"));
                workDateInfo.setMonthLimits(jsonObj.getString("MLimitHours"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return workDateInfo;
    }

    public CommonResult submitSaveOverTime(String serviceUrl) {
        // Only IsOK and Msg are read from SubmitSaveOverTimeResult. A response without that
        // wrapper key yields a CommonResult with both fields unset.
        CommonResult commonResult = null;
        String str = requestServer(serviceUrl);
        if (str != null) {
            commonResult = new CommonResult();
            try {
                JSONObject jResult = new JSONObject(str);
                JSONObject jObj = jResult.getJSONObject("SubmitSaveOverTimeResult");
                commonResult.setIsOk(jObj.getString("IsOK"));
                commonResult.setMsg(jObj.getString("Msg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return commonResult;
    }


}
