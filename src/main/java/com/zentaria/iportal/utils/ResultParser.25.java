package com.zentaria.iportal.utils;
import com.zentaria.iportal.bean.GetIDCardUpdateResult;
import com.zentaria.iportal.bean.GetTempCardInfoResult;
import com.zentaria.iportal.bean.HrmBean;
import com.zentaria.iportal.bean.HrmFiveList;
import com.zentaria.iportal.bean.HrmFourList;
import com.zentaria.iportal.bean.HrmOne;
import com.zentaria.iportal.bean.HrmSevenList;
import com.zentaria.iportal.bean.HrmSixList;
import com.zentaria.iportal.bean.HrmThreeList;
import com.zentaria.iportal.bean.HrmTwoItemCfg;
import com.zentaria.iportal.bean.HrmTwoList;
import com.zentaria.iportal.bean.SetIDCardUpdateResult;
import com.zentaria.iportal.bean.SubmitIDCardImgsResult;
import com.zentaria.iportal.send.blessings.bean.HotRequestInfo;
import com.zentaria.iportal.send.blessings.bean.HotSingerInfo;
import com.zentaria.iportal.send.blessings.bean.HotSingerSongListResult;
import com.zentaria.iportal.send.blessings.bean.HotSongInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析出的结果
 */
public class ResultParser {

	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * Parses GetHotSingerSongListResult; never returns null.
	 */
	public HotSingerSongListResult parseHotSingerSongList(String path) {

		// Created up front, so when requestServer gives null the caller still gets an object, with
		// no fields set.
		HotSingerSongListResult hotSingerSongListResult = new HotSingerSongListResult();
		
		String jsonArrayString = requestServer(path);
		if (jsonArrayString != null) {
			hotSingerSongListResult = new HotSingerSongListResult();
			
			// Any missing key throws JSONException, which is caught below. The method still
			// returns the object created above, so callers must check its fields rather than test
			// for null.
			try {
				JSONObject root = new JSONObject(jsonArrayString);
				JSONObject subRoot = root.getJSONObject("GetHotSingerSongListResult");
				hotSingerSongListResult.setIsOk(subRoot.getString("IsOK"));
				hotSingerSongListResult.setMsg(subRoot.getString("Msg"));
				
				List<HotRequestInfo> hotRequestInfos = new ArrayList<HotRequestInfo>();
				
				// parse hotSingerInfo
				JSONArray hotSingerInfoArray = subRoot.getJSONArray("hotSingerInfo");
				HotRequestInfo hotSingerInfo = new HotRequestInfo();
				// A group is added only when its array has at least one entry. With an empty
				// "hotSingerInfo", the song group moves to index 0 of the list.
				if (hotSingerInfoArray != null && hotSingerInfoArray.length() > 0) {
					List<HotSingerInfo> hotSingerInfos = new ArrayList<HotSingerInfo>();
					
					for (int i = 0; i < hotSingerInfoArray.length(); i++) {
						JSONObject item = hotSingerInfoArray.getJSONObject(i);
						HotSingerInfo hsi = new HotSingerInfo();
						hsi.setNum(item.getString("num"));
						hsi.setSinger(item.getString("singer"));
						hsi.setSinger_pic_url(item.getString("singer_pic_url"));
						
						hotSingerInfos.add(hsi);
					}
					hotSingerInfo.setHotSingerInfos(hotSingerInfos);
					// The type strings "singer" and "songs" tell the two groups apart within the
					// one list.
					hotSingerInfo.setType("singer");
					hotSingerInfo.setTitle("热门歌手");
					
					hotRequestInfos.add(hotSingerInfo);
				}
				
				// parse hotSongInfo
				HotRequestInfo hotSongInfo = new HotRequestInfo();
				JSONArray hotSongInfoArray = subRoot.getJSONArray("hotSongInfo");
				// Songs follow the same rule. If both arrays are empty, the result holds an empty
				// list rather than no list.
				if (hotSongInfoArray != null && hotSongInfoArray.length() > 0) {
					List<HotSongInfo> hotSongInfos = new ArrayList<HotSongInfo>();
					for (int i = 0; i < hotSongInfoArray.length(); i++) {
						JSONObject item = hotSongInfoArray.getJSONObject(i);
						HotSongInfo hsi = new HotSongInfo();
						hsi.setNum(item.getString("num"));
						hsi.setSong_name(item.getString("song_name"));
						hsi.setSong_pic_url(item.getString("song_pic_url"));
						
						hotSongInfos.add(hsi);
					}
					hotSongInfo.setHotSongInfos(hotSongInfos);
					hotSongInfo.setType("songs");
					hotSongInfo.setTitle("热门歌曲");
					
					hotRequestInfos.add(hotSongInfo);
				}
				
				// Reached only when both arrays parse. A JSONException in either loop leaves the
				// request-info list unset, while IsOk and Msg keep the values already read.
				hotSingerSongListResult.setHotRequestInfos(hotRequestInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hotSingerSongListResult;
	}
	
	/**
	 * Returns null when requestServer gives null, or when the outer JSON or the wrapper key fails
	 * to parse.
	 */
	public GetIDCardUpdateResult parseIDCardUpdateResult(String path){
		
		GetIDCardUpdateResult result = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			try {
				JSONObject root = new JSONObject(jsonString);
				result = new GetIDCardUpdateResult();
				// The nested "GetIDCardUpdateResult" value is read as text and mapped by fastjson.
				// A fastjson parse error is not an org.json JSONException, so it is not caught
				// here and leaves the method.
				result = com.alibaba.fastjson.JSONObject.parseObject(root.getString("GetIDCardUpdateResult"), GetIDCardUpdateResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Same rules as parseIDCardUpdateResult, reading the "SetIDCardUpdateResult" wrapper key.
	 */
	public SetIDCardUpdateResult parseSetIDCardUpdateResult(String path){
		
		SetIDCardUpdateResult result = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			try {
				JSONObject root = new JSONObject(jsonString);
				result = new SetIDCardUpdateResult();
				result = com.alibaba.fastjson.JSONObject.parseObject(root.getString("SetIDCardUpdateResult"), SetIDCardUpdateResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
		
	}
	
	/**
	 * Same rules as parseIDCardUpdateResult, reading the "GetTempCardInfoResult" wrapper key.
	 */
	public GetTempCardInfoResult parseTempCardInfoResult(String path){
		
		GetTempCardInfoResult result = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			try {
				JSONObject root = new JSONObject(jsonString);
				result = new GetTempCardInfoResult();
				result = com.alibaba.fastjson.JSONObject.parseObject(root.getString("GetTempCardInfoResult"), GetTempCardInfoResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Same rules as parseIDCardUpdateResult, reading the "SubmitIDCardImgsResult" wrapper key.
	 */
	public SubmitIDCardImgsResult parseSubmitIDCardImgsResult(String path){
		
		SubmitIDCardImgsResult result = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			try {
				JSONObject root = new JSONObject(jsonString);
				result = new SubmitIDCardImgsResult();
				result = com.alibaba.fastjson.JSONObject.parseObject(root.getString("SubmitIDCardImgsResult"), SubmitIDCardImgsResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
		
	}
	
	/**
	 * Returns null only when requestServer gives null. Otherwise it returns a non-null HrmOne that
	 * may be only partly filled.
	 */
	public HrmOne parseHrmOne(String path){
		
		HrmOne hrmOne = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmOne = new HrmOne();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetIDataResult");
				
				// Fields are read in order, so a missing key stops the sequence. Setters before it
				// keep their values, and the rest stay unset.
				hrmOne.setIsOk(subRoot.getString("IsOK"));
				hrmOne.setMsg(subRoot.getString("Msg"));
				hrmOne.setCheckStatus(subRoot.getString("CheckStatus"));
				hrmOne.setCheckStatusIcon(subRoot.getString("CheckStatusIcon"));
				hrmOne.setDormAddress(subRoot.getString("DormAddress"));
				hrmOne.setDormAddressCtrl(subRoot.getString("DormAddressCtrl"));
				hrmOne.setDormStatus(subRoot.getString("DormStatus"));
				hrmOne.setIDCard(subRoot.getString("IDCard"));
				hrmOne.setMarriagePhoto(subRoot.getString("MarriagePhoto"));
				hrmOne.setMarriageStatusCtrl(subRoot.getString("MarriageStatusCtrl"));
				hrmOne.setMarriageStatusText(subRoot.getString("MarriageStatusText"));
				hrmOne.setMarriageStatusVal(subRoot.getString("MarriageStatusVal"));
				hrmOne.setName(subRoot.getString("Name"));
				hrmOne.setOfficeEmail(subRoot.getString("OfficeEmail"));
				hrmOne.setOfficeTel(subRoot.getString("OfficeTel"));
				hrmOne.setPhoto(subRoot.getString("Photo"));
				hrmOne.setPoliticalStatusText(subRoot.getString("PoliticalStatusText"));
				hrmOne.setPoliticalStatusVal(subRoot.getString("PoliticalStatusVal"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmOne;
	}
	
	/**
	 * Same null rule as parseHrmOne. Each parseHrm method reads its own wrapper key, here
	 * "GetIIDataResult", and must not be pointed at another one.
	 */
	public HrmBean parseHrmTwo(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetIIDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmTwoItemCfg> hrmTwoItemCfgList = new ArrayList<HrmTwoItemCfg>();
				// "ItemCfg" must be present, even if empty. Without it the exception also skips
				// the "List" array.
				JSONArray itemCfgArray = subRoot.getJSONArray("ItemCfg");
				for (int i = 0; i < itemCfgArray.length(); i++) {
					
					JSONObject item = itemCfgArray.getJSONObject(i);
					
					HrmTwoItemCfg hrmTwoItemCfg = new HrmTwoItemCfg();
					hrmTwoItemCfg.setKey(item.getString("key"));
					hrmTwoItemCfg.setValue(item.getString("value"));
					
					hrmTwoItemCfgList.add(hrmTwoItemCfg);
				}
				// Set before "List" is read, so an error in the List loop still leaves the item
				// config in place.
				hrmBean.setItemCfgList(hrmTwoItemCfgList);
				
				List<HrmTwoList> hrmTwoList = new ArrayList<HrmTwoList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmTwoList twoList = new HrmTwoList();
					twoList.setCertificateNo(item.getString("CertificateNo"));
					twoList.setCheckStatus(item.getString("CheckStatus"));
					twoList.setCheckStatusIcon(item.getString("CheckStatusIcon"));
					twoList.setEducationText(item.getString("EducationText"));
					twoList.setEducationVal(item.getString("EducationVal"));
					twoList.setEducationTypeText(item.getString("EducationTypeText"));
					twoList.setEducationTypeVal(item.getString("EducationTypeVal"));
					twoList.setEndDate(item.getString("EndDate"));
					twoList.setId(item.getString("Id"));
					twoList.setItemCtrl(item.getString("ItemCtrl"));
					twoList.setMajorText(item.getString("MajorText"));
					twoList.setMajorVal(item.getString("MajorVal"));
					twoList.setSchool(item.getString("School"));
					twoList.setStartDate(item.getString("StartDate"));
					
					hrmTwoList.add(twoList);
				}
				// Only set after every entry parses. One bad entry drops the whole list, not just
				// that entry.
				hrmBean.setHrmTwoList(hrmTwoList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}
	
	
	/**
	 * Same pattern as parseHrmTwo, reading "GetIIIDataResult". A failed entry leaves the
	 * three-list unset while IsOk and Msg stay set.
	 */
	public HrmBean parseHrmThree(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetIIIDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmThreeList> hrmThreeList = new ArrayList<HrmThreeList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmThreeList threeList = new HrmThreeList();
					threeList.setAddress(item.getString("Address"));
					threeList.setBirthday(item.getString("Birthday"));
					threeList.setEducationText(item.getString("EducationText"));
					threeList.setEducationVal(item.getString("EducationVal"));
					threeList.setId(item.getString("Id"));
					threeList.setItemCtrl(item.getString("ItemCtrl"));
					threeList.setJobPosition(item.getString("JobPosition"));
					threeList.setKinshipText(item.getString("KinshipText"));
					threeList.setKinshipVal(item.getString("KinshipVal"));
					threeList.setMarriageStatusText(item.getString("MarriageStatusText"));
					threeList.setMarriageStatusVal(item.getString("MarriageStatusVal"));
					threeList.setName(item.getString("Name"));
					threeList.setNationalityText(item.getString("NationalityText"));
					threeList.setNationalityVal(item.getString("NationalityVal"));
					threeList.setTel(item.getString("Tel"));
					threeList.setWorkUnit(item.getString("WorkUnit"));
					
					hrmThreeList.add(threeList);
				}
				hrmBean.setHrmThreeList(hrmThreeList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}
	
	/**
	 * Same pattern as parseHrmTwo, reading "GetIVDataResult". A failed entry leaves the four-list
	 * unset.
	 */
	public HrmBean parseHrmFour(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetIVDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmFourList> hrmFourList = new ArrayList<HrmFourList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmFourList fourList = new HrmFourList();
					fourList.setEmpNo(item.getString("EmpNo"));
					fourList.setId(item.getString("Id"));
					fourList.setItemCtrl(item.getString("ItemCtrl"));
					fourList.setKinshipText(item.getString("KinshipText"));
					fourList.setKinshipVal(item.getString("KinshipVal"));
					
					hrmFourList.add(fourList);
				}
				hrmBean.setHrmFourList(hrmFourList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}
	
	/**
	 * Same pattern as parseHrmTwo, reading "GetVDataResult". A failed entry leaves the five-list
	 * unset.
	 */
	public HrmBean parseHrmFive(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetVDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmFiveList> hrmFiveList = new ArrayList<HrmFiveList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmFiveList fiveList = new HrmFiveList();
					fiveList.setId(item.getString("Id"));
					fiveList.setItemCtrl(item.getString("ItemCtrl"));
					fiveList.setSkillDescnText(item.getString("SkillDescnText"));
					fiveList.setSkillDescnValue(item.getString("SkillDescnValue"));
					fiveList.setSkillNameText(item.getString("SkillNameText"));
					fiveList.setSkillNameValue(item.getString("SkillNameValue"));
					fiveList.setSkillTypeText(item.getString("SkillTypeText"));
					fiveList.setSkillTypeValue(item.getString("SkillTypeValue"));
					
					hrmFiveList.add(fiveList);
				}
				hrmBean.setHrmFiveList(hrmFiveList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}
	
	/**
	 * Same pattern as parseHrmTwo, reading "GetVIDataResult". A failed entry leaves the six-list
	 * unset.
	 */
	public HrmBean parseHrmSix(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetVIDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmSixList> hrmSixList = new ArrayList<HrmSixList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmSixList sixList = new HrmSixList();
					sixList.setId(item.getString("Id"));
					sixList.setItemCtrl(item.getString("ItemCtrl"));
					sixList.setCheckStatus(item.getString("CheckStatus"));
					sixList.setCheckStatusIcon(item.getString("CheckStatusIcon"));
					sixList.setExpiryDate(item.getString("ExpiryDate"));
					// The JSON key is "IssuingAgency", without the Text suffix, even though the
					// setter stores the text field.
					sixList.setIssuingAgencyText(item.getString("IssuingAgency"));
					sixList.setLicenseNameText(item.getString("LicenseNameText"));
					sixList.setLicenseNameVal(item.getString("LicenseNameVal"));
					sixList.setLicenseNo(item.getString("LicenseNo"));
					sixList.setLicenseTypeText(item.getString("LicenseTypeText"));
					sixList.setLicenseTypeVal(item.getString("LicenseTypeVal"));
					
					hrmSixList.add(sixList);
				}
				hrmBean.setHrmSixList(hrmSixList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}
	
	/**
	 * Same pattern as parseHrmTwo, reading "GetVIIDataResult". A failed entry leaves the
	 * seven-list unset.
	 */
	public HrmBean parseHrmSeven(String path){
		
		HrmBean hrmBean = null;
		
		String jsonString = requestServer(path);
		if (jsonString != null) {
			hrmBean = new HrmBean();
			try {
				
				JSONObject root = new JSONObject(jsonString);
				JSONObject subRoot = root.getJSONObject("GetVIIDataResult");
				
				hrmBean.setIsOk(subRoot.getString("IsOK"));
				hrmBean.setMsg(subRoot.getString("Msg"));
				
				List<HrmSevenList> hrmSevenList = new ArrayList<HrmSevenList>();
				JSONArray listArray = subRoot.getJSONArray("List");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);
					
					HrmSevenList sevenList = new HrmSevenList();
					sevenList.setId(item.getString("Id"));
					sevenList.setItemCtrl(item.getString("ItemCtrl"));
					sevenList.setCheckStatus(item.getString("CheckStatus"));
					sevenList.setCheckStatusIcon(item.getString("CheckStatusIcon"));
					sevenList.setCompanyName(item.getString("CompanyName"));
					sevenList.setDepartment(item.getString("Department"));
					sevenList.setDescn(item.getString("Descn"));
					sevenList.setEndDate(item.getString("EndDate"));
					sevenList.setIndustryText(item.getString("IndustryText"));
					sevenList.setIndustryVal(item.getString("IndustryVal"));
					sevenList.setLeavingReason(item.getString("LeavingReason"));
					sevenList.setPerformance(item.getString("Performance"));
					sevenList.setPost(item.getString("Post"));
					sevenList.setSizeText(item.getString("SizeText"));
					sevenList.setSizeVal(item.getString("SizeVal"));
					sevenList.setStartDate(item.getString("StartDate"));
					sevenList.setTypeText(item.getString("TypeText"));
					sevenList.setTypeVal(item.getString("TypeVal"));
					
					hrmSevenList.add(sevenList);
				}
				hrmBean.setHrmSevenList(hrmSevenList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hrmBean;
	}
	

}
