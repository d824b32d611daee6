// Stands in for an item of GREE's wallet payment: what the payment dialog shows (see Payment).
package net.gree.asdk.api.wallet;

public class PaymentItem {
    private final String mItemId;
    private final String mItemName;
    private final double mUnitPrice;
    private final int mQuantity;
    private String mDescription;
    private String mImageUrl;

    public PaymentItem(String itemId, String itemName, double unitPrice, int quantity) {
        mItemId = itemId;
        mItemName = itemName;
        mUnitPrice = unitPrice;
        mQuantity = quantity;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
