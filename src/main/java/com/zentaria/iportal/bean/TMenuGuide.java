/*
 * Holds one menu entry that fastjson can fill from JSON and that LitePal's DataSupport base can
 * store in and query from its SQLite database. Plain fields carry identity, display text, launch
 * target, visibility flags and ordering, and parentMenuId and groupId tie an entry to its parent
 * and group. The nested TAG class gathers key names as string constants for code outside this
 * class. The field initialisers supply defaults for any value that the JSON or the database row
 * leaves out.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Serializable lets an entry travel whole, for example in an Intent extra, and DataSupport maps
 * its instance fields to table columns.
 */
public class TMenuGuide extends DataSupport implements Serializable {

	private String menuID;
	/**
	 * fastjson reads and writes this field under the key "Name", not "menuName", so JSON like
	 * {"Name":"Home"} sets menuName to "Home".
	 */
	@JSONField(name="Name")
	private String menuName;
	private String tag;
	private String type;
	private String androidClass;// 主程序段
	/**
	 * Bound to the JSON key "Url"; the getter and setter keep the webURL spelling.
	 */
	@JSONField(name="Url")
	private String webURL;
    private String args;
    private String mark;
    /**
     * Bound to the JSON key "Icon".
     */
    @JSONField(name="Icon")
    private String iconName;
    /**
     * String flag that defaults to "N" when the JSON does not supply it.
     */
    private String isLogin="N";
    /**
     * Both int flags start at 0, so an entry counts as not valid and not clickable until a source
     * sets them.
     */
    private int isValidate=0;// 目录有效与否，用于控制是否显示；
    private int isValidClk=0;// 点击有效与否
    /**
     * Both order fields start at -1, which stays apart from any real position of zero or more and
     * so marks an order as not yet assigned.
     */
    private int odr=-1;// 工厂 排序
    private int usrOdr=-1;// 用户自己的排序
    private String parentMenuId;// 父id
    /**
     * Defaults to "N", like isLogin.
     */
    private String waterMark="N";
    private String groupId;//记初始的组
	/**
	 * Bound to the JSON key "UpdateVersion" and held as a string that defaults to "0".
	 */
	@JSONField(name="UpdateVersion")
    private String needUpdate="0";//是否需要更新
    private String simoleUse="0";//是否为simole可以使用的参数

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getParentMenuId() {
        return parentMenuId;
    }

    public void setParentMenuId(String parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAndroidClass() {
		return androidClass;
	}

	public void setAndroidClass(String androidClass) {
		this.androidClass = androidClass;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public int getIsValidate() {
		return isValidate;
	}

	public void setIsValidate(int isValidate) {
		this.isValidate = isValidate;
	}

	public int getIsValidClk() {
		return isValidClk;
	}

	public void setIsValidClk(int isValidClk) {
		this.isValidClk = isValidClk;
	}

	public int getOdr() {
		return odr;
	}

	public void setOdr(int odr) {
		this.odr = odr;
	}

	public int getUsrOdr() {
		return usrOdr;
	}

	public void setUsrOdr(int usrOdr) {
		this.usrOdr = usrOdr;
	}

    public String getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }
    public String getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getSimoleUse() {
        return simoleUse;
    }

    public void setSimoleUse(String simoleUse) {
        this.simoleUse = simoleUse;
    }

    public static class TAG {
        public static final String GROUPID = "GroupID";
        public static final String PARENTMENUID = "ParentMenuId";
        public static final String MENUID = "MenuID";
        public static final String MENUNAME = "MenuName";
        public static final String TAG = "Tag";// 目录包的路径
        public static final String WATERMARK="WaterMark";

        public static final String TYPE = "Type";// logoinfo,menu
        public static final String ANDROIDCLASS = "AndroidClass";
        public static final String WEBURL = "WebURL";
        public static final String ARGS = "Args";
        public static final String MARK = "Mark";
        public static final String ICONNAME = "IconName";

        public static final String ISLOGIN = "IsLogin";
        public static final String ISVALIDATE = "IsValidate";
        public static final String ISVALIDCLK = "IsValidClk";
        public static final String NEEDUPDATE = "NeedUpdate";// 此menu 目录是否更新的标识
        public static final String ODR = "Odr";
        public static final String USRODR = "UsrOdr";
        public static final String SIMOLEUSE = "SimoleUse";// 是否simle可用
    }

	/**
	 * Lists most fields for logging, but needUpdate and simoleUse are not included.
	 */
	@Override
	public String toString() {
		return "TMenuGuide{" + "groupId='" + groupId + '\'' + ", parentMenuId='" + parentMenuId + '\'' + ", menuID='"
				+ menuID + '\'' + ", menuName='" + menuName + '\'' + ", tag='" + tag + '\'' + ", waterMark='"
				+ waterMark + '\'' + ", type='" + type + '\'' + ", androidClass='" + androidClass + '\'' + ", webURL='"
				+ webURL + '\'' + ", args='" + args + '\'' + ", mark='" + mark + '\'' + ", iconName='" + iconName + '\''
				+ ", isLogin='" + isLogin + '\'' + ", isValidate=" + isValidate + ", isValidClk=" + isValidClk
				+ ", odr=" + odr + ", usrOdr=" + usrOdr + '}';
	}

}
