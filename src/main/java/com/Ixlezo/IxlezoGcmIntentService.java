/*
 * Background worker for GCM intents: ordinary data messages become a status-bar notification and,
 * once the plugin has been initialised, a call into the page's JavaScript. Other message types and
 * intents with empty extras are ignored. Every intent ends by releasing the receiver's wake lock.
 */
package com.Ixlezo;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selrilin.cannacash.R;
import com.selrilin.cannacash.cannacash;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class IxlezoGcmIntentService extends IntentService{

	/**
	 * Fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;

	final static String DEBUG_TAG = "IXLEZO_Native_Application";
	private NotificationManager mNotificationManager;

	public IxlezoGcmIntentService() {
		super("IxlezoGcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(DEBUG_TAG, "Handeling intent");
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Send-error and deleted messages fall through with no action; only ordinary messages are
		// shown.
		if(!extras.isEmpty()){
			if(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)){

			}else if(GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)){

			}else if(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)){
				Log.i(DEBUG_TAG, "Received: " + extras.toString());
				sendNotification(extras);
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		IxlezoGcmBroadcastReciever.completeWakefulIntent(intent);
	}

	private void sendNotification(Bundle extras){
		Context ctx = this.getApplicationContext();
		JSONObject json = new JSONObject();
		try{

			for (String key: extras.keySet()) {
				// Bundle.getString gives null for non-string values and JSONObject.put drops a key
				// given null, so only string extras are copied.
				json.put(key, extras.getString(key));
			}	
		} catch(JSONException ex){
			Log.i(DEBUG_TAG, "JSONException has been thrown");
		}

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Tapping the notification opens the cannacash activity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, cannacash.class), 0);

		// optString yields an empty string when the message has no title or message key.
		NotificationCompat.Builder mBuilder =
		new NotificationCompat.Builder(ctx)
		.setContentTitle(json.optString("title"))
		.setContentText(json.optString("message"))
		.setSmallIcon(R.drawable.icon);

		mBuilder.setContentIntent(contentIntent);
		Log.i(DEBUG_TAG, "SENDING NOTIFICATION");

		if(mNotificationManager == null){
			Log.i(DEBUG_TAG, "ITS NULL YOU FOOL");
		}

		
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		// Use a final variable so it can be accessed inside the anonymous inner class.
		final String jsonStr = json.toString();

		// onHandleIntent runs on a worker thread, so the WebView call is posted to the view's own
		// thread; without an init call appView is null and the page is not told.
		if(Ixlezo.appView != null) Ixlezo.appView.post(new Runnable(){
			
			@Override 
			public void run(){
				// jsonStr is spliced in as an object literal, so a message with title Hi and
				// message x passes {"title":"Hi","message":"x"} as the function's argument.
				Ixlezo.appView.loadUrl("javascript:ixlezo_native.notify.recievedPushNotification("+ jsonStr +")");
			}
		});
	}

}
