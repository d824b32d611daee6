/*
 * Carries one purchase request from the game up to the point where the store takes it over. run
 * fills a new payment header and claims the single purchase slot through PaymentStateManager. It
 * then registers the game's callback under the header's client transaction number, checks the
 * login session and payment status, records the CL100 start and calls the configured StoreAction.
 * A failure before the store starts ends in the callback with an error.
 */
package com.ixrorio.hsp.payment.core.command;

import android.app.Activity;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.payment.HSPPayment;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientApiType;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.CallbackManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;

/**
 * Starts a purchase: makes its header, checks that no other purchase runs, that the member is logged in and the
 * library can pay, stores the start and hands the purchase to the configured store's action.
 */
public class PurchaseCommand implements Runnable {
    private static final String TAG = "PurchaseCommand";

    private final Activity mActivity;
    private final String mProductId;
    private final long mReceiverMemberNo;
    private final HSPPayment.PurchaseCB mCallback;

    public PurchaseCommand(Activity activity, String productId, long receiverMemberNo,
            HSPPayment.PurchaseCB callback) {
        mActivity = activity;
        mProductId = productId;
        mReceiverMemberNo = receiverMemberNo;
        mCallback = callback;
    }

    @Override
    public void run() {
        PaymentHeader header = new PaymentHeader();
        header.setApiType(ClientApiType.PURCHASE);
        // The current time in milliseconds is both the client transaction number, which keys the
        // stored state and the callback, and the request time.
        header.setClientTxNo(System.currentTimeMillis());
        header.setRequestTime(header.getClientTxNo());
        header.setMemberNo(HSPCore.getInstance().getMemberNo());
        header.setReceiverMemberNo(mReceiverMemberNo);
        header.setGameNo(HSPCore.getInstance().getGameNo());
        header.setStoreId(CacheManager.getStoreId());
        header.setProductId(mProductId);
        header.setStatus(ClientStatus.CL100_START_PURCHASE.getValue());
        header.setRequester(HSPUtil.getUniqueDeviceID());
        header.setPhoneOperator(NetworkUtil.getNetworkOperatorName());

        // Fails while another purchase is running. The game then hears error 528387 on the UI
        // thread, with the product ID as context. Its callback is never registered, so the running
        // purchase's callback stays in place.
        if (!PaymentStateManager.startPurchase(header)) {
            Log.w(TAG, "Another purchase is in progress: " + mProductId);
            final HSPResult result = HSPResult.getResult("PAYMENT", 528387, "Another purchase is in progress.");
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onPurchase(result, mProductId);
                }
            });
            return;
        }
        // Registered before the checks and the store action, because
        // CallbackManager.processCallback looks the callback up by this number when the purchase
        // ends.
        CallbackManager.addCallback(header.getClientTxNo(), mCallback);
        // If either check returns false, the command stops without calling the store.
        if (!PaymentUtil.checkLoginSession(header, mProductId, true)
                || !PaymentUtil.checkStatusAvailable(header, mProductId, true)) {
            return;
        }

        ClientStatusData data = new ClientStatusData(header);
        StoreAction storeAction = PaymentService.getInstance().getStoreAction();
        if (storeAction != null) {
            data.setDetail("Purchase started");
            // The start is recorded only when a store action exists, just before that action is
            // asked to start.
            PaymentUtil.updateClientStatus(ResourceUtil.getContext(), data, ClientStatus.CL100_START_PURCHASE,
                    ClientStatusCode.SUCCESS);
            // A true return hands the purchase to the store, and this command does nothing more.
            if (storeAction.purchase(mActivity)) {
                return;
            }
        }
        // Reached when the store ID has no action or the action declined to start. Both cases end
        // the purchase as a library exception with error 528387 and the generic exception message.
        data.setDetail(storeAction == null ? "No store action for the store ID " + header.getStoreId()
                : "The store action has not started the purchase");
        PaymentUtil.runPurchaseCallback(data, mProductId, ClientStatus.CL100_START_PURCHASE,
                ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetail(),
                ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
    }
}
