/*
 * Serializes and parses a response carrying an AnsHeader followed by eight fields: game, sender
 * and receiver numbers, a sequence, item id, quantity, reason code and remark. All four Save and
 * Load paths handle the fields in one fixed order, which is the byte layout, so adding or
 * reordering a field means changing every path plus both length sums together. Save() allocates
 * from GetMaxLength and trims to what was written. The sub-message flag omits the leading
 * identifier everywhere, so writer and reader must agree on it.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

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

public class AnsServerPushItemDelivery implements IMessage
{
    /**
     * Written first as a big-endian 4-byte int and checked on load before any other field is read.
     */
    public static final int nMsgID = 242384410;
    /**
     * Created with the object; LoadMessage fills this same instance rather than replacing it.
     */
    public AnsHeader header = new AnsHeader();
    public int gameNo;
    public long senderMemberNo;
    public long receiverMemberNo;
    public long itemGiveDetailSequence;
    public String itemId;
    public int quantity;
    public int requestReasonCode;
    public String remark;
    /**
     * When true, the identifier is left out of lengths, writes and reads, and the bytes start with
     * the header.
     */
    private boolean bSubMessageFlag = false;

        public int GetID(){return nMsgID;}
    public String GetName(){return "AnsServerPushItemDelivery";}
    /**
     * Adds each part in write order, using GetStringLength for itemId and remark.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetLongLength(itemGiveDetailSequence);
        nLength += Serializer.GetStringLength(itemId,"");
        nLength += Serializer.GetIntLength(quantity);
        nLength += Serializer.GetIntLength(requestReasonCode);
        nLength += Serializer.GetStringLength(remark,"");
        return nLength;
    }
    /**
     * Differs from GetLength only by using GetStringMaxLength for the two strings, which gives the
     * array size Save() allocates.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetLongLength(itemGiveDetailSequence);
        nLength += Serializer.GetStringMaxLength(itemId,"");
        nLength += Serializer.GetIntLength(quantity);
        nLength += Serializer.GetIntLength(requestReasonCode);
        nLength += Serializer.GetStringMaxLength(remark,"");
        return nLength;
    }
    public void Save( OutputStream Stream ) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        // Order here must match Load exactly: header, gameNo, three longs, itemId, quantity,
        // requestReasonCode, remark.
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveLong(SaveStream, senderMemberNo);
        Serializer.SaveLong(SaveStream, receiverMemberNo);
        Serializer.SaveLong(SaveStream, itemGiveDetailSequence);
        Serializer.SaveString(SaveStream, itemId,"");
        Serializer.SaveInt(SaveStream, quantity);
        Serializer.SaveInt(SaveStream, requestReasonCode);
        Serializer.SaveString(SaveStream, remark,"");
    }
    public byte[] Save() throws IOException, XDRException
    {
        // Sized by GetMaxLength, which includes the maximum string lengths, so the bytes actually
        // written can fall short of the array.
        byte Stream[] = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveLong(SaveStream, senderMemberNo);
        Serializer.SaveLong(SaveStream, receiverMemberNo);
        Serializer.SaveLong(SaveStream, itemGiveDetailSequence);
        Serializer.SaveString(SaveStream, itemId,"");
        Serializer.SaveInt(SaveStream, quantity);
        Serializer.SaveInt(SaveStream, requestReasonCode);
        Serializer.SaveString(SaveStream, remark,"");

		// For example, 200 allocated and 143 written returns a 143-byte copy; a full buffer is
		// returned unchanged.
		if (SaveStream.position() != Stream.length)
		{
			byte resizeStream[] = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, resizeStream, 0, SaveStream.position());
			return resizeStream;
		}
		else
		{
			return Stream;
		}
    }
    /**
     * Fields are assigned one by one, so an exception partway leaves earlier fields updated and
     * later ones with their previous values.
     */
    public void Load( InputStream Stream ) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsServerPushItemDelivery.Load() - Invalid message identifier");
            }
        }
        // The header is read before the fixed fields, and only after the identifier check has
        // passed.
        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        senderMemberNo = Serializer.LoadLong(LoadStream);
        receiverMemberNo = Serializer.LoadLong(LoadStream);
        itemGiveDetailSequence = Serializer.LoadLong(LoadStream);
        itemId = Serializer.LoadString(LoadStream,"");
        quantity = Serializer.LoadInt(LoadStream);
        requestReasonCode = Serializer.LoadInt(LoadStream);
        remark = Serializer.LoadString(LoadStream,"");
    }
    public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException
    {
        // Rejects negative offsets and offsets at or past the array end before any read, so an
        // empty array always fails.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("AnsServerPushItemDelivery.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsServerPushItemDelivery.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        senderMemberNo = Serializer.LoadLong(LoadStream);
        receiverMemberNo = Serializer.LoadLong(LoadStream);
        itemGiveDetailSequence = Serializer.LoadLong(LoadStream);
        itemId = Serializer.LoadString(LoadStream,"");
        quantity = Serializer.LoadInt(LoadStream);
        requestReasonCode = Serializer.LoadInt(LoadStream);
        remark = Serializer.LoadString(LoadStream,"");
        // Bytes consumed from the offset, e.g. offset 16 ending at position 160 returns 144, so a
        // caller can find the next message.
        return LoadStream.position()-xdr_member_function_param_offset;
    }
    public void SetSubMessageFlag(boolean bSubMessageFlagParam){bSubMessageFlag = bSubMessageFlagParam;}
    public boolean GetSubMessageFlag(){return bSubMessageFlag;}		
}
