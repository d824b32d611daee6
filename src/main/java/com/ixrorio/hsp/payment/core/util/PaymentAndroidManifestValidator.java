package com.ixrorio.hsp.payment.core.util;

import android.content.Context;

import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.util.AndroidManifestUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks that AndroidManifest.xml declares what the payment library needs for a store: the network permissions
 * and the activities the store's purchase starts.
 */
public class PaymentAndroidManifestValidator {

    public static boolean check(Context context, String storeId) {
        List<String> activities = new ArrayList<String>();
        if (StoreId.NAVER_APPS.getValue().equals(storeId)) {
            activities.add("com.ixrorio.hsp.payment.naver.activity.NaverIAPActivity");
        } else if (StoreId.OLLEH_MARKET.getValue().equals(storeId)) {
            activities.add("com.ixrorio.hsp.payment.olleh.activity.OllehIAPActivity");
        }
        return AndroidManifestUtil.checkPermissions(
                Arrays.asList("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"))
                && AndroidManifestUtil.checkActivities(activities);
    }
}
