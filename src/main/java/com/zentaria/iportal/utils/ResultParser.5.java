package com.zentaria.iportal.utils;

import android.content.Context;
import android.text.TextUtils;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.ActivityLogResult;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.BannerListResult;
import com.zentaria.iportal.bean.BookCommentList;
import com.zentaria.iportal.bean.BookCommentResult;
import com.zentaria.iportal.bean.BookDetailByTypeResult;
import com.zentaria.iportal.bean.BookDetailResult;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.BookRankingResult;
import com.zentaria.iportal.bean.BookRecommendResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.IntegralSignInfo;
import com.zentaria.iportal.bean.IntegralSignItem;
import com.zentaria.iportal.bean.IntegralSignMoneyInfo;
import com.zentaria.iportal.bean.IntegralSignMoneyResult;
import com.zentaria.iportal.bean.MyRightResult;
import com.zentaria.iportal.bean.NoticeDeliver;
import com.zentaria.iportal.bean.NoticeDeliverDetail;
import com.zentaria.iportal.bean.PerformanceInfo;
import com.zentaria.iportal.bean.PerformanceInfoList;
import com.zentaria.iportal.bean.RightDetail;
import com.zentaria.iportal.bean.SeckillRecord;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Turns server JSON responses into result beans.
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * 解析服务器返回的Banner列表的json串
	 * @param mContext 上下文
	 * @param jsonString json字符串
	 * @param jsonArryKey 结果对象的键
	 */
	public static BannerListResult parseBannerList(Context mContext,
			String jsonString, String jsonArryKey) {
		// This method never returns null. On a JSONException the caller gets this object with only
		// the fields set before the failure.
		BannerListResult result = new BannerListResult();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject json = jsonObject.getJSONObject(jsonArryKey);
			result.setIsOk(json.getString("IsOK"));
			// Only a response whose IsOK is "1" is cached. The whole raw jsonString is stored
			// under the Notice menu key before Msg and BannerDetail are read, so a response that
			// later fails on a missing field is still cached. getString has already thrown if IsOK
			// is absent, so getIsOk() is non-null here. A numeric 1 also matches, because
			// getString turns it into "1".
			if (result.getIsOk().equals("1"))
				AppPrefs.setMenuValue(AppContants.MenuKey.Notice.toString(), jsonString);
			
			result.setMsg(json.getString("Msg"));
			JSONArray jsonArray = json.getJSONArray("BannerDetail");
			List<BannerDetail> list = new ArrayList<BannerDetail>();
			// Every key read below is required, because getString throws when a key is missing.
			// One incomplete banner therefore drops the whole list: setList is skipped, and IsOk
			// and Msg stay set without a list.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject0 = jsonArray.getJSONObject(i);
				BannerDetail detail = new BannerDetail();
				detail.setType(jsonObject0.getString("TYPE"));
				detail.setPicUrl(jsonObject0.getString("PIC_URL"));
				detail.setLinkUrl(jsonObject0.getString("LINK_URL"));
				detail.setFunctionName(jsonObject0.getString("FUNCTION_NAME"));
				detail.setIsJumpin(jsonObject0.getString("IS_JUMPIN"));
				detail.setFunReturnName(jsonObject0.getString("FUN_RETURN_NAME"));
				detail.setKey(jsonObject0.getString("Key"));
				detail.setId(jsonObject0.getString("ID"));
				detail.setIsCount(jsonObject0.getString("IS_COUNT"));
				detail.setShare(jsonObject0.getString("Share"));
				detail.setShareDes(jsonObject0.getString("ShareDes"));
				detail.setShareIcon(jsonObject0.getString("ShareIcon"));
				detail.setShareTitle(jsonObject0.getString("ShareTitle"));	
				list.add(detail);
			}
			// The list is attached only after the loop finishes, so the result never holds a
			// partly filled list.
			result.setList(list);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	 }

	 /**
	  * 获得员工工作业绩信息
	  */
	public PerformanceInfoList parsePerformanceList(String url) {
		PerformanceInfoList mPerformanceInfoList = new PerformanceInfoList();
		List<PerformanceInfo> performanceInfolist = new ArrayList<PerformanceInfo>();
		String jsonString = requestServer(url);
		PerformanceInfo mPerformanceInfo;
		// The result is null only when the response is null. Non-JSON input, including "", still
		// returns this object, with whatever was set before the exception.
		if (jsonString!=null) {
			try {
				JSONObject mjsonObject = new JSONObject(jsonString);
				JSONObject mjsonObject2 = mjsonObject
						.getJSONObject("GetAssessInfoResult");
				mPerformanceInfoList.setIsOk(mjsonObject2.getString("IsOK"));
				mPerformanceInfoList.setMsg(mjsonObject2.getString("Msg"));
				JSONArray json3 = mjsonObject2.getJSONArray("AssessDetail");
				for (int i = 0; i < json3.length(); i++) {
					mPerformanceInfo = new PerformanceInfo();
					JSONObject mjsonObject3 = json3.getJSONObject(i);
					mPerformanceInfo.setYear(mjsonObject3.getString("YEAR_NO"));
					mPerformanceInfo.setYearPeriod(mjsonObject3.getString("YEAR_PERIOD"));
					mPerformanceInfo.setAssessLevel(mjsonObject3.getString("ASSESS_LEVEL"));
					performanceInfolist.add(mPerformanceInfo);
				}
				mPerformanceInfoList
						.setPerformanceInfolist(performanceInfolist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mPerformanceInfoList =null;
		}
		return mPerformanceInfoList;
	}
	
	
	/**
	 * 解析服务器返回的权益信息
	 * @param url 请求地址
	 */
	public MyRightResult parseMyRightResult(String url) {
		MyRightResult result = null;		
		String jsonString= requestServer(url);
		// TextUtils.isEmpty treats both null and "" as no response, so either one gives a null
		// result. Methods that check only for null instead pass "" to JSONObject, which throws and
		// leaves a non-null, empty result.
		if (!TextUtils.isEmpty(jsonString)) {
			result = new MyRightResult();
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject json = jsonObject.getJSONObject("GetMyRightResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("RightDetail");
				List<RightDetail> list = new ArrayList<RightDetail>();
				// If any item lacks one of these six keys, setList is never called, while IsOk and
				// Msg keep the values already read.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject0 = jsonArray.getJSONObject(i);
					RightDetail detail = new RightDetail();
					detail.setAddress(jsonObject0.getString("Address"));
					detail.setName(jsonObject0.getString("Name"));
					detail.setPicURL(jsonObject0.getString("PicURL"));					
					detail.setRight(jsonObject0.getString("Right"));
					detail.setSpecial(jsonObject0.getString("Special"));
					detail.setStarLevel(jsonObject0.getString("StarLevel"));
					list.add(detail);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 解析服务器返回的活动记录信息
	 * @param url 请求地址
	 */
	public ActivityLogResult parseActivityLogResult(String url) {
		ActivityLogResult result = null;		
		String jsonString= requestServer(url);
		// The null/empty handling is the same as parseMyRightResult: null result for no response,
		// partial result for a JSON failure.
		if (!TextUtils.isEmpty(jsonString)) {
			result = new ActivityLogResult();
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject json = jsonObject.getJSONObject("GetActivityLogResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("ActivityLogDetail");
				List<SeckillRecord> list = new ArrayList<SeckillRecord>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject0 = jsonArray.getJSONObject(i);
					SeckillRecord detail = new SeckillRecord();
					detail.setActID(jsonObject0.getString("ACTID"));
					detail.setAddress(jsonObject0.getString("Address"));
					detail.setGetTime(jsonObject0.getString("GetTime"));
					detail.setGiftName(jsonObject0.getString("GiftName"));
					detail.setId(jsonObject0.getString("ID"));
					detail.setIsGet(jsonObject0.getString("IsGet"));
					detail.setName(jsonObject0.getString("Name"));
					detail.setPicURL(jsonObject0.getString("PicURL"));					
					detail.setSuccessTime(jsonObject0.getString("SuccessTime"));
					list.add(detail);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 获得（积分换礼）结果
	 * @param url
	 */
	public CommonResult parseActivityGiftResult(String url) {
		CommonResult result = null;
		String jsonString = requestServer(url);
		if (!TextUtils.isEmpty(jsonString)) {
			result = new CommonResult();
			try {
				JSONObject mjsonObject = new JSONObject(jsonString);
				JSONObject mjsonObject2 = mjsonObject
						.getJSONObject("GetActivityGiftResult");
				result.setIsOk(mjsonObject2.getString("IsOK"));
				result.setMsg(mjsonObject2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * 获得公告中转实体类对象
	 * @param url
	 */
	public NoticeDeliver parseNoticeDeliver(String url){
		NoticeDeliver mNoticeDeliver = null;
		String jsonString = requestServer(url);
		List<NoticeDeliverDetail> mlist;
		NoticeDeliverDetail mNoticeDeliverDetail;
		// Only null is screened here. An empty or non-JSON response still returns a NoticeDeliver
		// with nothing set.
		if (jsonString !=null) {
			mNoticeDeliver = new NoticeDeliver();
			try {
				JSONObject mjsonObject = new JSONObject(jsonString);
				JSONObject mjsonObject2 = mjsonObject.getJSONObject("RefreshNoticeListResult");//结果
				mNoticeDeliver.setIsOk(mjsonObject2.getString("IsOK"));
				mNoticeDeliver.setMsg(mjsonObject2.getString("Msg"));
				
				// The list is created before NoticeDetail is read. An empty array still ends with
				// an empty list attached, while a missing NoticeDetail key leaves the detail list
				// unset.
				mlist = new ArrayList<NoticeDeliverDetail>();
				JSONArray jsa = mjsonObject2.getJSONArray("NoticeDetail");//公告数组
				if (jsa.length()!=0) {
					for (int i = 0; i < jsa.length(); i++) {
						mNoticeDeliverDetail =new NoticeDeliverDetail();//实体类开始
						JSONObject o = jsa.getJSONObject(i);
						mNoticeDeliverDetail.setNoticeId(o.getString("NoticeID"));
						mNoticeDeliverDetail.setPublishTime(o.getString("PublishTime"));
						mNoticeDeliverDetail.setSubject(o.getString("Subject"));
						mNoticeDeliverDetail.setSummary(o.getString("Summary"));
						mNoticeDeliverDetail.setTipURL(o.getString("TipURL"));
						mNoticeDeliverDetail.setId(o.getString("ID"));
						mNoticeDeliverDetail.setIsNew(o.getString("IsNew"));
						mNoticeDeliverDetail.setIsUp(o.getString("IsUp"));
						mNoticeDeliverDetail.setLookTimes(o.getString("LookTimes"));
						mNoticeDeliverDetail.setUpTimes(o.getString("UpTimes"));
						mNoticeDeliverDetail.setShare(o.getString("Share"));
						mNoticeDeliverDetail.setLinkTo(o.getString("LinkTo"));
						mlist.add(mNoticeDeliverDetail);//齐活
					}	
				}
				mNoticeDeliver.setDetailList(mlist);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		return mNoticeDeliver;
	}
	
	/**
	 * 获得IntegralSignInfo实体类对象,包含LevelRank内排名实体类对象列表{IntegralSignItem}(包含姓名,排名,总积分)
	 * @param url
	 * @return mIntegralSignInfo
	 */
	public IntegralSignInfo parseIntegralSignInfo(String url) {
		IntegralSignInfo mIntegralSignInfo = new IntegralSignInfo();
		List<IntegralSignItem> mIntegralSignItemList = new ArrayList<IntegralSignItem>();
		IntegralSignItem mIntegralSignItem;
		String jsonString = requestServer(url);
		// The object is built before the request. It is replaced by null only when the response is
		// null, and any parse failure returns it partly filled.
		if (jsonString != null) {
			try {
				JSONObject mjsonObject = new JSONObject(jsonString);
				JSONObject mjsonObject1 = mjsonObject
						.getJSONObject("GetInitInfoResult");

				mIntegralSignInfo.setIsOk(mjsonObject1.getString("IsOK"));
				mIntegralSignInfo.setMsg(mjsonObject1.getString("Msg"));

				// These five top-level fields are all required. If one is missing, LevelRank is
				// never read and the item list is not set.
				mIntegralSignInfo.setCurRank(mjsonObject1.getString("CUR_RANK"));
				mIntegralSignInfo.setIsSign(mjsonObject1.getString("IS_SIGN"));
				mIntegralSignInfo.setNamePicUrl(mjsonObject1.getString("NAME_PIC_URL"));
				mIntegralSignInfo.setLevelPicUrl(mjsonObject1.getString("LEVEL_PIC_URL"));
				mIntegralSignInfo.setValidMoney(mjsonObject1.getString("VALID_MONEY"));
				
				JSONArray jsonArray = mjsonObject1.getJSONArray("LevelRank");
				for (int j = 0; j < jsonArray.length(); j++) {
					mIntegralSignItem = new IntegralSignItem();
					JSONObject mjsonObject2 = jsonArray.getJSONObject(j);
					mIntegralSignItem.setName(mjsonObject2.getString("NAME"));
					mIntegralSignItem.setRank(mjsonObject2.getString("RANK"));
					mIntegralSignItem.setSumMoney(mjsonObject2.getString("SUM_MONEY"));
					mIntegralSignItemList.add(mIntegralSignItem);
				}
				mIntegralSignInfo.setIntegralSignItemList(mIntegralSignItemList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mIntegralSignInfo =null;
		}
		return mIntegralSignInfo;
	}
	
	/**
	 * 获得积分记录实体类对象
	 * @param url
	 */
	public IntegralSignMoneyResult parseIntegralSignMoneyResult(String url){
		// Here too, only a null response gives null; other failures return a partly filled result.
		IntegralSignMoneyResult mIntegralSignMoneyResult = new IntegralSignMoneyResult();
		List<IntegralSignMoneyInfo> mIntegralSignMoneyInfoList = new ArrayList<IntegralSignMoneyInfo>();
		IntegralSignMoneyInfo mIntegralSignMoneyInfo;
		String jsonString = requestServer(url);
		if (jsonString!=null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetMoneyRecordResult");
				mIntegralSignMoneyResult.setIsOk(json2.getString("IsOK"));
				mIntegralSignMoneyResult.setMsg(json2.getString("Msg"));
				// The array key is lowercase "record", unlike the capitalised keys used elsewhere.
				JSONArray jsonArray = json2.getJSONArray("record");
				for (int i = 0; i < jsonArray.length(); i++) {
					mIntegralSignMoneyInfo = new IntegralSignMoneyInfo();
					JSONObject json3 = jsonArray.getJSONObject(i);
					mIntegralSignMoneyInfo.setTypeName(json3.getString("TypeName"));
					mIntegralSignMoneyInfo.setDate(json3.getString("Date"));
					mIntegralSignMoneyInfo.setMoney(json3.getString("Money"));
					mIntegralSignMoneyInfoList.add(mIntegralSignMoneyInfo);
				}
				mIntegralSignMoneyResult.setIntegralSignMoneyInfoList(mIntegralSignMoneyInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mIntegralSignMoneyResult =null;
		}
		return mIntegralSignMoneyResult;
	}
	
	/**
	 * 获得电子书--我的书籍 实体类
	 * @param url
	 */
	public BookDetailResult parseMyBooksResult(String url){
		BookDetailResult mBookDetailResult = new BookDetailResult();
		List<BookInfo> mBookInfoList = new ArrayList<BookInfo>();
		BookInfo mBookInfo;
		String jsonString = requestServer(url);
		if (jsonString!=null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetMyBooksResult");//结果
				mBookDetailResult.setIsOk(json2.getString("IsOK"));
				mBookDetailResult.setMsg(json2.getString("Msg"));
				
				JSONArray jsonArray = json2.getJSONArray("BookList");
				for (int i = 0; i < jsonArray.length(); i++) {//书数组
					mBookInfo = new BookInfo();
					JSONObject json3 = jsonArray.getJSONObject(i);
					// This list reads IS_FIX and TYPE, which the other book lists do not. It does
					// not read SIZE, PRICE, AUTHOR or the counters, so those stay unset on these
					// BookInfo objects.
					mBookInfo.setBookId(json3.getString("ID"));
					mBookInfo.setBookCoverUrl(json3.getString("COVER_URL"));
					mBookInfo.setBookIsFix(json3.getString("IS_FIX"));
					mBookInfo.setBookType(json3.getString("TYPE"));
					mBookInfo.setTitle(json3.getString("TITLE"));
					mBookInfo.setStyleFlag(json3.getString("STYLE_FLAG"));
					mBookInfo.setWebUrl(json3.getString("WEB_URL"));
					mBookInfoList.add(mBookInfo);
				}
				mBookDetailResult.setBookInfoList(mBookInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mBookDetailResult = null;
		}
		return mBookDetailResult;
	}
	
	/**
	 * 解析获得精彩推荐信息
	 * 
	 * @param url
	 */
	public BookRecommendResult parseRecommendBooksResult(String url){
		BookRecommendResult mBookRecommendResult = new BookRecommendResult();
		List<BookInfo> mBookInfoList = new ArrayList<BookInfo>();
		BookInfo mBookInfo;
		String jsonString = requestServer(url);
		if (jsonString!=null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetBooksByRecomResult");//结果
				mBookRecommendResult.setIsOk(json2.getString("IsOK"));
				mBookRecommendResult.setMsg(json2.getString("Msg"));
				
				JSONArray jsonArray = json2.getJSONArray("BookList");
				for (int i = 0; i < jsonArray.length(); i++) {//书数组
					mBookInfo = new BookInfo();
					JSONObject json3 = jsonArray.getJSONObject(i);
					mBookInfo.setBookId(json3.getString("ID"));
					mBookInfo.setBookCoverUrl(json3.getString("COVER_URL"));
					mBookInfo.setTitle(json3.getString("TITLE"));
					mBookInfo.setSize(json3.getString("SIZE"));
					mBookInfo.setPrice(json3.getString("PRICE"));
					mBookInfo.setSummary(json3.getString("SUMMARY"));
					// Only the recommendation list reads BRIEF_INTRO. A response without it fails
					// the whole list, while the ranking and by-type lists never need it.
					mBookInfo.setBriefInfo(json3.getString("BRIEF_INTRO"));
					mBookInfo.setAuthor(json3.getString("AUTHOR"));
					mBookInfo.setPublishTime(json3.getString("PUBLISH_TIME"));
					mBookInfo.setUpTiems(json3.getString("UP_TIMES"));
					mBookInfo.setLookTimes(json3.getString("LOOK_TIMES"));
					mBookInfo.setStyleFlag(json3.getString("STYLE_FLAG"));
					mBookInfo.setWebUrl(json3.getString("WEB_URL"));
					mBookInfoList.add(mBookInfo);
				}
				mBookRecommendResult.setBook_recommend_list(mBookInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mBookRecommendResult = null;
		}
		return mBookRecommendResult;
	}
	
	/**
	 *获得书籍评论(GetBookCommentResult),包括(List<BookCommentList>添加到BookCommentResult)
	 * 
	 * @param url
	 * @return mBookCommentResult
	 */
	public BookCommentResult parseBookCommentResult(String url) {
		String jsonString = requestServer(url);
		BookCommentResult mBookCommentResult = null;
		// The result stays null only for a null response. Once a result is created, a failure
		// leaves IsOk and Msg as far as they were read and the comment list unset.
		if (jsonString != null) {
			mBookCommentResult = new BookCommentResult();
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetBookCommentResult");
				mBookCommentResult.setIsOk(json2.getString("IsOK"));
				mBookCommentResult.setMsg(json2.getString("Msg"));
				BookCommentList mBookCommentList;
				List<BookCommentList> mlist = new ArrayList<BookCommentList>();
				JSONArray jsonArray = json2.getJSONArray("Comments");//评论数组
				// An empty Comments array still attaches an empty list, not null.
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						mBookCommentList = new BookCommentList();// 评论实体类
						JSONObject json3 = jsonArray.getJSONObject(i);
						mBookCommentList.setUser(json3.getString("USER"));
						mBookCommentList.setContent(json3.getString("CONTENT"));
						mBookCommentList.setPublishTime(json3.getString("PUBLISH_TIME"));//发布时间
						mBookCommentList.setUpDowm(json3.getString("UP_DOWN"));
						mlist.add(mBookCommentList);
					}
				}
				mBookCommentResult.setList(mlist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mBookCommentResult;
	}
	
	/**
	 *获得发布书籍评论(PublishCommentResult)
	 * 
	 * @param url
	 * @return mBookCommentResult
	 */
	public BookCommentResult parsePublishCommentResult(String url) {
		// BookCommentResult is reused for this reply, but only IsOk and Msg are filled; setList is
		// never called.
		String jsonString = requestServer(url);
		BookCommentResult mBookCommentResult = null;
		if (jsonString != null) {
			mBookCommentResult = new BookCommentResult();
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("PublishCommentResult");
				mBookCommentResult.setIsOk(json2.getString("IsOK"));
				mBookCommentResult.setMsg(json2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mBookCommentResult;
	}
	
	/**
	 *例:人力资源书籍列表
	 * 根据类型获得书籍信息！
	 * @param url
	 */
	public BookDetailByTypeResult parseBookDetailByTypeResult(String url) {
		String jsonString = requestServer(url);
		BookDetailByTypeResult mBookDetailByTypeResult = null;
		if (jsonString != null) {
			mBookDetailByTypeResult = new BookDetailByTypeResult();
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetBooksByTypeDetailResult");
				mBookDetailByTypeResult.setIsOk(json2.getString("IsOK"));
				mBookDetailByTypeResult.setMsg(json2.getString("Msg"));
				
				List<BookInfo> mList = new ArrayList<BookInfo>();
				BookInfo mBookInfo;
				JSONArray jsonArray= json2.getJSONArray("BookList");
				// An empty BookList attaches an empty list. A missing BookList key leaves the list
				// unset, with IsOk and Msg already filled.
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						mBookInfo = new BookInfo();
						JSONObject json3 = jsonArray.getJSONObject(i);
						// These are the same twelve keys as the ranking list. Any one missing
						// drops every book.
						mBookInfo.setBookId(json3.getString("ID"));
						mBookInfo.setBookCoverUrl(json3.getString("COVER_URL"));
						mBookInfo.setTitle(json3.getString("TITLE"));
						mBookInfo.setSize(json3.getString("SIZE"));
						mBookInfo.setPrice(json3.getString("PRICE"));
						mBookInfo.setSummary(json3.getString("SUMMARY"));
						mBookInfo.setAuthor(json3.getString("AUTHOR"));
						mBookInfo.setPublishTime(json3.getString("PUBLISH_TIME"));
						mBookInfo.setUpTiems(json3.getString("UP_TIMES"));
						mBookInfo.setLookTimes(json3.getString("LOOK_TIMES"));
						mBookInfo.setStyleFlag(json3.getString("STYLE_FLAG"));
						mBookInfo.setWebUrl(json3.getString("WEB_URL"));
						mList.add(mBookInfo);
					}
				}
				mBookDetailByTypeResult.setList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mBookDetailByTypeResult;
	}
	
	/**
	 *获得发布书籍赞(PublishPraiseResult)
	 * 
	 * @param url
	 * @return mBookCommentResult
	 */
	public BookCommentResult parsePublishPraiseResult(String url) {
		// This is the same shape as parsePublishCommentResult, read from the PublishPraiseResult
		// wrapper; setList is never called.
		String jsonString = requestServer(url);
		BookCommentResult mBookCommentResult = null;
		if (jsonString != null) {
			mBookCommentResult = new BookCommentResult();
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("PublishPraiseResult");
				mBookCommentResult.setIsOk(json2.getString("IsOK"));
				mBookCommentResult.setMsg(json2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mBookCommentResult;
	}
	
	/**
	 * 解析获得排行榜信息
	 * 
	 * @param url
	 */
	public BookRankingResult parseBookRankingResult(String url){
		// The result is created up front and replaced by null only for a null response. A
		// malformed response returns it with only the fields read before the failure.
		BookRankingResult mBookRankingResult = new BookRankingResult();
		List<BookInfo> mBookInfoList = new ArrayList<BookInfo>();
		BookInfo mBookInfo;
		String jsonString = requestServer(url);
		if (jsonString!=null) {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject json2 = json.getJSONObject("GetBooksByRankResult");//结果
				mBookRankingResult.setIsOk(json2.getString("IsOK"));
				mBookRankingResult.setMsg(json2.getString("Msg"));
				
				JSONArray jsonArray = json2.getJSONArray("BookList");
				for (int i = 0; i < jsonArray.length(); i++) {//书数组
					mBookInfo = new BookInfo();
					JSONObject json3 = jsonArray.getJSONObject(i);
					mBookInfo.setBookId(json3.getString("ID"));
					mBookInfo.setBookCoverUrl(json3.getString("COVER_URL"));
					mBookInfo.setTitle(json3.getString("TITLE"));
					mBookInfo.setSize(json3.getString("SIZE"));
					mBookInfo.setPrice(json3.getString("PRICE"));
					mBookInfo.setSummary(json3.getString("SUMMARY"));
					mBookInfo.setUpTiems(json3.getString("UP_TIMES"));
					mBookInfo.setLookTimes(json3.getString("LOOK_TIMES"));
					mBookInfo.setAuthor(json3.getString("AUTHOR"));
					mBookInfo.setPublishTime(json3.getString("PUBLISH_TIME"));
					mBookInfo.setStyleFlag(json3.getString("STYLE_FLAG"));
					mBookInfo.setWebUrl(json3.getString("WEB_URL"));
					mBookInfoList.add(mBookInfo);
				}
				mBookRankingResult.setBook_ranking_list(mBookInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mBookRankingResult = null;
		}
		return mBookRankingResult;
	}
}
