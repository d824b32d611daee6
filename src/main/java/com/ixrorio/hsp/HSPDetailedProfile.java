package com.ixrorio.hsp;

import java.util.Date;

/**
 * 회원의 상세 프로필 정보이다. 회원이 받은 제재 정보를 담는다.
 */
public final class HSPDetailedProfile {

    /**
     * 제재의 종류를 정의한다. 값은 서버의 제재 코드이다.
     */
    public static enum HSPPunishmentType {
        ;

        String getValue() {
            return name();
        }
    }

    /**
     * 한 종류의 제재 정보이다.
     */
    public static final class HSPPunishmentInfo {
        HSPPunishmentType mType;
        int mCount;
        Date mReleaseDate;

        HSPPunishmentInfo() {
        }

        @Override
        public String toString() {
            return "HSPPunishmentInfo [Type=" + mType + ", Count=" + mCount + ", ReleaseDate=" + mReleaseDate + "]";
        }
    }

    private HSPDetailedProfile() {
    }
}
