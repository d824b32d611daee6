package com.nhncorp.mrs.message;

import java.io.Serializable;
import java.util.List;

/**
 * MRS 메시지 인터페이스<br>
 * MRS 메시지 형식 : header + mrsAddressSection + body
 *
 */
public interface Message extends Serializable {
    /**
     * 메시지를 리스트 형태로 한다.
     *
     * @return List<byte [ ]>
     */
    List<byte[]> toListOfByteArray();

    /**
     * 해더를 반환한다.
     *
     * @return byte[]
     */
    byte[] getHeader();

    /**
     * 메시지 몸체를 반환한다.
     *
     * @return byte[]
     */
    byte[] getBody();
}
