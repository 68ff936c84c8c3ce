package com.zentaria.iportal.utils;
import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.bean.ActivityInfoDetail;
import com.zentaria.iportal.bean.ActivityInfoItem;
import com.zentaria.iportal.bean.ActivityRecordList;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.DistributeBean;
import com.zentaria.iportal.bean.EntranceException;
import com.zentaria.iportal.bean.EntranceExceptionItem;
import com.zentaria.iportal.bean.EntranceExceptionList;
import com.zentaria.iportal.bean.EntranceTotal;
import com.zentaria.iportal.bean.EntranceTotalItem;
import com.zentaria.iportal.bean.EntranceTotalUp;
import com.zentaria.iportal.bean.GetActivityRecordResult;
import com.zentaria.iportal.bean.GetYear;
import com.zentaria.iportal.bean.GetYearInCome;
import com.zentaria.iportal.bean.GetYearIncomeResult;
import com.zentaria.iportal.bean.HitEggInit;
import com.zentaria.iportal.bean.HitEggResult;
import com.zentaria.iportal.bean.IWantEnrollActivityItem;
import com.zentaria.iportal.bean.LuckyTurntablePrizeRecords;
import com.zentaria.iportal.bean.LuckyTurntablePrizeRecordsItem;
import com.zentaria.iportal.bean.TaxQueryBean;
import com.zentaria.iportal.bean.TaxQueryBeanList;
import com.zentaria.iportal.bean.TaxQueryBeanSubList;
import com.zentaria.iportal.bean.TelNumberByFactoryResult;
import com.zentaria.iportal.bean.TelNumberCategories;
import com.zentaria.iportal.bean.TelNumberDetails;
import com.zentaria.iportal.bean.TelNumberFactory;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON replies returned by requestServer into beans. Every method returns null when
 * requestServer gives null. Otherwise, how much of the bean gets filled depends on the reply:
 * org.json getters throw on any missing key, and the first throw skips every setter after it.
 */
public class ResultParser {
    private static String TAG = ResultParser.class.getSimpleName();

