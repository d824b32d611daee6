package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 다양한 주소 형식으로부터 Address 객체가 생성될 수 있도록 여러가지 파라미터 타입의 Address 생성 메소드를
 * 정적으로 구현하고 있는 클래스
 */
public abstract class AddressUtil {
	
	private static Log log = LogFactory.getLog(AddressUtil.class);

	/**
	 * The class is abstract and its constructor is package-private, so only its static methods are
	 * meant to be called.
	 */
	AddressUtil() {
	}
		
	/**
	 * byte array 형태로 표현된 주소를 Address 형태로 바꾸어 주기 위한 메소드
	 * @param binaryAddr byte array로 표현한 소스 주소
	 * @return binaryAddr에 대응되는 Address 객체
	 * @throws IllegalMRSObjectException 매개변수인 binaryAddr의 길이가 16이 아닌 경우
	 */
	public static Address createAddress(byte[] binaryAddr)
			throws IllegalMRSObjectException {
		
		/*
		 * | bytes | ... |  15  |  14  |  13  |  12  |  11  |  10  |  9  |  8  |  7  |  6  |  5  |  4  |  3  |  2  |  1  |  0  |  
		 * +-------+
		 * | value | ... |              instanceID               |        sequenceID       |               hostOrGroupID           | IDC id | cast type(UNICAST=1, MULTICAST=2, ANYCAST=3)
		 * +-------+     |             4 bytes                   |           2 bytes       |                 4 bytes               |     2 bits        2 bits
		 *
		 */
		
		if (binaryAddr == null || binaryAddr.length != Address.BINARY_ADDRESS_SIZE) {
			// Null and wrong-length arrays are rejected before wrapping, so the reads below never
			// run past 16 bytes.
			if (log.isErrorEnabled()) {
				log.error("address bytearray is null or has wrong size.");
			}

			throw new IllegalMRSObjectException("invalid address bytearray");
		}
		
		ByteBuffer msgBuf = ByteBuffer.wrap(binaryAddr);
		// This must match the LITTLE_ENDIAN order used by Address.makeBinaryFormAddress.
		msgBuf.order(ByteOrder.LITTLE_ENDIAN);

		// 맨 처음 2bytes에는 제일 오른쪽 두 비트값으로 네트워크 캐스트 타입을 표시하고, 그 왼쪽 14비트로는 IDC ID를 표시한다.
		int firstDatum = (int) (msgBuf.getShort() & 0x0000FFFF);
		// The two low bits give the cast type and the rest give the IDC ID. For example, a first
		// short of 0x0009 gives cast type 1 (unicast) and IDC ID 2.
		int castingType = firstDatum & 0x00000003;
		int idcID = firstDatum >>> 2;
		
		// This is read as a signed int. The group cases mask it back to an unsigned long so IDs
		// above 2147483647 stay positive.
		int hostOrGroupID = msgBuf.getInt();
		
		Address address = null;

		switch (castingType) {
		case Address.UNICAST:
			InetAddress unicastInetAddress = null;			
			try {
				byte[] ipAddr = new byte[4];
				ipAddr[3] = (byte) (hostOrGroupID >>> 24);
				ipAddr[2] = (byte) (hostOrGroupID >>> 16);
				ipAddr[1] = (byte) (hostOrGroupID >>> 8);
				ipAddr[0] = (byte)  hostOrGroupID;
				
				unicastInetAddress = InetAddress.getByAddress(ipAddr);
			} catch (UnknownHostException e) {
				if (log.isErrorEnabled()) {
					log.error("bytearray should contain ip address format");
				}
				
				throw new IllegalMRSObjectException("invalid address format");
			}
			
			// Sequence and instance are read only for unicast. Bytes 6 to 15 are ignored for group
			// addresses.
			int sequenceID = (int)(msgBuf.getShort() & 0x0000FFFF);
			long instanceID = msgBuf.getInt() & 0xFFFFFFFFL;
			
			address = new UnicastAddress(idcID, unicastInetAddress, sequenceID, instanceID);
			
			break;
		case Address.MULTICAST:
			// A stored group ID of 0 makes the GroupAddress constructor throw.
			address = new MulticastAddress(idcID, hostOrGroupID & 0xFFFFFFFFL);
			break;
		case Address.ANYCAST:
			address = new AnycastAddress(idcID, hostOrGroupID & 0xFFFFFFFFL);
			break;
		// The two cast-type bits can be 0, which lands here.
		default:
			if (log.isErrorEnabled()) {
				log.error("unexpected network cast type; castType=" + castingType);
			}
			
			throw new IllegalMRSObjectException("invalid address format");
		}
		
		return address;
	}

