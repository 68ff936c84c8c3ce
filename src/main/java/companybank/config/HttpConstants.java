/*
 * Holds the literal pieces for joining a URL to its query parameters (start marker, pair separator
 * and key-value separator), plus the UTF-8 charset name and an empty string.
 */
package companybank.config;

public class HttpConstants {
    /**
     * 参数分隔符
     */
    public static final String PARAM_SEPARATOR = "&";

    /**
     * 将地址和参数连接起来
     */
    public static final String QUERY_START = "?";

    /**
     * 参数的键值分隔符
     */
    public static final String KEY_VALUE_SEPARATOR = "=";

    public static final String CHARSET_UTF8 = "UTF-8";

    public static final String EMPTY = "";
}
