package com.zentaria.iportal.utils;
import android.text.TextUtils;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.CreditQuery;
import com.zentaria.iportal.bean.CreditQueryList;
import com.zentaria.iportal.bean.CreditTargetList;
import com.zentaria.iportal.bean.CreditTtlTime;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MyInfoKeyList;
import com.zentaria.iportal.bean.MyInfos;
import com.zentaria.iportal.bean.TDKScoreDetail;
import com.zentaria.iportal.bean.TDKScoreDetailList;
import com.zentaria.iportal.bean.TDKScoreHome;
import com.zentaria.iportal.bean.TDKScoreHomeList;
import com.zentaria.iportal.bean.ToDayEveryDay;
import com.zentaria.iportal.bean.ToDayEveryDayList;
import com.zentaria.iportal.bean.ToDayHomeList;
import com.zentaria.iportal.bean.ToDayQuery;
import com.zentaria.iportal.bean.ToDayQueryList;
import com.zentaria.iportal.bean.VoteInfo;
import com.zentaria.iportal.bean.VoteItemDetailInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器接口调用结果解析类
 */
public class ResultParser {

	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * 将字符串值转义后嵌入 input 字符串中的 JSON 文本
	 */
	private static String escapeNested(String value) {
		// JSONObject.quote wraps its output in quotation marks, so the first and last characters
		// are cut off. Null becomes the four-letter text null through String.valueOf, and that
		// text is sent.
		String inner = JSONObject.quote(String.valueOf(value));
		inner = inner.substring(1, inner.length() - 1);
		// The value is escaped twice because it ends up inside a JSON string that is itself the
		// value of the outer "input" string. For example, a"b becomes a\"b after the first pass
		// and a\\\"b after the second.
		String outer = JSONObject.quote(inner);
		return outer.substring(1, outer.length() - 1);
	}

