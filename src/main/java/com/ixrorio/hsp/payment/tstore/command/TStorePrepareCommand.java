/*
 * Requests payment preparation for the current payment header, stores the returned transaction id
 * in that header and opens the TStore purchase UI, optionally after a confirm dialog. The server
 * code picks the branch: 528389 means no response, 0 means success, 655618 or 655619 mean a
 * payment-agreement web view is needed, and any other code is a failure. Failures, the cancel
 * button and exceptions report through runPurchaseCallback, while success is only recorded with
 * updateClientStatus before the UI registered as payment.tstore.purchase is launched.
 */
package com.ixrorio.hsp.payment.tstore.command;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.tstore.TStorePurchase;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

/**
 * 결제 요청을 위한 prepare를 요청한다.
 */

public class TStorePrepareCommand implements Runnable{
	private final String TAG = "TStorePrepareTask";
	/**
	 * Supplies the application context, the UI thread and the dialog's owner.
	 */
	private final Activity mActivity;

	public TStorePrepareCommand(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		final ClientStatusData data = new ClientStatusData(paymentHeader);
		
		try {
			HSPPaymentResult result = ServerRequestManager.requestPrepare(paymentHeader, "");

			if(result.getCode() == 528389 ){
				data.setDetail("Server has responded incorrectly");
				PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.NO_RESPONSE, 528384, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
			}
			else if(result.getCode() == 0) {	//Prepare Success

				long txId = result.getTxId();
				// A zero txId is rejected before it is stored, so the header keeps its previous
				// value.
				if(txId == 0){
					data.setDetail("prepareResponse txId is zero.");
					PaymentUtil.runPurchaseCallback(data,paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL, 524289, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"),null);
					return;
				}

				// This shared header value is the txId that TStoreAddItemCommand later reads for
				// its receipt digest.
				paymentHeader.setTxId(txId);
				
				Log.d(TAG, "Prepare success txId:"+ txId);
				
				// A missing registration is reported under CL300_REQUEST_PURCHASE instead of
				// CL200_PREPARE_PURCHASE.
				final HSPUiUri hspUri = HSPUiFactory.getUiUri("payment.tstore.purchase");
				if(hspUri == null){
					data.setDetail("HSP UiUri not registered");
					PaymentUtil.runPurchaseCallback(data,paymentHeader.getProductId(), ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.RESPONSE_FAIL, 528387, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.not.login"),null);
					return;
				}

				// If productName or price is missing, String.replace below throws a
				// NullPointerException, and the catch block reports it as LIBRARY_EXCEPTION.
				final String appId = (String)result.getJsonInfos("storeAppId");
				final String productName = (String)result.getJsonInfos("productName");
				final String price = (String)result.getJsonInfos("price");
				
				Log.d(TAG,"appId : "+appId);

				String purchaseConfirmMsg = ResourceUtil.getString("hsp.payment.tstore.purchase.confirm");
				// Fills the template placeholders. For example, the template "Buy ${productName}
				// for ${price}?" with "Gem" and "1000" becomes "Buy Gem for 1000?".
				purchaseConfirmMsg = purchaseConfirmMsg.replace("${productName}", productName);
				purchaseConfirmMsg = purchaseConfirmMsg.replace("${price}", price);

				final String bodyText = purchaseConfirmMsg;

				data.setHeader(paymentHeader);
				data.setDetail("Prepare success");

				// The numeric txId is passed as text; 42 becomes "42".
				String logData = TStorePurchase.getInstance().getStoreAddInfo(String.valueOf(txId), appId, "0");

				data.setLogData(logData);

				// Prepare is marked SUCCESS before the dialog appears, so a later cancel reports
				// USER_CANCELED on top of that success.
				PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), data, ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.SUCCESS);

				//구매 확인창 설정에 따라 분기
				if(CacheManager.isUseConfirmPopup()){

					// The dialog is built and shown on the activity's UI thread, because Android
					// views must be touched there, while run itself may execute on any thread.
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							// Because setCancelable(false) is set, the back key cannot dismiss the
							// dialog, and the user must pick confirm or cancel.
							AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)
							.setTitle(ResourceUtil.getString("hsp.payment.title.dialog.purchase"))
							.setMessage(bodyText)
							.setPositiveButton(ResourceUtil.getString("hsp.payment.btn.confirm"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										launchPurchase(hspUri, appId, productName);
									}

								}
							)
							.setNegativeButton(ResourceUtil.getString("hsp.payment.btn.no"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										// The header is read again when the button is clicked, so
										// the cancel is reported against whichever payment is
										// current at that moment.
										final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
										final ClientStatusData data = new ClientStatusData(paymentHeader);
										data.setDetail("TStorePrepare canceled.");
										PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.USER_CANCELED, 524296, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"),null);
									}

								}
							)
							.setCancelable(false);
							dialog.show();
						}
					});
				}
				else{
					// With no confirm popup configured, the purchase UI opens straight from the
					// calling thread.
					launchPurchase(hspUri, appId, productName);
				}
			} 
			else if (result.getCode() == 655618 || result.getCode() == 655619) {
				//Move to prepare agree webview
				String returnUrl = result.getReturnUrl();
				data.setDetail("Needs Payment Agreement");

				// The callback is reported before the agreement web view is shown with the
				// server's return URL.
				PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.DISAGREEMENT, result.getCode(), data.getDetail(), null, null);
				PaymentUtil.showWebView(returnUrl);
			}
			else {
				//Prepare Fail....
				String message = result.getMessage();
				Log.d(TAG,"result" + message);
				data.setDetail(message);
				// The server message serves as both the detail and the user-facing message.
				PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL, result.getCode(), message, message, null);
			}
		} catch (Exception e) {
			data.setDetail("TStorePrepare exception");
			PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		}
	}

	/**
	 * Shared by the confirm button and the no-popup path; it passes the store app id and product
	 * name to the registered purchase UI.
	 */
	private void launchPurchase(HSPUiUri hspUri, String appId, String productName){
		hspUri.setParameter("appid", appId);
		hspUri.setParameter("product_name", productName);
		HSPUiLauncher.getInstance().launch(hspUri);
	}
}
