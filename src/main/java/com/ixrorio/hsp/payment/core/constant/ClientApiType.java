package com.ixrorio.hsp.payment.core.constant;

/**
 * The SDK call a payment header belongs to.
 */
public enum ClientApiType {
    PURCHASE
}
