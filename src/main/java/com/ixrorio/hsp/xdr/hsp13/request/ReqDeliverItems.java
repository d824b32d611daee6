/*
 * Encodes and decodes one request message as a fixed sequence of binary fields: an optional int
 * message ID, a nested header message, two longs, an int, four count-prefixed lists, and five
 * strings. GetLength and GetMaxLength walk the fields in the same order as the Save methods, and
 * Save() uses GetMaxLength to size its buffer before trimming it to the bytes actually written.
 * The two Load methods read the fields back in that same order into the public fields, replacing
 * list contents. The sub-message flag is shared by every size, save and load method: it decides
 * whether the leading ID int is counted, written and expected, so writer and reader must agree on
 * it.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Holds the message fields as public mutable state. The raw Vector fields carry no element type,
 * so element types are checked only at runtime, while sizing or saving.
 */
public class ReqDeliverItems implements IMessage
{
    /**
     * Written as the first int of a standalone message and compared on load to reject data from a
     * different message type.
     */
    public static final int nMsgID = 204093914;


    /**
     * Serialized as a nested message through Serializer, and loaded into this existing instance
     * rather than replaced.
     */
    public ReqHeader header = new ReqHeader();
    public long memberNo;
    public long sentMemberNo;
    public int gameNo;
    /**
     * itemIds, itemNames and duplicateUseCodes must hold only String elements, and quantities only
     * Integer elements, or sizing and saving throw XDRException. Nothing here requires the four
     * lists to have equal sizes, and each size is encoded separately.
     */
    public Vector itemIds = new Vector();
    public Vector itemNames = new Vector();
    public Vector quantities = new Vector();
    public Vector duplicateUseCodes = new Vector();
    public String requestKey;
    public String requestReasonCode;
    public String requestReasonDetail;
    public String requestIp;
    public String managerEmployeeNumber;

