// Stand-in for the iFlytek speech SDK (MSC, not served by any registry): only the members this app calls.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
