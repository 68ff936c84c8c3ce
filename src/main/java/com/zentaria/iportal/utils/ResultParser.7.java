package com.zentaria.iportal.utils;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.zentaria.iportal.bean.CalendarInfo;
import com.zentaria.iportal.bean.CertificateInfo;
import com.zentaria.iportal.bean.CertificateInfoResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetPushListResult;
import com.zentaria.iportal.bean.HappyTimePraiseResult;
import com.zentaria.iportal.bean.HappyTimeTitleList;
import com.zentaria.iportal.bean.HappyTimeTitleListInfo;
import com.zentaria.iportal.bean.HealthInfo;
import com.zentaria.iportal.bean.HealthInfoItem;
import com.zentaria.iportal.bean.KeyPostAllowance;
import com.zentaria.iportal.bean.KeyPostAllowanceInfo;
import com.zentaria.iportal.bean.LuckyTurntableAward;
import com.zentaria.iportal.bean.LuckyTurntableAwardInfo;
import com.zentaria.iportal.bean.LuckyTurntableAwardResult;
import com.zentaria.iportal.bean.LuckyTurntableAwardResultInfo;
import com.zentaria.iportal.bean.MyOrderInfoList;
import com.zentaria.iportal.bean.OrderInfo;
import com.zentaria.iportal.bean.OverTimeBookBean;
import com.zentaria.iportal.bean.PushData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JSON replies of server calls into beans. Each method reads one wrapper object named
 * after the call, then IsOK and Msg as strings. Errors are printed and swallowed, so callers must
 * handle both a null return and an object with only some fields set.
 */
public class ResultParser {

	private static String TAG = ResultParser.class.getSimpleName();

