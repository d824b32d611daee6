package com.nhncorp.mrs;

/**
 * MRS connector의 error 처리를 담당하는 클래스.
 *
 */
public class MRSError {
	// Error Code

	/**
	 * 성공한 경우
	 */
	public static final int MRSC_SUCCESS = 0x00700000;

	/**
	 * connector 환경 설정 파일을 읽는데 실패
	 */
	public static final int MRSC_LOADCONFIG_FAIL = 0x00710001;

	/**
	 * MRS 접속 주소를 읽는데 실패.
	 */
	public static final int MRSC_LOADSERVERADDRESS_FAIL = 0x00710002;

	/**
	 * MRS와 connection 맺기 실패
	 */
	public static final int MRSC_CONNECTNETWORK_FAIL = 0x00710003;

	/**
	 * MRS와 handshake 실패(접속, 등록하기 실패)
	 */
	public static final int MRSC_HANDSHAKE_FAIL = 0x00710004;

	/**
	 * Connector가 접속할 수 있는 MRS 수용 가능 Socket이 없음
	 */
	public static final int MRSC_SERVER_FULL = 0x00710005;

	/**
	 * 공유 메모리 획득 실패
	 */
	public static final int MRSC_NO_SHARED_ENV = 0x00710006;

	/**
	 * unicast address 생성시 address format 오류
	 */
	public static final int MRSC_INVALID_ADDRESSFORMAT = 0x00730001;

	/**
	 * 파라미터가 유효하지 않은 경우.
	 */
	public static final int MRSC_INVALID_PARAMETER = 0x00700001;

	/**
	 * 주어진 파라미터 값이 정해진 범위를 벗어난 경우.
	 */
	static final int MRSC_OUTOFRANGE = 0x00700002;

	/**
	 * 유효하지 않은 buffer size(ex 환경에 0보다 작은 값)
	 */
	public static final int MRSC_INVALID_BUFSIZE = 0x00700003;

	/**
	 * 메모리가 충분하지 않은 경우.<br/>
	 * Data 길이가 너무 길거나, 환경에서 설정된 size가 너무 큰 경우.
	 */
	public static final int MRSC_NOT_ENOUGH_MEMORY = 0x00700004;

	/**
	 * Category bases: the upper 16 bits group the codes (0x0070 common, 0x0071 environment, 0x0072
	 * socket, 0x0073 address) and the lower 16 bits number them. For example, MRSC_SERVER_FULL
	 * 0x00710005 is environment error 5, and MRSC_SUCCESS equals the common base itself.
	 */
	static final int MRSCONNECTOR_COMMON_ERROR = 0x00700000;
	/**
	 * Same value as MRSCONNECTOR_COMMON_ERROR.
	 */
	static final int MRSCONNECTOR_BASEERROR = 0x00700000;
	static final int MRSCONNECTOR_ENV_ERROR = 0x00710000;
	static final int MRSCONNECTOR_ADDRESS_ERROR = 0x00730000;
	static final int MRSCONNECTOR_SOCKET_ERROR = 0x00720000;

	/**
	 * 이미 socket name이 존재할 경우.
	 */
	public static final int MRSC_ALREADY_EXIST_ADDRESS = 0x00720002;

	/**
	 * 이미 socket가 address에 join 했을 경우.
	 */
	public static final int MRSC_ALREADY_JOINED = 0x00720003;

	/**
	 * 주어진 MRSSocket 이름으로 찾은 socket이 없는 경우.
	 */
	public static final int MRSC_CANNOT_FIND_SOCKET = 0x00720001;

	/**
	 * Environment에 등록 되지 않은 주소로 데이터를 전송하려고 할 때.
	 */
	public static final int MRSC_NOT_EXIST_ADDRESS = 0x00720004;

	/**
	 * Socket이 주어진 주소에서 join 하지 않았을 때.
	 */
	public static final int MRSC_NOT_JOINED = 0x00720005;

	/**
	 * 유효하지 않은 Group address.<br/>
	 * Group address가 아니거나 null일 경우.
	 */
	public static final int MRSC_INVALID_GROUPADDRESS = 0x00720006;

	/**
	 * 유효하지 않은 Destination address.<br/>
	 * Destination address가 null이거나 유니캐스트/이중화 address가 아닌 경우.
	 */
	public static final int MRSC_INVALID_DESTADDRESS = 0x00720007;

	/**
	 * 전송 버퍼가 충분하지 않은경우.
	 */
	public static final int MRSC_NOTENOUGH_SENDBUF = 0x00720008;

	/**
	 * 목적지에 최종적으로 전송되지 못한 경우.
	 */
	public static final int MRSC_DELIVER_FAIL = 0x00720009;
	
	
	private int errorCode = 0;

	/**
	 * 생성자
	 * 
	 * @param errCode
	 */
	MRSError(int errCode) {
		// Any int is accepted; it is not checked against the codes above.
		this.errorCode = errCode;
	}


	/**
	 * 이 객체가 가지고 있는 error code를 반환한다. 
	 * 
	 * @return error code
	 */
	public int getErrorCode() {
		return errorCode;
	}


}
