package com.zentaria.iportal.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.life.bean.AreaItem;
import com.zentaria.iportal.life.bean.CarItem;
import com.zentaria.iportal.life.bean.CarTypeItem;
import com.zentaria.iportal.life.bean.DormBuildItem;
import com.zentaria.iportal.life.bean.DormFlowItem;
import com.zentaria.iportal.life.bean.DormInfo;
import com.zentaria.iportal.life.bean.BaseItem;
import com.zentaria.iportal.life.bean.IdeaResultItem;
import com.zentaria.iportal.life.bean.LifeHomeBean;
import com.zentaria.iportal.life.bean.LifeHomeDetail;
import com.zentaria.iportal.life.bean.LifeHomeItem;
import com.zentaria.iportal.life.bean.LifeMyQuestionBean;
import com.zentaria.iportal.life.bean.LifeMyRecordBean;
import com.zentaria.iportal.life.bean.LifeResideBean;
import com.zentaria.iportal.life.bean.LifeResideDetailBean;
import com.zentaria.iportal.life.bean.LifeWalkBean;
import com.zentaria.iportal.life.bean.LifeWalkSearchBean;
import com.zentaria.iportal.life.bean.RecordItem;
import com.zentaria.iportal.life.bean.RoutePoint;
import com.zentaria.iportal.life.bean.RouteSearchItem;
import com.zentaria.iportal.life.bean.StationInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Server-response parsers for the life module and an image upload.
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();
	
	/**
	 * Returns null when userId is empty, when the server reply is null or empty, or when an
	 * exception is thrown before the result is created. If parsing fails after that, the result
	 * comes back with IsOK and Msg only partly set. Any exception is caught here, not just
	 * JSONException.
	 */
	public CommonResult uploadImage2(Bitmap bm, String userId, String deviceId) {
		CommonResult result = null;
		String content = null;
		try {
			if (TextUtils.isEmpty(userId)) {
				return null;
			}
			
			// The request body is a JSON object built by hand. "r" holds the login and device
			// fields, and "d" holds the bitmap as base64 JPEG text. deviceId and userId are
			// appended as-is between quotes.
			StringBuilder sb = new StringBuilder();
			sb.append("{\"r\":{\"Sys\":\"2\",\"UserID\":\"YOUR_USER_ID\",\"Pwd\":\"YOUR_PASSWORD\",\"AppID\":\"1\",");
			sb.append("\"DeviceID\":\"");
			sb.append(deviceId);
			sb.append("\",");
			sb.append("\"UserNO\":\"");
			sb.append(userId);
			sb.append("\"},");
			sb.append("\"d\":\"");
			sb.append(AppUtil.bitmapToJpegBase64(bm));
			sb.append("\"}");
			
			ApiEndpoints endPointer =new ApiEndpoints();
			content = requestServerWithKey(endPointer.uploadImageUrl, sb.toString());
			// An empty reply is caught here, because new JSONObject("") would throw.
			if (content != null && !TextUtils.isEmpty(content)) {
				result = new CommonResult();
				JSONObject jobj = new JSONObject(content);
				// Both fields sit inside the "UploadImgResult" wrapper, and getString throws if
				// either key is absent.
				result.setIsOk(jobj.getJSONObject("UploadImgResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("UploadImgResult").getString("Msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Like the other parsers below, this returns null only when requestServer returns null. Any
	 * other reply, including an empty or malformed one, yields a non-null bean. Its fields are
	 * filled only up to the first missing key.
	 */
	public LifeMyRecordBean getCarRecord(String key) {
		String content = null;
		LifeMyRecordBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeMyRecordBean();
			try {
				JSONObject jobj = new JSONObject(content);
				// IsOK and Msg are read before the other fields. If a later key is missing, the
				// caller still gets the status and message, but setList is never called.
				result.setIsOk(jobj.getJSONObject("GetCarRecordResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetCarRecordResult").getString("Msg"));
				result.setCarType(jobj.getJSONObject("GetCarRecordResult").getString("CarType"));
				result.setCarRoute(jobj.getJSONObject("GetCarRecordResult").getString("CarRoute"));
				result.setCarStation(jobj.getJSONObject("GetCarRecordResult").getString("CarStation"));
				result.setTtlTimes(jobj.getJSONObject("GetCarRecordResult").getString("TTLTimes"));
				// A missing "CarRecord" array ends parsing here. Also, if any entry lacks CarTimes
				// or CarDate, the whole list is dropped, not just that entry.
				JSONArray array = jobj.getJSONObject("GetCarRecordResult").getJSONArray("CarRecord");
				int count = array.length();
				List<RecordItem> list = new ArrayList<RecordItem>();
				JSONObject obj = null;
				RecordItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new RecordItem();
					item.setCarTimes(obj.getString("CarTimes"));
					item.setCarDate(obj.getString("CarDate"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * IconName goes into the item's name, and MapURL is kept next to the icon URL for each entry.
	 */
	public LifeHomeBean getFactoryMap(String key) {
		String content = null;
		LifeHomeBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeHomeBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetFactoryMapResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetFactoryMapResult").getString("Msg"));
				result.setHomeURL(jobj.getJSONObject("GetFactoryMapResult").getString("HomeURL"));
				JSONArray array = jobj.getJSONObject("GetFactoryMapResult").getJSONArray("IconList");
				JSONObject obj = null;
				int count = array.length();
				List<LifeHomeItem> list = new ArrayList<LifeHomeItem>();
				LifeHomeItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new LifeHomeItem();
					item.setIconUrl(obj.getString("IconURL"));
					item.setName(obj.getString("IconName"));
					item.setMapUrl(obj.getString("MapURL"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * This reuses LifeHomeItem with a different mapping. The server "ID" is stored as the name,
	 * and AREA_LIST_URL as the icon URL. Callers read them back through those getters.
	 */
	public LifeHomeBean getAreaList(String key) {
		String content = null;
		LifeHomeBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeHomeBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetAreaListResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetAreaListResult").getString("Msg"));
				// FactoryPic is set here, while HomeURL is left untouched. getFactoryMap does the
				// opposite.
				result.setFactoryPic(jobj.getJSONObject("GetAreaListResult").getString("FactoryPic"));
				JSONArray array = jobj.getJSONObject("GetAreaListResult").getJSONArray("AreaListDetail");
				int count = array.length();
				List<LifeHomeItem> list = new ArrayList<LifeHomeItem>();
				LifeHomeItem item = null;
				JSONObject obj = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new LifeHomeItem();
					item.setName(obj.getString("ID"));
					item.setIconUrl(obj.getString("AREA_LIST_URL"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Each site's SITE_ID is kept, and getSiteDetail reads no id for its icons.
	 */
	public LifeHomeDetail getAreaDetail(String key) {
		String content = null;
		LifeHomeDetail result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeHomeDetail ();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetAreaDetailResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetAreaDetailResult").getString("Msg"));
				result.setAreaMapName(jobj.getJSONObject("GetAreaDetailResult").getString("AREA_MAP_NAME"));
				result.setAreaMapUrl(jobj.getJSONObject("GetAreaDetailResult").getString("AREA_MAP_URL"));
				result.setAreaShowNum(jobj.getJSONObject("GetAreaDetailResult").getString("AREA_SHOW_NUM"));
				JSONArray array = jobj.getJSONObject("GetAreaDetailResult").getJSONArray("AreaSiteDetail");
				int count = array.length();
				List<AreaItem> list = new ArrayList<AreaItem>();
				AreaItem item = null;
				JSONObject obj = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new AreaItem();
					item.setIconUrl(obj.getString("SITE_ICON"));
					item.setId(obj.getString("SITE_ID"));
					item.setName(obj.getString("SITE_NAME"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * This reuses the area setters for the SITE_ fields. So after parsing, a site detail and an
	 * area detail look the same to callers.
	 */
	public LifeHomeDetail getSiteDetail(String key) {
		String content = null;
		LifeHomeDetail result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeHomeDetail();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetSiteDetailResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetSiteDetailResult").getString("Msg"));
				result.setAreaMapName(jobj.getJSONObject("GetSiteDetailResult").getString("SITE_MAP_NAME"));
				result.setAreaMapUrl(jobj.getJSONObject("GetSiteDetailResult").getString("SITE_MAP_URL"));
				// The server key here is SITE_SHOW_NUMBER, not SITE_SHOW_NUM as in the area reply.
				result.setAreaShowNum(jobj.getJSONObject("GetSiteDetailResult").getString("SITE_SHOW_NUMBER"));
				JSONArray array = jobj.getJSONObject("GetSiteDetailResult").getJSONArray("SiteIconList");
				int count = array.length();
				List<AreaItem> list = new ArrayList<AreaItem>();
				AreaItem item = null;
				JSONObject obj = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new AreaItem();
					item.setIconUrl(obj.getString("ICON_URL"));
					item.setName(obj.getString("ICON_NAME"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Three arrays are parsed in order: baseInfo, dormFlow, dormList. A failure in one leaves the
	 * earlier lists set and the later ones unset.
	 */
	public LifeResideBean getDormInfo(String key) {
		String content = null;
		LifeResideBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeResideBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetDormInfoResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetDormInfoResult").getString("Msg"));
				JSONArray array = jobj.getJSONObject("GetDormInfoResult").getJSONArray("baseInfo");
				int count = array.length();
				List<BaseItem> list = new ArrayList<BaseItem>();
				JSONObject obj = null;
				BaseItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new BaseItem();
					item.setFunIconUrl(obj.getString("FunIconUrl"));
					item.setFunText(obj.getString("FunText"));
					item.setFunType(obj.getString("FunType"));
					item.setFunDetailUrl(obj.getString("FunDetailUrl"));
					// The class name from the reply is resolved through AppUtil.loadClass. Only a
					// JSONException is caught by this method.
					item.setAndroidClass(AppUtil.loadClass(obj.getString("AndroidClass")));
					list.add(item);
				}
				result.setBaseList(list);
				
				array = jobj.getJSONObject("GetDormInfoResult").getJSONArray("dormFlow");
				count = array.length();
				List<DormFlowItem> list2 = new ArrayList<DormFlowItem>();
				DormFlowItem item2 = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item2 = new DormFlowItem();
					item2.setFlowName(obj.getString("FlowName"));
					item2.setFlowIconUrl(obj.getString("FlowIconUrl"));
					item2.setFlowPageUrl(obj.getString("FlowPageUrl"));
					item2.setAndroidClass(AppUtil.loadClass(obj.getString("AndroidClass")));
					item2.setFunType(obj.getString("FunType"));
					item2.setName(obj.getString("Name"));
					item2.setTypeId(obj.getString("TypeId"));
					list2.add(item2);
				}
				result.setFlowList(list2);
				
				// The dorm list is stored with setItemList, not setList.
				array = jobj.getJSONObject("GetDormInfoResult").getJSONArray("dormList");
				count = array.length();
				List<DormInfo> list3 = new ArrayList<DormInfo>();
				DormInfo item3 = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item3 = new DormInfo();
					item3.setDormId(obj.getString("DormID"));
					item3.setDormName(obj.getString("DormName"));
					item3.setDormPicUrl(obj.getString("DormPicUrl"));
					item3.setDormSite(obj.getString("DormSite"));
					item3.setDormHours(obj.getString("DormHours"));
					item3.setDormProperty(obj.getString("DormProperty"));
					list3.add(item3);
				}
				result.setItemList(list3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * All eleven header fields must be present before buildList is read. A missing header key
	 * leaves the build list unset.
	 */
	public LifeResideDetailBean getDormDetail(String key) {
		String content = null;
		LifeResideDetailBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeResideDetailBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetDormDetailResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetDormDetailResult").getString("Msg"));
				result.setDormName(jobj.getJSONObject("GetDormDetailResult").getString("DormName"));
				result.setDormSite(jobj.getJSONObject("GetDormDetailResult").getString("DormSite"));
				result.setDormHours(jobj.getJSONObject("GetDormDetailResult").getString("DormHours"));
				result.setDormPost(jobj.getJSONObject("GetDormDetailResult").getString("DormPost"));
				result.setDormAddress(jobj.getJSONObject("GetDormDetailResult").getString("DormAddress"));
				result.setDormTel(jobj.getJSONObject("GetDormDetailResult").getString("DormTel"));
				result.setDormPicUrl(jobj.getJSONObject("GetDormDetailResult").getString("DormPicUrl"));
				result.setDormProperty(jobj.getJSONObject("GetDormDetailResult").getString("DormProperty"));
				result.setDormPicContentUrl(jobj.getJSONObject("GetDormDetailResult").getString("DormPicContentUrl"));
				JSONArray array = jobj.getJSONObject("GetDormDetailResult").getJSONArray("buildList");
				int count = array.length();
				JSONObject obj = null;
				DormBuildItem item = null;
				List<DormBuildItem> list = new ArrayList<DormBuildItem>();
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new DormBuildItem();
					item.setBuildName(obj.getString("BuildName"));
					item.setBuildSex(obj.getString("BuildSex"));
					item.setBuildLevel(obj.getString("BuildLevel"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * This has the same status-only shape as submitMessage. It differs only in the wrapper key,
	 * HasSurveyResult.
	 */
	public CommonResult hasSurvey(String key) {
		String content = null;
		CommonResult result = null;
		content = requestServer(key);
		if (content != null) {
			result = new CommonResult();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("HasSurveyResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("HasSurveyResult").getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public CommonResult submitMessage(String key) {
		String content = null;
		CommonResult result = null;
		content = requestServer(key);
		if (content != null) {
			result = new CommonResult();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("SubmitMessageResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("SubmitMessageResult").getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public LifeMyQuestionBean getMessageList(String key) {
		String content = null;
		LifeMyQuestionBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeMyQuestionBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetMessageResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetMessageResult").getString("Msg"));
				// The wrapper key is GetMessageResult, even though the method is named
				// getMessageList.
				JSONArray array = jobj.getJSONObject("GetMessageResult").getJSONArray("messageDetail");
				int count = array.length();
				List<IdeaResultItem> list = new ArrayList<IdeaResultItem>();
				JSONObject obj = null;
				IdeaResultItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new IdeaResultItem();
					item.setMessageType(obj.getString("MessageType"));
					item.setContentType(obj.getString("ContentType"));
					item.setContent(obj.getString("Content"));
					item.setCreateTime(obj.getString("CreateTime"));
					item.setAnswer(obj.getString("Answer"));
					item.setAnswerTime(obj.getString("AnswerTime"));
					item.setMessageState(obj.getString("MessageState"));
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * There are three arrays: baseInfo, carList, then CarTypeList. Each car carries its own nested
	 * stationList.
	 */
	public LifeWalkBean getCarInfo(String key) {
		String content = null;
		LifeWalkBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeWalkBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetCarInfoResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetCarInfoResult").getString("Msg"));
				JSONArray array = jobj.getJSONObject("GetCarInfoResult").getJSONArray("baseInfo");
				int count = array.length();
				List<BaseItem> list = new ArrayList<BaseItem>();
				JSONObject obj = null;
				BaseItem item = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new BaseItem();
					item.setFunIconUrl(obj.getString("FunIconUrl"));
					item.setFunText(obj.getString("FunText"));
					item.setFunType(obj.getString("FunType"));
					item.setFunDetailUrl(obj.getString("FunDetailUrl"));
					item.setAndroidClass(AppUtil.loadClass(obj.getString("AndroidClass")));
					list.add(item);
				}
				result.setBaseList(list);
				
				array = jobj.getJSONObject("GetCarInfoResult").getJSONArray("carList");
				count = array.length();
				List<CarItem> list2 = new ArrayList<CarItem>();
				CarItem item2 = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item2 = new CarItem();
					item2.setCarId(obj.getString("CarID"));
					item2.setStartStation(obj.getString("StartStation"));
					item2.setEndStation(obj.getString("EndStation"));
					// Each car must have a stationList, and an empty one gives an empty list. A
					// car without it aborts the remaining cars and CarTypeList.
					JSONArray array2 = obj.getJSONArray("stationList");
					int count2 = array2.length();
					JSONObject obj2 = null;
					RoutePoint item3 = null;
					List<RoutePoint> list3 = new ArrayList<RoutePoint>();
					for (int j = 0; j < count2; j++) {
						obj2 = array2.getJSONObject(j);
						item3 = new RoutePoint();
						// StationName and StationTime are stored as the stop name and stop time.
						item3.setStopName(obj2.getString("StationName"));
						item3.setStopTime(obj2.getString("StationTime"));
						list3.add(item3);
					}
					item2.setStationList(list3);
					list2.add(item2);
				}
				result.setCarList(list2);
				
				array = jobj.getJSONObject("GetCarInfoResult").getJSONArray("CarTypeList");
				count = array.length();
				List<CarTypeItem> list3 = new ArrayList<CarTypeItem>();
				CarTypeItem item3 = null;
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item3 = new CarTypeItem();
					// CarTypeKey becomes the display name and CarTypeVal the code.
					item3.setTypeName(obj.getString("CarTypeKey"));
					item3.setTypeCode(obj.getString("CarTypeVal"));
					list3.add(item3);
				}
				result.setCarTypeList(list3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Each "Select" group becomes one RouteSearchItem. Its "Selects" entries become the group's
	 * StationInfo list.
	 */
	public LifeWalkSearchBean getCarCondition(String key) {
		String content = null;
		LifeWalkSearchBean result = null;
		content = requestServer(key);
		if (content != null) {
			result = new LifeWalkSearchBean();
			try {
				JSONObject jobj = new JSONObject(content);
				result.setIsOk(jobj.getJSONObject("GetCarConditionResult").getString("IsOK"));
				result.setMsg(jobj.getJSONObject("GetCarConditionResult").getString("Msg"));
				JSONArray array = jobj.getJSONObject("GetCarConditionResult").getJSONArray("Select");
				int count = array.length();
				JSONObject obj = null;
				RouteSearchItem item = null;
				List<RouteSearchItem> list = new ArrayList<RouteSearchItem>();
				for (int i = 0; i < count; i++) {
					obj = array.getJSONObject(i);
					item = new RouteSearchItem();
					item.setName(obj.getString("SelectTitle"));
					// RowNum is stored through setType.
					item.setType(obj.getString("RowNum"));
					JSONArray array2 = obj.getJSONArray("Selects");
					int count2 = array2.length();
					JSONObject obj2 = null;
					StationInfo item2 = null;
					List<StationInfo> list2 = new ArrayList<StationInfo>();
					for (int j = 0; j < count2; j++) {
						obj2 = array2.getJSONObject(j);
						item2 = new StationInfo();
						// Value becomes the id and Text the station name.
						item2.setId(obj2.getString("Value"));
						item2.setStationName(obj2.getString("Text"));
						// Every station parsed here gets the code "0", whatever the reply
						// contains.
						item2.setCode("0");
						list2.add(item2);
					}
					item.setStations(list2);
					list.add(item);
				}
				result.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
