/*
 * Builds the launching request from the core's game number and version, the constant OS type and
 * the configuration's market code, and fetches the JSON over HTTP. It stores the result in
 * LncInfoManager, which the notice and launching-state checks then read. HSPCore.getInstance()
 * must already be set before a load, which createInstance ensures by building the core first. The
 * load is synchronized, so concurrent calls run one after another.
 */
package com.ixrorio.hsp.auth.lnc;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPServiceProperties.HSPLaunchingState;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the launching server (HSP_ADDRESS_LAUNCHING + "launching.json") for the launching info of the game and
 * hands it to {@link LncInfoManager}.
 */
public final class HSPLaunchingService {
    private static final String TAG = "HSPLaunchingService";

    private HSPLaunchingService() {
    }

    /**
     * Loads the launching info. A failed request leaves the info loaded before.
     *
     * @param useCache true to keep the launching info already loaded instead of asking again
     * @return whether launching info is loaded
     */
    public static synchronized boolean getLaunchingInfoMap(boolean useCache) {
        // With useCache, any info already held is kept and no request is made, however old it is;
        // passing false always asks the server again.
        if (useCache && LncInfoManager.hasLaunchingInfo()) {
            return true;
        }
        HSPCore core = HSPCore.getInstance();
        HSPConfiguration configuration = core.getConfiguration();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("gameNo", Integer.toString(core.getGameNo()));
        params.put("gameVersion", core.getGameVersion());
        params.put("osType", Integer.toString(2));
        params.put("market", configuration.getMarketCode());
        String base = configuration.getAddressLaunching();
        String url = StringUtil.makeRequestURLString(base + (base.endsWith("/") ? "" : "/") + "launching.json", params);
        Log.d(TAG, "getLaunchingInfoMap: " + url);

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The configured timeout is in seconds and is turned into milliseconds: 10 gives 10000
            // ms, for both connecting and reading.
            connection.setConnectTimeout(configuration.getTimeoutTCP() * 1000);
            connection.setReadTimeout(configuration.getTimeoutTCP() * 1000);
            int status = connection.getResponseCode();
            // A non-200 answer returns before setLaunchingInfo, so the info loaded before stays in
            // place.
            if (status != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Launching server answered " + status);
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                body.append(line);
            }
            // A body that is not a JSON object throws into the catch, so the stored info is
            // replaced only after a successful parse.
            LncInfoManager.setLaunchingInfo(new JSONObject(body.toString()));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Launching info not loaded", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Shows the notice the launching info carries, if any.
     */
    public static void showLaunchingNotice(final Activity activity) {
        final String notice = LncInfoManager.getNotice();
        // An absent (null) or empty notice shows no dialog.
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        // The dialog is built on the UI thread because the caller may be on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(notice).setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    /**
     * @return whether the launching state lets the member log in
     */
    public static boolean checkLanuchingState(Activity activity) {
        HSPLaunchingState state = HSPCore.getInstance().getServiceProperties().getLaunchingState();
        Log.d(TAG, "checkLanuchingState: " + state);
        // Only OK allows login. Any inspection state, an unknown code, or no info at all (code -1,
        // read as GAMEINFO_FAIL) gives false.
        return state == HSPLaunchingState.HSP_LAUNCHINGSTATE_OK;
    }
}
