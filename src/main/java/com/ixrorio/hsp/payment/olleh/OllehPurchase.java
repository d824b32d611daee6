/*
 * Starts a store purchase for the current payment by showing a progress dialog on the UI thread
 * and handing the server prepare step to a background OllehPrepareCommand, which later opens
 * OllehIAPActivity. The class is a lazily created singleton, and releaseInstance drops it so the
 * next getInstance builds a fresh one.
 */
package com.ixrorio.hsp.payment.olleh;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.olleh.command.OllehPrepareCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * KT 인앱결제 라이브러리 사용을 위한 클래스 
 * 
 *
 */
public class OllehPurchase implements StoreAction {
	
	private static OllehPurchase instance = null;
	
	/**
	 * Returns false only for a null activity. True means the work was posted to the UI thread, not
	 * that the purchase succeeded, since results arrive later through the purchase callback.
	 */
	public boolean purchase(final Activity activity) {
		if(activity == null) {
			return false;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Read up front so the catch block has a header to report the failure against.
				PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
				
				PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));
				
				try {
					Runnable task = new OllehPrepareCommand(activity);
					HSPThreadPoolManager.execute(task);
				} catch(Exception e) {
					ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
					clientStatusData.setHeader(paymentHeader);
					clientStatusData.setDetail("Fail to start Olleh View.");
					
					PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
							ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
							528387,
							clientStatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
				}
			}
		});
		return true;
	}
	
	private OllehPurchase() {}
	public synchronized static OllehPurchase getInstance() {
		if(instance == null) {
			instance = new OllehPurchase();
		}
		return instance;
	}
	public static void releaseInstance() {
		instance = null;
	}

	public boolean closePaymentService() {
		return true;
	}
}