	/**
	 * "casting 타입:IDC ID:호스트 IP 또는 그룹 번호[:시퀀스 번호:인스턴스 번호]" 형태의 주소 문자열을
	 * Address 형태로 바꾸어 주기 위한 메소드
	 * @param stringAddr IDC ID, casting type, group number로 표현되는 소스 주소 문자열
	 * @return stringAddr에 대응되는 Address 객체
	 * @throws IllegalMRSObjectException 매개변수인 stringAddr의 포맷이 위의 포맷과 다른 경우 또는  IDC ID, groupNo가
	 *         정해진 범위를 넘어서는 경우
	 */
	public static Address createAddress(String stringAddr)
			throws IllegalMRSObjectException {
		String token = null;
		
		int castType = Address.ANYCAST;
		int idcID = 0;
		String machineOrGroupStringForm = null;

		// StringTokenizer skips empty tokens, so "U::..." counts fewer tokens and fails the count
		// checks below.
		StringTokenizer addressToken = new StringTokenizer(stringAddr, ":");
		
		int totalTokens = addressToken.countTokens();

		token = addressToken.nextToken();
		// The cast letter may be upper or lower case. Unicast needs 5 tokens and group addresses
		// need 3. Extra tokens are ignored, so toString output such as "A:1:5:0:0:0" parses back.
		if (token.equals("U") || token.equals("u")) {
			castType = Address.UNICAST;
			if (totalTokens < 5) {
				if (log.isErrorEnabled()) {
					log.error("invalid unicast address format; string=" + stringAddr);	
				}
				
				throw new IllegalMRSObjectException("invalid unicast address format");
			}
		} else if (token.equals("M") || token.equals("m")) {
			castType = Address.MULTICAST;
			if (totalTokens < 3) {
				if (log.isErrorEnabled()) {
					log.error("invalid multicast address format=" + stringAddr);	
				}
				
				throw new IllegalMRSObjectException("invalid multicast address format");
			}
		} else if (token.equals("A") || token.equals("a")) {
			castType = Address.ANYCAST;
			if (totalTokens < 3) {
				if (log.isErrorEnabled()) {
					log.error("invalid anycast address format; string=" + stringAddr);	
				}
				
				throw new IllegalMRSObjectException("invalid anycast address format");
			}
		} else {
			if (log.isErrorEnabled()) {
				log.error("invalid address format; string=" + stringAddr);	
			}
			
			throw new IllegalMRSObjectException("invalid address format");
		}

		token = addressToken.nextToken();
		try {
			idcID = Integer.parseInt(token);
			// This is the same 14-bit range the Address constructor enforces.
			if (idcID < 0 || idcID > 16383) {
				if (log.isErrorEnabled()) {
					log.error("IDC ID out of range; idcID=" + idcID);	
				}
				
				throw new IllegalMRSObjectException("IDC ID out of range");
			}
		} catch (NumberFormatException e) {
			if (log.isErrorEnabled()) {
				log.error("invalid IDC ID format; token=" + token);	
			}
			
			throw new IllegalMRSObjectException("invalid IDC ID format");
		}

		// machine number 또는 group number를 추출한다.
		machineOrGroupStringForm = addressToken.nextToken();
		
		Address address = null;
		if (castType == Address.UNICAST) {
			InetAddress inetAddress = null;
			try {
				// getByName also accepts a host name, which triggers a name lookup. An IP literal
				// is parsed without one.
				inetAddress = InetAddress.getByName(machineOrGroupStringForm);
			} catch (UnknownHostException e) {
				if (log.isErrorEnabled()) {
					log.error("invalid host IP address format; token=" + stringAddr);	
				}
				
				throw new IllegalMRSObjectException("invalid address format; incorrect IP address format");
			}
			
			int sequenceID = 0;			
			token = addressToken.nextToken();
			try {
				sequenceID = Integer.parseInt(token);
				// The sequence ID must fit the unsigned 2-byte field of the binary form.
				if (sequenceID < 0 || sequenceID > 65535) {
					if (log.isErrorEnabled()) {
						log.error("sequenceID out of range; sequenceID=" + sequenceID);	
					}
					
					throw new IllegalMRSObjectException("sequenceID out of range");
				}
			} catch (NumberFormatException e) {
				if (log.isErrorEnabled()) {
					log.error("invalid sequenceID format; token=" + token);	
				}
				
				throw new IllegalMRSObjectException("invalid sequenceID format");
			}
			
			long instanceID = 0;
			token = addressToken.nextToken();
			try {
				instanceID = Long.parseLong(token);
				// The instance ID must fit the unsigned 4-byte field of the binary form.
				if (instanceID < 0 || instanceID > 4294967295L) {
					
					if (log.isErrorEnabled()) {
						log.error("instanceID out of range; instanceID=" + instanceID);	
					}
					
					throw new IllegalMRSObjectException("instanceID out of range");
				}
			} catch (NumberFormatException e) {
				if (log.isErrorEnabled()) {
					log.error("invalid instanceID format; token=" + token);	
				}
				
				throw new IllegalMRSObjectException("invalid instanceID format");
			}
			
			address = new UnicastAddress(idcID, inetAddress, sequenceID, instanceID);
			
		} else if (castType == Address.MULTICAST || castType == Address.ANYCAST) {
			long groupID = 0;
			try {
				groupID = Long.parseLong(machineOrGroupStringForm);
				// Same rule as GroupAddress: 0 is not a valid group.
				if (groupID <= 0 || groupID > 4294967295L) {
					if (log.isErrorEnabled()) {
						log.error("groupID out of range; groupID=" + groupID);
					}

					throw new IllegalMRSObjectException("groupID out of range");
				}
			} catch (NumberFormatException e) {
				if (log.isErrorEnabled()) {
					log.error("invalid groupID format; token=" + machineOrGroupStringForm);	
				}
				
				throw new IllegalMRSObjectException("invalid groupID format");
			}
			
			if (castType == Address.MULTICAST) {
				address = new MulticastAddress(idcID, groupID);
			} else {
				address = new AnycastAddress(idcID, groupID);
			}
		} else {
			if (log.isErrorEnabled()) {
				log.error("invalid address format; string=" + stringAddr);	
			}
					
			throw new IllegalMRSObjectException("invalid address format");
		}

		return address;
	}
	
