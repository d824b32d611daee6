/*
 * Base type of the control messages, plus the decoder that turns a raw control body into one of
 * them. Each message begins with a 4-byte big-endian ID. transformToControlVo reads that ID and
 * hands the whole array to the matching subclass constructor, which re-checks it; the decoder
 * returns null for an unknown ID or a rejected body. Subclasses share the ID constants, the
 * REQUEST/RESPONSE operation codes, the ErrorCode enum with its int mapping, and the logger, and
 * each one encodes itself through getBytesAsXDRFormat.
 */
package com.nhncorp.mrs.controlvo;

import com.nhncorp.mrs.IllegalMRSObjectException;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Control VO 객체들의 부모 클래스
 */
public abstract class BaseControlVO implements ControlObject {
    /**
     * One logger named after BaseControlVO is shared by every subclass, so all their messages
     * appear under this class name.
     */
    protected static final Log log = LogFactory.getLog(BaseControlVO.class);
    
    /**
     * Message IDs that are compared with the first int of a control body; only some of them have a
     * case in transformToControlVo.
     */
    protected final static int ADDRESS_MSGID = 20641194;
    protected final static int CONNECT_MSGID = 93717802;
    /**
     * Version that ConnectVO writes when encoding and requires when decoding.
     */
    protected final static int CONTORLVERSION = 1;
    protected final static int DELIVERFAIL_MSGID = 42246746;
    protected final static int DISCONNECT_MSGID = 90492778;
    protected final static int ECHO_MSGID = 159247130;
    protected final static int GROUP_MSGID = 210746618;
    protected final static int HELLO_MSGID = 188394;
    protected final static int QUERYROUTINGANS_MSGID = 34927850;
    protected final static int QUERYROUTINGREQ_MSGID = 154042346;
    protected final static int REDIRECT_MSGID = 255820554;
    /**
     * Operation byte values; EchoReqVO rejects any body whose operation is not REQUEST.
     */
    protected final static int REQUEST = 0x01;
    protected final static int RESPONSE = 0x02;
    protected final static int TRACEROUTE_MSGID = 136398202;
    protected final static int UPDATE_MSGID = 74330506;
    
    /**
     * Wire values of the error codes; getIntCode gives the int that is written into encoded
     * messages.
     */
    public enum ErrorCode {
        ERROR_NONE(0),

        ERROR_OVERLOAD(1),

        ERROR_VERSION(2),

        ERROR_OVERFCAP(3),

        ERROR_BANISH(4),

        ERROR_UNREACHABLE(5),

        ERROR_INVALIDADDRESS(6),

        ERROR_INVALIDPACKET(7),

        ERROR_DENIED(8),

        ERROR_TTLEXCEEDED(9),
	ERROR_UNKNOWN(10);


	private int code;
        ErrorCode(int errorcode) {
            code = errorcode;
        }
        public int getIntCode() {
            return code;
        }
    }

    /**
     * Converts a decoded int into an ErrorCode. The values 0 to 9 map to their own constants, and
     * every other value, including 10, negatives and e.g. 42, becomes ERROR_UNKNOWN.
     */
    public static ErrorCode getErrorCode(int code) {
        ErrorCode result;

        switch (code) {
            case 0:
                result = ErrorCode.ERROR_NONE;
                break;
            case 1:
                result = ErrorCode.ERROR_OVERLOAD;
                break;
            case 2:
                result = ErrorCode.ERROR_VERSION;
                break;
            case 3:
                result = ErrorCode.ERROR_OVERFCAP;
                break;
            case 4:
                result = ErrorCode.ERROR_BANISH;
                break;
            case 5:
                result = ErrorCode.ERROR_UNREACHABLE;
                break;
            case 6:
                result = ErrorCode.ERROR_INVALIDADDRESS;
                break;
            case 7:
                result = ErrorCode.ERROR_INVALIDPACKET;
                break;
            case 8:
                result = ErrorCode.ERROR_DENIED;
                break;
            case 9:
                result = ErrorCode.ERROR_TTLEXCEEDED;
                break;
            default:
                result = ErrorCode.ERROR_UNKNOWN;
                break;
        }

        return result;
    }