	public CommonResult uploadPhoto(String type, Bitmap bitmap, String EMPNO) {
		CommonResult result = null;
		String uploadResult = null;
		try {
			// An empty EMPNO skips the request and returns null. Only EMPNO passes through
			// ParamEncoder; TYPE is sent as given.
			if (!(TextUtils.isEmpty(EMPNO))) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("IMAGE", AppUtil.bitmapToPngBase64(bitmap));
				params.put("EMPNO", ParamEncoder.encode(EMPNO));
				params.put("TYPE", type);
				// The reply is read from the AgreeOverTimeListResult wrapper. Any exception,
				// including a failed image conversion or post, ends with null or with a result
				// missing Msg.
				uploadResult = new HttpUtil().postForm(new UrlConfig().agreeOverTimeUrl, params);
				if (!(TextUtils.isEmpty(uploadResult))) {
					result = new CommonResult();
					JSONObject json = new JSONObject(uploadResult);
					json = json.getJSONObject("AgreeOverTimeListResult");
					result.setIsOk(json.getString("IsOK"));
					result.setMsg(json.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public HappyTimeTitleList getHappyTimeTitleList(String url) {
		// Created up front, so a failed parse still returns a non-null object, possibly with IsOk
		// and Msg set but no title list. Only a null response returns null.
		HappyTimeTitleList list = new HappyTimeTitleList();
		List<HappyTimeTitleListInfo> infolist = new ArrayList<HappyTimeTitleListInfo>();
		String response = requestServer(url);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("GetTestListPageResult");
				list.setIsOk(json.getString("IsOK")); 
				list.setMsg(json.getString("Msg")); 
				JSONArray jsonArray = json.getJSONArray("testlibrary");
				for (int i = 0; i < jsonArray.length(); i++) {
					HappyTimeTitleListInfo info = new HappyTimeTitleListInfo();
					JSONObject item = jsonArray.getJSONObject(i);
					info.setPraiseTimes(item.getString("praise_times"));
					info.setTestId(item.getString("test_id"));
					info.setTestName(item.getString("test_name"));
					info.setTestTimes(item.getString("test_times"));
					info.setTypeId(item.getString("type_id"));
					info.setTypeName(item.getString("type_name"));
					info.setPraiseFlag(item.getString("praise_flag"));						
					info.setIsNew(item.getString("is_new"));	
					infolist.add(info);
				}
				// One item missing any of the eight keys aborts the loop, and then none of the
				// items are attached.
				list.setHappyTimeTitleInfolist(infolist);		
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			list = null;
		}

		return list;
	}

	public HappyTimePraiseResult setHappyTimePraise(String url) {
		String response = requestServer(url);
		HappyTimePraiseResult result = null;
		if (response != null) {
			try {
				// Created before parsing, so a JSON error returns a result whose later fields,
				// such as SERVER_IP or res_flag, are unset.
				result = new HappyTimePraiseResult();
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("SetPraiseResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				result.setServerIp(json.getString("SERVER_IP"));
				result.setResFlag(json.getString("res_flag"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult connectPushServer(String url) {
		String response = requestServer(url);
		CommonResult result = null;
		// TextUtils.isEmpty also turns an empty reply into null. The methods that test only for
		// null instead try to parse "", which throws JSONException.
		if (!(TextUtils.isEmpty(response))) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("ConnectPushServerResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public GetPushListResult getPushList(String url) {
		String response = requestServer(url);
		GetPushListResult result = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("GetPushListResult");
				// The result is created only after the wrapper object is found, so a reply without
				// GetPushListResult returns null. A bad item later on returns IsOK and Msg with no
				// list attached.
				result = new GetPushListResult();
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				JSONArray array = json.getJSONArray("PushData");
				List<PushData> list = new ArrayList<PushData>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					PushData pushData = new PushData();
					pushData.setContent(item.getString("Content"));
					pushData.setPushDate(item.getString("PushDate"));
					pushData.setPushTime(item.getString("PushTime"));
					pushData.setTitle(item.getString("Title"));
					pushData.setEventType(item.getString("EventType"));
					pushData.setEventArgs(item.getString("EventArgs"));
					pushData.setPageTitle(item.getString("PageTitle"));
					pushData.setReadFlag(item.getString("ReadFlag"));
					pushData.setMsgID(item.getString("MsgID"));
					pushData.setValueData(item.getString("ValueData"));
					pushData.setTitle_color(item.getString("TitleColor"));
					pushData.setIcon_type_url(item.getString("IconUrl"));
					list.add(pushData);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult getCommonResult(String url, String suffix) {
		String response = requestServer(url);
		CommonResult result = null;
		if (!(TextUtils.isEmpty(response))) {
			result = new CommonResult();
			JSONObject json;
			try {
				json = new JSONObject(response);
				// suffix names the wrapper object in the reply. NextAction is required; if it is
				// absent, IsOk and Msg are already set on the returned result.
				json = json.getJSONObject(suffix);
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				result.setNextAction(json.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult checkPassword(String url) {
		String response = requestServer(url);
		CommonResult result = null;
		if (!TextUtils.isEmpty(response)) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("CheckPasswordResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult confirmSubsidy(String url) {
		String response = requestServer(url);
		CommonResult result = null;
		if (!TextUtils.isEmpty(response)) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("ConfirmSubsidyResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public MyOrderInfoList getMyOrderList(String url){
		MyOrderInfoList list=null;
		String response = requestServer(url);
		if (response!=null) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// The list object exists only once the reply is valid JSON, so unparsable text
				// returns null. A failure after this point returns it without orders.
				list=new MyOrderInfoList();
				json=json.getJSONObject("GetMyOrderResult");
				list.setIsOk(json.getString("IsOK"));
				list.setMsg(json.getString("Msg"));
				JSONArray array=json.getJSONArray("orderList");
				List<OrderInfo> orders=new ArrayList<OrderInfo>();
				for (int i = 0; i < array.length(); i++) {
					OrderInfo order=new OrderInfo();
					JSONObject item=array.getJSONObject(i);
					order.setOrderId(item.getString("OrderNO"));
					order.setWebUrl(item.getString("OrderURL"));
					order.setOrderImageUrl(item.getString("PicURL"));
					order.setProductDesc(item.getString("ProductDesc"));
					order.setProductName(item.getString("ProductName"));
					orders.add(order);
				}
				list.setOrderInfos(orders);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}
	
	public CommonResult setNoticePraise(String url){
		CommonResult result=null;
		String response=requestServer(url);
		// Tests only for null, so an empty reply gives a CommonResult with no fields set.
		if (response!=null) {
			result=new CommonResult();
			JSONObject json;
			try {
				json = new JSONObject(response);
				json=json.getJSONObject("SetNoticePraiseResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public KeyPostAllowance getKeyPostAllowance(String url) {
		KeyPostAllowance allowance = null;
		String response = requestServer(url);
		if (response != null) {
			allowance = new KeyPostAllowance();
			JSONObject json;
			try {
				json = new JSONObject(response);
				json = json.getJSONObject("GetKeyStationSalaryConfirmResult");
				// IsOK is kept separately for the branch below and stored on the bean unchanged.
				String IsOK=json.getString("IsOK");
				allowance.setIsOk(json.getString("IsOK"));
				allowance.setMsg(json.getString("Msg"));
				// Only an IsOK of exactly "1" reads the array. Any other value leaves the info
				// list null, while "1" with an empty array gives an empty list, so callers can
				// tell a refusal from a month with no records.
				if (IsOK.equals("1")) {
					List<KeyPostAllowanceInfo> list = new ArrayList<KeyPostAllowanceInfo>();
					JSONArray array = json.getJSONArray("KeyStationConfirm");
					if(array.length()!=0){
						for (int i = 0; i < array.length(); i++) {
							KeyPostAllowanceInfo info = new KeyPostAllowanceInfo();
							JSONObject item = array.getJSONObject(i);
							info.setMonth(item.getString("Month"));
							info.setConfirmStatus(item.getString("Status"));
							info.setConfirmDate(item.getString("ConfirmDate"));
							info.setSendDate(item.getString("FaBuDate"));
							info.setK(item.getString("K_Days"));
							list.add(info);

						}
					}
					allowance.setKeyPostAllowanceInfos(list);
				} else {
					allowance.setKeyPostAllowanceInfos(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return allowance;
	}

	public CertificateInfoResult getCertificateInfo(String url){
		// A null response returns null. Otherwise the object is always returned, and a parse
		// failure leaves the certificate list unset.
		CertificateInfoResult infoResult = new CertificateInfoResult();
		List<CertificateInfo> list = new ArrayList<CertificateInfo>();
		String response = requestServer(url);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("GetEmpLicenseInfoResult");
				infoResult.setIsOk(json.getString("IsOK"));
				infoResult.setMsg(json.getString("Msg"));
				JSONArray array = json.getJSONArray("LicenseInfoV2");
				for(int i=0;i<array.length();i++){
					CertificateInfo info = new CertificateInfo();
					JSONObject item = array.getJSONObject(i);
					info.setCertificateName(item.getString("LicenseName"));
					info.setTakeEffectTime(item.getString("EffectiveDate"));
					info.setLoseEffectTime(item.getString("LoseDate"));
					info.setCertificateState(item.getString("LicenseStatus"));
					info.setWorkSiteName(item.getString("StationName"));
					info.setWorkSiteFlag(item.getString("StationType"));
					list.add(info);
				}
				infoResult.setCertificateInfoList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}	

		}else{
			infoResult = null;
		}
		return infoResult;
	}
	
	public OverTimeBookBean getKeyStationCalendar(String url){
		OverTimeBookBean bean = null;
		List<CalendarInfo> list = null;
		String response = requestServer(url);

		if (response!=null) {
			bean = new OverTimeBookBean();
			JSONObject json;
			try {
				json = new JSONObject(response);
				json = json.getJSONObject("GetKeyStationCalendarResult");
			    String IsOK=json.getString("IsOK");
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				// Same rule as the allowance call: the calendar list stays null unless IsOK is
				// "1", and an empty KeyStationDate array still gives an empty, non-null list.
				if(IsOK.equals("1")){
					JSONArray array = json.getJSONArray("KeyStationDate");
					list = new ArrayList<CalendarInfo>();
					if(array.length()!=0){
						for(int i=0;i<array.length();i++){
							CalendarInfo info = new CalendarInfo();
							JSONObject item = array.getJSONObject(i);
							// KEY_TYPE is stored as the overtime hours of the day.
							info.setOvertimeHours(item.getString("KEY_TYPE"));
							info.setWorkdate(item.getString("WORK_DATE"));
							info.setWorkDateType(item.getString("WORK_DATE_TYPE"));
							list.add(info);
						}
					}
					bean.setCalendarInfo(list);
				}else{
					bean.setCalendarInfo(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return bean;
	}
	
	public HealthInfo getHealthInfo(String url){
		HealthInfo healthInfo = null;
		String response = requestServer(url);
		if (response!=null) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// Catches any Exception, not only JSONException. The three lists are set in order,
				// so a failure in a later list still leaves the earlier ones attached.
				healthInfo = new HealthInfo();
				json = json.getJSONObject("GetPhysicalInfoNewResult");
				healthInfo.setIsOk(json.getString("IsOK"));
				healthInfo.setMsg(json.getString("Msg"));
				healthInfo.setPhysicalRes(json.getString("PHYSICAL_RES"));
				healthInfo.setPhysicalType(json.getString("PHYSICAL_TYPE"));
				healthInfo.setDocAdvices(json.getString("DOC_ADVICES"));
				
				JSONArray jsonArray = json.getJSONArray("ExList1");
				List<HealthInfoItem> healthIteminfo = new ArrayList<HealthInfoItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HealthInfoItem item = new HealthInfoItem();
					JSONObject itemobj = jsonArray.getJSONObject(i);
					item.setItem(itemobj.getString("ExItem"));
					item.setValue(itemobj.getString("ExValue"));
					item.setLimits(itemobj.getString("ExLimits"));
					healthIteminfo.add(item);

				}
				// ExList1 is stored as list two and ExList2 as list one; screens reading
				// getListOne and getListTwo depend on this crossing, so keep it when changing
				// either side.
				healthInfo.setListTwo(healthIteminfo);
								
				jsonArray = json.getJSONArray("ExList2");
				healthIteminfo = new ArrayList<HealthInfoItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HealthInfoItem item = new HealthInfoItem();
					JSONObject itemobj = jsonArray.getJSONObject(i);
					// ExList2 entries carry no ExLimits, so limits stay unset for list one.
					item.setItem(itemobj.getString("ExItem"));
					item.setValue(itemobj.getString("ExValue"));
					healthIteminfo.add(item);

				}
				healthInfo.setListOne(healthIteminfo);
			
				jsonArray = json.getJSONArray("NormalList");
				healthIteminfo = new ArrayList<HealthInfoItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HealthInfoItem item = new HealthInfoItem();
					JSONObject itemobj = jsonArray.getJSONObject(i);
					// The keys NormaItem and NormaResult must match the reply exactly as sent.
					item.setItem(itemobj.getString("NormaItem"));
					item.setValue(itemobj.getString("NormaResult"));
					healthIteminfo.add(item);

				}
				healthInfo.setListThree(healthIteminfo);
			
				} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return healthInfo;
	}
	
	public CommonResult signPaScreen(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if (response!=null) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// The result is created only after the reply parses as JSON. A missing
				// SignPaScreenResult then returns an empty CommonResult rather than null.
				result = new CommonResult();
				json = json.getJSONObject("SignPaScreenResult");
				String IsOK=json.getString("IsOK");
				String msg=json.getString("Msg");
				result.setIsOk(IsOK);
				result.setMsg(msg);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public CommonResult getRewardSign(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if (response!=null) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// Same pattern as signPaScreen: invalid JSON gives null, and a missing wrapper
				// gives an empty result.
				result = new CommonResult();
				json = json.getJSONObject("GetRewardSignResult");
				String IsOK=json.getString("IsOK");
				String msg=json.getString("Msg");
				result.setIsOk(IsOK);
				result.setMsg(msg);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public LuckyTurntableAward getLuckyTurntableAward(String url){
		LuckyTurntableAward luckyTurntableAward = null;
		List<LuckyTurntableAwardInfo> list = null;
		String response  = requestServer(url);
		
		if(response != null){
			// Created before parsing, so malformed JSON or a missing key returns a partly filled
			// object rather than null. The award list is attached only if every item parses.
			luckyTurntableAward = new LuckyTurntableAward();
			try {
				JSONObject json;
				json = new JSONObject(response);
				json = json.getJSONObject("GetDrawAwardMainResult");
				luckyTurntableAward.setIsOk(json.getString("IsOK"));
				luckyTurntableAward.setMsg(json.getString("Msg"));
				luckyTurntableAward.setBgColor(json.getString("BG_COLOR"));
				luckyTurntableAward.setDrawId(json.getString("DRAW_ID"));
				luckyTurntableAward.setDrawRuleDesc(json.getString("DRAW_RULE_DESC"));
				luckyTurntableAward.setDrawRulePic(json.getString("DRAW_RULE_PIC"));
				luckyTurntableAward.setDrawTitle(json.getString("DRAW_TITLE"));
				luckyTurntableAward.setDrawTitlPic(json.getString("DRAW_TITLE_PIC"));
				luckyTurntableAward.setEmpName(json.getString("EMP_NAME"));
				luckyTurntableAward.setEmpNo(json.getString("EMP_NO"));
				luckyTurntableAward.setIsDraw(json.getString("IS_DRAW"));
				luckyTurntableAward.setPointerOutPic(json.getString("POINTER_OUT_PIC"));
				luckyTurntableAward.setPointerPic(json.getString("POINTER_PIC"));
				luckyTurntableAward.setTurnTablePic(json.getString("TURNTABLE_PIC"));
				luckyTurntableAward.setRestTimes(json.getString("RESTTIMES"));
							
				JSONArray jsonArray = json.getJSONArray("ANDROID_AWARD");
				list = new ArrayList<LuckyTurntableAwardInfo>();
				for(int i=0;i<jsonArray.length();i++){
					LuckyTurntableAwardInfo luckyTurntableAwardInfo = new LuckyTurntableAwardInfo();
					JSONObject item = jsonArray.getJSONObject(i);
					luckyTurntableAwardInfo.setAwardBgColor(item.getString("AWARD_BG_COLOR"));
					luckyTurntableAwardInfo.setAwardName(item.getString("AWARD_NAME"));
					luckyTurntableAwardInfo.setAwardNum(item.getString("AWARD_NUM"));
					luckyTurntableAwardInfo.setAwardPic(item.getString("AWARD_PIC"));
					luckyTurntableAwardInfo.setId(item.getString("ID"));
					list.add(luckyTurntableAwardInfo);
				}
				
				luckyTurntableAward.setLuckyTurntableAwardInfo_list(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			luckyTurntableAward = null;
		}
		return luckyTurntableAward;
	}
	
	public LuckyTurntableAwardResult insertDrawResult(String url){
		// Both objects are created before the request, so only a null response returns null.
		// Malformed JSON returns an empty result with no award info.
		LuckyTurntableAwardResult  result = new LuckyTurntableAwardResult();
		LuckyTurntableAwardResultInfo info = new LuckyTurntableAwardResultInfo();
		String response  = requestServer(url);
		
		if(response != null){
			try {
				JSONObject json;
				json = new JSONObject(response);
				json = json.getJSONObject("InsertDrawResultResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));	
				
				// json is replaced by the nested obj_award object here, so IsOK and Msg must be
				// read before this line. The award info is attached only when every award field
				// parses.
				json = json.getJSONObject("obj_award");
				info.setAwardBgColor(json.getString("AWARD_BG_COLOR"));
				info.setAwardName(json.getString("AWARD_NAME"));
				info.setAwardNum(json.getString("AWARD_NUM"));
				info.setAwardPic(json.getString("AWARD_PIC"));
				info.setId(json.getString("ID"));
				info.setRestTimes(json.getString("RESTTIMES"));
				info.setIs_award(json.getString("IS_AWARD"));		
				result.setLuckyTurntableAwardResultInfo(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			result = null;
		}
		return result;
	}
	
}
