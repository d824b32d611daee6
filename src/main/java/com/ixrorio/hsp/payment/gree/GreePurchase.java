/*
 * Entry point for a Gree store purchase, exposed as a lazily created singleton that implements
 * StoreAction. purchase switches to the UI thread, shows a progress dialog and hands a
 * GreePrepareCommand to the shared thread pool, which carries the flow on from there. If
 * scheduling that task throws, the failure is reported as a CL200 library exception with code
 * 528387.
 */
package com.ixrorio.hsp.payment.gree;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.gree.command.GreePrepareCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * <pre>
 * Gree Wallet SDK 이용하는 결제
 * </pre>
 */
public class GreePurchase implements StoreAction {

	/**
	 * Created by the first getInstance call and dropped by releaseInstance, after which the next
	 * getInstance builds a new one.
	 */
	private static GreePurchase instance = null;

	@Override
	public boolean purchase(final Activity activity) {

		// Returns false only for a null activity; otherwise it returns true at once, before the
		// work posted to the UI thread has run.
		if (activity == null) {
			return false;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				PaymentHeader curPH = PaymentStateManager
						.getCurrentPaymentHeader();

				PaymentUtil.showProgressDialog(activity, ResourceUtil
						.getString("hsp.payment.msg.processing"));

				try {
					GreePrepareCommand task = new GreePrepareCommand(activity);

					HSPThreadPoolManager.execute(task);
				} catch (Exception exception) {

					ClientStatusData csData = new ClientStatusData(curPH);
					csData.setDetail("Fail to start Gree View.");

					PaymentUtil.runPurchaseCallback(
							csData,
							curPH.getProductId(),
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.LIBRARY_EXCEPTION,
							528387,
							csData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.exception"),
							exception);
				}
			}
		});

		return true;
	}

	public static synchronized GreePurchase getInstance() {

		if (instance == null) {
			instance = new GreePurchase();
		}
		return instance;
	}

	public static void releaseInstance() {
		instance = null;
	}

	private GreePurchase() {
	}

	/**
	 * Holds nothing to close and reports success unconditionally.
	 */
	@Override
	public boolean closePaymentService() {

		return true;
	}
}
