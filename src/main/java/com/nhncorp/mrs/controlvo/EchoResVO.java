package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Echo Response를 쉽게 생성하기 위한 데이터 노드 객체</br>
 */
public class EchoResVO extends BaseControlVO {

    private final int id;
    private final Date timestamp;
    private final byte[] xdrBytes;

    /**
     * request의 id를 이용하여 응답 VO를 생성한다.
     * @param id request에 적인 reqId
     */
    public EchoResVO(int id) {
        this.id = id;
        this.timestamp = new Date();
        
        // Same 13-byte layout as EchoReqVO, with RESPONSE as the operation and the request's id
        // echoed.
        final int msgLength = 13;
        ByteBuffer msgBuf = ByteBuffer.allocate(msgLength);

        msgBuf.putInt(ECHO_MSGID);
        msgBuf.put((byte) RESPONSE);
        msgBuf.putInt(id);
        // Truncated to whole seconds, while getTimestamp keeps milliseconds, so the two can differ
        // by up to 999 ms.
        msgBuf.putInt((int) (timestamp.getTime() / 1000L));

        this.xdrBytes =  msgBuf.array();
    }
    
    public byte[] getBytesAsXDRFormat() {
        return  this.xdrBytes;
    }

    public int getId() {
        return id;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
