package companybank.entity;

/**
 * 含安全模块信息的请求参数
 */
public class SecurityReq extends BaseReq {
    /**
     * 系统代码
     */
    public String SYS_CODE = "";
    /**
     * 应用名称
     */
    public String APP_NAME = "";
    /**
     * 设备代码
     */
    public String MP_CODE = "";
    /**
     * 安全模块版本
     */
    public String SEC_VERSION = "";
}
