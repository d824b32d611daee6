package com.ixrorio.hsp.line;

/**
 * LINE 친구 한 명의 프로필이다.
 * {@link HSPLine#queryLineFriends(int, int, HSPLine.HSPQueryLineFriendsCB)} 의 결과로 전달된다.
 */
public class HSPLineProfile {
	private static final String PREVIEW_PATH = "/preview";

	private final String mDisplayName;
	private final String mMid;
	private final String mPhotoUrl;
	private final long mMemberNo;

	HSPLineProfile(String displayName, String mid, String photoUrl, long memberNo) {
		mDisplayName = displayName;
		mMid = mid;
		mPhotoUrl = photoUrl;
		mMemberNo = memberNo;
	}

	/**
	 * LINE 에 표시되는 이름을 반환한다.
	 * @return 표시 이름
	 */
	public String getDisplayName() {
		return mDisplayName;
	}

	/**
	 * LINE MID 를 반환한다.
	 * @return MID
	 */
	public String getMid() {
		return mMid;
	}

	/**
	 * 프로필 사진의 주소를 반환한다.
	 * @param thumbnail true 면 작은 미리보기 사진의 주소
	 * @return 사진 주소, 사진이 없으면 null
	 */
	public String getPhotoUrl(boolean thumbnail) {
		if (mPhotoUrl == null || mPhotoUrl.length() == 0) {
			return null;
		}
		return thumbnail ? mPhotoUrl + PREVIEW_PATH : mPhotoUrl;
	}

	/**
	 * 게임에 가입한 친구의 회원번호를 반환한다.
	 * @return 회원번호, 게임 회원이 아니면 0
	 */
	public long getMemberNo() {
		return mMemberNo;
	}
}
