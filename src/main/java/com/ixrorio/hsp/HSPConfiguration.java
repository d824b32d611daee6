/*
 * Reads assets/HSPConfiguration.xml once, in the constructor, into a map from tag name to trimmed
 * text, and serves typed views of that map. String getters return null for a missing item and flag
 * getters return false. The number getters throw NumberFormatException when the item is missing or
 * not numeric.
 */
package com.ixrorio.hsp;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's SDK settings, read from assets/HSPConfiguration.xml: each element under the root is one item.
 */
public final class HSPConfiguration {

    private static final String FILE_NAME = "HSPConfiguration.xml";

    private final Map<String, String> mItems = new HashMap<String, String>();

    /**
     * Failures to open or parse the asset propagate to the caller; HSPCore.createInstance catches
     * them and returns false.
     */
    HSPConfiguration(Context context) throws Exception {
        InputStream in = context.getAssets().open(FILE_NAME);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Depth 2 picks only the children of the root. nextText needs text-only content,
                // and a repeated tag overwrites the earlier value.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    mItems.put(parser.getName(), parser.nextText().trim());
                }
            }
        } finally {
            in.close();
        }
    }

    public String getConfigurationItem(String name) {
        return mItems.get(name);
    }

    public String getAddressLaunching() {
        return getConfigurationItem("HSP_ADDRESS_LAUNCHING");
    }

    public boolean isRealLaunchingZone() {
        // The literal comes first so that a missing item yields false; the match ignores case, so
        // real also counts.
        return "REAL".equalsIgnoreCase(getConfigurationItem("HSP_LAUNCHING_ZONE"));
    }

    public String getMarketCode() {
        return getConfigurationItem("HSP_MARKET_CODE");
    }

    public String getDebugLevel() {
        return getConfigurationItem("HSP_DEBUG_LEVEL");
    }

    /** Seconds a server request waits for its answer. */
    public int getTimeoutTCP() {
        return Integer.parseInt(getConfigurationItem("HSP_TIMEOUT_TCP"));
    }

    /** Seconds between heartbeats when the launching info gives none. */
    public int getHeartBeatTimeInterval() {
        return Integer.parseInt(getConfigurationItem("HSP_HEARTBEAT_TIME_INTERVAL"));
    }

    public boolean isResendFailedData() {
        return "true".equalsIgnoreCase(getConfigurationItem("HSP_RESEND_FAILED_DATA"));
    }

    public boolean isShowUiWelcomeMessage() {
        return "true".equalsIgnoreCase(getConfigurationItem("HSP_SHOW_UI_WELCOME_MESSAGE"));
    }
}
