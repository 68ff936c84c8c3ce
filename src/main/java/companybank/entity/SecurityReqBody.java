package companybank.entity;

/**
 * 加密请求体：网页传入的参数加上系统时间、设备序列号和人脸图片
 */
public class SecurityReqBody {
    /**
     * 系统时间
     */
    public String SYSTEM_TIME = "";
    /**
     * 设备硬件序列号
     */
    public String HARDWARESN = "";
    /**
     * 身份核查使用的人脸图片（Base64）
     */
    public String base64_Ecrp_Txn_Inf = "";
}