    /**
     * byteArray를 해석하여 ControlVO객체를 생성한다.
     * XDR포멧으로 인코딩된 ByteArray를 해석하여 ControlVO를 생성한다. 만약 MsgID가 Control MsgID가 아닐경우 null이 리턴된다. 
     * 
     * @param body XDR으로 인코딩된 ControlVO의 바디부분
     * @return 생성된 ControlVO, 없으면 null 
     */
    public static ControlObject transformToControlVo(byte[] body) {
        // A null body is logged and answered with null instead of an exception.
        if (body == null) {
            if (log.isErrorEnabled()) {
                log.error("null ByteArray passwd");
            }
            return null;
        }
        
        ByteBuffer msgBuf = ByteBuffer.wrap(body);
        // ByteBuffer reads big-endian, so the ID is the first four bytes as a signed int. A body
        // shorter than four bytes throws BufferUnderflowException, which is not caught here.
        int msgID = msgBuf.getInt();
        
        BaseControlVO vo = null;
        
        // Seven IDs are decoded; the others, such as HELLO or GROUP, take the default branch and
        // return null. Each case catches one exception type, logs it and yields null, while any
        // other exception propagates.
        switch (msgID) {
        case BaseControlVO.CONNECT_MSGID:
	    try {
        	    vo = new ConnectVO(body);
	    } catch (IllegalArgumentException  e) {
                if (log.isErrorEnabled()) {
                    log.error("cannot create ControlObjectVO");
	    	}
		vo = null;
	    }
            break;
	case BaseControlVO.DISCONNECT_MSGID:
	    try {
        	    vo = new DisconnectVO(body);
	    } catch (IllegalArgumentException  e) {
                if (log.isErrorEnabled()) {
                    log.error("cannot create ControlObjectVO");
	    	}
		vo = null;
	    }
            break;
	// DeliverFailVO signals bad input with the checked IllegalMRSObjectException instead of
	// IllegalArgumentException, which is why this catch differs.
	case BaseControlVO.DELIVERFAIL_MSGID:
	    try {
        	    vo = new DeliverFailVO(body);
	    } catch (IllegalMRSObjectException  e) {
                if (log.isErrorEnabled()) {
                    log.error("cannot create ControlObjectVO");
	    	}
		vo = null;
	    }
            break;
	// EchoReqVO accepts only the REQUEST operation, so an echo response body also ends up as null
	// here.
	case BaseControlVO.ECHO_MSGID:
	    try {
	            vo  = new EchoReqVO(body);
	    } catch (IllegalArgumentException  e) {
                if (log.isErrorEnabled()) {
                    log.error("cannot create ControlObjectVO");
	    	}
		vo = null;
	    }
            break;
        case BaseControlVO.REDIRECT_MSGID:
	    try {
        	    vo = new RedirectVO(body);
	    } catch (IllegalArgumentException  e) {
                if (log.isErrorEnabled()) {
                    log.error("cannot create ControlObjectVO");
	    	}
		vo = null;
	    }
            break;
        case BaseControlVO.TRACEROUTE_MSGID:
	    try {
	    	    vo = new TraceRouteReqVO(body);
	    } catch (IllegalMRSObjectException  e) {
                if (log.isErrorEnabled()) {
                    log.error("cannot create ControlObjectVO");
	    	}
		vo = null;
	    }
            break;
        case BaseControlVO.QUERYROUTINGREQ_MSGID:
	    try {
        	    vo = new QueryRoutingReqVO(body);
	    } catch (IllegalArgumentException  e) {
                if (log.isErrorEnabled()) {
                    log.error("cannot create ControlObjectVO");
	    	}
		vo = null;
	    }
            break;
	default:
	    vo = null;
        }
        
        return vo;
    }
    
    public abstract byte[] getBytesAsXDRFormat();
    

}
