package com.ixrorio.hsp.core;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;

/**
 * The service the game belongs to, as the launching info names it.
 */
public final class HSPServiceDomain {

    private HSPServiceDomain() {
    }

    public static String getServiceDomain() {
        return LncInfoManager.getServiceDomain();
    }

    public static boolean isLineGame() {
        return "LINEGAME".equals(getServiceDomain());
    }

    public static boolean isKakaoGame() {
        return "KAKAOGAME".equals(getServiceDomain());
    }

    public static boolean isIxrorio() {
        return "IXRORIO".equals(getServiceDomain());
    }

    /**
     * What the service domain allows.
     */
    public static final class HSPServiceDomainPermission {

        private HSPServiceDomainPermission() {
        }

        /** LINE games report their stability events. */
        public static boolean sendNeloBi() {
            return isLineGame();
        }
    }
}
