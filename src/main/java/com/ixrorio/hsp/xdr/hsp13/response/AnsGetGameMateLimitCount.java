/*
 * Encodes and decodes a reply made of an answer header and one int, limitCount. The field order is
 * the same in every path: an optional message id, then the header, then limitCount. The stream
 * Save and Load wrap the caller's streams in DataOutputStream or DataInputStream, while the array
 * forms work on a ByteBuffer over the given array. A mismatched id makes both Load methods throw
 * XDRException before any field is touched.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsGetGameMateLimitCount implements XDR.IMessage
{
    /**
     * The id that both Load methods require as the leading int when the sub-message flag is clear.
     */
    public static final int nMsgID = 125073818;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "AnsGetGameMateLimitCount";
    }

    public AnsHeader header = new AnsHeader();
    // 게임의 최대 친구 수
    public int limitCount;
    
    /**
     * When true, no id is written or read, so the bytes start directly with the header.
     */
    private boolean bSubMessageFlag = false;

    public AnsGetGameMateLimitCount()
    {
    }

    public int GetLength() throws XDR.XDRException
    {
        int nLength = 0;

        if (bSubMessageFlag == false)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(limitCount);

        return nLength;
    }

    /**
     * Returns the same sum as GetLength, because every field here has a fixed encoding.
     */
    public int GetMaxLength() throws XDR.XDRException
    {
        int nLength = 0;

        if (bSubMessageFlag == false)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(limitCount);

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDR.XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (bSubMessageFlag == false)
        {
            SaveStream.writeInt(nMsgID);
        }

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, limitCount);
    }

    public byte[] Save() throws IOException, XDRException
    {
        // Allocates the GetMaxLength size and relies on that size covering every write below.
        // Otherwise the ByteBuffer put calls would overflow.
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (bSubMessageFlag == false)
        {
            SaveStream.putInt(nMsgID);
        }

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, limitCount);

        // Trims the result to the bytes actually written when they are fewer than the allocation.
        if (SaveStream.position() != Stream.length)
        {
            byte[] Temp = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, Temp, 0, SaveStream.position());

            return Temp;
        }

        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDR.XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        // Reading the id first ensures that a stream holding another message type fails before the
        // header is parsed.
        if (bSubMessageFlag == false)
        {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDR.XDRException("AnsGetGameMateLimitCount.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        this.limitCount = Serializer.LoadInt(LoadStream);

    }

    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDR.XDRException
    {
        // A negative offset, or one at or past the array end, throws before any read is attempted.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDR.XDRException("AnsGetGameMateLimitCount.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if (bSubMessageFlag == false)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDR.XDRException("AnsGetGameMateLimitCount.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        this.limitCount = Serializer.LoadInt(LoadStream);

        // The byte count lets a caller step past this message when several are packed in one
        // array.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
