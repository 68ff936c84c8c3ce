package com.zentaria.iportal.heart.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Reply of HeartLink-getHelpList: the user's side of the pairing (userType "0" a new employee,
 * anything else an old one) and the matched colleagues.
 */
public class HelpBean extends CommonResult {
    private String userType;
    private List<HelpItemBean> list;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<HelpItemBean> getList() {
        return list;
    }

    public void setList(List<HelpItemBean> list) {
        this.list = list;
    }
}
