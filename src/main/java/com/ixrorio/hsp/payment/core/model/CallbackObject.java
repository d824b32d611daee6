package com.ixrorio.hsp.payment.core.model;

/**
 * The end of a purchase, for its callback: the header, the object handed to the game (the product ID), the result
 * code with its detail, the message shown to the user on failure, and the cause if an exception ended it.
 */
public class CallbackObject {
    private final PaymentHeader header;
    private final Object paymentResult;
    private final int errorCode;
    private final String errorMessage;
    private final String failMessage;
    private final Throwable throwable;

    public CallbackObject(PaymentHeader header, Object paymentResult, int errorCode, String errorMessage,
            String failMessage, Throwable throwable) {
        this.header = header;
        this.paymentResult = paymentResult;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.failMessage = failMessage;
        this.throwable = throwable;
    }

    public PaymentHeader getHeader() {
        return header;
    }

    public Object getPaymentResult() {
        return paymentResult;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
