// Stand-in for Apache Cordova (see README): the web view that shows the page, which calls it as _cordovaNative.
package org.apache.cordova;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaWebView extends WebView {
    private final CordovaInterface cordova;
    private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

    public CordovaWebView(CordovaInterface cordova) {
        super(cordova.getActivity());
        this.cordova = cordova;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "_cordovaNative");
    }

    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String arguments) throws ReflectiveOperationException {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            // An unknown service throws here, whereas Cordova answers the page with a
            // class-not-found status.
            plugin = (CordovaPlugin) Class.forName(Config.plugins.get(service)).getConstructor().newInstance();
            plugin.cordova = cordova;
            plugin.webView = this;
            plugins.put(service, plugin);
        }
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        try {
            if (!plugin.execute(action, new JSONArray(arguments), callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        }
    }
}