    /**
     * False by default, so a message carries its own ID. When true, the ID int is left out of
     * every length, save and load step.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqDeliverItems";
    }

    /**
     * Returns the exact byte count that Save(OutputStream) writes, because it adds each field in
     * the same order and with the same rules. A change to the field order or set must be made
     * here, in GetMaxLength, in both Save methods and in both Load methods together.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if (bSubMessageFlag == false)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetLongLength(sentMemberNo);
        nLength += Serializer.GetIntLength(gameNo);
        // Adds four bytes for the element count that Save writes ahead of each list. An empty list
        // still costs these four bytes, so four empty lists add 16 bytes in total.
        nLength += 4;
        for (int i = 0; i < itemIds.size(); i++)
        {
            Object obj = itemIds.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                nLength += Serializer.GetStringLength(arrayItemVar, "");
            }
            else
            {
                // A single element of the wrong type aborts the whole computation, so no partial
                // length is ever returned.
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        nLength += 4;
        for (int i = 0; i < itemNames.size(); i++)
        {
            Object obj = itemNames.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                nLength += Serializer.GetStringLength(arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        nLength += 4;
        for (int i = 0; i < quantities.size(); i++)
        {
            Object obj = quantities.elementAt(i);
            // Quantities must be Integer objects; a Long or another number type is rejected even
            // when its value would fit in an int.
            if (obj instanceof Integer)
            {
                int arrayItemVar = ((Integer) obj).intValue();
                nLength += Serializer.GetIntLength(arrayItemVar);
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be Integer.");
            }
        }
        nLength += 4;
        for (int i = 0; i < duplicateUseCodes.size(); i++)
        {
            Object obj = duplicateUseCodes.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                nLength += Serializer.GetStringLength(arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        nLength += Serializer.GetStringLength(requestKey, "");
        nLength += Serializer.GetStringLength(requestReasonCode, "");
        nLength += Serializer.GetStringLength(requestReasonDetail, "");
        nLength += Serializer.GetStringLength(requestIp, "");
        nLength += Serializer.GetStringLength(managerEmployeeNumber, "");

        return nLength;
    }

    /**
     * Mirrors GetLength but sizes strings with GetStringMaxLength, giving an upper bound rather
     * than the exact size. Save() allocates exactly this many bytes, so if the bound fell below
     * the real encoded size, the ByteBuffer writes would overflow.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if (bSubMessageFlag == false)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetLongLength(sentMemberNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += 4;
        for (int i = 0; i < itemIds.size(); i++)
        {
            Object obj = itemIds.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                nLength += Serializer.GetStringMaxLength(arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        nLength += 4;
        for (int i = 0; i < itemNames.size(); i++)
        {
            Object obj = itemNames.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                nLength += Serializer.GetStringMaxLength(arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        nLength += 4;
        for (int i = 0; i < quantities.size(); i++)
        {
            Object obj = quantities.elementAt(i);
            if (obj instanceof Integer)
            {
                int arrayItemVar = ((Integer) obj).intValue();
                // Ints have a fixed width, so the exact and maximum sizes are the same and
                // GetIntLength serves for both.
                nLength += Serializer.GetIntLength(arrayItemVar);
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be Integer.");
            }
        }
        nLength += 4;
        for (int i = 0; i < duplicateUseCodes.size(); i++)
        {
            Object obj = duplicateUseCodes.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                nLength += Serializer.GetStringMaxLength(arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        nLength += Serializer.GetStringMaxLength(requestKey, "");
        nLength += Serializer.GetStringMaxLength(requestReasonCode, "");
        nLength += Serializer.GetStringMaxLength(requestReasonDetail, "");
        nLength += Serializer.GetStringMaxLength(requestIp, "");
        nLength += Serializer.GetStringMaxLength(managerEmployeeNumber, "");

        return nLength;
    }

    /**
     * Writes fields straight to the stream in declared order. Type checks happen during writing,
     * so a bad element in a later list throws after the earlier fields have already gone to the
     * stream, leaving partial output behind.
     */
    public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        // Writes the ID with DataOutputStream rather than Serializer. DataOutputStream is
        // big-endian, which matches the default ByteBuffer order used by Save().
        if (bSubMessageFlag == false)
            SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveLong(SaveStream, sentMemberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        // Each list is written as its size followed by its elements. Load reads this size to know
        // how many elements follow.
        Serializer.SaveInt(SaveStream, itemIds.size());
        for (int i = 0; i < itemIds.size(); i++)
        {
            Object obj = itemIds.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                Serializer.SaveString(SaveStream, arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        Serializer.SaveInt(SaveStream, itemNames.size());
        for (int i = 0; i < itemNames.size(); i++)
        {
            Object obj = itemNames.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                Serializer.SaveString(SaveStream, arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        // The quantities are unboxed and written as plain ints, one after the count.
        Serializer.SaveInt(SaveStream, quantities.size());
        for (int i = 0; i < quantities.size(); i++)
        {
            Object obj = quantities.elementAt(i);
            if (obj instanceof Integer)
            {
                int arrayItemVar = ((Integer) obj).intValue();
                Serializer.SaveInt(SaveStream, arrayItemVar);
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be Integer.");
            }
        }
        Serializer.SaveInt(SaveStream, duplicateUseCodes.size());
        for (int i = 0; i < duplicateUseCodes.size(); i++)
        {
            Object obj = duplicateUseCodes.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                Serializer.SaveString(SaveStream, arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        Serializer.SaveString(SaveStream, requestKey, "");
        Serializer.SaveString(SaveStream, requestReasonCode, "");
        Serializer.SaveString(SaveStream, requestReasonDetail, "");
        Serializer.SaveString(SaveStream, requestIp, "");
        Serializer.SaveString(SaveStream, managerEmployeeNumber, "");
    }

    /**
     * Builds the same encoding in memory. It sizes the array with GetMaxLength, writes through a
     * ByteBuffer, and then trims the array to what was written, so callers get a byte array
     * holding exactly one message.
     */
    public byte[] Save() throws IOException, XDRException
    {
        // Calling GetMaxLength first also runs its type checks, so a badly typed list element
        // throws here, before anything is written into the array.
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        // ByteBuffer defaults to big-endian, so this ID matches the bytes that Save(OutputStream)
        // produces.
        if (bSubMessageFlag == false)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveLong(SaveStream, sentMemberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveInt(SaveStream, itemIds.size());
        for (int i = 0; i < itemIds.size(); i++)
        {
            Object obj = itemIds.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                Serializer.SaveString(SaveStream, arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        Serializer.SaveInt(SaveStream, itemNames.size());
        for (int i = 0; i < itemNames.size(); i++)
        {
            Object obj = itemNames.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                Serializer.SaveString(SaveStream, arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        Serializer.SaveInt(SaveStream, quantities.size());
        for (int i = 0; i < quantities.size(); i++)
        {
            Object obj = quantities.elementAt(i);
            if (obj instanceof Integer)
            {
                int arrayItemVar = ((Integer) obj).intValue();
                Serializer.SaveInt(SaveStream, arrayItemVar);
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be Integer.");
            }
        }
        Serializer.SaveInt(SaveStream, duplicateUseCodes.size());
        for (int i = 0; i < duplicateUseCodes.size(); i++)
        {
            Object obj = duplicateUseCodes.elementAt(i);
            if (obj instanceof String)
            {
                String arrayItemVar = (String) obj;
                Serializer.SaveString(SaveStream, arrayItemVar, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        Serializer.SaveString(SaveStream, requestKey, "");
        Serializer.SaveString(SaveStream, requestReasonCode, "");
        Serializer.SaveString(SaveStream, requestReasonDetail, "");
        Serializer.SaveString(SaveStream, requestIp, "");
        Serializer.SaveString(SaveStream, managerEmployeeNumber, "");

        // Trims the array when the strings took less than their maximum size. For example, with a
        // 120-byte bound and 97 bytes written, a new 97-byte array receives the prefix. When the
        // sizes are equal, the original array is returned without copying.
        if (SaveStream.position() != Stream.length)
        {
            byte[] tmpStream = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, tmpStream, 0, SaveStream.position());
            Stream = tmpStream;
        }
        return Stream;
    }

    /**
     * Reads fields in the order Save writes them. A mismatched ID throws before any field is
     * touched, but a failure later on leaves the earlier fields already overwritten.
     */
    public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        // Must match the flag the writer used. Otherwise the first four bytes are either wrongly
        // taken as the ID or wrongly handed to the header.
        if (bSubMessageFlag == false)
        {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqDeliverItems.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        sentMemberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        // Each list is cleared before it is filled, so loading into a reused object replaces the
        // old elements instead of appending to them.
        itemIds.clear();
        // The count comes from the data. A zero or negative count leaves the list empty, because
        // the loop body never runs.
        int itemIds_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < itemIds_ItemCount; i++)
        {
            String Item;
            Item = new String(Serializer.LoadString(LoadStream, ""));
            itemIds.addElement(Item);
        }
        itemNames.clear();
        int itemNames_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < itemNames_ItemCount; i++)
        {
            String Item;
            Item = new String(Serializer.LoadString(LoadStream, ""));
            itemNames.addElement(Item);
        }
        quantities.clear();
        int quantities_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < quantities_ItemCount; i++)
        {
            Integer Item;
            // Each int is boxed as an Integer, which keeps the element type that GetLength and
            // Save require. The loaded object can therefore be saved again without tripping the
            // type checks.
            Item = new Integer(Serializer.LoadInt(LoadStream));
            quantities.addElement(Item);
        }
        duplicateUseCodes.clear();
        int duplicateUseCodes_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < duplicateUseCodes_ItemCount; i++)
        {
            String Item;
            Item = new String(Serializer.LoadString(LoadStream, ""));
            duplicateUseCodes.addElement(Item);
        }
        // The trailing strings are assigned directly, with no copy, unlike the list elements
        // above.
        requestKey = Serializer.LoadString(LoadStream, "");
        requestReasonCode = Serializer.LoadString(LoadStream, "");
        requestReasonDetail = Serializer.LoadString(LoadStream, "");
        requestIp = Serializer.LoadString(LoadStream, "");
        managerEmployeeNumber = Serializer.LoadString(LoadStream, "");
    }

    /**
     * Decodes one message starting at the given offset inside a larger array. It returns the
     * number of bytes consumed, so a caller can move on to the next message. For example, starting
     * at offset 10 and ending at position 110 returns 100.
     */
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
    {
        // Rejects an offset outside the range from 0 up to, but not including, the array length.
        // This also rejects any offset into an empty array. Reads past the end of the array are
        // not checked here.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
            throw new XDRException("ReqDeliverItems.Load() - Invalid value of offset");

        // The following position call is made through Buffer, which binds it to
        // Buffer.position(int). That method exists on every runtime, unlike the covariant
        // ByteBuffer override found only on newer ones.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        // Uses the same ID check as the stream form, but reads from the buffer at the requested
        // offset rather than from its start.
        if (bSubMessageFlag == false)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqDeliverItems.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        sentMemberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        itemIds.clear();
        int itemIds_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < itemIds_ItemCount; i++)
        {
            String Item;
            Item = new String(Serializer.LoadString(LoadStream, ""));
            itemIds.addElement(Item);
        }
        itemNames.clear();
        int itemNames_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < itemNames_ItemCount; i++)
        {
            String Item;
            Item = new String(Serializer.LoadString(LoadStream, ""));
            itemNames.addElement(Item);
        }
        quantities.clear();
        int quantities_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < quantities_ItemCount; i++)
        {
            Integer Item;
            Item = new Integer(Serializer.LoadInt(LoadStream));
            quantities.addElement(Item);
        }
        duplicateUseCodes.clear();
        int duplicateUseCodes_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < duplicateUseCodes_ItemCount; i++)
        {
            String Item;
            Item = new String(Serializer.LoadString(LoadStream, ""));
            duplicateUseCodes.addElement(Item);
        }
        requestKey = Serializer.LoadString(LoadStream, "");
        requestReasonCode = Serializer.LoadString(LoadStream, "");
        requestReasonDetail = Serializer.LoadString(LoadStream, "");
        requestIp = Serializer.LoadString(LoadStream, "");
        managerEmployeeNumber = Serializer.LoadString(LoadStream, "");

        // The buffer position has moved forward through every field read, so subtracting the
        // starting offset gives the length of this message alone.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    /**
     * Must be set before any of the length, save or load calls are made, and set the same way on
     * both ends of the exchange, because it changes the byte layout of the message.
     */
    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }

    /**
     * Reports whether the ID int is currently left out of the encoding.
     */
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
