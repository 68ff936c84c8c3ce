// Stand-in for the Tencent TBS file-reader SDK (com.tencent.tbs.reader, not served by any registry): only the members this app calls.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