	/**
	 * 지정된 주소 정보로부터 UnicastAddress 객체를 생성할 메소드
	 * @param idcID IDC 일련번호
	 * @param hostID 호스트의 IP 주소
	 * @param sequenceID 프로세스 시퀀스 번호
	 * @param instanceID 서비스 인스턴스 번호
	 * @return  생성된 UnicastAddress 객체
	 * @throws IllegalMRSObjectException 매개변수의 값이 정해진 범위를 넘어서는 경우
	 */
	public static UnicastAddress createUnicastAddress(int idcID,
			InetAddress hostID, int sequenceID, long instanceID)
			throws IllegalMRSObjectException {

		// These factory methods only delegate. Range checks happen in the constructors.
		return new UnicastAddress(idcID, hostID, sequenceID, instanceID);
	}

	/**
	 * 지정된 그룹의 특정 노드를 나타내는 AnycastAddress 객체를 생성할 메소드
	 * @param idcID IDC 일련번호
	 * @param groupID 서비스가 속한 그룹 번호
	 * @return 생성된 AnycastAddress 객체
	 * @throws IllegalMRSObjectException 매개변수 값이 정해진 범위를 넘어서는 경우
	 */
	public static AnycastAddress createAnycastAddress(int idcID,
			long groupID) throws IllegalMRSObjectException {
		return new AnycastAddress(idcID, groupID);
	}

	/**
	 * 지정된 그룹의 모든 노드를 나타내는 MulticastAddress 객체를 생성할 메소드
	 * @param idcID IDC 일련번호
	 * @param groupID 서비스가 속한 그룹 번호
	 * @return 생성된 MulticastAddress 객체
	 * @throws IllegalMRSObjectException 매개변수 값이 정해진 범위를 넘어서는 경우
	 */
	public static MulticastAddress createMulticastAddress(int idcID,
			long groupID) throws IllegalMRSObjectException {
		return new MulticastAddress(idcID, groupID);
	}
}
