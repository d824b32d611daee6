/*
 * Encodes and decodes a request with a game number, a target option string, a content type and
 * sender and receiver member numbers, through java.io streams or a byte array. The wire order
 * differs from the field declaration order: optional 4-byte identifier, header, gameNo,
 * targetOption, contentType, senderMemberNo, receiverMemberNo. GetLength and GetMaxLength total
 * those fields, the array Save allocates GetMaxLength bytes and trims to what it wrote, and the
 * array Load returns the bytes it consumed. The private sub-message flag tells each encoder and
 * decoder whether to include the identifier.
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

public class ReqDeleteAllGameMails implements IMessage
{
    /**
     * Set through SetSubMessageFlag when the message is embedded; every encoder and decoder checks
     * it first.
     */
    private boolean bSubMessageFlag;
    public int gameNo;
    public String targetOption;
    public int contentType;
    public long senderMemberNo;
    public long receiverMemberNo;
    public ReqHeader header = new ReqHeader();
    /**
     * Same number as the literal returned by GetID and compared in both Load methods.
     */
    public static final int nMsgID = 190630378;

    public ReqDeleteAllGameMails()
    {
        bSubMessageFlag = false;
    }

    public int GetID()
    {
        return 190630378;
    }

    public String GetName()
    {
        return "ReqDeleteAllGameMails";
    }

    /**
     * targetOption is the only string, so it is the only term that changes between this method and
     * GetMaxLength.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(190630378);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(targetOption, "");
        nLength += Serializer.GetIntLength(contentType);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        return nLength;
    }

    /**
     * Uses the maximum string size for targetOption, which gives Save() a buffer large enough in
     * one allocation.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(190630378);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringMaxLength(targetOption, "");
        nLength += Serializer.GetIntLength(contentType);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        return nLength;
    }

    /**
     * Writes to the caller's stream in wire order; the caller keeps ownership of the stream, which
     * is neither flushed nor closed here.
     */
    public void Save(OutputStream Stream)
        throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if(!bSubMessageFlag)
            SaveStream.writeInt(190630378);
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, targetOption, "");
        Serializer.SaveInt(SaveStream, contentType);
        Serializer.SaveLong(SaveStream, senderMemberNo);
        Serializer.SaveLong(SaveStream, receiverMemberNo);
    }

    public void Load(InputStream Stream)
        throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            // Checked first, so a stream holding another message type fails before any field
            // changes.
            if(190630378 != nTempMsgID)
                throw new XDRException("ReqDeleteAllGameMails.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage(LoadStream, header);
        // Fields are read in exactly the order Save writes them; reordering one side alone shifts
        // every later value.
        gameNo = Serializer.LoadInt(LoadStream);
        targetOption = Serializer.LoadString(LoadStream, "");
        contentType = Serializer.LoadInt(LoadStream);
        senderMemberNo = Serializer.LoadLong(LoadStream);
        receiverMemberNo = Serializer.LoadLong(LoadStream);
    }

    public byte[] Save()
        throws IOException, XDRException
    {
        // Buffer sized by the upper bound, since the encoded size of targetOption is exact only
        // once it is written.
        byte Stream[] = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if(!bSubMessageFlag)
            SaveStream.putInt(190630378);
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, targetOption, "");
        Serializer.SaveInt(SaveStream, contentType);
        Serializer.SaveLong(SaveStream, senderMemberNo);
        Serializer.SaveLong(SaveStream, receiverMemberNo);
        byte result[];
        // Copies just the written bytes when the buffer was not filled; returns the buffer itself
        // on an exact fit.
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
        // Offsets below 0 or at or past the array end are rejected, so an empty array always
        // throws.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("ReqDeleteAllGameMails.Load() - Invalid value of offset");
        // The buffer shares the caller's array and begins reading at offset.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(190630378 != nTempMsgID)
                throw new XDRException("ReqDeleteAllGameMails.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        targetOption = Serializer.LoadString(LoadStream, "");
        contentType = Serializer.LoadInt(LoadStream);
        senderMemberNo = Serializer.LoadLong(LoadStream);
        receiverMemberNo = Serializer.LoadLong(LoadStream);
        // Bytes consumed, for example offset 4 and final position 60 give 56, so a caller can
        // advance to whatever follows.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }

    /**
     * Lets wrapping code see whether this object expects the identifier.
     */
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
