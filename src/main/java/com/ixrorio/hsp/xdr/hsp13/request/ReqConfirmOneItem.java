/*
 * Encodes and decodes a request naming one item sequence number for a member and game, with a
 * remark and request IP, through java.io streams or a byte array. Every path uses the same field
 * order: optional 4-byte identifier, header, memberNo, gameNo, itemGiveDetailSequence, remark,
 * requestIp. The length methods total that layout, the array Save sizes its buffer from
 * GetMaxLength and trims it afterwards, and the array Load reports how many bytes it consumed. The
 * private sub-message flag decides, for every encoder and decoder, whether the identifier is
 * included.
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

public class ReqConfirmOneItem implements IMessage
{
    /**
     * When set, the identifier is neither written, counted nor checked, so the bytes start
     * directly with the header.
     */
    private boolean bSubMessageFlag;
    public long memberNo;
    public int gameNo;
    public long itemGiveDetailSequence;
    public String remark;
    public String requestIp;
    public ReqHeader header = new ReqHeader();
    public static final int nMsgID = 213433738;

    public ReqConfirmOneItem()
    {
        bSubMessageFlag = false;
    }

    public int GetID()
    {
        return 213433738;
    }

    public String GetName()
    {
        return "ReqConfirmOneItem";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(213433738);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(itemGiveDetailSequence);
        nLength += Serializer.GetStringLength(remark, "");
        nLength += Serializer.GetStringLength(requestIp, "");
        return nLength;
    }

    /**
     * Only the two string terms differ from GetLength; the other terms are sized the same way in
     * both methods.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(213433738);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(itemGiveDetailSequence);
        nLength += Serializer.GetStringMaxLength(remark, "");
        nLength += Serializer.GetStringMaxLength(requestIp, "");
        return nLength;
    }

    public void Save(OutputStream Stream)
        throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        // The identifier, written big-endian through writeInt, lets the reader confirm the message
        // type.
        if(!bSubMessageFlag)
            SaveStream.writeInt(213433738);
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveLong(SaveStream, itemGiveDetailSequence);
        Serializer.SaveString(SaveStream, remark, "");
        Serializer.SaveString(SaveStream, requestIp, "");
    }

    public void Load(InputStream Stream)
        throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            // A mismatch throws before any field is assigned; an error on a later field leaves the
            // fields before it already replaced.
            if(213433738 != nTempMsgID)
                throw new XDRException("ReqConfirmOneItem.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        itemGiveDetailSequence = Serializer.LoadLong(LoadStream);
        remark = Serializer.LoadString(LoadStream, "");
        requestIp = Serializer.LoadString(LoadStream, "");
    }

    public byte[] Save()
        throws IOException, XDRException
    {
        // GetMaxLength gives an upper bound, so every field fits before the final size is known.
        byte Stream[] = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if(!bSubMessageFlag)
            SaveStream.putInt(213433738);
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveLong(SaveStream, itemGiveDetailSequence);
        Serializer.SaveString(SaveStream, remark, "");
        Serializer.SaveString(SaveStream, requestIp, "");
        byte result[];
        // If the strings took less than their maximum, the written prefix is copied into a
        // right-sized array.
        if(SaveStream.position() != Stream.length)
        {
            result = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, result, 0, SaveStream.position());
        } else
        {
            result = Stream;
        }
        return result;
    }

    public int Load(byte Stream[], int offset)
        throws IOException, XDRException
    {
        // Valid offsets run from 0 to length-1; an empty array always fails here.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("ReqConfirmOneItem.Load() - Invalid value of offset");
        // The buffer wraps the caller's array, and reading starts at offset through the Buffer
        // position call.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(213433738 != nTempMsgID)
                throw new XDRException("ReqConfirmOneItem.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        itemGiveDetailSequence = Serializer.LoadLong(LoadStream);
        remark = Serializer.LoadString(LoadStream, "");
        requestIp = Serializer.LoadString(LoadStream, "");
        // Returns the bytes consumed: offset 20 with the reader ending at 90 gives 70.
        return LoadStream.position() - offset;
    }

    /**
     * Must match the setting used by the other side of the transfer.
     */
    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
