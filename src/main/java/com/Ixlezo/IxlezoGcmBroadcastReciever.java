/*
 * Receives GCM broadcasts, logs any registration id they carry, and hands the same intent to
 * IxlezoGcmIntentService while holding a wake lock that the service releases when it finishes.
 */
package com.Ixlezo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class IxlezoGcmBroadcastReciever extends WakefulBroadcastReceiver{

	final static String TAG = "IXLEZO_Native_Application";

	@Override 
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "RECIEVED BROADCAST");
		Bundle extras = intent.getExtras();

		String regid = extras.getString("registration_id"); 
		if (regid != null && !regid.equals("")) {
			Log.i(TAG, regid);
		}
		
        ComponentName comp = new ComponentName(context.getPackageName(),
                IxlezoGcmIntentService.class.getName());
        // setComponent retargets the received intent itself, so its extras reach the service
        // unchanged.
        startWakefulService(context, intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
	}
}
