/*
 * Defines the common wire layout of MRS messages and the factories that build and parse it. A
 * message is an 8-byte header (version, type, TTL, option, then a big-endian 4-byte total length),
 * an optional 32-byte address section and a body. The createHeader overloads validate input and
 * compute TTL and length for outgoing messages, while messageFactory reads the type byte of a
 * received header to pick DataMessage or ControlMessage. Each instance keeps private copies of its
 * parts and exposes them as clones or as one fixed list in wire order.
 */
package com.nhncorp.mrs.message;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.Address;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MRS 메시지의 최상위 클래스로, version(1byte), protocolType(1byte), ttl(1byte),
 * option(1byte), length(4byte) 필드를 가진다.
 *
 */
public abstract class MRSMessage implements Message {
    /** MRS 최대 메시지 크기 */
    public static final int MAX_MESSAGE_LENGTH = 10 * 1024 * 1024;

    /** 기본 해더 사이즈 */
    public static final int BASIC_HEADER_SIZE = 8;

    protected static final Log log = LogFactory.getLog(MRSMessage.class);

    /**
     * MRS 메시지 시리얼 ID
     */
    private static final long serialVersionUID = 7188029007168702634L;

    /**
     * These values are written to the header's second byte and read back by messageFactory; the
     * control-message createHeader accepts only 1 to 3.
     */
    protected static final int DATAMESSAGE = 1;
    protected static final int LINKCONTROLMESSAGE = 2;
    protected static final int SHORTESTPATHFINDMESSAGE = 3;
    protected static final int NETWORKMANAGEMENT = 4;

    /**
     * MRS 프로토콜 버젼
     */
    private static final int VERSION = 3;

    /**
     * 기본 TTL
     */
    private static final int DEFAULT_TTL = 2;

    private static final int WEIGHT_TTL_INDIFFERENT_IDCZONE = 5;

    /**
     * 8byte to describe header
     */
    private final byte[] mrsMsgHeader;

    /**
     * Message 몸체
     */
    private final byte[] mrsMsgBody;

    /**
     * 32byte to describe SrcMRSAddr/DstMRSAddr
     */
    private final byte[] mrsAddressSection;

    /**
     * Sum of the stored part lengths, computed from the arrays rather than read from the header's
     * length field.
     */
    private final int length;

    /**
     * The list is unmodifiable, but it holds the instance's own arrays, not clones, so writes into
     * its elements change this message.
     */
    private final List<byte[]> listOfByteArray;

    protected MRSMessage(byte[] header, byte[] body) throws IllegalMRSObjectException {
        this(header, null, body);
    }

    /**
     * 객체를 생성한다.
     * 
     * @param header
     *            MRS Message 해더
     * @param mrsAddressSection
     *            송신 및 수신 MRS 주소 (null 가능)
     * @param body
     *            MRS Message body
     * @throws IllegalMRSObjectException
     */
    protected MRSMessage(byte[] header, byte[] mrsAddressSection, byte[] body)
            throws IllegalMRSObjectException {
        if (header == null || body == null) {
            if (log.isErrorEnabled()) {
                log.error("header or body of MRSMessage is null");
            }
            throw new IllegalMRSObjectException("MSG header and Body should be created.");
        }

        // Copies are taken so later changes to the caller's arrays do not alter this message.
        mrsMsgHeader = header.clone();
        mrsMsgBody = body.clone();

        if (mrsAddressSection == null) {
            this.mrsAddressSection = null;
            this.length = header.length + body.length;
        } else {
            this.mrsAddressSection = mrsAddressSection.clone();
            this.length = header.length + body.length + mrsAddressSection.length;
        }

        // Order is header, address section, body, matching the wire layout; without a section the
        // list has two entries.
        List<byte[]> list;
        if (mrsAddressSection == null) {
            list = new ArrayList<byte[]>(2);
            list.add(mrsMsgHeader);
            list.add(mrsMsgBody);
        } else {
            list = new ArrayList<byte[]>(3);
            list.add(mrsMsgHeader);
            list.add(this.mrsAddressSection);
            list.add(mrsMsgBody);
        }
        listOfByteArray = Collections.unmodifiableList(list);
    }

    private static byte[] makeHeader(int messageType, int ttl, byte option, int length) {
        ByteBuffer bb = ByteBuffer.allocate(MRSMessage.BASIC_HEADER_SIZE);
        bb.put((byte) VERSION); // [VERSION][BYTE] 8bit 1byte
        bb.put((byte) messageType); // [MESSAGETYPE][BYTE] 8bit 1byte
        bb.put((byte) ttl); // [TTL][BYTE] 8bit 1byte
        bb.put(option); // [OPTION][BYTE] 8bit 1byte
        // ByteBuffer writes big-endian, which calculateMessageLength decodes; the byte casts above
        // keep only the low 8 bits of each int.
        bb.putInt(length);

        return bb.array();
    }

