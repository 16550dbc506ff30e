/*
 * Main Cordova activity: it loads the configured start page, then makes sure a GCM registration id
 * is stored. The id lives in a private preferences file named after this class under the key
 * ixlezo_notify_regid, and the Ixlezo plugin reads the same file to hand the id to JavaScript.
 * When no id is stored, registration runs on an AsyncTask and the id is committed only on success,
 * so a failed attempt is retried on the next onCreate.
 */
package com.selrilin.cannacash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class cannacash extends CordovaActivity {
  private final static String DEBUG_TAG = "Ixlezo_Native";
  private final static String IXLEZO_NOTIFY_REGID = "ixlezo_notify_regid";
  private final static String IXLEZO_NOTIFY_SENDER_ID = "YOUR_GCM_SENDER_ID";

  private Context context;
  private Activity activity;
  private GoogleCloudMessaging gcm;
  private String ixlezo_push_regid;

  private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


  @Override
  public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          super.init();

          super.loadUrl(Config.getStartUrl());


          /** For GCM Notifications */
          context = getApplicationContext();

          // Created on the main thread here; doInBackground only creates one if it is still null.
          gcm = GoogleCloudMessaging.getInstance(this);
          ixlezo_push_regid = getGCMSRegistrationId(context);

          // An empty string is the only signal for not registered; once any id is stored, onCreate
          // never registers again.
          if (ixlezo_push_regid.isEmpty()) {
                  registerForGCMSInBackground();
          }
          else{
                Log.i(DEBUG_TAG, "The registration ID already exists:" + ixlezo_push_regid);
          }
  }

  /**
   * Returns the stored id, or an empty string when the key is absent, so callers test with isEmpty
   * rather than for null.
   */
  public String getGCMSRegistrationId(Context context){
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
        return getSharedPreferences(cannacash.class.getSimpleName(), Context.MODE_PRIVATE);
  }

  //Start: Check if google play services is available on the device
  private boolean checkPlayServices(){
          // Any result other than SUCCESS returns false; a dialog is shown only when the user can
          // resolve the error, tagged with PLAY_SERVICES_RESOLUTION_REQUEST.
          final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

          if(resultCode != ConnectionResult.SUCCESS) {
                  if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                          GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                                  PLAY_SERVICES_RESOLUTION_REQUEST).show();
                  } else {
                          Log.i(DEBUG_TAG, "This device is not supported.");
                  }
                  return false;
          }
          return true;
  }

  //Store the registration ID in the application's preference
  private void storeRegistrationId(Context context, String regid){
          final SharedPreferences sharedPreferences = getGCMPreferences(context);

          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putString(IXLEZO_NOTIFY_REGID, regid);
          // commit writes synchronously, which blocks only the background thread because this is
          // called from doInBackground.
          editor.commit();
  }

  private void registerForGCMSInBackground(){
	  Log.i(DEBUG_TAG, "Registering application for GCM registration token");

	  new AsyncTask(){

		  @Override
                  protected String doInBackground(Object...params){
                          String msg = "";
                          try{
                                if(gcm == null){
                                        gcm = GoogleCloudMessaging.getInstance(context);
                                }

								// register blocks on the network, which is why it runs in
								// doInBackground; an IOException skips storing and leaves the
								// preference empty.
								String regid = gcm.register(IXLEZO_NOTIFY_SENDER_ID);

								Log.e(DEBUG_TAG, "Successfully registered");

						// Persist the regID - no need to register again.
								storeRegistrationId(context, regid);

                          } catch (IOException ex){
                                msg = "An error occured while attempting to register this device with GCMS. Error : " + ex.getMessage();
								Log.i(DEBUG_TAG, msg);
                          }
						  return msg;
                  }
	  }.execute(null, null, null); 
  }
}
