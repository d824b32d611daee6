// Stands in for the 91 platform SDK's order: the game's serial, the product, its price and count, and the text the
// payment screen shows (see NdCommplatform).
package com.nd.commplatform.entry;

public class NdBuyInfo {
    private String mSerial;
    private String mProductId;
    private String mProductName;
    private double mProductPrice;
    private int mCount;
    private String mPayDescription;

    public void setSerial(String serial) {
        mSerial = serial;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setProductPrice(double productPrice) {
        mProductPrice = productPrice;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setPayDescription(String payDescription) {
        mPayDescription = payDescription;
    }
}
