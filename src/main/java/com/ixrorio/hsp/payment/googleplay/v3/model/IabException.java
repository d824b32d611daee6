package com.ixrorio.hsp.payment.googleplay.v3.model;

/**
 * A Google Play billing call that failed, with its result.
 */
public class IabException extends Exception {
    private static final long serialVersionUID = 1L;

    public IabException(IabResult result, Exception cause) {
        super(result.getMessage(), cause);
    }
}
