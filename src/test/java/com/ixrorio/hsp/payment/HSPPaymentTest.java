/*
 * Drives the payment SDK end to end under Robolectric against the GameServerFixture servers. start
 * rebuilds the SDK from a configuration asset rewritten to name a store, login brings the member
 * online, and purchase starts a buy whose callback fills a Purchase record. storeDialog and end
 * pump the main looper until the store's dialog shows or the callback has run. Calls must come in
 * that order (start, login, purchase), and lastDialog is shared across storeDialog calls so that
 * each call waits for a fresh dialog.
 */
package com.ixrorio.hsp.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.ui.HSPUiActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HSPPaymentTest {
  /**
   * Every purchase asks for this product, and it is the one entry the server's item list for the
   * member should hold after a grant.
   */
  static final String PRODUCT = "shuriken10";

  @Rule public final GameServerFixture servers = new GameServerFixture();

  private Activity activity;
  /**
   * Remembered so that the next storeDialog call skips a dialog already returned (and perhaps
   * already clicked) and waits for a new one.
   */
  private AlertDialog lastDialog;

  @Before
  public void startWithTheTestStore() throws Exception {
    // Every test starts with the store id "TEST" unless it calls start again with another.
    start("TEST");
  }

  /**
   * Starts the SDK anew with the configuration asset naming the store, as a game that sells through it ships (with
   * the real T store library, as the launching zone is real).
   */
  void start(String storeId) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String configuration;
    try (InputStream in = app.getAssets().open("HSPConfiguration.xml")) {
      // Both replacements only match the exact text shown, so an asset holding other values is
      // left as it is; the store id swaps GG for the given id and the flag goes from false to
      // true.
      configuration = new String(in.readAllBytes(), StandardCharsets.UTF_8)
          .replace(">GG</HSP_PAYMENT_STORE_ID>", ">" + storeId + "</HSP_PAYMENT_STORE_ID>")
          .replace(">false</HSP_PAYMENT_TSTORE_IS_REAL>", ">true</HSP_PAYMENT_TSTORE_IS_REAL>");
    }
    // AssetManager.addAssetPath reads an archive, so the rewritten configuration is zipped under
    // assets/ in a temporary file.
    File apk = File.createTempFile("teststore", ".apk");
    apk.deleteOnExit();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
      out.putNextEntry(new ZipEntry("assets/HSPConfiguration.xml"));
      out.write(configuration.getBytes(StandardCharsets.UTF_8));
    }
    // The constructor and addAssetPath are reached by reflection because they are not part of the
    // public API.
    AssetManager assets = AssetManager.class.getConstructor().newInstance();
    AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    // Only getAssets is overridden, so the SDK reads the rewritten configuration while every other
    // call goes to the application.
    Context game = new ContextWrapper(app) {
      @Override
      public AssetManager getAssets() {
        return assets;
      }
    };
    assertTrue(HSPCore.createInstance(game, 10212, "SJLGNINJA", "1.6.2"));
    // A plain activity stands as the game's host for login and purchase calls.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** Logs in as the game does: the first time through the LINE welcome and terms screens, then by itself. */
  long login() throws Exception {
    // Counted down by the login callback whatever its result; success is checked afterwards
    // through the SDK state.
    CountDownLatch done = new CountDownLatch(1);
    HSPCore.getInstance().login(activity, true, (result, baseLoginSuccess) -> done.countDown());
    // A null ticket means no earlier login, so the SDK opens its screens and the test clicks
    // through them; with a ticket it logs in without them.
    if (HSPCore.getInstance().getTicket() == null) {
      Intent[] intent = new Intent[1];
      // A one-element array lets the lambda hand the intent out, since a lambda cannot assign a
      // local variable.
      await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
      View screens = Robolectric.buildActivity(HSPUiActivity.class, intent[0]).setup().get()
          .findViewById(android.R.id.content);
      for (String button : new String[] {"hsp.auth.line.welcome.line.connect.button",
          "hsp.auth.line.game.terms.button.allow"}) {
        // Idling before each click lets the screen carrying that tag be built first.
        shadowOf(Looper.getMainLooper()).idle();
        screens.findViewWithTag(button).performClick();
      }
    }
    // Waits up to 10000 ms for the login callback; the member number is then read from the online
    // core.
    assertTrue(GameServerFixture.await(done, 10000));
    assertEquals(HSPState.HSP_STATE_ONLINE, HSPCore.getInstance().getState());
    return HSPCore.getInstance().getMemberNo();
  }

  /**
   * Filled by the purchase callback; done reaches zero once the result and context are set.
   */
  static final class Purchase {
    final CountDownLatch done = new CountDownLatch(1);
    HSPResult result;
    Object context;
  }

  Purchase purchase() {
    Purchase purchase = new Purchase();
    // A true return only means the purchase was started; its outcome arrives later through the
    // callback.
    assertTrue(HSPPayment.purchase(activity, PRODUCT, (result, context) -> {
      purchase.result = result;
      purchase.context = context;
      purchase.done.countDown();
    }));
    return purchase;
  }

  /**
   * Polls every 10 ms for up to 20 seconds, idling the main looper each round so work posted to it
   * can run; once the deadline passes, assertTrue fails the test.
   */
  static void await(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  /** Waits for the store's purchase dialog to show. */
  AlertDialog storeDialog() throws InterruptedException {
    // ProgressDialog extends AlertDialog, so it is excluded explicitly to skip the waiting
    // spinner; the dialog must also differ from the previous one and be showing.
    await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
        && ShadowDialog.getLatestDialog() != lastDialog && ShadowDialog.getLatestDialog().isShowing());
    lastDialog = (AlertDialog) ShadowDialog.getLatestDialog();
    return lastDialog;
  }

  static void end(Purchase purchase) throws InterruptedException {
    await(() -> purchase.done.getCount() == 0);
  }

  @Test
  public void confirmedPurchaseGivesTheItemOnceAndCancelledOneNothing() throws Exception {
    // A second purchase made while the first one's dialog is open ends at once with this detail,
    // and the first stays open to be confirmed.
    long memberNo = login();
    Purchase bought = purchase();
    AlertDialog dialog = storeDialog();
    Purchase meanwhile = purchase();
    end(meanwhile);
    assertEquals("Another purchase is in progress.", meanwhile.result.getDetail());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    end(bought);
    assertTrue(bought.result.toString(), bought.result.isSuccess());
    assertEquals(PRODUCT, bought.context);
    // The server holds exactly one item for the member, so the confirmed purchase was granted
    // once.
    assertEquals(Collections.singletonList(PRODUCT), servers.server.items.get(memberNo));

    // The negative button cancels; the asserted code comes back and the item list is unchanged.
    Purchase cancelled = purchase();
    storeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    end(cancelled);
    assertEquals(524296, cancelled.result.getCode());
    assertEquals(Collections.singletonList(PRODUCT), servers.server.items.get(memberNo));
  }

  @Test
  public void purchaseWithoutLoginFailsTheLoginCheck() throws Exception {
    // No login was done, so the purchase ends with the login error, and no payment request reaches
    // the server.
    Purchase purchase = purchase();
    end(purchase);
    assertEquals(528387, purchase.result.getCode());
    assertEquals("Login Error", purchase.result.getDetail());
    assertTrue(servers.server.payments.isEmpty());
  }
}
