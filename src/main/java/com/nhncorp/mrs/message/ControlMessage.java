/*
 * Builds control messages, which carry an 8-byte header and a body with no address section.
 * createInstance asks the shared header builder for a link-control header and wraps it with the
 * body, returning null and logging when either step fails.
 */
package com.nhncorp.mrs.message;

import com.nhncorp.mrs.IllegalMRSObjectException;

/**
 * MRS 컨트롤메시지
 *
 */
public class ControlMessage extends MRSMessage {
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -1057655445854481917L;

    /**
     * @param header
     * @param body
     * @throws IllegalMRSObjectException
     */
    ControlMessage(byte[] header, byte[] body) throws IllegalMRSObjectException {
        super(header, body);
    }

    /**
     * 컨트롤메시지를 생성한다.
     * 
     * @param body
     * @return ControlMessage
     */
    public static ControlMessage createInstance(byte[] body) {
        // The header length field is 8 plus the body length; a null body makes createHeader return
        // null.
        byte[] header = createHeader(LINKCONTROLMESSAGE, body);

        if (header == null) {
            if (log.isErrorEnabled()) {
                log.error("cannot create ControlMesssage");
            }
            return null;
        }

        ControlMessage controlMsg = null;
        try {
            controlMsg = new ControlMessage(header, body);
        } catch (IllegalMRSObjectException e) {
            if (log.isErrorEnabled()) {
                log.error("cannot create ControlMessage");
            }
            return null;
        }
        return controlMsg;
    }

}
