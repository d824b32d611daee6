/*
 * Decodes a DELIVERFAIL control message carrying the failed message's addresses, error reason and
 * body. In big-endian order it reads the ID, a 16-byte source address, an error reason, a message
 * size, 24 skipped bytes, a 16-byte destination address and then the payload. It throws
 * IllegalMRSObjectException for a wrong ID, for an address that AddressUtil cannot build, or for a
 * size that does not fit. Instances are decode-only and keep the input array as their encoded
 * form.
 */
package com.nhncorp.mrs.controlvo;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;

import java.nio.ByteBuffer;

public class DeliverFailVO extends BaseControlVO {

    private final byte[] xdrForm;
    private final byte[] body;
    private final Address source;
    private final Address destination;
    private final ErrorCode errorCode;

    /**
     * XDR형식으로 인코딩된 DeliverFailVO의 byteArray를 이용하여 DeliverFailVO를 생성할 수 있다. 기본적
     * 으로 에러가 발생한 메시지에 대한 정보를 담고 있다.
     * 
     * @param xdrFormBytes XDR 인코딩된 bytearray
     */
    public DeliverFailVO(byte[] xdrFormBytes) throws IllegalMRSObjectException {
        // 28 bytes covers the ID, source address, error reason and message size (4 + 16 + 4 + 4).
        if (xdrFormBytes.length < 28) {
            if (log.isErrorEnabled()) {                
            	log.error("specified bytearray size less than required");
            }
            throw new IllegalMRSObjectException("specified XDR bytearray is not DELIVERFAIL message. invalid message size");
        }

        ByteBuffer msgBuf = ByteBuffer.wrap(xdrFormBytes);

        if (msgBuf.getInt() != DELIVERFAIL_MSGID) {
            String err = "specified XDR bytearray is not DELIVERFAIL message. invalid message id";
            if (log.isErrorEnabled()) {
                log.error(err);
            }
            throw new IllegalMRSObjectException(err);
        }

        byte[] byteFormOfAddress = new byte[16];
        msgBuf.get(byteFormOfAddress);
        Address sourceAddress = AddressUtil.createAddress(byteFormOfAddress);
		
        // A null from AddressUtil.createAddress is treated as an undecodable address. Both address
        // failures are logged at debug level, while the other failures are logged at error level.
        if(sourceAddress == null){
        	String err = "cannot create source address";
            if (log.isDebugEnabled()) {                
            	log.debug(err);
            }
        	throw new IllegalMRSObjectException(err);
        }
        
        // The reason is mapped to an ErrorCode only at the end, after every check has passed.
        int errorReason = msgBuf.getInt();
        int messageSize = msgBuf.getInt();

        
        msgBuf.position(msgBuf.position() + 16 + 8 ); // skip the 24 bytes before the destination address
        
        byte[] destAddrBytes = new byte[16];
        msgBuf.get(destAddrBytes);
        Address destinationAddress = AddressUtil.createAddress(destAddrBytes);
        
        if(destinationAddress == null){
        	String err = "cannot create destination address";
            if (log.isDebugEnabled()) {                
            	log.debug(err);
            }
        	throw new IllegalMRSObjectException(err);
        }

        // messageSize counts the 24 skipped bytes and the 16-byte destination address as well as
        // the payload; for example, messageSize 100 leaves a 60-byte payload. A size below 40, or
        // a payload longer than the bytes left, is rejected, and trailing extra bytes are ignored.
        int payloadSize = messageSize - 40; // messageSize includes 40 bytes of address data
        if (messageSize < 40 || payloadSize > msgBuf.remaining()) {
            String err = "specified XDR bytearray is not DELIVERFAIL message. invalid message size";
            if (log.isErrorEnabled()) {
                log.error(err);
            }
            throw new IllegalMRSObjectException(err);
        }
        byte[] payload = new byte[payloadSize];
        msgBuf.get(payload);

        // Stored without copying, so getBytesAsXDRFormat returns the caller's own array and later
        // changes to it show through, whereas body is a separate copy.
        this.xdrForm = xdrFormBytes;
        this.body = payload;
        this.source = sourceAddress;
        this.destination = destinationAddress;
        this.errorCode = getErrorCode(errorReason);

    }

    public byte[] getBytesAsXDRFormat() {
        return this.xdrForm;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public Address getSource() {
        return source;
    }

    public byte[] getBody() {
        return body;
    }
    
    public Address getDestination() {
    	return destination;
    }
}
