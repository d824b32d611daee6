/*
 * Holds an unregister-push request, a header, memberNo as a long, gameNo as an int, and deviceId
 * as a string, and moves it to and from the XDR binary form with the Serializer helpers. Here
 * memberNo comes before gameNo, the reverse of the order ReqUndeleteGameMail uses, and every
 * length, save and load method here must keep this message's own order. The identifier is present
 * only when the sub-message flag is clear.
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

public class ReqUnregisterPushClient implements IMessage {
	/**
	 * Must match the first int of a top-level encoding or Load throws.
	 */
	public static final int nMsgID = 139859018;
	/**
	 * When set, the identifier is omitted from the length, from Save and from what Load reads.
	 */
	private boolean bSubMessageFlag = false;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public int gameNo;
	public String deviceId;

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ReqUnregisterPushClient";
	}

	/**
	 * Adds the header, a long, an int and the current encoded length of deviceId, in write order.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(deviceId, "");
		
		return nLength;
	}

	/**
	 * Uses the maximum encoded length of deviceId so that Save() can size its buffer up front.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringMaxLength(deviceId, "");
		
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
	 * The identifier is written as a big-endian 4-byte int through the DataOutputStream wrapper,
	 * and the caller's stream stays open.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{ 
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( !bSubMessageFlag )
		{
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveLong(SaveStream, this.memberNo);
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveString(SaveStream, this.deviceId, "");
	}

	/**
	 * Writes into an array of GetMaxLength() bytes and returns only the bytes actually used.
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
		Serializer.SaveLong(SaveStream, this.memberNo);
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveString(SaveStream, this.deviceId, "");
		
		byte [] bReturnStream;
		// For example, a 64-byte buffer with 37 bytes written gives a new 37-byte array.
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

	
	public void Load(InputStream Stream) throws IOException, XDRException
	{ 
		DataInputStream LoadStream = new DataInputStream(Stream);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			// On a wrong identifier this throws before any field is overwritten.
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException("ReqUnregisterPushClient.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.gameNo = Serializer.LoadInt(LoadStream);
		this.deviceId = Serializer.LoadString(LoadStream, "");
	}

	
	/**
	 * Returns the number of bytes read from the offset. The offset is checked only against the
	 * array bounds, not against the size the fields need.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{ 
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
		{
			throw new XDRException("ReqUnregisterPushClient.Load() - Invalid value of offset"); 
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException("ReqUnregisterPushClient.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.gameNo = Serializer.LoadInt(LoadStream);
		this.deviceId = Serializer.LoadString(LoadStream, "");
		
		// For example, starting at offset 8 and ending at position 40 returns 32.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

}
