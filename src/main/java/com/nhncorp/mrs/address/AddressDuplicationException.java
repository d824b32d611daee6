/*
 * Checked exception with four constructors that pass an optional message and cause straight to
 * Exception, so callers must catch or declare it.
 */
package com.nhncorp.mrs.address;

/**
 * 주소가 중복되어 추가될 수 없을 때 발생되는 예외
 */
public class AddressDuplicationException extends Exception {

	/**
	 * Serialized instances deserialize only while this value matches.
	 */
	private static final long serialVersionUID = -7217159237223242800L;

	public AddressDuplicationException() {
	}

	public AddressDuplicationException(String message) {
		super(message);
	}

	public AddressDuplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	public AddressDuplicationException(Throwable cause) {
		super(cause);
	}

}
