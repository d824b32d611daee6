package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

/**
 * group 기반의 주소를 나타내기 위한 추상 클래스이다.<br> see also MulticastAddress whereas see also
 * AnycastAddress
 */
public abstract class GroupAddress extends Address {
	/**
	 * 그룹 번호
	 */
	protected final long groupNo;

	/**
	 * 전산실 일련 번호와 그룹 번호로 Gropu 주소를 생성한다.
	 * 
	 * @param idcID
	 *      전산실 일련번호
	 * @param groupID
	 *      그룹 번호
	 * @throws IllegalMRSObjectException
	 *       매개변수 값이 정해진 범위를 넘어서는 경우
	 */
	protected GroupAddress(int idcID, long groupID)
			throws IllegalMRSObjectException {
		// The IDC ID is validated first, so its error takes precedence over a bad group ID.
		super(idcID);
		// Group IDs run from 1 to 4294967295 so they fit the unsigned 4-byte field. 0 is rejected.
		if (groupID <= 0 || groupID > 4294967295L) {
			if (log.isErrorEnabled()) {
				log.error("groupID out or range; groupID=" + groupID);
			}
			
			throw new IllegalMRSObjectException("groupID out of range");
		}

		groupNo = groupID;
	}

	/**
	 * 그룹 번호를 반환한다
	 * 
	 * @return 그룹번호를 반환한다
	 */
	public long getGroupId() {
		return groupNo;
	}
	
}
