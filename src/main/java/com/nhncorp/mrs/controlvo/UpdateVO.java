package com.nhncorp.mrs.controlvo;

import com.nhncorp.mrs.address.Address;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *  * UPDATE format ( read ControlLogic Protocol description for more info)
 *  *
 *  * enum amq_updateoperation {
 *  *                REGISTER = 1,
 *  *                UNREGISTER = 2
 *  *      };
 *  *
 *  * struct amq_update {
 *  *                unsigned int id;
 *  *                enum amq_updateoperation operation;
 *  *                struct amq_unicastaddress addrs<>;
 *  *       };
 *  *
 * </pre>
 */
public class UpdateVO extends BaseControlVO {


    private final UPDATEOPERATION operation;
    private final List<Address> addressesToReport;
    private byte[] xdrBytes = null;


    /**
     * Constructor
     *
     * @param operation Update operation. REGISTER(1) or UNREGISTER(2)
     * @param addressList addresses to report controlserver.
     */
    public UpdateVO(UPDATEOPERATION operation, List<Address> addressList) {
        
        this.operation = operation;
        // Copied so later changes to the caller's list do not alter the encoded message.
        this.addressesToReport = new ArrayList<Address>(addressList);
    }

    /**
     * @return bytes representing this object as XDR format
     */
    @Override
    public byte[] getBytesAsXDRFormat() {


        // Bytes are built once on first request and then reused.
        if (this.xdrBytes == null)
            makeBytes();

        return this.xdrBytes;
    }


    private synchronized void makeBytes() {
        if (this.xdrBytes == null) {

            int listSize = this.addressesToReport.size();
            // The first 4 bytes hold the UPDATE message id. With 2 addresses this is 4 + 1 + 4 +
            // 32 = 41 bytes.
            int msgLength = 4               //id
                            + 1             //update operation
                            + 4             //addresses size field
                            + 16 * listSize;


            ByteBuffer msgBuf = ByteBuffer.allocate(msgLength);

            msgBuf.putInt((int) 0x46E318A);
            // The operation is written as a single byte, 1 or 2.
            msgBuf.put((byte) operation.getOperationNumber());
            msgBuf.putInt(listSize);

            for (Address address : this.addressesToReport) { 
                // The size assumes each address encodes to exactly 16 bytes.
                msgBuf.put(address.toBytes());
            }

            xdrBytes = msgBuf.array();

        }
    }

    /**
     * Each constant carries the number written on the wire.
     */
    public enum UPDATEOPERATION {

        REGISTER(1),
        UNREGISTER(2);

        private final int operationNumber;

        private UPDATEOPERATION(int operationNumber) {
            this.operationNumber = operationNumber;
        }

        int getOperationNumber() {
            return this.operationNumber;
        }
    }

}
