package com.ixrorio.hsp.auth.lnc;

/**
 * What the launching info gives of an identity provider: the game's id there (e.g. its LINE channel id).
 */
public final class LncIdpInfo {

    private final String mId;

    LncIdpInfo(String id) {
        mId = id;
    }

    /**
     * @return the id, or null if the launching info names none
     */
    public String getId() {
        return mId;
    }
}
