// Stand-in for Apache Cordova (see README): reads res/xml/config.xml.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Map;

public class Config {
    /**
     * Stays null until init runs, or when config.xml has no content tag; Cordova falls back to
     * www/index.html instead.
     */
    private static String startUrl;
    static final Map<String, String> plugins = new HashMap<String, String>();

    public static void init(Activity activity) {
        XmlResourceParser xml = activity.getResources().getXml(
                activity.getResources().getIdentifier("config", "xml", activity.getPackageName()));
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlResourceParser.START_TAG) {
                    continue;
                }
                String name = xml.getAttributeValue(null, "name");
                if (xml.getName().equals("content")) {
                    startUrl = "file:///android_asset/www/" + xml.getAttributeValue(null, "src");
                } else if (xml.getName().equals("feature")) {
                    feature = name;
                } else if ("android-package".equals(name)) {
                    plugins.put(feature, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String getStartUrl() {
        return startUrl;
    }
}
