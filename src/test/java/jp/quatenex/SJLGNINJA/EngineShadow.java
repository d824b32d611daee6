package jp.quatenex.SJLGNINJA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import jp.quatenex.SJLGNINJA.vo.FriendInfo;
import jp.quatenex.SJLGNINJA.vo.RankingInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * The engine's side of the game's native callbacks (the script behind Cocos2d-x): each callback the Java side hands
 * the engine arrives here on the GL thread and is kept, in order, as its name followed by its arguments.
 */
@Implements(HSPUtil.class)
public class EngineShadow {
  /**
   * Static and shared by every test in the JVM, so each test clears it before starting its
   * activity. It is unbounded and is drained only by next() or clear().
   */
  static final BlockingQueue<Object[]> heard = new LinkedBlockingQueue<>();

  /**
   * call[0] is the callback's name and the rest are its arguments boxed. An int arrives as Integer
   * and a long as Long, which is why tests compare against 0L or plain ints.
   */
  private static void hear(Object... call) {
    heard.add(call);
  }

  /**
   * The next callback heard within the milliseconds given, running the main looper meanwhile. (This package is
   * instrumented: its System.currentTimeMillis is the host's clock, which stands still.)
   */
  static Object[] next(long timeout) throws InterruptedException {
    Object[] call = null;
    // waited counts 10 ms steps rather than reading the clock, because the clock stands still. The
    // real wait can exceed timeout by the time the looper's work takes. A timeout of 0 returns
    // null without polling.
    for (long waited = 0; call == null && waited < timeout; waited += 10) {
      // Runs the main looper's pending tasks, since some callbacks are only posted from there.
      ShadowLooper.idleMainLooper();
      call = heard.poll(10, TimeUnit.MILLISECONDS);
    }
    return call;
  }

  /** The next callback, which must come and have the name given. */
  static Object[] next(String name) throws InterruptedException {
    // Waits up to 10 seconds.
    Object[] call = next(10000);
    assertNotNull("no " + name, call);
    // A different callback arriving first fails the test; it is not skipped.
    assertEquals(name, call[0]);
    return call;
  }

  /**
   * Each implementation replaces the HSPUtil method of that name, so the call is only recorded.
   */
  @Implementation protected static void callbackLogin(int result) { hear("callbackLogin", result); }
  @Implementation protected static void callbackGetBalance(long hive, int callbackNo) { hear("callbackGetBalance", hive, callbackNo); }
  @Implementation protected static void callbackPurchase(long hive) { hear("callbackPurchase", hive); }
  @Implementation protected static void callbackLoadRanking(RankingInfo info, int callbackNo) { hear("callbackLoadRanking", info, callbackNo); }
  @Implementation protected static void callbackLoadRankingError(String error, int callbackNo) { hear("callbackLoadRankingError", error, callbackNo); }
  @Implementation protected static void callbackLoadProfiles(FriendInfo[] infos, int callbackNo) { hear("callbackLoadProfiles", infos, callbackNo); }
  @Implementation protected static void callbackLoadProfilesError(String error, int callbackNo) { hear("callbackLoadProfilesError", error, callbackNo); }
  @Implementation protected static void callbackReportRankingScore(boolean isSuccess, int callbackNo) { hear("callbackReportRankingScore", isSuccess, callbackNo); }
  @Implementation protected static void callbackRequestLineFriends(FriendInfo[] friends, int callbackNo) { hear("callbackRequestLineFriends", friends, callbackNo); }
  @Implementation protected static void callbackShowNativeDialog(int callbackNo, int cancelCallbackNo, int userSelect) {
    hear("callbackShowNativeDialog", callbackNo, cancelCallbackNo, userSelect);
  }

  @Implements(Timer.class)
  public static class TimerShadow {
    @Implementation protected static void callbackTimer(int counterNo) { hear("callbackTimer", counterNo); }
  }

  @Implements(RunOnGLThread.class)
  public static class GLThreadShadow {
    @Implementation protected static void callbackRunOnGLThread(int counter) { hear("callbackRunOnGLThread", counter); }
  }
}
