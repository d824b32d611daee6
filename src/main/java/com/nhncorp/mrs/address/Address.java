package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Address 객체는 시스템에서의 서비스나 호스트를 식별하기 위해 유니크한 주소를 나타낸다. 
 * Address class는 추상 클래스이며, 서비스 및 호스트 주소를 생성하기 위해 
 * 다음과 같은 클래스들로 상속된다.
 * 
 * UnicastAddress: 지정된 IDCID, InetAddress, sequence 번호로 하나의 호스트를
 * 유니크하게 식별한다. MulticastAddress: 지정된 IDCID, Group 번호로 Group
 * 내의 모든 host들을 나타낸다. AnycastAddress: 지정된 IDCID, Group 번호로 Group
 * 내의 특정 host를 나타낸다.
 */

/*
 * unicast address, multicast address, anycast address를 구분한다. 
 * unicast 주소는 IDC ID, host IP, sequence number, instance number를 포함하며 서비스 인스턴스를 식별한다. anycast 주소, multicast 주소는 서비스 그룹을 식별한다. 
 * abstract class이며 실제 하위 클래스인 UnicastAddress, AnycastAddress, MulticastAddress가 각각 unicast, anycast, multicast 주소를 구현한다.
 * 
 * see also UnicastAddress
 * see also AnycastAddress
 * see also MulticastAddress
 * 
 */
public abstract class Address {

	protected static final Log log = LogFactory.getLog(Address.class);

	/** MRS address 인스턴스의 제일먼저 2오른쪽 비트(Bit0-1)값으로  UNICAST이면 1, MULTICAST이면 2, ANYCAST이면 3 값을 가진다. */
	protected static final int UNICAST = 1;
	protected static final int MULTICAST = 2;
	protected static final int ANYCAST = 3;
	
	/** IDC_ID. 주소가 서비스되는 위치를 식별한다. */ 
	protected int idcId;

	/**
	 * Fixed length of every binary address. AddressUtil.createAddress(byte[]) rejects arrays of
	 * any other length.
	 */
	public static final int BINARY_ADDRESS_SIZE = 16;

	/**
	 * idcId를 설정한다.
	 */
	protected Address(int idcID) throws IllegalMRSObjectException {
		// The IDC ID must fit in 14 bits because it shares the first 2-byte field with the cast
		// type. For example, 16383 << 2 | 3 = 65535, the largest value a short field holds.
		if (idcID < 0 || idcID > 16383) {
			if (log.isErrorEnabled()) {
				log.error("cannot create Address. idcID is out of range; idcID=" + idcID);
			}

			throw new IllegalMRSObjectException("cannot create Address. idcID out of range");
		}
		idcId = idcID;
	}

	/**
	 * IDC ID를 반환한다.
	 * @return IDC ID
	 */
	public int getIdcId() {
		return idcId;
	}

	/**
	 * 16bytes로 구성된 MRS 주소를 고정된 크기의 byte array 형태로 반환한다.
	 * @return byte array 형태의 MRS 주소(16 bytes).
	 */
	public abstract byte[] toBytes();
	
	/**
	 * ID Center의 ID를 변경한다.
	 * @param newIDCid 새로운 ID Center의 ID.
	 */
	public abstract void setIDCid(int newIDCid);

	/**
	 * 16 bytes로 구성된 byte array 형태의 MRS 주소를 생성한다.
	 * 
	 * @return byte array 형태의 MRS 주소. castingType이 잘못된 경우 null.
	 */
	protected byte[] makeBinaryFormAddress(int castingType,
			long hostOrGroupID, int sequenceID, long instanceID) {
		/*
		 * | bytes | ... |  15  |  14  |  13  |  12  |  11  |  10  |  9  |  8  |  7  |  6  |  5  |  4  |  3  |  2  |  1  |  0  |  
		 * +-------+
		 * | value | ... |              instanceID               |        sequenceID       |               hostOrGroupID           | IDC id | cast type(UNICAST=1, MULTICAST=2, ANYCAST=3)
		 * +-------+     |             4 bytes                   |           2 bytes       |                 4 bytes               |     2 bits        2 bits
		 *
		 */
		byte[] binAddress = null;
		// An unknown cast type gives null instead of an exception. The toBytes overrides then
		// return null and leave their cache unset.
		if (castingType < UNICAST || castingType > ANYCAST) {
			if (log.isErrorEnabled()) {
				log.error("incorrent catingType; castingType=" + castingType);
			}

			return null;
		}

		ByteBuffer msgBuf = ByteBuffer.allocate(BINARY_ADDRESS_SIZE);
		// The byte order must match AddressUtil.createAddress(byte[]), which reads with
		// LITTLE_ENDIAN.
		msgBuf.order(ByteOrder.LITTLE_ENDIAN);
		// 맨 처음 2bytes에는 제일 오른쪽 두 비트값으로 네트워크 캐스트 타입을 표시하고, 그 왼쪽 14비트로는 IDC ID를 표시한다. 
		msgBuf.putShort((short) ((idcId << 2 | castingType) & 0xFFFF));
		// Only the low 32 bits are kept, so group IDs up to 4294967295 fit unsigned.
		msgBuf.putInt((int) (hostOrGroupID & 0xFFFFFFFFL));
		// Group addresses write nothing more, so bytes 6 to 15 stay zero from allocate.
		if (castingType == UNICAST) {
			// sequence number와 instance number는 little-endian으로 채운다.
			msgBuf.putShort((short) (sequenceID & 0x0000FFFF));
			msgBuf.putInt((int)(instanceID & 0xFFFFFFFFL));
		}
		binAddress = msgBuf.array();
		return binAddress;
	}
}
