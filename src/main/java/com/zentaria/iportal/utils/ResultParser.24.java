package com.zentaria.iportal.utils;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.CustomMenuItem;
import com.zentaria.iportal.bean.CustomMenuListResult;
import com.zentaria.iportal.bean.CustomModuleBean;
import com.zentaria.iportal.bean.CustomerListResult;
import com.zentaria.iportal.bean.CustomerService;
import com.zentaria.iportal.bean.GetThemePath;
import com.zentaria.iportal.bean.LeaveBean;
import com.zentaria.iportal.bean.LeaveItemBean;
import com.zentaria.iportal.bean.LeaveItemListBean;
import com.zentaria.iportal.bean.MyBookCommentBean;
import com.zentaria.iportal.bean.MyBookCommentItemBean;
import com.zentaria.iportal.bean.MyBookCommentItemItemBean;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.hospital.bean.HospitalBean;
import com.zentaria.iportal.hospital.bean.HospitalItem;
import com.zentaria.iportal.life.bean.CardInfo;
import com.zentaria.iportal.life.bean.CardInfoBean;
import com.zentaria.iportal.send.blessings.bean.GetMainPicResult;
import com.zentaria.iportal.send.blessings.bean.GetThemeBGInfoResult;
import com.zentaria.iportal.send.blessings.bean.GetThemeInfoResult;
import com.zentaria.iportal.send.blessings.bean.GetThemeToastsInfoResult;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfoResult;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON text returned for each request into the app's result beans. Every parser follows
 * the same contract: a null response gives null, and a JSONException is printed and swallowed. In
 * that case the bean is returned with only the fields set before the failing key, except in
 * parseCustomMenuList and parseServiceList, which return null.
 */
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * Builds the dimission init bean from four lists: DimissionType with nested subDataList
	 * entries, GJJDataList, SBDataList and InjuryDataList. All of them must be present, even if
	 * empty.
	 */
	public LeaveBean parseDimissionInit(String flag) {
		int k = 0;
		// requestServer returning null is the only path that makes this method return null.
		String result = requestServer(flag);
		LeaveBean leaveBean = null;
		if (result != null) {
			leaveBean = new LeaveBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetDimissionInitResult");
				leaveBean.setIsOk(jsonObject.getString("IsOK"));
				leaveBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("DimissionType");
				// Each list is handed to the bean only after its loop ends. A malformed entry
				// therefore drops that whole list and every later one, not just the bad entry.
				List<LeaveItemBean> leaveItems = new ArrayList<LeaveItemBean>();
				JSONObject temp, temp2;
				LeaveItemBean leaveItem;
				LeaveItemListBean listItem;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					leaveItem = new LeaveItemBean();
					leaveItem.setCodeDesc(temp.getString("CODE_DESC"));
					leaveItem.setId(temp.getString("ID"));
					JSONArray subArray = temp.getJSONArray("subDataList");
					List<LeaveItemListBean> subList = new ArrayList<LeaveItemListBean>();
					for (int j = 0; j < subArray.length(); j++) {
						temp2 = subArray.getJSONObject(j);
						listItem = new LeaveItemListBean();
						listItem.setCodeDesc(temp2.getString("CODE_DESC"));
						listItem.setId(temp2.getString("ID"));
						subList.add(listItem);
					}
					leaveItem.setSubDataList(subList);
					leaveItems.add(leaveItem);
				}
				leaveBean.setDimissionType(leaveItems);
				JSONArray gjjArray = jsonObject.getJSONArray("GJJDataList");
				List<LeaveItemListBean> gjjList = new ArrayList<LeaveItemListBean>();
				for (int i = 0; i < gjjArray.length(); i++) {
					temp = gjjArray.getJSONObject(i);
					listItem = new LeaveItemListBean();
					listItem.setCodeDesc(temp.getString("CODE_DESC"));
					listItem.setId(temp.getString("ID"));
					gjjList.add(listItem);
				}
				leaveBean.setgJJDataList(gjjList);
				JSONArray sbArray = jsonObject.getJSONArray("SBDataList");
				List<LeaveItemListBean> sbList = new ArrayList<LeaveItemListBean>();
				for (int i = 0; i < sbArray.length(); i++) {
					temp = sbArray.getJSONObject(i);
					listItem = new LeaveItemListBean();
					listItem.setCodeDesc(temp.getString("CODE_DESC"));
					listItem.setId(temp.getString("ID"));
					sbList.add(listItem);
				}
				leaveBean.setsBDataList(sbList);
				JSONArray injuryArray = jsonObject.getJSONArray("InjuryDataList");
				List<LeaveItemListBean> injuryList = new ArrayList<LeaveItemListBean>();
				// k starts at 0 and is not touched before this loop, so the whole injury array is
				// read, like the loops above.
				for (; k < injuryArray.length(); k++) {
					temp = injuryArray.getJSONObject(k);
					listItem = new LeaveItemListBean();
					listItem.setCodeDesc(temp.getString("CODE_DESC"));
					listItem.setId(temp.getString("ID"));
					injuryList.add(listItem);
				}
				leaveBean.setInjuryDataList(injuryList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return leaveBean;
	}

	/**
	 * Parses the floating-menu list. Every Menu entry must carry all five keys, because getString
	 * throws on a missing key.
	 */
	public SuspendBean parseMoreList(String flag) {
		String result = requestServer(flag);
		SuspendBean suspendBean = null;
		if (result != null) {
			suspendBean = new SuspendBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetMoreListResult");
				suspendBean.setIsOk(jsonObject.getString("IsOK"));
				suspendBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("Menu");
				List<SuspendMenuBean> suspendMenuBeans = new ArrayList<SuspendMenuBean>();
				JSONObject temp;
				SuspendMenuBean suspendMenuBean;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					suspendMenuBean = new SuspendMenuBean();
					suspendMenuBean.setIconName(temp.getString("IconName"));
					suspendMenuBean.setMenuName(temp.getString("MenuName"));
					suspendMenuBean.setMenuType(temp.getString("MenuType"));
					suspendMenuBean.setWebURL(temp.getString("LinkUrl"));
					// The AndroidClassName string is not stored directly; whatever
					// AppUtil.loadClass returns for it is stored.
					suspendMenuBean.setAndroidClassName(AppUtil
							.loadClass(temp.getString("AndroidClassName")));
					suspendMenuBeans.add(suspendMenuBean);
				}
				suspendBean.setList(suspendMenuBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return suspendBean;
	}

	/**
	 * 解析悬浮按钮菜单2
	 * 
	 * @param flag
	 */
	public SuspendBean parseMoreList2(String flag) {
		// Same menu layout as parseMoreList, plus the top-level Icon, IsShow and Name fields. Note
		// that the top-level key here is Icon, while parseMoreList3 reads IconName.
		String result = requestServer(flag);
		SuspendBean suspendBean = null;
		if (result != null) {
			suspendBean = new SuspendBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetMoreList2Result");
				suspendBean.setIsOk(jsonObject.getString("IsOK"));
				suspendBean.setMsg(jsonObject.getString("Msg"));
				suspendBean.setIconName(jsonObject.getString("Icon"));
				suspendBean.setIsShow(jsonObject.getString("IsShow"));
				suspendBean.setName(jsonObject.getString("Name"));
				JSONArray jsonArray = jsonObject.getJSONArray("Menu");
				List<SuspendMenuBean> suspendMenuBeans = new ArrayList<SuspendMenuBean>();
				JSONObject temp;
				SuspendMenuBean suspendMenuBean;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					suspendMenuBean = new SuspendMenuBean();
					suspendMenuBean.setIconName(temp.getString("IconName"));
					suspendMenuBean.setMenuName(temp.getString("MenuName"));
					suspendMenuBean.setMenuType(temp.getString("MenuType"));
					suspendMenuBean.setWebURL(temp.getString("LinkUrl"));
					suspendMenuBean.setAndroidClassName(AppUtil
							.loadClass(temp.getString("AndroidClassName")));
					suspendMenuBeans.add(suspendMenuBean);
				}
				suspendBean.setList(suspendMenuBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return suspendBean;
	}



	/**
	 * Parses card info entries. The array key is spelled cartInfoList and the praise flag key is
	 * lowercase ispraise, so both must match the server exactly.
	 */
	public CardInfoBean parseCardInfoList(String flag){
		String result = requestServer(flag);
		CardInfoBean cardInfoList = null;
		if(result!=null){
			cardInfoList = new CardInfoBean();
			try {
				JSONObject localObject = new JSONObject(result);
				localObject = localObject.getJSONObject("GetCardInfoListResult");
				cardInfoList.setIsOk(localObject.getString("IsOK"));
				cardInfoList.setMsg(localObject.getString("Msg"));
				JSONArray jsonArray = localObject.getJSONArray("cartInfoList");
				List<CardInfo> cardInfos = new ArrayList<CardInfo>();
				JSONObject temp;
				CardInfo cardInfo;
				for (int i=0;i<jsonArray.length();i++){
					temp = jsonArray.getJSONObject(i);
					cardInfo = new CardInfo();
					cardInfo.setId(temp.getString("id"));
					cardInfo.setInfoTitle(temp.getString("infoTitle"));
					cardInfo.setPraiseCount(temp.getString("praiseCount"));
					cardInfo.setPublishDate(temp.getString("publishDate"));
					cardInfo.setViewCount(temp.getString("viewCount"));
					cardInfo.setIsPraise(temp.getString("ispraise"));
					cardInfos.add(cardInfo);
				}
				cardInfoList.setList(cardInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cardInfoList;
	}
	/**
	 * Returns only the IsOK and Msg status of the count update.
	 */
	public CommonResult parseUpdateCartInfoCount(String flag){
		String result = requestServer(flag);
		CommonResult commonResult = null;
		if(result!=null){
			commonResult = new CommonResult();
			try {
				JSONObject localObject = new JSONObject(result);
				localObject = localObject.getJSONObject("UpdateCartInfoCountResult");
				commonResult.setIsOk(localObject.getString("IsOK"));
				commonResult.setMsg(localObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}


	/**
	 * The top level holds a single entry with its own link, class, ad image and ad URL, alongside
	 * the Menu array.
	 */
	public SuspendBean parseMoreList3(String flag) {
		String result = requestServer(flag);
		SuspendBean suspendBean = null;
		if (result != null) {
			suspendBean = new SuspendBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetMoreList3Result");
				suspendBean.setIsOk(jsonObject.getString("IsOK"));
				suspendBean.setMsg(jsonObject.getString("Msg"));
				suspendBean.setIconName(jsonObject.getString("IconName"));
				suspendBean.setIsShow(jsonObject.getString("IsShow"));
				suspendBean.setName(jsonObject.getString("Name"));
				suspendBean.setLinkType(jsonObject.getString("LinkType"));
				suspendBean.setAndroidClassName(AppUtil
						.loadClass(jsonObject.getString("AndroidClassName")));
				suspendBean.setLinkUrl(jsonObject.getString("LinkUrl"));
				suspendBean.setShowType(jsonObject.getString("ShowType"));
				suspendBean.setMenuId(jsonObject.getString("MenuId"));
				suspendBean.setaDImg(jsonObject.getString("ADImg"));
				suspendBean.setaDUrl(jsonObject.getString("ADUrl"));
				JSONArray jsonArray = jsonObject.getJSONArray("Menu");
				List<SuspendMenuBean> suspendMenuBeans = new ArrayList<SuspendMenuBean>();
				JSONObject temp;
				SuspendMenuBean suspendMenuBean;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					suspendMenuBean = new SuspendMenuBean();
					suspendMenuBean.setIconName(temp.getString("IconName"));
					suspendMenuBean.setMenuName(temp.getString("MenuName"));
					// Menu items in this response carry LinkType, which is stored as the item's
					// menu type.
					suspendMenuBean.setMenuType(temp.getString("LinkType"));
					suspendMenuBean.setWebURL(temp.getString("LinkUrl"));
					suspendMenuBean.setMenuId(temp.getString("MenuId"));
					suspendMenuBean.setAndroidClassName(AppUtil
							.loadClass(temp.getString("AndroidClassName")));
					suspendMenuBeans.add(suspendMenuBean);
				}
				suspendBean.setList(suspendMenuBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return suspendBean;
	}

	/**
	 * Only iconUrl is read from each entry.
	 */
	public HospitalBean parseIconInfo(String flag) {
		String result = requestServer(flag);
		HospitalBean hospitalBean = null;
		if (result != null) {
			hospitalBean = new HospitalBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetIconInfoResult");
				hospitalBean.setIsOk(jsonObject.getString("IsOK"));
				hospitalBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("iconInfoList");
				List<HospitalItem> items = new ArrayList<HospitalItem>();
				JSONObject temp;
				HospitalItem item;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					item = new HospitalItem();
					// The icon URL is kept in the item's code field.
					item.setCode(temp.getString("iconUrl"));
					items.add(item);
				}
				hospitalBean.setList(items);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hospitalBean;
	}

	/**
	 * 我的书评解析
	 */
	public MyBookCommentBean parseBookComments(String flag) {
		// Every comment must include a ReplyCommentList array, even an empty one. Otherwise the
		// whole comment list is left unset.
		String result = requestServer(flag);
		MyBookCommentBean myBookCommentBean = null;
		if (result != null) {
			myBookCommentBean = new MyBookCommentBean();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetBookCommentResult");
				myBookCommentBean.setIsOk(jsonObject.getString("IsOK"));
				myBookCommentBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("Comments");
				List<MyBookCommentItemBean> items = new ArrayList<MyBookCommentItemBean>();
				JSONObject temp, temp2;
				MyBookCommentItemBean item;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					item = new MyBookCommentItemBean();
					item.setContent(temp.getString("CONTENT"));
					item.setCommentID(temp.getString("CommentID"));
					item.setCommentPraiseTimes(temp
							.getString("CommentPraiseTimes"));
					item.setIsCommentPraise(temp.getString("IsCommentPraise"));
					item.setIsReplyComment(temp.getString("IsReplyComment"));
					item.setPublishTime(temp.getString("PUBLISH_TIME"));
					item.setUser(temp.getString("USER"));
					// 每个item中包含List<ReplyCommentList>的解析
					JSONArray jsonArray2 = temp
							.getJSONArray("ReplyCommentList");
					List<MyBookCommentItemItemBean> list = new ArrayList<MyBookCommentItemItemBean>();
					MyBookCommentItemItemBean item2;
					for (int j = 0; j < jsonArray2.length(); j++) {
						temp2 = jsonArray2.getJSONObject(j);
						item2 = new MyBookCommentItemItemBean();
						item2.setParentCommentId(temp2
								.getString("ParentCommentId"));
						item2.setReplyCommentContent(temp2
								.getString("ReplyCommentContent"));
						item2.setReplyToName(temp2.getString("ReplyToName"));
						item2.setUserEmpNo(temp2.getString("UserEmpNo"));
						item2.setOldCommentName(temp2
								.getString("OldCommentName"));
						list.add(item2);
					}
					item.setItemlist(list);
					items.add(item);
				}
				myBookCommentBean.setList(items);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return myBookCommentBean;
	}

	/**
	 * 解析用户自定义菜单
	 */
	public CustomMenuListResult parseCustomMenuList(String result) {
		// Unlike the other parsers, this takes an already fetched response string instead of a
		// request flag.
		CustomMenuListResult res = null;
		if (result != null) {
			res = new CustomMenuListResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject
						.getJSONObject("GetCustomerMenuList4Result");
				res.setIsOk(jsonObject.getString("IsOK"));
				res.setMsg(jsonObject.getString("Msg"));
				res.setSite(jsonObject.getString("Site"));

				// The module list is read only when IsOK is exactly the string "1". For any other
				// value, the result carries just the status, message and site.
				if ("1".equals(res.getIsOk())) {
					List<CustomModuleBean> moduleList = new ArrayList<CustomModuleBean>();
					CustomModuleBean module = null;
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					for (int i = 0; i < jsonArray.length(); i++) {
						module = new CustomModuleBean();
						// jsonObject is reused as a cursor. It is repointed to each module here
						// and to each menu item below, so the outer response object is no longer
						// reachable after this point.
						jsonObject = jsonArray.getJSONObject(i);
						module.setDeselectColor(jsonObject
								.getString("DeselectColor"));
						module.setSelectColor(jsonObject
								.getString("SelectColor"));
						module.setTitle(jsonObject.getString("Title"));
						module.setType(jsonObject.getString("Type"));
						// 添加menu
						List<CustomMenuItem> moduleItems = new ArrayList<CustomMenuItem>();
						CustomMenuItem moduleItem = null;
						// The inner array must be fetched before the item loop reassigns
						// jsonObject. Any module field read after that loop would come from the
						// last menu item instead.
						JSONArray jsonArray2 = jsonObject.getJSONArray("List");
						for (int j = 0; j < jsonArray2.length(); j++) {
							moduleItem = new CustomMenuItem();
							jsonObject = jsonArray2.getJSONObject(j);
							moduleItem.setIconPath(jsonObject
									.getString("IconPath"));
							moduleItem.setName(jsonObject.getString("Name"));
							moduleItem.setMenuId(jsonObject.getString("MenuId"));
							moduleItem.setWebUrl(jsonObject.getString("WebUrl"));
							moduleItem.setLinkType(jsonObject
									.getString("LinkType"));
							moduleItem.setTypeId(jsonObject.getString("TypeId"));
							moduleItem.setAndroidClass(jsonObject
									.getString("AndroidClass"));
							moduleItems.add(moduleItem);
						}
						module.setCustomMenuItems(moduleItems);
						moduleList.add(module);
					}
					res.setModuleList(moduleList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return res;
	}

		public CustomerListResult parseServiceList(String flag) {
		// Only IsOK is read unconditionally; this response has no Msg. On IsOK other than "1", the
		// tips and customer list are never set.
		String result = requestServer(flag);
		CustomerListResult customerListResult = null;
		if (result != null) {
			customerListResult = new CustomerListResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("ServiceListResult");
				customerListResult.setIsOk(jsonObject.getString("IsOK"));
				List<CustomerService> customerServices = new ArrayList<CustomerService>();
				if ("1".equals(customerListResult.getIsOk())) {
					customerListResult.setTips(jsonObject.getString("prompt"));
					JSONArray jsonArray = jsonObject.getJSONArray("service_list");
					CustomerService customerService;
					for (int i = 0; i < jsonArray.length(); i++) {
						// Reassigning jsonObject is fine here, because nothing from the outer
						// object is read after the loop starts.
						jsonObject = jsonArray.getJSONObject(i);
						customerService = new CustomerService();
						customerService.setService_name(jsonObject.getString("service_name"));
						customerService.setService_type(jsonObject.getString("service_type"));
						customerService.setCount(jsonObject.getString("count"));
						customerServices.add(customerService);
					}
					customerListResult.setCustomerList(customerServices);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return customerListResult;
	}

	/**
	 * Reads the theme path together with the status fields.
	 */
	public GetThemePath parseThemePath(String flag) {
		String result = requestServer(flag);
		GetThemePath themePath = null;
		if (result != null) {
			themePath = new GetThemePath();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("GetThemePathResult");
				themePath.setIsOk(jsonObject.getString("IsOK"));
				themePath.setMsg(jsonObject.getString("Msg"));
				themePath.setPath(jsonObject.getString("Path"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return themePath;
	}

	/**
	 * The nested object under GetMainPicResult is handed to fastjson, which maps it onto the bean
	 * class by field name.
	 */
	public GetMainPicResult parseMainPic(String flag) {
		GetMainPicResult mainPicResult = null;
		String result = requestServer(flag);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// This empty bean is what the method returns when the wrapper key is missing.
				// getString throws before parseObject can replace it.
				mainPicResult = new GetMainPicResult();
				mainPicResult = com.alibaba.fastjson.JSONObject.parseObject(
						jsonObject.getString("GetMainPicResult"), GetMainPicResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mainPicResult;
	}

	/**
	 * Same fastjson mapping as parseMainPic, applied to the GetThemeInfoResult object.
	 */
	public GetThemeInfoResult parseThemeInfo(String flag) {
		GetThemeInfoResult themeInfoResult = null;
		String result = requestServer(flag);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				themeInfoResult = new GetThemeInfoResult();
				themeInfoResult = com.alibaba.fastjson.JSONObject.parseObject(
						jsonObject.getString("GetThemeInfoResult"), GetThemeInfoResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return themeInfoResult;
	}

	/**
	 * Same fastjson mapping as parseMainPic, applied to the GetThemeBGInfoResult object.
	 */
	public GetThemeBGInfoResult parseThemeBGInfo(String flag) {
		GetThemeBGInfoResult themeBGInfoResult = null;
		String result = requestServer(flag);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				themeBGInfoResult = new GetThemeBGInfoResult();
				themeBGInfoResult = com.alibaba.fastjson.JSONObject.parseObject(
						jsonObject.getString("GetThemeBGInfoResult"), GetThemeBGInfoResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return themeBGInfoResult;
	}

	/**
	 * Same fastjson mapping as parseMainPic, applied to the GetThemeToastsInfoResult object.
	 */
	public GetThemeToastsInfoResult parseThemeToastsInfo(String flag) {
		GetThemeToastsInfoResult themeToastsInfoResult = null;
		String result = requestServer(flag);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				themeToastsInfoResult = new GetThemeToastsInfoResult();
				themeToastsInfoResult = com.alibaba.fastjson.JSONObject.parseObject(
						jsonObject.getString("GetThemeToastsInfoResult"), GetThemeToastsInfoResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return themeToastsInfoResult;
	}

	public SearchSongInfoResult parseSearchSongInfo(String flag) {
		// Each song entry needs all seven keys. One incomplete entry leaves the song list unset,
		// while IsOK and Msg are kept.
		String result = requestServer(flag);
		SearchSongInfoResult searchSongInfoResult = null;
		if (result != null) {
			searchSongInfoResult = new SearchSongInfoResult();
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject = jsonObject.getJSONObject("SearchSongInfoResult");
				searchSongInfoResult.setIsOk(jsonObject.getString("IsOK"));
				searchSongInfoResult.setMsg(jsonObject.getString("Msg"));
				List<SearchSongInfo> songInfos = new ArrayList<SearchSongInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray("searchSongInfo");
				JSONObject temp;
				SearchSongInfo songInfo;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					songInfo = new SearchSongInfo();
					songInfo.setId(temp.getString("id"));
					songInfo.setSonger(temp.getString("songer"));
					songInfo.setSongName(temp.getString("songName"));
					songInfo.setSongPicUrl(temp.getString("songPicUrl"));
					songInfo.setSource_song_id(temp.getString("source_song_id"));
					songInfo.setSong_source(temp.getString("song_source"));
					songInfo.setLinkUrl(temp.getString("linkUrl"));
					songInfos.add(songInfo);
				}
				searchSongInfoResult.setSearchSongInfo(songInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return searchSongInfoResult;
	}

}
