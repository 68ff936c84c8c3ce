package com.zentaria.iportal.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.zentaria.iportal.bean.AccountBaseInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.PerfectAccountInfo;
import com.zentaria.iportal.bean.PerfectBean;
import com.zentaria.iportal.bean.PerfectCompanyBean;
import com.zentaria.iportal.bean.PerfectCredentialsBean;
import com.zentaria.iportal.bean.PerfectUserTypeBean;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.heart.bean.HeartBean;
import com.zentaria.iportal.heart.bean.HeartMonthSurvey;
import com.zentaria.iportal.heart.bean.MenuBean;
import com.zentaria.iportal.life.bean.AreaResponse;
import com.zentaria.iportal.life.bean.BoxLocation;
import com.zentaria.iportal.life.bean.DormMenuBean;
import com.zentaria.iportal.life.bean.DormMenuItem;
import com.zentaria.iportal.life.bean.FloorInfo;
import com.zentaria.iportal.life.bean.ItemGroup;
import com.zentaria.iportal.life.bean.LifeTravelDormitoryQueryDetail;
import com.zentaria.iportal.life.bean.SearchForm;
import com.zentaria.iportal.life.bean.ShoeBoxInitResult;
import com.zentaria.iportal.safe.bean.SafeExtra;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON replies into bean objects for the heart, perfect, life and safe screens. Each parse
 * method sends params through requestServer and returns null when that yields null. On a
 * JSONException the heart, perfect and travel parsers return the partly filled bean, while the
 * safe and later life parsers return null.
 */
