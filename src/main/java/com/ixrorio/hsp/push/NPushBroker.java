/*
 * Wraps a push SDK that is reached only through reflection, so callers get one internal API
 * whichever of three SDK variants is bundled. The single, lazily created instance probes for the
 * LINE, then IXRORIO, then GLOBAL class sets in its constructor. The first set whose three classes
 * all load fills the shared Class fields and fixes npushType. Every later call looks up a method
 * or static field on those classes by name, branching on npushType where GLOBAL exposes different
 * calls. Lookup and invocation failures are logged and turned into false, an empty string or a
 * fallback string, while the constructor and checkManifest throw RuntimeException instead.
 */
package com.ixrorio.hsp.push;

import android.content.Context;
import android.content.Intent;

import com.ixrorio.hsp.util.AndroidManifestUtil;
import com.ixrorio.hsp.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// NPush SDK 의 각종 API 호출을 공통 API 형태로 배려해주기 위한 클래스.
// SDK 클래스는 리플렉션으로 찾아서 호출한다.
final class NPushBroker {
    private static final String TAG = "NPushBroker";
    static final String NOTIFICATION_RECEIVE_INTENT = "NOTIFICATION_RECEIVE_INTENT";

    static final String RESPONSE_SUBSCRIBE_INTENT = "RESPONSE_SUBSCRIBE_INTENT";
    static final String RESPONSE_UNSUBSCRIBE_INTENT = "RESPONSE_UNSUBSCRIBE_INTENT";
    static final String EXTRA_TARGET_ID = "EXTRA_TARGET_ID";
    static final String PARAM_MESSAGE = "PARAM_MESSAGE";

    /**
     * Created on the first getInstance call and then reused. getInstance is synchronized, so
     * concurrent first calls build only one instance and run the SDK probing once.
     */
    private static NPushBroker instance = null;

    static synchronized NPushBroker getInstance() {
        if (instance == null) {
            instance = new NPushBroker();
        }
        return instance;
    }

    /**
     * Loaded together by one init method. After a successful construction all three come from the
     * same variant, because the winning probe overwrote every field that an earlier, partly failed
     * probe had set.
     */
    private Class<?> nPushMessagingClass;
    private Class<?> nPushConstantClass;
    private Class<?> nPushIntentClass;
    /**
     * Set once in the constructor and never null afterwards, since construction throws when no
     * variant loads.
     */
    private HSPPushManager.NPushType npushType;

    /**
     * The probe order decides precedence: with several SDKs on the classpath, LINE wins over
     * IXRORIO and IXRORIO over GLOBAL. When all three fail, the exception escapes getInstance
     * before the assignment, so instance stays null and the next call probes again.
     */
    private NPushBroker() {
        boolean isInit = false;

        // LINE 에 nPush 가 있는지 확인
        isInit = initLineNPush();
        if (isInit == true) {
            npushType = HSPPushManager.NPushType.LINE;
        } else {
            // Ixrorio 에 nPush 가 있는지 확인
            isInit = initIxrorioNPush();
            if (isInit == true) {
                npushType = HSPPushManager.NPushType.IXRORIO;
            } else {
                // Global 에 nPush 가 있는지 확인
                isInit = initGlobalNPush();
                if (isInit == true) {
                    npushType = HSPPushManager.NPushType.GLOBAL;
                } else {
                    // 셋 중에 nPush 가 없다는 것은 뭔가 이상한 것이기 때문에 RuntimeException 발생
                    throw new RuntimeException("NPush library init failed");
                }
            }
        }
    }

    /**
     * Returns false on the first class that fails to load. Fields loaded before the failure keep
     * their values until a later probe overwrites them.
     */
    private boolean initIxrorioNPush() {
        boolean isInit = true;
        try {
            nPushMessagingClass = Class.forName("kr.ixrorio.android.npush.register.NPushMessaging");
            nPushConstantClass = Class.forName("kr.ixrorio.android.npush.common.NPushConstant");
            nPushIntentClass = Class.forName("kr.ixrorio.android.npush.common.NPushIntent");
        } catch (Exception e) {
            Log.i(TAG, e.toString());
            isInit = false;
        }
        return isInit;
    }

    /**
     * Same pattern as initIxrorioNPush, but this variant is probed first.
     */
    private boolean initLineNPush() {
        boolean isInit = true;
        try {
            nPushMessagingClass = Class.forName("jp.quatenex.android.npush.register.NPushMessaging");
            nPushConstantClass = Class.forName("jp.quatenex.android.npush.common.NPushConstant");
            nPushIntentClass = Class.forName("jp.quatenex.android.npush.common.NPushIntent");

        } catch (Exception e) {
            Log.i(TAG, e.toString());
            isInit = false;
        }
        return isInit;
    }

