/*
 * Starts a store purchase through the Qihoo SDK. purchase moves to the UI thread, shows a
 * processing dialog and hands a QihooPrepareCommand to the shared thread pool, which continues the
 * purchase off the UI thread. If that command cannot be created or scheduled, the failure is
 * reported through PaymentUtil.runPurchaseCallback using the payment header held in
 * PaymentStateManager. The class is a lazily created singleton, and closing the payment service
 * needs no work.
 */
package com.ixrorio.hsp.payment.qihoo;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.qihoo.command.QihooPrepareCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

public class QihooPurchase implements StoreAction {

    /**
     * Holds the singleton; it is null until the first getInstance call and again after
     * releaseInstance.
     */
    private static QihooPurchase instance = null;

    /**
     * 생성자
     */
    private QihooPurchase() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized QihooPurchase getInstance() {
        if (instance == null) {
            instance = new QihooPurchase();
        }
        return instance;
    }

    /**
     * QihooPurchase 인스턴스를 release한다.
     */
    public static void releaseInstance() {
        // The next getInstance call builds a new instance, and callers that already hold the old
        // reference keep it.
        instance = null;
    }

    @Override
    public boolean purchase(final Activity activity) {
        // Reports only whether the work was scheduled, not whether the purchase succeeded; the
        // real outcome arrives later through the purchase callback.
        boolean isStartSuccess = true;

        // With no activity there is no UI thread to post to, so nothing is scheduled and false is
        // returned.
        if (activity == null) {
            isStartSuccess = false;
        } else {
            // The progress dialog must be shown from the UI thread, so the whole start-up runs in
            // this posted Runnable and purchase returns before it runs.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The header is read when the Runnable runs, not when purchase was called, and
                    // is used here only to build the error report.
                    PaymentHeader paymentHeader = PaymentStateManager
                            .getCurrentPaymentHeader();

                    PaymentUtil.showProgressDialog(activity, ResourceUtil
                            .getString("hsp.payment.msg.processing"));
                    try {
                        Runnable command = new QihooPrepareCommand(activity);
                        // The server request runs on a pool thread so the UI thread is not
                        // blocked; the dialog shown above stays up until the prepare command stops
                        // it.
                        HSPThreadPoolManager.execute(command);

                    } catch (Exception e) {
                        // Reports the failure at the prepare stage as a library exception, passing
                        // the exception on with a localized generic message.
                        ClientStatusData clientStatusData = new ClientStatusData(
                                paymentHeader);

                        clientStatusData
                                .setDetail("Fail to start qihooPrepareCommand");

                        PaymentUtil
                                .runPurchaseCallback(
                                        clientStatusData,
                                        paymentHeader.getProductId(),
                                        ClientStatus.CL200_PREPARE_PURCHASE,
                                        ClientStatusCode.LIBRARY_EXCEPTION,
                                        528387,
                                        clientStatusData.getDetail(),
                                        ResourceUtil
                                                .getString("hsp.payment.err.msg.exception"),
                                        e);
                    }
                }
            });

        }

        return isStartSuccess;
    }

    @Override
    public boolean closePaymentService() {
        // Nothing is held open, so closing always succeeds.
        return true;
    }
}
