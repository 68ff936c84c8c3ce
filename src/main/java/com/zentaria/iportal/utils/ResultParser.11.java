package com.zentaria.iportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AdList;
import com.zentaria.iportal.bean.AtyCard;
import com.zentaria.iportal.bean.AtyCardItem;
import com.zentaria.iportal.bean.AtyInsureQueryBean;
import com.zentaria.iportal.bean.AtyReservedFundsQueryBean;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.FuncList;
import com.zentaria.iportal.bean.HomeUsurpScreenResult;
import com.zentaria.iportal.bean.InviteInfo;
import com.zentaria.iportal.bean.InvitePrizeRuleInfo;
import com.zentaria.iportal.bean.MicroClassAttendanceInfo;
import com.zentaria.iportal.bean.QrcodeScanResult;
import com.zentaria.iportal.bean.ShareInfo;
import com.zentaria.iportal.microclass.bean.AttendCourseToday;
import com.zentaria.iportal.microclass.bean.AttendStatusReport;
import com.zentaria.iportal.microclass.bean.MicroClassCourse;
import com.zentaria.iportal.microclass.bean.MicroClassCourseList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送请求并解析服务器端返回的数据
 *
 */
public class ResultParser {

	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * iapType and empName are sent as given, while empNo and empInd go through AppUtil.encrypt.
	 * Both images are sent as Base64 JPEG text in the form body.
	 */
	public CommonResult submitIdentityAppeal(String iapType, String empName, String empNo, String empInd, Bitmap idCardFront, Bitmap idCardBack) {
		CommonResult commonResult = null;
		try {
			 Map<String, String> param = new HashMap<String, String>();
		        param.put("SUBMIT_TYPE", iapType);
		        param.put("ACCOUNT_ID", empName);
		        param.put("EMP_ID", AppUtil.encrypt(empNo));
		        param.put("EMP_Phone", AppUtil.encrypt(empInd));

		        param.put("IMAGE_FRONT", AppUtil.bitmapToJpegBase64(idCardFront));
		        param.put("IMAGE_BACK", AppUtil.bitmapToJpegBase64(idCardBack));

		        UrlConfig urlConfig = new UrlConfig();
		        String response = new HttpUtil().postForm(urlConfig.identityAppealUrl, param);

		        // An empty or null reply returns null, so the caller cannot tell "no reply" from
		        // an exception.
		        if (!TextUtils.isEmpty(response)) {
			        commonResult = new CommonResult();
	
					JSONObject responseObj = new JSONObject(response);
					JSONObject obj = responseObj.getJSONObject("IdentityAppealResult");
					commonResult.setIsOk(obj.getString("IsOK"));
					commonResult.setMsg(obj.getString("Msg"));
		        }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commonResult;
	}
	
	/**
	 * 该方法是用来做刷卡领奖
	 * @param param
	 * @return CommonResult
	 */
	public CommonResult getDrawGift(String param) {
		CommonResult commonResult = null;

		String sJsonData = requestServer(param);

		// This method checks for empty data, while most others here check only for null. An empty
		// reply gives null here but an empty result object elsewhere.
		if (!TextUtils.isEmpty(sJsonData)) {

			commonResult = new CommonResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetDrawGiftResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
            
		} 

		return commonResult;
	}
	
	/**
	 * 获取邀请码活动信息
	 * 
	 * @param param
	 * @return InviteInfo
	 */
	public InviteInfo getInviteInfo(String param) {
		InviteInfo inviteInfo = null;

		String sJsonData = requestServer(param);

		// Only null is checked here. An empty string still creates an InviteInfo, the JSON parse
		// fails and is logged, and every field stays unset.
		if (sJsonData != null) {

			inviteInfo = new InviteInfo();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetInviteInfoResult");
				inviteInfo.setIsOk(obj.getString("IsOK"));
				inviteInfo.setMsg(obj.getString("Msg"));
				inviteInfo.setImgurl(obj.getString("ImgURL"));
				inviteInfo.setInvite_qrcode_str(obj.getString("QRCode"));
				inviteInfo.setInvited_success_num(obj.getString("InviteQty"));

				List<InvitePrizeRuleInfo> invitePrizes = new ArrayList<InvitePrizeRuleInfo>();
				// The rule list is attached only after every entry parses. If one entry lacks a
				// key, setRuleInfo is never called, though the scalar fields above are already
				// set.
				JSONArray rules = obj.getJSONArray("IPRList");
				for (int i = 0; i < rules.length(); i++) {
					InvitePrizeRuleInfo inviteRule = new InvitePrizeRuleInfo();
					JSONObject ruleObj = rules.getJSONObject(i);
					inviteRule.setRule_prize_standard(ruleObj.getString("InviteCnt"));
					inviteRule.setRule_prize_number(ruleObj.getString("PrizeCnt"));
					inviteRule.setRule_prize_type(ruleObj.getString("Prize"));
					invitePrizes.add(inviteRule);
				}
				inviteInfo.setRuleInfo(invitePrizes);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return inviteInfo;
	}

	/**
	 * 获取邀请码
	 * 
	 * @param param
	 * @return CommonResult
	 */
	public CommonResult getQrCode(String param) {
		CommonResult commonResult = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {
			commonResult = new CommonResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetQRCodeResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				// This reply reuses CommonResult fields: Msg holds the QRCode string, and Pro1,
				// Pro2 and Pro3 hold DEPT, EMPStatus and Warning, in that order.
				commonResult.setMsg(obj.getString("QRCode"));
				commonResult.setNextAction(obj.getString("NextAction"));
				commonResult.setPro1(obj.getString("DEPT"));
				commonResult.setPro2(obj.getString("EMPStatus"));
				commonResult.setPro3(obj.getString("Warning"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return commonResult;
	}
	
	/**
	 * 验证二维码
	 * 
	 * @param param
	 * @return QrcodeScanResult
	 */
	public QrcodeScanResult verifyQrCode(String param) {
		QrcodeScanResult result = null;

		String sJsonData = requestServer(param);
		if (sJsonData != null) {
			result = new QrcodeScanResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("VerifyQRCodeResult");
				result.setIsOk(obj.getString("IsOK"));
				result.setMsg(obj.getString("Msg"));
				result.setUserName(obj.getString("UserName"));
				result.setUserNo(obj.getString("UserNO"));
				result.setRole(obj.getString("RoleID"));
				result.setNextAction(obj.getString("NextAction"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * 首页弹窗
	 * 
	 * @param context
	 * @param param
	 * @return HomeUsurpScreenResult
	 */
	public HomeUsurpScreenResult getHomeUsurpScreen(Context context, String param) {
		String sJsonData = requestServer(param);

		// When the request gives no data, null is returned and the PopWindow cache is left
		// unchanged.
		if (sJsonData != null) {
			return parseHomeUsurpScreen(context, sJsonData);
		}

		return null;
	}
	
	/**
	 * 如果有广告值或功能项显示
	 * 
	 * @param context
	 * @param sJsonData
	 * @return HomeUsurpScreenResult
	 */
	public static HomeUsurpScreenResult parseHomeUsurpScreen(Context context, String sJsonData) {
		HomeUsurpScreenResult result = new HomeUsurpScreenResult();

		JSONObject responseObj = null;
		try {
			responseObj = new JSONObject(sJsonData);
			JSONObject children = responseObj.getJSONObject("GetScreenListResult");

			result.setIsOk(children.getString("IsOK"));
			result.setMsg(children.getString("Msg"));

			List<AdList> lAdLists = new ArrayList<AdList>();
			// Both AdList and FuncList must be present, even when empty. A missing array is a JSON
			// error and makes the method return null.
			JSONArray childAdLists = children.getJSONArray("AdList");
			for (int i = 0; i < childAdLists.length(); i++) {
				AdList adList = new AdList();
				JSONObject colleagueObj = childAdLists.getJSONObject(i);

				adList.setDuration(colleagueObj.getString("Duration"));
				adList.setUrl(colleagueObj.getString("URL"));

				lAdLists.add(adList);
			}
			result.setAdList(lAdLists);

			List<FuncList> lFuncLists = new ArrayList<FuncList>();
			JSONArray childFuncLists = children.getJSONArray("FuncList");
			for (int i = 0; i < childFuncLists.length(); i++) {
				
				AppPrefs.setMenuValue(AppContants.MenuKey.PopWindow.toString(), sJsonData);
				
				FuncList funcList = new FuncList();

				JSONObject colleagueObj = childFuncLists.getJSONObject(i);

				funcList.setModuleId(colleagueObj.getString("ModuleID"));
				funcList.setUrl(colleagueObj.getString("URL"));

				lFuncLists.add(funcList);
			}
			result.setFuncList(lFuncLists);
			
			/**
			 * 有内容时缓存弹窗数据，否则清空
			 */
			if (result.getAdList().size()>0 || result.getFuncList().size()>0) {
				AppPrefs.setMenuValue(AppContants.MenuKey.PopWindow.toString(),sJsonData);

			}else{
				AppPrefs.setMenuValue(AppContants.MenuKey.PopWindow.toString(),"");

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error the caller gets null instead of a half-filled result. Unlike the
			// instance methods in this class, no partial object is returned.
			result = null;
		}

		return result;
	}
	
	/**
	 * Returns the reply text unparsed, which may be null, for callers that read it themselves.
	 */
	public String getRawResponse(String param){
		String sJsonData = requestServer(param);
		return sJsonData;
	
	}
	
	/**
	 * 更新用户头像
	 * 
	 * @param userNo
	 * @param photo
	 * @return CommonResult
	 */
	public CommonResult updateUserPhoto(String userNo, Bitmap photo) {
		CommonResult commonResult = null;

		try {
			// An empty or null userNo returns null before anything is encoded or sent.
			if (TextUtils.isEmpty(userNo)) {
				return null;
			}
			Map<String, String> param = new HashMap<String, String>();
			// The user number is encrypted and the photo is sent as Base64 JPEG text, the same
			// encoding used for the identity appeal.
			param.put("UserNO", AppUtil.encrypt(userNo));
			param.put("Photo", AppUtil.bitmapToJpegBase64(photo));

			UrlConfig urlConfig = new UrlConfig();
			String response = new HttpUtil().postForm(urlConfig.updateUserPhotoUrl, param);
			
			if (!TextUtils.isEmpty(response)) {
				commonResult = new CommonResult();
		
				JSONObject responseObj = new JSONObject(response);
				JSONObject obj = responseObj.getJSONObject("UpdUserPhotoResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return commonResult;

	}
	
	/**
	 * 获取邀请分享链接
	 * 
	 * @param param
	 * @return ShareInfo
	 */
	public ShareInfo getShareInfo(String param) {
		ShareInfo shareInfo = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			shareInfo = new ShareInfo();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetShareInfoResult");
				shareInfo.setIsOk(obj.getString("IsOK"));
				shareInfo.setMsg(obj.getString("Msg"));
				shareInfo.setContent(obj.getString("Content"));
				shareInfo.setIconURL(obj.getString("IconURL"));
				shareInfo.setPageURL(obj.getString("PageURL"));
				shareInfo.setTitle(obj.getString("Title"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return shareInfo;
	}
	/**
	 * 获取用户选课信息
	 * 
	 * @param param
	 * @return MicroClassCourseList
	 */
	public MicroClassCourseList getCourseSignInfo(String param) {
		MicroClassCourseList courseListObj = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			courseListObj = new MicroClassCourseList();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// Exception is caught here rather than only JSONException, so any failure while
				// filling the course list leaves a partly filled object.
				JSONObject obj = responseObj.getJSONObject("GeSignInfoResult");
				courseListObj.setIsOk(obj.getString("IsOK"));
				courseListObj.setMsg(obj.getString("Msg"));

				List<MicroClassCourse> courses = new ArrayList<MicroClassCourse>();
				JSONArray rules = obj.getJSONArray("Course_List");
				for (int i = 0; i < rules.length(); i++) {
					MicroClassCourse microClassCourse = new MicroClassCourse();
					JSONObject ruleObj = rules.getJSONObject(i);
					microClassCourse.setCalendar(ruleObj.getString("Calendar"));
					microClassCourse.setCourseLecturer(ruleObj.getString("Course_Lecturer"));
					microClassCourse.setCourseLength(ruleObj.getString("Course_Length"));
					microClassCourse.setCourseName(ruleObj.getString("Course_Name"));
					microClassCourse.setCoursePlace(ruleObj.getString("Course_Place"));
					microClassCourse.setCourseTime(ruleObj.getString("Course_Time"));
					microClassCourse.setCourseUrl(ruleObj.getString("Course_Url"));
					microClassCourse.setSchId(ruleObj.getString("SCH_ID"));
					
					courses.add(microClassCourse);
				}
				courseListObj.setCourseList(courses);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return courseListObj;
	}
	
	
	/**
	 * 获取用户考勤列表信息
	 * 
	 * @param param
	 * @return AttendStatusReport
	 */
	public AttendStatusReport getAttendStatusReport(String param,List<AttendStatusReport.AttendStatusReportItem> fullList) {
		AttendStatusReport result = null;

		String sJsonData = requestServer(param);
		if (sJsonData != null) {

			result = new AttendStatusReport();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetAttendStatusReportResult");
				result.setIsOk(obj.getString("IsOK"));
				result.setMsg(obj.getString("Msg"));

				// The list is only filled in when IsOK is exactly "1". On any other value the
				// caller's list is left alone and result.getList() is not set.
				if(result.getIsOk().equals("1")){
					
					JSONArray arrayItem = obj.getJSONArray("AttendStatusLT");
					for (int i = 0; i < arrayItem.length(); i++) {
						JSONObject ruleObj = arrayItem.getJSONObject(i);
						
						//按考勤日期匹配日历中的日期并更新考勤状态
						for (int j = 0; j < fullList.size(); j++) {
							AttendStatusReport.AttendStatusReportItem cccnew = fullList.get(j);
							// AttendDate is read as "yyyy-MM-dd": characters 8 and 9 are the day
							// of month, so "...-07" matches calendar day 7. The year and month are
							// not compared, so each record updates every present, non-"0" item
							// with that day number in the caller's list.
							if(cccnew.isPresent() &&  cccnew.getDay() == Integer.valueOf(ruleObj.getString("AttendDate").subSequence(8, 10).toString()).intValue() && !cccnew.getStatus().equals("0"))
							{
								// This changes the caller's fullList in place. The same list is
								// then returned through result, so any view holding it sees the
								// new statuses.
								fullList.get(j).setStatus(ruleObj.getString("AttendFlag"));
							}
						}
						
					}
					result.setList(fullList);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * get app user course info by  ecard 获取课程签到信息
	 * 
	 * @param param
	 * @return AttendCourseToday
	 */
	public AttendCourseToday getAttendCourseToday(String param) {
		AttendCourseToday result = null;

		String sJsonData = requestServer(param);
		if (sJsonData != null) {

			result = new AttendCourseToday();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetAttendCourseTodayResult");
				result.setIsOk(obj.getString("IsOK"));
				result.setMsg(obj.getString("Msg"));

				// As in the attendance report, items are read only when IsOK is "1". Otherwise
				// getList() stays unset.
				if(result.getIsOk().equals("1")){
					
					JSONArray arrayItem = obj.getJSONArray("CourseTodayLT");
					List<AttendCourseToday.AttendCourseTodayItem> list=new ArrayList<AttendCourseToday.AttendCourseTodayItem>();
					for (int i = 0; i < arrayItem.length(); i++) {
						JSONObject ruleObj = arrayItem.getJSONObject(i);
						
						// AttendCourseTodayItem is an inner class, so each item is bound to this
						// result instance.
						AttendCourseToday.AttendCourseTodayItem courseTodayItem = result.new AttendCourseTodayItem();
						
						courseTodayItem.setAttendFlag(ruleObj.getString("AttendFlag"));
						courseTodayItem.setCourseName(ruleObj.getString("Course_Name"));
						courseTodayItem.setDayTime(ruleObj.getString("Day_Time"));
						courseTodayItem.setEcardOnTime(ruleObj.getString("Ecard_On_Time"));
						courseTodayItem.setEcardOffTime(ruleObj.getString("Ecard_Off_Time"));
						
						list.add(courseTodayItem );
					}
					result.setList(list);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	

	/**
	 * 获取考勤率
	 * 
	 * @param param
	 * @return MicroClassAttendanceInfo
	 */
	public MicroClassAttendanceInfo getAttendanceRate(String param) {
		MicroClassAttendanceInfo mMicroClassAttendanceInfo = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			mMicroClassAttendanceInfo = new MicroClassAttendanceInfo();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// Every count is copied as the string the server sends, with no numeric parsing.
				// Because Exception is caught, a missing key leaves later fields unset.
				JSONObject obj = responseObj.getJSONObject("GeAttendanceRateResult");
				mMicroClassAttendanceInfo.setIsOk(obj.getString("IsOK"));
				mMicroClassAttendanceInfo.setMsg(obj.getString("Msg"));
				mMicroClassAttendanceInfo.setNextAction(obj.getString("NextAction"));
				mMicroClassAttendanceInfo.setCourseSignDue(obj.getString("Course_SignDue"));
				mMicroClassAttendanceInfo.setCourseSignEnter(obj.getString("Course_SignEnter"));
				mMicroClassAttendanceInfo.setCourseSignOut(obj.getString("Course_SignOut"));
				mMicroClassAttendanceInfo.setCourseSignRegister(obj.getString("Course_SignRegister"));
				mMicroClassAttendanceInfo.setCourseSignVacate(obj.getString("Course_SignVacate"));
				mMicroClassAttendanceInfo.setCourseAbsentcnt(obj.getString("Course_AbsentCnt"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mMicroClassAttendanceInfo;
	}
	
	/**
	 * 二维码生成
	 * 
	 * @param param
	 * @return  CommonResult
	 */
	public CommonResult getSignQrCode(String param) {
		CommonResult commonResult = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {
			commonResult = new CommonResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// Only IsOK and Msg are read from this result, even though the method builds a QR
				// code.
				JSONObject obj = responseObj.getJSONObject("GeSignQRCodeResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return commonResult;
	}
	
	/**
	 * 下载app
	 * 
	 * @param param
	 * @return CommonResult
	 */
	public CommonResult downloadApp(String param) {
		CommonResult commonResult = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {
			commonResult = new CommonResult();

			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// The reply carries only IsOK and Msg. Any download step is left to the caller.
				JSONObject obj = responseObj.getJSONObject("DownloadAPPResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return commonResult;
	}
	
	/**
	 * 获取页面地址
	 * 
	 * @param param
	 * @return CommonResult
	 */
	public CommonResult getPageUrl(String param) {
		CommonResult commonResult = null;
		
		String sJsonData = requestServer(param);
		
		if (sJsonData != null) {
			commonResult = new CommonResult();
			
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				// Msg holds the page address returned by the server.
				JSONObject obj = responseObj.getJSONObject("GetPageUrlResult");
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return commonResult;
	}
	
	/**
	 * 实体卡券 效果
	 * 
	 * @param param
	 * @return AtyCard
	 */
	public AtyCard getCardNTicket(String param) {
		AtyCard atyCard = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			atyCard = new AtyCard();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetCardNTicketResult");
				atyCard.setIsOk(obj.getString("IsOK"));
				atyCard.setMsg(obj.getString("Msg"));

				List<AtyCardItem> cardItemList = new ArrayList<AtyCardItem>();
				// The card list is attached only if every entry has Type, PicURL and ViewURL.
				// Otherwise IsOK and Msg are set but the list is not.
				JSONArray array_list = obj.getJSONArray("List");
				for (int i = 0; i < array_list.length(); i++) {
					AtyCardItem cardItem = new AtyCardItem();
					JSONObject itemObj = array_list.getJSONObject(i);
					cardItem.setType(itemObj.getString("Type"));
					cardItem.setImgUrl(itemObj.getString("PicURL"));
					cardItem.setWebUrl(itemObj.getString("ViewURL"));
					cardItemList.add(cardItem);
				}
				atyCard.setList(cardItemList);			

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return atyCard;
	}
	
	/**
	 * 获取  社保信息
	 * 
	 * @param param
	 * @return AtyInsureQueryBean
	 */
	public AtyInsureQueryBean getSocietyInsurance(String param) {
		AtyInsureQueryBean atyInsureQueryBean = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			atyInsureQueryBean = new AtyInsureQueryBean();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetMySocietyInsuranceResult");
				// All three nested objects are fetched before IsOK is read. If any of them is
				// missing, IsOK and Msg stay unset, and so does every other field.
				JSONObject objBaseInsuInfo = obj.getJSONObject("BaseInsuInfo");
				JSONObject objCardInfo = obj.getJSONObject("CardInfo");
				JSONObject objPersonalInfo = obj.getJSONObject("PersonalInfo");
				
				atyInsureQueryBean.setIsOk(obj.getString("IsOK"));
				atyInsureQueryBean.setMsg(obj.getString("Msg"));
				

				atyInsureQueryBean.setEndowment(objBaseInsuInfo.getString("Endowment"));
				atyInsureQueryBean.setEueStatus(objBaseInsuInfo.getString("EueStatus"));
				atyInsureQueryBean.setMedicaStatus(objBaseInsuInfo.getString("MedicaStatus"));
				atyInsureQueryBean.setMaternityStatus(objBaseInsuInfo.getString("MaternityStatus"));
				atyInsureQueryBean.setInjury(objBaseInsuInfo.getString("Injury"));
				atyInsureQueryBean.setMaternity(objBaseInsuInfo.getString("Maternity"));
				atyInsureQueryBean.setMedica(objBaseInsuInfo.getString("Medica"));
				atyInsureQueryBean.setPolicyDesc(objBaseInsuInfo.getString("PolicyDesc"));
				atyInsureQueryBean.setUnemploy(objBaseInsuInfo.getString("Unemploy"));
				

				atyInsureQueryBean.setCardArea(objCardInfo.getString("CardArea"));
				atyInsureQueryBean.setCardDesc(objCardInfo.getString("CardDesc"));
				atyInsureQueryBean.setiCardRemark(objCardInfo.getString("ICardRemark"));
				atyInsureQueryBean.setIsCard(objCardInfo.getString("IsCard"));
				
				
				atyInsureQueryBean.setEndowmentNo(objPersonalInfo.getString("EndowmentNo"));
				atyInsureQueryBean.setEndowmentStart(objPersonalInfo.getString("EndowmentStart"));
				atyInsureQueryBean.setLoseDesc(objPersonalInfo.getString("LoseDesc"));
				atyInsureQueryBean.setMedicaNo(objPersonalInfo.getString("MedicaNo"));
				atyInsureQueryBean.setMedicaStart(objPersonalInfo.getString("MedicaStart"));
				atyInsureQueryBean.setRemark(objPersonalInfo.getString("Remark"));
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return atyInsureQueryBean;
	}
	
	
	
	
	/**
	 * 获取住房公积金 信息
	 * 
	 * @param param
	 * @return AtyReservedFundsQueryBean
	 */
	public AtyReservedFundsQueryBean getHousingFund(String param) {
		AtyReservedFundsQueryBean atyReservedFundsQueryBean = null;

		String sJsonData = requestServer(param);

		if (sJsonData != null) {

			atyReservedFundsQueryBean = new AtyReservedFundsQueryBean();
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(sJsonData);
				JSONObject obj = responseObj.getJSONObject("GetMyHousingFundResult");
				// As with the insurance query, a missing BaseFundInfo, CardInfo or PersonalInfo
				// leaves every field unset, including IsOK.
				JSONObject obj_BaseFundInfo = obj.getJSONObject("BaseFundInfo");
				JSONObject obj_CardInfo = obj.getJSONObject("CardInfo");
				JSONObject obj_PersonalInfo = obj.getJSONObject("PersonalInfo");
				
				
				atyReservedFundsQueryBean.setIsOk(obj.getString("IsOK"));
				atyReservedFundsQueryBean.setMsg(obj.getString("Msg"));
				
				atyReservedFundsQueryBean.setFundPersonal(obj_BaseFundInfo.getString("FundPersonal"));
				atyReservedFundsQueryBean.setFundStatus(obj_BaseFundInfo.getString("FundStatus"));
					
				atyReservedFundsQueryBean.setBankCardNo(obj_CardInfo.getString("BankCardNo"));
				atyReservedFundsQueryBean.setCardBank(obj_CardInfo.getString("CardBank"));
				atyReservedFundsQueryBean.setCardDesc(obj_CardInfo.getString("CardDesc"));
				atyReservedFundsQueryBean.setfCardRemark(obj_CardInfo.getString("FCardRemark"));
				atyReservedFundsQueryBean.setIsCard(obj_CardInfo.getString("IsCard"));
				

				atyReservedFundsQueryBean.setFundNo(obj_PersonalInfo.getString("FundNo"));
				atyReservedFundsQueryBean.setFundStart(obj_PersonalInfo.getString("FundStart"));
				atyReservedFundsQueryBean.setLoseDesc(obj_PersonalInfo.getString("LoseDesc"));
				atyReservedFundsQueryBean.setPersonalRemark(obj_PersonalInfo.getString("PersonalRemark"));
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}



		return atyReservedFundsQueryBean;
	}
	
	
	
	
	
	
}
