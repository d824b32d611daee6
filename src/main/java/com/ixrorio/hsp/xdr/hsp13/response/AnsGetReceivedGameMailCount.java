/*
 * Encodes and decodes a response carrying a header and a single mail count, with the message id in
 * front unless the sub-message flag is set. The layout is fixed: id, header, then mailCount as one
 * int, so the length, save and load methods each walk the same three steps. The byte-array Save
 * sizes its buffer from GetMaxLength and trims it to what was written; the byte-array Load returns
 * how many bytes it consumed from the given offset.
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
import java.nio.ByteBuffer;

//*************************************************************************
//*
//* int AnsGetReceivedGameMailCount.mailCount
//*
//*
//*************************************************************************

public class AnsGetReceivedGameMailCount implements IMessage
{
	/**
	 * Load reads the first int and throws XDRException if it is not this value.
	 */
	public static final int nMsgID = 182199898;
	public AnsHeader header = new AnsHeader();
	/**
	 * Sent as one int after the header; Load overwrites it with whatever value the data holds,
	 * zero or negative included.
	 */
	public int mailCount;
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetReceivedGameMailCount";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( bSubMessageFlag == false )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// Measured through Serializer so the count matches the encoding SaveInt uses for this
		// field.
		nLength += Serializer.GetIntLength(mailCount);
		
		return nLength;
	}
	
	/**
	 * Returns the same sum as GetLength; the byte-array Save uses it as the buffer size.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( bSubMessageFlag == false )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(mailCount);
		
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( bSubMessageFlag == false )
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, mailCount);
	}
	
	/**
	 * Allocates GetMaxLength bytes, writes id, header and count, then returns either the buffer or
	 * a trimmed copy.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( bSubMessageFlag == false )
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, mailCount);
		
		byte[] result;
		// If the written length falls short of the buffer, only the written prefix is returned.
		if(SaveStream.position() != Stream.length)
		{
			result = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, result, 0, SaveStream.position());
		}
		else
		{
			result = Stream;
		}
		return result;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if( bSubMessageFlag == false )
		{
			// A mismatched id aborts the Load before the header or the count are read.
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException("AnsGetReceivedGameMailCount.Load() - Invalid message identifier");
			}					
		}
		Serializer.LoadMessage(LoadStream, header);
		mailCount = Serializer.LoadInt(LoadStream);
	}
	
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// An offset equal to the array length or below zero throws, so an empty array never loads.
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("AnsGetReceivedGameMailCount.Load() - Invalid value of offset");
			
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		
		if( bSubMessageFlag == false )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException("AnsGetReceivedGameMailCount.Load() - Invalid message identifier");
			}					
		}
		Serializer.LoadMessage(LoadStream, header);
		mailCount = Serializer.LoadInt(LoadStream);
		// Consumed bytes are the end position minus the start offset: starting at 4 and ending at
		// 28 returns 24.
		return LoadStream.position()-xdr_member_function_param_offset;
	}
	
	/**
	 * When true, every length, save and load method skips the leading id, for use inside another
	 * message.
	 */
	private boolean bSubMessageFlag = false;
	
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
