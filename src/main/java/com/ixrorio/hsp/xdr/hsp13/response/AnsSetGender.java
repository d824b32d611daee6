/*
 * Carries a response whose only content is an AnsHeader, encoded to and decoded from streams or
 * byte arrays. A standalone message begins with the constant nMsgID; a message flagged as a
 * sub-message omits it, and the same flag governs GetLength, GetMaxLength, both Save overloads and
 * both Load overloads. The writer and the reader must agree on that flag before encoding or
 * decoding. The header bytes themselves are produced and consumed by Serializer.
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

public class AnsSetGender implements IMessage
{
	/**
	 * Constant that prefixes a standalone encoding; Load rejects input whose first int differs.
	 */
	public static final int nMsgID = 124621098;

	/**
	 * Public and mutable; callers fill it before Save, and Load overwrites it in place.
	 */
	public AnsHeader header = new AnsHeader();

	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return AnsSetGender.nMsgID;
	}

	public String GetName()
	{
		return "AnsSetGender";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		// AnsSetGender.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		// AnsSetGender.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// DataOutputStream writes big-endian, matching the ByteBuffer path in the array-based
		// Save.
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		// AnsSetGender.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The buffer holds the identifier only when bSubMessageFlag is false, because GetMaxLength
		// drops those bytes otherwise.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		// AnsSetGender.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);

		byte[] Temp;
		// When the header wrote less than the estimate, only the written prefix is copied out; an
		// exact fit returns the buffer itself without copying.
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

		// AnsSetGender.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			// readInt needs four bytes and throws EOFException if the stream ends sooner.
			int nTempMsgID = LoadStream.readInt();
			if( AnsSetGender.nMsgID != nTempMsgID )
				throw new XDRException("AnsSetGender.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects a negative offset and an offset equal to or past the end, which also covers a
		// zero-length array.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("AnsSetGender.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		// AnsSetGender.nMessageID  Integer(4)/Null(0)
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( AnsSetGender.nMsgID != nTempMsgID )
				throw new XDRException("AnsSetGender.Load() - Invalid message identifier");
		}

		// Serializer advances the shared buffer position past the header, which the return value
		// below relies on.
		Serializer.LoadMessage(LoadStream, header);

		// Bytes consumed from offset. For example, with the flag set, offset 0 and a 12-byte
		// header, the result is 12.
		return LoadStream.position() - offset;
	}

	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
