package com.nhncorp.mrs;

import com.nhncorp.mrs.address.Address;

/**
 * Callback interface for mrs client application. asynchronous
 * callback APIs need receiver callback function pointer (declared
 * in this interface) that invoked with result.
 *
 * <p>
 * 비동기식 이벤트 처리자.
 * </p>
 */
public interface CallbackHandler {
	/**
	 * 메시지를 수신했을 때 호출된다.
	 *
	 * @param mrsSocket	수신을 받는 쪽의 MRSSocket
	 * @param sender		송신측 MRSAddress
	 * @param receiver		수신측 MRSAddress
	 * @param message		송신된 메시지
	 */
	void onReceived(MRSSocket mrsSocket, Address sender, Address receiver, byte[] message);

	/**
	 * Return error data when error occurs.
	 *
	 * @param mrsSocket	MRSSocket 객체
	 * @param receiver		수신지
	 * @param errorCode	에러 코드
	 */
	void onError(MRSSocket mrsSocket, Address receiver, MRSError errorCode);

	/**
	 * 에러를 메시지 데이터는 가진채 콜백 함수를 호출한다.
	 *
	 * @param mrsSocket	MRSSocket 객체
	 * @param receiver		수신지
	 * @param alarmMessage	메시지
	 */
	void onDeliverFail(MRSSocket mrsSocket, Address receiver, byte[] alarmMessage);
}