    /**
     * This variant's constant and intent classes have different names, and its messaging class
     * offers register/unregister instead of requestSubscribe/requestUnsubscribe, which is why
     * those methods branch on GLOBAL.
     */
    private boolean initGlobalNPush() {
        boolean isInit = true;
        try {
            nPushMessagingClass = Class.forName("com.nhn.npush.NPushMessaging");
            nPushConstantClass = Class.forName("com.nhn.nni.NNIConstant");
            nPushIntentClass = Class.forName("com.nhn.nni.NNIIntent");
        } catch (Exception e) {
            Log.i(TAG, e.toString());
            isInit = false;
        }
        return isInit;
    }

    /**
     * getClientType falls back to "real" on any failure, so a reflection error counts as a release
     * build. Any client type that begins with "real" also counts.
     */
    boolean isReleaseVersion(Context context) {
        String clientType = getClientType(context);
        return clientType.startsWith("real");
    }

    boolean requestSubscribe(final Context context, final String serviceID) {
        Log.d(TAG, "requestSubscribe");

        boolean result = true;
        try {
            // Both branches use getDeclaredMethod, which finds only methods declared on the class
            // itself. Both invoke with a null receiver, so the SDK methods must be static or
            // invoke throws.
            if (npushType == HSPPushManager.NPushType.GLOBAL) {

                Field pushTypeField = nPushMessagingClass.getDeclaredField("PUSH_TYPE_NNI");
                // A static field is read with a null receiver. Unboxing fails if the value is not
                // an Integer, and that failure is caught below.
                int push_type_nni = (Integer)pushTypeField.get(null);

                Method registerMethod = nPushMessagingClass.getDeclaredMethod("register", Context.class, String.class, int.class);
                Object obj = registerMethod.invoke(null, context, serviceID, push_type_nni);
                // A null or non-Boolean return fails this cast and ends up as false in the catch.
                result = (Boolean)obj;

            } else {
                Method requestSubscribeMethod = nPushMessagingClass.getDeclaredMethod("requestSubscribe", Context.class, String.class);
                Object obj = requestSubscribeMethod.invoke(null, context, serviceID);
                result = (Boolean)obj;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            result = false;
        }
        return result;
    }

    boolean requestUnsubscribe(final Context context, final String serviceID) {
        Log.d(TAG, "requestUnsubscribe");

        boolean result = true;
        try {
            // GLOBAL calls unregister(Context, int) and never passes serviceID. Its result stays
            // true unless an exception is thrown.
            if (npushType == HSPPushManager.NPushType.GLOBAL) {

                Field pushTypeField = nPushMessagingClass.getDeclaredField("PUSH_TYPE_NNI");
                int push_type_nni = (Integer)pushTypeField.get(null);

                Method unregisterMethod = nPushMessagingClass.getDeclaredMethod("unregister", Context.class, int.class);
                Log.d(TAG, "method:" + unregisterMethod.getName());
                unregisterMethod.invoke(null, context, push_type_nni);

            } else {
                Method requestUnsubscribeMethod = nPushMessagingClass.getDeclaredMethod("requestUnsubscribe", Context.class, String.class);
                Object obj = requestUnsubscribeMethod.invoke(null, context, serviceID);
                result = (Boolean)obj;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            result = false;
        }
        return result;
    }

    // Note. Global 은 Not Supported API
    boolean requestCheckKeepAlive(final Context context, final String serviceID, final String targetID) {
        Log.d(TAG, "requestCheckKeepAlive");

        boolean result = true;

        try {
            if (npushType == HSPPushManager.NPushType.GLOBAL) {
                Log.e(TAG, "Not Supported API: requestCheckKeepAlive");
                result = false;
            } else {
                // The other variants take serviceID and targetID in this order.
                Method keepaliveMethod = nPushMessagingClass.getDeclaredMethod("requestCheckKeepAlive", Context.class, String.class,
                        String.class);
                Object obj = keepaliveMethod.invoke(null, context, serviceID, targetID);
                result = (Boolean)obj;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            result = false;
        }

        return result;
    }

    /**
     * Reads a static String field of the intent class by the given name. An unknown name or a
     * non-String value returns "" rather than null.
     */
    String getNPushIntentBundleKey(final String fieldName) {
        String tempString = "";
        try {
            Field field = nPushIntentClass.getDeclaredField(fieldName);
            Object obj = field.get(null);
            tempString = (String)obj;
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            tempString = "";
        }
        return tempString;
    }

    /**
     * Calls the static getClientType(Context) on the constant class and returns its toString(). A
     * null result throws inside the try, so it also falls back to "real".
     */
    String getClientType(final Context context) {
        String tempString = "real";
        try {
            Method getClientMethod = nPushConstantClass.getDeclaredMethod("getClientType", Context.class);
            Object obj = getClientMethod.invoke(null, context);
            tempString = obj.toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            tempString = "real";
        }
        return tempString;
    }

    /**
     * Reads a static field of the constant class, returning "Not Exist" when the field is missing
     * or its value is null. getVersion does the same with VERSION_CODE.
     */
    String getPackageType() {
        String tempString = "Not Exist";
        try {
            Field field = nPushConstantClass.getDeclaredField("PACKAGE_TYPE");
            Object obj = field.get(null);
            tempString = obj.toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            tempString = "Not Exist";
        }
        return tempString;
    }

    String getVersion() {
        String tempString = "Not Exist";
        try {
            Field field = nPushConstantClass.getDeclaredField("VERSION_CODE");
            Object obj = field.get(null);
            tempString = obj.toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            tempString = "Not Exist";
        }
        return tempString;
    }

    /**
     * 안드로이드 패키지에서 NPush 설정들을 인식하는지 점검한다.
     *
     * @param context 패키지 이름을 얻기 위한 Context
     */
    void checkManifest(final Context context) {

        // Collects the required manifest entries for the current variant, then verifies them as
        // permissions, activities, services and receivers in that order. The first failing group
        // throws, so later groups are not checked.
        List<String> permissionList = new ArrayList<String>();
        List<String> activityList = new ArrayList<String>();
        List<String> serviceList = new ArrayList<String>();
        List<String> receiverList = new ArrayList<String>();

        Log.d(TAG, "Check NPush: " + npushType);

        // These four permissions are required for every variant.
        permissionList.add("android.permission.RECEIVE_BOOT_COMPLETED");
        permissionList.add("android.permission.VIBRATE");
        permissionList.add("android.permission.WAKE_LOCK");
        permissionList.add("android.permission.DISABLE_KEYGUARD");

        if (npushType == HSPPushManager.NPushType.IXRORIO) {
            permissionList.add("kr.ixrorio.android.npush.permission.PUSH_MESSAGE");

            activityList.add("com.ixrorio.hsp.push.HSPPushActivity");

            serviceList.add("kr.ixrorio.android.npush.service.NPushMessageService");

            receiverList.add("com.ixrorio.hsp.push.HSPPushReceiver");

        } else if (npushType == HSPPushManager.NPushType.LINE) {
            permissionList.add("jp.quatenex.android.npush.permission.PUSH_MESSAGE");

            activityList.add("com.ixrorio.hsp.push.HSPPushActivity");

            serviceList.add("jp.quatenex.android.npush.service.NPushMessageService");

            receiverList.add("com.ixrorio.hsp.push.HSPPushReceiver");

        } else if (npushType == HSPPushManager.NPushType.GLOBAL) {

            // GLOBAL's message permission is derived from the app package: a package a.b needs
            // a.b.permission.NNI_MESSAGE.
            String packageName = context.getPackageName();

            Log.d(TAG, "Package Name: " + packageName);

            permissionList.add(packageName + ".permission.NNI_MESSAGE");

            activityList.add("com.ixrorio.hsp.push.HSPPushActivity");

            serviceList.add("com.nhn.nni.NNIMessageService");

            serviceList.add("com.ixrorio.hsp.push.NPushIntentService");

            receiverList.add("com.ixrorio.hsp.push.NPushBroadcastReceiver");

            // Each action, with the package name as its category, must resolve to a broadcast
            // receiver. This runs before the list checks below, so a missing intent filter fails
            // first.
            String[] intentArray = new String[] {"com.nhn.nni.intent.RECEIVE", "com.nhn.nni.intent.REGISTRATION", "com.nhn.nni.intent.EVENT"};

            for (String action : intentArray) {
                Intent intent = new Intent(action);
                intent.addCategory(packageName);
                if (AndroidManifestUtil.checkBroadcastReceiverIntent(intent) == false) {
                    throw new RuntimeException("NPush BroadcastReceiver Check Failed:" + intent);
                }
            }
        }

        boolean checkPermission = AndroidManifestUtil.checkPermissions(permissionList);
        if (checkPermission == false) {
            throw new RuntimeException("NPush Permission Check Failed");
        }

        boolean checkActivity = AndroidManifestUtil.checkActivities(activityList);
        if (checkActivity == false) {
            throw new RuntimeException("NPush Activity Check Failed");
        }

        boolean checkService = AndroidManifestUtil.checkServices(serviceList);
        if (checkService == false) {
            throw new RuntimeException("NPush Service Check Failed");
        }

        boolean checkReceiver = AndroidManifestUtil.checkBroadcastReceivers(receiverList);
        if (checkReceiver == false) {
            throw new RuntimeException("NPush Receiver Check Failed");
        }
    }

    HSPPushManager.NPushType getNPushType() {
        return npushType;
    }
}
