// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.plugins.api, vendor code no registry
// serves): the plugin that carries the SDK's commands to the map page. The page registers with any call; each command
// (the bundle's values as a JSON object) is then sent to that callback. Before a page registers, commands are dropped.
package com.velsanix.navigation.plugins.api;

import android.os.Bundle;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge extends CordovaPlugin {
    private CallbackContext commandCallback;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        commandCallback = callbackContext;
        return true;
    }

    public void sendCommandToJS(Bundle arguments) {
        if (commandCallback == null || arguments == null) {
            return;
        }
        JSONObject command = new JSONObject();
        try {
            for (String key : arguments.keySet()) {
                command.put(key, String.valueOf(arguments.get(key)));
            }
        } catch (JSONException e) {
            return;
        }
        PluginResult result = new PluginResult(PluginResult.Status.OK, command);
        result.setKeepCallback(true);
        commandCallback.sendPluginResult(result);
    }
}
