/*
 * Starts a Jiuhao store purchase by moving to the activity's UI thread. There it reads the current
 * payment header, shows a processing dialog and hands a JiuhaoPrepareCommand to the shared thread
 * pool. If that hand-off throws, the purchase callback reports a library exception at the prepare
 * stage. The class is a lazily created singleton implementing StoreAction, and closePaymentService
 * has nothing to shut down.
 */
package com.ixrorio.hsp.payment.jiuhao;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.jiuhao.command.JiuhaoPrepareCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

public class JiuhaoPurchase implements StoreAction {
    /**
     * Created on first getInstance call; releaseInstance clears it, so the next getInstance builds
     * a fresh object.
     */
    private static JiuhaoPurchase instance = null;

    private JiuhaoPurchase() {
    }

    public static synchronized JiuhaoPurchase getInstance() {
        if (instance == null) {
            instance = new JiuhaoPurchase();
        }
        return instance;
    }

    static public void releaseInstance() {
        instance = null;
    }

    @Override
    public boolean purchase(Activity activity) {
        // A null activity returns false with nothing scheduled. Otherwise true is returned at
        // once, before any prepare work runs, so the real outcome arrives only through the
        // purchase callback.
        if (activity == null) {
            return false;
        }

        final Activity activity_ = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read when the UI thread runs this block, not when purchase was called, so it
                // reflects whatever PaymentStateManager holds at that moment.
                PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
                PaymentUtil.showProgressDialog(activity_, ResourceUtil.getString("hsp.payment.msg.processing"));

                try {
                    Runnable runnable = new JiuhaoPrepareCommand(activity_);
                    HSPThreadPoolManager.execute(runnable);
                } catch (Exception e) {
                    ClientStatusData statusData = new ClientStatusData(header);
                    statusData.setDetail("Fail to start JiuhaoPrepareCommand");
                    PaymentUtil.runPurchaseCallback(statusData,
                            header.getProductId(),
                            ClientStatus.CL200_PREPARE_PURCHASE,
                            ClientStatusCode.LIBRARY_EXCEPTION,
                            528387,
                            statusData.getDetail(),
                            ResourceUtil.getString("hsp.payment.err.msg.exception"),
                            e);
                }
            }
        });

        return true;
    }

    @Override
    public boolean closePaymentService() {
        return true;
    }
}
