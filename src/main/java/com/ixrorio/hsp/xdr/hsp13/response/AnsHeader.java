/*
 * Serializes and parses a response header that holds a transaction id, a status code and a
 * reserved string, with an optional leading message identifier. GetLength and GetMaxLength size
 * the encoding, Save writes it to an OutputStream or a byte array, and Load reads it back from an
 * InputStream or a byte array at an offset. All of these methods walk the fields in the same order
 * and check the same sub-message flag, so a change in one must be made in all of them.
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

public class AnsHeader implements IMessage
{
	//	Constants
	public static final int nMsgID = 238343722;

	//	Variables
	public long transactionId;
	public int status;
	public String reserved;

	//	Constructor
	public AnsHeader()
	{
	}

	//	IMessage specification
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsHeader";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		// When the flag is set, the identifier is neither counted, written nor expected, which is
		// why every sizing, saving and loading method tests it the same way.
		if(!bSubMessageFlag) {
		nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetLongLength(transactionId);
		nLength += Serializer.GetIntLength(status);
		// GetLength sizes the reserved string as it is now, while GetMaxLength below uses the max
		// variant; Save() relies on the latter as an upper bound for its buffer.
		nLength += Serializer.GetStringLength(reserved, "");
		return nLength;
	}
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag) {
		nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetLongLength(transactionId);
		nLength += Serializer.GetIntLength(status);
		nLength += Serializer.GetStringMaxLength(reserved, "");
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag) {
		SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveLong(SaveStream, transactionId);
		Serializer.SaveInt(SaveStream, status);
		Serializer.SaveString(SaveStream, reserved, "");
	}

	public byte[] Save() throws IOException, XDRException
	{
		// A ByteBuffer throws BufferOverflowException when a put passes its limit, so this size
		// must be at least what the saves below write.
		byte[] Stream = new byte[GetMaxLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag) {
		SaveStream.putInt(nMsgID);
		}
		Serializer.SaveLong(SaveStream, transactionId);
		Serializer.SaveInt(SaveStream, status);
		Serializer.SaveString(SaveStream, reserved, "");

		// Trims to the bytes actually written: for example, a 40-byte buffer with position 28
		// yields a new 28-byte copy, while an exact fit returns the buffer itself.
		if(SaveStream.position() != Stream.length) {
			byte[] NewStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, NewStream, 0, SaveStream.position());
			return NewStream;
		} else {
			return Stream;
		}
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag) {
			// readInt takes four big-endian bytes and throws EOFException if the stream ends
			// first.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsHeader.Load() - Invalid message identifier");
			}
		}

		transactionId = Serializer.LoadLong(LoadStream);
		status = Serializer.LoadInt(LoadStream);
		reserved = Serializer.LoadString(LoadStream, "");

	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// The offset must index into the array, so an empty array is rejected even at offset 0.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsHeader.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsHeader.Load() - Invalid message identifier");
			}
		}

		transactionId = Serializer.LoadLong(LoadStream);
		status = Serializer.LoadInt(LoadStream);
		reserved = Serializer.LoadString(LoadStream, "");

		// Returns the number of bytes consumed, for example 28 when reading starts at offset 8 and
		// ends at 36, so a caller can advance to whatever follows.
		return LoadStream.position() - offset;
	}

	/**
	 * False by default, so a new header reads and writes its own identifier.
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
