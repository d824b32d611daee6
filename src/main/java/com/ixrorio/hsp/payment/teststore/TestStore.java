/*
 * Shows a confirmation dialog for a test purchase that charges nothing and, if the user confirms,
 * records the purchase stages and hands item delivery to a background command. The dialog is built
 * on the UI thread from the payment header that is current when purchase is called. One
 * ClientStatusData is shared by both button handlers and the background log task, so its detail
 * text changes as the flow moves on. Confirming records the prepay and finish stages, logs them
 * off-thread and queues TestStoreAddItemCommand. Declining reports a user cancel through the
 * purchase callback.
 */
package com.ixrorio.hsp.payment.teststore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.teststore.command.TestStoreAddItemCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * TestStore는 사용자에게 결제창을 보여주고 결제 승인에 대한 동의를 구한다.
 * 테스트 결제이기 때문에 실제 결제와는 무관하다.
 */
public class TestStore {

	/**
	 * TestStore를 보여준다.
	 * @param activity 결제창을 띄울 Activity
	 */
    public static void purchase(final Activity activity) {
        
    	// The header is read on the calling thread before posting. The handlers keep using this
    	// captured header even if the current header is replaced later.
    	final PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(header);
        
        // Android dialogs must be built and shown on the UI thread. TestStorePrepareCommand calls
        // this method from a pool thread, which is why the work is posted here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setCancelable(false) below stops the back key and outside taps from closing the
                // dialog, so only one of the two buttons decides the outcome.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(ResourceUtil.getString("hsp.payment.title.dialog.purchase"))
                    .setMessage("This is a test purchase. This purchase is not related on real payment.\nDo you want to buy this product?")
                    .setPositiveButton(ResourceUtil.getString("hsp.payment.btn.confirm"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // finish purchase status 로 변경
                            // 기본 성공으로 처리한다.
                            try {
                                // The prepay stage is recorded before the finish stage, and both
                                // are marked successful because no real payment happens. If either
                                // update throws, the rest is skipped and a library exception is
                                // reported instead.
                                PaymentUtil.updateClientStatus(activity.getApplicationContext(), data, 
                                        ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.SUCCESS);
                                // The detail is set between the two updates, so only the
                                // finish-stage update carries this text.
                                data.setDetail("TestStore purchase success.");
                                PaymentUtil.updateClientStatus(ResourceUtil.getContext(), data, 
                                		ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);
                                // The upload runs on the pool so the click handler does not wait
                                // on the server. It reads data whenever it actually runs.
                                HSPThreadPoolManager.execute(new Runnable() {
									@Override
									public void run() {
										ServerRequestManager.writeLog(data);
										
									}
								});
                            } catch (Exception e) {
                                data.setDetail("TestStore error");
                                PaymentUtil.runPurchaseCallback(data, header.getProductId(), 
                                		ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetail(), 
                                        ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
                                // Returning here skips item delivery, so no item is requested
                                // after a status update has failed.
                                return;
                            }
                            
                            // The confirmation dialog is closed before the progress dialog
                            // appears, so the two never overlap.
                            dialog.dismiss();

                            PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));
                            
                            try { // 상품 지급 시작
                                // The command takes no arguments and reads the current payment
                                // header itself, so that header must still hold the prepared
                                // transaction.
                                Runnable task = new TestStoreAddItemCommand();
                                HSPThreadPoolManager.execute(task);
                            } catch (Exception e) {
                                
                            }
                            
                        }
                    })
                    .setNegativeButton(ResourceUtil.getString("hsp.payment.btn.no"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // The detail is set before the callback so the cancel text is reported
                            // both as the detail and as the callback message.
                            data.setDetail("user canceled");
                            PaymentUtil.runPurchaseCallback(data, header.getProductId(), 
                            		ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.USER_CANCELED, 524296, 
                            		data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
                        }
                    })
                    .setCancelable(false);
                    
                // This closes the progress dialog opened by TestStorePurchase before the prepare
                // request, and then the confirmation replaces it.
                PaymentUtil.stopProgressDialog(activity);
                builder.show();
                // show() does not block, so the request stage is recorded as soon as the dialog
                // appears, before the user presses either button.
                PaymentUtil.updateClientStatus(activity.getApplicationContext(), data, 
                		ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.SUCCESS);
            }
        });
    }
}
