package com.ixrorio.hsp.payment.core.model;

/**
 * A purchase's state as it is stored and logged: its header, a detail of the last step, the store's data sent
 * with the item request (log data), the receipt, and how often a retry has had no answer.
 */
public class ClientStatusData {
    private PaymentHeader header;
    private String detail;
    private String logData;
    private String receipt;
    private int retryCount;

    /** Keeps the header itself: the steps set on this data are set on the header. */
    public ClientStatusData(PaymentHeader header) {
        this.header = header;
    }

    public ClientStatusData(PaymentHeader header, String detail, String logData, String receipt, int retryCount) {
        this.header = header;
        this.detail = detail;
        this.logData = logData;
        this.receipt = receipt;
        this.retryCount = retryCount;
    }

    public PaymentHeader getHeader() {
        return header;
    }

    public void setHeader(PaymentHeader header) {
        this.header = header;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLogData() {
        return logData;
    }

    public void setLogData(String logData) {
        this.logData = logData;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public String toString() {
        return "ClientStatusData[" + header + ", detail=" + detail + ", retryCount=" + retryCount + "]";
    }
}
