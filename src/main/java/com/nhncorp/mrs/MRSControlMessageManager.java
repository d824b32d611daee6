/*
 * Builds the control messages this connector sends to the relay server and decodes the ones it
 * receives. Each make method fills a control value object, serializes it with getBytesAsXDRFormat
 * and wraps the bytes with ControlMessage.createInstance. Hello, update and query-answer messages
 * read their addresses from the AddressTable passed to the constructor. identify works in the
 * other direction, turning a received message body into a ControlObject.
 */
package com.nhncorp.mrs;

import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.controlvo.BaseControlVO;
import com.nhncorp.mrs.controlvo.ConnectVO;
import com.nhncorp.mrs.controlvo.ControlObject;
import com.nhncorp.mrs.controlvo.DisconnectVO;
import com.nhncorp.mrs.controlvo.EchoReqVO;
import com.nhncorp.mrs.controlvo.EchoResVO;
import com.nhncorp.mrs.controlvo.HelloVO;
import com.nhncorp.mrs.controlvo.QueryRoutingReqVO;
import com.nhncorp.mrs.controlvo.QueryRoutingResVO;
import com.nhncorp.mrs.controlvo.RedirectVO;
import com.nhncorp.mrs.controlvo.TraceRouteReqVO;
import com.nhncorp.mrs.controlvo.TraceRouteResVO;
import com.nhncorp.mrs.controlvo.UpdateVO;
import com.nhncorp.mrs.message.ControlMessage;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Multicast Relay System Connector Control 메세지 관리 {@link ControlMessage}
 */
class MRSControlMessageManager {
    private final Log log = LogFactory.getLog(MRSControlMessageManager.class);

    /**
     * The address table is shared with the caller rather than copied, so every message reflects
     * the table's contents at the moment it is built.
     */
    private final AddressTable addressTable;

    /**
     * 생성자
     */
    MRSControlMessageManager(AddressTable addressTable) {
        this.addressTable = addressTable;
    }

    /**
     * 서버로의 연결요청 Message 생성
     */
    ControlMessage makeRequestConnect() {
        // option item으로 부터 option info 생성
        String hostname;
        // If the local host cannot be resolved, a fixed placeholder name is used instead, so a
        // connect request is still produced.
        try {
            InetAddress addr = InetAddress.getLocalHost();
            hostname = addr.getHostName();
        } catch (UnknownHostException e) {
            if (log.isErrorEnabled()) {
                log.error(e);
            }
            hostname = "UnIdentifiedLocalhost";
        }

        // getBytes() with no argument encodes the name in the platform's default charset.
        byte[] tmp = hostname.getBytes();

        // The name goes into a fixed 32-byte field, zero-padded or truncated. For example, a
        // 5-byte name fills bytes 0-4 and bytes 5-31 stay zero, while a 40-byte name keeps only
        // its first 32 bytes.
        byte[] info = new byte[32]; // 32byte
        System.arraycopy(tmp, 0, info, 0, tmp.length <= 32 ? tmp.length : 32);

        ByteBuffer bb = ByteBuffer.allocate(info.length);
        // In little-endian order each 8-byte chunk is read as a long whose lowest byte is the
        // first name byte of that chunk.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(info);
        // Rewinding moves the position back to 0, so the reads below start at the first name byte
        // rather than at the end of the buffer.
        bb.rewind();

        // option list 만들기
        Map<Short, Long> optionList = new HashMap<Short, Long>();
        // Four 8-byte reads consume exactly the 32-byte field. Option 1 holds name bytes 0-7,
        // option 2 holds bytes 8-15, and so on up to option 4.
        for (short i = 1; i <= 4; i++) {
            optionList.put(i, bb.getLong());
        }

        ConnectVO connectVo = new ConnectVO(optionList);
        ControlMessage controlMessage = ControlMessage.createInstance(connectVo.getBytesAsXDRFormat());
        return controlMessage;
    }

    /**
     * Connector에서 서버로 전송하는 Hello 보고를 생성
     */
    ControlMessage makeHello() {
        // Hello reports the table's representative addresses.
        HelloVO helloVo = new HelloVO(this.addressTable.getRepresentAddressToReport());
        ControlMessage controlMessage = ControlMessage.createInstance(helloVo.getBytesAsXDRFormat());
        return controlMessage;
    }

