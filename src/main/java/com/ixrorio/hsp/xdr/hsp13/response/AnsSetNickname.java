/*
 * Serializes a response whose payload is a single AnsHeader, with an optional leading message
 * identifier. The identifier nMsgID is included whenever bSubMessageFlag is false, and each method
 * decides this independently from the same flag. Callers nesting this message inside another must
 * set the flag first on both ends. Both Load overloads validate the identifier and then let
 * Serializer populate header. The byte-array Load also returns its consumed length so callers can
 * advance through a packed buffer.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsSetNickname implements IMessage
{
	/**
	 * Compared against the first int read; any other value aborts loading with XDRException.
	 */
	public static final int nMsgID = 221192234;

	public AnsHeader header = new AnsHeader();

	/**
	 * Not part of the encoded bytes itself; it only selects whether the identifier prefix exists.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return AnsSetNickname.nMsgID;
	}

	public String GetName()
	{
		return "AnsSetNickname";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		// AnsSetNickname.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			// Identifier bytes are left out of the count for a sub-message.
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		// AnsSetNickname.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The wrapper is not closed here, so the caller's stream stays open after saving.
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		// AnsSetNickname.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The estimate from GetMaxLength; the result is cut down to the written size afterward.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		// AnsSetNickname.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);

		byte[] Temp;
		// A mismatch between the written count and the array size triggers a trimmed copy, for
		// example 18 of 22 bytes.
		if( SaveStream.position() != Stream.length )
		{
			// Copy exact size
			Temp = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, Temp, 0, SaveStream.position());
		} else
			Temp = Stream;

		return Temp;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		// AnsSetNickname.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			// The identifier check precedes header parsing, so a wrong type leaves header
			// unchanged.
			if( AnsSetNickname.nMsgID != nTempMsgID )
				throw new XDRException("AnsSetNickname.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Only the offset is bounds-checked; short data fails later inside getInt or Serializer.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("AnsSetNickname.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		// AnsSetNickname.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( AnsSetNickname.nMsgID != nTempMsgID )
				throw new XDRException("AnsSetNickname.Load() - Invalid message identifier");
		}

		// Header bytes begin right after the identifier, or at offset itself for a sub-message.
		Serializer.LoadMessage(LoadStream, header);

		// For example, a sub-message at offset 50 ending at 62 returns 12.
		return LoadStream.position() - offset;
	}

	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag()
	{
		// Reflects the last SetSubMessageFlag call and is false on a new instance.
		return this.bSubMessageFlag;
	}
}
