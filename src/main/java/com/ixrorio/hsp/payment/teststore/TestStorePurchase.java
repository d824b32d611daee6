/*
 * Acts as the test-store StoreAction: purchase shows a progress dialog on the UI thread and queues
 * TestStorePrepareCommand, which drives the rest of the flow. Results reach the caller through
 * purchase callbacks fired by the commands, not through return values. closePaymentService has
 * nothing to release. A single instance is created lazily by getInstance, and after
 * releaseInstance the next call creates a new one.
 */
package com.ixrorio.hsp.payment.teststore;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.teststore.command.TestStorePrepareCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

/** 
 *  Test Store 적용을 함.
 *  실제 결제를 하지 않기 때문에 결제 준비와 상품 지급만 서버에 요청한다.
 *  
 */
public class TestStorePurchase implements StoreAction {

	/**
	 * Holds the instance returned by getInstance. It is null until the first call and again after
	 * releaseInstance.
	 */
	private static TestStorePurchase instance = null;

	
	/**
	 * Returns true as soon as the work is posted. A failure to queue the prepare command is
	 * reported later through the callback, not through this value.
	 */
	@Override
	public boolean purchase(final Activity activity) {		
		
        activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
		        PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
		        // The progress dialog stays up through the prepare request. TestStore stops it
		        // right before showing its confirmation dialog.
		        PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));
		        try {
		        	Runnable task = null;
		        	task = new TestStorePrepareCommand(activity);
		        	HSPThreadPoolManager.execute(task);
		        } catch (Exception e) {
		            // ClientStatusData is built only on this path, because the prepare command
		            // builds its own from the current header.
		            ClientStatusData data = new ClientStatusData(header);
		            data.setDetail("Fail to start Test Store View.");
		            PaymentUtil.runPurchaseCallback(data, header.getProductId(), 
		            		ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 
		            		528387, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		            return;
		        }
			}
        });
		
		return true;
	}

	@Override
	public boolean closePaymentService() {
		return true;
	}

	private TestStorePurchase() {
	        
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call
	 * until releaseInstance.
	 */
	public static TestStorePurchase getInstance() {
		if (instance == null) {
			instance = new TestStorePurchase();
		}
		return instance;
	}
	
	public static void releaseInstance() {
		instance = null;
	}
}
