package com.nhncorp.mrs;

/**
 * Connector에서 발생하는 RuntimeException
 * 
 */
public class MRSRuntimeException extends RuntimeException {

	/**
	 * Keep this value fixed so serialized instances stay readable across builds of this class.
	 */
	private static final long serialVersionUID = 3071668192041566832L;

	/**
	 * 생성자
	 */
	public MRSRuntimeException() {
		super();
	}

	/**
	 * 생성자
	 *
	 * @param message error message.
	 */
	public MRSRuntimeException(String message) {
		super(message);
	}

	/**
	 * 생성자
	 * 
	 * @param message error message.
	 * @param cause error 원인.
	 */
	public MRSRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 생성자
	 *
	 * @param cause error 원인.
	 */
	public MRSRuntimeException(Throwable cause) {
		super(cause);
	}
	
}
