package com.ixrorio.hsp;

/**
 * 랭킹에 기록된 한 회원의 스코어 정보이다.
 */
public final class HSPScore {

    private final double mScore;
    private final int mGrade;
    private final int mRankChanged;
    private final long mMemberNo;
    private final String mExtra;

    HSPScore(double score, int grade, int rankChanged, long memberNo, String extra) {
        mScore = score;
        mGrade = grade;
        mRankChanged = rankChanged;
        mMemberNo = memberNo;
        mExtra = extra;
    }

    /**
     * 스코어 값을 반환한다.
     * @return 스코어
     */
    public double getScore() {
        return mScore;
    }

    /**
     * 랭킹 안의 순위를 반환한다.
     * @return 순위 (스코어가 없으면 0)
     */
    public int getGrade() {
        return mGrade;
    }

    /**
     * 스코어를 기록한 회원의 회원번호를 반환한다.
     * @return 회원번호
     */
    public long getMemberNo() {
        return mMemberNo;
    }

    @Override
    public String toString() {
        return "HSPScore [Score=" + mScore + ", Grade=" + mGrade + ", RankChanged=" + mRankChanged + ", MemberNo=" + mMemberNo + ", Extra=" + mExtra + "]";
    }
}