    /**
     * 幸运大放送—抽奖记录
     *
     * @return
     */
    public LuckyTurntablePrizeRecords parsePrizeRecords(String jsonString) {
        // The request JSON is passed on unchanged; only the reply is parsed here.
        String prizeRecordsString = requestServer(jsonString);

        LuckyTurntablePrizeRecords prizeRecords = null;
        if (null != prizeRecordsString) {
            try {
                // If the reply is not valid JSON this throws before the bean exists, so null is
                // returned. From the next line on, any failure returns a bean holding whatever was
                // set before it.
                JSONObject jsonObject = new JSONObject(prizeRecordsString);
                prizeRecords = new LuckyTurntablePrizeRecords();
                JSONObject getDrawLogResult = jsonObject
                        .getJSONObject("GetDrawLogResult");
                // IsOK and Msg are read before the list but stored only at the end. A bad entry in
                // LogList throws past those setters, so the returned bean has no status.
                String isOK = getDrawLogResult.getString("IsOK");
                String msg = getDrawLogResult.getString("Msg");
                // Only "1" counts as success. Any other value, e.g. "0" with a Msg, leaves the
                // item list unset, and LogList is not read, so the server may leave it out in that
                // case.
                if (isOK.equals("1")) {
                    JSONArray logList = getDrawLogResult
                            .getJSONArray("LogList");
                    List<LuckyTurntablePrizeRecordsItem> mItems = new ArrayList<LuckyTurntablePrizeRecordsItem>();
                    // Items keep the server's order, and an empty LogList gives an empty list, not
                    // null. One entry missing any of its thirteen keys aborts the whole list.
                    for (int i = 0; i < logList.length(); i++) {
                        LuckyTurntablePrizeRecordsItem mItem = new LuckyTurntablePrizeRecordsItem();
                        JSONObject mObject = logList.getJSONObject(i);
                        mItem.setPrizeTitle(mObject.getString("DRAW_TITLE"));
                        mItem.setPrizeName(mObject.getString("AWARD_NAME"));
                        mItem.setPrizeNum(mObject.getString("AWARD_NUM"));
                        mItem.setDate(mObject.getString("DRAW_DATE"));
                        mItem.setPic02(mObject.getString("DRAW_BG_PIC"));
                        mItem.setGetGiftTime(mObject.getString("GET_GIFT_TIME"));
                        mItem.setAwardId(mObject.getString("AWARD_ID"));
                        mItem.setDrawId(mObject.getString("DRAW_ID"));
                        mItem.setGiftAddress(mObject.getString("Gift_Address"));
                        mItem.setGiftTime(mObject.getString("Gift_Time"));
                        mItem.setAwardType(mObject.getString("AWARD_TYPE"));
                        mItem.setCtPicUrl(mObject.getString("CT_PICURL"));
                        mItem.setCtViewUrl(mObject.getString("CT_VIEWURL"));
                        mItems.add(mItem);
                    }
                    prizeRecords.setPrizeItemList(mItems);
                }
                prizeRecords.setIsOk(isOK);
                prizeRecords.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prizeRecords;
    }

    /**
     * 获取活动主列表
     *
     * @return
     */
    public ActivityInfoItem parseActivityInfo(String jsonString) {
        String activityInfoResultString = requestServer(jsonString);

        ActivityInfoItem activityInfoResult = null;
        if (null != activityInfoResultString) {
            try {
                JSONObject jsonObject = new JSONObject(activityInfoResultString);
                // Same order as the prize records: invalid JSON gives null, and a reply without
                // the result object gives an empty bean.
                activityInfoResult = new ActivityInfoItem();
                JSONObject getDrawLogResult = jsonObject
                        .getJSONObject("GetActivityEnrollMainResult");
                String isOK = getDrawLogResult.getString("IsOK");
                String msg = getDrawLogResult.getString("Msg");
                // ActivityList is read only when IsOK is "1"; on any other value the detail list
                // stays unset.
                if (isOK.equals("1")) {
                    JSONArray logList = getDrawLogResult
                            .getJSONArray("ActivityList");
                    List<ActivityInfoDetail> mItems = new ArrayList<ActivityInfoDetail>();
                    for (int i = 0; i < logList.length(); i++) {
                        ActivityInfoDetail mItem = new ActivityInfoDetail();
                        JSONObject mObject = logList.getJSONObject(i);
                        mItem.setActivity_icon(mObject.getString("ACTIVITY_PIC"));
                        mItem.setId(mObject.getString("ID"));
                        mItem.setLook_times(mObject.getString("LOOK_TIMES"));
                        mItem.setLocation(mObject.getString("PLACE"));
                        mItem.setStart_time(mObject.getString("START_TIME"));
                        mItem.setTheme(mObject.getString("TITLE"));
                        mItems.add(mItem);
                    }
                    activityInfoResult.setActivityInfoDetail(mItems);
                }
                // Reached only when every list entry parsed; otherwise status and message stay
                // unset.
                activityInfoResult.setIsOk(isOK);
                activityInfoResult.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activityInfoResult;
    }

    /**
     * 获取报名记录
     *
     * @return
     */
    public GetActivityRecordResult parseActivityRecords(String jsonString) {
        String activityRecordsResultString = requestServer(jsonString);

        GetActivityRecordResult activityRecordsResult = null;
        if (null != activityRecordsResultString) {
            try {
                JSONObject jsonObject = new JSONObject(activityRecordsResultString);
                // Created after the JSON parses, so invalid text yields null here, as in the other
                // activity parsers.
                activityRecordsResult = new GetActivityRecordResult();
                JSONObject getDrawLogResult = jsonObject
                        .getJSONObject("GetActivityRecordResult");
                String isOK = getDrawLogResult.getString("IsOK");
                String msg = getDrawLogResult.getString("Msg");
                if (isOK.equals("1")) {
                    JSONArray logList = getDrawLogResult
                            .getJSONArray("RecordList");
                    List<ActivityRecordList> mItems = new ArrayList<ActivityRecordList>();
                    // Each record needs all ten keys; one missing key drops the whole list and the
                    // status with it.
                    for (int i = 0; i < logList.length(); i++) {
                        ActivityRecordList mItem = new ActivityRecordList();
                        JSONObject mObject = logList.getJSONObject(i);
                        mItem.setActivity_id(mObject.getString("ACTIVITY_ID"));
                        mItem.setActivity_item_id(mObject.getString("ACTIVITY_ITEM_ID"));
                        mItem.setActivity_item_name(mObject.getString("ACTIVITY_ITEM_NAME"));
                        mItem.setActivity_pic(mObject.getString("ACTIVITY_PIC"));
                        mItem.setContacts(mObject.getString("CONTACTS"));
                        mItem.setEnroll_time(mObject.getString("ENROLL_TIME"));
                        mItem.setHost_unit(mObject.getString("HOST_UNIT"));
                        mItem.setPlace(mObject.getString("PLACE"));
                        mItem.setStart_time(mObject.getString("START_TIME"));
                        mItem.setTitle(mObject.getString("TITLE"));
                        mItems.add(mItem);
                    }
                    activityRecordsResult.setActivityRecords(mItems);
                }
                activityRecordsResult.setIsOk(isOK);
                activityRecordsResult.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activityRecordsResult;
    }

    /**
     * 获取报名活动选项
     *
     * @return
     */
    public IWantEnrollActivityItem parseEnrollItems(String jsonString) {
        String enrollItemsResult = requestServer(jsonString);

        IWantEnrollActivityItem enrollItems = null;
        if (null != enrollItemsResult) {
            try {
                JSONObject jsonObject = new JSONObject(enrollItemsResult);
                enrollItems = new IWantEnrollActivityItem();
                JSONObject getDrawLogResult = jsonObject
                        .getJSONObject("GetActivityItemResult");
                String isOK = getDrawLogResult.getString("IsOK");
                String msg = getDrawLogResult.getString("Msg");
                // ItemList entries carry only ID and ITEM_NAME, and both are required.
                if (isOK.equals("1")) {
                    JSONArray logList = getDrawLogResult
                            .getJSONArray("ItemList");
                    List<ActivityEnrollItemDetail> mItems = new ArrayList<ActivityEnrollItemDetail>();
                    for (int i = 0; i < logList.length(); i++) {
                        ActivityEnrollItemDetail mItem = new ActivityEnrollItemDetail();
                        JSONObject mObject = logList.getJSONObject(i);
                        mItem.setId(mObject.getString("ID"));
                        mItem.setItem_name(mObject.getString("ITEM_NAME"));
                        mItems.add(mItem);
                    }
                    enrollItems.setActivityItems(mItems);
                }
                enrollItems.setIsOk(isOK);
                enrollItems.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enrollItems;
    }

    /**
     * 保安管理——保安统计
     *
     * @param jsonString
     * @return
     */
    public EntranceTotal parseEntranceTotal(String jsonString) {
        String entranceTotalString = requestServer(jsonString);
        EntranceTotal entranceTotal = null;
        if (null != entranceTotalString) {
            // Unlike the activity parsers, the bean is created before parsing. Any non-null reply,
            // even one that is not JSON, returns a non-null bean, so callers must check its fields
            // rather than null.
            entranceTotal = new EntranceTotal();
            try {
                JSONObject jsonObject = new JSONObject(entranceTotalString);
                JSONObject GetGuardInfoTotalResult = jsonObject.getJSONObject("GetGuardInfoTotalResult");
                // Status, message and the two picture values are stored as they are read, so they
                // survive a later failure in the area list.
                entranceTotal.setIsOk(GetGuardInfoTotalResult.getString("IsOK"));
                entranceTotal.setMsg(GetGuardInfoTotalResult.getString("Msg"));
                entranceTotal.setGuardPicUrl(GetGuardInfoTotalResult.getString("GuardPicUrl"));
                entranceTotal.setDefaultGuardPic(GetGuardInfoTotalResult.getString("DefaultGuardPic"));
                List<EntranceTotalUp> list = new ArrayList<EntranceTotalUp>();
                JSONArray GuardInfoTotal = GetGuardInfoTotalResult.getJSONArray("GuardInfoTotal");
                GetGuardInfoTotalResult.getString("DefaultGuardPic");
                if (GuardInfoTotal.length() != 0) {
                    // Two levels: each area holds its own list of BU rows. ValidCount and
                    // InvalidCount are kept as the strings sent.
                    for (int i = 0; i < GuardInfoTotal.length(); i++) {
                        EntranceTotalUp eUp = new EntranceTotalUp();
                        JSONObject mO = GuardInfoTotal.getJSONObject(i);
                        eUp.setCaseArea(mO.getString("Area"));
                        List<EntranceTotalItem> eItems = new ArrayList<EntranceTotalItem>();
                        JSONArray GuardInfoTotalList = mO.getJSONArray("GuardInfoTotalList");
                        for (int j = 0; j < GuardInfoTotalList.length(); j++) {
                            EntranceTotalItem eItem = new EntranceTotalItem();
                            JSONObject fO = GuardInfoTotalList.getJSONObject(j);
                            eItem.setBu(fO.getString("BU"));
                            eItem.setEffective(fO.getString("ValidCount"));
                            eItem.setForbid(fO.getString("InvalidCount"));
                            eItems.add(eItem);
                        }
                        eUp.setList(eItems);
                        list.add(eUp);
                    }
                }
                // Set whenever the arrays parsed; an empty GuardInfoTotal gives an empty list.
                entranceTotal.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entranceTotal;
    }

    /**
     * 保安管理——保安明细
     *
     * @param jsonString
     * @return
     */
    public EntranceException parseEntranceDetail(String jsonString) {
        String detailString = requestServer(jsonString);
        EntranceException entranceException = null;
        if (null != detailString) {
            // Non-null for any non-null reply, as in the totals parser.
            entranceException = new EntranceException();
            try {
                JSONObject jsonObject = new JSONObject(detailString);
                JSONObject GetGuardInfoDetailResult = jsonObject.getJSONObject("GetGuardInfoDetailResult");
                entranceException.setIsOk(GetGuardInfoDetailResult.getString("IsOK"));
                entranceException.setMsg(GetGuardInfoDetailResult.getString("Msg"));
                // Paging totals are kept as strings; nothing here checks them against the number
                // of entries.
                entranceException.setTotalPages(GetGuardInfoDetailResult.getString("TotalPages"));
                entranceException.setTotalRecords(GetGuardInfoDetailResult.getString("TotalRecords"));
                List<EntranceExceptionList> entranceExceptionLists = new ArrayList<EntranceExceptionList>();
                JSONArray GuardInfoDetail = GetGuardInfoDetailResult.getJSONArray("GuardInfoDetail");
                for (int i = 0; i < GuardInfoDetail.length(); i++) {
                    EntranceExceptionList entranceExceptionList = new EntranceExceptionList();
                    JSONObject mO = GuardInfoDetail.getJSONObject(i);
                    entranceExceptionList.setFloor(mO.getString("Floor"));
                    // In this reply the gate name comes from Gate; the exception reply uses
                    // GateCentryName for the same field.
                    entranceExceptionList.setGateCentryName(mO.getString("Gate"));
                    entranceExceptionList.setEffectiveTime(mO.getString("EffectDate"));
                    // Only this reply fills the status; the exception reply leaves it unset.
                    entranceExceptionList.setStatus(mO.getString("GateStatus"));
                    entranceExceptionLists.add(entranceExceptionList);
                }
                entranceException.setList(entranceExceptionLists);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entranceException;
    }

    /**
     * 门禁异常统计
     *
     * @param jsonString
     * @return
     */
    public EntranceException parseEntranceException(String jsonString) {
        String detailString = requestServer(jsonString);
        EntranceException entranceException = null;
        if (null != detailString) {
            // Fills the same bean type as the detail parser, from a different result object.
            entranceException = new EntranceException();
            try {
                JSONObject jsonObject = new JSONObject(detailString);
                JSONObject GetGuardInfoDetailResult = jsonObject
                        .getJSONObject("GetEntranceGuardExceptionResult");
                entranceException.setIsOk(GetGuardInfoDetailResult
                        .getString("IsOK"));
                entranceException.setMsg(GetGuardInfoDetailResult
                        .getString("Msg"));
                entranceException.setTotalPages(GetGuardInfoDetailResult
                        .getString("TotalPages"));
                entranceException.setTotalRecords(GetGuardInfoDetailResult
                        .getString("TotalRecords"));

                // Summary rows, as Title/Value pairs, go to setListItem. The detail rows below go
                // to setList, the same field parseEntranceDetail fills.
                List<EntranceExceptionItem> entranceExceptionLists = new ArrayList<EntranceExceptionItem>();
                JSONArray GuardInfoDetail = GetGuardInfoDetailResult
                        .getJSONArray("GuardExceptionTotal");
                for (int i = 0; i < GuardInfoDetail.length(); i++) {
                    EntranceExceptionItem entranceExceptionList = new EntranceExceptionItem();
                    JSONObject mO = GuardInfoDetail.getJSONObject(i);
                    entranceExceptionList.setTitle(mO.getString("Title"));
                    entranceExceptionList.setValue(mO.getString("Value"));
                    entranceExceptionLists.add(entranceExceptionList);
                }
                entranceException.setListItem(entranceExceptionLists);

                // Read after the summary, so a bad detail entry leaves the summary set and the
                // detail list unset.
                List<EntranceExceptionList> entranceExceptionLists1 = new ArrayList<EntranceExceptionList>();
                JSONArray GuardInfoDetail1 = GetGuardInfoDetailResult
                        .getJSONArray("GuardExceptionDetail");
                for (int i = 0; i < GuardInfoDetail1.length(); i++) {
                    EntranceExceptionList entranceExceptionList1 = new EntranceExceptionList();
                    JSONObject mO1 = GuardInfoDetail1.getJSONObject(i);
                    entranceExceptionList1.setFloor(mO1.getString("Floor"));
                    entranceExceptionList1.setGateCentryName(mO1
                            .getString("GateCentryName"));
                    // CardTime fills the effective-time field here, where the detail reply uses
                    // EffectDate.
                    entranceExceptionList1.setEffectiveTime(mO1
                            .getString("CardTime"));
                    entranceExceptionLists1.add(entranceExceptionList1);
                }
                entranceException.setList(entranceExceptionLists1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entranceException;
    }

    /**
     * 获取员工上线信息
     *
     * @param requestJsonString
     * @return
     */
    public DistributeBean parseDistributeInfo(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        DistributeBean mBean = null;
        if (null != resultJsonString) {
            // Non-null for any non-null reply; a reply that is not JSON gives a bean with no
            // fields set.
            mBean = new DistributeBean();
            try {
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetDistributeInfoResult");
                // Setters run in key order, and the first missing key stops the rest. For example,
                // a reply without DeptCode keeps IsOK through DistributeSpan and leaves the
                // department, floor and HR fields unset.
                mBean.setIsOk(mResult.getString("IsOK"));
                mBean.setMsg(mResult.getString("Msg"));
                mBean.setEmpno(mResult.getString("EmpNO"));
                mBean.setEmpname(mResult.getString("EmpName"));
                mBean.setEmpsex(mResult.getString("EmpSex"));
                mBean.setTraining_pos(mResult.getString("TrainingPos"));
                mBean.setIndate(mResult.getString("InDate"));
                mBean.setDistribute_date(mResult.getString("DistributeDate"));
                mBean.setDistribute_span(mResult.getString("DistributeSpan"));
                mBean.setDept_code(mResult.getString("DeptCode"));
                mBean.setDept_name(mResult.getString("DeptName"));
                mBean.setWork_floor(mResult.getString("WorkFloor"));
                mBean.setHr_dri(mResult.getString("HRDRI"));
                mBean.setHr_dri_tel(mResult.getString("HRDRITel"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mBean;
    }

    /**
     * 砸金蛋——初始化信息
     *
     * @param requestJsonString
     * @return
     */
    public HitEggInit parseHitEggInit(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        HitEggInit mHitEggInit = null;
        if (null != resultJsonString) {
            try {
                // Created inside the try but before parsing, so any non-null reply gives a
                // non-null bean, even one that is not JSON.
                mHitEggInit = new HitEggInit();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetKingEggInitResult");
                mHitEggInit.setIsOk(mResult.getString("IsOK"));
                mHitEggInit.setMsg(mResult.getString("Msg"));
                // Keys in this reply are lower case apart from IsOK and Msg, and must match
                // exactly.
                mHitEggInit.setTitlepic(mResult.getString("titlepic"));
                mHitEggInit.setRegulardesc(mResult.getString("regulardesc"));
                // resttimes stays a string; nothing here parses it as a number.
                mHitEggInit.setResttimes(mResult.getString("resttimes"));
                mHitEggInit.setActId(mResult.getString("actid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mHitEggInit;
    }

    /**
     * 砸金蛋——砸金蛋结果
     *
     * @param requestJsonString
     * @return
     */
    public HitEggResult parseHitEggResult(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        HitEggResult mHitEggResult = null;
        if (null != resultJsonString) {
            try {
                // Same rule as the init parser: any non-null reply gives a non-null bean.
                mHitEggResult = new HitEggResult();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("ActionKingEggResult");
                mHitEggResult.setIsOk(mResult.getString("IsOK"));
                mHitEggResult.setMsg(mResult.getString("Msg"));
                mHitEggResult.setWinresult(mResult.getString("winresult"));
                mHitEggResult.setResttimes(mResult.getString("resttimes"));
                // The picture comes from the GiftPic key.
                mHitEggResult.setPicUrl(mResult.getString("GiftPic"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mHitEggResult;
    }

    /**
     * 查税单
     *
     * @param requestJsonString
     * @return
     */
    public TaxQueryBean parseTaxQuery(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        TaxQueryBean mTaxQueryBean = null;
        if (null != resultJsonString) {
            try {
                mTaxQueryBean = new TaxQueryBean();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetIncomeTaxResult");
                mTaxQueryBean.setIsOk(mResult.getString("IsOK"));
                mTaxQueryBean.setMsg(mResult.getString("Msg"));
                List<TaxQueryBeanList> list = new ArrayList<TaxQueryBeanList>();
                // Groups and their items keep the server's order. Each group's TaxItem array is
                // required, even if empty.
                JSONArray taxGroup = mResult.getJSONArray("TaxGroup");
                for (int i = 0; i < taxGroup.length(); i++) {
                    TaxQueryBeanList taxQueryBeanList = new TaxQueryBeanList();
                    JSONObject mO = taxGroup.getJSONObject(i);
                    taxQueryBeanList.setTitle(mO.getString("GroupName"));
                    JSONArray taxItem = mO.getJSONArray("TaxItem");
                    List<TaxQueryBeanSubList> taxQueryBeanSubLists = new ArrayList<TaxQueryBeanSubList>();
                    for (int j = 0; j < taxItem.length(); j++) {
                        TaxQueryBeanSubList taxQueryBeanSubList = new TaxQueryBeanSubList();
                        JSONObject fO = taxItem.getJSONObject(j);
                        taxQueryBeanSubList.setKey(fO.getString("TaxName"));
                        taxQueryBeanSubList.setValue(fO.getString("TaxValue"));
                        taxQueryBeanSubLists.add(taxQueryBeanSubList);
                    }
                    taxQueryBeanList.setList(taxQueryBeanSubLists);
                    list.add(taxQueryBeanList);
                }
                // Reached only when every group parsed; a failure leaves the list unset but keeps
                // status and message.
                mTaxQueryBean.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mTaxQueryBean;
    }

    /**
     * 是否第一次开通iPortal
     *
     * @param requestJsonString
     * @return
     */
    public CommonResult parseFirstLogin(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        CommonResult mCommonResult = null;
        if (null != resultJsonString) {
            try {
                mCommonResult = new CommonResult();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                // Carries only status and message; the meaning of IsOK is left to the caller.
                JSONObject mResult = jsonObject
                        .getJSONObject("CheckIsFirstLoginResult");
                mCommonResult.setIsOk(mResult.getString("IsOK"));
                mCommonResult.setMsg(mResult.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mCommonResult;
    }

    /**
     * 获取员工年收入明细
     *
     * @param requestJsonString
     * @return
     */
    public GetYearIncomeResult parseYearIncome(String requestJsonString) {
        String resultJsonString = requestServer(requestJsonString);
        GetYearIncomeResult mGetYearIncomeResult = null;
        if (null != resultJsonString) {
            try {
                mGetYearIncomeResult = new GetYearIncomeResult();
                JSONObject jsonObject = new JSONObject(resultJsonString);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetYearIncomeResult");
                mGetYearIncomeResult.setIsOk(mResult.getString("IsOK"));
                mGetYearIncomeResult.setMsg(mResult.getString("Msg"));
                List<GetYear> list = new ArrayList<GetYear>();
                // The lower-case data and dic keys, and the Titile spelling, must match the reply
                // exactly.
                JSONArray data = mResult.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    GetYear getYear = new GetYear();
                    JSONObject mO = data.getJSONObject(i);
                    // IsShow and PageNO are copied as strings without being interpreted.
                    getYear.setIsShow(mO.getString("IsShow"));
                    getYear.setPageNO(mO.getString("PageNO"));
                    List<GetYearInCome> getYearInComes = new ArrayList<GetYearInCome>();
                    JSONArray dic = mO.getJSONArray("dic");
                    for (int j = 0; j < dic.length(); j++) {
                        GetYearInCome getYearInCome = new GetYearInCome();
                        JSONObject fO = dic.getJSONObject(j);
                        getYearInCome.setContent(fO.getString("Content"));
                        getYearInCome.setTitile(fO.getString("Titile"));
                        getYearInComes.add(getYearInCome);
                    }
                    getYear.setListCome(getYearInComes);
                    list.add(getYear);
                }
                // Set only after every page and entry parsed; one bad entry leaves the whole list
                // unset.
                mGetYearIncomeResult.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mGetYearIncomeResult;
    }

    /**
     * 按厂区获取电话号码
     *
     * @param jsonString
     * @return
     */
    public TelNumberByFactoryResult parseTelNumbers(String jsonString){
        String result = requestServer(jsonString);
        TelNumberByFactoryResult telResult = null;
        if (null != result){
            try{
                // Created inside the try but before parsing, so any non-null reply gives a
                // non-null bean.
                telResult = new TelNumberByFactoryResult();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject mResult = jsonObject
                        .getJSONObject("GetBestToneResult");
                telResult.setIsOk(mResult.getString("IsOK"));
                telResult.setMsg(mResult.getString("Msg"));
                List<TelNumberFactory> telFactorys = new ArrayList<TelNumberFactory>();
                JSONArray telNumbers = mResult.getJSONArray("Fac_List");
                // Three levels: factory, then category, then numbers. An empty array at any level
                // gives an empty list there, while a missing one drops the whole factory list.
                for (int i = 0; i < telNumbers.length(); i ++){
                    TelNumberFactory telFactory = new TelNumberFactory();
                    JSONObject factoryObject = telNumbers.getJSONObject(i);
                    // FactoryList is read as a string and stored as the factory name.
                    telFactory.setFactory(factoryObject.getString("FactoryList"));
                    List<TelNumberCategories> telNumberCategories = new ArrayList<TelNumberCategories>();
                    JSONArray catList = factoryObject.getJSONArray("Cat_List");
                    for (int j = 0; j < catList.length(); j ++){
                        TelNumberCategories telNumberCategory = new TelNumberCategories();
                        JSONObject categoryObject = catList.getJSONObject(j);
                        telNumberCategory.setCategory(categoryObject.getString("CategoryName"));
                        List<TelNumberDetails> telNumberDetailses = new ArrayList<TelNumberDetails>();
                        JSONArray numberDetails = categoryObject.getJSONArray("Item_List");
                        for (int k = 0; k < numberDetails.length(); k ++){
                            TelNumberDetails telNumberDetails = new TelNumberDetails();
                            JSONObject telOject = numberDetails.getJSONObject(k);
                            telNumberDetails.setTel_id(telOject.getString("Tel_ID"));
                            telNumberDetails.setTel_name(telOject.getString("Name"));
                            telNumberDetails.setTel_number(telOject.getString("Tel"));
                            // CalTelNo is kept in its own field, separate from Tel.
                            telNumberDetails.setCall_tel_number(telOject.getString("CalTelNo"));
                            telNumberDetailses.add(telNumberDetails);
                        }
                        telNumberCategory.setTelDetails(telNumberDetailses);
                        telNumberCategories.add(telNumberCategory);
                    }
                    telFactory.setTelCategories(telNumberCategories);
                    telFactorys.add(telFactory);
                }
                telResult.setTelFactory(telFactorys);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return telResult;
    }
}