	/**
	 * 查询学分信息
	 */
	public CreditQuery queryCredit(String url){
		String jsonStr = requestServer(url);
		CreditQuery result = null;
		// A null reply from requestServer gives a null result. If any key is missing or malformed,
		// the JSONException is only printed, and the caller gets the partly filled object that was
		// built up to the failing key.
		if (null != jsonStr) {
			result = new CreditQuery();
			try {
				JSONObject mJSONObject = new JSONObject(jsonStr);
				mJSONObject = mJSONObject.getJSONObject("GetCreditInfoResult");
				result.setIsOk(mJSONObject.getString("IsOK"));
				result.setMsg(mJSONObject.getString("Msg"));
				List<CreditQueryList> mCreditQueryList = new ArrayList<CreditQueryList>();
				List<CreditTargetList> mCreditTargetList = new ArrayList<CreditTargetList>();
				List<CreditTtlTime> mCreditTtlTime = new ArrayList<CreditTtlTime>();
				// All three arrays are read here, before mJSONObject is reassigned to array
				// elements in the loops below. After the first loop it no longer points at
				// GetCreditInfoResult.
				JSONArray CreditDetail = mJSONObject.getJSONArray("CreditDetail");
				JSONArray CreditTarget = mJSONObject.getJSONArray("CreditTarget");
				JSONArray CreditTTL = mJSONObject.getJSONArray("CreditTTL");
				if (CreditTTL.length() != 0) {
					for (int i = 0; i < CreditTTL.length(); i++) {
						CreditTtlTime mTtl = new CreditTtlTime();
						mJSONObject = CreditTTL.getJSONObject(i);
						mTtl.setTtlScore(mJSONObject.getString("TTL_SCORE"));
						mTtl.setYearDefine(mJSONObject.getString("YEAR_DEFINE"));
						mCreditTtlTime.add(mTtl);
					}
				}
				// An array with no elements still produces an empty list, never null.
				result.setCtt(mCreditTtlTime);
				if (CreditDetail.length() != 0) {
					for (int i = 0; i < CreditDetail.length(); i++) {
						CreditQueryList mCreditQueryList2 = new CreditQueryList();
						mJSONObject = CreditDetail.getJSONObject(i);
						mCreditQueryList2.setCreditClass(mJSONObject
								.getString("STUDY_CLASS"));
						mCreditQueryList2.setCreditType(mJSONObject
								.getString("CLASS_TYPE"));
						mCreditQueryList2.setCreditCount(mJSONObject
								.getString("CREDIT_SCORE"));
						mCreditQueryList2.setCreditTime(mJSONObject
								.getString("STUDY_DATE"));
						mCreditQueryList2.setCreditYesOrNo(mJSONObject
								.getString("IS_TEACHER"));
						mCreditQueryList2.setStudyHours(mJSONObject
								.getString("STUDY_HOURS"));
						mCreditQueryList.add(mCreditQueryList2);
					}
				}
				result.setList(mCreditQueryList);

				if (CreditTarget.length() != 0) {
					for (int i = 0; i < CreditTarget.length(); i++) {
						CreditTargetList mCreditTargetList2 = new CreditTargetList();
						mJSONObject = CreditTarget.getJSONObject(i);
						mCreditTargetList2.setClassType(mJSONObject
								.getString("CLASS_TYPE"));
						mCreditTargetList2.setPlanScore(mJSONObject
								.getString("PLAN_SCORE"));
						mCreditTargetList2.setActualScore(mJSONObject
								.getString("ACTUAL_SCORE"));
						mCreditTargetList2.setIsTtl(mJSONObject
								.getString("IS_TTL"));
						mCreditTargetList2.setMinScore(mJSONObject
								.getString("min_score"));
						mCreditTargetList2.setAchieveRate(mJSONObject
								.getString("Achieve_rate"));
						mCreditTargetList.add(mCreditTargetList2);
					}
				}
				result.setList1(mCreditTargetList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 查询TDK评分首页
	 */
	public TDKScoreHome queryScoreHome(String url){
		String jsonStr = requestServer(url);
		TDKScoreHome mScoreHome = null;
		if (null != jsonStr) {
			mScoreHome = new TDKScoreHome();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetScoreListResult");
				mScoreHome.setIsOk(mJsonObject.getString("IsOK"));
				mScoreHome.setMsg(mJsonObject.getString("Msg"));
				mScoreHome.setTitlePicUrl(mJsonObject.getString("TitlePicURL"));
				List<TDKScoreHomeList> mList = new ArrayList<TDKScoreHomeList>();
				// ScoreItem is fetched before the loop, because the loop overwrites mJsonObject
				// with each element. Every top-level field must be read above this point.
				JSONArray mArray = mJsonObject.getJSONArray("ScoreItem");
				for (int i = 0; i < mArray.length(); i++) {
					TDKScoreHomeList mScoreHomeList = new TDKScoreHomeList();
					mJsonObject = mArray.getJSONObject(i);
					mScoreHomeList.setTeamId(mJsonObject.getString("Team_ID"));
					mScoreHomeList.setPicUrl(mJsonObject.getString("Pic_URL"));
					mScoreHomeList
							.setReportTitle(mJsonObject.getString("Report_Title"));
					mScoreHomeList.setDeclare(mJsonObject.getString("Declare"));
					mScoreHomeList.setScoreStatus(mJsonObject
							.getString("Score_Status"));
					mScoreHomeList.setCurrentScores(mJsonObject
							.getString("Current_Scores"));
					mList.add(mScoreHomeList);
				}
				mScoreHome.setList(mList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mScoreHome;
	}

	/**
	 * 查询TDK评分详情
	 */
	public TDKScoreDetail queryScoreDetail(String url){
		String jsonStr = requestServer(url);
		TDKScoreDetail mDetail = null;
		if (null != jsonStr) {
			mDetail = new TDKScoreDetail();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetScoreDetailResult");
				mDetail.setIsOk(mJsonObject.getString("IsOK"));
				mDetail.setMsg(mJsonObject.getString("Msg"));
				mDetail.setReportTitle(mJsonObject.getString("Report_Title"));
				mDetail.setReporter(mJsonObject.getString("Reporter"));
				mDetail.setPicUrl(mJsonObject.getString("Pic_URL"));
				mDetail.setFloor(mJsonObject.getString("Floor"));
				mDetail.setChuName(mJsonObject.getString("Chu_Name"));
				mDetail.setPartOneScore(mJsonObject.getString("PartOneScore"));
				mDetail.setPartOneUrl(mJsonObject.getString("PartOneURL"));
				List<TDKScoreDetailList> mList = new ArrayList<TDKScoreDetailList>();
				// PartOne and all header fields are read before mJsonObject is reused for the
				// array elements.
				JSONArray mArray = mJsonObject.getJSONArray("PartOne");
				for (int i = 0; i < mArray.length(); i++) {
					TDKScoreDetailList mTdkScoreDetailList = new TDKScoreDetailList();
					mJsonObject = mArray.getJSONObject(i);
					mTdkScoreDetailList.setTypeName(mJsonObject.getString("TypeName"));
					mTdkScoreDetailList.setGoalValue(mJsonObject.getString("GoalValue"));
					mTdkScoreDetailList.setActualValue(mJsonObject.getString("ActualValue"));
					mList.add(mTdkScoreDetailList);
				}
				mDetail.setList(mList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mDetail;
	}

	/**
	 * 查询投票列表
	 */
	public VoteInfo queryVoteList(String url){
		String jsonStr = requestServer(url);
		VoteInfo mVoteInfo = null;
		if (null != jsonStr) {
			mVoteInfo = new VoteInfo();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject =  mJsonObject.getJSONObject("GetVoteListResult");
				mVoteInfo.setIsOk(mJsonObject.getString("IsOK"));
				mVoteInfo.setMsg(mJsonObject.getString("Msg"));
				mVoteInfo.setPicUrl(mJsonObject.getString("TitlePic"));
				List<VoteItemDetailInfo> mList = new ArrayList<VoteItemDetailInfo>();
				JSONArray mArray = mJsonObject.getJSONArray("VoteItem");
				for (int i = 0; i < mArray.length(); i++) {
					VoteItemDetailInfo mItemDetailInfo = new VoteItemDetailInfo();
					mJsonObject = mArray.getJSONObject(i);
					mItemDetailInfo.setTeam_id(mJsonObject.getString("Team_ID"));
					mItemDetailInfo.setTeam_head(mJsonObject.getString("Pic_URL"));
					mItemDetailInfo.setTeam_name(mJsonObject.getString("Team_Name"));
					mItemDetailInfo.setTeam_slogan(mJsonObject.getString("Declare"));
					mItemDetailInfo.setVote_num(mJsonObject.getString("Vote_Num"));
					mItemDetailInfo.setVote_rate(mJsonObject.getString("Vote_Rate"));
					mItemDetailInfo.setIs_voted(mJsonObject.getString("Is_Vote"));
					mList.add(mItemDetailInfo);
				}
				mVoteInfo.setItemInfo(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mVoteInfo;
	}

	/**
	 * 获取口袋购URL对象
	 */
	public GridViewItemInfo parseEcUrlResult(String url){
		String jsonStr = requestServer(url);
		GridViewItemInfo mItemInfo = null;
		if (null != jsonStr) {
			mItemInfo = new GridViewItemInfo();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetECURLNewResult");
				// The server status and message are stored in the extra name and extra value
				// fields of the grid item. The menu name is fixed, and the flag is always 1 for
				// items built here.
				mItemInfo.setExtraName(mJsonObject.getString("IsOK"));
				mItemInfo.setExtraValue(mJsonObject.getString("Msg"));
				mItemInfo.setMenuName("口袋购");
				mItemInfo.setWebURL(mJsonObject.getString("PAGE_URL"));
				mItemInfo.setFlag(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mItemInfo;
	}

	/**
	 * 获取易丰收URL对象
	 */
	public GridViewItemInfo parseYfsUrlResult(String url){
		String jsonStr = requestServer(url);
		GridViewItemInfo mItemInfo = null;
		if (null != jsonStr) {
			mItemInfo = new GridViewItemInfo();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetYFS_URLResult");
				// Same mapping as parseEcUrlResult, with only the result key and the menu name
				// changed.
				mItemInfo.setExtraName(mJsonObject.getString("IsOK"));
				mItemInfo.setExtraValue(mJsonObject.getString("Msg"));
				mItemInfo.setMenuName("易丰收");
				mItemInfo.setWebURL(mJsonObject.getString("PAGE_URL"));
				mItemInfo.setFlag(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mItemInfo;
	}

	/**
	 * 获取工时信息
	 */
	public ToDayQuery queryToDayHours(String url){
		String jsonStr = requestServer(url);
		ToDayQuery mToDayQuery = null;
		if (null != jsonStr) {
			mToDayQuery = new ToDayQuery();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("QueryToDayHoursResult");
				mToDayQuery.setIsOk(mJsonObject.getString("IsOK"));
				mToDayQuery.setMsg(mJsonObject.getString("Msg"));
				mToDayQuery.setmAttendHours(mJsonObject.getString("MAttendHours"));
				mToDayQuery.setmHoursRate(mJsonObject.getString("MHoursRate"));
				mToDayQuery.setmLeaveHours(mJsonObject.getString("MLeaveHours"));
				mToDayQuery.setmOTHours(mJsonObject.getString("MOTHours"));
				mToDayQuery.setmTDHours(mJsonObject.getString("MTDHours"));
				List<ToDayQueryList> mList = new ArrayList<ToDayQueryList>();
				// The monthly totals above are read before mJsonObject is replaced by Calendar
				// entries.
				JSONArray mArray = mJsonObject.getJSONArray("Calendar");
				for (int i = 0; i < mArray.length(); i++) {
					ToDayQueryList mQueryList = new ToDayQueryList();
					mJsonObject = mArray.getJSONObject(i);
					mQueryList.setAttendHours(mJsonObject.getString("AttendHours"));
					mQueryList.setToDayHours(mJsonObject.getString("ToDayHours"));
					mQueryList.setWorkDate(mJsonObject.getString("WorkDate"));
					mList.add(mQueryList);
				}
				mToDayQuery.setCalendarList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mToDayQuery;
	}

	/**
	 * 记录工时信息
	 */
	public CommonResult recordWorkHours(String url){
		String jsonStr = requestServer(url);
		CommonResult mResult = null;
		if (jsonStr != null) {
			mResult = new CommonResult();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("RecordWorkHoursResult");
				mResult.setIsOk(mJsonObject.getString("IsOK"));
				mResult.setMsg(mJsonObject.getString("Msg"));
				// NextAction is required, so a reply without it leaves the result with only IsOk
				// and Msg set.
				mResult.setNextAction(mJsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mResult;
	}

	/**
	 * 当日工作内容查询
	 */
	public ToDayQuery queryToDayContent(String url){
		String jsonStr = requestServer(url);
		ToDayQuery mToDayQuery = null;
		if (jsonStr != null) {
			mToDayQuery = new ToDayQuery();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("QueryToDayContentResult");
				mToDayQuery.setIsOk(mJsonObject.getString("IsOK"));
				mToDayQuery.setMsg(mJsonObject.getString("Msg"));
				List<ToDayQueryList> mList = new ArrayList<ToDayQueryList>();
				// ContentList entries reuse ToDayQueryList. AttendHours holds the task name,
				// ToDayHours holds the hours, and WorkDate holds the work content.
				JSONArray mArray = mJsonObject.getJSONArray("ContentList");
				for (int i = 0; i < mArray.length(); i++) {
					ToDayQueryList mQueryList = new ToDayQueryList();
					mJsonObject = mArray.getJSONObject(i);
					mQueryList.setAttendHours(mJsonObject.getString("DTaskName"));
					mQueryList.setToDayHours(mJsonObject.getString("DWorkHours"));
					mQueryList.setWorkDate(mJsonObject.getString("DWorkContent"));
					mList.add(mQueryList);
				}
				mToDayQuery.setCalendarList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mToDayQuery;
	}

	/**
	 * 获取子任务类型
	 */
	public ToDayEveryDay queryChildTaskTypes(String url){
		String jsonStr = requestServer(url);
		ToDayEveryDay mToDayEveryDay = null;
		if (jsonStr != null) {
			mToDayEveryDay = new ToDayEveryDay();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetChildTaskTypeResult");
				mToDayEveryDay.setIsOk(mJsonObject.getString("IsOK"));
				mToDayEveryDay.setMsg(mJsonObject.getString("Msg"));
				List<ToDayEveryDayList> mList = new ArrayList<ToDayEveryDayList>();
				// The array key is lowercase basecode, unlike the other keys in this reply.
				JSONArray mArray = mJsonObject.getJSONArray("basecode");
				for (int i = 0; i < mArray.length(); i++) {
					ToDayEveryDayList mToDayEveryDayList = new ToDayEveryDayList();
					mJsonObject = mArray.getJSONObject(i);
					mToDayEveryDayList.setText(mJsonObject.getString("Text"));
					mToDayEveryDayList.setValue(mJsonObject.getString("Value"));
					mList.add(mToDayEveryDayList);
				}
				mToDayEveryDay.setList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mToDayEveryDay;
	}

	/**
	 * 查询我的任务
	 */
	public List<ToDayHomeList> fetchMyTasks(String userName, String expectFinishDtFrom, String expectFinishDtTo){
		List<ToDayHomeList> list = null;
		try {
			StringBuilder body = new StringBuilder();
			// The outer object has a single key "input" whose value is a JSON text in string form.
			// For example: {"input":"{\"actionname\":\"SelectMyTasks_IDPBGMobile\",...}"}.
			body.append("{\"input\":\"{");
			body.append("\\\"actionname\\\":\\\"SelectMyTasks_IDPBGMobile\\\",");
			body.append("\\\"@RemotingServiceName\\\":\\\"ToDay\\\",");
			body.append("\\\"V2\\\":\\\"V2\\\",");
			// Every caller-supplied value goes through escapeNested, so quotes or backslashes in
			// it cannot end the inner string early.
			body.append("\\\"userName\\\":\\\"" + escapeNested(userName) + "\\\",");
			body.append("\\\"expectFinishDtFrom\\\":\\\"" + escapeNested(expectFinishDtFrom) + "\\\",");
			body.append("\\\"expectFinishDtTo\\\":\\\"" + escapeNested(expectFinishDtTo) + "\\\"");
			body.append("}\"}");

			String response = requestServerWithKey(new UrlConfig().toDayServiceUrl, body.toString());

			// A null or empty reply returns null, while a reply with an empty array returns an
			// empty list. Callers can tell these apart.
			if (response == null || TextUtils.isEmpty(response)) {
				list = null;
			} else {
				list = new ArrayList<>();
				JSONObject jsonObject = new JSONObject(response);
				// "d" is a string that holds a JSON array. Carriage returns, line feeds and spaces
				// are removed before parsing, and this also removes spaces inside values such as
				// subject.
				String dStr = jsonObject.getString("d").replace("\r", "").replace("\n", "").replace(" ", "");
				JSONArray array = new JSONArray(dStr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					ToDayHomeList toDayHomeList = new ToDayHomeList();
					toDayHomeList.setSysID(item.getString("sysID"));
					toDayHomeList.setTaskNo(item.getString("taskNo"));
					toDayHomeList.setSubject(item.getString("subject"));
					toDayHomeList.setStatusCode(item.getString("statusCode"));
					toDayHomeList.setStatus(item.getString("status"));
					toDayHomeList.setOriginNo(item.getString("originNo"));
					toDayHomeList.setOriginDesc(item.getString("originDesc"));
					toDayHomeList.setTaskTypeCode(item.getString("taskTypeCode"));
					toDayHomeList.setTaskType(item.getString("taskType"));
					toDayHomeList.setTaskDesc(item.getString("taskDesc"));
					toDayHomeList.setCategoryCode(item.getString("categoryCode"));
					toDayHomeList.setWorkType(item.getString("workType"));
					toDayHomeList.setCategory(item.getString("category"));
					toDayHomeList.setComplexityCode(item.getString("complexityCode"));
					toDayHomeList.setComplexity(item.getString("complexity"));
					toDayHomeList.setExpectStartDt(item.getString("expectStartDt"));
					toDayHomeList.setExpectFinishDt(item.getString("expectFinishDt"));
					toDayHomeList.setExpectHours(item.getString("expectHours"));
					toDayHomeList.setEstimateHours(item.getString("estimateHours"));
					toDayHomeList.setActualFinishDt(item.getString("actualFinishDt"));
					toDayHomeList.setOwnerPersonNo(item.getString("ownerPersonNo"));
					toDayHomeList.setTakenDt(item.getString("takenDt"));
					toDayHomeList.setPriorityCode(item.getString("priorityCode"));
					toDayHomeList.setPriority(item.getString("priority"));
					toDayHomeList.setDuration(item.getString("duration"));
					toDayHomeList.setOverDue(item.getString("overDue"));
					toDayHomeList.setPreAssignPoints(item.getString("preAssignPoints"));
					toDayHomeList.setActualAssignPoints(item.getString("actualAssignPoints"));
					toDayHomeList.setTotalWorkingHours(item.getString("totalWorkingHours"));
					toDayHomeList.setAllowClose(item.getString("allowClose"));
					toDayHomeList.setAllowViewWorkLog(item.getString("allowViewWorkLog"));
					toDayHomeList.setAllowViewTaskLog(item.getString("allowViewTaskLog"));
					// The sort key is a copy of expectStartDt.
					toDayHomeList.setOrderBy(item.getString("expectStartDt"));
					list.add(toDayHomeList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 记录工作内容
	 */
	public CommonResult createWorkLog(String empID, String workingHours, String workingContents, String workingDate, String workingRefNo1, String workingRefNo2) {
		CommonResult result = null;
		try {
			StringBuilder body = new StringBuilder();
			// Same nested "input" layout as fetchMyTasks, with the CreateWorkLog_IDPBGMobile
			// action.
			body.append("{\"input\":\"{");
			body.append("\\\"actionname\\\":\\\"CreateWorkLog_IDPBGMobile\\\",");
			body.append("\\\"@RemotingServiceName\\\":\\\"ToDay\\\",");
			body.append("\\\"V2\\\":\\\"V2\\\",");
			body.append("\\\"empID\\\":\\\"" + escapeNested(empID) + "\\\",");
			body.append("\\\"workingHours\\\":\\\"" + escapeNested(workingHours) + "\\\",");
			body.append("\\\"workingContents\\\":\\\"" + escapeNested(workingContents) + "\\\",");
			body.append("\\\"workingDate\\\":\\\"" + escapeNested(workingDate) + "\\\",");
			body.append("\\\"workingRefNo1\\\":\\\"" + escapeNested(workingRefNo1) + "\\\",");
			body.append("\\\"workingRefNo2\\\":\\\"" + escapeNested(workingRefNo2) + "\\\"");
			body.append("}\"}");
			String response = requestServerWithKey(new UrlConfig().toDayServiceUrl, body.toString());

			if (response == null || TextUtils.isEmpty(response)) {
				result = null;
			} else {
				result = new CommonResult();
				JSONObject jsonObject = new JSONObject(response);
				String dStr = jsonObject.getString("d").replace("\r", "").replace("\n", "").replace(" ", "");
				// If the array is empty, the result is returned without setIsOk ever being called.
				JSONArray array = new JSONArray(dStr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(0);
					// Only the exact string SUCCESS counts as success, and the comparison is
					// case-sensitive.
					if (item.getString("Result").equals("SUCCESS")) {
						result.setIsOk("1");
					} else {
						result.setIsOk("0");
					}
				}
			}
		} catch (Exception e) {
			// If the result object already exists, a parse failure is reported as IsOk "0". A
			// failure before it is created returns null.
			if (result != null) {
				result.setIsOk("0");
			}
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将任务状态更新为Finished
	 */
	public CommonResult updateTaskFinished(String taskSysID, String comment, String closeTypeCode, String UserName) {
		CommonResult result = null;
		try {
			StringBuilder body = new StringBuilder();
			body.append("{\"input\":\"{");
			body.append("\\\"actionname\\\":\\\"UpdateTaskFinished\\\",");
			body.append("\\\"@RemotingServiceName\\\":\\\"ToDay\\\",");
			body.append("\\\"V2\\\":\\\"V2\\\",");
			body.append("\\\"taskSysID\\\":\\\"" + escapeNested(taskSysID) + "\\\",");
			body.append("\\\"comment\\\":\\\"" + escapeNested(comment) + "\\\",");
			body.append("\\\"closeTypeCode\\\":\\\"" + escapeNested(closeTypeCode) + "\\\",");
			body.append("\\\"UserName\\\":\\\"" + escapeNested(UserName) + "\\\",");
			// The culture is fixed to zh-TW for this action only.
			body.append("\\\"_culture\\\":\\\"zh-TW\\\"");
			body.append("}\"}");
			String response = requestServerWithKey(new UrlConfig().toDayServiceUrl,body.toString());
			if (response == null || TextUtils.isEmpty(response)) {
				result = null;
			} else {
				result = new CommonResult();
				JSONObject jsonObject = new JSONObject(response);
				// Unlike the other ToDay calls, "d" is used as is here, without removing
				// whitespace or parsing it as an array.
				String dStr = jsonObject.getString("d");
				// an empty "d" means the update succeeded; otherwise it carries the error message
				if (dStr.equals("")) {
					result.setIsOk("1");
					result.setMsg("");
				} else {
					result.setIsOk("0");
					result.setMsg(dStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询我的基本信息
	 */
	public MyInfos queryMyBaseInfo(String url){
		String jsonStr = requestServer(url);
		MyInfos mMyInfos = null;
		if (jsonStr != null) {
			mMyInfos = new MyInfos();
			try {
				JSONObject mJsonObject = new JSONObject(jsonStr);
				mJsonObject = mJsonObject.getJSONObject("GetMyBaseInfoResult");
				mMyInfos.setIsOk(mJsonObject.getString("IsOK"));
				mMyInfos.setMsg(mJsonObject.getString("Msg"));
				// The sign-in fields are read before the loop reuses mJsonObject for KeyList
				// entries.
				mMyInfos.setIs_sign(mJsonObject.getString("Is_Sign"));
				mMyInfos.setAccountNo(mJsonObject.getString("Account_No"));
				mMyInfos.setSignDays(mJsonObject.getString("Sign_Days"));
				mMyInfos.setSign_days_count(mJsonObject.getString("Sign_Days_Cnt"));
				List<MyInfoKeyList> mList = new ArrayList<MyInfoKeyList>();
				JSONArray mArray = mJsonObject.getJSONArray("KeyList");
				for (int i = 0; i < mArray.length(); i++) {
					// mJsonObject is overwritten with each entry, so no field of
					// GetMyBaseInfoResult can be read after this loop.
					mJsonObject = mArray.getJSONObject(i);
					MyInfoKeyList mMyInfoKeyList = new MyInfoKeyList();
					mMyInfoKeyList.setKey(mJsonObject.getString("key"));
					mMyInfoKeyList.setValue(mJsonObject.getString("value"));
					mMyInfoKeyList.setColor(mJsonObject.getString("color"));
					mList.add(mMyInfoKeyList);
				}
				mMyInfos.setList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mMyInfos;
		
	}
}
