/*
 * Connects the payment SDK's pay screen to the library's purchase flow. purchase opens the SDK's
 * payment with the prepared product's parameters and registers the one shared instance as
 * listener. onPayResult then takes the purchase in progress from PaymentStateManager. On a paid
 * result it records the finish and starts item delivery on the thread pool; on any other result it
 * ends the purchase as cancelled and closes the pay screen.
 */
package com.ixrorio.hsp.payment.chukong;

import android.app.Activity;

import com.chukong.pay.PayActivity;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.chukong.command.ChuKongAddItemCommand;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.Map;

/**
 * Pays for the prepared product through ChuKong's payment SDK; once it is paid, ChuKongAddItemCommand has the item
 * given and closes the SDK's payment screen.
 */
public class ChuKongWrapper implements PayActivity.PayListener {
    private static final String TAG = "ChuKongWrapper";

    private static ChuKongWrapper instance = null;

    private ChuKongWrapper() {
    }

    /**
     * Creates the one instance on first use; the class lock makes concurrent first calls get the
     * same one.
     */
    public static synchronized ChuKongWrapper getInstance() {
        if (instance == null) {
            instance = new ChuKongWrapper();
        }
        return instance;
    }

    /**
     * Starts ChuKong's payment of the product.
     *
     * @param params the product's info from the prepare
     */
    public void purchase(Map<String, Object> params) {
        PayActivity.pay(ResourceUtil.getContext(), params, this);
    }

    @Override
    public void onPayResult(Activity payActivity, int result) {
        Log.d(TAG, "onPayResult : " + result);
        // The listener is given no purchase data, so the purchase is identified by the header of
        // the one in progress; data is final because the logging task below reads it.
        PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(header);

        if (result == PayActivity.PAY_SUCCESS) {
            data.setDetail("ChuKong purchase success.");
            PaymentUtil.updateClientStatus(ResourceUtil.getContext(), data, ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);
            HSPThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    // Sent on the pool, off the thread that called onPayResult.
                    ServerRequestManager.writeLog(data);
                }
            });
            // The dialog is shown on the pay screen before the add-item command starts, and that
            // command is given the same screen.
            PaymentUtil.showProgressDialog(payActivity, ResourceUtil.getString("hsp.payment.msg.processing"));
            HSPThreadPoolManager.execute(new ChuKongAddItemCommand(payActivity));
        } else {
            // Any result other than PAY_SUCCESS is reported as a user cancel with error code
            // 524296, keeping the header's last recorded status, and then the pay screen closes.
            data.setDetail("ChuKong User cancel action");
            PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.getClientStatus(header.getStatus()),
                    ClientStatusCode.USER_CANCELED, 524296, data.getDetail(),
                    ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
            PaymentUtil.finishActivity(payActivity);
        }
    }
}
