/*
 * Starts a ChuKong purchase for the payment core. purchase switches to the UI thread of the given
 * activity, shows a processing dialog and submits ChuKongPrepareCommand to the thread pool; that
 * command reads the current payment header from PaymentStateManager. One instance is kept in a
 * static field, and releaseInstance clears it so the next getInstance builds a new one.
 */
package com.ixrorio.hsp.payment.chukong;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.chukong.command.ChuKongPrepareCommand;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * ChuKong IAP entry point
 *
 */
public class ChuKongPurchase implements StoreAction {

    /**
     * Shared instance, created on the first getInstance call and cleared by releaseInstance.
     */
    private static ChuKongPurchase instance = null;


    /**
     * Singleton
     */
    private ChuKongPurchase() {

    }

    /**
     * get singleton instasnce
     *
     * @return ChuKongPurchase
     */
    public static synchronized ChuKongPurchase getInstance() {

        if (instance == null) {
            instance = new ChuKongPurchase();
        }

        return instance;
    }

    /**
     * delete singleton instance
     */
    public static void releaseInstance() {
        instance = null;
    }

    @Override
    public boolean purchase(final Activity activity){
        boolean bSuccess = false;

        // Without an activity there is no UI thread to post to, so false is returned and nothing
        // starts.
        if (activity == null) {
            return bSuccess;
        }

        // True here only means the work was posted; the outcome of the prepare step arrives later
        // through the purchase callback.
        bSuccess = true;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
                PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));
                try {
                    Runnable command = new ChuKongPrepareCommand(activity);
                    HSPThreadPoolManager.execute(command);
                } catch (Exception e) {
                    // If the command cannot be created or submitted, the failure is reported as a
                    // library exception at the prepare stage, with the caught exception attached.
                    ClientStatusData clientSatusData = new ClientStatusData(header);
                    clientSatusData.setDetail("Fail to start ChuKongPrepareCommand");
                    PaymentUtil.runPurchaseCallback(clientSatusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
                            ClientStatusCode.LIBRARY_EXCEPTION, 528387, clientSatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);

                }
            }
        });
        return bSuccess;
    }


    @Override
    public boolean closePaymentService() {
        // This store has nothing to release, so closing always reports success.
        return true;
    }
}
