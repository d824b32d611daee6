package com.ixrorio.hsp.itemdelivery;

import com.ixrorio.hsp.HSPResult;

import java.util.Map;

/**
 * Item delivery: the items the game server holds for the member (e.g. given by the game's operators), which the
 * game gives in the game and then finishes, through ItemDeliveryService.
 */
public final class HSPItemDelivery {

    /**
     * Hears, on the UI thread, the delivery: its transaction ID and its items, the item ID by delivery sequence; the
     * game finishes the delivery with the transaction ID and the sequences of the items it has given.
     */
    public static interface RequestItemDeliveryCallback {
        void onItemDeliveryRequest(HSPResult result, long tid, Map<Long, String> items);
    }

    private HSPItemDelivery() {
    }
}
