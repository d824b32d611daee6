package com.ixrorio.hsp.payment.core.model;

/**
 * The payment settings the launching info gives: the store gateway's address.
 */
public class PaymentConfiguration {
    private final String storeGatewayServerUrl;

    public PaymentConfiguration(String storeGatewayServerUrl) {
        this.storeGatewayServerUrl = storeGatewayServerUrl;
    }

    public String getStoreGatewayServerUrl() {
        return storeGatewayServerUrl;
    }
}
