/*
 * Overwritten by every RequestExecutor call with that request's URL-encoded parameter text.
 */
package companybank.common;

public class Constants {
    /**
     * 最近一次请求的参数（用于日志输出）
     */
    public static String REQUEST_PARAMS = "";
}
