/*
 * Holds, as plain mutable fields, what identifies one purchase and how far it has got. The payment
 * code passes this one instance between the state manager, the status data and the callbacks, so a
 * setter call is seen by every holder. Numbers start at 0 and strings at null until set. Copies
 * come from clone, and toString prints only the fields that identify the transaction and its last
 * step.
 */
package com.ixrorio.hsp.payment.core.model;

import com.ixrorio.hsp.payment.core.constant.ClientApiType;

/**
 * What identifies a purchase and where it stands: the member, game, store and product, the client's and the
 * server's transaction numbers, and the last step ({@link com.ixrorio.hsp.payment.core.constant.ClientStatus}
 * value) with its code.
 */
public class PaymentHeader implements Cloneable {
    private ClientApiType apiType;
    /**
     * The client's transaction number. GooglePlayPurchase.getPaymentHeader compares it with the
     * developer payload's transactionId to tell the current purchase from one of an earlier run.
     */
    private long clientTxNo;
    /**
     * The server's transaction number, restored from the payload's orderSeq when a header is
     * rebuilt.
     */
    private long txId;
    private int eventNo;
    private long memberNo;
    private long receiverMemberNo;
    private int gameNo;
    private String storeId;
    private String productId;
    /**
     * A ClientStatus value as its string, such as CL410_FINISH_PURCHASE's value for a header
     * rebuilt from a payload. The code field holds the result code of that step.
     */
    private String status;
    private int code;
    private long requestTime;
    private long currentTime;
    private String requester;
    private String phoneOperator;

    public ClientApiType getApiType() {
        return apiType;
    }

    public void setApiType(ClientApiType apiType) {
        this.apiType = apiType;
    }

    public long getClientTxNo() {
        return clientTxNo;
    }

    public void setClientTxNo(long clientTxNo) {
        this.clientTxNo = clientTxNo;
    }

    public long getTxId() {
        return txId;
    }

    public void setTxId(long txId) {
        this.txId = txId;
    }

    public int getEventNo() {
        return eventNo;
    }

    public void setEventNo(int eventNo) {
        this.eventNo = eventNo;
    }

    public long getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(long memberNo) {
        this.memberNo = memberNo;
    }

    public long getReceiverMemberNo() {
        return receiverMemberNo;
    }

    public void setReceiverMemberNo(long receiverMemberNo) {
        this.receiverMemberNo = receiverMemberNo;
    }

    public int getGameNo() {
        return gameNo;
    }

    public void setGameNo(int gameNo) {
        this.gameNo = gameNo;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getRequester() {
        return requester;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public String getPhoneOperator() {
        return phoneOperator;
    }

    public void setPhoneOperator(String phoneOperator) {
        this.phoneOperator = phoneOperator;
    }

    @Override
    public PaymentHeader clone() throws CloneNotSupportedException {
        // Object.clone copies every field as is, so String and enum fields are shared between the
        // copies. Because this class implements Cloneable, the declared exception does not occur.
        return (PaymentHeader) super.clone();
    }

    @Override
    public String toString() {
        return "PaymentHeader[clientTxNo=" + clientTxNo + ", txId=" + txId + ", memberNo=" + memberNo + ", storeId="
                + storeId + ", productId=" + productId + ", status=" + status + ", code=" + code + "]";
    }
}
