package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

/**
 * 여러개의 호스트들을 가지는 서비스 그룹의 주소를 나타낸
 * 멀티캐스트 주소를 대표한다.<br> MULTICAST 주소는 전산실 일련번호(ID Center id) 와 그룹 번호(Group
 * number)로 구성된다.<br> see also UnicastAddress whereas see also
 * AnycastAddress
 */
public final class MulticastAddress extends GroupAddress {

	/** hashCode */
	private int hashCode; 
	
	/** 한번 생성된 byte array 형태의 MRS 주소 */
	byte[] byteFormat = null;
	
	/**
	 * 전산실 일련번호와 그룹 번호로 멀티캐스트 주소를 생성한다.
	 * 
	 * @param idcID
	 *      전산실 일련번호
	 * @param groupID
	 *      그룹 번호
	 * @throws IllegalMRSObjectException
	 *       매개변수 값이 정해진 범위를 넘어서는 경우
	 */
	protected MulticastAddress(int idcID, long groupID)
			throws IllegalMRSObjectException {
		super(idcID, groupID);
		calcHashCode();
	}
	
	/**
	 * 지정된 멤버변수로 해쉬코드를 만드는 헬퍼 메소드
	 */
	void calcHashCode() {
		// This uses the same formula as AnycastAddress. Equal hashes across the two types are
		// harmless because equals also compares class.
		long result = 17L;
		result = 37L * result + idcId;
		result = 37L * result + groupNo;
		hashCode = (int) result;		
	}
	
	/**
	 * ID Center의 ID를 변경한다.
	 * @param newIDCid 새로운 ID Center의 ID.
	 */
	@Override
	public void setIDCid(int newIDCid) {
		this.idcId = newIDCid;
		// The cache is cleared so the next toBytes call encodes the new IDC ID. The hash is then
		// recomputed because it includes idcId.
		synchronized (this) {
			byteFormat = null;
		}
		
		calcHashCode();
	}

	@Override
	public byte[] toBytes() {
		byte[] binForm;
		// The cached array itself is returned, so every caller shares one instance.
		if (byteFormat != null) {
			return byteFormat;
		}
		
		binForm = this.makeBinaryFormAddress(Address.MULTICAST, groupNo, 0, 0);
		synchronized (this) {
			if (binForm != null) {
				byteFormat = binForm;
			}
		}
		
		return binForm;
	}

	@Override
	public boolean equals(Object obj) {

		// The exact class must match, so a multicast never equals an anycast with the same IDs.
		if (obj != null && obj.getClass() == MulticastAddress.class) {
			MulticastAddress argAddress = (MulticastAddress) obj;
			return (argAddress.getIdcId() == this.getIdcId() && argAddress.getGroupId() == this
					.getGroupId());
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		return hashCode;
	}

	/**
	 * Address의 String form을 반환 
	 *  @see com.nhncorp.mrs.address.Address#toString()
	 */
	@Override
	public String toString() 
	{
		  StringBuilder stringAddressBuilder = new StringBuilder(40);
		  stringAddressBuilder.append("M:");
		  stringAddressBuilder.append(this.getIdcId());
		  stringAddressBuilder.append(":");
		  stringAddressBuilder.append(this.getGroupId());
		  // Padding to five fields keeps the output parseable by
		  // AddressUtil.createAddress(String).
		  stringAddressBuilder.append(":0:0:0");
		  return stringAddressBuilder.toString();
	}
}