public class ResultParser {
    private static String TAG = ResultParser.class.getSimpleName();
    //===============================heart==============================
    public HeartMonthSurvey parseMonthSurvey(String params) {
        HeartMonthSurvey survey = null;
        String result = requestServer(params);
        // Only null is rejected here. An empty string reaches new JSONObject, which throws
        // JSONException, so the caller gets an empty HeartMonthSurvey rather than null.
        if (null != result) {
            survey = new HeartMonthSurvey();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject monthSurveyResult = jsonObject.getJSONObject("GetMonthSurveyInfoResult");
                survey.setIsOk(monthSurveyResult.getString("IsOK"));
                survey.setMsg(monthSurveyResult.getString("Msg"));
                survey.setFlag(monthSurveyResult.getString("Flag"));
                survey.setMonthTip(monthSurveyResult.getString("MonthTip"));
            } catch (JSONException e) {
                // The bean was created before parsing, so after this it is returned partly filled.
                // Every field set before the failing key keeps its value and the rest stay unset.
                // Callers get a non-null result that may lack IsOK.
                e.printStackTrace();
            }
        }
        return survey;
    }

    public HeartBean parseMenuList(String params){
        HeartBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new HeartBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject menuListResult = jsonObject.getJSONObject("GetMenuListResult");
                bean.setIsOk(menuListResult.getString("IsOK"));
                bean.setMsg(menuListResult.getString("Msg"));
                // A missing MenuList leaves IsOK and Msg set and the menu list unset. An empty
                // array gives an empty list.
                JSONArray menuArray = menuListResult.getJSONArray("MenuList");
                List<MenuBean> beanList = new ArrayList<MenuBean>();
                for(int i = 0; i < menuArray.length(); i++){
                    JSONObject menuObject = menuArray.getJSONObject(i);
                    MenuBean menuBean = new MenuBean();
                    menuBean.setTitle(menuObject.getString("Icon"));
                    menuBean.setIconName(menuObject.getString("LinkTo"));
                    menuBean.setRemark(menuObject.getString("LinkType")); //链接类型
                    menuBean.setRoute(menuObject.getString("MenuName"));
                    // The class named by AndroidClass is loaded while parsing, so each menu entry
                    // carries a target class and not just its name.
                    menuBean.setTargetClass(AppUtil.loadClass(menuObject.getString("AndroidClass")));
                    beanList.add(menuBean);
                }
                bean.setMenuList(beanList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    //===============================perfect==============================
    public PerfectBean parseUserTypeList(String params) {
        PerfectBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new PerfectBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject userTypeResult = jsonObject.getJSONObject("GetUserTypeListResult");
                bean.setIsOk(userTypeResult.getString("IsOK"));
                bean.setMsg(userTypeResult.getString("Msg"));
                // The array key starts with a lower-case letter, unlike the other keys in this
                // reply.
                JSONArray userTypeArray = userTypeResult.getJSONArray("userTypeList");
                List<PerfectUserTypeBean> userTypeList = new ArrayList<PerfectUserTypeBean>();
                for (int i = 0; i < userTypeArray.length(); i++) {
                    JSONObject userObject = userTypeArray.getJSONObject(i);
                    PerfectUserTypeBean userTypeBean = new PerfectUserTypeBean();
                    userTypeBean.setIsSelect(
                            userObject.getString("IsSelect"));
                    userTypeBean.setNeedCardNO(
                            userObject.getString("NeedCardNO"));
                    userTypeBean.setNeedCompany(
                            userObject.getString("NeedCompany"));
                    userTypeBean.setTypeID(
                            userObject.getString("TypeID"));
                    userTypeBean.setTypeName(
                            userObject.getString("TypeName"));
                    userTypeList.add(userTypeBean);
                }
                bean.setUserTypeList(userTypeList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public PerfectAccountInfo parseSubmitAccountInfo(String params) {
        PerfectAccountInfo accountInfo = null;
        String result = requestServer(params);
        if (null != result) {
            accountInfo = new PerfectAccountInfo();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The result key carries a version suffix. Renaming it on the server side makes
                // getJSONObject throw, and an empty PerfectAccountInfo is returned.
                JSONObject accountObject = jsonObject.getJSONObject("SubmitAccountInfoV211Result");
                accountInfo.setIsOk(accountObject.getString("IsOK"));
                accountInfo.setMsg(accountObject.getString("Msg"));
                accountInfo.setRoleID(accountObject.getString("RoleID"));
                accountInfo.setUid(accountObject.getString("Uid"));
                accountInfo.setUserName(accountObject.getString("UserName"));
                accountInfo.setUserNO(accountObject.getString("UserNO"));
                accountInfo.setTelephone(accountObject.getString("Telephone"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accountInfo;
    }

    public PerfectAccountInfo parseCheckCardNoResult(String params) {
        PerfectAccountInfo accountInfo = null;
        String result = requestServer(params);
        if (null != result) {
            accountInfo = new PerfectAccountInfo();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // This reply uses different key names than SubmitAccountInfoV211Result: AccountID
                // goes into Uid, AccountName into UserName and EmpNO into UserNO. Telephone is
                // never set by this method.
                JSONObject accountObject = jsonObject.getJSONObject("CheckCardNoExitsResult");
                accountInfo.setIsOk(accountObject.getString("IsOK"));
                accountInfo.setMsg(accountObject.getString("Msg"));
                accountInfo.setRoleID(accountObject.getString("RoleID"));
                accountInfo.setUid(accountObject.getString("AccountID"));
                accountInfo.setUserName(accountObject.getString("AccountName"));
                accountInfo.setUserNO(accountObject.getString("EmpNO"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accountInfo;
    }

    public PerfectBean parseCompanyList(String params) {
        PerfectBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new PerfectBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject companyObject = jsonObject.getJSONObject("GetCompanyListResult");
                bean.setIsOk(companyObject.getString("IsOK"));
                bean.setMsg(companyObject.getString("Msg"));
                // The key "companylist" is all lower case and must match the server reply exactly.
                JSONArray companyArray = companyObject.getJSONArray("companylist");
                List<PerfectCompanyBean> companyList = new ArrayList<PerfectCompanyBean>();
                for (int i = 0; i < companyArray.length(); i++) {
                    JSONObject company = companyArray.getJSONObject(i);
                    PerfectCompanyBean companyBean = new PerfectCompanyBean();
                    companyBean.setIsSelect(company.getString("IsSelect"));
                    companyBean.setCompanyName(company.getString("CompanyName"));
                    companyBean.setCompanyID(company.getString("CompanyID"));
                    companyList.add(companyBean);
                }
                bean.setCompanyList(companyList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public PerfectBean parseCardTypeList(String params) {
        PerfectBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new PerfectBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject cardTypeObject = jsonObject.getJSONObject("GetCardTypeListResult");
                bean.setIsOk(cardTypeObject.getString("IsOK"));
                bean.setMsg(cardTypeObject.getString("Msg"));
                // Items keep the server's order. An empty TypeList gives an empty list, not null.
                JSONArray typeArray = cardTypeObject.getJSONArray("TypeList");
                List<PerfectCredentialsBean> list = new ArrayList<PerfectCredentialsBean>();
                for (int i = 0; i < typeArray.length(); i++) {
                    JSONObject cardObject = typeArray.getJSONObject(i);
                    PerfectCredentialsBean cardBean = new PerfectCredentialsBean();
                    cardBean.setIsSelect(
                            cardObject.getString("IsSelect"));
                    cardBean.setTypeID(
                            cardObject.getString("TypeID"));
                    cardBean.setTypeName(
                            cardObject.getString("TypeName"));
                    list.add(cardBean);
                }
                bean.setCredentialsList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
    /**
     * Builds and posts its own form instead of going through requestServer. It returns null when
     * uid is empty or the response body is empty. Because Exception is caught rather than only
     * JSONException, failures in encryption, bitmap encoding or the HTTP call also end in a null
     * return.
     */
    public CommonResult updateUserPhoto2(String uid,Bitmap bitmap){
        CommonResult result = null;
        try {
            if(!TextUtils.isEmpty(uid)){
                Map<String,String> map = new HashMap<String, String>();
                // The account id is sent through AppUtil.encrypt rather than as given, so the
                // server field AccountID receives the encrypted form.
                map.put("AccountID",AppUtil.encrypt(uid));
                map.put("Photo",AppUtil.bitmapToJpegBase64(bitmap));
                HttpUtil httpUtil = new HttpUtil();
                UrlConfig urlConfig = new UrlConfig();
                String json = httpUtil.postForm(urlConfig.updateUserPhotoUrl, map);
                // If the response parses but lacks UpdUserPhotoResult or one of its keys, the
                // CommonResult created here is returned with only the fields set before the
                // failure.
                if (!TextUtils.isEmpty(json)) {
                    result = new CommonResult();
                    JSONObject object = new JSONObject(json);
                    JSONObject resultObject = object.getJSONObject("UpdUserPhotoResult");
                    result.setIsOk(resultObject.getString("IsOK"));
                    result.setMsg(resultObject.getString("Msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public PerfectBean parseAccountInfo(String params) {
        PerfectBean bean = null;
        String result = requestServer(params);
        if (null != result) {
            bean = new PerfectBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject accountObject = jsonObject.getJSONObject("GetAccountInfoResult");
                // getString throws when a key is absent, so one missing field stops the copy at
                // that point. For example, if "UserBirth" is missing, the nine fields before it
                // are set, the twelve after it are not, and the bean is still returned.
                bean.setIsOk(accountObject.getString("IsOK"));
                bean.setMsg(accountObject.getString("Msg"));
                bean.setCompanyID(accountObject.getString("CompanyID"));
                bean.setCompanyName(accountObject.getString("CompanyName"));
                bean.setHeadPhoto(accountObject.getString("HeadPhoto"));
                bean.setTelNO(accountObject.getString("TelNO"));
                bean.setTypeID(accountObject.getString("TypeID"));
                bean.setTypeModifyFlag(accountObject.getString("TypeModifyFlag"));
                bean.setTypeName(accountObject.getString("TypeName"));
                bean.setUserBirth(accountObject.getString("UserBirth"));
                bean.setUserBlog(accountObject.getString("UserBlog"));
                bean.setUserCardNO(accountObject.getString("UserCardNO"));
                bean.setUserMail(accountObject.getString("UserMail"));
                bean.setUserName(accountObject.getString("UserName"));
                bean.setUserQQ(accountObject.getString("UserQQ"));
                bean.setUserSex(accountObject.getString("UserSex"));
                bean.setUserWechat(accountObject.getString("UserWechat"));
                bean.setNeedCardNO(accountObject.getString("NeedCardNO"));
                bean.setNeedCompany(accountObject.getString("NeedCompany"));
                bean.setCardTypeID(accountObject.getString("CardTypeID"));
                bean.setCardTypeName(accountObject.getString("CardTypeName"));
                bean.setScanTime(accountObject.getString("ScanTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public AccountBaseInfo parseOriginAccountInfo(String params) {
        AccountBaseInfo accountBaseInfo = null;
        String result = requestServer(params);
        if (null != result) {
            accountBaseInfo = new AccountBaseInfo();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Like CheckCardNoExitsResult, this reply names the employee number EmpNO, which
                // is stored through setEmpNo.
                JSONObject accountObject = jsonObject.getJSONObject("GetOriginAccountInfoResult");
                accountBaseInfo.setIsOk(accountObject.getString("IsOK"));
                accountBaseInfo.setMsg(accountObject.getString("Msg"));
                accountBaseInfo.setAccountID(accountObject.getString("AccountID"));
                accountBaseInfo.setAccountName(accountObject.getString("AccountName"));
                accountBaseInfo.setEmpNo(accountObject.getString("EmpNO"));
                accountBaseInfo.setRoleID(accountObject.getString("RoleID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accountBaseInfo;
    }
    //===============================life================================
    public LifeTravelDormitoryQueryDetail parseTravelInfo(String params) {
        LifeTravelDormitoryQueryDetail travelInfo = null;
        String result = requestServer(params);
        if (null != result) {
            travelInfo = new LifeTravelDormitoryQueryDetail();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Apart from IsOK and Msg, the keys in this reply are snake_case. All twelve must
                // be present, or the remaining setters are skipped and the partly filled detail is
                // returned.
                JSONObject infoObject = jsonObject.getJSONObject("GetTravelInfoByEmpNOResult");
                travelInfo.setIsOk(infoObject.getString("IsOK"));
                travelInfo.setMsg(infoObject.getString("Msg"));
                travelInfo.setBedClothes(infoObject.getString("bed_clothes"));
                travelInfo.setCheckinInfo(infoObject.getString("checkin_info"));
                travelInfo.setContactEmpName(infoObject.getString("contact_emp_name"));
                travelInfo.setContacthelp(infoObject.getString("contact_help"));
                travelInfo.setContactTel(infoObject.getString("contact_tel"));
                travelInfo.setDutyTel(infoObject.getString("duty_tel"));
                travelInfo.setEmpName(infoObject.getString("emp_name"));
                travelInfo.setEmpNo(infoObject.getString("emp_no"));
                travelInfo.setLiveInfo(infoObject.getString("live_info"));
                travelInfo.setTravelFactory(infoObject.getString("travel_factory"));
                travelInfo.setLiveAddress(infoObject.getString("live_address"));
                travelInfo.setLiveStatus(infoObject.getString("live_status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return travelInfo;
    }

    //===============================safe================================
    public SafeExtra parseControlAndProject(String params) {
        SafeExtra safeExtra = null;
        String result = requestServer(params);
        if (null != result) {
            safeExtra = new SafeExtra();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject extraObject = jsonObject.getJSONObject("GetControlAndProjectResult");
                safeExtra.setIsOk(extraObject.getString("IsOK"));
                safeExtra.setMsg(extraObject.getString("Msg"));
                safeExtra.setIsSelectAll(extraObject.getString("IsSelectAll"));
                List<SimpleKeyValue> controlList = new ArrayList<SimpleKeyValue>();
                JSONArray controlArray = extraObject.getJSONArray("ControlList");
                for (int i = 0 ; i < controlArray.length(); i++) {
                    JSONObject control = controlArray.getJSONObject(i);
                    SimpleKeyValue skv = new SimpleKeyValue();
                    skv.setKey(control.getString("ControlID"));
                    skv.setValue(control.getString("ControlName"));
                    controlList.add(skv);
                }
                safeExtra.setControls(controlList);
                List<SimpleKeyValue> projectList = new ArrayList<SimpleKeyValue>();
                // The projects are read after the controls have been stored. A missing ProjectList
                // still returns null, because the catch below discards the whole object.
                JSONArray projectArray = extraObject.getJSONArray("ProjectList");
                for (int i = 0 ; i < projectArray.length(); i++) {
                    JSONObject project = projectArray.getJSONObject(i);
                    SimpleKeyValue skv = new SimpleKeyValue();
                    skv.setKey(project.getString("ProjectID"));
                    skv.setValue(project.getString("ProjectName"));
                    // Status is 0 only when IsSelectAll is exactly "N"; "Y", an empty string or
                    // any other value gives 1. The flag is read again for each project, so every
                    // project gets the same status.
                    if (TextUtils.equals(extraObject.getString("IsSelectAll"),"N")) {
                        skv.setStatus(0);
                    } else {
                        skv.setStatus(1);
                    }
                    projectList.add(skv);
                }
                safeExtra.setProjects(projectList);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike the heart and perfect parsers, a parse failure here returns null and
                // drops the partly filled SafeExtra. Callers cannot get half a control list with
                // no projects.
                return null;
            }
        }
        return safeExtra;
    }
    //===============================life================================
    public SearchForm parseShoeBoxRepairs(String params){
        SearchForm searchForm = null;
        String result = requestServer(params);
        if (null != result) {
            searchForm = new SearchForm();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject shoeBoxResultObject = jsonObject.getJSONObject("GetShoeBoxRepairsInfoResult");
                searchForm.setKeyword(shoeBoxResultObject.getString("IsOK"));
                searchForm.setStartDate(shoeBoxResultObject.getString("Msg"));
                searchForm.setRemark(shoeBoxResultObject.getString("strInOutGate"));
                searchForm.setStatus(shoeBoxResultObject.getString("strWorkArea"));
                List<SimpleKeyValue> typeList = new ArrayList<SimpleKeyValue>();
                // Both arrays are fetched before either loop runs. A missing RepairsTypeList
                // therefore aborts the parse before any box location is read, and the method
                // returns null.
                JSONArray typeArray = shoeBoxResultObject.getJSONArray("RepairsTypeList");
                List<BoxLocation> locationList = new ArrayList<BoxLocation>();
                JSONArray locationArray = shoeBoxResultObject.getJSONArray("ShoeBoxIDList");
                for (int i = 0; i < locationArray.length(); i++){
                    JSONObject boxObject = locationArray.getJSONObject(i);
                    BoxLocation location = new BoxLocation();
                    location.setBoxId(boxObject.getString("strShoeBoxID"));
                    location.setBoxArea(boxObject.getString("strShoeBox_Area"));
                    locationList.add(location);
                }
                // Locations are stored before the repair types are parsed. Since any later failure
                // returns null, a caller never sees one list without the other.
                searchForm.setItems(locationList);

                for (int i = 0 ; i < typeArray.length(); i++) {
                    SimpleKeyValue skv = new SimpleKeyValue();
                    JSONObject repairs = typeArray.getJSONObject(i);
                    skv.setKey(repairs.getString("RepairsTypeID"));
                    skv.setValue(repairs.getString("RepairsTypeName"));
                    typeList.add(skv);
                }
                searchForm.setOptions(typeList);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return searchForm;
    }

    public ShoeBoxInitResult parseShoeBoxReturn(String params){
        ShoeBoxInitResult shoeBoxInitResult = null;
        String result = requestServer(params);
        if (null != result) {
            shoeBoxInitResult = new ShoeBoxInitResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The key spelling "Returnt" must match the server reply exactly, as must
                // "ShoeBoxReturntType" below.
                JSONObject resultObject = jsonObject.getJSONObject("GetShoeBoxReturntInfoResult");
                shoeBoxInitResult.setIsOk(resultObject.getString("IsOK"));
                shoeBoxInitResult.setMsg(resultObject.getString("Msg"));
                shoeBoxInitResult.setEmpNo(resultObject.getString("strEmpNO"));
                shoeBoxInitResult.setInOutGate(resultObject.getString("strInOutGate"));
                shoeBoxInitResult.setWorkArea(resultObject.getString("strWorkArea"));
                // The box codes are read with the same strShoeBoxID and strShoeBox_Area keys as
                // the repairs reply, so both screens share BoxLocation.
                JSONArray boxCodeArray = resultObject.getJSONArray("ShoeBoxCodeList");
                List<BoxLocation> locationList = new ArrayList<BoxLocation>();
                for (int i = 0; i < boxCodeArray.length(); i++){
                    JSONObject boxObject = boxCodeArray.getJSONObject(i);
                    BoxLocation location = new BoxLocation();
                    location.setBoxId(boxObject.getString("strShoeBoxID"));
                    location.setBoxArea(boxObject.getString("strShoeBox_Area"));
                    locationList.add(location);
                }
                shoeBoxInitResult.setShoeBoxList(locationList);
                // The return types come as ID/VAL pairs and are stored as key/value in order. A
                // missing array makes the method return null even though the box list was already
                // set.
                JSONArray returnTypeArray = resultObject.getJSONArray("ShoeBoxReturntType");
                List<SimpleKeyValue> returnTypeList = new ArrayList<SimpleKeyValue>();
                for(int i = 0; i < returnTypeArray.length(); i++){
                    JSONObject typeObject = returnTypeArray.getJSONObject(i);
                    SimpleKeyValue skv = new SimpleKeyValue();
                    skv.setKey(typeObject.getString("ID"));
                    skv.setValue(typeObject.getString("VAL"));
                    returnTypeList.add(skv);
                }
                shoeBoxInitResult.setReturnTypes(returnTypeList);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return shoeBoxInitResult;

    }

    public DormMenuBean parseDormMenuList(String params){
        DormMenuBean dormMenuBean = null;
        String result = requestServer(params);
        if (null != result) {
            dormMenuBean = new DormMenuBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject resultObject = jsonObject.getJSONObject("GetDormMenuListResult");
                dormMenuBean.setIsOk(resultObject.getString("IsOK"));
                dormMenuBean.setMsg(resultObject.getString("Msg"));
                List<DormMenuItem> itemList = new ArrayList<DormMenuItem>();
                // ANDROID_CLASS is stored as a string here and not loaded, unlike MenuList in
                // parseMenuList.
                JSONArray itemArray = resultObject.getJSONArray("DormMenuListDetail");
                for(int i = 0; i < itemArray.length(); i++){
                    DormMenuItem item = new DormMenuItem();
                    JSONObject itemObject = itemArray.getJSONObject(i);
                    item.setMenuIcon(itemObject.getString("MENU_ICON"));
                    item.setMenuName(itemObject.getString("MENU_NAME"));
                    item.setMenuType(itemObject.getString("MENU_TYPE"));
                    item.setAndroidClass(itemObject.getString("ANDROID_CLASS"));
                    item.setBlockUrl(itemObject.getString("BLOCK_URL"));
                    itemList.add(item);
                }
                dormMenuBean.setDormMenuItems(itemList);
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key in any menu item makes the method return null, discarding the
                // items already parsed.
                return null;
            }
        }
        return dormMenuBean;
    }

    public AreaResponse parseShoeMapList(String params){
        AreaResponse areaResponse = null;
        String result = requestServer(params);
        if (null != result) {
            areaResponse = new AreaResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject resultObject = jsonObject.getJSONObject("GetShoeMapListResult");
                areaResponse.setIsOk(resultObject.getString("IsOK"));
                areaResponse.setMsg(resultObject.getString("Msg"));
                List<ItemGroup> areaList = new ArrayList<ItemGroup>();
                // Areas are read only when IsOK is the string "1". On any other value setAreas is
                // never called, so callers must check IsOK before reading areas. When IsOK is "1",
                // a missing "Area" or "floor" key makes the whole method return null.
                if ("1".equals(areaResponse.getIsOk())) {
                    JSONArray areaArray = resultObject.getJSONArray("Area");
                    for (int i = 0; i < areaArray.length(); i++){
                        ItemGroup itemGroup = new ItemGroup();
                        JSONObject areaObject = areaArray.getJSONObject(i);
                        itemGroup.setName(areaObject.getString("AreaName"));
                        // Each area must contain a "floor" array, even an empty one. Otherwise the
                        // whole response is rejected.
                        JSONArray floorArray = areaObject.getJSONArray("floor");
                        List<FloorInfo> floorInfoList = new ArrayList<FloorInfo>();
                        for (int j = 0; j < floorArray.length(); j++){
                            FloorInfo floor = new FloorInfo();
                            JSONObject floorObject = floorArray.getJSONObject(j);
                            floor.setFloorName(floorObject.getString("FloorName"));
                            floor.setSafetyMapUrl(floorObject.getString("SAFETY_MAP_URL"));
                            floorInfoList.add(floor);
                        }
                        itemGroup.setSubItems(floorInfoList);
                        areaList.add(itemGroup);
                    }
                    areaResponse.setAreas(areaList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return areaResponse;
    }
}
