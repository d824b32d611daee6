/*
 * Encodes and decodes a response carrying a header, a list of friend entries and a total friend
 * count. Fields go out as an optional message id, the header, an element count, each element as a
 * nested message, and then the total as an int; Load reads them back in that order. The listed
 * elements and totalFriendCount are stored separately, and nothing here ties the total to the list
 * size. The sub-message flag is read by every method and decides whether the id is present.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsGetLineFriendList implements IMessage {

    public static final int         nMsgID = 125746106;

    /**
     * False by default, so the id is written and checked unless a caller sets the flag.
     */
    private boolean                 bSubMessageFlag;

    public AnsHeader                header;
    /**
     * Elements must be IMessage to be saved; Load fills this list with LineProfile objects.
     */
    public Vector                   friendList;
    public int                      totalFriendCount;

    public AnsGetLineFriendList() {
        bSubMessageFlag = false;

        header = new AnsHeader();
        friendList = new Vector();

    }

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "AnsGetLineFriendList";
    }

    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        // Reserves 4 for the element count that Save writes before the list. An empty list
        // therefore adds only this, beside the id, header and total.
        nLength += 4;
        for (int i = 0; i < friendList.size(); i++) {
            Object obj = friendList.elementAt(i);
            if (!(obj instanceof IMessage)) {
                throw new XDRException("AnsGetLineFriendList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        nLength += Serializer.GetIntLength(totalFriendCount);

        return nLength;
    }

    /**
     * Same sum as GetLength. Save() allocates this many bytes and trims afterwards if fewer are
     * used.
     */
    public int GetMaxLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (int i = 0; i < friendList.size(); i++) {
            Object obj = friendList.elementAt(i);
            if (!(obj instanceof IMessage)) {
                throw new XDRException("AnsGetLineFriendList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        nLength += Serializer.GetIntLength(totalFriendCount);

        return nLength;
    }

    public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            SaveStream.writeInt(nMsgID);
        }

        Serializer.SaveMessage(SaveStream, header);
        // The count comes from the list itself and is written before the elements, so Load can
        // size its loop.
        Serializer.SaveInt(SaveStream, friendList.size());
        for (int i = 0; i < friendList.size(); i++) {
            Object obj = friendList.elementAt(i);
            if (!(obj instanceof IMessage)) {
                throw new XDRException("AnsGetLineFriendList.Save() - Invalid element type. Element type must be XDR.IMessage.");
            }
            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }
        // The total is written on its own, apart from the list size, so the two values can differ.
        Serializer.SaveInt(SaveStream, totalFriendCount);
    }

    public byte[] Save() throws java.io.IOException, XDRException {
        // Sizing the buffer walks and type-checks the whole list before anything is put into it.
        byte[] Stream = new byte[GetMaxLength()];
        byte[] bs = null;

        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(nMsgID);
        }

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, friendList.size());
        for (int i = 0; i < friendList.size(); i++) {
            Object obj = friendList.elementAt(i);
            if (!(obj instanceof IMessage)) {
                throw new XDRException("AnsGetLineFriendList.Save() - Invalid element type. Element type must be XDR.IMessage.");
            }
            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }
        Serializer.SaveInt(SaveStream, totalFriendCount);

        // Copies out just the written bytes when the buffer was not filled.
        if (SaveStream.position() != Stream.length) {
            bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
        } else {
            bs = Stream;
        }

        return bs;
    }

    public void Load(InputStream Stream) throws java.io.IOException, XDRException {

        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("AnsGetLineFriendList.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        // Cleared before reading so that reusing the instance does not keep old entries.
        friendList.clear();
        int friendList_ItemCount = Serializer.LoadInt(LoadStream);
        // A count of zero or less reads no elements.
        for (int i = 0; i < friendList_ItemCount; i++) {
            LineProfile Item = new LineProfile();
            Serializer.LoadMessage(LoadStream, Item);
            friendList.addElement(Item);
        }
        totalFriendCount = Serializer.LoadInt(LoadStream);

    }

    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException,
            XDRException {

        // Only offsets from 0 to length-1 are accepted; an empty array always fails this check.
        if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0)) {
            throw new XDRException("AnsGetLineFriendList.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("AnsGetLineFriendList.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        friendList.clear();
        int friendList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < friendList_ItemCount; i++) {
            LineProfile Item = new LineProfile();
            Serializer.LoadMessage(LoadStream, Item);
            friendList.addElement(Item);
        }
        totalFriendCount = Serializer.LoadInt(LoadStream);

        // Returns the bytes consumed. For example, starting at 0 and ending at position 100 gives
        // 100.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }
}
