// Stands in for LINE's NPush library (the device push service NPushBroker finds by reflection): it records the
// subscriptions of the application's services and answers each request with the broadcast the library sends.
package jp.quatenex.android.npush.register;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.quatenex.android.npush.common.NPushIntent;

public final class NPushMessaging {
  /** Target ids by subscribed service id. */
  public static final Map<String, String> subscriptions = new ConcurrentHashMap<>();

  private NPushMessaging() {}

  public static boolean requestSubscribe(Context context, String serviceId) {
    String targetId = context.getPackageName() + "/" + serviceId;
    subscriptions.put(serviceId, targetId);
    answer(context, NPushIntent.RESPONSE_SUBSCRIBE_INTENT, targetId);
    return true;
  }

  public static boolean requestUnsubscribe(Context context, String serviceId) {
    String targetId = subscriptions.remove(serviceId);
    answer(context, NPushIntent.RESPONSE_UNSUBSCRIBE_INTENT, targetId);
    return targetId != null;
  }

  public static boolean requestCheckKeepAlive(Context context, String serviceId, String targetId) {
    return targetId != null && targetId.equals(subscriptions.get(serviceId));
  }

  private static void answer(Context context, String action, String targetId) {
    context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
        .putExtra(NPushIntent.EXTRA_TARGET_ID, targetId));
  }
}
