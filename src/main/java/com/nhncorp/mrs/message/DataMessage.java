/*
 * Represents data messages that carry a 32-byte address section, 16 bytes for the source address
 * then 16 for the destination, between the header and the body. Messages come from two paths: the
 * package-private constructor parses received bytes into Address objects, while createInstance
 * builds the header and address bytes from given Address objects. Both paths hand the raw arrays
 * to the base class, which keeps copies, and hold the two Address objects for the getters and the
 * IDC setters.
 */
package com.nhncorp.mrs.message;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MRS 데이터 메시지
 *
 */
public class DataMessage extends MRSMessage {
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 2854746444045998430L;

    private static final Log log = LogFactory.getLog(DataMessage.class);

    private final Address sourceAddress;
    private final Address destinationAddress;

    /**
     * 데이터메시지를 생성한다.
     *
     * @param header
     * @param mrsAddressSection
     * @param body
     * @throws IllegalMRSObjectException
     */
    DataMessage(byte[] header, byte[] mrsAddressSection, byte[] body) throws IllegalMRSObjectException {
        // The base constructor runs first, so a null header or body fails there; mrsAddressSection
        // must then hold at least 32 bytes, and a null section passes the base checks but fails in
        // arraycopy.
        super(header, mrsAddressSection, body);

        byte[] srcBytes = new byte[16];
        byte[] dstBytes = new byte[16];
        System.arraycopy(mrsAddressSection, 0, srcBytes, 0, 16);
        System.arraycopy(mrsAddressSection, 16, dstBytes, 0, 16);

        this.sourceAddress = AddressUtil.createAddress(srcBytes);
        this.destinationAddress = AddressUtil.createAddress(dstBytes);
    }

    /**
     * 데이터메시지를 생성한다.
     *
     * @param sourceAddress
     * @param destinationAddress
     * @param header
     * @param mrsAddressSection
     * @param body
     * @throws IllegalMRSObjectException
     */
    private DataMessage(Address sourceAddress, Address destinationAddress, byte[] header, byte[] mrsAddressSection,
            byte[] body) throws IllegalMRSObjectException {
        super(header, mrsAddressSection, body);

        // The given Address objects are stored as passed, not rebuilt from the section bytes, so
        // the IDC setters later change the caller's own objects.
        this.sourceAddress = sourceAddress;
        this.destinationAddress = destinationAddress;
    }

    /**
     * 데이터메시지를 생성한다.
     * 
     * @param sourceAddress
     * @param destinationAddress
     * @param body
     * @return DataMessage
     */
    public static DataMessage createInstance(Address sourceAddress, Address destinationAddress, byte[] body) {
        byte[] header = createHeader(DATAMESSAGE, sourceAddress, destinationAddress, body);

        if (header == null) {
            if (log.isErrorEnabled()) {
                log.error("MRSHeader is null. returns null DataMessage");
            }
            return null;
        }

        // createHeader has already rejected null addresses, so toBytes is reached only with both
        // set; the buffer fits two 16-byte addresses, and a longer toBytes result would throw
        // BufferOverflowException.
        ByteBuffer bb = ByteBuffer.allocate(16 + 16);
        bb.put(sourceAddress.toBytes());
        bb.put(destinationAddress.toBytes());

        DataMessage dataMsg = null;
        try {
            dataMsg = new DataMessage(sourceAddress, destinationAddress, header, bb.array(), body);
        } catch (IllegalMRSObjectException e) {
            if (log.isErrorEnabled()) {
                log.error("cannot create DataMessage");
            }
            return null;
        }
        return dataMsg;
    }

    /**
     * 송신 MRS 주소를 리턴한다.
     * 
     * @return Address
     */
    public Address getSourceAddress() {
        return sourceAddress;
    }

    /**
     * 수신 MRS 주소를 리턴한다.
     * 
     * @return Address
     */
    public Address getDestinationAddress() {
        return destinationAddress;
    }

    /**
     * 송신 IDC_ID를 입력한다.
     * 
     * @param newIDCid
     */
    public void setSourceAddressIdcID(int newIDCid) {
        // Changes only the held Address; the header TTL and the address section bytes fixed at
        // construction are not rebuilt.
        sourceAddress.setIDCid(newIDCid);
    }

    /**
     * 수신 IDC_ID를 입력한다.
     * 
     * @param newIDCid
     */
    public void setDestinationAddressIdcID(int newIDCid) {
        destinationAddress.setIDCid(newIDCid);
    }
}
