package com.zentaria.iportal.utils;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.zentaria.iportal.bean.BookAgenda;
import com.zentaria.iportal.bean.BookAgendaResult;
import com.zentaria.iportal.bean.BookCategoryResult;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.BookRecommendResult;
import com.zentaria.iportal.bean.BookTypeInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.HappyTiemStandardList;
import com.zentaria.iportal.bean.HappyTimeAnswerList;
import com.zentaria.iportal.bean.HappyTimePrizeInfo;
import com.zentaria.iportal.bean.HappyTimePrizeResult;
import com.zentaria.iportal.bean.HappyTimeQuestionResult;
import com.zentaria.iportal.bean.HappyTimeTestGetResult;
import com.zentaria.iportal.bean.HappyTimeTopicList;
import com.zentaria.iportal.bean.HappyTimeUserInfo;
import com.zentaria.iportal.bean.HappyTimeWisdomHomeDetailList;
import com.zentaria.iportal.bean.HappyTimeWisdomRingResult;
import com.zentaria.iportal.bean.HappyTimeWisdomStageHomeBean;
import com.zentaria.iportal.bean.MalfeasanceAgreeBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务端并解析返回的结果
 */
public class ResultParser {
	
	
	private static String TAG = ResultParser.class.getSimpleName();
	
