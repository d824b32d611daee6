/*
 * Encodes and decodes one request holding a header and an extra-data string, to and from either a
 * stream or a byte array. A four-byte message identifier leads the encoding unless the sub-message
 * flag is set, and every length, save and load method checks that flag the same way. Fields are
 * written and read in one fixed order, header then string, so the save and load paths must be
 * changed together. The byte-array Save() sizes its buffer from GetMaxLength() and then trims it
 * to what was written.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

/**
@className ReqSetOnline3.java
@description Request the message to set 'Online' status with extra data info
*/
public class ReqSetOnline3 implements XDR.IMessage
{
    /**
     * Must equal the literal that GetID() returns and that the save and load methods write and
     * check; those methods use the number directly rather than this constant, so a change must
     * touch every copy.
     */
    public static final int nMsgID = 224405450;
    
    public ReqHeader header = new ReqHeader();
    public java.lang.String extraDataInfo;
    
    public int GetID()
    {
        return 224405450;
    }

    public String GetName()
    {
        return "ReqSetOnline3";
    }
    
    /**
     * When true, the identifier is not counted, written or read, as for a message nested inside
     * another; writer and reader must agree, or every later field is read four bytes off.
     */
    private boolean bSubMessageFlag = false;
    
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(224405450);
        }
        
        
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringLength(extraDataInfo, "");
        return nLength;
    }
    
    /**
     * Differs from GetLength() only in the string term, giving the upper bound that Save() uses to
     * size its buffer.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(224405450);
        }
        
        
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringMaxLength(extraDataInfo, "");
        return nLength;
    }
    
    public void Save (java.io.OutputStream Stream)  throws java.io.IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.writeInt(224405450);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveString(SaveStream, extraDataInfo, "");
    }
    
    /**
     * Example: if GetMaxLength() gives 60 and 52 bytes are written, a new 52-byte copy is
     * returned; if all 60 are used, the working array itself is returned without copying.
     */
    public byte[] Save ()  throws java.io.IOException, XDRException
    {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.putInt(224405450);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveString(SaveStream, extraDataInfo, "");
        
        byte[] bs = Stream;
        if (SaveStream.position() != Stream.length)
        {
            bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
        }
        return bs;
    }

    /**
     * readInt() takes four big-endian bytes, matching writeInt() in the stream Save; a wrong
     * identifier throws before the header or string is touched.
     */
    public void Load (java.io.InputStream Stream)  throws java.io.IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if (224405450 != nTempMsgID)
            {
                throw new XDRException("ReqSetOnline3.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        // The header object is not reassigned; the existing instance is handed to the serializer,
        // while the string field is replaced.
        extraDataInfo = Serializer.LoadString(LoadStream, "");
    }
    
    public int Load (byte[] Stream, int xdr_member_function_param_offset)  throws java.io.IOException, XDRException
    {
        // An offset equal to the array length is refused too, since at least the identifier or the
        // header must start inside the array.
        if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0))
        {
            throw new XDRException("ReqSetOnline3.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (224405450 != nTempMsgID)
            {
                throw new XDRException("ReqSetOnline3.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        extraDataInfo = Serializer.LoadString(LoadStream, "");
        // Returns the bytes consumed, not the end position: starting at offset 8 and ending at 40
        // gives 32, so a caller can step to the next message.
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
