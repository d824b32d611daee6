/*
 * Holds an undelete-mail request, a header, gameNo as an int, and the mail, sender and receiver
 * numbers as longs, and converts it to and from the XDR binary form. With no string fields,
 * GetMaxLength makes exactly the same calls as GetLength. The layout is the optional identifier,
 * the header, gameNo and then the three longs, and every length, save and load path follows that
 * order.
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

public class ReqUndeleteGameMail implements IMessage {
	/**
	 * Checked on load against the first int of a top-level encoding.
	 */
	public static final int nMsgID = 52120858;
	/**
	 * If true, the identifier int is skipped on both the write and read side, so writer and reader
	 * must use the same setting.
	 */
	private boolean bSubMessageFlag = false;
	public ReqHeader header = new ReqHeader();
	public int gameNo;
	public long mailNo;
	public long senderMemberNo;
	public long receiverMemberNo;

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ReqUndeleteGameMail";
	}

	/**
	 * Sums the header, one int and three longs, plus the identifier unless this is a sub-message.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(mailNo);
		nLength += Serializer.GetLongLength(senderMemberNo);
		nLength += Serializer.GetLongLength(receiverMemberNo);
		
		return nLength;
	}

	/**
	 * Makes the same calls as GetLength, because this message has no strings whose current and
	 * maximum lengths could differ.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(mailNo);
		nLength += Serializer.GetLongLength(senderMemberNo);
		nLength += Serializer.GetLongLength(receiverMemberNo);
		
		return nLength;
	}

	public void SetSubMessageFlag(boolean _bSubMessageFlag)
	{
		bSubMessageFlag = _bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	/**
	 * Writes through a DataOutputStream, so the identifier is a big-endian 4-byte int. The
	 * caller's stream is not closed here.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{ 
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( !bSubMessageFlag )
		{
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveLong(SaveStream, this.mailNo);
		Serializer.SaveLong(SaveStream, this.senderMemberNo);
		Serializer.SaveLong(SaveStream, this.receiverMemberNo);
	}

	/**
	 * Allocates GetMaxLength() bytes, writes in field order, and trims the array if fewer bytes
	 * were written.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte [] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag )
		{
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveLong(SaveStream, this.mailNo);
		Serializer.SaveLong(SaveStream, this.senderMemberNo);
		Serializer.SaveLong(SaveStream, this.receiverMemberNo);
		
		byte [] bReturnStream;
		// When the written bytes fill the array, it is returned directly; otherwise it is copied
		// down to the written length.
		if( SaveStream.position() != Stream.length )
		{ 
			bReturnStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bReturnStream, 0, SaveStream.position());

		}
		else
		{
			bReturnStream = Stream;
		}
		
		return bReturnStream;
	}

	
	/**
	 * gameNo is read as an int and the other three as longs. Changing a width here without the
	 * same change in Save would shift every later field.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{ 
		DataInputStream LoadStream = new DataInputStream(Stream);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			// This throws before the header or any number is read.
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException("ReqUndeleteGameMail.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.gameNo = Serializer.LoadInt(LoadStream);
		this.mailNo = Serializer.LoadLong(LoadStream);
		this.senderMemberNo = Serializer.LoadLong(LoadStream);
		this.receiverMemberNo = Serializer.LoadLong(LoadStream);
	}

	
	/**
	 * Returns the bytes consumed from the offset, so a caller can tell where this encoding ends in
	 * a larger array.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{ 
		// Only offsets in [0, Stream.length) are accepted: in a 20-byte array, 19 passes and 20 or
		// -1 throws.
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
		{
			throw new XDRException("ReqUndeleteGameMail.Load() - Invalid value of offset"); 
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException("ReqUndeleteGameMail.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.gameNo = Serializer.LoadInt(LoadStream);
		this.mailNo = Serializer.LoadLong(LoadStream);
		this.senderMemberNo = Serializer.LoadLong(LoadStream);
		this.receiverMemberNo = Serializer.LoadLong(LoadStream);
		
		// For example, starting at offset 0 and ending at position 44 returns 44.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

}
