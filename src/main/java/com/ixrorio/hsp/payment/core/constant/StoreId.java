package com.ixrorio.hsp.payment.core.constant;

/**
 * The stores a game can sell through; the configuration item HSP_PAYMENT_STORE_ID names one by its value.
 */
public enum StoreId {
    GOOGLE_CHECKOUT("GG"),
    T_STORE("TS"),
    NAVER_APPS("NA"),
    OLLEH_MARKET("OL"),
    OZ_STORE("OZ"),
    CHU_KONG("CK"),
    GREE("GR"),
    QIHOO("QH"),
    JIUHAO("JH"),
    TEST_STORE("TEST");

    private final String mValue;

    private StoreId(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
