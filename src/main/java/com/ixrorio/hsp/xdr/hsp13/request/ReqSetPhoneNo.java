/*
 * Encodes and decodes a request made of a header, a long member number and an int certification
 * number, through a stream or a byte array. An optional four-byte identifier comes first unless
 * the sub-message flag is set, then the three fields follow in that order in every length, save
 * and load method. With no string fields, GetLength() and GetMaxLength() sum the same terms. The
 * byte-array Save() allocates that size and trims only if fewer bytes were written.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

/**
@className ReqSetPhoneNo.java
@description SetPhoneNo request message
*/
public class ReqSetPhoneNo implements XDR.IMessage
{
    /**
     * Kept equal by hand to the literal in GetID() and the save and load methods, which do not
     * read this constant.
     */
    public static final int nMsgID = 19813322;
    
    public ReqHeader header = new ReqHeader();
    public long memberNo;
    public int certificationNo;
    
    public int GetID()
    {
        return 19813322;
    }

    public String GetName()
    {
        return "ReqSetPhoneNo";
    }
    
    /**
     * True means this message is embedded in another, so the identifier is neither counted,
     * written nor checked; sender and receiver must set it the same way.
     */
    private boolean bSubMessageFlag = false;
    
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(19813322);
        }
        
        
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(certificationNo);
        return nLength;
    }
    
    /**
     * Identical to GetLength() because the fields are all fixed-size apart from the header, which
     * both methods size the same way.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(19813322);
        }
        
        
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(certificationNo);
        return nLength;
    }
    
    public void Save (java.io.OutputStream Stream)  throws java.io.IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.writeInt(19813322);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, certificationNo);
    }
    
    /**
     * Because the buffer comes from GetMaxLength(), which matches GetLength() here, the trim
     * branch is taken only when the serializer writes fewer bytes than it reported.
     */
    public byte[] Save ()  throws java.io.IOException, XDRException
    {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (!bSubMessageFlag)
        {
            // putInt() writes big-endian, since a wrapped ByteBuffer defaults to that order,
            // matching getInt() in the array Load and writeInt() in the stream Save.
            SaveStream.putInt(19813322);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, certificationNo);
        
        byte[] bs = Stream;
        if (SaveStream.position() != Stream.length)
        {
            bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
        }
        return bs;
    }

    /**
     * Reads in exactly the order Save writes: identifier, header, memberNo, certificationNo;
     * swapping the long and the int would misread both.
     */
    public void Load (java.io.InputStream Stream)  throws java.io.IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        
        if (!bSubMessageFlag)
        {
            // A stream with fewer than four bytes left fails here rather than at the identifier
            // check.
            int nTempMsgID = LoadStream.readInt();
            if (19813322 != nTempMsgID)
            {
                throw new XDRException("ReqSetPhoneNo.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        certificationNo = Serializer.LoadInt(LoadStream);
    }
    
    public int Load (byte[] Stream, int xdr_member_function_param_offset)  throws java.io.IOException, XDRException
    {
        // Rejects a negative offset or one at or past the end; an offset inside the array can
        // still run out of bytes while reading later fields.
        if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0))
        {
            throw new XDRException("ReqSetPhoneNo.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (19813322 != nTempMsgID)
            {
                throw new XDRException("ReqSetPhoneNo.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        certificationNo = Serializer.LoadInt(LoadStream);
        // Returns bytes read from the offset, e.g. start 4 and end 28 gives 24, not the absolute
        // position.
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
