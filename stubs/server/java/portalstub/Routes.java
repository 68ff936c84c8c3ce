package portalstub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: the table of calls it answers. A call carrying a "Func" parameter is looked up
 * by Type+Func, then by Func alone; any other call by its path (the last segments of the URL path,
 * case-insensitive). Each part of the app registers its calls in {@link #all()}, one line per part.
 */
public final class Routes {

    /** Answers one call. Returns a JSON object (Map) or a {@link Reply}. */
    public interface Handler {
        Object handle(Request req, Store store) throws Exception;
    }

    private final Map<String, Handler> funcs = new LinkedHashMap<>();
    private final Map<String, Handler> paths = new LinkedHashMap<>();

    /** Every call the stand-in answers. */
    public static Routes all() {
        Routes r = new Routes();
        StartCalls.register(r);
        CoreCalls.register(r);
        LiteratureClubCalls.register(r);
        PersonnelCalls.register(r);
        PersonnelFormSignCalls.register(r);
        AtyAToFCalls.register(r);
        AtyAToFMoreCalls.register(r);
        CoreMoreCalls.register(r);
        SecondHandMarketCalls.register(r);
        AtyAToFFaceCalls.register(r);
        PocketCalls.register(r);
        AtyGToLCalls.register(r);
        AtyMToRCalls.register(r);
        MicroClassHospitalReadingSafetyCalls.register(r);
        CustomServiceMineCalls.register(r);
        AreaLifeCalls.register(r);
        AtyOtherCalls.register(r);
        AtySToZCalls.register(r);
        LivingCircleBlessingCalls.register(r);
        BankWalletCalls.register(r);
        RepairMovePaymentCalls.register(r);
        CoreFuncCalls.register(r);
        CoreFurtherCalls.register(r);
        return r;
    }

    /** A call posted to the base URL with parameter Func (any Type). */
    public Routes func(String func, Handler h) {
        funcs.put(func, h);
        return this;
    }

    /** A call posted to the base URL with parameters Type and Func. */
    public Routes func(String type, String func, Handler h) {
        funcs.put(type + "|" + func, h);
        return this;
    }

    /**
     * A call to a path under the base URL, e.g. "CheckAccountLogin" or "page/notice.html"; a path
     * ending in "/*" takes everything under it.
     */
    public Routes path(String path, Handler h) {
        paths.put(stripSlashes(path).toLowerCase(), h);
        return this;
    }

    Handler findFunc(Request req) {
        Handler h = funcs.get(req.param("Type") + "|" + req.func());
        return h != null ? h : funcs.get(req.func());
    }

    Handler findPath(Request req) {
        String p = "/" + stripSlashes(req.path).toLowerCase();
        Handler best = null;
        int bestLen = -1;
        for (Map.Entry<String, Handler> e : paths.entrySet()) {
            String k = e.getKey();
            boolean match = k.endsWith("/*") ? p.contains("/" + k.substring(0, k.length() - 1))
                    : p.endsWith("/" + k);
            if (match && k.length() > bestLen) {
                best = e.getValue();
                bestLen = k.length();
            }
        }
        return best;
    }

    private static String stripSlashes(String s) {
        int a = 0;
        int b = s.length();
        while (a < b && s.charAt(a) == '/') {
            a++;
        }
        while (b > a && s.charAt(b - 1) == '/') {
            b--;
        }
        return s.substring(a, b);
    }
}
