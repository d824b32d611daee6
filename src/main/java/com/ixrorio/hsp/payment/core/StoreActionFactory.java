/*
 * Maps a configured store ID to the StoreAction singleton that handles purchases for it.
 * PaymentService calls this when its instance is created and keeps the result. Matching ignores
 * case and stops at the first branch that fits.
 */
package com.ixrorio.hsp.payment.core;

import com.ixrorio.hsp.payment.chukong.ChuKongPurchase;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.payment.gree.GreePurchase;
import com.ixrorio.hsp.payment.jiuhao.JiuhaoPurchase;
import com.ixrorio.hsp.payment.naver.NaverPurchase;
import com.ixrorio.hsp.payment.olleh.OllehPurchase;
import com.ixrorio.hsp.payment.qihoo.QihooPurchase;
import com.ixrorio.hsp.payment.teststore.TestStorePurchase;
import com.ixrorio.hsp.payment.tstore.TStorePurchase;
import com.ixrorio.hsp.util.Log;

/**
 * StoreActionFactory
 *
 */
public class StoreActionFactory {
	private static final String TAG = "StoreActionFactory";

	/**
	 * get Store Action instance
	 * @param storeId store ID
	 * @return the store action, or null if the store ID has none
	 */
	public static StoreAction getStoreAction(String storeId) {
		// Stays null for the OZ store, for IDs that match no branch, and when an exception is
		// caught.
		StoreAction purchase = null;
		// A null storeId throws on the first comparison and is caught below, so the method then
		// returns null.
		try {
			if (storeId.equalsIgnoreCase(StoreId.GOOGLE_CHECKOUT.getValue())) {
				purchase = GooglePlayPurchase.getInstance();
			} else if (storeId.equalsIgnoreCase(StoreId.T_STORE.getValue())) {
				purchase = TStorePurchase.getInstance();
			} else if (storeId.equalsIgnoreCase(StoreId.NAVER_APPS.getValue())) {
				purchase = NaverPurchase.getInstance();
			} else if (storeId.equalsIgnoreCase(StoreId.OLLEH_MARKET.getValue())) {
				purchase = OllehPurchase.getInstance();
			} else if (storeId.equalsIgnoreCase(StoreId.OZ_STORE.getValue())) {
				// OZ store has no store action
			} else if (storeId.equalsIgnoreCase( StoreId.CHU_KONG.getValue() )) {
                purchase = ChuKongPurchase.getInstance();
            } else if (storeId.equalsIgnoreCase( StoreId.GREE.getValue() )) {
				purchase = GreePurchase.getInstance();
            } else if (storeId.equalsIgnoreCase( StoreId.QIHOO.getValue() )) {
                purchase = QihooPurchase.getInstance();
            } else if(storeId.equalsIgnoreCase(StoreId.JIUHAO.getValue())) {
                purchase = JiuhaoPurchase.getInstance();
            } else if(storeId.equalsIgnoreCase(StoreId.TEST_STORE.getValue())) {
                purchase = TestStorePurchase.getInstance();
            }
		} catch (Exception e) {
			// Errors from a store's getInstance are only logged, and the caller receives null.
			Log.e(TAG, "Cannot get the Store Action class.", e);
		}
		return purchase;
	}
}
