/*
 * Runs on the thread pool and sends the prepare request for the current payment header. On success
 * it stores the returned transaction id on the header, records the prepare stage and opens the
 * TestStore confirmation dialog. Two agreement codes report a disagreement and open a web view at
 * the server's return URL. Any other code or an exception is reported as a failure under the
 * prepare stage.
 */
package com.ixrorio.hsp.payment.teststore.command;

import android.app.Activity;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.teststore.TestStore;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

/**
 * TestStore 결제 요청에 대하여 서버에 결제 정보를 저장한다.
 * 성공하면 TestStore 결제창을 보여주고,
 * 결제 동의가 필요하면 동의 페이지를 WebView로 보여준다.
 * 
 */

public class TestStorePrepareCommand implements Runnable {
    private final String TAG = "TestStorePrepareTask";
    /**
     * Provides the application context for status updates, and it is the activity TestStore shows
     * its dialog on.
     */
    private final Activity mActivity;
    
    public TestStorePrepareCommand(Activity activity) {
        mActivity = activity;
    }

	@Override
	public void run() {
		
        PaymentHeader requestHeader = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData data = new ClientStatusData(requestHeader);
        try {
            HSPPaymentResult result = ServerRequestManager.requestPrepare(requestHeader, "");

            // As in the add-item command, 528389 is handled as a timeout and reported with code
            // 528384.
            if (result.getCode() == 528389) {
            	data.setDetail("payment server requestPrepare timeout.");
            	PaymentUtil.runPurchaseCallback(data, requestHeader.getProductId(), 
            			ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.NO_RESPONSE, 528384, 
            			data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
                return;
            	
            }
            // Prepare Success
            if (result.getCode() == 0) {
                long prepareTxId = result.getTxId();
                // A success reply whose transaction id is zero is rejected, because the add-item
                // digest and request rely on this id.
                if (prepareTxId == 0) {
                    data.setDetail("prepareResponse txId is zero.");
                    PaymentUtil.runPurchaseCallback(data, requestHeader.getProductId(), 
                    		ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL, 524289, 
                    		data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
                    return;
                }
                // The id is stored on the header so that later steps reading this header see the
                // prepared transaction.
                requestHeader.setTxId(prepareTxId);
                Log.d(TAG, "Prepare success txId:" + prepareTxId);

                data.setHeader(requestHeader);
                data.setDetail("requestPrepare success");
                // The prepare stage is recorded before the dialog opens, so it is logged even if
                // the user then cancels.
                PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), data, 
                		ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.SUCCESS);

                // 서버에 요청이 정상적으로 왔으니 결제창을 보여준다.
                TestStore.purchase(mActivity);
                
            // 결제 동의
            } else if ((result.getCode() == 655618)
            		|| (result.getCode() == 655619)) {
                // The callback fires before the web view opens, so the caller already knows
                // agreement is needed when the page appears.
                String returnUrl = result.getReturnUrl();
                data.setDetail("Needs Payment Agreement");
                PaymentUtil.runPurchaseCallback(data, requestHeader.getProductId(), 
                		ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.DISAGREEMENT, result.getCode(), 
                		data.getDetail(), null, null);
                PaymentUtil.showWebView(returnUrl);
                
            } else { // fail
            	String message = result.getMessage();
                Log.d(TAG, "result:" + message);

                // The server message is used both as the detail and as the message shown to the
                // user.
                data.setDetail(message);
                PaymentUtil.runPurchaseCallback(data, requestHeader.getProductId(), 
                		ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL, result.getCode(), 
                		message, message, null);
                
            }
        } catch (Exception e) {
            // Also covers a null result from requestPrepare, because the first getCode call would
            // throw.
            data.setDetail("TestStorePrepareTask exception");
            PaymentUtil.runPurchaseCallback(data, requestHeader.getProductId(), 
            		ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387,
                    data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
        }
	}
}
