package portalstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: more calls of part 13, the form signing of the personnel services (pz.aty). Like
 * {@link Part13Calls}, the pz screens fetch pz.api.ServiceUrls addresses (BASE_URL + a .svc path +
 * "s1..s3, Parms, s4.."), s4 onwards being the values the screen formats in.
 * <p>
 * Kept kinds read here: "pzSignType" (UserNo, BATCH_ID, PAGE_ID, PAGE_NAME, TOTALS) - the kinds of
 * forms waiting for the employee's signature, with how many of each; "pzWaitForm" (UserNo, TypeName,
 * FormID, FormName, WaitNum) - the forms waiting for the employee's signature, grouped by TypeName;
 * "pzLiaison" (UserNo, FormID, formcode, title, then any further fields) - the liaison forms of one
 * kind (FormID) waiting for the employee, each further field being one line of its brief.
 */
final class Part13MoreCalls {

    private Part13MoreCalls() {
    }

    static void register(Routes r) {
        r.path("workflow/workflow/WorkFlow.svc/GWSTT", Part13MoreCalls::waitSignTypes);
        r.path("workflow/workflow/WorkFlow.svc/GWLL", Part13MoreCalls::waitLiaisons);
    }

    /**
     * GWSTT (s4 account, s5 password): the login password checked for the form signing, then what
     * waits for the employee's signature. CheckPwdLoginActivity (FLAG AtyMOFormSign) reads the
     * kinds under GetWaitSignTypeTotalResult; AtyPZMOFormSign reads the same call's forms, grouped,
     * under GetWaitSignTotalDResult. IsOK "0" with the message when the password is wrong.
     */
    static Object waitSignTypes(Request req, Store store) {
        String user = req.decoded("s4");
        Store.Account a = store.account(user);
        if (a == null || !a.password.equals(req.decoded("s5"))) {
            return Reply.rawJson(Json.obj(
                    "GetWaitSignTypeTotalResult", Json.obj("IsOK", "0", "Msg", "密码错误", "ToatlType", new ArrayList<>()),
                    "GetWaitSignTotalDResult", Json.obj("IsOK", "0", "Msg", "密码错误", "listDetail", new ArrayList<>())));
        }
        List<Object> kinds = new ArrayList<>();
        for (Map<String, String> r : store.kept("pzSignType")) {
            if (user.equals(r.get("UserNo")) || a.userNo.equals(r.get("UserNo"))) {
                kinds.add(Json.obj("BATCH_ID", r.get("BATCH_ID"), "PAGE_ID", r.get("PAGE_ID"),
                        "PAGE_NAME", r.get("PAGE_NAME"), "TOTALS", r.get("TOTALS")));
            }
        }
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> r : store.kept("pzWaitForm")) {
            if (user.equals(r.get("UserNo")) || a.userNo.equals(r.get("UserNo"))) {
                groups.computeIfAbsent(r.get("TypeName"), k -> new ArrayList<>()).add(Json.obj(
                        "FormID", r.get("FormID"), "FormName", r.get("FormName"), "WaitNum", r.get("WaitNum")));
            }
        }
        List<Object> details = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            details.add(Json.obj("TypeName", g.getKey(), "TypeDetail", g.getValue()));
        }
        return Reply.rawJson(Json.obj(
                "GetWaitSignTypeTotalResult", Json.obj("IsOK", "1", "Msg", "", "ToatlType", kinds),
                "GetWaitSignTotalDResult", Json.obj("IsOK", details.isEmpty() ? "2" : "1",
                        "Msg", details.isEmpty() ? "暂无待签核表单" : "", "listDetail", details)));
    }

    /**
     * GWLL (s4 user, s5 form kind): the liaison forms of that kind waiting for the employee
     * (AtyLiaison), each with its code, title and brief lines. IsOK "0" with a message when none.
     */
    static Object waitLiaisons(Request req, Store store) {
        String user = req.decoded("s4");
        Store.Account a = store.account(user);
        String formId = req.decoded("s5");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : store.kept("pzLiaison")) {
            if (a != null && (a.userNo.equals(r.get("UserNo")) || user.equals(r.get("UserNo")))
                    && formId.equals(r.get("FormID"))) {
                List<Object> brief = new ArrayList<>();
                for (Map.Entry<String, String> e : r.entrySet()) {
                    if (!java.util.Arrays.asList("UserNo", "FormID", "formcode", "title").contains(e.getKey())) {
                        brief.add(Json.obj("Title", e.getKey(), "Value", e.getValue()));
                    }
                }
                rows.add(Json.obj("formcode", r.get("formcode"), "title", r.get("title"), "briefList", brief));
            }
        }
        return Reply.rawJson(Json.obj("GetWaitLiaisonListResult", Json.obj("IsOK", rows.isEmpty() ? "0" : "1",
                "Msg", rows.isEmpty() ? "暂无待签核联络单" : "", "LiaisonList", rows)));
    }
}
