package com.nhncorp.mrs.controlvo;

import com.nhncorp.mrs.address.GroupAddress;
import com.nhncorp.mrs.address.UnicastAddress;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * QUERYROUTINGRES format ( read ControlLogic Protocol description for more info)
 *
 * struct amq_unicastaddress {
 *          opaque address<16>;
 * };
 *
 * struct amq_groupaddress {
 *          opaque address<16>;
 * };
 *
 * struct amq_pair {
 *          struct amq_groupaddress group;
 *          struct amq_unicastaddress unicast<>;
 * };
 *
 * struct amq_queryroutingres {
 *          unsigned int id;
 *          struct amq_unicastaddress unicasts<>;
 *          struct amq_pair pairs<>;
 * };
 *
 * </pre>
 */
public class QueryRoutingResVO extends BaseControlVO {

    private byte[] xdrBytes = null;
    private final int id;
    private final List<UnicastAddress> unicastAddresses;
    private final Map<GroupAddress, Set<UnicastAddress>> groupAddresses;

    /**
     * Constructor
     *
     * @param id
     * @param unicastAddresses
     * @param groupAddresses
     */
    public QueryRoutingResVO(int id, List<UnicastAddress> unicastAddresses, Map<GroupAddress, Set<UnicastAddress>> groupAddresses) {
        this.id = id;
        // Copies taken so later changes to the caller's list or map do not alter the encoded
        // message; the Set values themselves are still shared with the caller.
        this.unicastAddresses = new ArrayList<UnicastAddress>(unicastAddresses);
        this.groupAddresses = new HashMap<GroupAddress, Set<UnicastAddress>>(groupAddresses);
    }

    /**
     * @return bytes representing this object as XDR format
     */
    @Override
    public byte[] getBytesAsXDRFormat() {

        // Bytes are built on first request and then reused, so changes to the shared sets after
        // that are not reflected.
        if (this.xdrBytes == null)
            makeBytes();

        return this.xdrBytes;
    }


    private synchronized void makeBytes() {
        if (this.xdrBytes == null) {

            int uniAddrsSize = this.unicastAddresses.size();
            int groupAddressSize = 0;

            for (GroupAddress grpAddress : this.groupAddresses.keySet()) {
                Set<UnicastAddress> valueSet = this.groupAddresses.get(grpAddress);
                // Each pair is a 16-byte group address, a 4-byte count and 16 bytes per unicast,
                // e.g. a group with 3 unicasts takes 16 + 4 + 48 = 68 bytes.
                groupAddressSize += valueSet.size() * 16 + 20;
            }

            // With 2 unicasts and one group of 3: 4 + 4 + 4 + 32 + 4 + 68 = 116 bytes.
            int msgLength = 4   //message id
                    + 4             //id
                    + 4             //unicast addresses size field
                    + 16 * uniAddrsSize
                    + 4             //group addresses size
                    + groupAddressSize;


            // The size assumes every toBytes returns exactly 16 bytes; a longer array throws
            // BufferOverflowException and a shorter one leaves zero bytes at the end.
            ByteBuffer msgBuf = ByteBuffer.allocate(msgLength);

            msgBuf.putInt((int) 0x214F4EA);
            msgBuf.putInt(id);
            msgBuf.putInt(uniAddrsSize);

            for (UnicastAddress address : this.unicastAddresses)
                msgBuf.put(address.toBytes());


            msgBuf.putInt(this.groupAddresses.size());

            // Groups go out in HashMap iteration order, which is unspecified.
            for (GroupAddress grpAddress : this.groupAddresses.keySet()) {
                msgBuf.put(grpAddress.toBytes());

                Set<UnicastAddress> valueSet = this.groupAddresses.get(grpAddress);
                msgBuf.putInt(valueSet.size());

                for (UnicastAddress address : valueSet)
                    msgBuf.put(address.toBytes());
            }

            xdrBytes = msgBuf.array();

        }
    }
}
