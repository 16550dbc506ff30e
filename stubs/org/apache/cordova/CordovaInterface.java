// Stand-in for Apache Cordova (see README): the host that plugins are handed.
package org.apache.cordova;

import android.app.Activity;

/**
 * Declares only getActivity, while Cordova's interface declares many more methods.
 */
public interface CordovaInterface {
    Activity getActivity();
}
