// Stand-in for Apache Cordova (see README): a plugin's answer, its message as JSON.
package org.apache.cordova;

import java.util.Locale;

import org.json.JSONObject;

public class PluginResult {
    /**
     * With only four statuses, the ordinals differ from Cordova's codes, where OK is 1 and ERROR
     * is 9.
     */
    public enum Status { OK, INVALID_ACTION, JSON_EXCEPTION, ERROR }

    final Status status;
    final String message;

    public PluginResult(Status status) {
        this(status, status.name().toLowerCase(Locale.ROOT).replace('_', ' '));
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message.toString();
    }
}
