/*
 * Serializes and parses one request record to and from a binary wire form, either through java.io
 * streams or through a byte array. Each encoder and decoder walks the same field order: an
 * optional 4-byte message identifier, then the nested header, memberNo, gameNo, gameVersion,
 * deviceInfo and deviceId. GetLength and GetMaxLength total those same fields, and the array form
 * of Save uses GetMaxLength to size its buffer before trimming it. The private sub-message flag,
 * read by every encoder and decoder, decides whether the identifier is written and expected, so
 * writer and reader must be set the same way.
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

public class ReqCheckPromotion2 implements IMessage
{
    /**
     * When true, the message is treated as embedded in another one: no identifier is emitted or
     * checked, and the length totals leave it out.
     */
    private boolean bSubMessageFlag;
    public long memberNo;
    public int gameNo;
    public String gameVersion;
    public int deviceInfo;
    public String deviceId;
    public ReqHeader header = new ReqHeader();
    /**
     * Same value as the literal used by GetID, the length methods, Save and Load; changing one
     * means changing all of them.
     */
    public static final int nMsgID = 159230906;

    public ReqCheckPromotion2()
    {
        bSubMessageFlag = false;
    }

    public int GetID()
    {
        return 159230906;
    }

    public String GetName()
    {
        return "ReqCheckPromotion2";
    }

    /**
     * Sums the encoded size of each field in wire order; the identifier term is counted only when
     * the sub-message flag is off.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(159230906);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(gameVersion, "");
        nLength += Serializer.GetIntLength(deviceInfo);
        nLength += Serializer.GetStringLength(deviceId, "");
        return nLength;
    }

    /**
     * Differs from GetLength only in the two string terms, which use GetStringMaxLength; Save()
     * relies on this total being large enough for everything it writes.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(159230906);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringMaxLength(gameVersion, "");
        nLength += Serializer.GetIntLength(deviceInfo);
        nLength += Serializer.GetStringMaxLength(deviceId, "");
        return nLength;
    }

    public void Save(OutputStream Stream)
        throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        // DataOutputStream.writeInt emits the identifier as four big-endian bytes ahead of the
        // header.
        if(!bSubMessageFlag)
            SaveStream.writeInt(159230906);
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, gameVersion, "");
        Serializer.SaveInt(SaveStream, deviceInfo);
        Serializer.SaveString(SaveStream, deviceId, "");
    }

    public void Load(InputStream Stream)
        throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            // The identifier is checked before any field is touched, so a wrong message type
            // leaves this object unchanged; a failure on a later field leaves the earlier fields
            // already overwritten.
            if(159230906 != nTempMsgID)
                throw new XDRException("ReqCheckPromotion2.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        gameVersion = Serializer.LoadString(LoadStream, "");
        deviceInfo = Serializer.LoadInt(LoadStream);
        deviceId = Serializer.LoadString(LoadStream, "");
    }

    public byte[] Save()
        throws IOException, XDRException
    {
        // Writes into a buffer of the maximum size, because the real size is known only after the
        // strings are encoded.
        byte Stream[] = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if(!bSubMessageFlag)
            SaveStream.putInt(159230906);
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, gameVersion, "");
        Serializer.SaveInt(SaveStream, deviceInfo);
        Serializer.SaveString(SaveStream, deviceId, "");
        byte result[];
        // When fewer bytes were written than allocated, only the written prefix is copied out; if
        // the buffer was filled exactly it is returned as is.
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
        // The offset must lie in 0..length-1, so an empty array or an offset equal to the length
        // is rejected before any reading.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("ReqCheckPromotion2.Load() - Invalid value of offset");
        // Wrapping shares the caller's array without copying; the cast calls Buffer.position(int)
        // so reading starts at the offset.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(159230906 != nTempMsgID)
                throw new XDRException("ReqCheckPromotion2.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        gameVersion = Serializer.LoadString(LoadStream, "");
        deviceInfo = Serializer.LoadInt(LoadStream);
        deviceId = Serializer.LoadString(LoadStream, "");
        // Returns the number of bytes consumed, not the end position: starting at offset 10 and
        // ending at position 62 yields 52, letting a caller step to the next record.
        return LoadStream.position() - offset;
    }

    /**
     * Must be set before calling GetLength, Save or Load, since each of them reads it at the
     * start.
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
