/*
 * Checks what the application's own package declares against lists of names a caller needs:
 * requested permissions, activities, services and broadcast receivers. Each check reads the
 * package through PackageManager with the flag for just that part. Component arrays are turned
 * into lists of class names, and every list check ends in contains, which fails on the first name
 * that is not declared. A separate check asks whether one of the application's own receivers takes
 * a given intent.
 */
package com.ixrorio.hsp.util;

import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrorio.hsp.ui.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks that the application's manifest declares what a part of the SDK needs.
 */
public final class AndroidManifestUtil {
    private static final String TAG = "AndroidManifestUtil";

    private AndroidManifestUtil() {
    }

    public static boolean checkPermissions(List<String> permissions) {
        // A null array is treated as an empty list, so every needed permission then counts as
        // missing.
        String[] requested = getPackageInfo(PackageManager.GET_PERMISSIONS).requestedPermissions;
        return contains(requested == null ? new ArrayList<String>() : Arrays.asList(requested), permissions);
    }

    public static boolean checkActivities(List<String> activities) {
        return contains(names(getPackageInfo(PackageManager.GET_ACTIVITIES).activities), activities);
    }

    public static boolean checkServices(List<String> services) {
        return contains(names(getPackageInfo(PackageManager.GET_SERVICES).services), services);
    }

    public static boolean checkBroadcastReceivers(List<String> receivers) {
        return contains(names(getPackageInfo(PackageManager.GET_RECEIVERS).receivers), receivers);
    }

    /**
     * Whether a receiver of the application takes the intent.
     */
    public static boolean checkBroadcastReceiverIntent(Intent intent) {
        // Copies the intent so the caller's intent keeps its package, and limits the lookup to
        // this application's receivers.
        Intent own = new Intent(intent).setPackage(ResourceUtil.getContext().getPackageName());
        return !ResourceUtil.getContext().getPackageManager().queryBroadcastReceivers(own, 0).isEmpty();
    }

    /**
     * Fails with IllegalStateException if the system does not know the application's own package.
     */
    private static PackageInfo getPackageInfo(int flags) {
        try {
            return ResourceUtil.getContext().getPackageManager()
                    .getPackageInfo(ResourceUtil.getContext().getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps each component's class name; a null array gives an empty list.
     */
    private static List<String> names(ComponentInfo[] components) {
        List<String> names = new ArrayList<String>();
        if (components != null) {
            for (ComponentInfo component : components) {
                names.add(component.name);
            }
        }
        return names;
    }

    /**
     * Needs every name in needed, and stops and logs at the first missing one; an empty needed
     * list passes.
     */
    private static boolean contains(List<String> declared, List<String> needed) {
        for (String name : needed) {
            if (!declared.contains(name)) {
                Log.e(TAG, "Not declared in AndroidManifest.xml: " + name);
                return false;
            }
        }
        return true;
    }
}
