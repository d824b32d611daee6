package com.nhncorp.mrs.controlvo;

import com.nhncorp.mrs.address.Address;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * hello packet으로 보낼 주소 목록을 담고 있는 VO객체
 */
public class HelloVO extends BaseControlVO {    
    /** helloPacket을 XDR인코딩한 바이트 배열 */
    private byte[] xdrBytes;
    /** 전송될 Address 컬렉션 */
    private final List<Address> addressesToReport;

    /**
     * HelloVO를 생성한다.
     * @param addressList 이 헬로 VO에 담길 주소 리스트
     */
    public HelloVO(List<Address> addressList) {
        this.xdrBytes = null;
        // Copied so later changes to the caller's list don't change what is sent.
        this.addressesToReport = new ArrayList<Address>(addressList);
    }

    /**
     * xdrFormat의 helloPacket을 생성한다.
     * 만약 xdrFormat의 헬로패킷이 생성되어 있지 않으면생성하고, 이미 생성된 바이트배열을 리턴한다.
     *
     * @return XDR 인코딩된 ByteArray
     */
    public byte[] getBytesAsXDRFormat() {
        // hello packet이 아직 생성되지 않았으면 생성.

        if (xdrBytes == null) {
            makeBytes();
        }

        return this.xdrBytes;
    }

    /**
     * Synchronized with a re-check so concurrent callers build the array only once.
     */
    private synchronized void makeBytes() {
        if (xdrBytes == null) {

            int listSize = addressesToReport.size();
            // 8-byte header plus 16 bytes per address, so 3 addresses make 56. A toBytes() result
            // longer than 16 makes put throw BufferOverflowException.
            int msgLength = listSize * 16 + 8;

            ByteBuffer msgBuf = ByteBuffer.allocate(msgLength);

            msgBuf.putInt(HELLO_MSGID);
            msgBuf.putInt(listSize);

            Iterator<Address> iterator = addressesToReport.iterator();
            while (iterator.hasNext()) {
                msgBuf.put(iterator.next().toBytes());
            }

            xdrBytes = msgBuf.array();
        }
    }

}
