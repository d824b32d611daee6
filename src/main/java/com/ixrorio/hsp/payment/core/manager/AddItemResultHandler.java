/*
 * Copies the outcome of an add-item server call into a shared HSPPaymentResult and then wakes one
 * thread waiting on ServerRequestManager.lock. Success takes its fields from the decoded
 * AnsPaymentAddItemByMashup response. Failure takes them from the request's PaymentHeader plus a
 * localized error message.
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPaymentAddItemByMashup;

final class AddItemResultHandler implements HSPUiResHandler {
	final HSPPaymentResult paymentResult;
	final PaymentHeader paymentHeader;
	
	AddItemResultHandler(HSPPaymentResult paymentResult, PaymentHeader paymentHeader) {
		this.paymentResult = paymentResult;
		this.paymentHeader = paymentHeader;
	}
	
	@Override
	public void onReceive(Object context, HSPResult result, byte[] resData) {
		// notify() must be called while holding the monitor, or it throws
		// IllegalMonitorStateException. The field writes also happen inside the lock, so the woken
		// thread sees them.
		synchronized (ServerRequestManager.lock) {
			if (result.isSuccess()) {
				AnsPaymentAddItemByMashup ansMsg = new AnsPaymentAddItemByMashup();
				MashupMessageUtil.load(ansMsg, resData);
				
				paymentResult.setCode(ansMsg.header.status);
				paymentResult.setPaymentStatus(ansMsg.paymentResult.paymentStatus);
				paymentResult.setTxId(ansMsg.paymentResult.txId);
				paymentResult.setProductId(ansMsg.paymentResult.productId);	
				paymentResult.setMessage(ansMsg.paymentResult.message);
				paymentResult.setJsonInfos(ansMsg.paymentResult.jsonInfos);
				paymentResult.setReturnUrl(ansMsg.paymentResult.returnUrl);					
			}
			else {
				// No response body is read here. Status, txId and productId echo the request
				// header. Code 4098 picks the network-timeout message, and every other code picks
				// the generic exception message.
				paymentResult.setCode(result.getCode());
				paymentResult.setPaymentStatus(paymentHeader.getStatus());
				paymentResult.setTxId(paymentHeader.getTxId());
				paymentResult.setProductId(paymentHeader.getProductId());				

				if(result.getCode() == 4098){
					paymentResult.setMessage(ResourceUtil.getString("hsp.payment.err.msg.network.timeout"));
				}
				else{
					paymentResult.setMessage(ResourceUtil.getString("hsp.payment.err.msg.exception"));
				}
			}
			
			Log.d("ServerRequestManager", "HSPPaymentResult: " + paymentResult);			
			
			ServerRequestManager.lock.notify();			
		}		
	}

}
