/*
 * Immutable outcome value built only through the static factories. Success depends on the code
 * alone: 0 means success whatever the domain or detail fields hold.
 */
package com.ixrorio.hsp;

/**
 * The outcome of an SDK call: the domain that answered, its code (0 is success), and a detail code or message.
 */
public final class HSPResult {

    private final String mDomain;
    private final int mCode;
    private final int mDetailCode;
    private final String mDetail;

    private HSPResult(String domain, int code, int detailCode, String detail) {
        mDomain = domain;
        mCode = code;
        mDetailCode = detailCode;
        mDetail = detail;
    }

    /**
     * Each overload leaves the detail fields it does not take at 0 or null.
     */
    public static HSPResult getResult(String domain, int code) {
        return new HSPResult(domain, code, 0, null);
    }

    public static HSPResult getResult(String domain, int code, int detailCode) {
        return new HSPResult(domain, code, detailCode, null);
    }

    public static HSPResult getResult(String domain, int code, String detail) {
        return new HSPResult(domain, code, 0, detail);
    }

    public static HSPResult getSuccessResult(String domain) {
        return getResult(domain, 0);
    }

    public boolean isSuccess() {
        return mCode == 0;
    }

    public String getDomain() {
        return mDomain;
    }

    public int getCode() {
        return mCode;
    }

    public int getDetailCode() {
        return mDetailCode;
    }

    public String getDetail() {
        return mDetail;
    }

    @Override
    public String toString() {
        // The code is shown in decimal and in hex, so 4101 prints as 4101(0x1005). A negative code
        // prints its two's-complement hex, so -1 prints as ffffffff.
        return "HSPResult[domain=" + mDomain + ", code=" + mCode + "(0x" + Integer.toHexString(mCode) + ")"
                + ", detailCode=" + mDetailCode + ", detail=" + mDetail + "]";
    }
}
