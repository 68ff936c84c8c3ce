package portalstub;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the calls of the bank screens (the banks' e-wallet pages, companybank.MainActivity
 * and the ICBC page com.icbc.ifop.idcard.ocr.component.WebViewActivity, and the WeChat entry
 * wxapi.WXEntryActivity). What they read comes from records kept in the store:
 * <ul>
 * <li>"eWalletBank": EmpNo, BankType (47130 the bank of companybank.MainActivity, 39909 ICBC),
 * LinkUrl ("{base}" for this server) - the bank that runs an employee's e-wallet and its page. The
 * e-wallet entry's answer (UrlConfig.eWalletMenuUrl, AtyAToFCalls' eWalletMenu) carries them, the
 * latest record of the employee counting; without one it stays as AtyAToFCalls gives it.</li>
 * <li>Kept here: "wxShare" (UserShareId, AccountId, ShareId, ShareTitle, ShareType) - a share to
 * WeChat an employee started (Activity-UpdShareStatusStart); "wxShareEnd" (UserShareId,
 * AccountId, ShareStatus - WeChat's answer code) - how it ended, as the WeChat entry reports it
 * (Activity-UpdShareStatusEnd).</li>
 * <li>Kept here: "cardAuthActivation" (serialnumber, type, deviceId - as the bank-card SDK's
 * licence check sends them, enciphered) - an activation asked of the bank-card licence server
 * (the SOAP call newCardAuthActivation to {server}/cxfServer_A/CardAuth). The licence server's
 * stand-in keeps no serial numbers: it always refuses ("Please check Serial Number").</li>
 * <li>Kept here: "wxSubscribe" (access_token, touser, template_id, scene) - a subscribe message the
 * WeChat entry posted to the WeChat API (UrlConfig.WX_API_URL + cgi-bin/message/template/subscribe),
 * with the token Access-GetAccessToken gave it (always "WXTOKEN1").</li>
 * </ul>
 */
final class BankWalletCalls {
    /** The WeChat access token Access-GetAccessToken gives; the subscribe path takes only this one. */
    private static final String WX_TOKEN = "WXTOKEN1";

    private BankWalletCalls() {
    }

    static void register(Routes r) {
        r.path("eWalletMenuUrl", BankWalletCalls::eWalletMenu);
        r.func("Activity-UpdShareStatusStart", BankWalletCalls::shareStart);
        r.func("Activity-UpdShareStatusEnd", BankWalletCalls::shareEnd);
        r.path("cxfServer_A/CardAuth", BankWalletCalls::cardAuth);
        r.func("Access-GetAccessToken", (req, store) -> StartCalls.ok("AccessToken", WX_TOKEN));
        r.path("cgi-bin/message/template/subscribe", BankWalletCalls::subscribe);
    }

    /**
     * UrlConfig.eWalletMenuUrl: AtyAToFCalls' answer, with the bank type and page of the employee's
     * e-wallet bank ("eWalletBank") when one is kept.
     */
    @SuppressWarnings("unchecked")
    static Object eWalletMenu(Request req, Store store) {
        Reply answer = (Reply) AtyAToFCalls.eWalletMenu(req, store);
        Store.Account a = store.account(req.decoded("UserId"));
        if (a == null) {
            a = store.accountByIdCard(req.decoded("UserId2"));
        }
        Map<String, String> bank = null;
        for (Map<String, String> b : store.kept("eWalletBank")) {
            if (a != null && a.userNo.equals(b.get("EmpNo"))) {
                bank = b;
            }
        }
        Map<String, Object> json = Json.parseObject(new String(answer.body, StandardCharsets.UTF_8));
        Map<String, Object> result = (Map<String, Object>) json.get("GetHomeType2Result");
        if (bank == null || !"1".equals(result.get("IsOK"))) {
            return answer;
        }
        Map<String, Object> home = (Map<String, Object>) ((List<Object>) result.get("HomeType")).get(0);
        home.put("BankType", bank.get("BankType"));
        home.put("LinkUrl", store.link(bank.get("LinkUrl")));
        return Reply.rawJson(json);
    }

    /** Activity-UpdShareStatusStart (AccountId, ShareId, ShareTitle, ShareType): keeps the share, answers its UserShareId. */
    static Object shareStart(Request req, Store store) {
        String account = req.param("AccountId");
        if (store.account(account) == null) {
            return StartCalls.error("账号不存在");
        }
        String id = "WS" + (store.kept("wxShare").size() + 1);
        store.keep("wxShare", Json.record("UserShareId", id, "AccountId", account, "ShareId", req.param("ShareId"),
                "ShareTitle", req.param("ShareTitle"), "ShareType", req.param("ShareType")));
        return StartCalls.ok("UserShareId", id);
    }

    /** Activity-UpdShareStatusEnd (AccountId, UserShareId, ShareStatus): keeps how the account's share ended. */
    static Object shareEnd(Request req, Store store) {
        String account = req.param("AccountId");
        String id = req.param("UserShareId");
        for (Map<String, String> s : store.kept("wxShare")) {
            if (id.equals(s.get("UserShareId")) && account.equals(s.get("AccountId"))) {
                store.keep("wxShareEnd", Json.record("UserShareId", id, "AccountId", account,
                        "ShareStatus", req.param("ShareStatus")));
                return StartCalls.ok();
            }
        }
        return StartCalls.error("分享记录不存在");
    }

    /**
     * WeChat's cgi-bin/message/template/subscribe (access_token in the query, the message as JSON): keeps it,
     * and answers ok only for the token Access-GetAccessToken gives.
     */
    static Object subscribe(Request req, Store store) {
        store.keep("wxSubscribe", Json.record("access_token", req.param("access_token"), "touser", req.param("touser"),
                "template_id", req.param("template_id"), "scene", req.param("scene")));
        return WX_TOKEN.equals(req.param("access_token")) ? Json.obj("errcode", 0, "errmsg", "ok")
                : Json.obj("errcode", 40001, "errmsg", "invalid credential");
    }

    /**
     * The bank-card licence server's newCardAuthActivation (SOAP 1.1: serialnumber, mfp, type,
     * deviceId): keeps the request and refuses it, as no serial number is known here.
     */
    static Object cardAuth(Request req, Store store) {
        String body = req.bodyText();
        store.keep("cardAuthActivation", Json.record("serialnumber", element(body, "serialnumber"),
                "type", element(body, "type"), "deviceId", element(body, "deviceId")));
        return Reply.text(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns2:newCardAuthActivationResponse xmlns:ns2=\"http://webservice.authserver.example/\">"
                + "<result>Please check Serial Number</result></ns2:newCardAuthActivationResponse>"
                + "</soap:Body></soap:Envelope>");
    }

    /** The text of a SOAP request's parameter element (no namespace prefix, as ksoap2 writes them). */
    private static String element(String xml, String name) {
        int a = xml.indexOf("<" + name + ">");
        int b = xml.indexOf("</" + name + ">");
        return a < 0 || b < a ? "" : xml.substring(a + name.length() + 2, b);
    }
}
