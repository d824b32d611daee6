/*
 * Reads and writes a response holding an AnsHeader and the long memberNo, preceded by the 4-byte
 * nMsgID unless bSubMessageFlag is set. Save(OutputStream) and Save() emit the same sequence, one
 * through a DataOutputStream and the other through a ByteBuffer. The two Load overloads consume it
 * in that order, so a new field must go at the same position in all four methods and in both
 * length methods.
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

public class AnsCheckAuthTicket implements IMessage
{
	/**
	 * Checked against the first int on load; any other value raises XDRException before header or
	 * memberNo is touched.
	 */
	public static final int nMsgID =  0x047C3E7A;
	public AnsHeader header = new AnsHeader();
	public long memberNo;

	public AnsCheckAuthTicket()
	{
	}
	public int GetID() { return nMsgID; }
	public String GetName() { return "AnsCheckAuthTicket"; }

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		 nLength += Serializer.GetLongLength(memberNo);
		return nLength;
	}

    public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if (!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		 nLength += Serializer.GetLongLength(memberNo);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		 Serializer.SaveLong(SaveStream, memberNo);
	}

	public byte[] Save() throws IOException , XDRException
	{
		// GetMaxLength counts the same parts as GetLength here, so the buffer matches the expected
		// output and the copy below is skipped when it is filled completely.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		 Serializer.SaveLong(SaveStream, memberNo);
		byte[] bs;
		if (SaveStream.position() != Stream.length)
		{
			bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		}
		else
		{
			bs = Stream;
		}
		return bs;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsCheckAuthTicket.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		 memberNo = Serializer.LoadLong(LoadStream);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects an offset outside the array up front. An offset inside it with too few bytes
		// left still fails later, because ByteBuffer.getInt throws BufferUnderflowException.
		if ((offset >= Stream.length) || (offset < 0))
		{
			throw new XDRException("AnsCheckAuthTicket.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);;
		((Buffer) LoadStream).position(offset);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsCheckAuthTicket.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		 memberNo = Serializer.LoadLong(LoadStream);
		// The consumed byte count lets a caller step to whatever follows this message in the same
		// array.
		return LoadStream.position() - offset;
	}

	/**
	 * Defaults to false, so a fresh instance writes and expects the identifier. Both peers must
	 * use the same setting, or the header is read from the wrong bytes.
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
