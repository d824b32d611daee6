/*
 * Runs on the thread pool after the user confirms a test purchase. It builds an MD5 digest from
 * the member number, a store key and the transaction id, then sends it with the add-item request.
 * The reply is turned into a purchase callback under the add-item stage, split by result code into
 * no response, success and failure. The current payment header is cleared in finally, so each run
 * ends the payment flow whatever the outcome.
 */
package com.ixrorio.hsp.payment.teststore.command;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SecurityUtil;

/**
 * TestStore 결제를 승인 후 서버에 상품을 지급 요청을 처리하는 작업
 *
 */
public class TestStoreAddItemCommand implements Runnable {
	private final String TAG = "TestStoreAddItemTask";

    public TestStoreAddItemCommand() {
       
    }

	@Override
	public void run() {
        
    	PaymentHeader requestHeader = PaymentStateManager.getCurrentPaymentHeader(); 
        ClientStatusData data = new ClientStatusData(requestHeader);
        try {
        	// The transaction id was stored on the header by TestStorePrepareCommand after a
        	// successful prepare.
        	long txId = requestHeader.getTxId(); // 서버에서 받은 TxId
        	long mn = requestHeader.getMemberNo(); // 사용자 MemberNo
        	String key = "YOUR_TEST_STORE_KEY"; // TestStore APK Key
        	
        	// The parts are joined with no separators in the order member number, key, transaction
        	// id. For example, member 12 and txId 345 give "12" + key + "345", and the server must
        	// build the same string for the digest to match.
        	String name = mn+key+txId; // MD5 규약
        	String encrypt = SecurityUtil.makeMD5(name);
        	Log.d(TAG, "Encrypted Data : " + encrypt);
        	data.setLogData(encrypt); // a retry sends it again
        	
        	// 서버에 알린다.
        	HSPPaymentResult addResult = ServerRequestManager.requestAddItem(requestHeader, encrypt, "");
        	
        	String status = addResult.getPaymentStatus();
            int code = addResult.getCode();
            String message = addResult.getMessage();
            Log.d(TAG, "status : " + status);
        	Log.d(TAG, "code : " + code);
        	Log.d(TAG, "message : " + message);
            
        	// A result code of 528389 is treated as no response and reported with code 528384 and
        	// the network-timeout message. Returning skips the success and failure branches.
        	if (code == 528389) {
        		Log.d(TAG, "requestAddItem responseMap : null");
        		data.setDetail("Server has responded incorrectly");
        		PaymentUtil.runPurchaseCallback(data, requestHeader.getProductId(), 
        				ClientStatus.CL500_ADD_ITEM, ClientStatusCode.NO_RESPONSE, 528384,
        				data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
        		return;
        	}
        	
        	if (code == 0) {// 상품 지급 성공
        		Log.d(TAG, "storegateway AddItem success");
        		
        		// On success the server message becomes the detail, and the callback gets no
        		// user-facing message.
        		data.setDetail(message);
        		PaymentUtil.runPurchaseCallback(data, requestHeader.getProductId(), 
        				ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS, code, message, null, null);

            } else { // 상품 지급 실패
            	Log.d(TAG, "storegateway AddItem fail");
            	// Puts status, code and message into one detail. For example, status "F", code 7
            	// and message "x" give "status : F, code : 7, message : x".
            	data.setDetail("status : " + status + ", code : " + code + ", message : " + message);
            	PaymentUtil.runPurchaseCallback(data, requestHeader.getProductId(), 
            			ClientStatus.CL500_ADD_ITEM, ClientStatusCode.RESPONSE_FAIL, code, data.getDetail(),
            			ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
            }
        } catch (Exception e) {
            // Catches failures from building the digest, from the request, or from reading the
            // result.
            data.setDetail("TestStore error");
            PaymentUtil.runPurchaseCallback(data, requestHeader.getProductId(), 
            		ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetail(), 
                    ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
            return;
        } finally {
        	// finally runs after every return, so the header is cleared on timeout, success,
        	// failure and exception alike.
        	PaymentStateManager.setCurrentPaymentHeader(null);
        }
	}
}
