/*
 * Fetches JSON from the portal's web service and turns each response into a bean. Each parse
 * method builds or takes a URL, passes it to fetch, then opens one result object whose key is
 * specific to that endpoint. It copies that object's string fields and nested arrays into bean
 * setters, often into slots whose names differ from the JSON keys. The class keeps no state
 * between calls, and every call builds new objects. A null body from fetch always gives a null
 * result, while a JSON error is printed and the method returns whatever it has built so far, which
 * is null or a partly filled bean depending on where that method creates it.
 */
package com.zentaria.iportal.pz.api;

import android.text.TextUtils;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.EntranceException;
import com.zentaria.iportal.bean.EntranceExceptionItem;
import com.zentaria.iportal.bean.EntranceExceptionList;
import com.zentaria.iportal.bean.EntranceTotal;
import com.zentaria.iportal.bean.EntranceTotalItem;
import com.zentaria.iportal.bean.EntranceTotalUp;
import com.zentaria.iportal.bean.PerformanceInfo;
import com.zentaria.iportal.bean.PerformanceInfoList;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.pz.bean.ApplyItem;
import com.zentaria.iportal.pz.bean.DateSection;
import com.zentaria.iportal.pz.bean.DeleteItem;
import com.zentaria.iportal.pz.bean.EmpBaseInfo;
import com.zentaria.iportal.pz.bean.FormContent;
import com.zentaria.iportal.pz.bean.FormField2;
import com.zentaria.iportal.pz.bean.FormSignDetail;
import com.zentaria.iportal.pz.bean.FormSignListResult;
import com.zentaria.iportal.pz.bean.FormSignMain;
import com.zentaria.iportal.pz.bean.FormSignTableTitle;
import com.zentaria.iportal.pz.bean.FormSignTableValue;
import com.zentaria.iportal.pz.bean.FormSignTypeDetail;
import com.zentaria.iportal.pz.bean.FormSignTypeFormDetail;
import com.zentaria.iportal.pz.bean.Gate;
import com.zentaria.iportal.pz.bean.GateItem;
import com.zentaria.iportal.pz.bean.Goods;
import com.zentaria.iportal.pz.bean.GoodsItem;
import com.zentaria.iportal.pz.bean.KeyValue;
import com.zentaria.iportal.pz.bean.LiaisonDetails;
import com.zentaria.iportal.pz.bean.LiaisonList;
import com.zentaria.iportal.pz.bean.PZVacateDateResult;
import com.zentaria.iportal.pz.bean.PzApprovalInfo;
import com.zentaria.iportal.pz.bean.PzAttachment;
import com.zentaria.iportal.pz.bean.PzBriefInfo;
import com.zentaria.iportal.pz.bean.PzDocInfo;
import com.zentaria.iportal.pz.bean.PzDocItem;
import com.zentaria.iportal.pz.bean.PzFormDetail;
import com.zentaria.iportal.pz.bean.PzFormField;
import com.zentaria.iportal.pz.bean.PzOrderInfo;
import com.zentaria.iportal.pz.bean.PzOrderItem;
import com.zentaria.iportal.pz.bean.RouteGroup;
import com.zentaria.iportal.pz.bean.RouteDetail;
import com.zentaria.iportal.pz.bean.RouteNode;
import com.zentaria.iportal.pz.bean.RouteOption;
import com.zentaria.iportal.pz.bean.ShiftRecord;
import com.zentaria.iportal.pz.bean.SignTypeGroup;
import com.zentaria.iportal.pz.bean.WaitSignListResult;
import com.zentaria.iportal.pz.bean.WaitSignTypeTotalResult;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 解析服务器返回的Json数据
 */
public class ResultParser {

    /**
     * 发送URL请求，获得返回的数据
     */
    public String fetch(String strUrl) {
        // Stays null when no URL is given, so a parse method sees the same null it would get from
        // a failed request and skips parsing altogether.
        String result = null;
        if (strUrl != null) {
            // The body is returned exactly as HttpUtil produced it, with no trimming or checks.
            // The two log lines record both the URL and the full response text, so whatever a
            // service returns also lands in the log.
            result = new HttpUtil().fetchString(strUrl);
            Logger2.log(getClass(), "URL -- " + strUrl);
            Logger2.log(getClass(), "服务器返回的数据为：" + result);
        }
        return result;
    }

    /**
     * 解析个人基本资料信息
     *
     * @param empNo   用户名
     * @param keyword 关键字
     */
    public UserBaseInfoResult parseUserBaseInfo(String empNo, String keyword) {

        // The template comes from ServiceUrls and is filled by String.format. Its first
        // placeholder receives the encoded employee number and its second the keyword, so the
        // template's placeholder order must match.
        String serverUrl = new ServiceUrls().userInfoUrl;

        // The employee number goes through AppUtil.encrypt and is then URL-encoded with the
        // one-argument URLEncoder.encode, which uses the platform default charset. The keyword is
        // inserted as given, without any encoding.
        String url = String.format(serverUrl, new Object[]{URLEncoder.encode(AppUtil.encrypt(empNo)), keyword});

        UserBaseInfoResult entity = null;
        String result = fetch(url);

        if (result != null) {
            // The bean is created before parsing starts. A body that is not valid JSON, or that
            // lacks GetEmpBaseInfoResult, therefore still returns an empty but non-null
            // UserBaseInfoResult.
            entity = new UserBaseInfoResult();
            try {
                JSONObject explrObject = new JSONObject(result);
                JSONObject subObject = explrObject.getJSONObject("GetEmpBaseInfoResult");
                // Each getString throws JSONException when its key is absent, which jumps straight
                // to the catch and leaves every later setter uncalled. Keys must match the
                // response spelling exactly, including Commitee, InDate (stored as the in-date)
                // and ShortNO (stored as the short telephone number).
                entity.setLiveAddress(subObject.getString("Address"));
                entity.setAssiName(subObject.getString("AssiName"));
                entity.setAssiNotes(subObject.getString("AssiNotes"));
                entity.setAssiTel(subObject.getString("AssiTel"));
                entity.setCommittee(subObject.getString("Commitee"));
                entity.setDeptName(subObject.getString("DeptName"));
                entity.setEducation(subObject.getString("Education"));
                entity.setEmpName(subObject.getString("EmpName"));
                entity.setEmpNo(subObject.getString("EmpNO"));
                entity.setForeinType(subObject.getString("ForeinType"));
                entity.setForTypeID(subObject.getString("ForTypeID"));
                entity.setGroupEmail(subObject.getString("GroupEmail"));
                entity.setHeadShip(subObject.getString("HeadShip"));
                entity.setInYears(subObject.getString("InYears"));
                entity.setInZentariaDate(subObject.getString("InDate"));
                entity.setIsOK(subObject.getString("IsOK"));
                entity.setLiveStatus(subObject.getString("LiveStatus"));
                entity.setMainCountry(subObject.getString("MainCountry"));
                entity.setMainWorkFactory(subObject.getString("MainWorkFactory"));
                entity.setMobileTEL(subObject.getString("MobileTEL"));
                entity.setMsg(subObject.getString("Msg"));
                entity.setOfficeTEL(subObject.getString("OfficeTEL"));
                entity.setOutType(subObject.getString("OutType"));
                entity.setPostLevel(subObject.getString("PostLevel"));
                entity.setPostRank(subObject.getString("PostRank"));
                entity.setShortTEL(subObject.getString("ShortNO"));

            } catch (JSONException e1) {
                // Parse errors are only printed. The caller gets the bean filled up to the first
                // failing key, so a missing field and a failed parse look the same from outside.
                e1.printStackTrace();
            }

        }
        return entity;
    }

