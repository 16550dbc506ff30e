/*
 * Provides launch for CannacashTest; run as a test on its own, it prints the loaded page and the
 * stored registration id.
 */
package com.selrilin.cannacash;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start (see README): Robolectric, the app's host here, launches cannacash as a device would.
@RunWith(RobolectricTestRunner.class)
public class Start {
    // Launches cannacash, waits for its GCM registration in the background, and returns its web view.
    static WebView launch() throws Exception {
        cannacash activity = Robolectric.buildActivity(cannacash.class).setup().get();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so when get() returns on
        // this empty task, any AsyncTask the activity queued during setup, such as the
        // registration, has finished.
        FutureTask<Void> registered = new FutureTask<Void>(() -> { }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(registered);
        registered.get();
        // The page is the first child of the content view: the web view that CordovaActivity.init
        // set as the content.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void start() throws Exception {
        // Sends the app's log output to the console.
        ShadowLog.stream = System.out;
        WebView page = launch();
        System.out.println("Page loaded: " + shadowOf(page).getLastLoadedUrl());
        System.out.println("GCM registration id stored: "
                + page.getContext().getSharedPreferences("cannacash", Context.MODE_PRIVATE).getString("ixlezo_notify_regid", null));
    }
}
