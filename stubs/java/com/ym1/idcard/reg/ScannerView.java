// Stand-in for the ym1 ID-card recognition SDK (com.ym1.idcard.reg, a vendor library no registry serves): only the
// members this app calls. There is no recognition engine: the camera preview runs, but no number is ever recognized.
package com.ym1.idcard.reg;

public class ScannerView {
    private ScannerView() {
    }

    /** The ID number as the form takes it: without surrounding spaces and with a final 'x' upper-cased. */
    public static String a(String idNo) {
        return idNo == null ? "" : idNo.trim().toUpperCase();
    }
}
