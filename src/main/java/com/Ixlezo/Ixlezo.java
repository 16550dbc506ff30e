/*
 * Cordova plugin that lets the web page initialise the bridge, echo a string and fetch the push
 * registration id stored by the cannacash activity. execute dispatches on the action name. init
 * stores the plugin's WebView in the static appView so IxlezoGcmIntentService can later push
 * notification data into the page. Registration only reads the id from the shared preferences file
 * and never registers with GCM itself, so it fails until the activity's background registration
 * has stored an id.
 */
package com.Ixlezo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebView;

import com.selrilin.cannacash.cannacash;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ixlezo extends CordovaPlugin{
	private final static String DEBUG_TAG = "Ixlezo_Native";
 	private final static String IXLEZO_NOTIFY_REGID = "ixlezo_notify_regid";
  	private final static String IXLEZO_NOTIFY_SENDER_ID = "YOUR_GCM_SENDER_ID";

	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private Context context;
	private Activity activity;
  	/**
  	 * Static so the intent service, which has no plugin instance, can reach it; it stays null
  	 * until the page calls init.
  	 */
  	public static WebView appView;

	@Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.i(DEBUG_TAG, "CALLED ME MAYBE");
		boolean success = true;

		if (action.equals("init")){
			initializeIxlezoNative(callbackContext);
		}else if (action.equals("echo")){
			// Echos back the first argument
			String message = args.getString(0);
			echo(message, callbackContext);
			
		}else if(action.equals("pushNotification_registerUser")){
			pushNotification_registerUser(callbackContext);
		}else{
			// Returning false makes Cordova report the action as unknown; no callback is sent in
			// that case.
			success = false;
		}
		
		return success;
    }

	private void initializeIxlezoNative(CallbackContext callbackContext){
		Log.i(DEBUG_TAG, "THIS IS BEING CALLED");
		appView = this.webView;
		callbackContext.success("Successfully initialized Ixlezo Native");
	}


	private void echo(String message, CallbackContext callbackContext){
		// A null or empty first argument is reported as an error instead of being echoed.
		if (message != null && message.length() > 0) {
			callbackContext.success(message);
		} else {
			callbackContext.error("Expected one non-empty string argument.");
		}
	}

	private void pushNotification_registerUser(CallbackContext callbackContext){
		// activity must be assigned here before getGCMSRegistrationId runs, because
		// getGCMPreferences reads through it.
		activity = cordova.getActivity();
		context = cordova.getActivity().getApplicationContext();

		String regid = getGCMSRegistrationId(context);
		Log.i(DEBUG_TAG, "REGID:" + regid);

		JSONObject json = new JSONObject();
		try{
			json.put("Token", regid);
			json.put("DeviceAgent", "Android");
			json.put("DeviceType", "");
		}catch(JSONException ex){
			callbackContext.error("JSONException has been thrown");
		}

		// An empty id means the activity has not stored one yet, for example on first launch
		// before its background registration finishes.
		if(regid.isEmpty()){
            callbackContext.error("Unable to fetch Registration ID for GCMS");
		}else{
            PluginResult r = new PluginResult(PluginResult.Status.OK, json);
            callbackContext.sendPluginResult(r);
        }
	}

	private String getGCMSRegistrationId(Context context){
		final SharedPreferences sharedPreferences = getGCMPreferences(context);
 
		String regid = sharedPreferences.getString(IXLEZO_NOTIFY_REGID, "");
 
		if (regid.isEmpty()) {
			Log.i(DEBUG_TAG, "Registration not found.");
			return "";
		}else {
		    return regid;
		}
	}

	private SharedPreferences getGCMPreferences(Context context){
		 // Opens the file named after cannacash's simple class name, the same file cannacash
		 // writes the id to; the context parameter is not used.
		 return activity.getSharedPreferences(cannacash.class.getSimpleName(), Context.MODE_PRIVATE);
	}
}
