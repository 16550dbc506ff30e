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
		String s;
		Bundle extras = intent.getExtras();

		s = extras.getString("registration_id"); 
		if ((s != null && !s.equals(""))) {
			Log.i(TAG, s);
		}
		
        ComponentName comp = new ComponentName(context.getPackageName(),
                IxlezoGcmIntentService.class.getName());
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
	}
}
