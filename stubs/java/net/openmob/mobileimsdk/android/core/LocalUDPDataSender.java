// Stand-in for MobileIMSDK (net.openmob.mobileimsdk, not served by any registry): only the members this app calls.
// The login and logout go to the server as the SDK's Protocal JSON (type 0 with {"loginUserId","loginToken"},
// type 3); 0 means sent, NOT_CONNECTED that no socket to the server could be had.
package net.openmob.mobileimsdk.android.core;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

public class LocalUDPDataSender {
    /** The result code when no connection to the IM server exists. */
    public static final int NOT_CONNECTED = 1;

    private static LocalUDPDataSender instance;

    private String loginUserId = "-1";

    private LocalUDPDataSender() {
    }

    public static synchronized LocalUDPDataSender getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUDPDataSender();
        }
        return instance;
    }

    /** Sends the login packet; 0 means sent (the answer would come through ChatBaseEvent.onLoginMessage). */
    public int sendLogin(String userId, String token) {
        JSONObject login = new JSONObject();
        login.put("loginUserId", userId);
        login.put("loginToken", token);
        loginUserId = userId;
        return send(0, login.toJSONString());
    }

    /** Sends the logout packet; 0 means sent. */
    public int sendLoginout() {
        return send(3, null);
    }

    private int send(int type, String dataContent) {
        JSONObject protocal = new JSONObject();
        protocal.put("type", type);
        protocal.put("dataContent", dataContent);
        protocal.put("from", loginUserId);
        protocal.put("to", "0");
        try {
            ClientCoreSDK.getInstance().send(protocal.toJSONString().getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException e) {
            return NOT_CONNECTED;
        }
    }
}
