/*
 * Adds the user number, name, phone, role id, uid and ID card to the fields inherited from
 * CommonResult. It has getters and setters only.
 */
package com.zentaria.iportal.bean;

/**
 * 用户初始化信息，不含密码字段
 *
 */

public class UserInfoInit extends CommonResult {
    /**
     * Fixed so that serialized forms stay compatible while the class changes.
     */
    private static final long serialVersionUID = 1L;
    private String UserNO;// 个人信息
    private String UserName;// 姓名
    private String Tel;// 电话号码
    private String RoleId;// 角色id 或功能masterid
    private String Uid;//ID主键，用于个人信息查询
    private String iDCard;
    public String getiDCard() {
        return iDCard;
    }

    public void setiDCard(String iDCard) {
        this.iDCard = iDCard;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getUserNO() {
        return UserNO;
    }

    /**
     * The setter parameters are spelled uerNO and uerName, but they set UserNO and UserName.
     */
    public void setUserNO(String uerNO) {
        UserNO = uerNO;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String uerName) {
        UserName = uerName;
    }
}
