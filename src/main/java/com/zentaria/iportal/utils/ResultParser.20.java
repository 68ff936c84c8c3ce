package com.zentaria.iportal.utils;

import android.text.TextUtils;
import com.zentaria.iportal.bean.GetGuidePicResult;
import com.zentaria.iportal.bean.Questionnaire;
import com.zentaria.iportal.bean.QuestionnaireList;
import com.zentaria.iportal.safe.bean.FireArea;
import com.zentaria.iportal.safe.bean.FireAreaGroup;
import com.zentaria.iportal.safe.bean.FireAreaPoint;
import com.zentaria.iportal.safe.bean.FireExitsBean;
import com.zentaria.iportal.safe.bean.FirePromotion;
import com.zentaria.iportal.safe.bean.FirePromotionBean;
import com.zentaria.iportal.safe.bean.FirePromotionDetail;
import com.zentaria.iportal.safe.bean.FirePromotionItem;
import com.zentaria.iportal.safe.bean.PoliceNousBean;
import com.zentaria.iportal.safe.bean.PoliceNousRecord;
import com.zentaria.iportal.safe.bean.PoliceNousType;
import com.zentaria.iportal.safe.bean.PoliceNousTypeItem2;
import com.zentaria.iportal.safe.bean.SafeBean;
import com.zentaria.iportal.safe.bean.SafeChild;
import com.zentaria.iportal.safe.bean.SafeItem;
import com.zentaria.iportal.safe.bean.SafeParent;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON responses into beans. Each parse method returns null when the response is
 * null. Otherwise it returns a bean that may be only partly filled. A JSONException is caught and
 * logged, so fields set before the failing key keep their values, and later fields, including the
 * list, stay unset. Callers must therefore check the list as well as the bean.
 */
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	// 安全卫士类-------------
	public SafeBean parseMenuList2(String url) {
		// A null response yields null. Any other response yields a non-null bean, even if parsing
		// fails at the very first key.
		String resultStr = requestServer(url);
		SafeBean bean = null;
		if (resultStr != null) {
			bean = new SafeBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				// getJSONObject, getJSONArray and getString all throw on a missing key. One absent
				// field in any parent, child or item therefore ends the parse, and the parent list
				// is never set.
				JSONObject jsonData = jsonObject.getJSONObject("GetMenuListResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));
				JSONArray jsonArray = jsonData.getJSONArray("parentMenu");
				List<SafeParent> parentList = new ArrayList<SafeParent>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject parentObject = jsonArray.getJSONObject(i);
					SafeParent parent = new SafeParent();
					parent.setAndroidClass(AppUtil.loadClass(parentObject.getString("ANDROID_CLASS")));
					parent.setChildType(parentObject.getString("Child_TYPE"));
					parent.setMenuIcon(parentObject.getString("MenuIcon"));
					parent.setMenuName(parentObject.getString("MenuName"));
					parent.setMenuType(parentObject.getString("MenuType"));
					parent.setMenuUrl(parentObject.getString("MenuURL"));
					// Each parent needs both a "childMenu" and a "childList" array. An empty array
					// gives an empty list, but a missing one aborts the whole menu, including
					// parents already parsed.
					JSONArray childMenuArray = parentObject.getJSONArray("childMenu");
					List<SafeChild> childMenuList = new ArrayList<SafeChild>();
					for (int j = 0; j < childMenuArray.length(); j++) {
						JSONObject childObject = childMenuArray.getJSONObject(j);
						SafeChild childBean = new SafeChild();
						childBean.setAndroidClass(AppUtil.loadClass(childObject.getString("ANDROID_CLASS")));
						childBean.setMenuIcon(childObject.getString("MenuIcon"));
						childBean.setMenuName(childObject.getString("MenuName"));
						childBean.setMenuType(childObject.getString("MenuType"));
						childBean.setMenuUrl(childObject.getString("MenuURL"));
						childMenuList.add(childBean);
					}
					parent.setChildMenu(childMenuList);

					JSONArray childListArray = parentObject.getJSONArray("childList");
					List<SafeItem> childList = new ArrayList<SafeItem>();
					for (int j = 0; j < childListArray.length(); j++) {
						JSONObject childListObject = childListArray.getJSONObject(j);
						SafeItem childListBean = new SafeItem();
						childListBean.setDesc(childListObject.getString("DESC"));
						childListBean.setDetailUrl(childListObject.getString("DETAIL_URL"));
						// Counts and flags are kept as strings. getString converts a numeric JSON
						// value to its text, so a count of 12 is stored as "12".
						childListBean.setPraiseCount(childListObject.getString("PRAISE_COUNT"));
						childListBean.setPublishDate(childListObject.getString("PUBLISH_DATE"));
						childListBean.setReadCount(childListObject.getString("READ_COUNT"));
						childListBean.setType(childListObject.getString("TYPE"));
						childListBean.setId(childListObject.getString("ID"));
						childListBean.setIsPraise(childListObject.getString("IS_PRAISE"));
						childListBean.setIsShare(childListObject.getString("IsShare"));
						childListBean.setShareDesc(childListObject.getString("ShareDesc"));
						childListBean.setShareIcon(childListObject.getString("ShareIcon"));
						childListBean.setShareTitle(childListObject.getString("ShareTitle"));
						childList.add(childListBean);
					}
					parent.setChildList(childList);
					parentList.add(parent);
				}
				bean.setParentList(parentList);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 警员常识列表
	 */
	public PoliceNousBean parseCommonSense(String url) {
		String resultStr = requestServer(url);
		PoliceNousBean bean = null;
		if (resultStr != null) {
			bean = new PoliceNousBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				// Only the wrapper key differs between response types. The list key is then read
				// from inside that wrapper.
				JSONObject jsonData = jsonObject.getJSONObject("GetCommonSense2Result");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("SenseList");
				List<PoliceNousRecord> list = new ArrayList<PoliceNousRecord>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					PoliceNousRecord record = new PoliceNousRecord();
					record.setAbstract(jsonItem.getString("ABSTRACT"));
					record.setDetailUrl(jsonItem.getString("DETAIL_URL"));
					record.setPraiseCount(jsonItem.getString("PRAISE_COUNT"));
					record.setPublishDate(jsonItem.getString("PUBLISH_DATE"));
					record.setReadCount(jsonItem.getString("READ_COUNT"));
					record.setSenseType(jsonItem.getString("SENSE_TYPE"));
					record.setId(jsonItem.getString("ID"));
					record.setIsPraise(jsonItem.getString("IS_PRAISE"));
					record.setIsShare(jsonItem.getString("IsShare"));
					record.setShareDesc(jsonItem.getString("ShareDesc"));
					record.setShareIcon(jsonItem.getString("ShareIcon"));
					record.setShareTitle(jsonItem.getString("ShareTitle"));
					list.add(record);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 警员常识类型
	 */
	public PoliceNousType parseCommonSenseType(String url) {
		String resultStr = requestServer(url);
		PoliceNousType bean = null;
		if (resultStr != null) {
			bean = new PoliceNousType();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetCommonSenseTypeResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("TypeList");
				List<PoliceNousTypeItem2> list = new ArrayList<PoliceNousTypeItem2>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					PoliceNousTypeItem2 item = new PoliceNousTypeItem2();
					item.setSenseTypeItem(jsonItem.getString("SenseTypeItem"));
					list.add(item);
				}
				bean.setNousTypeList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 消防宣传信息数据获取类
	 */
	public FirePromotion parseSafetyPromotionType(String url) {
		String resultStr = requestServer(url);
		FirePromotion bean = null;
		if (resultStr != null) {
			bean = new FirePromotion();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetSafetyPromotionTypeResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				// The three type parsers share FirePromotion and the same item keys, and differ
				// only in the wrapper key. A change to the item format has to be made in all
				// three.
				JSONArray jsonArray = jsonData.getJSONArray("TypeList");
				List<FirePromotionItem> list = new ArrayList<FirePromotionItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionItem item = new FirePromotionItem();
					item.setPromotionTypeItem(jsonItem.getString("PromotionTypeItem"));
					item.setPromotionTypeName(jsonItem.getString("PromotionTypeName"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 厂区环保类型
	 */
	public FirePromotion parseProEnvironmentType(String url) {
		String resultStr = requestServer(url);
		FirePromotion bean = null;
		if (resultStr != null) {
			bean = new FirePromotion();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProEnvironmentTypeResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("TypeList");
				List<FirePromotionItem> list = new ArrayList<FirePromotionItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionItem item = new FirePromotionItem();
					item.setPromotionTypeItem(jsonItem.getString("PromotionTypeItem"));
					item.setPromotionTypeName(jsonItem.getString("PromotionTypeName"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 生产安全类型
	 */
	public FirePromotion parseProSafetyType(String url) {
		String resultStr = requestServer(url);
		FirePromotion bean = null;
		if (resultStr != null) {
			bean = new FirePromotion();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProSafetyTypeResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("TypeList");
				List<FirePromotionItem> list = new ArrayList<FirePromotionItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionItem item = new FirePromotionItem();
					item.setPromotionTypeItem(jsonItem.getString("PromotionTypeItem"));
					item.setPromotionTypeName(jsonItem.getString("PromotionTypeName"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 安全出口
	 */
	public FireExitsBean parseSafetyExits(String url) {
		String resultStr = requestServer(url);
		FireExitsBean bean = null;
		if (resultStr != null) {
			bean = new FireExitsBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetSafetyExitsResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				// Areas nest three levels deep: area, then building, then floor. Only the floor
				// level carries the map URL. Keys are matched exactly as written, so "bulid" and
				// "BulidName" must stay spelled this way.
				JSONArray jsonArray = jsonData.getJSONArray("Area");
				List<FireArea> list = new ArrayList<FireArea>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FireArea item = new FireArea();
					item.setAreaName(jsonItem.getString("AreaName"));
					JSONArray jsonArray2 = jsonItem.getJSONArray("bulid");
					List<FireAreaGroup> list2 = new ArrayList<FireAreaGroup>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsonItem2 = jsonArray2.getJSONObject(j);
						FireAreaGroup item2 = new FireAreaGroup();
						item2.setBuildName(jsonItem2.getString("BulidName"));
						JSONArray jsonArray3 = jsonItem2.getJSONArray("floor");
						List<FireAreaPoint> list3 = new ArrayList<FireAreaPoint>();
						for (int k = 0; k < jsonArray3.length(); k++) {
							JSONObject jsonItem3 = jsonArray3.getJSONObject(k);
							FireAreaPoint item3 = new FireAreaPoint();
							item3.setFloorName(jsonItem3.getString("FloorName"));
							item3.setSafetyMapUrl(jsonItem3.getString("SAFETY_MAP_URL"));
							list3.add(item3);
						}
						item2.setFloorList(list3);
						list2.add(item2);
					}
					item.setBuildList(list2);
					list.add(item);
				}
				bean.setAreaList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 生产安全出口
	 */
	public FireExitsBean parseProductSafetyExits(String url) {
		String resultStr = requestServer(url);
		FireExitsBean bean = null;
		if (resultStr != null) {
			bean = new FireExitsBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProductSafetyExitsResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				// Same nesting and keys as parseSafetyExits, under a different wrapper key.
				JSONArray jsonArray = jsonData.getJSONArray("Area");
				List<FireArea> list = new ArrayList<FireArea>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FireArea item = new FireArea();
					item.setAreaName(jsonItem.getString("AreaName"));
					JSONArray jsonArray2 = jsonItem.getJSONArray("bulid");
					List<FireAreaGroup> list2 = new ArrayList<FireAreaGroup>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsonItem2 = jsonArray2.getJSONObject(j);
						FireAreaGroup item2 = new FireAreaGroup();
						item2.setBuildName(jsonItem2.getString("BulidName"));
						JSONArray jsonArray3 = jsonItem2.getJSONArray("floor");
						List<FireAreaPoint> list3 = new ArrayList<FireAreaPoint>();
						for (int k = 0; k < jsonArray3.length(); k++) {
							JSONObject jsonItem3 = jsonArray3.getJSONObject(k);
							FireAreaPoint item3 = new FireAreaPoint();
							item3.setFloorName(jsonItem3.getString("FloorName"));
							item3.setSafetyMapUrl(jsonItem3.getString("SAFETY_MAP_URL"));
							list3.add(item3);
						}
						item2.setFloorList(list3);
						list2.add(item2);
					}
					item.setBuildList(list2);
					list.add(item);
				}
				bean.setAreaList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 消防宣传
	 */
	public FirePromotionBean parseSafetyPromotion(String url) {
		String resultStr = requestServer(url);
		FirePromotionBean bean = null;
		if (resultStr != null) {
			bean = new FirePromotionBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				// Item keys here are shared with parseProEnvironment and parseProSafety, except
				// for the type key.
				JSONObject jsonData = jsonObject.getJSONObject("GetSafetyPromotion2Result");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("PromotionList");
				List<FirePromotionDetail> list = new ArrayList<FirePromotionDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionDetail item = new FirePromotionDetail();
					item.setDetailUrl(jsonItem.getString("DETAIL_URL"));
					item.setIconUrl(jsonItem.getString("ICON_URL"));
					item.setPraiseCount(jsonItem.getString("PRAISE_COUNT"));
					item.setPromotionType(jsonItem.getString("PROMOTION_TYPE"));
					item.setPublishDate(jsonItem.getString("PUBLISH_DATE"));
					item.setReadCount(jsonItem.getString("READ_COUNT"));
					item.setTitle(jsonItem.getString("TITLE"));

					item.setId(jsonItem.getString("ID"));
					item.setIsShare(jsonItem.getString("IsShare"));
					item.setShareDesc(jsonItem.getString("ShareDesc"));
					item.setShareIcon(jsonItem.getString("ShareIcon"));
					item.setShareTitle(jsonItem.getString("ShareTitle"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 工厂环保
	 */
	public FirePromotionBean parseProEnvironment(String url) {
		String resultStr = requestServer(url);
		FirePromotionBean bean = null;
		if (resultStr != null) {
			bean = new FirePromotionBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProEnvironmentResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				// "ProEvironmentList" is matched exactly as written.
				JSONArray jsonArray = jsonData.getJSONArray("ProEvironmentList");
				List<FirePromotionDetail> list = new ArrayList<FirePromotionDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionDetail item = new FirePromotionDetail();
					item.setDetailUrl(jsonItem.getString("DETAIL_URL"));
					item.setIconUrl(jsonItem.getString("ICON_URL"));
					item.setPraiseCount(jsonItem.getString("PRAISE_COUNT"));
					// The type is read from "NOTICE_TYPE", not "PROMOTION_TYPE" as in
					// parseSafetyPromotion, but it lands in the same promotionType field. Readers
					// of the bean see one field for both.
					item.setPromotionType(jsonItem.getString("NOTICE_TYPE"));
					item.setPublishDate(jsonItem.getString("PUBLISH_DATE"));
					item.setReadCount(jsonItem.getString("READ_COUNT"));
					item.setTitle(jsonItem.getString("TITLE"));

					item.setId(jsonItem.getString("ID"));
					item.setIsShare(jsonItem.getString("IsShare"));
					item.setShareDesc(jsonItem.getString("ShareDesc"));
					item.setShareIcon(jsonItem.getString("ShareIcon"));
					item.setShareTitle(jsonItem.getString("ShareTitle"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 生产安全
	 */
	public FirePromotionBean parseProSafety(String url) {
		String resultStr = requestServer(url);
		FirePromotionBean bean = null;
		if (resultStr != null) {
			bean = new FirePromotionBean();

			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetProSafetyResult");
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("ProSafetyList");
				List<FirePromotionDetail> list = new ArrayList<FirePromotionDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					FirePromotionDetail item = new FirePromotionDetail();
					item.setDetailUrl(jsonItem.getString("DETAIL_URL"));
					item.setIconUrl(jsonItem.getString("ICON_URL"));
					item.setPraiseCount(jsonItem.getString("PRAISE_COUNT"));
					item.setPromotionType(jsonItem.getString("NOTICE_TYPE"));
					item.setPublishDate(jsonItem.getString("PUBLISH_DATE"));
					item.setReadCount(jsonItem.getString("READ_COUNT"));
					item.setTitle(jsonItem.getString("TITLE"));

					item.setId(jsonItem.getString("ID"));
					item.setIsShare(jsonItem.getString("IsShare"));
					item.setShareDesc(jsonItem.getString("ShareDesc"));
					item.setShareIcon(jsonItem.getString("ShareIcon"));
					item.setShareTitle(jsonItem.getString("ShareTitle"));
					list.add(item);
				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Unlike the other parsers, the result is created only after the wrapper object is found.
	 * Unparseable text or a missing wrapper returns null. A missing field after that still returns
	 * a partly filled result.
	 */
	public GetGuidePicResult parseGuidePic(String url) {
		String resultStr = requestServer(url);
		GetGuidePicResult result = null;
		if (resultStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONObject jsonData = jsonObject.getJSONObject("GetGuidePicResult");
				result = new GetGuidePicResult();
				result.setIsOk(jsonData.getString("IsOK"));
				result.setMsg(jsonData.getString("Msg"));
				result.setUrl(jsonData.getString("Url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Sends jsonString to the fixed questionnaire endpoint instead of taking a URL. Catches every
	 * Exception, not just JSONException, so anything thrown by the request or the decryption call
	 * ends here too. The result is then null or a partly filled bean.
	 */
	public QuestionnaireList parseQuestionnaireList(String jsonString) {
		QuestionnaireList bean = null;
		try {
			String args = new ApiEndpoints().questionnaireListAction;
			String resultStr = requestServerWithKey(args, jsonString);
			// An empty response is handled like a null one and returns null. The bean exists only
			// once a non-empty response has arrived.
			if (resultStr != null && !TextUtils.isEmpty(resultStr)) {
				bean = new QuestionnaireList();
				JSONObject mJSONObject = new JSONObject(resultStr);
				// the payload arrives encrypted in the "r" field
				String encData = mJSONObject.getString("r");
				String dceData = AppUtil.decryptSimple(encData);
				// The decrypted text must itself be a JSON object holding IsOK, Msg and List
				// directly. Unlike the other parsers, there is no named result wrapper around
				// them.
				JSONObject jsonData = new JSONObject(dceData);
				bean.setIsOk(jsonData.getString("IsOK"));
				bean.setMsg(jsonData.getString("Msg"));

				JSONArray jsonArray = jsonData.getJSONArray("List");
				List<Questionnaire> list = new ArrayList<Questionnaire>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Questionnaire item = new Questionnaire();
					// Numeric fields such as LimitTimes and QuestionNum are stored as text, the
					// same as the counts in the other parsers.
					item.setId(jsonObject.getString("Id"));
					item.setSchId(jsonObject.getString("SchId"));
					item.setIsShowTitle(jsonObject.getString("IsShowTitle"));
					item.setLimitTimes(jsonObject.getString("LimitTimes"));
					item.setQuestionNum(jsonObject.getString("QuestionNum"));
					item.setShowName(jsonObject.getString("ShowName"));
					list.add(item);
				}
				bean.setList(list);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bean;
	}
}
