package portalstub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server: the calls of part 07, the other screens of aty (certificate, medicalPeriod,
 * onerun, pocketManager and the screens whose names don't begin with Aty).
 * <p>
 * Kept kinds read here:
 * <ul>
 * <li>"certType": TypeCode, TypeName, NumType (一面/兩面/other), MaxNumbe, IsOcr (Y/N) - a kind of
 * certificate every employee keeps on file (certificate.CertificateCenterActivity); "certificate":
 * EmpNo, TypeCode, CertificateNumbe, ValidFrom, ValidTo, Address, FrontUrl, ReverseUrl, BackReason -
 * an employee's certificate as last saved (CertificateDetailsActivity), the latest one counting; one
 * with a BackReason was sent back and waits to be updated again.</li>
 * </ul>
 */
final class Part07Calls {

    /** The keys the certificate screens encode their requests with (their own code names them). */
    private static final String CERT_LIST_KEY = "YOUR_SECRET_KEY";
    private static final String CERT_KEY = "YOUR_ENTRY_KEY";

    private Part07Calls() {
    }

    static void register(Routes r) {
        r.path("certificateListUrl", (q, s) -> keyed(q, CERT_LIST_KEY, s));
        r.path("apiUrl", (q, s) -> keyed(q, CERT_KEY, s));
    }

    // ---- certificates (檔案E化) -----------------------------------------------------------

    /**
     * The certificate screens post their parameters as the app's JSON envelope encoded with a key of
     * their own (RequestBuilder.key: AES/CBC, the key's bytes as key and IV), and read "r" with the
     * same key, which takes plain JSON as it stands.
     */
    static Object keyed(Request req, String key, Store store) {
        Map<String, Object> params = Json.parseObject(aesCbc(req.param("s"), key));
        if (params == null) {
            return Reply.notFound(req.path);
        }
        String func = String.valueOf(params.get("Func"));
        Map<String, Object> result;
        if ("檔案E化-獲取員工證件列表".equals(func)) {
            result = certificates(str(params, "EmpNo"), store);
        } else if ("檔案E化-獲取員工證件明細".equals(func)) {
            result = certificate(str(params, "EmpNo"), str(params, "TypeCode"), store);
        } else {
            return Reply.notFound(func);
        }
        return Reply.rawJson(Json.obj("r", Json.write(result)));
    }

    /** 檔案E化-獲取員工證件列表 (EmpNo): the kinds still to be updated (List) and the saved ones (List2). */
    static Map<String, Object> certificates(String empNo, Store store) {
        List<Object> toUpdate = new ArrayList<>();
        List<Object> mine = new ArrayList<>();
        for (Map<String, String> t : store.kept("certType")) {
            Map<String, String> saved = savedCertificate(empNo, t.get("TypeCode"), store);
            boolean done = saved != null && StartCalls.nz(saved.get("BackReason")).isEmpty();
            (done ? mine : toUpdate).add(Json.obj("Typecode", Integer.parseInt(t.get("TypeCode")),
                    "VTypeName", t.get("TypeName"),
                    "Certificatenumber", saved == null ? "" : saved.get("CertificateNumbe"),
                    "Url", store.baseUrl() + "/icon/cert" + t.get("TypeCode") + ".png", "Color", "",
                    "RightTxt", done ? "已上传" : (saved == null ? "待上传" : "已退回"),
                    "RightTxtColor", done ? "#2e7d32" : "#e53935", "RightIcon", ""));
        }
        return StartCalls.ok("List", toUpdate, "List2", mine);
    }

    /**
     * 檔案E化-獲取員工證件明細 (EmpNo, TypeCode): the kind's rules and what the employee last saved;
     * Msg is the SftpType later uploads send.
     */
    static Map<String, Object> certificate(String empNo, String typeCode, Store store) {
        Map<String, String> type = null;
        for (Map<String, String> t : store.kept("certType")) {
            if (t.get("TypeCode").equals(typeCode)) {
                type = t;
            }
        }
        if (type == null) {
            return StartCalls.error("没有这种证件");
        }
        Map<String, String> saved = savedCertificate(empNo, typeCode, store);
        if (saved == null) {
            saved = new LinkedHashMap<>();
        }
        List<Object> pictures = new ArrayList<>();
        for (String url : (StartCalls.nz(saved.get("FrontUrl")) + "|" + StartCalls.nz(saved.get("ReverseUrl"))).split("\\|")) {
            if (!url.isEmpty()) {
                pictures.add(Json.obj("Url", url));
            }
        }
        Map<String, Object> m = StartCalls.ok("TypeName", type.get("TypeName"), "NumType", type.get("NumType"),
                "MaxNumbe", StartCalls.nz(type.get("MaxNumbe")), "IsOcr", StartCalls.nz(type.get("IsOcr")),
                "UploadNotice", "", "SvValue", "127",
                "CertificateNumbe", StartCalls.nz(saved.get("CertificateNumbe")),
                "ValidFrom", StartCalls.nz(saved.get("ValidFrom")), "ValidTo", StartCalls.nz(saved.get("ValidTo")),
                "Address", StartCalls.nz(saved.get("Address")), "BackReason", StartCalls.nz(saved.get("BackReason")),
                "List", pictures, "List2", new ArrayList<>());
        m.put("Msg", "cert" + typeCode);
        return m;
    }

    private static Map<String, String> savedCertificate(String empNo, String typeCode, Store store) {
        Map<String, String> found = null;
        for (Map<String, String> c : store.kept("certificate")) {
            if (empNo.equals(c.get("EmpNo")) && typeCode.equals(c.get("TypeCode"))) {
                found = c;
            }
        }
        return found;
    }

    // ---- helpers --------------------------------------------------------------------------

    /** Undoes ParamEncoder.encryptWithKey(value, key): AES/CBC/PKCS5, the key's bytes padded as key and IV. */
    static String aesCbc(String base64, String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            int size = raw.length <= 16 ? 16 : (raw.length <= 24 ? 24 : 32);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"),
                    new IvParameterSpec(Arrays.copyOf(raw, 16)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static String str(Map<String, Object> m, String name) {
        Object v = m.get(name);
        return v == null ? "" : String.valueOf(v);
    }
}
