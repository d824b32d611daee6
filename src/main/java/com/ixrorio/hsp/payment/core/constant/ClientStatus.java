package com.ixrorio.hsp.payment.core.constant;

/**
 * The steps of a purchase on the client, as they are stored and logged; RTRY marks a purchase to finish again.
 */
public enum ClientStatus {
    CL100_START_PURCHASE("CL100"),
    CL200_PREPARE_PURCHASE("CL200"),
    CL300_REQUEST_PURCHASE("CL300"),
    CL400_PREPAY_PURCHASE("CL400"),
    CL410_FINISH_PURCHASE("CL410"),
    CL500_ADD_ITEM("CL500"),
    RTRY_RETRY_TARGET("RTRY");

    private final String mValue;

    private ClientStatus(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * @return the status with the value, or null if there is none
     */
    public static ClientStatus getClientStatus(String value) {
        for (ClientStatus status : values()) {
            if (status.mValue.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
