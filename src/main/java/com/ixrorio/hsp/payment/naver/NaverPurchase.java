/*
 * Starts a Naver store purchase for the current payment. purchase moves to the activity's UI
 * thread, shows a progress dialog and hands a NaverPrepareCommand to the shared thread pool, which
 * continues the flow off the UI thread. If that hand-off throws, the purchase callback reports a
 * library exception at the prepare stage. The class is a lazily created singleton that
 * releaseInstance clears.
 */
package com.ixrorio.hsp.payment.naver;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.naver.command.NaverPrepareCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

public class NaverPurchase implements StoreAction {
	
	/**
	 * Shared singleton: getInstance creates it on first use, and releaseInstance clears it so the
	 * next getInstance call builds a fresh one.
	 */
	private static NaverPurchase instance = null;
	
    /**
     * 결제를 진행한다.
     * @param activity 결제에 사용할 activity 인스턴스.
     * @return 진행 프로세스가 시작되면 true, activity가 null이면 false를 반환한다.
     */
    @Override
    public boolean purchase(Activity activity){
        // Only a null activity returns false. Every other call returns true once the runnable is
        // posted, before the prepare request has run or failed.
        final boolean endFlag = false;
        if( activity == null ) return endFlag;
        
        // 결제 프로세스를 UI 스레드에서 수행한다.
        final Activity act = activity;
        act.runOnUiThread(new Runnable() {
            public void run() {
                // The header is read when the runnable runs on the UI thread, so the failure
                // callback uses whichever payment is current at that moment.
                final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
                PaymentUtil.showProgressDialog(act, ResourceUtil.getString("hsp.payment.msg.processing"));
                try {
                    final Runnable task = new NaverPrepareCommand(act);
                    HSPThreadPoolManager.execute(task);
                } catch (Exception e) {
                    final ClientStatusData data = new ClientStatusData(paymentHeader);
                    data.setDetail("Fail to start Naver View.");
                    PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, 
                            ClientStatusCode.LIBRARY_EXCEPTION, 
                            528387, 
                            data.getDetail(), 
                            ResourceUtil.getString("hsp.payment.err.msg.exception"),
                            e);
                }
            }
        });
        
        return true;
    }
	
	private NaverPurchase(){}
	
	/**
	 * synchronized keeps two concurrent first calls from each creating an instance.
	 */
	public synchronized static NaverPurchase getInstance(){
		if(instance == null){
			instance = new NaverPurchase();
		}
		return instance;
	}
	
	public static void releaseInstance(){
		instance = null;
	}
	
	@Override
	public boolean closePaymentService() {
		// Holds nothing to release, so it always reports success.
		return true;
	}
	
}
