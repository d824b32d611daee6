package com.ixrorio.hsp.payment.core;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.HSPPayment;
import com.ixrorio.hsp.payment.core.command.PurchaseCommand;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.RestoreTransactionManager;
import com.ixrorio.hsp.payment.core.util.PaymentAndroidManifestValidator;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.payment.tstore.TStorePurchase;
import com.ixrorio.hsp.ui.view.payment.handler.CheckIdPwdHandler;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandlerManager;
import com.ixrorio.hsp.webclient.hsp.CloseAllViewHandler;

/**
 * GameCenter Payment Library entry point's main class.
 */
public class PaymentService {
    private static final String TAG = "PaymentService";
    private static PaymentService instance = null;

    private static boolean isInitialized = false;
    /**
     * The manifest check runs at most once per process. Neither unregisterPaymentService nor
     * closePaymentService resets this flag.
     */
    private static boolean isCheckedXml = false;

    private final StoreAction mStoreAction;

    /**
     * Initialize the Payment Library.
     *
     * @param context application context
     * @throws Exception if the AndroidManifest.xml check fails
     */
    public static void initialize(final Context context) throws Exception {
        Log.d(TAG, "Payment initialize started.");
        String storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");
        // Only a missing value falls back to the Google store. An empty value is kept, and the
        // constructor rejects it later.
        if(storeId == null) {
            Log.w(TAG, "Payment initializing fail because the store ID is empty. Default Store set(GG)");
            storeId = StoreId.GOOGLE_CHECKOUT.getValue();
        }
        CacheManager.setStoreId(storeId);

        String useGambling = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_GAMBLING");
        // Gambling is on only for "true" in any case; a missing or other value turns it off.
        if(useGambling == null || !useGambling.equalsIgnoreCase("true")) {
            CacheManager.setGambling(false);
        } else {
            CacheManager.setGambling(true);
        }

        String useConfirmPopup = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_USE_CONFIRM_POPUP");
        // The confirm popup defaults to on; only "false" in any case turns it off.
        if(useConfirmPopup == null || !useConfirmPopup.equalsIgnoreCase("false")) {
            CacheManager.setUseConfirmPopup(true);
        } else {
            CacheManager.setUseConfirmPopup(false);
        }

        // Set dismissing handlers.
        HSPWebClientHandlerManager.setWebClientHandler("nspcsp", "billClose",
                new CloseAllViewHandler());
        HSPWebClientHandlerManager.setWebClientHandler("nspcsp", "billCancel",
                new CloseAllViewHandler());
        // Set ID/password check completion handler.
        HSPWebClientHandlerManager.setWebClientHandler("HSPLSP", "ProcessCompletionCheckIDPPwd",
                new CheckIdPwdHandler());

		// Read after the store ID has been cached.
		String hostUrl = CacheManager.getPaymentConfiguration().getStoreGatewayServerUrl();
        // For alpha, validate the configuration Android Manifest XML file with alpha server.
        if (PaymentUtil.isAlphaHost(hostUrl) && !isCheckedXml) {
            Log.d(TAG, "PaymentAndroidManifestValidator Check");
            if(!PaymentAndroidManifestValidator.check(context, CacheManager.getStoreId())) {
                Log.e(TAG, "Fail to check PaymentAndroidManifestValidator.\n" + "Please check the AndroidManifest.xml file again.");
                throw new Exception("Fail to check PaymentAndroidManifestValidator.");
            }
            isCheckedXml = true;
        }

        // Case-sensitive comparison, unlike StoreActionFactory, which ignores case.
        if (StoreId.GOOGLE_CHECKOUT.getValue().equals(storeId)) {
            GooglePlayPurchase.getInstance();
        }

        // Restore Transaction after login
        HSPCore.getInstance().addAfterLoginListener(new HSPCore.HSPAfterLoginListener() {
            @Override
            public void onAfterLogin() {
                Log.d(TAG, "Payment restoreTransaction started.");
                RestoreTransactionManager.restoreTransaction(context);
                Log.d(TAG, "Payment restoreTransaction ended.");
            }
        });

        Log.d(TAG, "Payment initialize ended.");
        // Set last, so it is true only when every step above completed without throwing.
        isInitialized = true;
        return;
    }

    /**
     * Start IAP process.
     *
     * @param activity Activity that starts IAP process.
     * @param productId ProductId
     * @param callback Callback Object
     * @return If starting IAP process successes, return true, otherwise return false.
     */
    public boolean purchase(Activity activity, String productId, HSPPayment.PurchaseCB callback) {
        return purchase(activity, productId, 0, callback);
    }

    /**
     * For present, start IAP process. After finishing IAP process, the purchased product will be given to the receiver
     *
     * @param activity Activity that starts IAP process.
     * @param productId ProductId
     * @param receiverMemberNo member number of a present receiver
     * @param callback Callback Object
     * @return If starting IAP process successes, return true, otherwise return false.
     */
    public boolean purchase(Activity activity, String productId, long receiverMemberNo, HSPPayment.PurchaseCB callback) {
        Log.i(TAG, "Start purchase for present. productId : " + productId);

        // True only means the command was queued. An exception from execute is swallowed and gives
        // false; the purchase result comes through the callback.
        boolean bSuccess = false;
        try {
            Runnable command = new PurchaseCommand(activity, productId, receiverMemberNo, callback);
            HSPThreadPoolManager.execute(command);
            bSuccess = true;
        } catch (Exception e) {
        }
        return bSuccess;
    }

    /**
     * Close the store action service and release this instance.
     *
     * @return true.
     */
    public boolean closePaymentService() {
        // With no store action (OZ_STORE or an unknown ID), nothing is reset and the instance is
        // kept; true is still returned.
        if (mStoreAction != null) {
            isInitialized = false;
            mStoreAction.closePaymentService();
            instance = null;
        }

        return true;
    }

    /**
     * Singleton
     */
    private PaymentService() {
        // initialize must have cached a non-empty store ID first; otherwise getInstance throws
        // RuntimeException.
        String storeId = CacheManager.getStoreId();
        if(storeId == null || storeId.length() == 0) {
            throw new RuntimeException("Payment Initializer has not been called. Please check the HSP Core Initializer");
        } else {
            CacheManager.setStoreId(storeId);
            Log.d(TAG, "Store ID set : " + storeId);
        }
        // May be null for OZ_STORE, an unknown ID, or when the store's getInstance throws.
        mStoreAction = StoreActionFactory.getStoreAction(storeId);
    }

    /**
     * get singleton instasnce
     *
     * @return PaymentService
     */
    public static PaymentService getInstance() {

        // Created lazily; the first call fails until initialize has run.
        if (instance == null) {
            instance = new PaymentService();
        }

        return instance;
    }

    /**
     * Unregister the Payment Library.
     */
    public static void unregisterPaymentService() {
        // Only the TStore and Google Play singletons are released here; other store singletons
        // keep their instances.
        instance = null;

        TStorePurchase.releaseInstance();

        GooglePlayPurchase.releaseInstance();

        isInitialized = false;
    }

    /**
     * get StoreAction instance
     *
     * @return StoreAction
     */
    public StoreAction getStoreAction() {
        return mStoreAction;
    }

    /**
     * Return whether the Payment library is initialized.
     *
     * @return true - initialized, false - did not run initialization method.
     */
    public static boolean isInitialized() {
        return isInitialized;
    }

}
