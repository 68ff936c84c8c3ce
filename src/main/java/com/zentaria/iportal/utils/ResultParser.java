package com.zentaria.iportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CheckLoginResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.ContractResult;
import com.zentaria.iportal.bean.ContractResultDetail;
import com.zentaria.iportal.bean.DailyDetailInfo;
import com.zentaria.iportal.bean.DailySalaryResult;
import com.zentaria.iportal.bean.EmpBaseDataResult;
import com.zentaria.iportal.bean.EmpGroupList;
import com.zentaria.iportal.bean.EmpInfoList;
import com.zentaria.iportal.bean.GetAPPNewsResult;
import com.zentaria.iportal.bean.MenuNews;
import com.zentaria.iportal.bean.MessageTypeResult;
import com.zentaria.iportal.bean.RewardDetail;
import com.zentaria.iportal.bean.RewardInfoResult;
import com.zentaria.iportal.bean.SalaryConfirmResult;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.bean.VersionInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Server request helpers and the parsers that turn the JSON responses into result beans,
 * plus some image download helpers.
 */
public class ResultParser {

	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * 从服务器获取数据
	 * 
	 * @param url
	 * @return
	 */
	public String requestServer(String url) {
		// A null url, or a failed fetch, gives null. Every parser below treats null as "no
		// response".
		String strResult = null;
		if (url != null) {
			HttpUtil httpUtil = new HttpUtil();
			strResult = httpUtil.fetchString(url);
			Logger2.log(TAG, " url = " + url);
			Logger2.log(TAG, "服务器返回的数据为：" + strResult);
		}
		return strResult;
	}

    /**
     * Same as requestServer, but sends the key through postJson instead of a plain fetch. A null
     * url returns null without a request.
     */
    public String requestServerWithKey(String url, String key) {
        String strResult = null;
        if (url != null) {
            HttpUtil httpUtil = new HttpUtil();
            strResult = httpUtil.postJson(url, key);
            Logger2.log(TAG, " url = " + url);
            Logger2.log(TAG, "服务器返回的数据为：" + strResult);
        }
        return strResult;
    }

