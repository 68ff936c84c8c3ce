// Stand-in for the ICBC OCR utilities (com.icbc.ifop.ocr, a vendor library no registry serves):
// only the member this app calls: a map carried in an intent extra.
package com.icbc.ifop.ocr.utils;

import java.io.Serializable;
import java.util.Map;

public class SerMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }
}
