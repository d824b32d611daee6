/*
 * Encodes and decodes a paging request made of a header, a member number, an offset and a count,
 * either through a stream or through a byte array. Every save writes the optional message ID, then
 * header, memberNo, offset and count in that order, and every load reads them back identically, so
 * the order must stay aligned across all four paths. The byte-array save allocates GetMaxLength
 * bytes and trims to what was written, and the byte-array load starts at a given position and
 * returns the bytes used.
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

public class ReqGetLineFriendList implements IMessage
{
    public ReqHeader header;
    public long memberNo;
    public int offset;
    public int count;
    
    /**
     * Sent as the leading 4-byte ID and verified on load. 0x708c0ca is 118014154, the value GetID
     * returns, so both must stay equal.
     */
    public static final int nMsgID = 0x708c0ca;

    public ReqGetLineFriendList()
    {
        // Allocated so the save paths always have a header to serialize. Loading passes this same
        // instance to the serializer.
        header = new ReqHeader();
    }

    public int GetID()
    {
        return 118014154;
    }

    public String GetName()
    {
        return "ReqGetLineFriendList";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(0x708c0ca);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(offset);
        nLength += Serializer.GetIntLength(count);
        return nLength;
    }

    /**
     * This sums exactly the same terms as GetLength, because the message has no string field whose
     * maximum size could exceed its actual size.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(0x708c0ca);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(offset);
        nLength += Serializer.GetIntLength(count);
        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if(!bSubMessageFlag)
        {
            SaveStream.writeInt(0x708c0ca);
        }
	Serializer.SaveMessage(SaveStream, header);
	Serializer.SaveLong(SaveStream, memberNo);
	Serializer.SaveInt(SaveStream, offset);
	Serializer.SaveInt(SaveStream, count);
    }

    public byte[] Save() throws IOException, XDRException
    {
        // Sized by GetMaxLength, which here equals GetLength, so the trim below only copies if the
        // serializer writes fewer bytes than these length functions report.
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
        {
            SaveStream.putInt(0x708c0ca);
        }
	Serializer.SaveMessage(SaveStream, header);
	Serializer.SaveLong(SaveStream, memberNo);
	Serializer.SaveInt(SaveStream, offset);
	Serializer.SaveInt(SaveStream, count);
        
        // For example, with 40 bytes allocated and 40 written, the original array is returned;
        // with 36 written, a 36-byte copy is returned.
        if( SaveStream.position() != Stream.length )
        {
            byte[] SizedStream = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, SizedStream, 0, SaveStream.position() );
            return SizedStream;    
        }
        else
        {
            return Stream;
        }
    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {
	int nTempMsgID;
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            // The ID is read before anything else. A mismatch throws before the header or fields
            // are touched, and a stream too short for even the ID ends with the EOFException from
            // DataInputStream.
            nTempMsgID = LoadStream.readInt();
            if(0x708c0ca != nTempMsgID)
            {
                throw new XDRException("ReqGetLineFriendList.Load() - Invalid message identifier");
            }
        }
	Serializer.LoadMessage(LoadStream, header);
	memberNo = Serializer.LoadLong(LoadStream);
	offset = Serializer.LoadInt(LoadStream);
	count = Serializer.LoadInt(LoadStream);
    }

    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
    {
        // Guards the start position to 0 to length-1. A start too near the end still fails when a
        // ByteBuffer read runs out of bytes.
        if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
        {
            throw new XDRException("ReqGetLineFriendList.Load() - Invalid value of offset");
        }
	int nTempMsgID;
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if(!bSubMessageFlag)
        {
            nTempMsgID = LoadStream.getInt();
            if(0x708c0ca != nTempMsgID)
            {
                throw new XDRException("ReqGetLineFriendList.Load() - Invalid message identifier");
            }
        }
	Serializer.LoadMessage(LoadStream, header);
	memberNo = Serializer.LoadLong(LoadStream);
	offset = Serializer.LoadInt(LoadStream);
	// The start position arrives under its own parameter name, so this stores the decoded count
	// field without touching that position.
	count = Serializer.LoadInt(LoadStream);

        // The result is the bytes consumed, for example a start of 4 and an end at position 44
        // gives 40, so a caller can continue reading after this message.
        return LoadStream.position() - xdr_member_function_param_offset;
    }
    
    /**
     * When set, the ID is neither written nor counted nor checked, and both sides must use the
     * same setting for the fields to line up.
     */
    private boolean  bSubMessageFlag = false;
    
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
