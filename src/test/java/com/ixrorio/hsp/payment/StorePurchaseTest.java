package com.ixrorio.hsp.payment;

import static com.ixrorio.hsp.payment.HSPPaymentTest.PRODUCT;
import static com.ixrorio.hsp.payment.HSPPaymentTest.await;
import static com.ixrorio.hsp.payment.HSPPaymentTest.end;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import com.chukong.pay.PayActivity;
import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.OAuthInfo;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.payment.HSPPaymentTest.Purchase;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.kt.olleh.inapp.KTInAppActivity;
import com.nd.commplatform.NdCommplatform;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.skplanet.dodo.IapPlugin;
import java.lang.reflect.Field;
import java.util.Collections;
import net.gree.asdk.api.wallet.Payment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Purchases in each store the configuration can name, on the store SDKs' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StorePurchaseTest {
  private final HSPPaymentTest payment = new HSPPaymentTest();
  /**
   * The rule must be a field of this class; it is the helper's own fixture, so the helper's calls
   * and these asserts reach the same servers.
   */
  @Rule public final GameServerFixture servers = payment.servers;

  /** Starts the SDK selling through the store, puts the product on sale and logs in; returns the member. */
  private long start(String storeId) throws Exception {
    payment.start(storeId);
    servers.server.prices.put(PRODUCT, "1.5");
    return payment.login();
  }

  /** Creates the activity the purchase started: the store's purchase screen. */
  private static void startedActivity() throws Exception {
    Intent[] intent = new Intent[1];
    // The array holds the intent because the lambda can only capture an effectively final
    // variable; polling ends once a started activity is seen.
    await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    // Each store starts its own screen class, so the class is taken from the intent.
    Class<? extends Activity> screen = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
    Robolectric.buildActivity(screen, intent[0]).setup();
  }

  private void confirm() throws InterruptedException {
    payment.storeDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  private void assertGiven(Purchase purchase, long memberNo) throws InterruptedException {
    end(purchase);
    assertTrue(purchase.result.toString(), purchase.result.isSuccess());
    assertEquals(Collections.singletonList(PRODUCT), servers.server.items.get(memberNo));
  }

  @Test
  public void tStorePurchaseConfirmedAndPaidGivesTheItem() throws Exception {
    long memberNo = start("TS");
    // Marks the next purchase as paid; without it the store does not pay.
    IapPlugin.payNext();
    Purchase purchase = payment.purchase();
    // T store asks for confirmation before its screen starts, while the Naver and Olleh screens
    // below start first and are confirmed afterwards.
    confirm();
    startedActivity();
    assertGiven(purchase, memberNo);
  }

  /**
   * The restore after the next login: a T store purchase paid while the game server was silent is given once and
   * recorded as given; one dropped at the confirm dialog, before T store was asked to pay, is not given.
   */
  @Test
  public void tStoreRestoreGivesThePaidPurchaseOnceAndTheDroppedOneNothing() throws Exception {
    long memberNo = start("TS");
    IapPlugin.payNext();
    Purchase paid = payment.purchase();
    confirm();
    // The game server stops answering before the paid purchase reaches it, so the purchase fails
    // with the payment already made.
    servers.server.silent = true;
    startedActivity();
    end(paid);
    assertFalse(paid.result.isSuccess());

    servers.server.silent = false;
    // The second purchase is dropped at its confirm dialog, before T store is asked to pay.
    payment.purchase();
    payment.storeDialog();
    PaymentStateManager.resetState(); // the program dies at the confirm dialog
    // The next login runs the restore.
    payment.login();
    // the SDK logs the item given and T store's restore of the dropped one refused, and keeps no retry
    GameServerFixture.until(() -> servers.server.paymentLogs.stream()
        .anyMatch(log -> "CL500".equals(log.paymentStatus) && log.statusCode == 0)
        && servers.server.paymentLogs.stream().anyMatch(log -> log.logMessage.startsWith("processRetryAddItem Fail="))
        && PaymentDBManager.selectRetryTargetList(RuntimeEnvironment.getApplication(), memberNo, null).isEmpty());
    // One entry only: the restore gave the paid purchase once and the dropped one nothing.
    assertEquals(Collections.singletonList(PRODUCT), servers.server.items.get(memberNo));
  }

  @Test
  public void naverPurchaseConfirmedAndPaidGivesTheItem() throws Exception {
    long memberNo = start("NA");
    NIAPActivity.payNext();
    Purchase purchase = payment.purchase();
    startedActivity();
    confirm();
    assertGiven(purchase, memberNo);
  }

  @Test
  public void ollehPurchaseConfirmedAndPaidGivesTheItem() throws Exception {
    long memberNo = start("OL");
    KTInAppActivity.payNext();
    Purchase purchase = payment.purchase();
    startedActivity();
    confirm();
    assertGiven(purchase, memberNo);
  }

  /** A game selling through GREE logs in with GREE, whose login gives the member's consumer token. */
  @Test
  public void greePurchasePaidGivesTheItem() throws Exception {
    long memberNo = start("GR");
    new LoginService() {
      {
        // Registers this login service in the initializer, before the purchase asks it for the
        // GREE consumer token.
        setLoginService(this);
      }

      @Override
      public IdpData getIdpData() {
        IdpData data = new IdpData();
        data.putIdpDataMap("ConsumerToken", "token");
        data.putIdpDataMap("ConsumerTokenSecret", "secret");
        return data;
      }

      @Override
      public String getUserId() {
        return "gree-user";
      }

      @Override
      public HSPResult login(Activity activity, boolean isManualRequired) {
        return null;
      }

      @Override
      public void appLogin(Activity activity, HSPAuthType hspAuthType, HSPResHandler handler) {
      }
    };
    Payment.payNext();
    assertGiven(payment.purchase(), memberNo);
  }

  /** A game selling through 360 logs in with 360, whose access token the login server hands back. */
  @Test
  public void qihooPurchasePaidGivesTheItem() throws Exception {
    long memberNo = start("QH");
    // The static field is set by reflection to hold the OAuth info a 360 login would leave.
    Field oAuthInfo = HSPSilosService.class.getDeclaredField("sOAuthInfo");
    oAuthInfo.setAccessible(true);
    oAuthInfo.set(null, new OAuthInfo("360", "{\"360\":\"token\"}"));
    Matrix.payNext();
    assertGiven(payment.purchase(), memberNo);
  }

  @Test
  public void jiuhaoPurchasePaidGivesTheItemAndUnpaidNothing() throws Exception {
    long memberNo = start("JH");
    // Without a payNext this purchase is not paid; it must end with this code and no item.
    Purchase unpaid = payment.purchase();
    end(unpaid);
    assertEquals(524296, unpaid.result.getCode());
    assertNull(servers.server.items.get(memberNo));

    NdCommplatform.payNext();
    assertGiven(payment.purchase(), memberNo);
  }

  @Test
  public void chuKongPurchasePaidGivesTheItem() throws Exception {
    long memberNo = start("CK");
    PayActivity.payNext();
    Purchase purchase = payment.purchase();
    // No confirm dialog here: the screen is created and the purchase ends on its own.
    startedActivity();
    assertGiven(purchase, memberNo);
  }
}