    /**
     * 解析上下班打卡的信息内容
     */
    public PzApprovalInfo parseCardAttend(String url) {
        // Unlike most methods here, the bean is built only after every key and the whole punch
        // array have been read. Any JSON failure leaves it null, so this method returns null both
        // for a failed request and for a malformed body.
        PzApprovalInfo entity = null;
        String result = fetch(url);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject subObject = jsonObject.getJSONObject("GetFrmCardAttendResult");

                // The attendance values are kept in PzApprovalInfo slots with other names. IsOK
                // goes to the approval node, Msg to the approver, RESULT_FLAG to the approve
                // result, Attend_Result to the opinion, HWT_CODE to the approve time and
                // HWT_DETAIL to the next approver. Readers of this bean must use this mapping.
                String isok = subObject.getString("IsOK");
                String msg = subObject.getString("Msg");
                String resultFlag = subObject.getString("RESULT_FLAG");
                String approveOpinion = subObject.getString("Attend_Result");
                String approveTime = subObject.getString("HWT_CODE");
                String nextApprover = subObject.getString("HWT_DETAIL");

                // CARD_DETAIL must be present as an array, even an empty one. Otherwise
                // getJSONArray throws and the whole result becomes null.
                JSONArray subarray = subObject.getJSONArray("CARD_DETAIL");
                List<PzAttachment> attachments = new ArrayList<PzAttachment>();
                // An empty punch array skips the loop and still leaves an empty, non-null
                // attachment list on the bean.
                if (subarray.length() != 0) {
                    for (int n = 0; n < subarray.length(); n++) {
                        PzAttachment attachment = new PzAttachment();
                        JSONObject subObject1 = subarray.getJSONObject(n);
                        String CardTimeString = subObject1.getString("Card_TIME");
                        String CardPostionString = subObject1.getString("CARD_POSITION");
                        // Each punch becomes a PzAttachment whose file name holds Card_TIME and
                        // whose file URL holds CARD_POSITION, kept in server order.
                        attachment.setFileName(CardTimeString);
                        attachment.setFileUrl(CardPostionString);
                        attachments.add(attachment);
                    }
                }
                entity = new PzApprovalInfo();
                entity.setApprovalNode(isok);
                entity.setApprover(msg);
                entity.setApproveResult(resultFlag);
                entity.setApproveOpinion(approveOpinion);
                entity.setApproveTime(approveTime);
                entity.setNextApprover(nextApprover);
                entity.setAttachments(attachments);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        return entity;
    }

