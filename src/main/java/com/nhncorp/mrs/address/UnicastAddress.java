package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

import java.net.InetAddress;

/**
 * 하나의 호스트의 하나의 서비스 인스턴스를 나타내는
 * 유니캐스트 주소를 대표한다.<br> UNICAST 주소는 전산실 일련번호(ID Center id), Host IP(Host), Process
 * Sequence number(sequence), Service Instance number (instance) 이 니개의 값으로
 * 구성된다.<br> see also MulticastAddress whereas see also AnycastAddress
 */
public final class UnicastAddress extends Address {

	/** 한번 생성된 byte array 형태의 MRS 주소 */
	byte[] byteFormat = null;

	/** UnicastAddress's hash code */
	private volatile int hashCode = 0;

	/** 호스트 IP */
	private final InetAddress inetAddress;

	/**
	 * 프로세스 일련번호.
	 */
	private final int sequenceNo;

	/**
	 * 서비스 인스턴스 일련번호.
	 */
	private final long instanceNo;

	/**
	 * 전산실 일련번호, 호스트 주소, 프로세스 일련번호, 인스턴스 일련번호로 유니캐스트 주소를 생성한다.
	 *
	 * @param idcID           전산실 일련번호
	 * @param inetAddress             호스트 정보
	 * @param sequenceID      프로세스 일련번호
	 * @param instanceID      서비스 인스턴스 일련번호
	 * @throws IllegalMRSObjectException 매개변수가 정해진 범위를 넘어서는 경우
	 */
	UnicastAddress(int idcID, InetAddress inetAddress, int sequenceID,
			long instanceID) throws IllegalMRSObjectException {
		super(idcID);

		// The sequence ID must fit 16 bits and the instance ID must fit 32 bits unsigned, matching
		// their fields in the binary form.
		if(sequenceID < 0 || sequenceID > 65535)
		{
			if(log.isErrorEnabled())
			{
				log.error("sequenceID out of range; sequenceID="+sequenceID);
			}
			throw new IllegalMRSObjectException("sequenceID out of range");
		}

		if(instanceID < 0 || instanceID > 4294967295L)
		{
			if(log.isErrorEnabled())
			{
				log.error("instanceID out of range; instanceiD="+instanceID);
			}
			throw new IllegalMRSObjectException("instanceID out of range");
		}

		// This must be non-null because toBytes, hashCode, equals and toString dereference it.
		this.inetAddress = inetAddress;
		sequenceNo = sequenceID;
		instanceNo = instanceID;
	}

	/**
	 * 서비스 인스턴스 일련번호 반환
	 *
	 * @return instanceNo
	 */
	public long getInstanceNo() {
		return instanceNo;
	}

	/**
	 * 프로세스 일련번호 반환
	 *
	 * @return sequenceNo
	 */
	public int getSequenceNo() {
		return sequenceNo;
	}

	/**
	 * 호스트 IP 반환
	 *
	 * @return hostID
	 */
	public InetAddress getHostID() {
		return inetAddress;
	}

	/**
	 * byte array 형태의 MRS 주소를 반환한다.
	 *
	 * @see com.nhncorp.mrs.address.Address#toBytes()
	 */
	@Override
	public byte[] toBytes() {
		byte[] binForm;

		if(byteFormat != null)
		{
			return byteFormat;
		}

		// Only the first four address bytes are packed, so the host field carries an IPv4 address.
		final byte[] ipAddr = inetAddress.getAddress();
		int intFormIPAddress = (((int) ipAddr[3] & 0x000000FF) << 24) | (((int) ipAddr[2] & 0x000000FF) << 16) | (((int) ipAddr[1] & 0x000000FF) << 8) | ((int) ipAddr[0] & 0x000000FF);

		binForm = makeBinaryFormAddress(Address.UNICAST, intFormIPAddress, sequenceNo, instanceNo);
		synchronized (this)
		{
			if(binForm != null)
			{
				byteFormat = binForm;
			}
		}

		return binForm;
	}

	/**
	 * 지정된 멤버변수로 해쉬코드를 만드는 헬퍼 메소드
	 */
	void calcHashCode() {
		long result = 17L;
		result = 37L * result + this.getIdcId();
		result = 37L * result + inetAddress.hashCode();
		result = 37L * result + sequenceNo;
		result = 37L * result + instanceNo;
		hashCode = (int) result;
	}

	@Override
	public int hashCode() {
		// The hash is computed lazily, and 0 means not yet computed. A hash that really equals 0
		// is simply recomputed on each call.
		if (hashCode == 0) {
			calcHashCode();
		}
		
		return hashCode;
	}

	@Override
	public boolean equals(Object obj) 
	{
		// The exact class must match, so subclass instances are never equal.
		if(obj != null && obj.getClass() == this.getClass())
		{
			UnicastAddress uniCastAddr = (UnicastAddress) obj;

			return (uniCastAddr.getIdcId() == this.getIdcId())
					&& (uniCastAddr.getSequenceNo() == sequenceNo)
					&& (uniCastAddr.getInstanceNo() == instanceNo)
					&& (uniCastAddr.getHostID().equals(inetAddress));
		}

		return false;
	}

	/**
	 * Address의 Standard한 표현형태의 스트링을 반환 
	 * @see com.nhncorp.mrs.address.Address#toString()
	 */
	@Override
	public String toString() 
	{
		  StringBuilder stringAddressBuilder = new StringBuilder(128);
		  stringAddressBuilder.append("U:");
		  stringAddressBuilder.append(this.getIdcId());
		  stringAddressBuilder.append(":");
		  stringAddressBuilder.append(inetAddress.getHostAddress());
		  stringAddressBuilder.append(":");
		  stringAddressBuilder.append(this.getSequenceNo());
		  stringAddressBuilder.append(":");
		  stringAddressBuilder.append(this.getInstanceNo());
		  // The trailing ":0" is ignored by AddressUtil.createAddress(String), so the output
		  // parses back.
		  stringAddressBuilder.append(":0");
		  return stringAddressBuilder.toString();
	}

	/**
	 * ID Center의 ID를 변경한다.
	 * @param newIDCid 새로운 ID Center의 ID.
	 */
	@Override
	public void setIDCid(int newIDCid) {
		// The cached bytes carry the old IDC ID and are dropped. The hash is recomputed because it
		// includes the IDC ID.
		this.idcId = newIDCid;
		synchronized (this)
		{
			byteFormat = null;
		}

		calcHashCode();
	}
}
