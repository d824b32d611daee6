/*
 * Encodes and decodes a request carrying a header, an endpoint string, a member number, two int
 * codes and an extra-data string, through a stream or a byte array. Each length, save and load
 * method walks the same field order, header, endpoint, memberNo, osNo, gameNo, extraDataInfo,
 * after an optional four-byte identifier that is skipped while the sub-message flag is set. Adding
 * or moving a field means changing all six of these methods the same way, or the two ends will
 * disagree. The byte-array Save() writes into a buffer sized by GetMaxLength() and returns only
 * the bytes used.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

/**
@className ReqSetOnline4.java
@description Request the message to switch user's presence status to be online
*/
public class ReqSetOnline4 implements XDR.IMessage
{
    /**
     * Duplicates the literal in GetID() and in every save and load method, which use the number
     * directly instead of this field.
     */
    public static final int nMsgID = 150352858;
    
    public ReqHeader header = new ReqHeader();
    public java.lang.String endpoint;
    public long memberNo;
    public int osNo;
    public int gameNo;
    public java.lang.String extraDataInfo;
    
    public int GetID()
    {
        return 150352858;
    }

    public String GetName()
    {
        return "ReqSetOnline4";
    }
    
    /**
     * Set this before saving or loading; when true, the identifier is left out of the length, the
     * output and the input, so a flag that differs between writer and reader shifts every field by
     * four bytes.
     */
    private boolean bSubMessageFlag = false;
    
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(150352858);
        }
        
        
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringLength(endpoint, "");
        // The long and the two ints are fixed-size terms, so only the two string terms can make
        // GetLength() differ from GetMaxLength().
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(osNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(extraDataInfo, "");
        return nLength;
    }
    
    /**
     * Both string terms use the max-length call here, so this is the buffer bound Save() relies
     * on.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(150352858);
        }
        
        
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringMaxLength(endpoint, "");
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(osNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringMaxLength(extraDataInfo, "");
        return nLength;
    }
    
    public void Save (java.io.OutputStream Stream)  throws java.io.IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.writeInt(150352858);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveString(SaveStream, endpoint, "");
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, osNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, extraDataInfo, "");
    }
    
    /**
     * If the strings encode shorter than their maximum, for example 70 bytes written into an
     * 80-byte buffer, a new 70-byte array is copied out; otherwise the working array is returned
     * as is.
     */
    public byte[] Save ()  throws java.io.IOException, XDRException
    {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.putInt(150352858);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveString(SaveStream, endpoint, "");
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, osNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, extraDataInfo, "");
        
        byte[] bs = Stream;
        if (SaveStream.position() != Stream.length)
        {
            bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
        }
        return bs;
    }

    public void Load (java.io.InputStream Stream)  throws java.io.IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        
        if (!bSubMessageFlag)
        {
            // A bad identifier throws before any field is overwritten; a failure further on leaves
            // the fields read so far already replaced.
            int nTempMsgID = LoadStream.readInt();
            if (150352858 != nTempMsgID)
            {
                throw new XDRException("ReqSetOnline4.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        endpoint = Serializer.LoadString(LoadStream, "");
        memberNo = Serializer.LoadLong(LoadStream);
        osNo = Serializer.LoadInt(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        extraDataInfo = Serializer.LoadString(LoadStream, "");
    }
    
    public int Load (byte[] Stream, int xdr_member_function_param_offset)  throws java.io.IOException, XDRException
    {
        // Negative offsets and offsets at or past the end throw before the buffer is wrapped.
        if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0))
        {
            throw new XDRException("ReqSetOnline4.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (150352858 != nTempMsgID)
            {
                throw new XDRException("ReqSetOnline4.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        endpoint = Serializer.LoadString(LoadStream, "");
        memberNo = Serializer.LoadLong(LoadStream);
        osNo = Serializer.LoadInt(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        extraDataInfo = Serializer.LoadString(LoadStream, "");
        // The result is the byte count consumed from the offset, e.g. offset 0 ending at 96 gives
        // 96, which lets a caller read the next message in the same array.
        return (LoadStream.position()-xdr_member_function_param_offset);
    }

    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }
    
    public boolean GetSubMessageFlag(){
        return bSubMessageFlag;
    }
    
}
