/*
 * Checks the cannacash app under Robolectric from end to end. Each test launches the activity
 * through Start.launch and drives the Ixlezo plugin through the page's _cordovaNative object. It
 * then compares the JavaScript that the Cordova stubs load back into the page. Push tests send GCM
 * broadcasts through the app's receiver into IxlezoGcmIntentService and read the notification it
 * posts. Calls share two pieces of state: the registration id in the cannacash preferences, and
 * the static Ixlezo.appView, which exec("init") sets to the page.
 */
package com.selrilin.cannacash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.Ixlezo.Ixlezo;
import com.Ixlezo.IxlezoGcmIntentService;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class CannacashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(); exec and every page assertion read it, so they must come after a start.
     */
    private WebView page;

    private void start() throws Exception {
        page = Start.launch();
    }

    private String regid() {
        return app.getSharedPreferences("cannacash", Context.MODE_PRIVATE).getString("ixlezo_notify_regid", null);
    }

    /**
     * Calls the plugin the way the page would, with the fixed callback id Ixlezo0 that answer()
     * expects, and returns the JavaScript the plugin's answer loaded.
     */
    private String exec(String action, String args) throws Exception {
        ((CordovaWebView) shadowOf(page).getJavascriptInterface("_cordovaNative")).exec("Ixlezo", action, "Ixlezo0", args);
        // CallbackContext posts its loadUrl to the web view, so without idling the main looper the
        // last URL would still be the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * Builds the callback URL that the CallbackContext stub produces, where status is the stub's
     * Status ordinal (0 OK, 1 invalid action, 2 json exception, 3 error); answer(true, 0,
     * "\"hello\"") gives callbackFromNative("Ixlezo0",true,0,["hello"],false).
     */
    private static String answer(boolean ok, int status, String message) {
        return "javascript:cordova.callbackFromNative(\"Ixlezo0\"," + ok + "," + status + ",[" + message + "],false)";
    }

    /**
     * With message_type null, the GCM stub reports the type gcm, an ordinary message;
     * deleted_messages and send_error pass through as given.
     */
    private static Intent push(String messageType) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.selrilin.cannacash")
                .putExtra("title", "Paid").putExtra("message", "5 cash in").putExtra("message_type", messageType);
    }

    /**
     * Runs the ordered broadcast on the main looper and returns the service the receiver started,
     * or null if it started none.
     */
    private Intent deliver(Intent intent) {
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Runs the intent service on the intent synchronously and returns the notification posted with
     * id 1, or null when none was posted.
     */
    private Notification handle(Intent intent) {
        Robolectric.buildIntentService(IxlezoGcmIntentService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void startShowsTheStartPage() throws Exception {
        start();
        assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void registersOnFirstStartOnly() throws Exception {
        start();
        String regid = regid();
        assertTrue(regid.length() > 0);
        // The GCM stub makes a new random id on every register, so an unchanged id shows that the
        // second launch reused the stored one.
        start();
        assertEquals(regid, regid());
    }

    @Test
    public void pluginAnswersThePage() throws Exception {
        start();
        assertEquals(answer(true, 0, "\"Successfully initialized Ixlezo Native\""), exec("init", "[]"));
        // init keeps the page in the static Ixlezo.appView.
        assertSame(page, Ixlezo.appView);
        assertEquals(answer(true, 0, "\"hello\""), exec("echo", "[\"hello\"]"));
        assertEquals(answer(true, 0, "{\"Token\":\"" + regid() + "\",\"DeviceAgent\":\"Android\",\"DeviceType\":\"\"}"),
                exec("pushNotification_registerUser", "[]"));
        // An action the plugin rejects returns false, which the web view stub turns into status 1
        // with the status name in lower case as its message.
        assertEquals(answer(false, 1, "\"invalid action\""), exec("nope", "[]"));
    }

    @Test
    public void pluginErrors() throws Exception {
        start();
        assertEquals(answer(false, 3, "\"Expected one non-empty string argument.\""), exec("echo", "[\"\"]"));
        // Having no argument ends in a JSONException, which the web view stub catches and answers
        // with status 2.
        assertEquals(answer(false, 2, "\"json exception\""), exec("echo", "[]"));
        // With the stored id removed, registerUser has no id and reports an error.
        app.getSharedPreferences("cannacash", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(answer(false, 3, "\"Unable to fetch Registration ID for GCMS\""),
                exec("pushNotification_registerUser", "[]"));
    }

    @Test
    public void pushReachesTheServiceWithAWakeLock() {
        Intent service = deliver(push(null));
        assertEquals(IxlezoGcmIntentService.class.getName(), service.getComponent().getClassName());
        // The receiver leaves a wake lock held for the service; the push test below sees it
        // released once the service has run.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A registration broadcast gets its id logged under the app's tag.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory("com.selrilin.cannacash")
                .putExtra("registration_id", "id-42"));
        assertTrue(ShadowLog.getLogsForTag("IXLEZO_Native_Application").stream().anyMatch(log -> log.msg.equals("id-42")));
    }

    @Test
    public void pushShowsANotificationAndTellsThePage() throws Exception {
        // Cleared first, so that this notification is posted with no page attached.
        Ixlezo.appView = null;
        assertEquals("Paid", shadowOf(handle(push(null))).getContentTitle());
        start();
        exec("init", "[]");
        // This follows the full path: the broadcast starts the service, which posts the
        // notification, releases the wake lock and calls the page.
        Notification notification = handle(deliver(push(null)));
        assertEquals("Paid", shadowOf(notification).getContentTitle());
        assertEquals("5 cash in", shadowOf(notification).getContentText());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        // Tapping the notification opens the cannacash activity.
        assertEquals(cannacash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        String call = shadowOf(page).getLastLoadedUrl();
        assertTrue(call.startsWith("javascript:ixlezo_native.notify.recievedPushNotification({"));
        assertTrue(call.contains("\"title\":\"Paid\"") && call.contains("\"message\":\"5 cash in\""));
    }

    @Test
    public void deletedAndSendErrorMessagesPostNothing() {
        // Neither of these message types posts a notification.
        for (String messageType : new String[] {"deleted_messages", "send_error"}) {
            assertNull(handle(push(messageType)));
        }
    }
}