    /**
     * Re-registers all representative addresses after a reconnect. It returns null when there are
     * none, so callers must check for null before sending.
     */
    ControlMessage makeUpdateForReconnect() {
        UpdateVO.UPDATEOPERATION operation = UpdateVO.UPDATEOPERATION.REGISTER;
        List<Address> argList = this.addressTable.getRepresentAddressToReport();
        ControlMessage ctrlMsg = null;

        if (argList.size() == 0) {
            ctrlMsg = null;
        } else {
            UpdateVO updateVO = new UpdateVO(operation, argList);
            ctrlMsg = ControlMessage.createInstance(updateVO.getBytesAsXDRFormat());
        }

        return ctrlMsg;
    }

    /**
     * server로 전송될 Update message를 생성한다.
     * 
     * @param newAdrFlag 신규 address만 update할지, 삭제된 address를 update할지 결정한다. true이면 단지 신규 address만 update
     *        한다.
     * @return 생성된 control message. register할 동안 어드레스가 하나도 없을때는 null이 반환된다.
     */
    ControlMessage makeUpdate(boolean newAdrFlag) {
        UpdateVO.UPDATEOPERATION operation;
        List<Address> argList;
        // true registers the newly added addresses; false unregisters the deleted ones.
        if (newAdrFlag == true) {
            operation = UpdateVO.UPDATEOPERATION.REGISTER;
            argList = this.addressTable.getAddressForNewUpdate();
        } else {
            operation = UpdateVO.UPDATEOPERATION.UNREGISTER;
            argList = this.addressTable.getAddressForDeleteUpdate();
        }

        ControlMessage ctrlMsg;
        // An empty list yields null for both the register and the unregister case, not only when
        // registering.
        if (argList.size() == 0) {
            ctrlMsg = null;
        } else {
            UpdateVO updateVO = new UpdateVO(operation, argList);
            ctrlMsg = ControlMessage.createInstance(updateVO.getBytesAsXDRFormat());
        }

        return ctrlMsg;
    }

    /**
     * QueryRouting 메세지에 대한 응답 메세지 생성
     * 
     * @param queryRequestVo
     */
    public ControlMessage makeQueryAnswerMessage(QueryRoutingReqVO queryRequestVo) {
        // The reply carries the request's id so the server can match it to its query, along with
        // every unicast address and the group address map.
        QueryRoutingResVO queryRoutingResVo = new QueryRoutingResVO(queryRequestVo.getId(), addressTable.getAllUnicastAddress(), addressTable
                .getGroupAddressMap());
        ControlMessage controlMessage = ControlMessage.createInstance(queryRoutingResVo.getBytesAsXDRFormat());
        return controlMessage;
    }

    /**
     * Echo Request Message에 대한 Response Message 생성
     * 
     * @param echoReqVo
     */
    public ControlMessage makeEchoResponse(EchoReqVO echoReqVo) {
        // The response only echoes the request id back.
        EchoResVO echoResVO = new EchoResVO(echoReqVo.getId());
        ControlMessage controlMessage = ControlMessage.createInstance(echoResVO.getBytesAsXDRFormat());
        return controlMessage;
    }

    /**
     * TraceRoute Request Message에 대한 Response Message 생성
     * 
     * @param traceRouteReqVo
     */
    public ControlMessage makeTraceRouteMessage(TraceRouteReqVO traceRouteReqVo) {
        TraceRouteResVO resVo = new TraceRouteResVO(traceRouteReqVo);
        ControlMessage controlMessage = ControlMessage.createInstance(resVo.getBytesAsXDRFormat());
        return controlMessage;
    }

    /**
     * 에러정보가 포함된 Redirect Response Message 생성
     * 
     * @param errorCode
     */
    public ControlMessage makeRedirectResponseMessage(BaseControlVO.ErrorCode errorCode) {
        RedirectVO redirectVO = new RedirectVO(errorCode);
        ControlMessage controlMessage = ControlMessage.createInstance(redirectVO.getBytesAsXDRFormat());
        return controlMessage;
    }

    /**
     * 연결 종료를 위한 Disconnect Message 생성
     */
    public ControlMessage makeDisconnectMessage() {
        // The disconnect message carries ERROR_NONE and a fixed reason string.
        DisconnectVO disconnectVO = new DisconnectVO(BaseControlVO.ErrorCode.ERROR_NONE, "NTH");
        ControlMessage controlMessage = ControlMessage.createInstance(disconnectVO.getBytesAsXDRFormat());
        return controlMessage;
    }

    /**
     * Control 메세지를 Object로 변환
     * 
     * @param ctrlMsg
     */
    ControlObject identify(ControlMessage ctrlMsg) {
        // BaseControlVO.transformToControlVo decides the concrete type of the returned object from
        // the body bytes.
        byte[] buf = ctrlMsg.getBody();
        ControlObject cObj = BaseControlVO.transformToControlVo(buf);
        return cObj;
    }
}
