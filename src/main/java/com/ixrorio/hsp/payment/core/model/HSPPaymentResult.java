package com.ixrorio.hsp.payment.core.model;

import com.ixrorio.hsp.util.SimpleJsonParser;

/**
 * The payment server's answer to a request: its code (0 is success), the transaction's status and number, and the
 * server's message, data and return URL.
 */
public class HSPPaymentResult {
    /** The code of a request that has no answer yet (PAYMENTMGS_RET_TIMEOUT). */
    public static final int NO_ANSWER = 528389;

    private int code = NO_ANSWER;
    private String paymentStatus;
    private long txId;
    private String productId;
    private String message;
    private String jsonInfos;
    private String returnUrl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public long getTxId() {
        return txId;
    }

    public void setTxId(long txId) {
        this.txId = txId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJsonInfos() {
        return jsonInfos;
    }

    /** A member of the server's JSON data, or null. */
    public Object getJsonInfos(String key) {
        return jsonInfos == null ? null : SimpleJsonParser.json2Map(jsonInfos).get(key);
    }

    public void setJsonInfos(String jsonInfos) {
        this.jsonInfos = jsonInfos;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    @Override
    public String toString() {
        return "HSPPaymentResult[code=" + code + ", paymentStatus=" + paymentStatus + ", txId=" + txId + ", productId="
                + productId + ", message=" + message + "]";
    }
}
