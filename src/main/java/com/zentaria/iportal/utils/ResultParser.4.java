package com.zentaria.iportal.utils;

import android.content.Context;
import android.text.TextUtils;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.BannerListResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.CreditQuery;
import com.zentaria.iportal.bean.CreditQueryList;
import com.zentaria.iportal.bean.CreditTargetList;
import com.zentaria.iportal.bean.CreditTtlTime;
import com.zentaria.iportal.bean.InternalRecommandDetailOneStatusEntity;
import com.zentaria.iportal.bean.InternalRecommandDetailTwoStatusEntity;
import com.zentaria.iportal.bean.InternalRecommendDetailResult;
import com.zentaria.iportal.bean.LeaveApplicationTrace;
import com.zentaria.iportal.bean.LeaveApplicationTraceDetail;
import com.zentaria.iportal.bean.LeaveApplicationTraceNode;
import com.zentaria.iportal.bean.LeaveFormTrackingResult;
import com.zentaria.iportal.bean.LeaveSignLog;
import com.zentaria.iportal.bean.LimitedSpikeResult;
import com.zentaria.iportal.bean.NameAddressBookResult;
import com.zentaria.iportal.bean.NotWork;
import com.zentaria.iportal.bean.NotWorkList;
import com.zentaria.iportal.bean.SpikeList;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的数据
 */
public class ResultParser {

    private static String TAG = ResultParser.class.getSimpleName();

