package com.zentaria.iportal.utils;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.FactoryBaseInfo;
import com.zentaria.iportal.bean.PriceBean;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeBean02;
import com.zentaria.iportal.bean.RechargeChangeBean;
import com.zentaria.iportal.bean.RechargeChangeListBean;
import com.zentaria.iportal.bean.RechargeChoiceBean;
import com.zentaria.iportal.bean.RechargeFlowBean;
import com.zentaria.iportal.bean.RechargeNoteInfoBean;
import com.zentaria.iportal.bean.RechargeNoteRight;
import com.zentaria.iportal.bean.RechargeNoteRightBean;
import com.zentaria.iportal.bean.RechargeRecordItemBean;
import com.zentaria.iportal.bean.RechargeRecordListBean;
import com.zentaria.iportal.bean.RechargeSaleBean;
import com.zentaria.iportal.bean.RechargeSaleListBean;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method passes the url to requestServer and maps one named wrapper object in the JSON reply
 * onto a bean. A null reply gives a null result. Any other reply gives a bean, even when parsing
 * fails, so callers must check both null and the IsOK value. Only JSONException is caught here.
 */
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * 网页菜单参数解析
	 * 
	 * @param url
	 */
	public CommonResult parseWebMenuUrl(String url) {
		// A null reply is the only case that returns null. An empty or non-JSON reply makes the
		// JSONObject constructor throw, so an empty bean is returned instead.
		String str = requestServer(url);
		CommonResult mCommonResult = null;
		if (str != null) {
			// The bean is created before parsing. On a JSONException it is returned holding only
			// the fields set before the failing key, and the rest keep their defaults.
			mCommonResult = new CommonResult();
			try {
				// Keys are case-sensitive and must match the reply exactly. A missing wrapper or
				// field key throws JSONException and ends parsing at that point.
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetWebMenuURLResult");
				// IsOK and Msg are read first, so a reply that fails on a later key still carries
				// its status and message.
				mCommonResult.setIsOk(jsonObject.getString("IsOK"));
				mCommonResult.setMsg(jsonObject.getString("Msg"));
				// The "URL" value is stored as the next action, not in a url field.
				mCommonResult.setNextAction(jsonObject.getString("URL"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mCommonResult;
	}

	/**
	 * 基本信息参数解析
	 * 
	 * @param url
	 */
	public FactoryBaseInfo parseBaseInfo(String url) {
		String str = requestServer(url);
		FactoryBaseInfo mbaseInfo = null;
		if (str != null) {
			mbaseInfo = new FactoryBaseInfo();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetBaseInfoResult");
				mbaseInfo.setIsOk(jsonObject.getString("IsOK"));
				mbaseInfo.setMsg(jsonObject.getString("Msg"));
				mbaseInfo.setFactoryID(jsonObject.getString("FactoryID"));
				mbaseInfo.setPersonalID(jsonObject.getString("PersonalID"));
				// "RPRID" goes to setrPRID, spelled as the bean declares it.
				mbaseInfo.setrPRID(jsonObject.getString("RPRID"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mbaseInfo;
	}

	/**
	 * 选择固定费用业务
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneBill(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("RechargePhoneBillResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				rechargeBean.setFirstTitle(jsonObject.getString("FirstTitle"));
				rechargeBean
						.setSecondTitle(jsonObject.getString("SecondTitle"));
				rechargeBean.setRegion(jsonObject.getString("Region"));
				// A missing "Choice" array leaves the choice list unset. An empty array gives an
				// empty list, not null.
				JSONArray jsonArray = jsonObject.getJSONArray("Choice");
				List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeChoiceBean infoBean = new RechargeChoiceBean();
					infoBean.setCost(jsonOB.getString("Cost"));
					infoBean.setPrice(jsonOB.getString("Price"));
					infoBean.setFavorable(jsonOB.getString("Favorable"));
					infoBean.setId(jsonOB.getString("ID"));
					choiceList.add(infoBean);
				}
				// The list is attached only after every entry parses. One bad entry drops the
				// whole list, not just that entry.
				rechargeBean.setChoiceList(choiceList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 选择固定费用业务（列表）
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneBillList(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("RechargePhoneBillListResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				rechargeBean.setFirstTitle(jsonObject.getString("FirstTitle"));
				rechargeBean
						.setSecondTitle(jsonObject.getString("SecondTitle"));
				rechargeBean.setRegion(jsonObject.getString("Region"));
				// Same shape as parseRechargePhoneBill, but each entry must also carry OrderType
				// and PackageId. If one lacks them, no choice list is set.
				JSONArray jsonArray = jsonObject.getJSONArray("Choice");
				List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeChoiceBean infoBean = new RechargeChoiceBean();
					infoBean.setCost(jsonOB.getString("Cost"));
					infoBean.setPrice(jsonOB.getString("Price"));
					infoBean.setFavorable(jsonOB.getString("Favorable"));
					infoBean.setId(jsonOB.getString("ID"));
					infoBean.setOrderType(jsonOB.getString("OrderType"));
					infoBean.setPackageId(jsonOB.getString("PackageId"));
					choiceList.add(infoBean);
				}
				rechargeBean.setChoiceList(choiceList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * DDM兑换列表
	 * 
	 * @param url
	 */
	public RechargeChangeBean parseDdmExchangeList(String url) {
		String str = requestServer(url);
		RechargeChangeBean changeBean = null;
		if (str != null) {
			changeBean = new RechargeChangeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetDDMExchangeListResult");
				changeBean.setIsOk(jsonObject.getString("IsOK"));
				changeBean.setMsg(jsonObject.getString("Msg"));
				changeBean.setLinkTo(jsonObject.getString("LinkTo"));
				changeBean.setTitle(jsonObject.getString("Title"));
				// The loop below needs all five keys on every entry. If any is missing, changeBean
				// keeps no list at all.
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<RechargeChangeListBean> changeList = new ArrayList<RechargeChangeListBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeChangeListBean listBean = new RechargeChangeListBean();
					listBean.setConnectUrl(jsonOB.getString("ConnectUrl"));
					listBean.setDdm(jsonOB.getString("DDM"));
					listBean.setDdmId(jsonOB.getString("DDMID"));
					listBean.setImg(jsonOB.getString("Img"));
					listBean.setTitle(jsonOB.getString("Title"));
					changeList.add(listBean);
				}
				changeBean.setList(changeList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return changeBean;
	}

	/**
	 * 可购买列表
	 * 
	 * @param url
	 */
	public RechargeSaleBean parseFoxSaleList(String url) {
		String str = requestServer(url);
		RechargeSaleBean saleBean = null;
		if (str != null) {
			saleBean = new RechargeSaleBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetFoxSaleListResult");
				saleBean.setIsOk(jsonObject.getString("IsOK"));
				saleBean.setMsg(jsonObject.getString("Msg"));
				saleBean.setImg(jsonObject.getString("Img"));
				saleBean.setUrl(jsonObject.getString("Url"));
				// Img and Url are read before the array, so they survive a failure inside the
				// list.
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<RechargeSaleListBean> saleList = new ArrayList<RechargeSaleListBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeSaleListBean infoBean = new RechargeSaleListBean();
					infoBean.setConnectUrl(jsonOB.getString("ConnectUrl"));
					infoBean.setSaleId(jsonOB.getString("SaleID"));
					infoBean.setLinkUrl(jsonOB.getString("LinkUrl"));
					infoBean.setImg(jsonOB.getString("Img"));
					infoBean.setTitle(jsonOB.getString("Title"));
					saleList.add(infoBean);
				}
				saleBean.setList(saleList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return saleBean;
	}

	/**
	 * 选择流量业务
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneData(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("RechargePhoneDataResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				// PHONE_DESC is set before DataItem is read, so it is kept even if the items fail
				// to parse.
				rechargeBean.setPhoneDesc(jsonObject.getString("PHONE_DESC"));
				JSONArray jsonArray = jsonObject.getJSONArray("DataItem");
				List<RechargeFlowBean> flowList = new ArrayList<RechargeFlowBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeFlowBean recBean = new RechargeFlowBean();
					// The field names differ from the reply keys here. RUNOFF goes to setPrice,
					// and in the inner loop PRICE goes to setCost and RUNOFF_AREA to setRegion.
					recBean.setPrice(jsonOB.getString("RUNOFF"));
					// Each data item needs its own PriceList array. If one is missing, the whole
					// flow list is dropped.
					JSONArray jsonAR = jsonOB.getJSONArray("PriceList");
					List<PriceBean> priceList = new ArrayList<PriceBean>();
					for (int j = 0; j < jsonAR.length(); j++) {
						JSONObject jsonObj = jsonAR.getJSONObject(j);
						PriceBean bean = new PriceBean();
						bean.setCost(jsonObj.getString("PRICE"));
						bean.setFavorable(jsonObj.getString("Favorable"));
						bean.setId(jsonObj.getString("ID"));
						bean.setRuleDesc(jsonObj.getString("RULE_DESC"));
						bean.setRegion(jsonObj.getString("RUNOFF_AREA"));
						priceList.add(bean);
					}
					// The inner price list is attached before the item is added, so every added
					// item already has its full list.
					recBean.setPriceList(priceList);
					flowList.add(recBean);
				}
				// Set only when every item and every price entry parsed; otherwise the flow list
				// stays unset.
				rechargeBean.setFlowList(flowList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 选择流量业务（含订单类型与套餐）
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneDataDetailed(String url) {
		// Reads the same "RechargePhoneDataResult" wrapper as parseRechargePhoneData and maps it
		// the same way. Each price entry must also hold OrderType and PackageId.
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("RechargePhoneDataResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				rechargeBean.setPhoneDesc(jsonObject.getString("PHONE_DESC"));
				JSONArray jsonArray = jsonObject.getJSONArray("DataItem");
				List<RechargeFlowBean> flowList = new ArrayList<RechargeFlowBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeFlowBean recBean = new RechargeFlowBean();
					recBean.setPrice(jsonOB.getString("RUNOFF"));
					JSONArray jsonAR = jsonOB.getJSONArray("PriceList");
					List<PriceBean> priceList = new ArrayList<PriceBean>();
					for (int j = 0; j < jsonAR.length(); j++) {
						JSONObject jsonObj = jsonAR.getJSONObject(j);
						PriceBean bean = new PriceBean();
						bean.setCost(jsonObj.getString("PRICE"));
						bean.setFavorable(jsonObj.getString("Favorable"));
						bean.setId(jsonObj.getString("ID"));
						bean.setRuleDesc(jsonObj.getString("RULE_DESC"));
						bean.setRegion(jsonObj.getString("RUNOFF_AREA"));
						// These two keys are required here. A reply without them yields no flow
						// list from this method, though parseRechargePhoneData would parse it.
						bean.setOrderType(jsonObj.getString("OrderType"));
						bean.setPackageId(jsonObj.getString("PackageId"));
						priceList.add(bean);
					}
					recBean.setPriceList(priceList);
					flowList.add(recBean);
				}
				rechargeBean.setFlowList(flowList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 充值记录
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargePhoneList(String url) {
		// Same structure as parseRechargeRecordList. Only the wrapper key
		// "GetRechargePhoneListResult" differs.
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetRechargePhoneListResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("DateList");
				List<RechargeRecordListBean> listBean = new ArrayList<RechargeRecordListBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeRecordListBean bean = new RechargeRecordListBean();
					// "Addmonth", "Histroy" and "Paycost" must keep this exact spelling and case
					// to match the reply keys.
					bean.setAddMonth(jsonOB.getString("Addmonth"));
					// Each month entry must have a "Histroy" array. An empty one gives that month
					// an empty record list.
					JSONArray jsArray = jsonOB.getJSONArray("Histroy");
					List<RechargeRecordItemBean> recordList = new ArrayList<RechargeRecordItemBean>();
					for (int j = 0; j < jsArray.length(); j++) {
						JSONObject jsonObj = jsArray.getJSONObject(j);
						RechargeRecordItemBean itemBean = new RechargeRecordItemBean();
						itemBean.setAddDay(jsonObj.getString("AddDay"));
						itemBean.setAddWeeks(jsonObj.getString("AddWeeks"));
						itemBean.setDesc(jsonObj.getString("Desc"));
						itemBean.setImgUrl(jsonObj.getString("ImgUrl"));
						itemBean.setPayCost(jsonObj.getString("Paycost"));
						itemBean.setStatus(jsonObj.getString("Status"));
						recordList.add(itemBean);
					}
					bean.setRecordList(recordList);
					listBean.add(bean);
				}
				// Set only when all months and their records parsed; otherwise the record list
				// stays unset.
				rechargeBean.setRecordList(listBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 充值记录
	 * 
	 * @param url
	 */
	public RechargeBean parseRechargeRecordList(String url) {
		// Same parsing as parseRechargePhoneList, read from the "GetRechargeRecordListResult"
		// wrapper.
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetRechargeRecordListResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("DateList");
				List<RechargeRecordListBean> listBean = new ArrayList<RechargeRecordListBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeRecordListBean bean = new RechargeRecordListBean();
					bean.setAddMonth(jsonOB.getString("Addmonth"));
					JSONArray jsArray = jsonOB.getJSONArray("Histroy");
					List<RechargeRecordItemBean> recordList = new ArrayList<RechargeRecordItemBean>();
					for (int j = 0; j < jsArray.length(); j++) {
						JSONObject jsonObj = jsArray.getJSONObject(j);
						RechargeRecordItemBean itemBean = new RechargeRecordItemBean();
						itemBean.setAddDay(jsonObj.getString("AddDay"));
						itemBean.setAddWeeks(jsonObj.getString("AddWeeks"));
						itemBean.setDesc(jsonObj.getString("Desc"));
						itemBean.setImgUrl(jsonObj.getString("ImgUrl"));
						itemBean.setPayCost(jsonObj.getString("Paycost"));
						itemBean.setStatus(jsonObj.getString("Status"));
						recordList.add(itemBean);
					}
					bean.setRecordList(recordList);
					listBean.add(bean);
				}
				rechargeBean.setRecordList(listBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * DDM信息
	 * 
	 * @param url
	 */
	public RechargeNoteInfoBean parseDdmInfo(String url) {
		String str = requestServer(url);
		// Every field below is required. The first missing one leaves it and all later fields
		// unset.
		RechargeNoteInfoBean bean = null;
		if (str != null) {
			bean = new RechargeNoteInfoBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetDDMInfoResult");
				bean.setIsOk(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				bean.setDdm(jsonObject.getString("DDM"));
				bean.setDdmLevel(jsonObject.getString("DDMLevel"));
				bean.setNickName(jsonObject.getString("NickName"));
				bean.setPhoto(jsonObject.getString("Photo"));
				bean.setIntegralDesc(jsonObject.getString("IntegralDesc"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * DDM兑换记录
	 * 
	 * @param url
	 */
	public RechargeNoteInfoBean parseDdmExchangeHistory(String url) {
		// Reuses RechargeNoteInfoBean, but fills only IsOK, Msg and the month list. The DDM and
		// profile fields stay at their defaults.
		String str = requestServer(url);
		RechargeNoteInfoBean bean = null;
		if (str != null) {
			bean = new RechargeNoteInfoBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("GetDDMExchangeHistoryResult");
				bean.setIsOk(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<RechargeNoteRight> listRight = new ArrayList<RechargeNoteRight>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOB = jsonArray.getJSONObject(i);
					RechargeNoteRight infoBean = new RechargeNoteRight();
					infoBean.setAddMonth(jsonOB.getString("Addmonth"));
					// Grouped by month like the recharge records. The key is spelled "Histroy" as
					// in the reply.
					JSONArray jsArray = jsonOB.getJSONArray("Histroy");
					List<RechargeNoteRightBean> list = new ArrayList<RechargeNoteRightBean>();
					for (int j = 0; j < jsArray.length(); j++) {
						JSONObject jsonObj = jsArray.getJSONObject(j);
						RechargeNoteRightBean listBean = new RechargeNoteRightBean();
						listBean.setCode(jsonObj.getString("Code"));
						listBean.setDdm(jsonObj.getString("DDM"));
						listBean.setState(jsonObj.getString("State"));
						listBean.setTime(jsonObj.getString("Time"));
						listBean.setTitle(jsonObj.getString("Title"));
						list.add(listBean);
					}
					infoBean.setListRight(list);
					listRight.add(infoBean);
				}
				// Attached only after all months parse. A bad record in any month leaves bean
				// without a list.
				bean.setList(listRight);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 在线支付流量账户充值请求
	 * 
	 * @param url
	 */
	public RechargeBean parseInsertRechargePhoneData(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("InsertRechargePhoneDataResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				// The reply key "Price" is stored as the order price, not in the choice-level
				// price field.
				rechargeBean.setOrderId(jsonObject.getString("OrderID"));
				rechargeBean.setOrderDesc(jsonObject.getString("OrderDesc"));
				rechargeBean.setOrderPrice(jsonObject.getString("Price"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 在线支付固定费用账户充值请求
	 * 
	 * @param url
	 */
	public RechargeBean parseInsertRechargePhoneBill(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("InsertRechargePhoneBillResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				// Same fields as parseInsertRechargePhoneData, read from the
				// "InsertRechargePhoneBillResult" wrapper.
				rechargeBean.setOrderId(jsonObject.getString("OrderID"));
				rechargeBean.setOrderDesc(jsonObject.getString("OrderDesc"));
				rechargeBean.setOrderPrice(jsonObject.getString("Price"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 在线充值部分Payment提交内容的请求
	 * 
	 * @param url
	 */
	public RechargeBean02 parseInsertRechargePhoneOrFlowFare(String url) {
		String str = requestServer(url);
		RechargeBean02 rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean02();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("InsertRechargePhoneOrFlowFareResult");
				// After IsOK and Msg, every key is lower case, so "amount" and "Amount" are
				// different keys. The fields are read in this order, so a missing key leaves it
				// and every later field unset.
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				rechargeBean.setNextAction(jsonObject.getString("NextAction"));
				rechargeBean.setAmount(jsonObject.getString("amount"));
				rechargeBean.setCellphone(jsonObject.getString("cellphone"));
				rechargeBean.setChargestatus(jsonObject
						.getString("chargestatus"));
				rechargeBean.setOrderid(jsonObject.getString("orderid"));
				rechargeBean.setOrdertime(jsonObject.getString("ordertime"));
				rechargeBean.setOrdertype(jsonObject.getString("ordertype"));
				rechargeBean.setPackageid(jsonObject.getString("packageid"));
				rechargeBean.setRemark(jsonObject.getString("remark"));
				rechargeBean.setReturnurl(jsonObject.getString("returnurl"));
				rechargeBean.setVol(jsonObject.getString("vol"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 修改充值状态请求-话费
	 * 
	 * @param url
	 */
	public RechargeBean parseUpdateRechargePhoneOrder(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("UpdateRechargePhoneOrderResult");
				// Only the status and message are read. The bean's other fields stay at their
				// defaults.
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * 修改充值状态请求-流量
	 * 
	 * @param url
	 */
	public RechargeBean parseUpdateRechargeDataOrder(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("UpdateRechargeDataOrderResult");
				// Same as parseUpdateRechargePhoneOrder, read from the
				// "UpdateRechargeDataOrderResult" wrapper.
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}

	/**
	 * Parses the InsertPayInfoResult reply: status, message and the next URL.
	 */
	public RechargeBean parseInsertPayInfo(String url) {
		String str = requestServer(url);
		RechargeBean rechargeBean = null;
		if (str != null) {
			rechargeBean = new RechargeBean();
			try {
				JSONObject jsonObject = new JSONObject(str)
						.getJSONObject("InsertPayInfoResult");
				rechargeBean.setIsOk(jsonObject.getString("IsOK"));
				rechargeBean.setMsg(jsonObject.getString("Msg"));
				// The "NextAction" value is stored as the url, unlike parseWebMenuUrl, which maps
				// "URL" to the next action.
				rechargeBean.setUrl(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rechargeBean;
	}
}