    /**
     * 解析门禁异常详细信息
     */
    public EntranceException parseGuardInfoDetail(String url) {

        EntranceException entity = null;
        String str = fetch(url);
        if (str != null) {
            // Created before parsing, so malformed JSON returns a non-null bean with none of its
            // fields set.
            entity = new EntranceException();

            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject subObject = jsonObject.getJSONObject("GetGuardInfoDetailResult");
                entity.setIsOk(subObject.getString("IsOK"));
                entity.setMsg(subObject.getString("Msg"));
                // TotalPages and TotalRecords are stored as raw strings without numeric
                // conversion. Any paging arithmetic has to parse them later.
                entity.setTotalPages(subObject.getString("TotalPages"));
                entity.setTotalRecords(subObject.getString("TotalRecords"));

                // The row list is attached only after the loop finishes. If any row lacks one of
                // its four keys, the exception skips setList, and the bean keeps its header fields
                // but has no list.
                List<EntranceExceptionList> list = new ArrayList<EntranceExceptionList>();

                JSONArray subarray = subObject.getJSONArray("GuardInfoDetail");
                for (int n = 0; n < subarray.length(); n++) {

                    EntranceExceptionList exceptionList = new EntranceExceptionList();
                    JSONObject subobject = subarray.getJSONObject(n);
                    exceptionList.setFloor(subobject.getString("Floor"));
                    // The Gate key is stored as the gate entry name, EffectDate as the effective
                    // time and GateStatus as the status.
                    exceptionList.setGateCentryName(subobject.getString("Gate"));
                    exceptionList.setEffectiveTime(subobject.getString("EffectDate"));
                    exceptionList.setStatus(subobject.getString("GateStatus"));

                    list.add(exceptionList);
                }

                entity.setList(list);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

        return entity;
    }

    /**
     * 解析门禁异常统计信息
     */
    public EntranceTotal parseGuardInfoTotal(String url) {
        EntranceTotal entity = null;
        String str = fetch(url);
        if (str != null) {
            entity = new EntranceTotal();
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject subObject = jsonObject.getJSONObject("GetGuardInfoTotalResult");
                entity.setIsOk(subObject.getString("IsOK"));
                entity.setMsg(subObject.getString("Msg"));
                // Builds a two-level structure: one EntranceTotalUp per area, each holding one
                // EntranceTotalItem per BU with that unit's counts.
                List<EntranceTotalUp> list = new ArrayList<EntranceTotalUp>();
                JSONArray subArray = subObject.getJSONArray("GuardInfoTotal");
                if (subArray.length() != 0) {
                    for (int i = 0; i < subArray.length(); i++) {
                        EntranceTotalUp up = new EntranceTotalUp();
                        JSONObject subobject = subArray.getJSONObject(i);
                        String caseArea = subobject.getString("Area");
                        up.setCaseArea(caseArea);
                        List<EntranceTotalItem> exceptionList = new ArrayList<EntranceTotalItem>();
                        // Each area object must carry its own GuardInfoTotalList array, even an
                        // empty one, or parsing stops with the outer list unset.
                        JSONArray subarray = subobject.getJSONArray("GuardInfoTotalList");
                        for (int n = 0; n < subarray.length(); n++) {

                            EntranceTotalItem entranceTotalList = new EntranceTotalItem();
                            JSONObject subsubobject = subarray.getJSONObject(n);

                            String bu = subsubobject.getString("BU");
                            // ValidCount is stored as effective and InvalidCount as forbid. Both
                            // stay strings, so summing them needs a conversion by the reader.
                            String effective = subsubobject.getString("ValidCount");
                            String forbid = subsubobject.getString("InvalidCount");

                            entranceTotalList.setBu(bu);
                            entranceTotalList.setEffective(effective);
                            entranceTotalList.setForbid(forbid);

                            exceptionList.add(entranceTotalList);
                        }

                        up.setList(exceptionList);
                        list.add(up);
                    }
                }

                // Set only after every area parses. A failure anywhere leaves the bean holding
                // IsOK and Msg but no area list.
                entity.setList(list);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        return entity;
    }

    /**
     * 门禁异常
     */
    public EntranceException parseGuardException(String url) {
        EntranceException entity = null;
        String result = fetch(url);
        if (result != null) {
            entity = new EntranceException();

            try {
                JSONObject jsonObject = new JSONObject(result);
                // Fills the same EntranceException bean as the detail method, but reads it from a
                // different result key and adds a summary list.
                JSONObject obj = jsonObject.getJSONObject("GetEntranceGuardExceptionResult");
                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));
                entity.setTotalPages(obj.getString("TotalPages"));
                entity.setTotalRecords(obj.getString("TotalRecords"));

                List<EntranceExceptionItem> listItem = new ArrayList<EntranceExceptionItem>();

                // GuardExceptionTotal rows become title/value summary items. They are stored on
                // the bean before the detail array is read, so a failure among the detail rows
                // still keeps the summary.
                JSONArray array = obj.getJSONArray("GuardExceptionTotal");
                for (int i = 0; i < array.length(); i++) {

                    EntranceExceptionItem exceptionItem = new EntranceExceptionItem();
                    JSONObject obj2 = array.getJSONObject(i);
                    exceptionItem.setTitle(obj2.getString("Title"));
                    exceptionItem.setValue(obj2.getString("Value"));

                    listItem.add(exceptionItem);
                }
                entity.setListItem(listItem);
                List<EntranceExceptionList> list = new ArrayList<EntranceExceptionList>();

                JSONArray subarray = obj.getJSONArray("GuardExceptionDetail");
                for (int n = 0; n < subarray.length(); n++) {

                    EntranceExceptionList exceptionList = new EntranceExceptionList();
                    JSONObject subobject = subarray.getJSONObject(n);
                    exceptionList.setFloor(subobject.getString("Floor"));
                    // Detail rows here read GateCentryName and CardTime instead of the Gate and
                    // EffectDate keys used by the detail method. The status setter is not called,
                    // so rows built here carry no status from the response.
                    exceptionList.setGateCentryName(subobject.getString("GateCentryName"));
                    exceptionList.setEffectiveTime(subobject.getString("CardTime"));

                    list.add(exceptionList);
                }

                entity.setList(list);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

        return entity;
    }

    /**
     * 查看当前已完结的表单各阶段的相关信息
     */
    public SignTypeGroup parseCloseFormTracking(String url) {
        String str = fetch(url);
        // entity is assigned on every path. Inside the try it stays null until the body parses as
        // a JSON object, so invalid JSON returns null, while a later failure returns a partly
        // filled group.
        SignTypeGroup entity;
        if (str != null) {
            entity = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                entity = new SignTypeGroup();

                JSONObject subObject = jsonObject.getJSONObject("FrmCloseFormTrackingResult");
                // The group's name holds IsOK and its code holds Msg, not a real name or code.
                // Callers read the status from these two getters.
                entity.setName(subObject.getString("IsOK"));
                entity.setCode(subObject.getString("Msg"));

                JSONArray subarray = subObject.getJSONArray("FrmCloseForm");

                // First pass: one RouteGroup per closed form, with id set to FORM_NAME, code to
                // FORM_TYPE_ID and name to MONTH. The month becomes the key for the regrouping
                // that follows.
                List<RouteGroup> grouplist = new ArrayList<RouteGroup>();
                for (int n = 0; n < subarray.length(); n++) {
                    RouteGroup group = new RouteGroup();
                    JSONObject subObject1 = subarray.getJSONObject(n);
                    group.setId(subObject1.getString("FORM_NAME"));
                    group.setCode(subObject1.getString("FORM_TYPE_ID"));
                    group.setName(subObject1.getString("MONTH"));
                    JSONArray subArray2 = subObject1.getJSONArray("CloseFormTracking");
                    List<RouteOption> routelist = new ArrayList<RouteOption>();
                    for (int i = 0; i < subArray2.length(); i++) {
                        RouteOption option = new RouteOption();
                        JSONObject subObject2 = subArray2.getJSONObject(i);
                        option.setName(subObject2.getString("Title"));
                        option.setValue(subObject2.getString("Value"));
                        // A title/value pair is dropped only when both sides are empty strings; a
                        // pair with just one empty side is kept. For example, Title "" with Value
                        // "x" stays, while Title "" with Value "" is skipped.
                        if (!(option.getName().equals("") && option.getValue().equals(""))) {
                            routelist.add(option);
                        }
                    }

                    group.setOptions(routelist);
                    grouplist.add(group);
                }

                // Second pass groups the forms by month. rList records each month name once, in
                // first-seen order, and gList holds one output RouteGroup per month whose routes
                // are RouteNodes, one per form. Example: months M1, M2, M1 for forms A, B, C give
                // two groups, first M1 with nodes A and C, then M2 with node B.
                List<RouteGroup> gList = new ArrayList<RouteGroup>();
                List<RouteOption> rList = new ArrayList<RouteOption>();
                for (int i = 0; i < grouplist.size(); i++) {
                    // flag becomes "1" when this form's month already appears in rList. That
                    // decides between appending the form to an existing month group and starting a
                    // new one.
                    String flag = "0";
                    RouteGroup shift = new RouteGroup();
                    // The first form always opens a new month group, since rList is still empty at
                    // that point.
                    if (i == 0) {
                        shift.setName(grouplist.get(i).getName());
                        RouteOption option = new RouteOption();
                        option.setName(grouplist.get(i).getName());
                        rList.add(option);
                        List<RouteNode> nodelist = new ArrayList<RouteNode>();
                        RouteNode routeNode = new RouteNode();
                        for (int j = 0; j < grouplist.get(i).getOptions().size(); j++) {
                            // The option whose title is exactly the literal 發單時間: (including its
                            // trailing colon) is lifted out of the option list. Its title goes
                            // into the node's code and its value into the node's status, and it is
                            // removed so it does not appear again among the node's options.
                            if (grouplist.get(i).getOptions().get(j).getName().equals("發單時間:")) {
                                routeNode.setCode(grouplist.get(i).getOptions().get(j).getName());
                                routeNode.setStatus(grouplist.get(i).getOptions().get(j).getValue());
                                grouplist.get(i).getOptions().remove(j);
                            }
                        }
                        // The node's title is the form name. Its options are the group's trimmed
                        // option list itself, not a copy, so later changes to one show in the
                        // other.
                        routeNode.setTitle(grouplist.get(i).getId());
                        routeNode.setOptions(grouplist.get(i).getOptions());
                        nodelist.add(routeNode);
                        shift.setRoutes(nodelist);
                        gList.add(shift);
                    } else {

                        // rList never holds the same month twice, because a month is added only
                        // when no match was found. At most one entry matches, so each form is
                        // attached once.
                        for (int p = 0; p < rList.size(); p++) {
                            if (grouplist.get(i).getName().equals(rList.get(p).getName())) {
                                flag = "1";
                                RouteNode groupInfo = new RouteNode();
                                for (int j = 0; j < grouplist.get(i).getOptions().size(); j++) {
                                    if (grouplist.get(i).getOptions().get(j).getName().equals("發單時間:")) {
                                        groupInfo.setCode(grouplist.get(i).getOptions().get(j).getName());
                                        groupInfo.setStatus(grouplist.get(i).getOptions().get(j).getValue());
                                        grouplist.get(i).getOptions().remove(j);
                                    }
                                }
                                groupInfo.setTitle(grouplist.get(i).getId());
                                groupInfo.setOptions(grouplist.get(i).getOptions());

                                // gList names mirror rList one for one. This loop therefore finds
                                // the single group created for the matching month and appends the
                                // new node to that group's routes.
                                for (int z = 0; z < gList.size(); z++) {
                                    if (gList.get(z).getName().equals(rList.get(p).getName())) {
                                        gList.get(z).getRoutes().add(groupInfo);
                                    }
                                }

                            }
                        }
                        // No earlier month matched, so a new group is started the same way as for
                        // the first form, and its month is recorded in rList for later forms.
                        if ("0".equals(flag)) {
                            shift.setName(grouplist.get(i).getName());
                            RouteOption option = new RouteOption();
                            option.setName(grouplist.get(i).getName());
                            rList.add(option);
                            List<RouteNode> nodelist = new ArrayList<RouteNode>();
                            RouteNode routeNode = new RouteNode();
                            for (int j = 0; j < grouplist.get(i).getOptions().size(); j++) {
                                if (grouplist.get(i).getOptions().get(j).getName().equals("發單時間:")) {
                                    routeNode.setCode(grouplist.get(i).getOptions().get(j).getName());
                                    routeNode.setStatus(grouplist.get(i).getOptions().get(j).getValue());
                                    grouplist.get(i).getOptions().remove(j);
                                }
                            }
                            routeNode.setTitle(grouplist.get(i).getId());
                            routeNode.setOptions(grouplist.get(i).getOptions());
                            nodelist.add(routeNode);
                            shift.setRoutes(nodelist);
                            gList.add(shift);
                        }
                    }
                }
                // Only the month groups are stored on the result; the first-pass list is used just
                // as input to the regrouping.
                entity.setItems(gList);
            } catch (Exception e1) {
                // The catch is for any Exception, not just JSONException, so a runtime failure
                // during regrouping also ends with a printed trace. The group is then returned
                // with its items unset.
                e1.printStackTrace();
            }

        } else {
            entity = null;
        }
        return entity;
    }

    /**
     * 查看当前在簽的表單各階段的相關信息
     */
    public SignTypeGroup parseOngoingFormTracking(String url) {
        String str = fetch(url);
        SignTypeGroup entity;
        if (str != null) {
            entity = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                // Created right after the body parses as JSON. Invalid JSON therefore returns
                // null, and a later failure returns a group that may hold only IsOK and Msg.
                entity = new SignTypeGroup();

                JSONObject subObject = jsonObject.getJSONObject("FrmOngoingFormTrackingResult");
                // As in the closed-form method, name holds IsOK and code holds Msg.
                entity.setName(subObject.getString("IsOK"));
                entity.setCode(subObject.getString("Msg"));

                JSONArray subarray = subObject.getJSONArray("FrmOngoingFormTracking");

                List<RouteGroup> grouplist = new ArrayList<RouteGroup>();
                for (int n = 0; n < subarray.length(); n++) {
                    RouteGroup group = new RouteGroup();
                    JSONObject subObject1 = subarray.getJSONObject(n);
                    // Each in-progress form becomes one RouteGroup with id FORM_NAME and code
                    // FORM_TYPE_ID. Unlike the closed-form method, no month is read, no regrouping
                    // is done, and empty title/value pairs are kept.
                    group.setId(subObject1.getString("FORM_NAME"));
                    group.setCode(subObject1.getString("FORM_TYPE_ID"));
                    JSONArray subArray2 = subObject1.getJSONArray("BaseFormInfo");
                    List<RouteOption> routelist = new ArrayList<RouteOption>();
                    for (int i = 0; i < subArray2.length(); i++) {
                        RouteOption option = new RouteOption();
                        JSONObject subObject2 = subArray2.getJSONObject(i);
                        option.setName(subObject2.getString("Title"));
                        option.setValue(subObject2.getString("Value"));
                        routelist.add(option);
                    }

                    group.setOptions(routelist);
                    // FormSignLog entries become RouteDetail records holding the operation time,
                    // route description and route flag, in server order. A form without this array
                    // stops parsing of all later forms.
                    JSONArray subArray3 = subObject1.getJSONArray("FormSignLog");
                    List<RouteDetail> detaillist = new ArrayList<RouteDetail>();
                    for (int j = 0; j < subArray3.length(); j++) {
                        RouteDetail detail = new RouteDetail();
                        JSONObject subObject3 = subArray3.getJSONObject(j);
                        detail.setOptTime(subObject3.getString("OPT_TIME"));
                        detail.setDesc(subObject3.getString("ROUTE_DESC"));
                        detail.setFlag(subObject3.getString("ROUTE_FLAG"));

                        detaillist.add(detail);
                    }

                    group.setDetails(detaillist);
                    grouplist.add(group);
                }
                // Items are set only after every form parses, so one bad form leaves the whole
                // list unset.
                entity.setItems(grouplist);

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else {
            entity = null;
        }
        return entity;
    }

    /**
     * 取消表单的执行情况
     */
    public CommonResult parseCancelFormResult(String url) {

        CommonResult commonResult;
        String str = fetch(url);
        // TextUtils.isEmpty treats both null and an empty body as no response. An empty string
        // therefore returns null here, whereas the other methods would try to parse it and fail.
        if (!TextUtils.isEmpty(str)) {
            commonResult = null;
            try {
                // Created before the JSON parse, so an unparsable but non-empty body returns an
                // empty CommonResult rather than null.
                commonResult = new CommonResult();
                JSONObject jsonObject = new JSONObject(str);
                JSONObject object = jsonObject.getJSONObject("CancelFrmFormInfoResult");
                commonResult.setIsOk(object.getString("IsOK"));
                commonResult.setMsg(object.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            commonResult = null;
        }
        return commonResult;
    }

    /**
     * 获取请假详细信息
     */
    public PzFormDetail parseLeaveInfo(String url) {
        // The bean is created before the request. It is non-null whenever a body arrived, even if
        // parsing fails, and becomes null only when fetch returned null.
        PzFormDetail entity = new PzFormDetail();
        List<PzFormField> fields = new ArrayList<PzFormField>();
        String str = fetch(url);
        if (str != null) {
            try {

                JSONObject jsonObject = new JSONObject(str);
                JSONObject subObject = jsonObject.getJSONObject("GetLeaveInfoResult");

                // The leave figures go into general-purpose PzFormDetail slots. IsOK is stored in
                // form id, Msg in form name, LEAVE_THOURS in version, TX_THOURS in creator, and
                // the REST, BUFA, LIU, SICK and NOSA hour totals in create time, status, type,
                // dept and remark.
                entity.setFormId(subObject.getString("IsOK"));
                entity.setFormName(subObject.getString("Msg"));
                entity.setFormVersion(subObject.getString("LEAVE_THOURS"));
                entity.setFormCreator(subObject.getString("TX_THOURS"));
                entity.setFormCreateTime(subObject.getString("REST_YHOURS"));
                entity.setFormStatus(subObject.getString("BUFA_YHOURS"));
                entity.setFormType(subObject.getString("LIU_YHOURS"));
                entity.setFormDept(subObject.getString("SICK_YHOURS"));
                entity.setFormRemark(subObject.getString("NOSA_YHOURS"));

                // The ALLDAY, LEAVEDAY and REMAINDAY values for REST, BUFA and LIU fill the nine
                // setters from attachment URL through deadline, in the order written. A reader
                // must follow this exact order to recover each value.
                entity.setFormAttachmentUrl(subObject.getString("REST_ALLDAY"));
                entity.setFormSubmitter(subObject.getString("REST_LEAVEDAY"));
                entity.setFormSubmitTime(subObject.getString("REST_REMAINDAY"));
                entity.setFormApprover(subObject.getString("BUFA_ALLDAY"));
                entity.setFormApproveTime(subObject.getString("BUFA_LEAVEDAY"));
                entity.setFormNote(subObject.getString("BUFA_REMAINDAY"));
                entity.setFormCategory(subObject.getString("LIU_ALLDAY"));
                entity.setFormPriority(subObject.getString("LIU_LEAVEDAY"));
                entity.setFormDeadline(subObject.getString("LIU_REMAINDAY"));

                JSONArray array = subObject.getJSONArray("FrmLeaveRecord");
                // An empty FrmLeaveRecord array sets fields to null rather than to an empty list.
                // Callers must check for null before iterating the leave records.
                if (array != null && array.length() > 0) {
                    for (int j = 0; j < array.length(); j++) {
                        PzFormField field = new PzFormField();
                        JSONObject jsonObject1 = array.getJSONObject(j);
                        // Each record maps Leave_Type to field name, Leave_Hours to label,
                        // Start_Time to type, End_Time to value, Form_Status to hint and
                        // Leave_Reason to order.
                        field.setFieldName(jsonObject1.getString("Leave_Type"));
                        field.setFieldLabel(jsonObject1.getString("Leave_Hours"));
                        field.setFieldType(jsonObject1.getString("Start_Time"));
                        field.setFieldValue(jsonObject1.getString("End_Time"));
                        field.setFieldHint(jsonObject1.getString("Form_Status"));
                        field.setFieldOrder(jsonObject1.getString("Leave_Reason"));

                        fields.add(field);
                    }
                    entity.setFields(fields);
                } else {
                    entity.setFields((List<PzFormField>) null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            entity = null;
        }

        return entity;
    }

    /**
     * 解析请假基本信息
     */
    public PZVacateDateResult parseLeaveBaseInfo(String url) {
        PZVacateDateResult result = null;
        String str = fetch(url);

        if (str != null) {
            // Created before parsing, so malformed JSON gives an empty but non-null result.
            result = new PZVacateDateResult();
            try {
                JSONObject jsonObject = new JSONObject(str);

                JSONObject subObject = jsonObject.getJSONObject("GetLeaveBaseInfoResult");

                result.setIsOk(subObject.getString("IsOK"));
                result.setMsg(subObject.getString("Msg"));
                // HAEA_CODE and HAEA_TIMES are copied as given. SysHours and LeaveHours also stay
                // strings, so any comparison of hours needs conversion by the caller.
                result.setHaeaCode(subObject.getString("HAEA_CODE"));
                result.setHaeaTimes(subObject.getString("HAEA_TIMES"));
                result.setSysHours(subObject.getString("SysHours"));
                result.setLeaveHours(subObject.getString("LeaveHours"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    /**
     * 获取加班单详细信息
     */
    public PzDocInfo parseOverTime(String url) {
        // Created before the request, so any non-null body yields a non-null bean, however far
        // parsing gets.
        PzDocInfo entity = new PzDocInfo();
        List<PzDocItem> items = new ArrayList<PzDocItem>();
        String str = fetch(url);
        if (str != null) {
            try {

                JSONObject jsonObject = new JSONObject(str);
                JSONObject subObject = jsonObject.getJSONObject("GetFrmOverTimeResult");
                // IsOK and Msg go into doc id and title. G1, G2, G3 and their PRE_ counterparts
                // fill type, owner, create date, status, dept and remark, in that order.
                entity.setDocId(subObject.getString("IsOK"));
                entity.setDocTitle(subObject.getString("Msg"));
                entity.setDocType(subObject.getString("G1"));
                entity.setDocOwner(subObject.getString("G2"));
                entity.setDocCreateDate(subObject.getString("G3"));
                entity.setDocStatus(subObject.getString("PRE_G1"));
                entity.setDocDept(subObject.getString("PRE_G2"));
                entity.setDocRemark(subObject.getString("PRE_G3"));

                // The overtime fields sit directly on the result object rather than in an array.
                // The item list therefore holds exactly one PzDocItem when parsing succeeds, and
                // is never set if any key is missing.
                PzDocItem item = new PzDocItem();
                // END_TIME goes to unit, OT_HOURS to name, OT_REASON to quantity, OT_STATUS to
                // price, OT_TYPE to id, START_TIME to spec and SALARY_FLAG to note.
                item.setItemUnit(subObject.getString("END_TIME"));
                item.setItemName(subObject.getString("OT_HOURS"));
                item.setItemQty(subObject.getString("OT_REASON"));
                item.setItemPrice(subObject.getString("OT_STATUS"));
                item.setItemId(subObject.getString("OT_TYPE"));
                item.setItemSpec(subObject.getString("START_TIME"));
                item.setItemNote(subObject.getString("SALARY_FLAG"));
                items.add(item);
                entity.setDocItems(items);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            entity = null;
        }

        return entity;
    }

    /**
     * 解析奖励签核的返回结果
     */
    public CommonResult parseRewardSignResult(String url) {
        CommonResult commonResult;
        String str = fetch(url);
        if (str != null) {
            commonResult = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                // Created only after the body parses as JSON. An unparsable body yields null,
                // while a missing GetRewardSignResult key yields an empty CommonResult.
                commonResult = new CommonResult();
                JSONObject object = jsonObject.getJSONObject("GetRewardSignResult");

                String isok = object.getString("IsOK");
                String msg = object.getString("Msg");

                commonResult.setIsOk(isok);
                commonResult.setMsg(msg);
            } catch (Exception e) {
                // The catch is for any Exception, so unexpected runtime errors are printed and
                // absorbed here as well, and the method returns normally.
                e.printStackTrace();
            }
        } else {
            commonResult = null;
        }
        return commonResult;
    }

    /**
     * 查看个人绩效
     */
    public PerformanceInfoList parseAssessInfo(String url) {
        // Created before the request. Only a null body returns null; otherwise the caller gets
        // this bean even when parsing fails.
        PerformanceInfoList entity = new PerformanceInfoList();
        List<PerformanceInfo> infoList = new ArrayList<PerformanceInfo>();
        String str = fetch(url);

        if (str != null) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject subObject = jsonObject.getJSONObject("GetAssessInfoResult");
                entity.setIsOk(subObject.getString("IsOK"));
                entity.setMsg(subObject.getString("Msg"));

                // Each AssessDetail entry becomes a PerformanceInfo holding the year, the period
                // within that year and the assessment level, as strings in server order. The list
                // is attached only once every entry parses.
                JSONArray subarray = subObject.getJSONArray("AssessDetail");

                for (int n = 0; n < subarray.length(); n++) {
                    PerformanceInfo info = new PerformanceInfo();
                    JSONObject subObject1 = subarray.getJSONObject(n);

                    info.setYear(subObject1.getString("YEAR_NO"));
                    info.setYearPeriod(subObject1.getString("YEAR_PERIOD"));
                    info.setAssessLevel(subObject1.getString("ASSESS_LEVEL"));

                    infoList.add(info);
                }

                entity.setPerformanceInfolist(infoList);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            entity = null;
        }

        return entity;
    }

    /**
     * 单据类型汇总
     */
    public WaitSignTypeTotalResult parseWaitSignTypeTotal(String url) {
        String str = fetch(url);
        WaitSignTypeTotalResult result;
        if (str != null) {
            result = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject subObject = jsonObject.getJSONObject("GetWaitSignTypeTotalResult");

                // Created only after the result object is found. Invalid JSON or a missing
                // GetWaitSignTypeTotalResult key returns null, and a later failure returns IsOK
                // and Msg without a list.
                result = new WaitSignTypeTotalResult();

                result.setIsOk(subObject.getString("IsOK"));
                result.setMsg(subObject.getString("Msg"));

                // The array key is the literal ToatlType, and it has to match the response key
                // exactly.
                JSONArray subarray = subObject.getJSONArray("ToatlType");

                List<WaitSignTypeTotalResult.TypeTotal> list = new ArrayList<WaitSignTypeTotalResult.TypeTotal>();
                for (int n = 0; n < subarray.length(); n++) {
                    JSONObject subObject1 = subarray.getJSONObject(n);
                    // TypeTotal is an inner class, so each instance is created through the result
                    // object that owns it.
                    WaitSignTypeTotalResult.TypeTotal total = result.new TypeTotal();
                    // BATCH_ID, PAGE_ID, PAGE_NAME and TOTALS are stored in type name, total,
                    // pending and done, in that order.
                    total.setTypeName(subObject1.getString("BATCH_ID"));
                    total.setTotal(subObject1.getString("PAGE_ID"));
                    total.setPending(subObject1.getString("PAGE_NAME"));
                    total.setDone(subObject1.getString("TOTALS"));
                    list.add(total);
                }
                result.setList(list);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            result = null;
        }
        return result;
    }

    /**
     * 單據類型匯總
     */
    public WaitSignListResult parseWaitSignTotal(String url) {
        String str = fetch(url);
        WaitSignListResult result;
        if (str != null) {
            result = null;

            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONObject subObject = jsonObject.getJSONObject("GetWaitSignTotalDResult");

                // Created only after the result object is located, so invalid JSON or a missing
                // key gives null.
                result = new WaitSignListResult();

                result.setIsOk(subObject.getString("IsOK"));
                result.setMsg(subObject.getString("Msg"));

                JSONArray subarray = subObject.getJSONArray("listDetail");

                List<FormSignTypeDetail> list = new ArrayList<FormSignTypeDetail>();
                for (int n = 0; n < subarray.length(); n++) {
                    JSONObject subObject1 = subarray.getJSONObject(n);

                    FormSignTypeDetail detail = new FormSignTypeDetail();
                    // Each listDetail entry is one form type, carrying its TypeName and a
                    // TypeDetail array of the forms waiting within it.
                    detail.setTyepName(subObject1.getString("TypeName"));

                    JSONArray subarray1 = subObject1.getJSONArray("TypeDetail");

                    List<FormSignTypeFormDetail> formlist = new ArrayList<FormSignTypeFormDetail>();
                    for (int p = 0; p < subarray1.length(); p++) {
                        JSONObject subObject2 = subarray1.getJSONObject(p);

                        FormSignTypeFormDetail formDetail = new FormSignTypeFormDetail();
                        formDetail.setFormId(subObject2.getString("FormID"));
                        formDetail.setFormName(subObject2.getString("FormName"));
                        formDetail.setWaitNum(subObject2.getString("WaitNum"));
                        // The model id is not part of this response and is set to an empty string
                        // for every form, so later code reading it gets a non-null value.
                        formDetail.setModelId("");

                        formlist.add(formDetail);
                    }

                    detail.setList(formlist);
                    list.add(detail);
                }
                result.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            result = null;
        }
        return result;
    }

    /**
     * 待簽列表
     */
    public FormSignDetail parseWaitSignList(String url) {
        FormSignDetail result = null;
        String str = fetch(url);
        if (str != null) {
            try {
                // Created as the first step inside the try, so any non-null body yields a non-null
                // FormSignDetail, filled as far as parsing got.
                result = new FormSignDetail();
                JSONObject jsonObject = new JSONObject(str);

                JSONObject subObject = jsonObject.getJSONObject("GetWaitSignListResult");
                result.setIsOk(subObject.getString("IsOK"));
                result.setMsg(subObject.getString("Msg"));
                result.setBatchID(subObject.getString("BatchID"));
                result.setReminder(subObject.getString("Reminder"));

                JSONArray subarray = subObject.getJSONArray("FormContentList");

                // column is declared outside the loop. It is read per content entry only when IsOK
                // is "1" and otherwise stays 0, which gives every table below zero title and value
                // columns.
                int column = 0;
                // 初始化model的集合
                List<FormContent> models = new ArrayList<FormContent>();
                for (int j = 0; j < subarray.length(); j++) {
                    JSONObject subObject1 = subarray.getJSONObject(j);
                    FormContent formContent = new FormContent();
                    // 设置列数
                    if (result.getIsOk().equals("1")) {
                        // Column arrives as a string holding the number of table columns. It sets
                        // how many TitleN and ValueN keys are read for this content entry.
                        column = Integer.valueOf(subObject1.getString("Column"));
                        formContent.setColumn(column);
                    }
                    // SignMain rows are title, color and content triples that form the header
                    // block of each form.
                    JSONArray subarray1 = subObject1.getJSONArray("SignMain");

                    // form主信息
                    List<FormSignMain> mainList = new ArrayList<FormSignMain>();

                    for (int k = 0; k < subarray1.length(); k++) {
                        JSONObject subObject2 = subarray1.getJSONObject(k);
                        FormSignMain main = new FormSignMain();

                        main.setTitle(subObject2.getString("Title"));
                        main.setColor(subObject2.getString("Color"));
                        main.setContent(subObject2.getString("Content"));

                        mainList.add(main);
                    }

                    formContent.setSignMains(mainList);

                    FormSignTableTitle signTableTitle = new FormSignTableTitle();
                    JSONArray titleArray = subObject1.getJSONArray("SignTableTitle");
                    // Only the first element of SignTableTitle is read. An empty array makes
                    // getJSONObject(0) throw, which stops parsing with the content list unset.
                    JSONObject titleObject = titleArray.getJSONObject(0);

                    signTableTitle.setRowId(titleObject.getString("RowID"));
                    signTableTitle.setBgColor(titleObject.getString("Color"));
                    signTableTitle.setBatchId(titleObject.getString("BatchID"));
                    signTableTitle.setKeyId(titleObject.getString("KeyID"));
                    List<String> titleList = new ArrayList<String>();
                    // Title keys are numbered from 1. With Column "3", the keys Title1, Title2 and
                    // Title3 are read into a three-element list, and a missing key throws.
                    for (int i = 1; i <= column; i++) {
                        String value = titleObject.getString("Title" + i);
                        titleList.add(value);
                    }
                    signTableTitle.setTitles(titleList);

                    formContent.setSignTableTitle(signTableTitle);

                    JSONArray tableValueArray = subObject1.getJSONArray("SignTableValue");

                    List<FormSignTableValue> tableValueList = new ArrayList<FormSignTableValue>();
                    for (int i = 0; i < tableValueArray.length(); i++) {
                        JSONObject valueObject = tableValueArray.getJSONObject(i);

                        FormSignTableValue tableValue = new FormSignTableValue();

                        tableValue.setBatchId(valueObject.getString("BatchID"));
                        tableValue.setKeyId(valueObject.getString("KeyID"));
                        tableValue.setRowId(valueObject.getString("RowID"));
                        tableValue.setBgColor(valueObject.getString("Color"));

                        List<Map<String, String>> valueList = new ArrayList<Map<String, String>>();
                        // Each row holds one entry per column. ValueM is an array whose first
                        // object supplies a map with Value and Color keys. With Column "2", a row
                        // yields two maps, read from Value1 and Value2.
                        for (int m = 1; m <= column; m++) {
                            JSONArray subArray = valueObject.getJSONArray("Value" + m);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("Value", subArray.getJSONObject(0).getString("Value"));
                            map.put("Color", subArray.getJSONObject(0).getString("Color"));
                            valueList.add(map);
                        }

                        tableValue.setValues(valueList);

                        tableValueList.add(tableValue);
                    }

                    formContent.setSignTableValues(tableValueList);

                    models.add(formContent);
                }

                // The content list is attached only after every form content parses, so one bad
                // entry leaves it unset.
                result.setFormContentList(models);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * 待簽單詳細信息
     */
    public FormSignListResult parseWaitSignDetail(String url) {
        FormSignListResult result;
        String str = fetch(url);
        if (str != null) {
            result = null;
            try {
                // Created as the first step inside the try, so any non-null body returns a
                // non-null result.
                result = new FormSignListResult();
                JSONObject jsonObject = new JSONObject(str);

                JSONObject subObject = jsonObject.getJSONObject("GetWaitSignDetailResult");
                result.setIsOk(subObject.getString("IsOK"));
                result.setMsg(subObject.getString("Msg"));
                result.setBatchId(subObject.getString("BatchID"));
                result.setReminder(subObject.getString("Reminder"));
                int total = 0;
                int column;
                // Columns, TotalRecords and TotalPages are converted to int only when IsOK is "1".
                // Otherwise all three stay 0 and their keys are not read, so a failure response
                // need not send them.
                if (result.getIsOk().equals("1")) {
                    column = Integer.valueOf(subObject.getString("Columns"));
                } else {
                    column = 0;
                }
                result.setColumn(column);

                // SubmitUrl is read whatever IsOK says. Its key must always be present, or parsing
                // stops here with the totals and table unset.
                result.setSubmitUrl(subObject.getString("SubmitUrl"));
                if (result.getIsOk().equals("1")) {
                    total = Integer.valueOf(subObject.getString("TotalRecords"));
                }
                result.setTotalRecords(total);
                int pages = 0;
                if (result.getIsOk().equals("1")) {
                    pages = Integer.valueOf(subObject.getString("TotalPages"));
                }
                result.setTotalPages(pages);
                JSONArray titlearray = subObject.getJSONArray("SignTableTitle");
                // Only the first title object is used, and it must exist even when column is 0.
                JSONObject titleobject = titlearray.getJSONObject(0);
                FormSignTableTitle title = new FormSignTableTitle();
                title.setBgColor(titleobject.getString("Color"));
                title.setRowId(titleobject.getString("RowID"));
                title.setKeyId(titleobject.getString("KeyID"));
                title.setBatchId(titleobject.getString("BatchID"));
                List<String> fieldlist = new ArrayList<String>();
                // Reads Title1 through TitleN for N equal to column. With Columns "4", four title
                // strings are collected in order.
                for (int i = 1; i <= column; i++) {
                    String value = titleobject.getString("Title" + i);
                    fieldlist.add(value);
                }
                title.setTitles(fieldlist);
                result.setFormSignTableTitle(title);

                List<FormSignTableValue> tableList = new ArrayList<FormSignTableValue>();
                JSONArray tablearray = subObject.getJSONArray("SignTableValue");
                for (int j = 0; j < tablearray.length(); j++) {
                    FormSignTableValue value = new FormSignTableValue();
                    JSONObject tableobject = tablearray.getJSONObject(j);
                    value.setBatchId(tableobject.getString("BatchID"));
                    value.setKeyId(tableobject.getString("KeyID"));
                    value.setBgColor(tableobject.getString("Color"));
                    value.setRowId(tableobject.getString("RowID"));
                    List<Map<String, String>> listvalue = new ArrayList<Map<String, String>>();
                    // Each ValueI entry is an array whose first object gives the cell text and
                    // color. They are stored as maps keyed Value and Color, one per column.
                    for (int i = 1; i <= column; i++) {
                        JSONArray subArray = tableobject.getJSONArray("Value" + i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Value", subArray.getJSONObject(0).getString("Value"));
                        map.put("Color", subArray.getJSONObject(0).getString("Color"));
                        listvalue.add(map);
                    }

                    // DetailInfo is read for every row whatever the column count. It becomes the
                    // row's list of title/value KeyValue pairs, shown as that form's details.
                    JSONArray detailarray = tableobject.getJSONArray("DetailInfo");
                    List<KeyValue> kvList = new ArrayList<KeyValue>();
                    for (int m = 0; m < detailarray.length(); m++) {
                        JSONObject detailObject = detailarray.getJSONObject(m);
                        KeyValue kv = new KeyValue();
                        kv.setTitle(detailObject.getString("Title"));
                        kv.setValue(detailObject.getString("Value"));
                        kvList.add(kv);
                    }

                    value.setFormDetailInfos(kvList);

                    value.setValues(listvalue);
                    tableList.add(value);
                }
                result.setFormSignTableValues(tableList);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            result = null;
        }

        return result;
    }

    /**
     * 联络单列表
     */
    public LiaisonList parseWaitLiaisonList(String url) {
        LiaisonList entity = null;
        String result = fetch(url);
        if (result != null) {
            // Created before parsing, so malformed JSON returns an empty non-null bean.
            entity = new LiaisonList();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject obj = jsonObject.getJSONObject("GetWaitLiaisonListResult");
                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));
                // The list is parsed only when IsOK is "1". For any other value the bean carries
                // just IsOK and Msg, and the list setter is never called.
                if (entity.getIsOk().equals("1")) {
                    List<PzBriefInfo> infos = new ArrayList<PzBriefInfo>();
                    JSONArray array = obj.getJSONArray("LiaisonList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj2 = array.getJSONObject(i);
                        PzBriefInfo info = new PzBriefInfo();
                        // formcode is stored as the brief title and title as the brief value.
                        info.setBriefTitle(obj2.getString("formcode"));
                        info.setBriefValue(obj2.getString("title"));

                        // briefList entries become maps keyed Title and Value, in server order,
                        // giving the summary lines of each liaison form.
                        JSONArray briefArray = obj2.getJSONArray("briefList");
                        List<Map<String, String>> briefList = new ArrayList<Map<String, String>>();
                        for (int j = 0; j < briefArray.length(); j++) {
                            JSONObject briefObj = briefArray.getJSONObject(j);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("Title", briefObj.getString("Title"));
                            map.put("Value", briefObj.getString("Value"));
                            briefList.add(map);
                        }
                        info.setBriefList(briefList);

                        infos.add(info);
                    }
                    entity.setList(infos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return entity;
    }

    /**
     * 联络单详情
     */
    public LiaisonDetails parseWaitLiaisonDetail(String url) {
        LiaisonDetails entity = null;
        String result = fetch(url);

        if (result != null) {
            entity = new LiaisonDetails();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject obj = jsonObject.getJSONObject("GetWaitLiaisonDetailResult");
                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));
                // The detail sections are parsed only when IsOK is "1"; otherwise only IsOK and
                // Msg are set.
                if (entity.getIsOk().equals("1")) {
                    // ContentURL and ApproveRoute are read as plain strings. They are passed to
                    // setLiaisonDetails together with the four lists at the end.
                    String str = obj.getString("ContentURL");
                    String str1 = obj.getString("ApproveRoute");
                    JSONArray array = obj.getJSONArray("ButtonList");
                    List<LiaisonDetails.ButtonInfo> bList = new ArrayList<LiaisonDetails.ButtonInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bObject = array.getJSONObject(i);
                        // ButtonInfo, AttachInfo, BaseInfo and SignRecord are inner classes, so
                        // each is created through the entity that owns it.
                        LiaisonDetails.ButtonInfo bInfo = entity.new ButtonInfo();
                        // Button entries pass btn_id, btn_name and btn_code, in that argument
                        // order.
                        bInfo.set(bObject.getString("btn_id"), bObject.getString("btn_name"),
                                bObject.getString("btn_code"));
                        bList.add(bInfo);
                    }

                    JSONArray array2 = obj.getJSONArray("AttachList");
                    List<LiaisonDetails.AttachInfo> aList = new ArrayList<LiaisonDetails.AttachInfo>();
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject aObject = array2.getJSONObject(i);
                        LiaisonDetails.AttachInfo aInfo = entity.new AttachInfo();
                        // Attachment entries pass name, size and URL, in that order. The size
                        // stays a string.
                        aInfo.set(aObject.getString("attachName"), aObject.getString("attachSize"),
                                aObject.getString("attachURL"));
                        aList.add(aInfo);
                    }
                    JSONArray array3 = obj.getJSONArray("BaseInfo");
                    List<LiaisonDetails.BaseInfo> baseInfos = new ArrayList<LiaisonDetails.BaseInfo>();

                    for (int i = 0; i < array3.length(); i++) {
                        JSONObject objBase = array3.getJSONObject(i);
                        LiaisonDetails.BaseInfo baseInfo = entity.new BaseInfo();
                        // Base info entries are Key/Value pairs, kept in server order.
                        baseInfo.set(objBase.getString("Key"), objBase.getString("Value"));
                        baseInfos.add(baseInfo);
                    }

                    JSONArray array4 = obj.getJSONArray("SignRecord");
                    List<LiaisonDetails.SignRecord> signInfos = new ArrayList<LiaisonDetails.SignRecord>();
                    for (int i = 0; i < array4.length(); i++) {
                        JSONObject objSign = array4.getJSONObject(i);
                        LiaisonDetails.SignRecord signInfo = entity.new SignRecord();
                        // Sign records pass Type, Title, Advice, Date and Status, in that argument
                        // order.
                        signInfo.set(objSign.getString("Type"), objSign.getString("Title"),
                                objSign.getString("Advice"), objSign.getString("Date"), objSign.getString("Status"));
                        signInfos.add(signInfo);
                    }

                    // All six parts are set in one call after every array parses. A failure in any
                    // array leaves the whole detail section unset, while IsOK and Msg remain.
                    entity.setLiaisonDetails(bList, str, str1, aList, baseInfos, signInfos);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return entity;
    }

    /**
     * 员工基本资料
     */
    public EmpBaseInfo parseEmpInfo(String url) {
        EmpBaseInfo entity = null;
        String result = fetch(url);
        if (result != null) {
            entity = new EmpBaseInfo();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Reads the same GetEmpBaseInfoResult key as parseUserBaseInfo, but expects an
                // EmpInfo array here. It produces a list of employees rather than one profile.
                JSONObject obj = jsonObject.getJSONObject("GetEmpBaseInfoResult");
                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));

                // The employee list is read only when IsOK is "1", and is otherwise left unset.
                if (entity.getIsOk().equals("1")) {
                    List<EmpBaseInfo.EmpInfo> empInfos = new ArrayList<EmpBaseInfo.EmpInfo>();
                    JSONArray array = obj.getJSONArray("EmpInfo");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // The constructor takes name, number, department and mail, in that order.
                        EmpBaseInfo.EmpInfo empInfo = entity.new EmpInfo(object.getString("EmpName"),
                                object.getString("EmpNo"), object.getString("DeptName"), object.getString("EmpMail"));
                        empInfos.add(empInfo);
                    }

                    entity.setEmpInfos(empInfos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return entity;
    }

    /**
     * 单号统计
     */
    public Goods parseSafeMainList(String url) {
        Goods entity = null;
        String result = fetch(url);
        if (result != null) {
            entity = new Goods();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject obj = jsonObject.getJSONObject("GetSafeMainListResult");
                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));
                JSONArray array = obj.getJSONArray("FormList");
                List<FormField2> formFields = new ArrayList<FormField2>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    FormField2 field = new FormField2();
                    // Count is stored as the label and FormName as the value, so each FormField2
                    // pairs a count with the form it counts.
                    field.setLabel(object.getString("Count"));
                    field.setValue(object.getString("FormName"));
                    formFields.add(field);
                }
                entity.setFormList(formFields);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return entity;
    }

    /**
     * 單號列表
     */
    public Goods parseGoodMainList(String url) {
        Goods entity = null;
        String result = fetch(url);
        if (result != null) {
            entity = new Goods();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject obj = jsonObject.getJSONObject("GetGoodMainListResult");
                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));
                // MaxRowCnt is kept as the raw string from the response.
                entity.setMaxRowCnt(obj.getString("MaxRowCnt"));
                // DateList is a list of date sections. Each section has its own FormList of forms,
                // and each form has an ItemList of goods.
                JSONArray array = obj.getJSONArray("DateList");
                List<GoodsItem> goodsItems = new ArrayList<GoodsItem>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    GoodsItem goodsItem = new GoodsItem();
                    goodsItem.setCode(object.getString("Date"));
                    // The name field marks the first entry: "1" for the first date section and "0"
                    // for the rest. With three dates, the names are 1, 0, 0.
                    if (i == 0) {
                        goodsItem.setName("1");
                    } else {
                        goodsItem.setName("0");
                    }
                    JSONArray formArray = object.getJSONArray("FormList");
                    List<PzOrderInfo> pzInfoList = new ArrayList<PzOrderInfo>();
                    for (int j = 0; j < formArray.length(); j++) {
                        JSONObject formObject = formArray.getJSONObject(j);
                        PzOrderInfo pzInfo = new PzOrderInfo();
                        // The title marks the first form within each date with "1" and the rest
                        // with "0", and the count restarts for every date.
                        if (j == 0) {
                            pzInfo.setTitle("1");
                        } else {
                            pzInfo.setTitle("0");
                        }
                        // formCode and flowId are set to the constants "1" and "0" for every form,
                        // not taken from the response.
                        pzInfo.setFormCode("1");
                        pzInfo.setFlowId("0");
                        // Response keys are stored in differently named slots: EmpDept in apply
                        // number, EmpName in applicant, EmpNo in department, FormID in apply date,
                        // and the gate, area, IT-check, reason and type fields in the remaining
                        // setters.
                        pzInfo.setApplyNo(formObject.getString("EmpDept"));
                        pzInfo.setApplicant(formObject.getString("EmpName"));
                        pzInfo.setDepartment(formObject.getString("EmpNo"));
                        pzInfo.setApplyDate(formObject.getString("FormID"));
                        pzInfo.setRemark(formObject.getString("InfoOrigin"));
                        pzInfo.setReason(formObject.getString("InGate"));
                        pzInfo.setStatus(formObject.getString("IOArea"));
                        pzInfo.setStartTime(formObject.getString("IsITChkChecked"));
                        pzInfo.setEndTime(formObject.getString("IsITChkEnable"));
                        pzInfo.setTotalDays(formObject.getString("IsITChkShow"));
                        pzInfo.setApprover(formObject.getString("OutGate"));
                        pzInfo.setApproveDate(formObject.getString("Reason"));
                        pzInfo.setCreateTime(formObject.getString("Type"));

                        JSONArray itemArray = formObject.getJSONArray("ItemList");
                        List<PzOrderItem> itemsList = new ArrayList<PzOrderItem>();
                        for (int k = 0; k < itemArray.length(); k++) {
                            JSONObject itemObject = itemArray.getJSONObject(k);
                            PzOrderItem item = new PzOrderItem();
                            // Count goes to item name, Name to item code, Type to quantity and
                            // Unit to unit.
                            item.setItemName(itemObject.getString("Count"));
                            item.setItemCode(itemObject.getString("Name"));
                            item.setQuantity(itemObject.getString("Type"));
                            item.setUnit(itemObject.getString("Unit"));
                            itemsList.add(item);
                        }
                        pzInfo.setItems(itemsList);
                        pzInfoList.add(pzInfo);
                    }
                    goodsItem.setItems(pzInfoList);
                    goodsItems.add(goodsItem);
                }
                entity.setDataList(goodsItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return entity;
    }

    /**
     * 提交物品单
     */
    public Goods parseSubmitGoodForm(String url) {
        Goods entity = null;
        String result = fetch(url);
        if (result != null) {
            // Created before parsing, so malformed JSON returns an empty Goods rather than null,
            // and success can only be judged from IsOK.
            entity = new Goods();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject obj = jsonObject.getJSONObject("SubmitGoodFormResult");
                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return entity;
    }

    /**
     * 門禁列表
     */
    public Gate parseGateMainList(String url) {
        Gate entity = null;
        String result = fetch(url);
        if (result != null) {
            entity = new Gate();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject obj = jsonObject.getJSONObject("GetGateMainListResult");
                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));
                JSONArray array = obj.getJSONArray("DateList");
                List<DateSection> dateSections = new ArrayList<DateSection>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    DateSection dateSection = new DateSection();
                    // Date goes into the end date, while the start date holds a first-section
                    // marker: "1" for the first entry and "0" for later ones.
                    dateSection.setEndDate(object.getString("Date"));
                    if (i == 0) {
                        dateSection.setStartDate("1");
                    } else {
                        dateSection.setStartDate("0");
                    }
                    JSONArray formArray = object.getJSONArray("FormList");
                    List<ShiftRecord> recordList = new ArrayList<ShiftRecord>();
                    for (int j = 0; j < formArray.length(); j++) {
                        JSONObject formObject = formArray.getJSONObject(j);
                        ShiftRecord record = new ShiftRecord();
                        // The approver field marks the first record of each date section with "1"
                        // and the others with "0".
                        if (j == 0) {
                            record.setApprover("1");
                        } else {
                            record.setApprover("0");
                        }

                        // approveTime is set to the constant "0" for every record.
                        record.setApproveTime("0");
                        // CtrlArea goes to date, CtrlType to start time, EmpDept to end time,
                        // EmpName to hours, EmpNo to type, FormID to status and ProjName to
                        // remark.
                        record.setDate(formObject.getString("CtrlArea"));
                        record.setStartTime(formObject.getString("CtrlType"));
                        record.setEndTime(formObject.getString("EmpDept"));
                        record.setHours(formObject.getString("EmpName"));
                        record.setType(formObject.getString("EmpNo"));
                        record.setStatus(formObject.getString("FormID"));
                        record.setRemark(formObject.getString("ProjName"));

                        recordList.add(record);

                    }
                    dateSection.setRecords(recordList);
                    dateSections.add(dateSection);
                }
                entity.setDateList(dateSections);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return entity;
    }

    /**
     * 門禁申請明細
     */
    public Gate parseGateSubList(String url) {
        Gate entity = null;
        String result = fetch(url);
        if (result != null) {
            entity = new Gate();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject obj = jsonObject.getJSONObject("GetGateSubListResult");

                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));
                // MaxRowCnt, Reason and Type are header values, kept as strings beside IsOK and
                // Msg.
                entity.setMaxRowCnt(obj.getString("MaxRowCnt"));
                entity.setReason(obj.getString("Reason"));
                entity.setType(obj.getString("Type"));
                JSONArray array = obj.getJSONArray("ApplyList");
                List<ApplyItem> applyItems = new ArrayList<ApplyItem>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ApplyItem item = new ApplyItem();
                    // Apply rows store Company in id, ID in type, IDCardNO in reason, IsDeleteShow
                    // in status and Name in date.
                    item.setId(object.getString("Company"));
                    item.setType(object.getString("ID"));
                    item.setReason(object.getString("IDCardNO"));
                    item.setStatus(object.getString("IsDeleteShow"));
                    item.setDate(object.getString("Name"));

                    applyItems.add(item);
                }
                // Each list is set right after it parses. A failure in GateList keeps ApplyList,
                // and a failure in DeleteList keeps both earlier lists.
                entity.setApplyList(applyItems);

                JSONArray array2 = obj.getJSONArray("GateList");
                List<GateItem> gateItems = new ArrayList<GateItem>();
                for (int i = 0; i < array2.length(); i++) {
                    JSONObject object = array2.getJSONObject(i);
                    GateItem item = new GateItem();
                    // Gate rows store DateRange in id, ID in name, IsDeleteShow in time and Name
                    // in status.
                    item.setId(object.getString("DateRange"));
                    item.setName(object.getString("ID"));
                    item.setTime(object.getString("IsDeleteShow"));
                    item.setStatus(object.getString("Name"));

                    gateItems.add(item);
                }
                entity.setGateList(gateItems);

                JSONArray array3 = obj.getJSONArray("DeleteList");
                List<DeleteItem> deleteItems = new ArrayList<DeleteItem>();
                for (int i = 0; i < array3.length(); i++) {
                    JSONObject object = array3.getJSONObject(i);
                    DeleteItem item = new DeleteItem();
                    // Delete rows store GateInfo in id, IDCardNO in name and Name in date.
                    item.setId(object.getString("GateInfo"));
                    item.setName(object.getString("IDCardNO"));
                    item.setDate(object.getString("Name"));

                    deleteItems.add(item);
                }
                entity.setDeleteList(deleteItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return entity;
    }

    /**
     * Reads only IsOK and Msg from SubmitGateFormResult. A null body gives null, and malformed
     * JSON gives an empty Gate, so success must be judged from IsOK.
     */
    public Gate parseSubmitGateForm(String url) {

        Gate entity = null;
        String result = fetch(url);
        if (result != null) {
            entity = new Gate();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject obj = jsonObject.getJSONObject("SubmitGateFormResult");
                entity.setIsOk(obj.getString("IsOK"));
                entity.setMsg(obj.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return entity;
    }

}
