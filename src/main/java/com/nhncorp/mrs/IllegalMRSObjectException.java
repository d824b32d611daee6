package com.nhncorp.mrs;

/**
 * This exception is made for MRS framework.
 * for INTERNAL MRS USE. Framework에 의해 만들어진 객체가 잘못된 경우
 * @hide
 */
public class IllegalMRSObjectException extends Exception {
	/**
	 * Changing this value breaks deserialization of instances serialized under the old value.
	 */
	private static final long serialVersionUID = 7080840640347475613L;

	public IllegalMRSObjectException() {
		super();
	}

	public IllegalMRSObjectException(String message) {
		super(message);
	}

	public IllegalMRSObjectException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalMRSObjectException(Throwable cause) {
		super(cause);
	}
}
