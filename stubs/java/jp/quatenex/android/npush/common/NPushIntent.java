// Stands in for LINE's NPush library: the actions and extras of the broadcasts it sends the application.
package jp.quatenex.android.npush.common;

public final class NPushIntent {
  public static final String NOTIFICATION_RECEIVE_INTENT = "jp.quatenex.android.npush.intent.RECEIVE";
  public static final String RESPONSE_SUBSCRIBE_INTENT = "jp.quatenex.android.npush.intent.SUBSCRIBE";
  public static final String RESPONSE_UNSUBSCRIBE_INTENT = "jp.quatenex.android.npush.intent.UNSUBSCRIBE";
  public static final String EXTRA_TARGET_ID = "targetId";
  public static final String PARAM_MESSAGE = "msg";

  private NPushIntent() {}
}
