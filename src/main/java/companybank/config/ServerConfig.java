/*
 * Mutable static settings shared across the app: RequestManager sends requests to whatever
 * serviceUrl holds and builds upload URLs from baseUrl, while the token, device id and two action
 * names sit alongside.
 */
package companybank.config;

public class ServerConfig {
    /**
     * 本次请求请求地址
     */
    public static String serviceUrl = "";

    /**
     * 系统的基地址
     */
    public static String baseUrl = "https://bank.example/IBS/";

    /**
     * 验证token
     */
    public static String authToken = "";
    /**
     * 设备id
     */
    public static String deviceId = "";

    public static String faceModelVerifyAction = "FSKZXFaceModelVerify";

    public static String identityVerifyAction = "FSKZXIdentityVerify";


}