    /**
     * 内部推荐查询
     */
    public InternalRecommendDetailResult getInternalRecommendDetail(String jsonParam) {
        // This stays null only when no response string came back. Once a response exists, the
        // result object is created before parsing, so a JSONException returns a partly filled
        // object instead of null.
        InternalRecommendDetailResult internalRecommendDetailResult = null;
        String resultString = null;
        // This query goes to its own URL through fetchDecodedResult rather than through
        // requestServer like the other methods in this class.
        String urlString = new UrlConfig().internalRecommendUrl;
        resultString = fetchDecodedResult(urlString, jsonParam);
        if (resultString != null) {
            try {
                internalRecommendDetailResult = new InternalRecommendDetailResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                // IsOK and Msg are set first, so they survive even when a later key is missing and
                // parsing stops.
                internalRecommendDetailResult.setIsOK(resultJSONObject.getString("IsOK"));
                internalRecommendDetailResult.setMsg(resultJSONObject.getString("Msg"));
                JSONArray arrJsons = resultJSONObject.getJSONArray("List");
                List<InternalRecommandDetailOneStatusEntity> mOnelist = new ArrayList<InternalRecommandDetailOneStatusEntity>();
                // An empty outer list is stored as null rather than as an empty list, so callers
                // must check for null before iterating.
                if (arrJsons != null && arrJsons.length() > 0) {
                    for (int i = 0; i < arrJsons.length(); i++) {
                        JSONObject tempObject = arrJsons.getJSONObject(i);
                        InternalRecommandDetailOneStatusEntity oneEntity = new InternalRecommandDetailOneStatusEntity();
                        oneEntity.setStatus(tempObject.getString("Status"));
                        oneEntity.setName(tempObject.getString("Name"));
                        oneEntity.setTelephone(tempObject.getString("MoblePhNo"));
                        oneEntity.setStatusID(tempObject.getString("StatusId"));
                            // Each outer entry carries its own nested "List" of progress steps. A
                            // missing key here aborts the whole parse, not just this entry.
                            JSONArray ll = tempObject.getJSONArray("List");
                            List<InternalRecommandDetailTwoStatusEntity> mlist = new ArrayList<InternalRecommandDetailTwoStatusEntity>();
                            // Empty step lists are stored as null, following the same rule as the
                            // outer list.
                            if (ll != null && ll.length() > 0) {
                                for (int j = 0; j < ll.length(); j++) {
                                    JSONObject lll = ll.getJSONObject(j);
                                    InternalRecommandDetailTwoStatusEntity ter = new InternalRecommandDetailTwoStatusEntity();
                                    ter.setProgressDate(lll.getString("LogDate"));
                                    ter.setStatus(lll.getString("Status"));
                                    mlist.add(ter);
                                }
                                oneEntity.setTwoList(mlist);
                            } else {
                                oneEntity.setTwoList(null);
                            }
                        mOnelist.add(oneEntity);
                    }
                } else {
                    mOnelist = null;
                }
                // This is set only after every entry has parsed, so an exception partway through
                // the loop leaves the list unset.
                internalRecommendDetailResult.setmOnelist(mOnelist);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return internalRecommendDetailResult;
    }

    /**
     * 名片帖
     */
    public List<NameAddressBookResult> getNameAddressBook(String jsonParam) {
        // This is null only when the server returned nothing. Otherwise the caller gets at least
        // an empty list.
        List<NameAddressBookResult> resultlist = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            try {
                // The list is created before parsing, so a JSONException yields the entries parsed
                // so far, possibly none.
                resultlist = new ArrayList<NameAddressBookResult>();
                JSONObject resultJSONObject = new JSONObject(resultString);

                JSONArray entityArray = resultJSONObject
                        .getJSONArray("GetEmpContactInfoResult");
                // Here an empty array gives an empty list, unlike getInternalRecommendDetail,
                // which stores null for an empty list.
                if (entityArray.length() == 0) {
                    return resultlist;
                } else {

                    for (int arrNum = 0; arrNum < entityArray.length(); arrNum++) {
                        NameAddressBookResult singleResult = new NameAddressBookResult();
                        JSONObject single = entityArray.getJSONObject(arrNum);
                        singleResult.setBumen(single.getString("DeptName"));
                        // IsOK and Msg are read from each entry, not once for the whole response.
                        singleResult.setIsOk(single.getString("IsOK"));
                        singleResult.setMsg(single.getString("Msg"));

                        singleResult.setOffice_number(single.getString("OfficeTEL"));
                        singleResult.setPhone_number(single.getString("MobileTEL"));
                        singleResult.setShort_number(single.getString("ShortTEL"));

                        singleResult.setEmail(single.getString("GroupEmail"));
                        singleResult.setQq(single.getString("QQ"));
                        singleResult.setWeixin(single.getString("WeiXin"));

                        singleResult.setUrgent_man(single.getString("UrgentMan"));
                        singleResult.setUrgent_number(single.getString("UrgentTel"));
                        resultlist.add(singleResult);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultlist;
    }

    /**
     * 离职申请流程
     */

    public LeaveApplicationTrace getLeaveApplicationTrace(String jsonParam) {
        // This is null only when there was no response. A parse failure returns an object holding
        // whatever was set before the exception.
        LeaveApplicationTrace leaveApplicationTrace = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            try {
                leaveApplicationTrace = new LeaveApplicationTrace();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject ding = resultJSONObject
                        .getJSONObject("DimissionFormTrackingResult");
                leaveApplicationTrace.setIsOk(ding.getString("IsOK"));
                leaveApplicationTrace.setMsg(ding.getString("Msg"));

                // The sign log and form details are read only when IsOK is exactly "1". For any
                // other value, node and detail stay unset, so callers must check IsOK before
                // reading them.
                if (ding.getString("IsOK").equals("1")) {
                    JSONArray level = ding
                            .getJSONArray("DimissionSignLog");
                    List<LeaveApplicationTraceNode> llist = new ArrayList<LeaveApplicationTraceNode>();
                    // An empty sign log is stored as null rather than as an empty list.
                    if (level != null && level.length() > 0) {
                        for (int i = 0; i < level.length(); i++) {
                            JSONObject lll = level.getJSONObject(i);
                            LeaveApplicationTraceNode l = new LeaveApplicationTraceNode();
                            l.setOPT_TIME(lll.getString("OPT_TIME"));
                            l.setROUTE_DESC(lll.getString("ROUTE_DESC"));
                            l.setROUTE_FLAG(lll.getString("ROUTE_FLAG"));
                            l.setFORM_CODE(lll.getString("FORM_CODE"));
                            l.setFORM_STATUS(lll.getString("FORM_STATUS"));
                            llist.add(l);
                        }
                        leaveApplicationTrace.setNode(llist);
                    } else {
                        leaveApplicationTrace.setNode(null);
                    }
                    JSONArray convert = ding
                            .getJSONArray("DimissionInfo");
                    List<LeaveApplicationTraceDetail> deList = new ArrayList<LeaveApplicationTraceDetail>();
                    // An empty details array is likewise stored as null.
                    if (convert != null && convert.length() > 0) {
                        for (int j = 0; j < convert.length(); j++) {
                            JSONObject lll = convert.getJSONObject(j);
                            LeaveApplicationTraceDetail lat = new LeaveApplicationTraceDetail();
                            lat.setDIMISSION_EXPLAIN(lll
                                    .getString("DIMISSION_EXPLAIN"));
                            // DIMISSION_REASON, with no suffix, fills the first reason field.
                            lat.setDIMISSION_REASON1(lll
                                    .getString("DIMISSION_REASON"));
                            lat.setDIMISSION_REASON2(lll
                                    .getString("DIMISSION_REASON2"));
                            lat.setDIMISSION_REASON3(lll
                                    .getString("DIMISSION_REASON3"));
                            lat.setDIMISSION_SUGGEST(lll
                                    .getString("DIMISSION_SUGGEST"));
                            lat.setDIMISSION_TYPE(lll
                                    .getString("DIMISSION_TYPE"));
                            // EMP_NAME from the server fills the user name field.
                            lat.setUSER_NAME(lll.getString("EMP_NAME"));
                            lat.setIS_CITY(lll.getString("IS_CITY"));
                            lat.setMOBILE_TEL(lll.getString("MOBILE_TEL"));
                            lat.setSINCE_WAY(lll.getString("SINCE_WAY"));
                            lat.setTAKE_WORK(lll.getString("TAKE_WORK"));
                            lat.setINSURANCE_CHANGE_INFO(lll
                                    .getString("INSURANCE_CHANGE_INFO"));
                            lat.setLAST_WORK_DATE(lll
                                    .getString("LAST_WORK_DATE"));

                            deList.add(lat);
                        }
                        leaveApplicationTrace.setlDetail(deList);
                    } else {
                        leaveApplicationTrace.setlDetail(null);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return leaveApplicationTrace;
    }

    /**
     * 请假流程
     */

    public LeaveFormTrackingResult getLeaveFormTracking(String jsonParam) {
        LeaveFormTrackingResult leaveFormTrackingResult = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        // This logs the request parameters, not the server response.
        LogUtil.log(getClass(), "请假追踪： " + jsonParam);

        // TextUtils.isEmpty rejects both null and "", so an empty response returns null here. The
        // methods that check only for null would pass "" to new JSONObject, which throws
        // JSONException.
        if (!TextUtils.isEmpty(resultString)) {
            try {
                leaveFormTrackingResult = new LeaveFormTrackingResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject ding = resultJSONObject
                        .getJSONObject("LeaveFormTrackingResult");
                leaveFormTrackingResult.setIsOk(ding.getString("IsOK"));
                leaveFormTrackingResult.setMsg(ding.getString("Msg"));
                leaveFormTrackingResult.setFormCode(ding.getString("FormCode"));
                leaveFormTrackingResult.setFormStatus(ding
                        .getString("FormStatus"));
                leaveFormTrackingResult
                        .setLeaveType(ding.getString("LeaveType"));
                leaveFormTrackingResult.setStartTime(ding.getString("StartTime"));
                leaveFormTrackingResult.setEndTime(ding.getString("EndTime"));
                leaveFormTrackingResult
                        .setLeaveHours(ding.getString("LeaveHours"));
                leaveFormTrackingResult
                        .setDeputyName(ding.getString("DeputyName"));
                leaveFormTrackingResult
                        .setLeaveReason(ding.getString("LeaveReason"));

                // Unlike the trace methods above, an empty sign log gives an empty list here,
                // never null.
                JSONArray entityArray = ding.getJSONArray("LeaveSignLog");
                List<LeaveSignLog> leaveSignList = new ArrayList<LeaveSignLog>();
                if (entityArray.length() != 0) {
                    for (int i = 0; i < entityArray.length(); i++) {
                        LeaveSignLog leaveSign = new LeaveSignLog();
                        JSONObject single = entityArray.getJSONObject(i);
                        leaveSign.setRouteDesc(single.getString("ROUTE_DESC"));
                        leaveSign.setOptTime(single.getString("OPT_TIME"));
                        leaveSign.setRouteFlag(single.getString("ROUTE_FLAG"));
                        leaveSignList.add(leaveSign);
                    }
                }
                leaveFormTrackingResult.setLeaveSignLogList(leaveSignList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return leaveFormTrackingResult;
    }

    /**
     * 请假单操作
     */
    public CommonResult optLeaveForm(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                // The result is created inside the try but before parsing, so bad JSON returns a
                // CommonResult with IsOK and Msg unset rather than null.
                result = new CommonResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject ding = resultJSONObject
                        .getJSONObject("OptLeaveFormResult");
                result.setIsOk(ding.getString("IsOK"));
                result.setMsg(ding.getString("Msg"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public CommonResult submitExperience(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // The result is created before the try, so a parse failure returns an empty
            // CommonResult; null means only that there was no response.
            result = new CommonResult();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject resultObject = resultJSONObject
                        .getJSONObject("SubmitExperienceResult");
                result.setIsOk(resultObject.getString("IsOK"));
                result.setMsg(resultObject.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public CommonResult submitCheckIn(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // This follows the same null and partial-result rule as submitExperience.
            result = new CommonResult();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject resultObject = resultJSONObject
                        .getJSONObject("SubmitCheckInResult");
                result.setIsOk(resultObject.getString("IsOK"));
                result.setMsg(resultObject.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public CommonResult postCheckIn(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // This follows the same null and partial-result rule as submitExperience.
            result = new CommonResult();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject resultObject = resultJSONObject
                        .getJSONObject("PostCheckInResult");
                result.setIsOk(resultObject.getString("IsOK"));
                result.setMsg(resultObject.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 学分查询
     */

    public CreditQuery getCreditInfo(String jsonParam) {
        CreditQuery creditQuery = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // The result is created before parsing, so a failure returns it with only the fields
            // set up to that point.
            creditQuery = new CreditQuery();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject result = resultJSONObject
                        .getJSONObject("GetCreditInfoResult");
                creditQuery.setIsOk(result.getString("IsOK"));
                creditQuery.setMsg(result.getString("Msg"));
                List<CreditQueryList> creditQueryList = new ArrayList<CreditQueryList>();
                List<CreditTargetList> creditTargetList = new ArrayList<CreditTargetList>();
                List<CreditTtlTime> creditTtlTime = new ArrayList<CreditTtlTime>();
                // All three arrays are fetched before any of them is parsed, so if any one key is
                // missing, parsing stops with none of the lists set.
                JSONArray creditDetail = result.getJSONArray("CreditDetail");
                JSONArray creditTarget = result.getJSONArray("CreditTarget");
                JSONArray creditTtl = result.getJSONArray("CreditTTL");

                if (creditTtl.length() != 0) {

                    for (int i = 0; i < creditTtl.length(); i++) {
                        CreditTtlTime creditTtl1 = new CreditTtlTime();
                        JSONObject single = creditTtl.getJSONObject(i);
                        creditTtl1.setTtlScore(single.getString("TTL_SCORE"));
                        creditTtl1.setYearDefine(single.getString("YEAR_DEFINE"));
                        creditTtlTime.add(creditTtl1);
                    }
                }
                // Lists are stored in the order totals, details, targets. If a later loop throws,
                // the lists stored before it remain set on the result.
                creditQuery.setCtt(creditTtlTime);

                // Empty arrays give empty lists, never null.
                if (creditDetail.length() != 0) {
                    for (int i = 0; i < creditDetail.length(); i++) {
                        CreditQueryList creditQueryEntity = new CreditQueryList();
                        JSONObject single = creditDetail.getJSONObject(i);
                        creditQueryEntity.setCreditClass(single.getString("STUDY_CLASS"));
                        creditQueryEntity.setCreditType(single.getString("CLASS_TYPE"));
                        creditQueryEntity.setCreditCount(single.getString("CREDIT_SCORE"));
                        creditQueryEntity.setCreditTime(single.getString("STUDY_DATE"));
                        creditQueryEntity.setCreditYesOrNo(single
                                .getString("IS_TEACHER"));
                        creditQueryList.add(creditQueryEntity);
                    }
                }
                creditQuery.setList(creditQueryList);
                if (creditTarget.length() != 0) {

                    for (int i = 0; i < creditTarget.length(); i++) {
                        CreditTargetList creditTargetEntity = new CreditTargetList();
                        JSONObject single = creditTarget.getJSONObject(i);
                        creditTargetEntity.setClassType(single.getString("CLASS_TYPE"));
                        creditTargetEntity.setPlanScore(single.getString("PLAN_SCORE"));
                        creditTargetEntity.setActualScore(single.getString("ACTUAL_SCORE"));
                        creditTargetEntity.setIsTtl(single.getString("IS_TTL"));
                        // JSON keys are case-sensitive, and min_score and Achieve_rate are read in
                        // this exact case, unlike the upper-case keys around them.
                        creditTargetEntity.setMinScore(single.getString("min_score"));
                        creditTargetEntity.setAchieveRate(single.getString("Achieve_rate"));
                        creditTargetList.add(creditTargetEntity);
                    }
                }
                creditQuery.setList1(creditTargetList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return creditQuery;

    }

    /**
     * 缺勤查询
     */

    public NotWork getAbsentInfo(String jsonParam) {
        NotWork notWork = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (resultString != null) {
            // The result is created before parsing. A missing key leaves every field after it
            // unset.
            notWork = new NotWork();
            try {
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject resultObject = resultJSONObject
                        .getJSONObject("GetAbsentInfoResult");
                notWork.setIsOk(resultObject.getString("IsOK"));
                notWork.setMsg(resultObject.getString("Msg"));
                // Absent_TTL fills count and Leave_Rate fills LeaveWraing.
                notWork.setCount(resultObject.getString("Absent_TTL"));
                notWork.setRemarkUrl(resultObject.getString("Remark_Url"));
                notWork.setLeaveWraing(resultObject.getString("Leave_Rate"));

                // If AbsentDetail is empty, the list is empty rather than null.
                List<NotWorkList> notWorkList = new ArrayList<NotWorkList>();
                JSONArray entityArray = resultObject
                        .getJSONArray("AbsentDetail");
                if (entityArray.length() != 0) {
                    for (int i = 0; i < entityArray.length(); i++) {
                        NotWorkList notWorkEntity = new NotWorkList();
                        JSONObject single = entityArray.getJSONObject(i);
                        notWorkEntity.setNotWorkDate(single.getString("AbsentDate"));
                        notWorkEntity.setNotWorkCountTime(single
                                .getString("AbsentHours"));
                        notWorkEntity.setNotWorkType(single.getString("AbsentType"));
                        notWorkEntity.setNotWorkDataSource(single
                                .getString("DataSource"));
                        notWorkEntity.setNotWorkAffirmDate(single
                                .getString("ConfirmDate"));
                        notWorkList.add(notWorkEntity);
                    }
                }
                notWork.setList(notWorkList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notWork;

    }

    /**
     * 限量秒杀
     */

    public LimitedSpikeResult getLimitedSpike(String jsonParam) {
        LimitedSpikeResult limitedSpikeResult = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                limitedSpikeResult = new LimitedSpikeResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject result = resultJSONObject
                        .getJSONObject("GetLimitedSpikeResult");
                limitedSpikeResult.setIsOk(result.getString("IsOK"));
                limitedSpikeResult.setMsg(result.getString("Msg"));

                JSONArray entityArray = result.getJSONArray("SpikeList");
                List<SpikeList> spikeList = new ArrayList<SpikeList>();
                // No emptiness check is needed here, because a zero-length array yields an empty
                // list.
                for (int i = 0; i < entityArray.length(); i++) {
                    SpikeList spike = new SpikeList();
                    JSONObject single = entityArray.getJSONObject(i);
                    spike.setActivityID(single.getString("ActivityID"));
                    spike.setActivityName(single.getString("ActivityName"));
                    spike.setActivityDetail(single.getString("ActivityDetail"));
                    spike.setActivityStatus(single.getString("ActivityStatus"));
                    spike.setActivityURL(single.getString("ActivityURL"));
                    spike.setMaxNum(single.getString("MaxNum"));
                    spike.setRestNum(single.getString("RestNum"));
                    spikeList.add(spike);
                }
                limitedSpikeResult.setList(spikeList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return limitedSpikeResult;
    }

    /**
     * 限量秒杀：参加活动
     */

    public CommonResult actionSeckill(String jsonParam) {
        CommonResult result = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                result = new CommonResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                JSONObject jsonObject = resultJSONObject
                        .getJSONObject("ActionSeckillResult");
                result.setIsOk(jsonObject.getString("IsOK"));
                result.setMsg(jsonObject.getString("Msg"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * banner图，key 为返回结果的节点名
     */

    public BannerListResult getBannerListByKey(String jsonParam, String key) {
        BannerListResult bannerListResult = null;
        String resultString = null;

        resultString = requestServer(jsonParam);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                bannerListResult = new BannerListResult();
                JSONObject resultJSONObject = new JSONObject(resultString);
                // The key selects the wrapper node of the response. If that node is absent,
                // getJSONObject throws and the result comes back with no fields set.
                JSONObject result = resultJSONObject
                        .getJSONObject(key);
                bannerListResult.setIsOk(result.getString("IsOK"));
                bannerListResult.setMsg(result.getString("Msg"));

                JSONArray entityArray = result.getJSONArray("BannerDetail");
                List<BannerDetail> bannerList = new ArrayList<BannerDetail>();
                // Every banner entry must carry all thirteen keys. One missing key aborts the loop
                // and leaves the list unset.
                for (int i = 0; i < entityArray.length(); i++) {
                    JSONObject single = entityArray.getJSONObject(i);
                    BannerDetail banner = new BannerDetail();
                    banner.setType(single.getString("TYPE"));
                    banner.setPicUrl(single.getString("PIC_URL"));
                    banner.setLinkUrl(single.getString("LINK_URL"));
                    banner.setFunctionName(single.getString("FUNCTION_NAME"));
                    banner.setIsJumpin(single.getString("IS_JUMPIN"));
                    banner.setFunReturnName(single.getString("FUN_RETURN_NAME"));
                    banner.setKey(single.getString("Key"));
                    banner.setId(single.getString("ID"));
                    banner.setIsCount(single.getString("IS_COUNT"));
                    banner.setShare(single.getString("Share"));
                    banner.setShareDes(single.getString("ShareDes"));
                    banner.setShareIcon(single.getString("ShareIcon"));
                    banner.setShareTitle(single.getString("ShareTitle"));
                    bannerList.add(banner);
                }
                bannerListResult.setList(bannerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bannerListResult;
    }

    public BannerListResult loadBannerList(Context context, String jsonParam, String key) {
        BannerListResult bannerListResult = null;
        // Only null is filtered out here, so an empty string is still handed on to
        // parseBannerList.
        String resultString = requestServer(jsonParam);
        if (resultString != null) {
            // The context and key are passed through unchanged.
            bannerListResult = parseBannerList(context, resultString, key);
        }
        return bannerListResult;
    }


}
