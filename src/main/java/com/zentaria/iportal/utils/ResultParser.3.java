package com.zentaria.iportal.utils;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.zentaria.iportal.bean.CalendarInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.IWantRecommandPhoneAndRewards;
import com.zentaria.iportal.bean.IWantRecommandRewardsFactory;
import com.zentaria.iportal.bean.IWantRecommandRewardsType;
import com.zentaria.iportal.bean.InternalRecommandDetailOneStatusEntity;
import com.zentaria.iportal.bean.InternalRecommandDetailTwoStatusEntity;
import com.zentaria.iportal.bean.InternalRecommendHistoryInfo;
import com.zentaria.iportal.bean.InternalRecommendRecordsLineChart;
import com.zentaria.iportal.bean.LineChartNode;
import com.zentaria.iportal.bean.MyIdea;
import com.zentaria.iportal.bean.MyIdeaMessageInfo;
import com.zentaria.iportal.bean.OverTimeBookBean;
import com.zentaria.iportal.bean.ReportTYSocialBean;
import com.zentaria.iportal.bean.ShoeQueryResult;
import com.zentaria.iportal.bean.ShoeQueryResultDetail;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parsing.
 */
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * The bean is created before parsing, so a malformed or empty response returns a bean that is
	 * not null, with only the fields set before the failing key. Null is returned only when
	 * requestServer returns null. If "OTAgreeCalendar" is missing, IsOk and Msg are kept and the
	 * calendar list is never set.
	 */
	public OverTimeBookBean parseOvertimeAgreeForm(String url) {
    	String result = requestServer(url);
		if (result != null) {
			OverTimeBookBean overTimeBookBean = new OverTimeBookBean();
    		try {
				JSONObject jsonObj = new JSONObject(result).getJSONObject("OvertimeAgreeFormResult");
				
				overTimeBookBean.setIsOk(jsonObj.getString("IsOK"));
				overTimeBookBean.setMsg(jsonObj.getString("Msg"));
				
				JSONArray jsonArray = jsonObj.getJSONArray("OTAgreeCalendar");
				List<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
				// The loop already runs zero times on an empty array, so an empty calendar still
				// yields an empty list, never null.
				if(jsonArray.length()!=0){
					for(int i = 0;i < jsonArray.length();i++){
						CalendarInfo calendarInfo = new CalendarInfo();
						JSONObject jsoncalendarInfo = jsonArray.getJSONObject(i);
						// Every value is read with getString, so a missing key aborts the rest of
						// the array. Entries added before the failure are lost, because the list
						// is set only after the loop.
						calendarInfo.setOvertimeHours(jsoncalendarInfo.getString("OVERTIME_HOURS"));
						calendarInfo.setWorkdate(jsoncalendarInfo.getString("WORK_DATE"));
						calendarInfo.setWorkDateType(jsoncalendarInfo.getString("WORK_DATE_TYPE"));
						
						calendarInfos.add(calendarInfo);
					}
				}
				
				overTimeBookBean.setCalendarInfo(calendarInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		return overTimeBookBean;
		}else{
			return null;
		}
    }
	
	/**
	 * This parses the same "OTAgreeCalendar" array as parseOvertimeAgreeForm, but under a
	 * different wrapper key. Failure handling is the same: a partly filled bean on bad JSON, null
	 * only when there is no response.
	 */
	public OverTimeBookBean parseOvertimeConfirmInfo(String url) {
    	String result = requestServer(url);
		if (result != null) {
			OverTimeBookBean overTimeBookBean = new OverTimeBookBean();
    		try {
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetOverTimeConfirmInfoResult");
				
				overTimeBookBean.setIsOk(jsonObj.getString("IsOK"));
				overTimeBookBean.setMsg(jsonObj.getString("Msg"));
				
				JSONArray jsonArray = jsonObj.getJSONArray("OTAgreeCalendar");
				List<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
				if(jsonArray.length()!=0){
					for(int i = 0;i < jsonArray.length();i++){
						CalendarInfo calendarInfo = new CalendarInfo();
						JSONObject jsoncalendarInfo = jsonArray.getJSONObject(i);
						calendarInfo.setOvertimeHours(jsoncalendarInfo.getString("OVERTIME_HOURS"));
						calendarInfo.setWorkdate(jsoncalendarInfo.getString("WORK_DATE"));
						calendarInfo.setWorkDateType(jsoncalendarInfo.getString("WORK_DATE_TYPE"));
						
						calendarInfos.add(calendarInfo);
					}
				}
				
				overTimeBookBean.setCalendarInfo(calendarInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		return overTimeBookBean;
		}else{
			return null;
		}
    }
	/**
	 * This returns null when empNo is empty, when the response is empty, or when an exception is
	 * thrown before the result object is made. A non-empty response that is not valid JSON returns
	 * an empty CommonResult.
	 */
	public CommonResult uploadAgreeOverTime(String SALARYMONTH,String TYPE,Bitmap image,String empNo,String appid) {

		CommonResult payResult = null;
		try {

			if (!TextUtils.isEmpty(empNo)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("EMPNO", ParamEncoder.encode(empNo));
				params.put("SALARYMONTH", ParamEncoder.encode(SALARYMONTH));
				// IMAGE and TYPE go into the form as they are; only EMPNO and SALARYMONTH pass
				// through ParamEncoder.
				String Base64Image = AppUtil.bitmapToPngBase64(image);
				params.put("IMAGE", Base64Image);
				params.put("TYPE", TYPE);
				// APPID is always "1". The appid argument is sent as DEVICEID instead.
				params.put("APPID", "1");
				params.put("DEVICEID", appid);
				HttpUtil httpUtil = new HttpUtil();
				String result = httpUtil
						.postForm(new ApiEndpoints().agreeOverTimeUrl, params);

				if (!TextUtils.isEmpty(result)) {
					payResult = new CommonResult();

					JSONObject jsonObj = new JSONObject(result)
							.getJSONObject("AgreeOverTimeListResult");
					
					payResult.setIsOk(jsonObj.getString("IsOK"));
					payResult.setMsg(jsonObj.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return payResult;

	}
	/**
	 * The null and empty-result rules are the same as in uploadAgreeOverTime. TEAMID is sent
	 * without encoding, while DEVICEID is encoded here.
	 */
	public CommonResult submitScore(String teamID,String score,Bitmap image,String empNo,String appid) {

		CommonResult payResult = null;
		try {

			if (!TextUtils.isEmpty(empNo)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("EMPNO", ParamEncoder.encode(empNo));
				params.put("TEAMID", teamID);
				params.put("SCORES", ParamEncoder.encode(score));
				params.put("APPID", "1");
				params.put("DEVICEID", ParamEncoder.encode(appid));
				HttpUtil httpUtil = new HttpUtil();
				String result = httpUtil
						.postForm(new ApiEndpoints().submitScoreUrl, params);

				if (!TextUtils.isEmpty(result)) {
					payResult = new CommonResult();

					JSONObject jsonObj = new JSONObject(result)
							.getJSONObject("SubmitScoreResult");
					
					payResult.setIsOk(jsonObj.getString("IsOK"));
					payResult.setMsg(jsonObj.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return payResult;

	}
	
	/**
	 * The result object is built before the request, but null is still returned when requestServer
	 * gives null.
	 */
	public ShoeQueryResult parseShoeBoxInfo(String url) {
    	ShoeQueryResult  shoeQueryResult = new ShoeQueryResult();
    	List<ShoeQueryResultDetail> shoeQueryResultDetails = new ArrayList<ShoeQueryResultDetail>();
    	String result = requestServer(url);
		if (result != null) {
    		try {
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetShoeBoxInfoResult");
				shoeQueryResult.setIsOk(jsonObj.getString("IsOK"));
				shoeQueryResult.setMsg(jsonObj.getString("Msg"));
				JSONArray jsonArray = jsonObj.getJSONArray("ShoeBoxDetail");
				for(int i=0;i<jsonArray.length();i++){
					ShoeQueryResultDetail shoeQueryResultDetail = new ShoeQueryResultDetail();
					JSONObject jsonObj1 = jsonArray.getJSONObject(i);
					shoeQueryResultDetail.setShoeAddress(jsonObj1.getString("BOX_AREA"));//鞋柜地点
					shoeQueryResultDetail.setShoeState(jsonObj1.getString("BOX_STATUS"));//鞋柜状态
					shoeQueryResultDetail.setShoeNumber(jsonObj1.getString("BOX_CODE"));//新鞋柜编号
					shoeQueryResultDetail.setShoeOldNumber(jsonObj1.getString("ORIGIN_BOX_CODE"));//原鞋柜编号
					shoeQueryResultDetail.setShoeFloorNumber(jsonObj1.getString("BOX_FLOOR"));//鞋柜楼栋
					shoeQueryResultDetail.setShoeRowsNumber(jsonObj1.getString("BOX_COLUMN"));//鞋柜排列
					shoeQueryResultDetail.setShoeLockType(jsonObj1.getString("LOCK_TYPE"));//锁种
					shoeQueryResultDetail.setShoeDepartment(jsonObj1.getString("BU_NAME"));//使用部门
					shoeQueryResultDetail.setShoeKeyBorrow(jsonObj1.getString("TOOL_STATUS"));//钥匙借用状态
					shoeQueryResultDetail.setShoeStartDays(jsonObj1.getString("USE_START_DT"));//使用开始日
					shoeQueryResultDetail.setShoeEndDays(jsonObj1.getString("USE_END_DT"));//使用到期日
					shoeQueryResultDetail.setShoeBoxMap(jsonObj1.getString("SHOE_BOX_MAP"));//鞋柜地图
					shoeQueryResultDetail.setShoeBoxWay(jsonObj1.getString("SHOE_BOX_WAY"));//鞋柜导引
					
					shoeQueryResultDetails.add(shoeQueryResultDetail);
				}
				// The list is attached only after every box parses, so a single bad entry leaves
				// the list unset while IsOk and Msg are kept.
				shoeQueryResult.setShoeQueryResultList(shoeQueryResultDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
    		return shoeQueryResult;
		}else{
			return null;
		}
    }
	public MyIdea parseMyIdeaMessages(String url) {
    	MyIdea  myIdea = null;
    	String result = requestServer(url);
		if (result != null) {
    		try {
    			
    			myIdea = new MyIdea();
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetMyMessageInfoResult");
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				JSONArray jsonArray = jsonObj.getJSONArray("MessageInfo");
				List<MyIdeaMessageInfo> myIdeaMessageInfoList = new ArrayList<MyIdeaMessageInfo>();
				// An empty array gives an empty list, not null, unlike the recommend parsers
				// below.
				if(jsonArray.length()!=0){
					for(int i=0;i<jsonArray.length();i++){
						MyIdeaMessageInfo myIdeaMessageInfo = new MyIdeaMessageInfo();
						JSONObject jsonObj1 = jsonArray.getJSONObject(i);
						myIdeaMessageInfo.setAnswer(jsonObj1.getString("ANSWER"));//回答
						myIdeaMessageInfo.setAnswerdate(jsonObj1.getString("ANSWER_DATE"));//回复日期
						myIdeaMessageInfo.setContent(jsonObj1.getString("CONTENT"));//内容
						myIdeaMessageInfo.setQuestionDate(jsonObj1.getString("QUESTION_DATE"));//提问日期
						myIdeaMessageInfo.setStatus(jsonObj1.getString("STATUS"));//状态
						myIdeaMessageInfo.setSubject(jsonObj1.getString("SUBJECT"));//主题
						
						myIdeaMessageInfoList.add(myIdeaMessageInfo);
						
					}
				}
				
				// These are set after the loop, so a bad message entry also leaves IsOk and Msg
				// unset on the returned object.
				myIdea.setIsOk(IsOK);
				myIdea.setMsg(Msg);
				myIdea.setList(myIdeaMessageInfoList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return myIdea;
    		
		}else{
			return null;
		}
    }
	/**
	 * Every key is read before any setter runs, so one missing key, including "IsZzUser", leaves
	 * the returned bean wholly empty rather than partly filled.
	 */
	public ReportTYSocialBean parseLoginNew2(String url) {
    	ReportTYSocialBean reportTYSocialBean = null;
    	String result = requestServer(url);
    	if (result != null) {
    		try {
    			JSONObject json1= new JSONObject(result);
    			reportTYSocialBean = new ReportTYSocialBean();
				JSONObject jsonObj = json1.getJSONObject("LoginNew2Result");
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String NextAction = jsonObj.getString("NextAction");
				String isTyUser = jsonObj.getString("IsTyUser");
				String isTrainer = jsonObj.getString("IsTrainer");
				// read but not stored; a missing key still fails the parse
				jsonObj.getString("IsZzUser");
				String isLegalAge = jsonObj.getString("IsWeddingAge");
				
				
				reportTYSocialBean.setIsOk(IsOK);
				reportTYSocialBean.setMsg(Msg);
				reportTYSocialBean.setNextAction(NextAction);
				reportTYSocialBean.setUserType(isTyUser);
				reportTYSocialBean.setTrainer(isTrainer);
				reportTYSocialBean.setIsLegalAge(isLegalAge);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return reportTYSocialBean;
    		
		}else{
			return null;
		}
	}
	/**
	 * Any missing key, including "NextAction", drops only the fields after it. An invalid body
	 * returns an empty CommonResult, not null.
	 */
	public CommonResult parseSendSmsResult(String url) {
    	CommonResult commonResult = null;
    	
    	String result = requestServer(url);
    	
    	if (result != null) {
    		try {
    			JSONObject json1= new JSONObject(result);
    			commonResult = new CommonResult();
				JSONObject jsonObj = json1.getJSONObject("SendSMSResult");
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String NextAction = jsonObj.getString("NextAction");
				
				
				commonResult.setIsOk(IsOK);
				commonResult.setMsg(Msg);
				commonResult.setNextAction(NextAction);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		return commonResult;
    		
		}else{
			return null;
		}
	}

	public InternalRecommendHistoryInfo parseRecommendNum(String url) {
    	InternalRecommendHistoryInfo internalRecommendHistoryInfo = null;
    	
    	String result = requestServer(url);
    	
    	if (result != null) {
    		try {
    			internalRecommendHistoryInfo = new InternalRecommendHistoryInfo();
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetRecommendNumResult");
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String HisTotal = jsonObj.getString("HisTotal");
				String HisSuccess = jsonObj.getString("HisSuccess");
				String CurYearTotal = jsonObj.getString("CurYearTotal");
				String CurYearSuccess = jsonObj.getString("CurYearSuccess");
				internalRecommendHistoryInfo.setIsOk(IsOK);
				internalRecommendHistoryInfo.setMsg(Msg);
				internalRecommendHistoryInfo.setHisTotal(HisTotal);
				internalRecommendHistoryInfo.setHisSuccess(HisSuccess);
				internalRecommendHistoryInfo.setCurYearTotal(CurYearTotal);
				internalRecommendHistoryInfo.setCurYearSuccess(CurYearSuccess);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return internalRecommendHistoryInfo;
    		
		}else{
			return null;
		}
    }

	/**
	 * The decoded text from recommendUrl is read as a flat object with no "GetRecommendNumResult"
	 * wrapper. A null result returns null; a parse failure returns the object with the fields set
	 * before the missing key.
	 */
	public InternalRecommendHistoryInfo parseRecommendNumDirect(String paramString) {
		InternalRecommendHistoryInfo internalRecommendHistoryInfo;
		String str = fetchDecodedResult(new ApiEndpoints().recommendUrl, paramString);
		if (str == null) 
		{
			internalRecommendHistoryInfo = null;
			return internalRecommendHistoryInfo;
		}
		internalRecommendHistoryInfo = new InternalRecommendHistoryInfo();
		
		try
		{
			JSONObject paramString2 = new JSONObject(str);
			internalRecommendHistoryInfo.setIsOk(paramString2.getString("IsOK"));
			internalRecommendHistoryInfo.setMsg(paramString2.getString("Msg"));
			internalRecommendHistoryInfo.setHisTotal(paramString2.getString("HisTotal"));
			internalRecommendHistoryInfo.setHisSuccess(paramString2.getString("HisSuccess"));
			internalRecommendHistoryInfo.setCurYearTotal(paramString2.getString("CurYearTotal"));
			internalRecommendHistoryInfo.setCurYearSuccess(paramString2.getString("CurYearSuccess"));
		}
		catch (JSONException paramString2)
		{
			paramString2.printStackTrace();
		}
		return internalRecommendHistoryInfo;
	}

	public InternalRecommendRecordsLineChart parseRewardProcess(String url) {
    	InternalRecommendRecordsLineChart internalRecommendRecordsLineChart = null;
    	
    	String result = requestServer(url);
    	
    	if (result != null) {
    		try {
    			internalRecommendRecordsLineChart = new InternalRecommendRecordsLineChart();
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetRewardProcessResult");
				
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String SendCash = jsonObj.getString("SendCash");
				String SumCash = jsonObj.getString("SumCash");
				String WaitCash = jsonObj.getString("WaitCash");
				
				internalRecommendRecordsLineChart.setIsOk(IsOK);
				internalRecommendRecordsLineChart.setMsg(Msg);
				internalRecommendRecordsLineChart.setSendCash(SendCash);
				internalRecommendRecordsLineChart.setSumCash(SumCash);
				internalRecommendRecordsLineChart.setWaitCash(WaitCash);
				
				JSONArray jsonArray = jsonObj.getJSONArray("ProcessList");
				
				List<LineChartNode> sendNodes = new ArrayList<LineChartNode>();
				List<LineChartNode> waitNodes = new ArrayList<LineChartNode>();
				
				// getJSONArray throws if the key is missing, so a missing "ProcessList" leaves
				// both node lists unset while the cash totals stay filled.
				if(jsonArray!=null && jsonArray.length()>0){
					
					for(int i = 0; i<jsonArray.length();i++){
						
						JSONObject jsonObj1 = jsonArray.getJSONObject(i);
						
						// Only the exact string "1" counts as sent; every other status is waiting.
						// Example: statuses "1", "0", "2" give one send node and two wait nodes.
						if(jsonObj1.getString("Status").equals("1")){
							LineChartNode sendNodesVar = new LineChartNode();
							sendNodesVar.setCash(jsonObj1.getString("Cash"));
							sendNodesVar.setMouth(jsonObj1.getString("Month"));
						
							sendNodes.add(sendNodesVar);
						}else{
							LineChartNode waitNodesVar = new LineChartNode();
							waitNodesVar.setCash(jsonObj1.getString("Cash"));
							waitNodesVar.setMouth(jsonObj1.getString("Month"));
						
							waitNodes.add(waitNodesVar);
						}
						
					}
					// An empty group is stored as null, not as an empty list, so callers must
					// check for null. Only a group with at least one entry is ever set.
					if(sendNodes!=null && sendNodes.size()>0){
						internalRecommendRecordsLineChart.setSendNode(sendNodes);
					}else{
						internalRecommendRecordsLineChart.setSendNode(null);
					}
					
					if(waitNodes!=null && waitNodes.size()>0){
						internalRecommendRecordsLineChart.setWaitNode(waitNodes);
					}else{
						internalRecommendRecordsLineChart.setWaitNode(null);
					}
				}else{
					// An empty process list sets both node lists to null.
					internalRecommendRecordsLineChart.setSendNode(null);
					internalRecommendRecordsLineChart.setWaitNode(null);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return internalRecommendRecordsLineChart;
    		
		}else{
			return null;
		}
    }

	/**
	 * Unlike parseRewardProcess, this reads the counters at the top level of the decoded text, not
	 * under a wrapper object, and takes the entries from "List" rather than "ProcessList". A null
	 * decoded result returns null; any other failure returns the object with whatever fields were
	 * set before the failing key.
	 */
	public InternalRecommendRecordsLineChart parseRewardProcessDirect(String paramString) {
		
		InternalRecommendRecordsLineChart internalRecommendRecordsLineChart;
		String str = fetchDecodedResult(new ApiEndpoints().recommendUrl, paramString);
		if (str == null) 
		{
			internalRecommendRecordsLineChart = null;
			return internalRecommendRecordsLineChart;
		}
		internalRecommendRecordsLineChart = new InternalRecommendRecordsLineChart();
		
		try
		{
			JSONObject paramString2 = new JSONObject(str); 
			internalRecommendRecordsLineChart.setIsOk(paramString2.getString("IsOK"));
			internalRecommendRecordsLineChart.setMsg(paramString2.getString("Msg"));
			internalRecommendRecordsLineChart.setSendCash(paramString2.getString("SendCash"));
			internalRecommendRecordsLineChart.setSumCash(paramString2.getString("SumCash"));
			internalRecommendRecordsLineChart.setWaitCash(paramString2.getString("WaitCash"));
			
			JSONArray jSONArray = paramString2.getJSONArray("List");
			
			List<LineChartNode> sendNodes = new ArrayList<LineChartNode>();
			List<LineChartNode> waitNodes = new ArrayList<LineChartNode>();
			
			if((jSONArray != null) && (jSONArray.length() > 0)) {
				
				for(int i = 0; i<jSONArray.length();i++){
					
					JSONObject jsonObj1 = jSONArray.getJSONObject(i);
					
					if(jsonObj1.getString("Status").equals("1")){
						LineChartNode sendNodesVar = new LineChartNode();
						sendNodesVar.setCash(jsonObj1.getString("Cash"));
						sendNodesVar.setMouth(jsonObj1.getString("Month"));
					
						sendNodes.add(sendNodesVar);
					}else{
						LineChartNode waitNodesVar = new LineChartNode();
						waitNodesVar.setCash(jsonObj1.getString("Cash"));
						waitNodesVar.setMouth(jsonObj1.getString("Month"));
					
						waitNodes.add(waitNodesVar);
					}
					
				}
				if(sendNodes!=null && sendNodes.size()>0){
					internalRecommendRecordsLineChart.setSendNode(sendNodes);
				}else{
					internalRecommendRecordsLineChart.setSendNode(null);
				}
				
				if(waitNodes!=null && waitNodes.size()>0){
					internalRecommendRecordsLineChart.setWaitNode(waitNodes);
				}else{
					internalRecommendRecordsLineChart.setWaitNode(null);
				}
			}else{
				internalRecommendRecordsLineChart.setSendNode(null);
				internalRecommendRecordsLineChart.setWaitNode(null);
			}
		}
		catch (JSONException paramString2)
		{
			paramString2.printStackTrace();
		}
		return internalRecommendRecordsLineChart;
	}

	/**
	 * The two lists are parsed one after the other. If "FactoryList" is missing, the rewards are
	 * already set and the factories stay unset.
	 */
	public IWantRecommandPhoneAndRewards parseRewardType(String url) {
    	IWantRecommandPhoneAndRewards iWantRecommandPhoneAndRewards = null;
    	
    	String result = requestServer(url);
    	
    	if (result != null) {
    		try {
    			iWantRecommandPhoneAndRewards = new IWantRecommandPhoneAndRewards();
				JSONObject jsonObj = new JSONObject(result).getJSONObject("GetRewardTypeResult");
				
				String IsOK = jsonObj.getString("IsOK");
				String Msg = jsonObj.getString("Msg");
				String Telephone = jsonObj.getString("Telephone");
				
				iWantRecommandPhoneAndRewards.setIsOk(IsOK);
				iWantRecommandPhoneAndRewards.setMsg(Msg);
				iWantRecommandPhoneAndRewards.setTelephone(Telephone);
				
				JSONArray BaseCodeList = jsonObj.getJSONArray("BaseCodeList");
				
				List<IWantRecommandRewardsType> iWantRecommandRewardsTypes = new ArrayList<IWantRecommandRewardsType>();
				
				if(BaseCodeList!=null && BaseCodeList.length()>0){
					
					for(int i = 0; i<BaseCodeList.length();i++){
						
						JSONObject jsonObj1 = BaseCodeList.getJSONObject(i);
						IWantRecommandRewardsType tempRewards = new IWantRecommandRewardsType();
						tempRewards.setID(jsonObj1.getString("ID"));
						tempRewards.setName(jsonObj1.getString("Name"));
						// Order is kept as text, and the list follows the array order of the
						// response, not this value.
						tempRewards.setOrder(jsonObj1.getString("Order"));
			
						iWantRecommandRewardsTypes.add(tempRewards);
						
						
					}
					if(iWantRecommandRewardsTypes!=null && iWantRecommandRewardsTypes.size()>0){
						iWantRecommandPhoneAndRewards.setRewards(iWantRecommandRewardsTypes);
					}else{
						iWantRecommandPhoneAndRewards.setRewards(null);
					}
				}else{
					// An empty rewards array is stored as null, not as an empty list.
					iWantRecommandPhoneAndRewards.setRewards(null);
				}
				
				JSONArray FactoryList = jsonObj.getJSONArray("FactoryList");
				
				List<IWantRecommandRewardsFactory> iWantRecommandRewardsFactories = new ArrayList<IWantRecommandRewardsFactory>();
				
				if(FactoryList!=null && FactoryList.length()>0){
					
					for(int i = 0; i<FactoryList.length();i++){
						
						JSONObject jsonObj1 = FactoryList.getJSONObject(i);
						IWantRecommandRewardsFactory tempFactorys = new IWantRecommandRewardsFactory();
						tempFactorys.setID(jsonObj1.getString("ID"));
						// The factory name comes from "FactoryName", not "Name" as in the rewards
						// list.
						tempFactorys.setName(jsonObj1.getString("FactoryName"));
						tempFactorys.setOrder(jsonObj1.getString("Order"));
			
						iWantRecommandRewardsFactories.add(tempFactorys);
						
						
					}
					if(iWantRecommandRewardsFactories!=null && iWantRecommandRewardsFactories.size()>0){
						iWantRecommandPhoneAndRewards.setFactorys(iWantRecommandRewardsFactories);
					}else{
						iWantRecommandPhoneAndRewards.setFactorys(null);
					}
				}else{
					// An empty factories array is stored as null as well.
					iWantRecommandPhoneAndRewards.setFactorys(null);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		return iWantRecommandPhoneAndRewards;
    		
		}else{
			return null;
		}
    }

	/**
	 * The top-level key holds an array directly, not an object. An empty array returns null rather
	 * than an empty list. If an entry fails to parse, the list built so far is still returned,
	 * holding only the entries before it.
	 */
	public List<InternalRecommandDetailOneStatusEntity> parseEmpProcessTrack(String url) {
		InternalRecommandDetailOneStatusEntity internalRecommandDetailOneStatusEntity = null;
		List<InternalRecommandDetailOneStatusEntity> recommandDetailList = null;
		
		String result = requestServer(url);
		if (result != null) {
			
		    recommandDetailList = new ArrayList<InternalRecommandDetailOneStatusEntity>();
			try 
			{
				JSONArray jSONArray = new JSONObject(result).getJSONArray("GetEmpProcessTrackResult");
				
				if((jSONArray != null) && (jSONArray.length() > 0)) 
				{
					for(int i = 0; i<jSONArray.length();i++)
					{
						JSONObject jsonObj1 = jSONArray.getJSONObject(i);
						internalRecommandDetailOneStatusEntity = new InternalRecommandDetailOneStatusEntity();

						// IsOK and Msg are read per entry; there is no status field for the array
						// as a whole.
						internalRecommandDetailOneStatusEntity.setIsOk(jsonObj1.getString("IsOK"));
						internalRecommandDetailOneStatusEntity.setMsg(jsonObj1.getString("Msg"));
						internalRecommandDetailOneStatusEntity.setStatus(jsonObj1.getString("Status"));
						internalRecommandDetailOneStatusEntity.setName(jsonObj1.getString("Name"));
						internalRecommandDetailOneStatusEntity.setTelephone(jsonObj1.getString("Telephone"));
						internalRecommandDetailOneStatusEntity.setStatusID(jsonObj1.getString("StatusID"));
						
						JSONArray jsonArray1 = jsonObj1.getJSONArray("ProcessList");
						
						// An entry with an empty "ProcessList" gets a null second-level list, not
						// an empty one.
						if((jsonArray1 !=null) && (jsonArray1.length()>0)){
							
							List<InternalRecommandDetailTwoStatusEntity> recommandDetailList2 = new ArrayList<InternalRecommandDetailTwoStatusEntity>();
							
							for(int i2 = 0;i2 < jsonArray1.length();i2++){
								JSONObject jsonObj2 = jsonArray1.getJSONObject(i2);
								
								InternalRecommandDetailTwoStatusEntity internalRecommandDetailTwoStatusEntity = new InternalRecommandDetailTwoStatusEntity();
								internalRecommandDetailTwoStatusEntity.setProgressDate(jsonObj2.getString("Date"));
								internalRecommandDetailTwoStatusEntity.setStatus(jsonObj2.getString("Status"));
								
								recommandDetailList2.add(internalRecommandDetailTwoStatusEntity);
							}
							internalRecommandDetailOneStatusEntity.setTwoList(recommandDetailList2);
						}else{
							internalRecommandDetailOneStatusEntity.setTwoList(null);
						}
						recommandDetailList.add(internalRecommandDetailOneStatusEntity);
					}
				}else{
					// An empty array returns null, so callers cannot tell it apart from having no
					// response.
					recommandDetailList = null;
				}
			}catch (JSONException e) 
			{
				e.printStackTrace();
			}

			return recommandDetailList;
    		
		}else{
			return null;
		}
	}
	
}
