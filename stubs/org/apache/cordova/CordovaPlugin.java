// Stand-in for Apache Cordova (see README): the base of a plugin.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lacks Cordova's initialize and lifecycle hooks; only execute is ever called.
 */
public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
