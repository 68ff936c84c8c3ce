package com.zentaria.iportal.utils;

import android.content.Context;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomePageResult;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.MyInfoTipsResult;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.bean.TextSwitcherItem;
import com.zentaria.iportal.life.bean.BoxLocation;
import com.zentaria.iportal.life.bean.BuildingBean;
import com.zentaria.iportal.life.bean.DormArea;
import com.zentaria.iportal.life.bean.DormFloor;
import com.zentaria.iportal.life.bean.DormRoomType;
import com.zentaria.iportal.life.bean.ExchangeListResult;
import com.zentaria.iportal.life.bean.ExchangeRecord;
import com.zentaria.iportal.life.bean.QueryFormData;
import com.zentaria.iportal.life.bean.ShoeBoxItem;
import com.zentaria.iportal.life.bean.ShoeBoxResult;
import com.zentaria.iportal.life.bean.ShoeBoxReturnResult;
import com.zentaria.iportal.life.bean.ShoeBoxReturnTrace;
import com.zentaria.iportal.life.bean.LifeDormitoryPlanBean;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON responses from the server into beans. Each response wraps its payload in one named
 * result object. Every field read with getString is required, so a single missing key throws
 * JSONException and ends the parse.
 */
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	/** 获取鞋柜管理员返回的相关信息 **/
	public QueryFormData parseAdminShoeBoxInfo(String soap_string) {
		// A null response returns null without parsing, so callers get null both for no response
		// and for an unparsable one.
		String itemXML = requestServer(soap_string);
		QueryFormData data = null;
		if (itemXML != null) {
			data = new QueryFormData();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject json_QueryAdminShoeBoxInfoResult = json
						.getJSONObject("QueryAdminShoeBoxInfoResult");
				data.setIsOk(json_QueryAdminShoeBoxInfoResult.getString("IsOK"));
				data.setMsg(json_QueryAdminShoeBoxInfoResult.getString("Msg"));

				// 解析工厂下拉列表
				JSONArray FactoryList = json_QueryAdminShoeBoxInfoResult
						.getJSONArray("FactoryList");
				// The lists keep the server's order, so spinner positions match array indices. An
				// empty FactoryList gives an empty list, not null.
				List<SimpleKeyValue> spn_entitys = new ArrayList<SimpleKeyValue>();
				for (int i = 0; i < FactoryList.length(); i++) {
					JSONObject factoryData = FactoryList.getJSONObject(i);
					SimpleKeyValue factory = new SimpleKeyValue();
					factory.setKey(factoryData.getString("FactoryID"));
					factory.setValue(factoryData.getString("FactoryName"));
					spn_entitys.add(factory);
				}
				data.setFactoryList(spn_entitys);

				// 解析状态下拉列表
				JSONArray RepairsStateList = json_QueryAdminShoeBoxInfoResult
						.getJSONArray("RepairsStateList");
				List<SimpleKeyValue> spn_entitys_state = new ArrayList<SimpleKeyValue>();
				for (int i = 0; i < RepairsStateList.length(); i++) {
					JSONObject factoryData = RepairsStateList.getJSONObject(i);
					SimpleKeyValue factory = new SimpleKeyValue();
					factory.setKey(factoryData.getString("REPAIR_STATUS"));
					factory.setValue(factoryData.getString("REPAIR_STATUS_DESC"));
					spn_entitys_state.add(factory);
				}
				data.setRepairsStateList(spn_entitys_state);

				// 解析类型下拉列表
				JSONArray RepairsTypeList = json_QueryAdminShoeBoxInfoResult
						.getJSONArray("RepairsTypeList");
				List<SimpleKeyValue> spn_entitys_type = new ArrayList<SimpleKeyValue>();
				for (int i = 0; i < RepairsTypeList.length(); i++) {
					JSONObject factoryData = RepairsTypeList.getJSONObject(i);
					SimpleKeyValue factory = new SimpleKeyValue();
					factory.setKey(factoryData.getString("RepairsTypeID"));
					factory.setValue(factoryData.getString("RepairsTypeName"));
					spn_entitys_type.add(factory);
				}
				data.setRepairsTypeList(spn_entitys_type);

			} catch (JSONException e) {
				e.printStackTrace();
				// Dropping the half-filled bean means a non-null result always has all three lists
				// set.
				data = null;
			}
		}
		return data;
	}

	/** 获取鞋柜检索管理员返回的相关信息列表 **/
	public ShoeBoxResult parseShoeBoxInfo2(String soap_string) {
		String itemXML = requestServer(soap_string);
		ShoeBoxResult shoeboxResult = null;
		if (itemXML != null) {

			shoeboxResult = new ShoeBoxResult();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject GetShoeBoxInfoResult = json
						.getJSONObject("GetShoeBoxInfoResult");
				shoeboxResult.setIsOk(GetShoeBoxInfoResult.getString("IsOK"));
				shoeboxResult.setMsg(GetShoeBoxInfoResult.getString("Msg"));

				// 解析鞋柜信息
				JSONArray shoeboxarray = GetShoeBoxInfoResult
						.getJSONArray("ShoeBoxList");
				List<ShoeBoxItem> boxEntitys = new ArrayList<ShoeBoxItem>();
				for (int i = 0; i < shoeboxarray.length(); i++) {
					JSONObject shoe_status = shoeboxarray.getJSONObject(i);
					ShoeBoxItem shoebox_status_entity = new ShoeBoxItem();
					shoebox_status_entity.setEmpNo(shoe_status
							.getString("strEmp_No"));
					shoebox_status_entity.setEmpName(shoe_status
							.getString("strEmp_Name"));
					// ShoeBoxCode is filled from strOld_ShoeBox, because this listing carries no
					// other box code.
					shoebox_status_entity.setShoeBoxCode(shoe_status
							.getString("strOld_ShoeBox"));
					shoebox_status_entity.setRepairsType(shoe_status
							.getString("strRepairsType"));
					shoebox_status_entity.setRepairsDate(shoe_status
							.getString("strRepairsDate"));
					shoebox_status_entity.setRepairsWay(shoe_status
							.getString("strRepairsWay"));
					shoebox_status_entity.setResult(shoe_status
							.getString("strRepairsResult"));
					shoebox_status_entity.setConfirmResult(shoe_status
							.getString("strConfirmResult"));
					shoebox_status_entity.setRemark(shoe_status
							.getString("strRemark"));
					boxEntitys.add(shoebox_status_entity);
				}
				shoeboxResult.setShoeBoxList(boxEntitys);

			} catch (JSONException e) {
				e.printStackTrace();
				// Same rule as the other shoe-box parsers: any JSON error returns null, never a
				// partial result.
				shoeboxResult = null;
			}
		}
		return shoeboxResult;
	}

	/** 获取鞋柜调剂单交易跟踪结果 **/
	public ExchangeListResult parseRelocationFormTrace(String soap_string) {
		String itemXML = requestServer(soap_string);
		ExchangeListResult exchangeResult = null;
		if (itemXML != null) {
			exchangeResult = new ExchangeListResult();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject GetRelocationFormTraceResult = json
						.getJSONObject("GetRelocationFormTraceByIDResult");
				exchangeResult.setIsOk(GetRelocationFormTraceResult.getString("IsOK"));
				exchangeResult.setMsg(GetRelocationFormTraceResult.getString("Msg"));
				JSONArray exchangeRecord = GetRelocationFormTraceResult
						.getJSONArray("RelocationFormTraceDetail");
				List<ExchangeRecord> recordList = new ArrayList<ExchangeRecord>();
				for (int i = 0; i < exchangeRecord.length(); i++) {
					JSONObject record = exchangeRecord.getJSONObject(i);
					ExchangeRecord entity = new ExchangeRecord();
					entity.setApplyNo(record.getString("APPLY_NO"));
					entity.setApplyStatus(record.getString("APPLY_STATUS"));
					entity.setApplyStatusDesc(record.getString("APPLY_STATUS_DESC"));
					entity.setResultDesc(record.getString("RESULT_DESC"));
					// Each record describes the box before and after relocation. The _OLD and _NEW
					// key suffixes decide which BoxLocation receives the values.
					BoxLocation location_old = new BoxLocation();
					BoxLocation location_new = new BoxLocation();
					location_old.setBoxCode(record.getString("BOX_CODE_OLD"));
					location_old.setBoxArea(record.getString("BOX_AREA_OLD"));
					location_old.setPosition(record.getString("SHOEBOX_POSTION_OLD"));
					entity.setOldLocation(location_old);
					location_new.setBoxCode(record.getString("BOX_CODE_NEW"));
					location_new.setBoxArea(record.getString("BOX_AREA_NEW"));
					location_new.setPosition(record.getString("SHOEBOX_POSTION_NEW"));
					entity.setNewLocation(location_new);

					recordList.add(entity);
				}
				exchangeResult.setTraceList(recordList);

			} catch (JSONException e) {
				e.printStackTrace();
				exchangeResult = null;
			}
		}
		return exchangeResult;
	}

	/** 获取鞋柜报修单交易跟踪结果 **/
	public ShoeBoxResult parseShoeBoxRepairsFormTrace(String soap_string) {
		String itemXML = requestServer(soap_string);
		ShoeBoxResult shoeBoxResult = null;
		if (itemXML != null) {
			shoeBoxResult = new ShoeBoxResult();

			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject ShoeResult = json
						.getJSONObject("GetShoeBoxRepairsFormTraceByIDResult");
				shoeBoxResult.setIsOk(ShoeResult.getString("IsOK"));
				shoeBoxResult.setMsg(ShoeResult.getString("Msg"));
				JSONArray shoeList = ShoeResult
						.getJSONArray("shoeBoxRepairsFormTraceDetail");
				List<ShoeBoxItem> shoeBoxItem = new ArrayList<ShoeBoxItem>();
				for (int i = 0; i < shoeList.length(); i++) {
					JSONObject shoeObject = shoeList.getJSONObject(i);
					ShoeBoxItem shoe_result = new ShoeBoxItem();
					shoe_result.setApplyNo(shoeObject.getString("strApplyNo"));
					shoe_result.setShoeBoxCode(shoeObject.getString("strShoeBoxCode"));
					shoe_result.setResult(shoeObject.getString("strResultDesc"));
					shoe_result
							.setRepairStatus(shoeObject.getString("strRepairStatus"));
					shoe_result.setShoeBoxArea(shoeObject.getString("strShoeBoxArea"));
					// Keys are remapped here: strShoeBoxType goes into RepairsType and strStatus
					// into Remark, so readers of ShoeBoxItem find repair data under those getters.
					shoe_result.setRepairsType(shoeObject.getString("strShoeBoxType"));
					shoe_result.setRemark(shoeObject.getString("strStatus"));
				
					shoeBoxItem.add(shoe_result);
				}
				shoeBoxResult.setShoeBoxList(shoeBoxItem);

			} catch (JSONException e) {
				e.printStackTrace();
				shoeBoxResult = null;
			}

		}
		return shoeBoxResult;
	}

	/** 获取鞋柜交回申请单交易跟踪结果 **/
	public ShoeBoxReturnResult parseShoeBoxReturnFormTrace(String soap_Data) {
		String itemXML = requestServer(soap_Data);
		ShoeBoxReturnResult retrunResult = null;
		if (itemXML != null) {
			retrunResult = new ShoeBoxReturnResult();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject GetShoeBoxReturnFormTraceByIDResult = json
						.getJSONObject("GetShoeBoxReturnFormTraceByIDResult");
				retrunResult.setIsOk(GetShoeBoxReturnFormTraceByIDResult
						.getString("IsOK"));
				retrunResult.setMsg(GetShoeBoxReturnFormTraceByIDResult
						.getString("Msg"));
				List<ShoeBoxReturnTrace> returnList = new ArrayList<ShoeBoxReturnTrace>();
				JSONArray returnTrace = GetShoeBoxReturnFormTraceByIDResult
						.getJSONArray("ShoeBoxReturnFormTraceDetail");
				for (int i = 0; i < returnTrace.length(); i++) {
					JSONObject returnJson = returnTrace.getJSONObject(i);
					ShoeBoxReturnTrace trace = new ShoeBoxReturnTrace();
					trace.setReturnBatch(returnJson.getString("strRETURN_BATCH"));
					trace.setReturnDesc(returnJson.getString("strRETURN_DESC"));
					trace.setReturnStatus(returnJson.getString("strRETURN_STATUS"));
					trace.setStatusDesc(returnJson.getString("strSTATUS_DESC"));
					trace.setReturnTypeDesc(returnJson.getString("strRETURN_TYPE_DESC"));
					// Return records have no position, so only code and area are set on this
					// BoxLocation.
					BoxLocation location = new BoxLocation();
					location.setBoxCode(returnJson.getString("strRETURN_BOX_CODE"));
					location.setBoxArea(returnJson.getString("strBOX_CODE_AREA"));
					trace.setLocation(location);
					returnList.add(trace);

				}
				retrunResult.setTraceList(returnList);

			} catch (JSONException e) {
				e.printStackTrace();
				retrunResult = null;
			}
		}
		return retrunResult;
	}

	/**
	 * 获取宿舍平面图返回的相关信息
	 * **/
	public LifeDormitoryPlanBean parseDormMapList(String soap_string) {
		String itemXML = requestServer(soap_string);
		LifeDormitoryPlanBean list_entity = null;
		if (itemXML != null) {
			list_entity = new LifeDormitoryPlanBean();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject object = json.getJSONObject("GetDormMapListResult");
				list_entity.setIsOk(object.getString("IsOK"));
				list_entity.setMsg(object.getString("Msg"));
				JSONArray array = object.getJSONArray("Dormarea");
				List<DormArea> areaList = new ArrayList<DormArea>();
				// Nesting is four levels deep: area, then building, then floor, then room type. An
				// empty array at any level yields an empty list at that level.
				for (int i = 0; i < array.length(); i++) {
					JSONObject areaObject = array.getJSONObject(i);
					DormArea area = new DormArea();
					area.setAreaName(areaObject.getString("DormAreaName"));
					JSONArray buildArray = areaObject.getJSONArray("Dormbulid");
					List<BuildingBean> buildList = new ArrayList<BuildingBean>();
					for (int j = 0; j < buildArray.length(); j++) {
						JSONObject buildObject = buildArray.getJSONObject(j);
						BuildingBean build = new BuildingBean();
						build.setBuildingName(buildObject.getString("DormBulidName"));
						JSONArray floorArray = buildObject
								.getJSONArray("Dormfloor");
						List<DormFloor> floorList = new ArrayList<DormFloor>();
						for (int m = 0; m < floorArray.length(); m++) {
							JSONObject floorObject = floorArray.getJSONObject(m);
							DormFloor floor = new DormFloor();
							floor.setFloorName(floorObject
									.getString("DormFloorName"));
							JSONArray typeArray = floorObject
									.getJSONArray("Dormtype");
							List<DormRoomType> typeList = new ArrayList<DormRoomType>();
							for (int n = 0; n < typeArray.length(); n++) {
								JSONObject typeObject = typeArray
										.getJSONObject(n);
								DormRoomType type = new DormRoomType();
								type.setTypeName(typeObject.getString("TypeName"));
								type.setMapUrl(typeObject
										.getString("DORM_MAP_URL"));
								typeList.add(type);
							}
							floor.setTypeList(typeList);
							floorList.add(floor);
						}
						build.setFloorList(floorList);
						buildList.add(build);
					}
					area.setBuildingList(buildList);
					areaList.add(area);
				}
				list_entity.setDormAreaBean_list(areaList);

			} catch (JSONException e) {
				// Unlike the shoe-box parsers, this catch keeps the bean. On a JSON error the
				// caller gets a non-null LifeDormitoryPlanBean with only the fields set before the
				// failure, and the area list may be unset.
				e.printStackTrace();
			}
		}
		return list_entity;
	}

	/**
	 * Fetches the home page and parses it under the GetAKDHomepage3Result key. A null response
	 * gives null.
	 */
	public HomePageResult parseHomePage(Context context, String soap_string1) {
		String itemXML = requestServer(soap_string1);

		HomePageResult homePage = null;
		if (itemXML != null) {
			homePage = parseHomePageResult(context, itemXML,
						"GetAKDHomepage3Result");
		}
		return homePage;
	}

	/**
	 * Static so it can run on any raw response string, including the full string stored in the
	 * menu cache. tableName selects the wrapper object and also decides which cache slot is
	 * written.
	 */
	public static HomePageResult parseHomePageResult(Context context,
			String string, String tableName) {
		HomePageResult homePage = new HomePageResult();
		try {
			JSONObject object = new JSONObject(string);
			JSONObject json = object.getJSONObject(tableName);
			homePage.setIsOk(json.getString("IsOK"));
			homePage.setMsg(json.getString("Msg"));
			
			// 请求成功时缓存原始数据
			if(homePage.getIsOk().equals("1")){
				if(tableName.equals("GetAKDHomepage3Result")){
					AppPrefs.setMenuValue(AppContants.MenuKey.HomePage.toString(), string);
				}else if(tableName.equals("GetNoticeDeliverResult")){
					AppPrefs.setMenuValue(AppContants.MenuKey.NoticeList.toString(), string);
				}
			}
			
			homePage.setIsShow(json.getString("IsShow"));
			// HasNewMsg is the only optional key here; leaving it out does not abort the parse.
			if(json.has("HasNewMsg")){
				homePage.setHasNewMsg(json.getString("HasNewMsg"));
			}
			homePage.setLinkUrl(json.getString("LinkUrl"));
			homePage.setShowSite(json.getString("ShowSite"));
			List<HomeFirstItem> firstItems = new ArrayList<HomeFirstItem>();
			JSONArray array = json.getJSONArray("List");

			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObject = array.getJSONObject(i); // 获得一级标题的数据
				HomeFirstItem firstItem = new HomeFirstItem();
				firstItem.setAndroidClass(itemObject.getString("AndroidClass")); // 样式
				firstItem.setAndroidFontSize(itemObject
						.getString("AndroidFontSize")); // 标题字体大小
				firstItem.setBgColor(itemObject.getString("BgColor")); // 标题背景颜色
				firstItem.setBgColor2(itemObject.getString("BgColor2")); // 标题背景颜色2
				firstItem.setLinkType(itemObject.getString("LinkType")); // 链接类型
				firstItem.setLinkUrl(itemObject.getString("LinkUrl")); // 跳转链接
				firstItem.setPicUrl(itemObject.getString("PicUrl")); // 图片地址
				firstItem.setSectionId(itemObject.getString("SectionId")); // 服务器端主页 ID
				firstItem.setSectionType(itemObject.getString("SectionType")); // 第一级的标题类型
				firstItem.setSubTitle(itemObject.getString("SubTitle")); // 副标题
				firstItem.setTitle(itemObject.getString("Title")); // 标题
				firstItem.setTitleAlign(itemObject.getString("TitleAlign")); // 标签对齐方式
				firstItem.setTitleColor(itemObject.getString("TitleColor")); // 字体颜色
				firstItem.setTitleIcon(itemObject.getString("TitleIcon")); // 字体图标
				firstItem.setBulletin(itemObject.getString("Bulletin"));
				firstItem.setS9ID(itemObject.getString("S9ID")); // 服务端ID
				firstItem.setFuncName(itemObject.getString("FuncName"));

				JSONArray secondArray = itemObject.getJSONArray("List"); // 获取二级的数据
				JSONArray secondArray2 = itemObject.getJSONArray("List2"); // 获取二级列表的数据

				List<HomeSecondItem> secondItems = new ArrayList<HomeSecondItem>();
				List<HomeSecondItem> secondItems2 = new ArrayList<HomeSecondItem>();
				List<TextSwitcherItem> tItems = new ArrayList<TextSwitcherItem>();
				List<TextSwitcherItem> tItems2 = new ArrayList<TextSwitcherItem>(); // 字体滚动

				// tItems and tItems2 grow in step with secondItems, so index j refers to the same
				// server entry in all three lists.
				for (int j = 0; j < secondArray.length(); j++) {
					JSONObject second = secondArray.getJSONObject(j);
					// parseHomeSecondItem swallows its own errors, but the getString calls below
					// read the same object and still throw. So an entry missing Title, for
					// example, aborts the whole page.
					secondItems.add(parseHomeSecondItem(second));
					// One entry yields two scrolling-text items. tItem shows Title in TitleColor;
					// tItem2 shows SubTitle in SuBTitleColor and also carries the share fields.
					TextSwitcherItem tItem = new TextSwitcherItem();
					TextSwitcherItem tItem2 = new TextSwitcherItem();
					tItem.setAndroidClass(second.getString("AndroidClass")); // 样式
					tItem.setLinkType(second.getString("LinkType")); // 链接类型
					tItem.setLinkUrl(second.getString("LinkUrl")); // 跳转链接
					tItem.setTitle(second.getString("Title")); // 标题
					tItem.setColor(second.getString("TitleColor")); // 字体颜色
					tItem.setId(second.getString("ID"));
					tItem.setSectionId(second.getString("SectionId")); // 服务器端主页 ID
					tItem.setSectionType(second.getString("SectionType")); // 第二级标题类型

					tItem2.setAndroidClass(second.getString("AndroidClass")); // 样式
					tItem2.setLinkType(second.getString("LinkType")); // 链接类型
					tItem2.setLinkUrl(second.getString("LinkUrl")); // 跳转链接
					tItem2.setTitle(second.getString("SubTitle")); // 副标题
					tItem2.setColor(second.getString("SuBTitleColor")); // 副标题颜色
					tItem2.setId(second.getString("ID"));
					tItem2.setSectionId(second.getString("SectionId")); // 服务器端主页 ID
					tItem2.setSectionType(second.getString("SectionType")); // 第二级标题类型

					tItem2.setIsShare(second.getString("IsShare"));//分享数据 是否分享
					tItem2.setShareDesc(second.getString("ShareDesc"));//描述
					tItem2.setShareIcon(second.getString("ShareIcon"));//图标
					tItem2.setShareTitle(second.getString("ShareTitle"));//标题

					tItems.add(tItem); //标题列表
					tItems2.add(tItem2); //副标题列表
				}

				for (int m = 0; m < secondArray2.length(); m++) {
					// List2 entries are read only by parseHomeSecondItem. An entry missing a key
					// is therefore kept as a partly filled item instead of failing the page.
					secondItems2.add(parseHomeSecondItem(secondArray2
							.getJSONObject(m)));
				}
				firstItem.setHomeSecondItems(secondItems); // 设置二级列表的数据
				firstItem.setList2(secondItems2); // 设置二级列表的数据2
				firstItem.settItems1(tItems); // 设置标题文字数据
				firstItem.settItems2(tItems2); // 设置副标题文字数据

				firstItems.add(firstItem);
			}
			homePage.setHomeFirstItems(firstItems);
		} catch (JSONException e) {
			// On a JSON error the partly filled HomePageResult is still returned, never null.
			// Fields and lists after the failing key stay unset.
			e.printStackTrace();
		}
		return homePage;
	}

	/**
	 * Catches JSONException itself and returns the item with fields filled up to the first missing
	 * key. Later fields keep their defaults, and the caller cannot tell the item is incomplete.
	 */
	private static HomeSecondItem parseHomeSecondItem(JSONObject secondObject) {
		HomeSecondItem secondItem = new HomeSecondItem();
		try {
			secondItem.setAndroidSubTitleFontSize(secondObject
					.getString("AndroidSubTitleFontSize")); // 副标题字体大小
			secondItem.setAndroidClass(secondObject.getString("AndroidClass")); // 样式
			secondItem.setAndroidTitleFontSize(secondObject
					.getString("AndroidTitleFontSize")); // 标题字体大小
			secondItem.setBgColor(secondObject.getString("BgColor")); // 背景颜色
			secondItem.setBgColor2(secondObject.getString("BgColor2")); // 背景颜色2
			secondItem.setCompanyId(secondObject.getString("CompanyId")); // 公司ID
			secondItem.setCurrentIndex(secondObject.getString("CurrentIndex"));
			secondItem.setiD(secondObject.getString("ID")); // 服务端ID
			secondItem.setImgScale(secondObject.getString("ImgScale")); // 图片缩放
			secondItem.setLinkType(secondObject.getString("LinkType")); // 链接类型
			secondItem.setLinkUrl(secondObject.getString("LinkUrl")); // 跳转链接
			secondItem.setPicUrl(secondObject.getString("PicUrl")); // 图片URL地址
			secondItem.setPlaceType(secondObject.getString("PlaceType"));
			secondItem.setRowNum(secondObject.getString("RowNum"));
			secondItem.setSectionId(secondObject.getString("SectionId")); // 服务器端主页 ID
			secondItem.setSectionType(secondObject.getString("SectionType")); // 二级类型
			secondItem.setSubTitle(secondObject.getString("SubTitle")); // 副标题
			secondItem.setSuBTitleColor(secondObject.getString("SuBTitleColor")); // 副标题颜色
			secondItem.setTitle(secondObject.getString("Title")); // 标题
			secondItem.setTitleColor(secondObject.getString("TitleColor")); // 标题颜色
			secondItem.setWidthScale(secondObject.getString("WidthScale")); // 宽的比例
			secondItem.setNextAndroidClass(secondObject.getString("NextAndroidClass"));//下一个样式
			secondItem.setNextLinkType(secondObject.getString("NextLinkType"));//下一个链接类型
			
			secondItem.setIsValidate(secondObject.getString("IsValidate"));//是否需要验证
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return secondItem;
	}

	/**
	 * 获取我的小喇叭状态
	 * **/
	public MyInfoTipsResult parseMineAlert(String soap_string) {
		String itemXML = requestServer(soap_string);
		MyInfoTipsResult result = null;
		if (itemXML != null) {
			result = new MyInfoTipsResult();
			try {
				JSONObject json = new JSONObject(itemXML);
				JSONObject array = json.getJSONObject("GetMineAlertResult");
				result.setIsOk(array.getString("IsOK"));
				result.setMsg(array.getString("Msg"));
				result.setDesc(array.getString("Desc"));
				result.setIsShow(array.getString("IsShow"));
				result.setIcon(array.getString("Icon"));

			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON error returns null here, so a non-null result always has all five fields
				// set.
				result = null;
			}
		}
		return result;
	}
}
