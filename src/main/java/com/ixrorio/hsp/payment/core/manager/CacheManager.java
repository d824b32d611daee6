package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentConfiguration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the payment library keeps in memory: the settings read at its start, the last state of each purchase, the
 * billing page waiting for a login and the members' HSP cookies.
 */
public class CacheManager {
    private static String storeId;
    private static boolean gambling;
    private static boolean useConfirmPopup = true;
    private static String billingPageUrl;
    private static final Map<String, String> hspCookies = new HashMap<String, String>();
    private static final Map<Long, ClientStatusData> clientStatusDataMap = new LinkedHashMap<Long, ClientStatusData>();

    public static String getStoreId() {
        return storeId;
    }

    public static void setStoreId(String storeId) {
        CacheManager.storeId = storeId;
    }

    public static void setGambling(boolean gambling) {
        CacheManager.gambling = gambling;
    }

    public static boolean isUseConfirmPopup() {
        return useConfirmPopup;
    }

    public static void setUseConfirmPopup(boolean useConfirmPopup) {
        CacheManager.useConfirmPopup = useConfirmPopup;
    }

    /**
     * The store gateway the launching info names (its server "STORE_GATEWAY"; empty if it names none).
     */
    public static PaymentConfiguration getPaymentConfiguration() {
        String url = LncInfoManager.getServerUrl("STORE_GATEWAY");
        return new PaymentConfiguration(url == null ? "" : url);
    }

    /** Keeps the purchase's latest state, by its client transaction number. */
    public static void addClientStatusData(ClientStatusData data) {
        synchronized (clientStatusDataMap) {
            clientStatusDataMap.put(data.getHeader().getClientTxNo(), data);
        }
    }

    public static String getBillingPageUrl() {
        return billingPageUrl;
    }

    public static void setBillingPageUrl(String url) {
        billingPageUrl = url;
    }

    public static String getHspCookie(String memberId) {
        synchronized (hspCookies) {
            return hspCookies.get(memberId);
        }
    }

    public static void setHspCookie(String memberId, String hspCookie) {
        synchronized (hspCookies) {
            hspCookies.put(memberId, hspCookie);
        }
    }
}
