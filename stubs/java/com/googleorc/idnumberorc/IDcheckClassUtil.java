// Stand-in for the ID-number OCR helper (com.googleorc.idnumberorc, a vendor library no registry serves): only the
// member this app calls. Checks an 18-character PRC resident ID number: 17 digits, a valid birth date, and the
// check character of GB 11643 (weights 2^(17-i) mod 11).
package com.googleorc.idnumberorc;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class IDcheckClassUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IDcheckClassUtil() {
    }

    public static boolean validateIdCard18(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            f.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECK[sum % 11];
    }
}