	/**
	 * 解析图书分类
	 */
	public  BookCategoryResult parseBookCategories(String url) {
		// The result object is created as soon as a response arrives. Malformed JSON or a missing
		// key therefore still returns a non-null object holding only the fields read before the
		// failure. Null here means only that requestServer returned null.
		BookCategoryResult book_result = null;
		String result = requestServer(url);
		if(result != null) {
			book_result = new BookCategoryResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Each response wraps its payload in one object named after the service call, here
				// GetBooksByTypeTotalResult. getJSONObject throws if that wrapper is absent.
				JSONObject nodeData = jsonObject.getJSONObject("GetBooksByTypeTotalResult");
				// getString throws on an absent key and returns numbers and booleans as their
				// text. Every key read here is therefore required, but its JSON type may vary.
				book_result.setIsOk(nodeData.getString("IsOK"));
				book_result.setMsg(nodeData.getString("Msg"));
				JSONArray nodeArray = nodeData.getJSONArray("BookType");
				List<BookTypeInfo> list_type = new ArrayList<BookTypeInfo>();
				for(int i = 0; i < nodeArray.length(); i++) {
					JSONObject nodeBooktype = nodeArray.getJSONObject(i);
					BookTypeInfo btyinfo = new BookTypeInfo();
					btyinfo.setTypeId(nodeBooktype.getString("TypeID"));
					btyinfo.setTypeName(nodeBooktype.getString("TypeName"));
					// Every type entry must carry BookList. A type without it ends the parse for
					// that type and all types after it.
					JSONArray nodeList = nodeBooktype.getJSONArray("BookList");
					List<BookInfo> list_info = new ArrayList<BookInfo>();
					for(int j = 0; j < nodeList.length(); j++) {
						JSONObject nodeBookList = nodeList.getJSONObject(j);
						BookInfo bifo = new BookInfo();
						bifo.setBookId(nodeBookList.getString("ID"));
						bifo.setBookCoverUrl(nodeBookList.getString("COVER_URL"));
						bifo.setTitle(nodeBookList.getString("TITLE"));
						bifo.setSize(nodeBookList.getString("SIZE"));
						bifo.setPrice(nodeBookList.getString("PRICE"));
						bifo.setSummary(nodeBookList.getString("SUMMARY"));
						bifo.setUpTiems(nodeBookList.getString("UP_TIMES"));
						bifo.setLookTimes(nodeBookList.getString("LOOK_TIMES"));
						bifo.setAuthor(nodeBookList.getString("AUTHOR"));
						bifo.setPublishTime(nodeBookList.getString("PUBLISH_TIME"));
						bifo.setStyleFlag(nodeBookList.getString("STYLE_FLAG"));
						bifo.setWebUrl(nodeBookList.getString("WEB_URL"));
						list_info.add(bifo);
					}
					btyinfo.setBook_category_list(list_info);
					list_type.add(btyinfo);
					book_result.setBook_type_info_list(list_type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return book_result;
	}
	
	/**
	 * 解析图书详情
	 */
	public  BookInfo parseBookDetail(String url) {
		BookInfo book_info = null;
		String result = requestServer(url);
		if(result != null) {
			book_info = new BookInfo();
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject nodeDetail = jsonObject.getJSONObject("GetBookDetail2Result");
				book_info.setIsOk(nodeDetail.getString("IsOK"));
				book_info.setMsg(nodeDetail.getString("Msg"));
				book_info.setBookId(nodeDetail.getString("ID"));
				book_info.setAuthor(nodeDetail.getString("AUTHOR"));
				book_info.setBookCoverUrl(nodeDetail.getString("COVER_URL"));
				book_info.setTitle(nodeDetail.getString("TITLE"));
				book_info.setSize(nodeDetail.getString("SIZE"));
				book_info.setPrice(nodeDetail.getString("PRICE"));
				book_info.setSummary(nodeDetail.getString("SUMMARY"));
				book_info.setIsOnline(nodeDetail.getString("IS_ONLINE"));
				book_info.setIsDown(nodeDetail.getString("IS_DOWNLOAD"));
				book_info.setBriefInfo(nodeDetail.getString("BRIEF_INTRO"));
				book_info.setUpTiems(nodeDetail.getString("UP_TIMES"));
				book_info.setDownTimes(nodeDetail.getString("DOWN_TIMES"));
				book_info.setPublishTime(nodeDetail.getString("PUBLISH_TIME"));
				book_info.setBookName(nodeDetail.getString("BOOK_NAME"));
				book_info.setBookPage(nodeDetail.getString("BOOK_PAGES"));
				book_info.setIsAddSheet(nodeDetail.getString("IS_ADD_SHEET"));
				book_info.setHasPraise(nodeDetail.getString("HAS_PRAISE"));
				book_info.setShowSize(nodeDetail.getString("SHOW_SIZE"));
				book_info.setStyleFlag(nodeDetail.getString("STYLE_FLAG"));
				book_info.setWebUrl(nodeDetail.getString("WEB_URL"));
				book_info.setLookTimes(nodeDetail.getString("LOOK_TIMES"));
				
				// isNull is true both when IS_TEST is absent and when it is JSON null, so either
				// case skips the test fields. Once IS_TEST is present, TEST_TYPE is required.
				// Without it the parse stops with IsTest set and TestType unset.
				if(!nodeDetail.isNull("IS_TEST")){
					book_info.setIsTest(nodeDetail.getString("IS_TEST"));
					book_info.setTestType(nodeDetail.getString("TEST_TYPE"));
				}
			
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return book_info;
	}
	
	/**
	 * 解析图书目录
	 */
	public BookAgendaResult parseBookAgenda(String url){
		BookAgendaResult book_agenda_result = null;
		String result = requestServer(url);
		if(result != null) {
			book_agenda_result = new BookAgendaResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject nodeAgenda = jsonObject.getJSONObject("GetBookAgendaResult");
				// BookID is read before IsOK, so a response without BookID leaves even the status
				// fields unset.
				book_agenda_result.setBookID(nodeAgenda.getString("BookID"));
				book_agenda_result.setIsOk(nodeAgenda.getString("IsOK"));
				book_agenda_result.setMsg(nodeAgenda.getString("Msg"));
				JSONArray nodeArray = nodeAgenda.getJSONArray("Agenda");
				List<BookAgenda> list_book_agenda = new ArrayList<BookAgenda>();
				for(int i = 0; i < nodeArray.length(); i++) {
					JSONObject nodeAgendaList = nodeArray.getJSONObject(i);
					BookAgenda agenda = new BookAgenda();
					agenda.setChapterNum(nodeAgendaList.getString("CHAPTER_NUM"));
					agenda.setChapterTitle(nodeAgendaList.getString("CHAPTER_TITLE"));
					agenda.setChapterUrl(nodeAgendaList.getString("CHAPTER_URL"));
					list_book_agenda.add(agenda);
				}
				// The chapter list is attached only after every entry has parsed. One bad entry
				// leaves the list unset rather than partly filled.
				book_agenda_result.setList(list_book_agenda);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return book_agenda_result;
	}

    /**
     * 解析加入我的书单返回的数据
     */
    public CommonResult parseInsertMyBookSheet(String url){
        CommonResult result = null;
        String jsonstr = requestServer(url);
        if(jsonstr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                // Created after the text parses but before the wrapper is read. Unparseable text
                // returns null, while a missing InsertMyBookSheetResult returns a CommonResult
                // with no fields set.
                result = new CommonResult();
                JSONObject nodeData = jsonObject.getJSONObject("InsertMyBookSheetResult");
                String IsOK = nodeData.getString("IsOK");
                String Msg = nodeData.getString("Msg");
                result.setIsOk(IsOK);
                result.setMsg(Msg);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 删除我的图书返回的数据
     */
    public CommonResult parseDeleteMyBook(String url){
        CommonResult result = null;
        String jsonstr = requestServer(url);
        if(jsonstr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                result = new CommonResult();
                // JSON keys are case sensitive, so the wrapper must match DeleteMyBOOKResult
                // exactly.
                JSONObject nodeData = jsonObject.getJSONObject("DeleteMyBOOKResult");
                String IsOK = nodeData.getString("IsOK");
                String Msg = nodeData.getString("Msg");
                result.setIsOk(IsOK);
                result.setMsg(Msg);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 下载时返回的数据
     */
    public CommonResult parseDownloadBook(String url){
        CommonResult result = null;
        String jsonstr = requestServer(url);
        // Here an empty string is treated like no response and returns null without reaching the
        // JSON parser. The methods that test only for null pass an empty string to JSONObject,
        // which throws.
        if(!TextUtils.isEmpty(jsonstr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                result = new CommonResult();
                JSONObject nodeData = jsonObject.getJSONObject("DownloadBookResult");
                String IsOK = nodeData.getString("IsOK");
                String Msg = nodeData.getString("Msg");
                result.setIsOk(IsOK);
                result.setMsg(Msg);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析图书推荐结果
     */
    public BookRecommendResult parseBookRecommend(String url) {
        BookRecommendResult book_recommend_result = null;
        // The list exists before the request but is attached only after the loop finishes. A
        // failed entry leaves the recommend list unset.
        List<BookInfo> list_book_info = new ArrayList<BookInfo>();
        String result  = requestServer(url);
        if(result != null) {
            book_recommend_result = new BookRecommendResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject nodeMain = jsonObject.getJSONObject("GetPeriodicalListResult");
                book_recommend_result.setIsOk(nodeMain.getString("IsOK"));
                book_recommend_result.setMsg(nodeMain.getString("Msg"));
                JSONArray nodeBookList = nodeMain.getJSONArray("BookList");
                for(int i = 0; i < nodeBookList.length(); i++) {
                    BookInfo book_info = new BookInfo();
                    JSONObject node = nodeBookList.getJSONObject(i);
                    book_info.setBookId(node.getString("ID"));
                    book_info.setBookCoverUrl(node.getString("COVER_URL"));
                    book_info.setTitle(node.getString("TITLE"));
                    book_info.setSize(node.getString("SIZE"));
                    book_info.setPrice(node.getString("PRICE"));
                    book_info.setSummary(node.getString("SUMMARY"));
                    book_info.setIsNew(node.getString("IS_NEW"));
                    book_info.setUpTiems(node.getString("UP_TIMES"));
                    book_info.setLookTimes(node.getString("LOOK_TIMES"));
                    book_info.setPublishTime(node.getString("PUBLISH_TIME"));
                    book_info.setAuthor(node.getString("AUTHOR"));
                    book_info.setStyleFlag(node.getString("STYLE_FLAG"));
                    book_info.setWebUrl(node.getString("WEB_URL"));
                    list_book_info.add(book_info);
                }
                book_recommend_result.setBook_recommend_list(list_book_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return book_recommend_result;
    }

    /**
     * 解析用户获奖数据
     */
    public HappyTimePrizeResult parseHappyTimePrizes(String url) {
        HappyTimePrizeResult happy_time_prize_result = null;
        List<HappyTimePrizeInfo> happy_time_prize_info_lsit = new ArrayList<HappyTimePrizeInfo>();
        String result  = requestServer(url);
        if(result != null) {
            happy_time_prize_result = new HappyTimePrizeResult();
            try {
                JSONObject jsonobject = new JSONObject(result);
                JSONObject node = jsonobject.getJSONObject("GetUserAwardResult");
                happy_time_prize_result.setIsOk(node.getString("IsOK"));
                happy_time_prize_result.setMsg(node.getString("Msg"));
                JSONArray happytimePasses = node.getJSONArray("award_list");
                for(int i = 0; i < happytimePasses.length(); i++) {
                    HappyTimePrizeInfo htpi = new HappyTimePrizeInfo();
                    JSONObject nodeAwardlist = happytimePasses.getJSONObject(i);
                    htpi.setPrizeType(nodeAwardlist.getString("award_desc"));
                    htpi.setPrizeAmount(nodeAwardlist.getString("award_num"));
                    htpi.setPrizeDetails(nodeAwardlist.getString("award_type"));
                    htpi.setPrizeTime(nodeAwardlist.getString("award_time"));
                    happy_time_prize_info_lsit.add(htpi);
                }
                happy_time_prize_result.setHappyTimePirzeInfo_lsit(happy_time_prize_info_lsit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return happy_time_prize_result;
    }

    /**
     * 解析智慧之环首页分类
     */
    public HappyTimeWisdomStageHomeBean parseWisdomStageHome(String url) {
        HappyTimeWisdomStageHomeBean result  = null;
        String jsonstr = requestServer(url);
        if (jsonstr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                JSONObject jsonall = jsonObject.getJSONObject("GetRingMainResult");
                // Created only after GetRingMainResult is found. Unparseable text or a missing
                // wrapper returns null, while a missing field inside returns a partly filled bean.
                result = new HappyTimeWisdomStageHomeBean();
                result.setIsOk(jsonall.getString("IsOK"));
                result.setMsg(jsonall.getString("Msg"));
                JSONArray jsonArray = jsonall.getJSONArray("ringclass_list");
                List<HappyTimeWisdomHomeDetailList> listResult = new ArrayList<HappyTimeWisdomHomeDetailList>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    HappyTimeWisdomHomeDetailList subResult = new HappyTimeWisdomHomeDetailList();
                    JSONObject node = jsonArray.getJSONObject(i);
                    subResult.setTypeId(node.getString("type_id"));
                    subResult.setTypeName(node.getString("type_name"));
                    subResult.setUserNum(node.getString("user_no"));
                    subResult.setUserName(node.getString("user_name"));
                    subResult.setLevel(node.getString("level"));
                    subResult.setHeadPicUrl(node.getString("head_pic_url"));
                    subResult.setBest_Score(node.getString("best_score"));
                    subResult.setWinDays(node.getString("win_days"));
                    subResult.setWinRate(node.getString("win_rate"));
                    subResult.setUserDept(node.getString("user_dept"));
                    subResult.setGameTime(node.getString("game_time"));
                    subResult.setChallengeWinRate(node.getString("challenge_win_rate"));
                    listResult.add(subResult);
                }
                result.setList(listResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 解析用户信息
     */
    public HappyTimeUserInfo parseHappyTimeUserInfo(String url) {
        HappyTimeUserInfo happy_time_user_info = null;
        String result = requestServer(url);
        if(result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject nodeData = jsonObject.getJSONObject("GetUserInfoResult");
                // Same ordering as above: null for unreadable text or a missing GetUserInfoResult,
                // and a partly filled object for a missing field.
                happy_time_user_info = new HappyTimeUserInfo();
                happy_time_user_info.setIsOk(nodeData.getString("IsOK"));
                happy_time_user_info.setMsg(nodeData.getString("Msg"));
                happy_time_user_info.setUserNum(nodeData.getString("user_no"));
                happy_time_user_info.setUserName(nodeData.getString("user_name"));
                happy_time_user_info.setDept(nodeData.getString("dept"));
                happy_time_user_info.setHeadUrl(nodeData.getString("head_url"));
                happy_time_user_info.setLevel(nodeData.getString("level"));
                happy_time_user_info.setRightRate(nodeData.getString("right_rate"));
                happy_time_user_info.setAllScore(nodeData.getString("all_score"));
                happy_time_user_info.setAllRightNum(nodeData.getString("all_right_num"));
                happy_time_user_info.setWinRate(nodeData.getString("win_rate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return happy_time_user_info;
    }

    /**
     * 解析考试题
     */
    public HappyTimeQuestionResult parseHappyTimeQuestions(String url) {
        HappyTimeQuestionResult happy_time_question_result = null;
        String result  = requestServer(url);
        if(result != null) {
            try {
                // Created before the text is parsed, so any failure after this point still returns
                // a non-null result. Callers must look at the fields, not only at null.
                happy_time_question_result = new HappyTimeQuestionResult();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonall = jsonObject.getJSONObject("GetTestsResult");
                happy_time_question_result.setIsOk(jsonall.getString("IsOK"));
                happy_time_question_result.setMsg(jsonall.getString("Msg"));
                happy_time_question_result.setTestId(jsonall.getString("test_id"));
                // topic_qty and limit_seconds are kept as strings. The length of topic_list is
                // never compared with topic_qty.
                happy_time_question_result.setTopicQty(jsonall.getString("topic_qty"));
                happy_time_question_result.setLimitSeconds(jsonall.getString("limit_seconds"));
                JSONArray jsonArray = jsonall.getJSONArray("topic_list");
                List<HappyTimeTopicList> listResult = new ArrayList<HappyTimeTopicList>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    HappyTimeTopicList subResult = new HappyTimeTopicList();
                    JSONObject node = jsonArray.getJSONObject(i);
                    subResult.setPicUrl(node.getString("pic_url"));
                    subResult.setTitle(node.getString("title"));
                    subResult.setTopicId(node.getString("topic_id"));
                    // Each topic must carry answer_list. An empty array gives that topic an empty
                    // answer list, while a missing one ends the whole parse.
                    JSONArray jsonArrayChild = node.getJSONArray("answer_list");
                    List<HappyTimeAnswerList> listAnswer = new ArrayList<HappyTimeAnswerList>();
                    for (int j = 0; j < jsonArrayChild.length(); j++) {
                        HappyTimeAnswerList answerList = new HappyTimeAnswerList();
                        JSONObject jsonObjectAnswer = jsonArrayChild.getJSONObject(j);
                        answerList.setDesc(jsonObjectAnswer.getString("desc"));
                        answerList.setOrder(jsonObjectAnswer.getString("order"));
                        answerList.setPicUrl(jsonObjectAnswer.getString("pic_url"));
                        answerList.setScore(jsonObjectAnswer.getString("score"));
                        answerList.setAnswerId(jsonObjectAnswer.getString("id"));
                        listAnswer.add(answerList);
                    }
                    subResult.setHappyTimeAnswerList(listAnswer);
                    listResult.add(subResult);
                }
                // The topic list is attached only when every topic and every answer has parsed.
                happy_time_question_result.setHappyTimeTopicList(listResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return happy_time_question_result;
    }

    /**
     * 解析智慧之环的结果
     */
    public HappyTimeWisdomRingResult parseWisdomRingResult(String url) {
        HappyTimeWisdomRingResult happy_time_wisdom_ring_result = null;
        String result = requestServer(url);
        if(result != null) {
            try {
                happy_time_wisdom_ring_result = new HappyTimeWisdomRingResult();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject nodeinfo = jsonObject.getJSONObject("GetRingResultResult");
                happy_time_wisdom_ring_result.setIsOk(nodeinfo.getString("IsOK"));
                happy_time_wisdom_ring_result.setMsg(nodeinfo.getString("Msg"));
                happy_time_wisdom_ring_result.setResult(nodeinfo.getString("result"));
                happy_time_wisdom_ring_result.setNum(nodeinfo.getString("num"));
                happy_time_wisdom_ring_result.setRewardPic(nodeinfo.getString("reward_pic"));
                happy_time_wisdom_ring_result.setRewardType(nodeinfo.getString("reward_type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return happy_time_wisdom_ring_result;
    }

    /**
     * 解析考试结果
     */
    public HappyTimeTestGetResult parseHappyTimeTestResult(String url) {
        // Built before the request and dropped only in the else branch. Null means no response at
        // all, while a parse failure returns this object with the fields read so far.
        HappyTimeTestGetResult happytime_test_get_result = new HappyTimeTestGetResult();
        List<HappyTiemStandardList> happytime_standard_list = new ArrayList<HappyTiemStandardList>();
        String result  = requestServer(url);
        if(result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject nodeResult = jsonObject.getJSONObject("GetTestResultResult");
                happytime_test_get_result.setIsOk(nodeResult.getString("IsOK"));
                happytime_test_get_result.setMsg(nodeResult.getString("Msg"));
                happytime_test_get_result.setResReport(nodeResult.getString("res_report"));
                happytime_test_get_result.setServerIp(nodeResult.getString("SERVER_IP"));
                happytime_test_get_result.setResDetail(nodeResult.getString("res_detail"));
                happytime_test_get_result.setUserNo(nodeResult.getString("user_no"));
                JSONArray jsonArraylist = nodeResult.getJSONArray("standard_list");
                for(int i = 0; i < jsonArraylist.length(); i++) {
                    HappyTiemStandardList sublist = new HappyTiemStandardList();
                    JSONObject node = jsonArraylist.getJSONObject(i);
                    sublist.setMaxScore(node.getString("max_score"));
                    sublist.setMinScore(node.getString("min_score"));
                    sublist.setRes(node.getString("res"));
                    happytime_standard_list.add(sublist);
                }
                // The standard list is attached only after all entries parse, so a bad entry
                // leaves it unset.
                happytime_test_get_result.setHappyTiemStandardList(happytime_standard_list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            happytime_test_get_result = null;
        }
        return happytime_test_get_result;
    }

    /**
     * 上传图片并提交加班单同意结果
     */
    public CommonResult queryAgreeOverTimeList(Bitmap bitmap, String empno, String type) {
        // Stays null unless a non-empty response arrives.
        CommonResult commonResult = null;
        try {
            // A null or empty empno returns null and sends no request.
            if(!TextUtils.isEmpty(empno)) {
                Map<String , String> params = new HashMap<String, String>();
                params.put("IMAGE", AppUtil.bitmapToPngBase64(bitmap));
                // empno goes through ParamEncoder before sending, while type is sent exactly as
                // given.
                params.put("empno", ParamEncoder.encode(empno));
                params.put("type", type);
                HttpUtil httpUtil = new HttpUtil();
                ApiEndpoints endpoints = new ApiEndpoints();
                // A null or empty reply from postForm gives a null result.
                String jsonObject = httpUtil.postForm(endpoints.agreeOverTimeListUrl, params);
                if(!TextUtils.isEmpty(jsonObject)) {
                    // Created before the reply is parsed, so a malformed reply gives a
                    // CommonResult with IsOK and Msg unset.
                    commonResult = new CommonResult();
                    JSONObject jsonall = new JSONObject(jsonObject);
                    JSONObject result = jsonall.getJSONObject("AgreeOverTimeListResult");
                    commonResult.setIsOk(result.getString("IsOK"));
                    commonResult.setMsg(result.getString("Msg"));
                }
            }
        } catch (Exception e) {
            // Every Exception ends here, including failures while building the form or posting it.
            // The method then returns whatever commonResult holds, which is null unless a reply
            // had already arrived.
            e.printStackTrace();
        }
        return  commonResult;
    }

    /**
     * 解析主页信息（条款签署状态等）
     */
    public MalfeasanceAgreeBean parseMalfeasanceAgree(String url) {
        MalfeasanceAgreeBean malfeasanceAgreeBean = null;
        String result = requestServer(url);
        if(result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Created after the text parses. Unparseable text returns null, while a missing
                // wrapper or key returns this bean.
                malfeasanceAgreeBean = new MalfeasanceAgreeBean();
                JSONObject json = jsonObject.getJSONObject("GetMainPageInfoResult");
                // All fields are read into locals before any setter runs. A single missing key
                // leaves the returned bean with none of its fields set, not partly filled.
                String IsOK = json.getString("IsOK");
                String Msg = json.getString("Msg");
                String IsSignClause = json.getString("IsSignClause");
                String IsSignReward = json.getString("IsSignReward");
                String HasPaScreen = json.getString("HasPaScreen");
                String ShowTitle = json.getString("ShowTitle");
                String ID = json.getString("ID");
                String Content_URL = json.getString("Content_URL");
                String Button_Text = json.getString("Button_Text");
                malfeasanceAgreeBean.setIsOk(IsOK);
                malfeasanceAgreeBean.setMsg(Msg);
                malfeasanceAgreeBean.setSignClause(IsSignClause);
                malfeasanceAgreeBean.setSignReward(IsSignReward);
                malfeasanceAgreeBean.setHasPaScreen(HasPaScreen);
                malfeasanceAgreeBean.setShowTitle(ShowTitle);
                malfeasanceAgreeBean.setId(ID);
                malfeasanceAgreeBean.setContentUrl(Content_URL);
                malfeasanceAgreeBean.setButtonText(Button_Text);
            } catch (Exception e) {
                // This catches any Exception, not only JSONException, so every failure after
                // creation returns the empty bean.
                e.printStackTrace();
            }
        }
        return malfeasanceAgreeBean;
    }

    /**
     * 签署条款
     */
    public CommonResult parseSignClause(String url){
        CommonResult result = null;
        String jsonStr = requestServer(url);
        if(jsonStr != null){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Created after the text parses. Unparseable text returns null, while a missing
                // SignClauseResult returns an empty CommonResult.
                result =  new CommonResult();
                JSONObject json = jsonObject.getJSONObject("SignClauseResult");
                // Both keys are read before either setter runs. A missing Msg therefore leaves
                // IsOK unset as well.
                String IsOK = json.getString("IsOK");
                String Msg = json.getString("Msg");
                result.setIsOk(IsOK);
                result.setMsg(Msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
