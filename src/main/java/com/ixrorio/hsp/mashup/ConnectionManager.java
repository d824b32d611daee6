/*
 * Transport contract: fire-and-forget send, request-reply with timeout, disconnect and connection
 * state.
 */
package com.ixrorio.hsp.mashup;

public interface ConnectionManager {
	void asyncCall(byte[] sendData);
	byte[] syncCall(byte[] sendData, long timeout);
	
	void disconnect();
	boolean isConnected();
}
