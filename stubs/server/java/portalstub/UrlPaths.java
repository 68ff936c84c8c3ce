package portalstub;

/**
 * Stand-in server: the paths and parameter names of the URLs in the app's utils.UrlConfig and
 * utils.ApiEndpoints that the stand-in answers (the calls that are not posted with a Func).
 */
final class UrlPaths {

    private UrlPaths() {
    }

    /** UrlConfig.loginUrl. */
    static final String LOGIN = "AccountLogin";
    static final String LOGIN_ACCOUNT = "Account";
    static final String LOGIN_PASSWORD = "Password";
    static final String LOGIN_DEVICE = "DeviceId";

    /** UrlConfig.accountStatusUrl. */
    static final String ACCOUNT_STATUS = "CheckAccountStatus";
    static final String STATUS_UID = "Uid";

    /** ApiEndpoints.homePageUrl. */
    static final String HOME_PAGE = "GetAKDHomepage3";
    static final String HOME_UID = "Uid";

    /** UrlConfig.funcName: the Func of the pop-up window and floating entry lists. */
    static final String POP_WINDOW_FUNC = "AppScreen-GetScreenInfo";

    /**
     * A parameter of a URL-style call, decoded: by name when the URL names it, otherwise the
     * position-th value of the query string (the order the app formats them in).
     */
    static String value(Request req, String name, int position) {
        return req.has(name) ? req.decoded(name) : req.queryValue(position);
    }
}
