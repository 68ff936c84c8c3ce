package portalstub;

/**
 * Stand-in server: the paths and parameter names of the URLs in the app's utils.UrlConfig and
 * utils.ApiEndpoints that the stand-in answers (the calls that are not posted with a Func). There
 * an address is UrlConfig.BASE_URL + the member's name + one "name=%s" query parameter per value
 * the caller formats in; a Func name is the member's name.
 */
final class UrlPaths {

    private UrlPaths() {
    }

    /** UrlConfig.loginUrl. */
    static final String LOGIN = "loginUrl";
    static final String LOGIN_ACCOUNT = "GetText";
    static final String LOGIN_PASSWORD = "GetText2";
    static final String LOGIN_DEVICE = "Imei";

    /** UrlConfig.accountStatusUrl. */
    static final String ACCOUNT_STATUS = "accountStatusUrl";
    static final String STATUS_UID = "UniqueId";

    /** ApiEndpoints.homePageUrl. */
    static final String HOME_PAGE = "homePageUrl";
    static final String HOME_UID = "Uid";

    /** UrlConfig.funcName: the Func of the pop-up window and floating entry lists. */
    static final String POP_WINDOW_FUNC = "funcName";

    /** UrlConfig.PERMISSION_LEGAL_URL, PRIVACY_POLICY_URL and USER_AGREEMENT_URL: web pages. */
    static final String LEGAL_PAGE = "h5page/singlepage/V3/iPortal/stactichtml/LegalAndPrivacySpeed.html";
    static final String PRIVACY_PAGE = "PRIVACY_POLICY_URL";
    static final String AGREEMENT_PAGE = "USER_AGREEMENT_URL";

    /**
     * A parameter of a URL-style call, decoded: by name when the URL names it, otherwise the
     * position-th value of the query string (the order the app formats them in).
     */
    static String value(Request req, String name, int position) {
        return req.has(name) ? req.decoded(name) : req.queryValue(position);
    }
}
