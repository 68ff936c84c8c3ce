// Stand-in for the old WeChat SDK libammsdk.jar (com.tencent.mm.sdk, not served by any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it could not be sent. */
    boolean sendReq(SendMessageToWX.Req req);
}
