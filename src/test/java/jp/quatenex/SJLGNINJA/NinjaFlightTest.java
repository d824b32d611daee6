/*
 * Starts NinjaFlight in Robolectric before each test, with a NoticeServer stub whose URL is set as
 * the linenotice.host property, and stops that server afterwards. Each test calls the game's
 * static helpers directly and checks either what they return or the engine callbacks that
 * EngineShadow records in its static heard list. Only the timer and GL-thread shadows are
 * installed, so these tests do not go through the engine's login path.
 */
package jp.quatenex.SJLGNINJA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import com.flurry.android.FlurryAgent;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stubs.server.notice.NoticeServer;

/** The game's own jobs that the engine calls and that need no HSP server, on NinjaFlight started in its host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineShadow.TimerShadow.class, EngineShadow.GLThreadShadow.class})
public class NinjaFlightTest {
  // Recreated before each test; the activity is the one the game's helpers act on, as in the board
  // and memory-class checks.
  private NoticeServer notices;
  private ActivityController<NinjaFlight> game;

  @Before
  public void start() throws Exception {
    notices = new NoticeServer("YOUR_LINE_NOTICE_APP_ID");
    // Set before the activity is built, so anything the game reads from this property during
    // start-up already sees the stub server.
    System.setProperty("linenotice.host", notices.url());
    // heard is static, so callbacks recorded in an earlier test would otherwise still be counted
    // in this one.
    EngineShadow.heard.clear();
    SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli()); // the host's clock shows the wall clock's time
    // setup() takes the activity through create, start and resume before any test body runs.
    game = Robolectric.buildActivity(NinjaFlight.class).setup();
  }

  @After
  public void stop() {
    notices.stop();
    // Cleared so that a later test in the same JVM does not pick up the URL of a server that has
    // stopped.
    System.clearProperty("linenotice.host");
  }

  /** The callbacks heard within the time given. */
  private static int count(String name, int counterNo) {
    // Matches the callback name and compares the counter as a boxed Integer, so an entry whose
    // second element is another number type never counts.
    return (int) EngineShadow.heard.stream().filter(c -> c[0].equals(name) && c[1].equals(counterNo)).count();
  }

  @Test
  public void analyticsSessionLastsWhileTheGameIsStarted() {
    assertSame(game.get(), FlurryAgent.session);
    assertEquals("1.6.2", FlurryAgent.versionName);
    // The analytics session is set on start and cleared only once the activity has been paused and
    // stopped.
    game.pause().stop();
    assertNull(FlurryAgent.session);
  }

  @Test
  public void repeatingTimerFiresUntilStoppedAndIsHeldWhileSuspended() throws Exception {
    // Timer 1 repeats every 0.02 s and timer 2 fires once; at 20 ms, 300 ms could give about 15
    // ticks, but only 3 are required, which leaves room for slow scheduling.
    Timer.startTimer(1, 0.02f, true);
    Timer.startTimer(2, 0.02f, false);
    RunOnGLThread.runOnGLThread(7);
    Thread.sleep(300);
    assertTrue(count("callbackTimer", 1) >= 3);
    assertEquals(1, count("callbackTimer", 2));
    assertEquals(1, count("callbackRunOnGLThread", 7));

    Timer.suspendTimer();
    // The 100 ms pause lets any tick already on its way arrive before the list is cleared, so the
    // next 200 ms only shows ticks that fired while suspended.
    Thread.sleep(100);
    EngineShadow.heard.clear();
    Thread.sleep(200);
    assertEquals(0, count("callbackTimer", 1));
    Timer.resumeTimer();
    // The next timer callback must come from timer 1, because the one-shot timer 2 has already
    // fired.
    assertEquals(1, EngineShadow.next("callbackTimer")[1]);

    Timer.stopTimer(1);
    Thread.sleep(100);
    EngineShadow.heard.clear();
    Thread.sleep(200);
    assertEquals(0, count("callbackTimer", 1));
  }

  @Test
  public void localDataAndProfileImagesAreKept() {
    LocalDataManager.saveData("{\"stage\":3}", "save");
    assertEquals("{\"stage\":3}", LocalDataManager.loadData("save"));
    LocalDataManager.clearData();
    // After clearData, loading a missing key gives an empty string rather than null.
    assertEquals("", LocalDataManager.loadData("save"));

    byte[] image = new byte[3000];
    for (int i = 0; i < image.length; i++) {
      // (byte) i wraps every 256, so the 3000 bytes cover every byte value and the copy is checked
      // beyond plain ASCII.
      image[i] = (byte) i;
    }
    ProfileImageManager.save("profile_20001.png", image);
    assertArrayEquals(image, ProfileImageManager.load("profile_20001.png"));
    // A file that was never saved loads as an empty array, not null.
    assertEquals(0, ProfileImageManager.load("profile_20002.png").length);
  }

  @Test
  public void languageLowSpecAndTheirImagePaths() {
    Locale locale = Locale.getDefault();
    try {
      Locale.setDefault(Locale.JAPAN);
      assertEquals(1, Localizer.getLanguage());
      Locale.setDefault(Locale.US);
      assertEquals(0, Localizer.getLanguage());
    } finally {
      // The default locale is shared by the whole JVM, so it is restored even when an assertion
      // fails.
      Locale.setDefault(locale);
    }
    // With the low-spec flag set, title.png gains a _3g suffix but tex_ninja.png stays as it is,
    // so not every name is rewritten.
    assertEquals("title_3g.png", Localizer.getLocalizedImagePath("title.png", true));
    assertEquals("tex_ninja.png", Localizer.getLocalizedImagePath("tex_ninja.png", true));
    assertEquals("title.png", Localizer.getLocalizedImagePath("title.png", false));

    ActivityManager am = (ActivityManager) game.get().getSystemService(Context.ACTIVITY_SERVICE);
    // A memory class of 256 MB counts as normal and 64 MB as low spec; the cutoff lies somewhere
    // between the two.
    shadowOf(am).setMemoryClass(256);
    assertFalse(Localizer.isLowSpec());
    shadowOf(am).setMemoryClass(64);
    assertTrue(Localizer.isLowSpec());
  }

  @Test
  public void textIsMeasuredCutAndOmittedToTheWidthGiven() {
    float ninja = StringUtil.getStringWidth("Ninja", 20);
    assertTrue(ninja > 5 && StringUtil.getStringWidth("NinjaF", 20) > ninja);
    // Doubling the font size roughly doubles the width, within a tenth of the small width.
    assertEquals(2 * ninja, StringUtil.getStringWidth("Ninja", 40), ninja / 10);
    // Rounding the width of Ninja up gives a limit it fits inside, while one more character does
    // not fit.
    int max = (int) Math.ceil(ninja);
    assertEquals("Ninja", StringUtil.getCutString("NinjaFlight", "Arial", 20, max));
    assertEquals("Ninja", StringUtil.getCutString("NinjaF", "Arial", 20, max));
    assertEquals("Ninja", StringUtil.getCutString("Ninja", "Arial", 20, max));
    for (String text : new String[] {"NinjaFlight", "NinjaF"}) {
      String omitted = StringUtil.getOmittedString(text, "Arial", 20, max);
      // The omitted form keeps the ... suffix yet stays strictly narrower than the limit; text
      // that already fits comes back unchanged.
      assertTrue(omitted, omitted.endsWith("...") && StringUtil.getStringWidth(omitted, 20) < max);
    }
    assertEquals("Ninja", StringUtil.getOmittedString("Ninja", "Arial", 20, max));

    assertEquals("NINJA", StringUtil.toUpperCase("ninja"));
    assertEquals("1200", StringUtil.getStringToSpecifiedChar("1200pt", "pt"));
  }

  @Test
  public void encryptedStringComesBackWithItsKeyOnly() throws Exception {
    // The non-ASCII name checks that multi-byte characters survive the round trip.
    String data = "{\"memberNo\":20001,\"score\":1200,\"name\":\"忍者\"}";
    String encrypted = EncryptUtil.encrypt(data, 10212);
    // The output is lowercase hex, two digits for each byte.
    assertTrue(encrypted, encrypted.matches("([0-9a-f]{2})+"));
    assertEquals(data, EncryptUtil.decrypt(encrypted, 10212));
    assertNotEquals(encrypted, EncryptUtil.encrypt(data, 10213));
  }

  @Test
  public void boardsOpenOnTheNoticeServer() throws Exception {
    // Board URLs come from the notice server, with lang=ja and newTerm=3 in the query; the part
    // before ? is the host, /web/v1, the app id, android/document and the category.
    LANSDKUtil.initConfig(false, "20001", true);
    LANSDKUtil.showBoard("notice", "");
    Uri board = shadowOf(game.get().getApplication()).getNextStartedActivity().getData();
    String notice = notices.url() + "/web/v1/YOUR_LINE_NOTICE_APP_ID/android/document/notice";
    assertEquals(notice, board.toString().split("\\?")[0]);
    assertEquals("ja", board.getQueryParameter("lang"));
    assertEquals("3", board.getQueryParameter("newTerm"));
    // A non-empty second argument is added to the path as a document id.
    LANSDKUtil.showBoard("notice", "42");
    assertEquals(notice + "/42", shadowOf(game.get().getApplication()).getNextStartedActivity().getData().toString().split("\\?")[0]);
    for (String category : new String[] {"help", "terms"}) {
      notices.addDocument(category, new JSONObject().put("id", "1").put("title", "The " + category + " page").put("date", 0));
      LANSDKUtil.showBoard(category, "");
      URL page = new URL(shadowOf(game.get().getApplication()).getNextStartedActivity().getDataString());
      // The page is fetched over HTTP from the stub server, which proves that an added document is
      // served under its category.
      assertTrue(new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("The " + category + " page"));
    }
  }
}
