package portalstub;

import java.util.Map;

/**
 * Stand-in server: further calls of the core screens - logging out from the main screen's pop-up
 * (view.UsurpScreen) and from view.LogoutDialog (UrlConfig.logoutUrl, kept as "logout" like
 * AtySetting's loginOutUrl), and the answers to the pop-ups IportalUploadService asks for
 * (StartCalls.popWindow).
 * <p>
 * A pop-up is kept under "popWindow" (UserNo and the fields of bean.AppScreenInfoBean.ListBean:
 * Id, ModuleType "2" for AtyMain's UsurpScreen, ShowUrl, ShowText, ButtonDesc, ButtonColour,
 * ButtonDesc2, ButtonColour2, ShowCloseButton, LinkType "W" web page, "N" a screen, "L" logging
 * out, Url, AndroidClass, ModuleId, ViewId); the button a user chose under "usurpSubmit" (UserNo,
 * Id, ButtonDesc), a pop-up seen under "usurpView" (AccountId, ViewId), which is not offered again.
 */
final class CoreFurtherCalls {

    private CoreFurtherCalls() {
    }

    static void register(Routes r) {
        r.path("logoutUrl", Part06Calls::logout);
        r.func("submitUsurpFunc", CoreFurtherCalls::submitUsurp);
        r.func("viewUsurpFunc", CoreFurtherCalls::viewUsurp);
    }

    /** UrlConfig.submitUsurpFunc (AccountId, User, AppId, Id, ButtonDesc): keeps the button chosen on the user's pop-up. */
    static Object submitUsurp(Request req, Store store) {
        for (Map<String, String> p : store.kept("popWindow")) {
            if (req.param("Id").equals(p.get("Id")) && req.decoded("User").equals(p.get("UserNo"))) {
                store.keep("usurpSubmit", Json.record("UserNo", p.get("UserNo"), "Id", p.get("Id"),
                        "ButtonDesc", req.param("ButtonDesc")));
                return StartCalls.ok("Msg", "已提交：" + req.param("ButtonDesc"));
            }
        }
        return StartCalls.error("该消息已失效");
    }

    /** UrlConfig.viewUsurpFunc (AccountId, ViewId): keeps that the user has seen the pop-up. */
    static Object viewUsurp(Request req, Store store) {
        store.keep("usurpView", Json.record("AccountId", req.decoded("AccountId"), "ViewId", req.param("ViewId")));
        return StartCalls.ok();
    }

    /** Whether a pop-up with that view id was seen by the account (uid). */
    static boolean viewed(Store store, String accountId, String viewId) {
        for (Map<String, String> v : store.kept("usurpView")) {
            if (accountId.equals(v.get("AccountId")) && v.get("ViewId").equals(viewId)) {
                return true;
            }
        }
        return false;
    }
}
