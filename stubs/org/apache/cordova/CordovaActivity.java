// Stand-in for Apache Cordova (see README): the activity that shows the page and hosts the plugins.
package org.apache.cordova;

import android.app.Activity;

public class CordovaActivity extends Activity implements CordovaInterface {
    protected CordovaWebView appView;

    public void init() {
        Config.init(this);
        appView = new CordovaWebView(this);
        setContentView(appView);
    }

    public void loadUrl(String url) {
        // appView is null until init runs; Cordova's loadUrl calls init itself when needed.
        appView.loadUrl(url);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
