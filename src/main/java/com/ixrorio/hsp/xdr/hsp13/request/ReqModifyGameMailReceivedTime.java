/*
 * Encodes and decodes a request made of a ReqHeader followed by a counted list of Long values held
 * in mailNoList. GetLength and GetMaxLength size the output. Save writes it either to an
 * OutputStream or into a byte array sized by GetMaxLength. The two Load methods read the same
 * layout back in the same order. A four-byte message ID leads the data unless bSubMessageFlag is
 * set; in that case the ID is neither written nor expected, so sender and receiver must set the
 * flag alike.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class ReqModifyGameMailReceivedTime implements IMessage {
    /**
     * Written as the first int on the wire and compared by both Load methods; a different value
     * read there makes Load throw XDRException.
     */
    public static final int nMsgID = 240211162;
    public ReqHeader header = new ReqHeader();
    /**
     * Raw Vector whose elements must each be a Long; any other element type makes GetLength,
     * GetMaxLength and both Save methods throw XDRException.
     */
    public Vector mailNoList = new Vector();
    /**
     * When true, the ID prefix is left out of sizing, saving and loading alike, so all four must
     * see the same setting.
     */
    private boolean bSubMessageFlag = false;

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "ReqModifyGameMailReceivedTime";
    }

    /**
     * Sums byte counts in wire order: optional ID, header, item count, then one long per element.
     * Example: with the flag clear and three elements, it adds the ID length, the header length,
     * one int length and three long lengths.
     */
    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        // 1. header
        nLength += Serializer.GetMessageLength(header);

        // mailNoList
        nLength += Serializer.GetIntLength(mailNoList.size()); // vector item count
        // The type check runs here as well as in Save, so a bad element is reported before any
        // buffer is allocated by Save().
        for (int i = 0; i < mailNoList.size(); i++) {
            Object obj = mailNoList.elementAt(i);
            if (obj instanceof Long) {
                nLength += Serializer.GetLongLength(((Long) obj).longValue());
            } else {
                throw new XDRException("ReqModifyGameMailReceivedTime.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        return nLength;
    }


    /**
     * Adds the same items with the same calls as GetLength, and Save() uses this total as the size
     * of its working buffer.
     */
    public int GetMaxLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        // 1. header
        nLength += Serializer.GetMessageLength(header);

        // mailNoList
        nLength += Serializer.GetIntLength(mailNoList.size()); // vector item count
        for (int i = 0; i < mailNoList.size(); i++) {
            Object obj = mailNoList.elementAt(i);
            if (obj instanceof Long) {
                nLength += Serializer.GetLongLength(((Long) obj).longValue());
            } else {
                throw new XDRException("ReqModifyGameMailReceivedTime.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        return nLength;
    }

    /**
     * Writes through a DataOutputStream wrapper in the order GetLength counts. If an element is
     * not a Long, the count and every earlier element have already been written when the exception
     * is thrown.
     */
    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            // DataOutputStream writes the int as four big-endian bytes, the same order a fresh
            // ByteBuffer uses in Save().
            SaveStream.writeInt(nMsgID);
        }

        // 1. header
        Serializer.SaveMessage(SaveStream, header);

        // mailNoList
        Serializer.SaveInt(SaveStream, mailNoList.size());  // vector item count
        for (int i = 0; i < mailNoList.size(); i++) {
            Object obj = mailNoList.elementAt(i);
            if (obj instanceof Long) {
                Serializer.SaveLong(SaveStream, ((Long) obj).longValue());
            } else {
                throw new XDRException("ReqModifyGameMailReceivedTime.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

    }

    /**
     * Serializes into a buffer of GetMaxLength bytes, then returns that buffer when it was filled
     * exactly, otherwise a copy cut to the written length.
     */
    public byte[] Save() throws IOException, XDRException {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(nMsgID);
        }

        // 1. header
        Serializer.SaveMessage(SaveStream, header);

        // mailNoList
        Serializer.SaveInt(SaveStream, mailNoList.size());  // vector item count
        for (int i = 0; i < mailNoList.size(); i++) {
            Object obj = mailNoList.elementAt(i);
            if (obj instanceof Long) {
                Serializer.SaveLong(SaveStream, ((Long) obj).longValue());
            } else {
                throw new XDRException("ReqModifyGameMailReceivedTime.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        byte[] bs;
        // Example: a 40-byte buffer whose position is 36 after writing yields a new 36-byte array
        // holding the first 36 bytes.
        if (SaveStream.position() != Stream.length) {
            bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
        } else bs = Stream;

        return bs;
    }

    /**
     * Reads the layout written by Save in the same order. mailNoList is cleared first, so a reused
     * object ends up holding only the newly read items.
     */
    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("ReqModifyGameMailReceivedTime.Load() - Invalid message identifier");
            }
        }

        // 1. header
        Serializer.LoadMessage(LoadStream, header);

        // mailNoList
        mailNoList.clear();
        // The count comes from the input; zero or a negative value leaves the list empty because
        // the loop body never runs.
        int mailNoList_ItemCount = Serializer.LoadInt(LoadStream);

        for (int i = 0; i < mailNoList_ItemCount; i++) {
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            mailNoList.addElement(Item);
        }
    }

    /**
     * Reads from the array starting at the given offset and returns the bytes consumed. An offset
     * outside 0 to length minus 1 throws, so an empty array is always rejected.
     */
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
            throw new XDRException("ReqModifyGameMailReceivedTime.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("ReqModifyGameMailReceivedTime.Load() - Invalid message identifier");
            }
        }
        // 1. header
        Serializer.LoadMessage(LoadStream, header);

        // mailNoList
        mailNoList.clear();
        int mailNoList_ItemCount = Serializer.LoadInt(LoadStream);

        for (int i = 0; i < mailNoList_ItemCount; i++) {
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            mailNoList.addElement(Item);
        }

        // Example: starting at offset 8 and ending at position 60 returns 52, the length of this
        // message within the array.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return this.bSubMessageFlag;
    }
}
