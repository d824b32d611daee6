/*
 * Serializes a response whose only content is the header sub-message, preceded by a 4-byte message
 * identifier unless the sub-message flag is set. Both Save overloads write, and both Load
 * overloads read, the identifier and then the header in that order. Load also checks the
 * identifier before reading the header.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

public class AnsNeoSetOnline implements IMessage {
	/**
	 * Any other value in the first four bytes makes Load throw XDRException.
	 */
	public static final int nMsgID =                                	144939082;

	public String GetName() { return "AnsNeoSetOnline"; }

	public int GetID() { return nMsgID; }

	public  AnsHeader header = new AnsHeader();

	private boolean bSubMessageFlag = false;

	public AnsNeoSetOnline()
	{
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(this.header);

		return nLength;
	}

	/**
	 * Computed the same way as GetLength, so the two always agree for this message.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(this.header);

		return nLength;
	}

	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!this.bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);

	}

	public byte[] Save() throws java.io.IOException, XDRException
	{
		// Because both lengths match, the trimming below only takes effect if SaveMessage writes
		// fewer bytes than GetMessageLength reports.
		byte[] Stream = new byte[(int) GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!this.bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);

		if (SaveStream.position() != Stream.length)
		{
			byte[] NewStream = new byte[(int) SaveStream.position()];
			System.arraycopy(Stream, 0, NewStream, 0, SaveStream.position());
			return NewStream;
		}
		else
			return Stream;
	}

	/**
	 * The header object is reused; its previous contents are replaced by what the stream holds.
	 */
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!this.bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsNeoSetOnline.Load() - Invalid message identifier");

		}

		Serializer.LoadMessage(LoadStream, this.header);

	}

	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		// Rejects only a negative offset or one at or past the end of the array.
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("AnsNeoSetOnline.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if (!this.bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsNeoSetOnline.Load() - Invalid message identifier");

		}

		Serializer.LoadMessage(LoadStream, this.header);

		// For example, with the identifier present and a 16-byte header starting at offset 0, this
		// returns 20.
		return (int) (LoadStream.position() - offset);
	}

	/**
	 * When true, both Save overloads skip the identifier and both Load overloads start reading at
	 * the header.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