	/**
	 * 从服务器获取加密的内容，并将其解密
	 * 
	 * @param url
	 * @return
	 */
	public String fetchDecodedResult(String url, String key) {
		String rString = null;
		if (url != null) {
			String strResult = requestServerWithKey(url, key);
			if (strResult != null) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);// 要先将返回的信息进行解密，
					// The payload is the string field "r", decrypted after parsing. A response
					// without "r", or one that is not JSON, returns null.
					rString = jsonObject.getString("r");
					rString = AppUtil.decryptSimple(rString);
					Logger2.log(TAG, "服务器返回的数据为：" + rString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rString;
	}

	// ############################################################################
	/**
	 * 解析forgetPWD第一步操作返回的结果
	 * 
	 * @param url
	 * @return
	 */
	public CommonResult parseFirstStepResult(String url) {
		CommonResult firstResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				firstResult = new CommonResult();
				// Each parser reads one named wrapper object. A missing wrapper throws, and with
				// the result already created it comes back with no fields set.
				jsonObject1 = jsonObject.getJSONObject("APPFirstStepInResult");
				String isOk = jsonObject1.getString("IsOK");
				String msg = jsonObject1.getString("Msg");
				firstResult.setIsOk(isOk);
				firstResult.setMsg(msg);
				firstResult.setNextAction(jsonObject1.getString("NextAction"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return firstResult;
	}

	/**
	 * 解析setPasswordResult这一步返回的结果
	 * 
	 * @param url
	 * @return
	 */
	public CommonResult parseSetPasswordResult(String url) {
		CommonResult nextActionResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				nextActionResult = new CommonResult();
				// The success flag and message are read as strings and passed on without being
				// checked.
				jsonObject1 = jsonObject.getJSONObject("SetPWDNewResult");
				String isOk = jsonObject1.getString("IsOK");
				String msg = jsonObject1.getString("Msg");
				nextActionResult.setIsOk(isOk);
				nextActionResult.setMsg(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nextActionResult;
	}

	/**
	 * 解析用户登录后各项信息
	 * 
	 * @param url
	 * @return
	 */
	public CheckLoginResult parseLoginResult(String url, String key) {
		CheckLoginResult loginResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				// Created before parsing, so once any response arrives the caller gets a non-null
				// result that may be only partly filled if a key is missing.
				loginResult = new CheckLoginResult();

				// The key names the wrapper object, so one parser serves several login endpoints.
				// It is not sent to the server.
				jsonObject1 = jsonObject.getJSONObject(key);
				String isOk = jsonObject1.getString("IsOK");
				String msg = jsonObject1.getString("Msg");
				loginResult.setIsOk(isOk);
				loginResult.setMsg(msg);
				loginResult.setNextAction(jsonObject1.getString("NextAction"));
				loginResult.setRoleID(jsonObject1.getString("RoleID"));
				loginResult.setUserName(jsonObject1.getString("UserName"));
				loginResult.setUserNO(jsonObject1.getString("UserNO"));
				loginResult.setUserTelNum(jsonObject1.getString("Telephone"));
				loginResult.setUid(jsonObject1.getString("Uid"));
				loginResult.setIdCard(jsonObject1.getString("IDCard"));
				// NeedFace and LogId are optional. Every other field is required, and a missing
				// one stops parsing at that point.
				if (jsonObject1.has("NeedFace")) {
					loginResult.setNeedFace(jsonObject1.getString("NeedFace"));
				}
				if (jsonObject1.has("LogId")) {
					loginResult.setLogId(jsonObject1.getString("LogId"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loginResult;
	}

	public UserBaseInfoResult parseUserBaseInfo2(String url) {
		UserBaseInfoResult userBaseResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			// Every key is required. The first missing one ends parsing, and fields after it stay
			// unset on the returned object.
			userBaseResult = new UserBaseInfoResult();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject
						.getJSONObject("GetEmpBaseInfoResult");
				userBaseResult
						.setCommittee(jsonObject1.getString("Committee"));
				userBaseResult.setDeptName(jsonObject1.getString("DeptName"));
				userBaseResult.setEmpNo(jsonObject1.getString("EmpNO"));
				userBaseResult.setEmpName(jsonObject1.getString("EmpName"));
				userBaseResult.setEmployeeType(jsonObject1
						.getString("EmployeeType"));
				userBaseResult.setGroupEmail(jsonObject1
						.getString("GroupEmail"));
				userBaseResult.setHeadShip(jsonObject1.getString("HeadShip"));
				userBaseResult.setInZentariaDate(jsonObject1
						.getString("InZentariaDate"));
				userBaseResult.setInGroupDate(jsonObject1
						.getString("InGroupDate"));
				userBaseResult.setInYears(jsonObject1.getString("InYears"));
				userBaseResult.setIsKey(jsonObject1.getString("IsKey"));
				userBaseResult.setIsOK(jsonObject1.getString("IsOK"));
				userBaseResult.setLine(jsonObject1.getString("Line"));
				userBaseResult.setMobileTEL(jsonObject1.getString("MobileTEL"));
				userBaseResult.setMsg(jsonObject1.getString("Msg"));
				userBaseResult.setOfficeTEL(jsonObject1.getString("OfficeTEL"));
				userBaseResult.setOvertimeMode(jsonObject1
						.getString("OvertimeMode"));
				userBaseResult.setPostLevel(jsonObject1.getString("PostLevel"));
				userBaseResult.setPostRank(jsonObject1.getString("PostRank"));
				userBaseResult.setQq(jsonObject1.getString("QQ"));
				userBaseResult.setShortTEL(jsonObject1.getString("ShortTEL"));
				userBaseResult.setSuiXian(jsonObject1.getString("SuiXian"));
				userBaseResult.setUrgentMan(jsonObject1.getString("UrgentMan"));
				userBaseResult.setUrgentTel(jsonObject1.getString("UrgentTel"));
				userBaseResult.setPrpTypeID(jsonObject1.getString("RPRTypeID"));
				userBaseResult.setFactoryID(jsonObject1.getString("FactoryID"));
				userBaseResult.setPersonID(jsonObject1.getString("PersonID"));
				userBaseResult.setWeiBo(jsonObject1.getString("WeiBO"));
				userBaseResult.setWeiXin(jsonObject1.getString("WeiXin"));
				userBaseResult.setWorkFactory(jsonObject1
						.getString("WorkFactory"));

				userBaseResult.setCorporation(jsonObject1
						.getString("Corporation"));
				userBaseResult.setPostAbility(jsonObject1
						.getString("PostAbility"));
				userBaseResult.setControlSystem(jsonObject1
						.getString("ControlSystem"));
				userBaseResult.setdLIDL(jsonObject1.getString("DLIDL"));
				userBaseResult
						.setCardEndDate(jsonObject1.getString("CardEndDate"));
				userBaseResult
						.setEducation(jsonObject1.getString("Education"));
				userBaseResult.setPoliticalAspect(jsonObject1
						.getString("PoliticalAspect"));
				userBaseResult.setRecruitmentAddress(jsonObject1
						.getString("RecruitmentAddress"));
				userBaseResult.setRprType(jsonObject1.getString("RprType"));
				userBaseResult
						.setRprAddress(jsonObject1.getString("RprAddress"));
				userBaseResult.setMarryState(jsonObject1
						.getString("MarryState"));
				userBaseResult
						.setLiveStatus(jsonObject1.getString("LiveStatus"));
				userBaseResult.setLiveAddress(jsonObject1
						.getString("LiveAddress"));
				userBaseResult
						.setInsuranceNO(jsonObject1.getString("InsuranceNO"));
				userBaseResult
						.setComputerNO(jsonObject1.getString("ComputerNO"));
				userBaseResult.setInsuranceArea(jsonObject1
						.getString("InsuranceArea"));
				userBaseResult.setProfessionalName(jsonObject1
						.getString("ProfessionalName"));
				userBaseResult.setTechnologyName(jsonObject1
						.getString("TechnologyName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return userBaseResult;
	}

	/**
	 * 获取用户基本信息
	 */
	public EmpBaseDataResult parseEmpBaseData(String url) {
		EmpBaseDataResult empBaseResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			empBaseResult = new EmpBaseDataResult();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject.getJSONObject("GetEmpBaseDataResult");
				empBaseResult.setIsOk(jsonObject1.getString("IsOK"));
				empBaseResult.setMsg(jsonObject1.getString("Msg"));

				List<EmpGroupList> empGroupList_list = new ArrayList<EmpGroupList>();

				// The value is read as a string and parsed again. This works whether the server
				// sends a nested array or an array encoded as a JSON string.
				JSONArray empGroupList = new JSONArray(
						jsonObject1.getString("EmpGroupList"));
				for (int i = 0; i < empGroupList.length(); i++) {
					JSONObject jsonObject2 = empGroupList.getJSONObject(i);
					EmpGroupList empGroupList_bean = new EmpGroupList();
					empGroupList_bean.setTitle(jsonObject2.getString("Title"));

					JSONArray empInfoList = new JSONArray(
							jsonObject2.getString("EmpInfoList"));
					List<EmpInfoList> empInfoList_list = new ArrayList<EmpInfoList>();
					for (int j = 0; j < empInfoList.length(); j++) {
						JSONObject jsonObject3 = empInfoList.getJSONObject(j);
						EmpInfoList empInfoList_bean = new EmpInfoList();
						empInfoList_bean.setKey(jsonObject3.getString("Key"));
						empInfoList_bean
								.setValue(jsonObject3.getString("Value"));
						empInfoList_list.add(empInfoList_bean);
					}
					empGroupList_bean.setEmpInfoList_list(empInfoList_list);
					empGroupList_list.add(empGroupList_bean);
				}
				empBaseResult.setEmpGroupList_list(empGroupList_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return empBaseResult;
	}

	/**
	 * 应用程序升级
	 * 
	 * @param context
	 * @param imei
	 * @param oldVersionCode
	 * @param oldVersionName
	 * @return
	 */

	public VersionInfo fetchVersionInfo(Context context, String imei,
			String oldVersionCode, String oldVersionName) {
		// The IMEI is encrypted and then URL-encoded, while the version code and name are inserted
		// unchanged. The arguments must follow the placeholder order in versionInfoUrl.
		String url = String.format(new ApiEndpoints().versionInfoUrl,
				URLEncoder.encode(AppUtil.encrypt(imei)), oldVersionCode,
				oldVersionName);
		String strResult = requestServer(url);
		if (strResult != null) {
			return parseVersionInfo(context, strResult);
		}
		return null;
	}

	/**
	 * Static so a response that was already fetched or stored can be parsed again without a
	 * request. It expects the GetVersionInfoResult wrapper.
	 */
	public static VersionInfo parseVersionInfo(Context context, String val) {
		VersionInfo vInfo = new VersionInfo();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(val);
			jsonObject = jsonObject.getJSONObject("GetVersionInfoResult");
			vInfo.setAndroid_update_url(jsonObject
					.getString("ANDROID_UPDATE_URL"));
			vInfo.setAndroid_ver(jsonObject.getString("ANDROID_VER"));
			vInfo.setIsOk(jsonObject.getString("IsOK"));
			// 根据不同的数值，去更新菜单的值
			if ((vInfo.getIsOk().equals("1") || vInfo.getIsOk().equals("3"))) {
				AppPrefs.setMenuValue(AppContants.MenuKey.VersionUpdate
						.toString(), val);
			}

			vInfo.setMsg(jsonObject.getString("Msg"));
			vInfo.setAndroid_version_desc(jsonObject
					.getString("ANDROID_VERSION_DESC"));

			// The key is looked up as a substring of the raw text, so the version code is
			// optional. When present it must be numeric, because Integer.valueOf throws and the
			// catch below turns the whole result into null.
			if (val.contains("ANDROID_VERSION_CODE")) {
				vInfo.setAndroid_version_code(Integer.valueOf(jsonObject
						.getString("ANDROID_VERSION_CODE")));
			}
		} catch (Exception e) {
			// Any failure here, whether JSON or number parsing, returns null rather than a partly
			// filled VersionInfo, unlike most parsers in this class.
			vInfo = null;
			e.printStackTrace();
		}
		return vInfo;
	}

	/**
	 * 插入消息
	 * 
	 * @param url
	 * @return
	 */
	public CommonResult parseInsertMessageResult(String url) {
		CommonResult result = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			result = new CommonResult();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject
						.getJSONObject("InsertMessageResult");
				result.setIsOk(jsonObject1.getString("IsOK"));
				result.setMsg(jsonObject1.getString("Msg"));
				result.setNextAction(jsonObject1.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 插入异常
	 * 
	 * @param url
	 * @return
	 */
	public CommonResult parseInsertExceptionResult(String url) {
		CommonResult result = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			result = new CommonResult();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject
						.getJSONObject("InsertAPPExceptionResult");
				result.setIsOk(jsonObject1.getString("IsOK"));
				result.setMsg(jsonObject1.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 下载用户头像到图片缓存文件夹,并返回保存的路径
	 * 
	 * @param empNo
	 * @return
	 */
	public String downloadPhotoPath(String fileName, String empNo) {
		try {
			String savePath = AppContants.AppDirs.getHeadIconPath(fileName);
			// An existing file counts as cached and is returned without any network call, so a
			// stale image is never refreshed here.
			if (new File(savePath).exists()) {
				return savePath;
			} else {
				String photoUrl = new ApiEndpoints().photoUrl;
				// Both the employee number and the file name are encrypted and then URL-encoded
				// before being put into photoUrl, in that order.
				String url = String.format(photoUrl, URLEncoder
						.encode(AppUtil.encrypt(empNo)), URLEncoder
						.encode(AppUtil.encrypt(fileName)));
				Logger2.log(TAG, "url========" + url);
				HttpUtil httpUtil = new HttpUtil();
				Bitmap bitmap = httpUtil.loadBitmap(url);
				// Returns null when the bitmap cannot be loaded or any step throws.
				if (bitmap != null) {
					return BitmapUtils.saveBitmap(bitmap, savePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 下载工厂的图片
	 * 
	 * @param factoryName
	 * @return
	 */
	public String downloadFactoryImagePath(String factoryName) {
		try {
			// The "_factory" suffix keeps factory images apart from head icons in the same folder.
			// For example, "A" is saved as the head-icon path for "A_factory".
			String savePath = AppContants.AppDirs.getHeadIconPath(factoryName
					+ "_factory");
			if (new File(savePath).exists()) {
				return savePath;
			} else {
				String photoUrl = new ApiEndpoints().factoryImageUrl;
				String url = String.format(photoUrl, URLEncoder
						.encode(AppUtil.encrypt(factoryName)));
				HttpUtil httpUtil = new HttpUtil();
				Bitmap bitmap = httpUtil.loadBitmap(url);
				if (bitmap != null) {
					return BitmapUtils.saveBitmap(bitmap, savePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取单位薪酬确认结果
	 * 
	 * @param confirmTime
	 * @param judge
	 * @return
	 */
	public List<SalaryConfirmResult> fetchSalaryConfirmStates(
			String confirmTime, String judge) {
		List<SalaryConfirmResult> results = null;
		try {
			String empNO = App.getInstance().getUserId();
			// The user id goes through ParamCodec, confirmTime is only URL-encoded, and judge is
			// inserted unchanged. The arguments must follow the placeholder order in
			// salaryConfirmUrl.
			String url = String.format(new ApiEndpoints().salaryConfirmUrl,
					URLEncoder.encode(ParamCodec.encode(empNO)), URLEncoder
							.encode(confirmTime), judge);
			Logger2.log("getSalaryConfirm", url);
			String strResult = requestServer(url);
			if (strResult != null) {
				// Null means no response and an empty list means an empty array. An error partway
				// through the array leaves only the entries read before it.
				results = new ArrayList<SalaryConfirmResult>();
				JSONObject jsonObject = new JSONObject(strResult);
				JSONArray jsonArray = new JSONArray(jsonObject
						.getString("GetConfirmState2Result"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					SalaryConfirmResult result = new SalaryConfirmResult();
					result.setIsOk(object.getString("IsOK"));
					result.setMsg(object.getString("Msg"));
					result.setPro1(object.getString("Pro1"));
					result.setPro2(object.getString("Pro2"));
					result.setPro3(object.getString("Pro3"));
					result.setPro4(object.getString("Pro4"));
					result.setPro5(object.getString("Pro5"));
					results.add(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * 上传单位薪酬
	 * 
	 * @param salaryMonth
	 * @param bitmap
	 * @return
	 */
	public CommonResult uploadSalaryConfirm(String salaryMonth, Bitmap bitmap) {
		CommonResult result = null;
		try {
			String empNO = App.getInstance().getUserId();
			Map<String, String> params = new HashMap<String, String>();
			params.put("EMPNO", ParamCodec.encode(empNO));
			params.put("SALARYMONTH", salaryMonth);
			// The image travels as a Base64 PNG string in the form field IMAGE.
			params.put("IMAGE", AppUtil.bitmapToPngBase64(bitmap));
			String updateJson = new HttpUtil().postForm(
					new ApiEndpoints().uploadSalaryConfirmUrl, params);
			// An empty or null reply leaves the result null. A reply with a missing key leaves a
			// partly filled result.
			if (!TextUtils.isEmpty(updateJson)) {
				result = new CommonResult();
				JSONObject jsonObject = new JSONObject(updateJson);
				jsonObject = jsonObject
						.getJSONObject("ConfirmSalaryList2Result");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
				Logger2.log(getClass(), "updateJson:" + result.toString()
						+ " status " + salaryMonth);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取消息类型
	 * 
	 * @param messageTypesUrl
	 * @return
	 */
	public List<MessageTypeResult> parseMessageTypes(String messageTypesUrl) {
		List<MessageTypeResult> results = new ArrayList<MessageTypeResult>();
		try {
			// This logs the configured endpoint, while the request itself uses the url argument.
			Logger2.log(getClass(), new ApiEndpoints().messageTypesUrl);
			String strResult = requestServer(messageTypesUrl);
			// An empty response also counts as none. This method returns an empty list, never
			// null, when there is no data or the JSON is invalid.
			if (!TextUtils.isEmpty(strResult)) {
				JSONObject jsonObject = new JSONObject(strResult);
				JSONArray jsonArray = jsonObject
						.getJSONArray("GetMessageTypeResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					MessageTypeResult result = new MessageTypeResult();
					JSONObject object = jsonArray.getJSONObject(i);
					result.setIsOk(object.getString("IsOK"));
					result.setMessageURL(object.getString("MessageURL"));
					result.setMsg(object.getString("Msg"));
					result.setmType(object.getString("MType"));
					results.add(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * 获取气泡资讯消息
	 * 
	 * @param module
	 * @param context
	 * @return
	 */
	public GetAPPNewsResult parseBubbleNews(String module, Context context) {
		GetAPPNewsResult newsResult = null;
		// The user id is taken from the App singleton, so this expects a logged-in session.
		String empno = App.getInstance().getUserId();
		List<MenuNews> menuNews_list = null;
		try {
			String url = String.format(new ApiEndpoints().bubbleNewsUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(AppUtil.encrypt(empno)), URLEncoder
							.encode(AppUtil.encrypt(module)));
			String strResult = requestServer(url);

			if (!TextUtils.isEmpty(strResult)) {
				newsResult = new GetAPPNewsResult();
				JSONObject jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1 = jsonObject
						.getJSONObject("GetBubbleResult");
				String isOK = jsonObject1.getString("IsOK");
				String msg = jsonObject1.getString("Msg");
				JSONArray array = jsonObject1.getJSONArray("MenuNews");

				// 有气泡资讯的模块个数大于0
				if (array.length() > 0) {
					// The list stays null, not empty, when the server reports no modules with
					// news.
					menuNews_list = new ArrayList<MenuNews>();
					for (int i = 0; i < array.length(); i++) {
						MenuNews menuNews = new MenuNews();
						JSONObject jo = array.getJSONObject(i);
						menuNews.setNewsCount(jo.getString("NewsCount"));
						menuNews.setNewsModuleID(jo.getString("NewsModuleID"));

						// Module id "-1" also has its count saved to preferences. The count must
						// be numeric: a NumberFormatException is caught below and leaves
						// newsResult non-null but with its list, IsOK and Msg unset.
						if (menuNews.getNewsModuleID().equals("-1")) { // 公告咨询的模块id
							AppPrefs.setNewsCount(context, Integer
									.valueOf(menuNews.getNewsCount()));
						}
						menuNews_list.add(menuNews);
					}
				}
				// IsOK and Msg are set only after every entry has parsed, so any error in the
				// array leaves them null.
				newsResult.setMenuNews(menuNews_list);
				newsResult.setIsOk(isOK);
				newsResult.setMsg(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsResult;
	}

	/**
	 * 获取薪资信息
	 * 
	 * @param url
	 * @return
	 */
	public DailySalaryResult parseDailySalary(String url) {
		DailySalaryResult salaryResult = null;
		String strResult = requestServer(url);
		List<DailyDetailInfo> info_list = new ArrayList<DailyDetailInfo>();
		// Both null and empty responses give null.
		if (!TextUtils.isEmpty(strResult)) {
			salaryResult = new DailySalaryResult();
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject.getJSONObject("GetDailySalaryResult");
				// Details are read only when IsOK is "1". Otherwise the result carries an empty
				// list, never null.
				if (jsonObject1.getString("IsOK").equals("1")) { // 有日薪数据，解析日薪数据
					JSONArray array = jsonObject1.getJSONArray("DETAIL_LIST");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							DailyDetailInfo info = new DailyDetailInfo();
							JSONObject jsonObject2 = array.getJSONObject(i);
							info.setSalary(jsonObject2.getString("SALARY"));
							info.setWork_date(jsonObject2
									.getString("WORK_DATE"));
							info_list.add(info);
						}
					}
				}
				salaryResult.setDetail_list(info_list);
				salaryResult
						.setAllowance(jsonObject1.getString("ALLOWANCE"));
				salaryResult.setIsOk(jsonObject1.getString("IsOK"));
				salaryResult.setMonthSalary(jsonObject1
						.getString("MonthSalary"));
				salaryResult.setMsg(jsonObject1.getString("Msg"));
				salaryResult.setOvertime_salary(jsonObject1
						.getString("OVERTIME_SALARY"));
				salaryResult.setPiece_bonus(jsonObject1
						.getString("PIECE_BONUS"));
				salaryResult.setStand_dsalary(jsonObject1
						.getString("STAND_DSALARY"));
				salaryResult.setTotal_dsalary(jsonObject1
						.getString("TOTAL_DSALARY"));
				salaryResult.setSalaryDate(jsonObject1.getString("SalaryDate"));
				salaryResult.setMonthSumSalary(jsonObject1
						.getString("MonthSumSalary"));
                salaryResult.setMouthActualSalary(jsonObject1.getString("MouthActualSalary"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return salaryResult;
	}

	/**
	 * 获取员工奖惩信息
	 * 
	 * @param url
	 * @return
	 */
	public RewardInfoResult parseRewardInfo(String url) {
		RewardInfoResult rewardResult = null;
		String strResult = requestServer(url);
		if (strResult != null) {
			rewardResult = new RewardInfoResult();
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				JSONObject jsonObject1;
				jsonObject1 = jsonObject.getJSONObject("GetRewardInfoResult");
				rewardResult.setIsOk(jsonObject1.getString("IsOK"));
				rewardResult.setMsg(jsonObject1.getString("Msg"));
				// The detail list is set only when IsOK is "1". In other cases the bean keeps its
				// own default for the list.
				if (rewardResult.getIsOk().equals("1")) {
					JSONArray array = jsonObject1.getJSONArray("RewardDetail");
					if (array != null) { // 有奖惩结果
						List<RewardDetail> list = new ArrayList<RewardDetail>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject2 = array.getJSONObject(i);
							RewardDetail detail = new RewardDetail();
							detail.setReward_date(jsonObject2
									.getString("REWARD_DATE"));
							detail.setReward_name(jsonObject2
									.getString("REWARD_NAME"));
							detail.setReward_reason(jsonObject2
									.getString("REWARD_REASON"));
							detail.setReward_status(jsonObject2
									.getString("REWARD_STATUS"));
							detail.setReward_type(jsonObject2
									.getString("REWARD_TYPE"));
							list.add(detail);
						}
						rewardResult.setList(list);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return rewardResult;
	}

	/**
	 * 获取合同信息
	 * 
	 * @param url
	 * @return
	 */
	public ContractResult parseContractInfo(String url) {
		// Created up front, so a JSON error still returns this object with whatever was set. Null
		// is returned only when there was no response at all.
		ContractResult contractResult = new ContractResult();
		ContractResultDetail detail = null;
		List<ContractResultDetail> detail_list = new ArrayList<ContractResultDetail>();
		String strResult = requestServer(url);
		if (strResult != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				jsonObject = jsonObject.getJSONObject("GetContractInfoResult");
				contractResult.setIsOk(jsonObject.getString("IsOK"));
				contractResult.setMsg(jsonObject.getString("Msg"));
				// ContractDetail is required. If it is missing, IsOK and Msg are set but no detail
				// list is.
				JSONArray array = jsonObject.getJSONArray("ContractDetail");
				for (int i = 0; i < array.length(); i++) {
					detail = new ContractResultDetail();
					JSONObject jsonObject2 = array.getJSONObject(i);
					detail.setContract_type(jsonObject2
							.getString("CONTRACT_TYPE"));
					detail.setEndTime(jsonObject2.getString("END_TIME"));
					detail.setLegal_person(jsonObject2
							.getString("LEGAL_PERSON"));
					detail.setStartTime(jsonObject2.getString("START_TIME"));
					detail_list.add(detail);
				}
				contractResult.setContractResultDetail(detail_list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// No response gives null, in contrast to the partly filled object returned on a parse
			// error.
			contractResult = null;
		}
		return contractResult;
	}

}
