/*
 * carries a request of a header, a receiver member number, a starting message number and a count,
 * and converts it to and from bytes. Saving writes a 4-byte id unless the object is marked as a
 * sub-message, then the header and the three fields; loading reads the same sequence and rejects a
 * mismatched id. The byte-array Save allocates GetMaxLength bytes, writes into them and trims to
 * what was written, while the byte-array Load reports how many bytes it consumed from the given
 * offset.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqGetReceivedMsgs implements IMessage
{
	/**
	 * value checked against the first 4 bytes of every top-level load; changing it breaks loading
	 * of bytes written with the old value.
	 */
	public static final int nMsgID = 247729642;
	
	public ReqHeader header = new ReqHeader();
	public long receiverMemberNo/* i8 */;
	public long beginMessageNo/* i8 */;
	public int count/* i4 */;

	/**
	 * shared by every length, save and load call; set it identically on both sides or the 4 id
	 * bytes are misread as data.
	 */
	private boolean bSubMessageFlag = false;

	public ReqGetReceivedMsgs()
	{
	}

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ReqGetReceivedMsgs";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		// the id is part of the size only for a top-level message.
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength( nMsgID );

		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetLongLength( receiverMemberNo );
		nLength += Serializer.GetLongLength( beginMessageNo );
		nLength += Serializer.GetIntLength( count );
		return nLength;
	}

    /**
     * same parts as GetLength; this is the value that sizes the array in Save().
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        
        if (false == bSubMessageFlag)
            nLength += Serializer.GetIntLength( nMsgID );

        nLength += Serializer.GetMessageLength( header );
        nLength += Serializer.GetLongLength( receiverMemberNo );
        nLength += Serializer.GetLongLength( beginMessageNo );
        nLength += Serializer.GetIntLength( count );
        return nLength;
    }

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// writes the id as 4 big-endian bytes through DataOutputStream.
		if (false == bSubMessageFlag)
			SaveStream.writeInt( nMsgID );
		Serializer.SaveMessage( SaveStream, header );
		// the two longs then the int must stay in this order to match Load.
		Serializer.SaveLong( SaveStream, receiverMemberNo );
		Serializer.SaveLong( SaveStream, beginMessageNo );
		Serializer.SaveInt( SaveStream, count );
	}

    public byte[] Save() throws java.io.IOException, XDRException
    {
        // ByteBuffer wraps the array directly, so everything written lands in it.
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap( Stream );
        if (false == bSubMessageFlag)
            SaveStream.putInt( nMsgID );
        Serializer.SaveMessage( SaveStream, header );
        Serializer.SaveLong( SaveStream, receiverMemberNo );
        Serializer.SaveLong( SaveStream, beginMessageNo );
        Serializer.SaveInt( SaveStream, count );

		// trim the buffer to the bytes actually written
		if (SaveStream.position() != Stream.length )
		{
			// copies only the written prefix, e.g. 30 of 32 allocated bytes gives a 30-byte
			// result.
			byte[] newStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, newStream, 0, SaveStream.position());          	
			return newStream;
		}
		
        return Stream;
    }

	public void Load(InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			// throws before touching any field when the id differs, so the object keeps its
			// previous values in that case.
			if (nMsgID != nTempMsgID)
				throw new XDRException("ReqGetReceivedMsgs.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage( LoadStream, header );
		// fields are assigned one by one, so an error part way leaves a mix of new and old values.
		receiverMemberNo = Serializer.LoadLong( LoadStream );
		beginMessageNo = Serializer.LoadLong( LoadStream );
		count = Serializer.LoadInt( LoadStream );
	}
    
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException
    {
        // rejects a negative offset or one at or past the end; an empty array is therefore always
        // refused.
        if ( (xdr_member_function_param_offset >= Stream.length ) ||
             ( xdr_member_function_param_offset < 0 ) )
            throw new XDRException("ReqGetReceivedMsgs.Load() - Invalid value of offset");        
            
        ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
        // bytes before the offset are skipped and never read.
        LoadStream.position( xdr_member_function_param_offset );
            
        if (false == bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
                throw new XDRException("ReqGetReceivedMsgs.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage( LoadStream, header );
        receiverMemberNo = Serializer.LoadLong( LoadStream );
        beginMessageNo = Serializer.LoadLong( LoadStream );
        count = Serializer.LoadInt( LoadStream );
        
        // the difference is this message's length in the array; for a top-level message it
        // includes the 4 id bytes.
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
