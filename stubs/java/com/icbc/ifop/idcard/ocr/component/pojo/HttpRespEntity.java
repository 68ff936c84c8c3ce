// Stand-in for the ICBC ID-card OCR component (com.icbc.ifop, a vendor library no registry serves):
// only the members this app calls: the outcome of an upload, its result fields or error message.
package com.icbc.ifop.idcard.ocr.component.pojo;

import java.util.HashMap;

public class HttpRespEntity {

    public enum HttpRespResultType {
        HTTP_REQUEST_OK, HTTP_REQUEST_FAILED
    }

    private HttpRespResultType result;
    private HashMap<String, String> resultHashMap;
    private String errorMessage;

    public HttpRespEntity(HttpRespResultType result) {
        this.result = result;
    }

    public HttpRespResultType getResult() {
        return result;
    }

    public HashMap<String, String> getResultHashMap() {
        return resultHashMap;
    }

    public void setResultHashMap(HashMap<String, String> resultHashMap) {
        this.resultHashMap = resultHashMap;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
