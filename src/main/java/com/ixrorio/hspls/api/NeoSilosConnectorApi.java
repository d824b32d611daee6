/*
 * Builds the game and device report that goes with a login request, filling a new
 * NeoLoginReqBiData on each call from the HSPCore singleton, Build constants and the network and
 * locale helpers.
 */
package com.ixrorio.hspls.api;

import android.os.Build;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.xdr.hsp13.request.NeoLoginReqBiData;

/**
 * What the SDK tells the login server about the game and the device with each login.
 */
public final class NeoSilosConnectorApi {

    private NeoSilosConnectorApi() {
    }

    public static NeoLoginReqBiData getNeoSilosBiData() {
        NeoLoginReqBiData biData = new NeoLoginReqBiData();
        biData.gameClientVersion = HSPCore.getInstance().getGameVersion();
        biData.marketCode = HSPCore.getInstance().getConfiguration().getMarketCode();
        biData.hspVersion = HSPUtil.getHSPVersion();
        // Puts the OS name before the release string, so a release of "14" gives "Android 14".
        biData.deviceOS = "Android " + Build.VERSION.RELEASE;
        biData.deviceModel = Build.MODEL;
        biData.telecom = NetworkUtil.getNetworkOperatorName();
        biData.countryCode = LocaleUtil.getCountry();
        biData.osNo = 2;
        biData.deviceIdentifier = HSPUtil.getUniqueDeviceID();
        return biData;
    }
}