    /* Create the MRS message header */
    protected static byte[] createHeader(int messageType, Address sourceAddress, Address destinationAddress, byte[] body) {
        // 헤더 생성
        byte[] header = null;
        byte option = 0x00; // OPTION[1byte]
        int ttl = 0x00;

        if (messageType != DATAMESSAGE) {
            if (log.isErrorEnabled()) {
                log.error("invalid message type. DATAMESSAGE type is required; messageType="
                    + messageType);
            }
            return null;
        }

        if (sourceAddress == null || destinationAddress == null) {
            if (log.isErrorEnabled()) {
                log.error("SRC or DST address is null");
            }
            return null;
        }

        if (body == null) {
            if (log.isErrorEnabled()) {
                log.error("message body is null");
            }
            return null;
        }

        // IDC가 다르면 TTL을 늘린다
        if (sourceAddress.getIdcId() == destinationAddress.getIdcId()) {
            // Equal IDC ids keep TTL 2; the else branch gives 2 + 8 = 10.
            ttl = DEFAULT_TTL;
        } else {
            ttl = DEFAULT_TTL + 8;
        }

        // Length counts the whole message: 8 header bytes, two 16-byte addresses and the body, so
        // a 100-byte body gives 140.
        int length = MRSMessage.BASIC_HEADER_SIZE + 16 + 16 + body.length;
        header =  makeHeader(messageType, ttl, option, length);

        return header;
    }

    /* Create the MRS message header */
    protected static byte[] createHeader(int messageType, byte[] body) {
        // 헤더 생성
        byte[] header = null;
        byte option = 0x00;
        int ttl = 0x00;

        // Accepts types 1 to 3, so NETWORKMANAGEMENT (4) is rejected here even though
        // messageFactory parses it.
        if (messageType < DATAMESSAGE || messageType > SHORTESTPATHFINDMESSAGE) {
            if (log.isErrorEnabled()) {
                log.error("invalid message type; messageType=" + messageType);
            }
            return null;
        }

        if (body == null) {
            if (log.isErrorEnabled()) {
                log.error("message body is null");
            }
            return null;
        }

        ttl = DEFAULT_TTL;

        int length = MRSMessage.BASIC_HEADER_SIZE + body.length;
        header = makeHeader(messageType, ttl, option, length);

        return header;
    }

    // 패킷을 생성한다.
    public static MRSMessage messageFactory(byte[] header, byte[] body) {
        MRSMessage msg = null;
        // The header must be non-null with at least two bytes; the type byte is signed, so values
        // above 127 read as negative and fall to default.
        int protocolType = header[1]; // 프로토콜타입.

        try {
            switch (protocolType) {
                case DATAMESSAGE:
                    // A data body must start with the 32-byte address section; a body shorter than
                    // 32 bytes makes the array size negative and throws
                    // NegativeArraySizeException, which this method does not catch.
                    byte[] mrsAddressSection = new byte[32];
                    byte[] dataMsgBody = new byte[body.length - 32];

                    System.arraycopy(body, 0, mrsAddressSection, 0, 32);
                    System.arraycopy(body, 32, dataMsgBody, 0, body.length - 32);
                    msg = new DataMessage(header, mrsAddressSection, dataMsgBody);
                    break;

                case LINKCONTROLMESSAGE:
                case SHORTESTPATHFINDMESSAGE:
                case NETWORKMANAGEMENT:
                    msg = new ControlMessage(header, body);
                    break;

                default:
                    throw new IllegalMRSObjectException(
                        "invalid protocol type; protocolType=" + protocolType);
            }
        } catch (IllegalMRSObjectException ime) {
            // Constructor rejections and unknown types yield null rather than an exception.
            if (log.isErrorEnabled()) {
                log.error("cannot create Message");
            }
            return null;
        }

        return msg;
    }

    public int getLength() {
        return length;
    }

    @Override
    public byte[] getHeader() {
        // Returns a clone so callers cannot change the stored header.
        return mrsMsgHeader.clone();
    }

    @Override
    public byte[] getBody() {
        return mrsMsgBody.clone();
    }

    /**
     * Calculate the message length from message header
     * 
     * @param header
     * @return message length
     */
    public static int calculateMessageLength(byte[] header) {
        // Reads bytes 4 to 7 big-endian, masking each to undo sign extension; bytes 00 00 01 2C
        // give 300. The header needs at least 8 bytes.
        int length = ((header[4] & 0x000000FF) << 24) | ((header[5] & 0x000000FF) << 16) | ((header[6] & 0x000000FF) << 8) | (header[7] & 0x000000FF);

        return length;
    }

    @Override
    public List<byte[]> toListOfByteArray() {
        return listOfByteArray;
    }
}
