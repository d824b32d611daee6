/*
 * Encodes and decodes a response made of an optional 4-byte message identifier, the header and
 * memberData sub-messages, then the returnMessage and reserved strings. GetLength, GetMaxLength,
 * both Save overloads and both Load overloads use this field order, which is the layout on the
 * wire. Changing the order in one place without the others makes Load read fields out of step with
 * Save. The sub-message flag is the only non-field state; it must be the same when writing and
 * reading, because it decides whether the identifier occupies the first four bytes.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

public class AnsNeoUpdateLoginStatus implements IMessage {
	/**
	 * Checked by both Load overloads against the first int they read; a mismatch throws
	 * XDRException.
	 */
	public static final int nMsgID =                                	10363370;

	public String GetName() { return "AnsNeoUpdateLoginStatus"; }

	public int GetID() { return nMsgID; }

	public  AnsHeader header = new AnsHeader();
	/**
	 * Refilled in place by Load after the header, so the reader must consume the header in full
	 * before this one starts.
	 */
	public  NeoLoginAnsMemberData memberData = new NeoLoginAnsMemberData();
	public  String returnMessage;
	public  String reserved;

	private boolean bSubMessageFlag = false;

	public AnsNeoUpdateLoginStatus()
	{
	}

	/**
	 * The exact size of the current values, with the identifier counted only when the flag is
	 * clear.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(this.header);

		nLength += Serializer.GetMessageLength(this.memberData);

		nLength += Serializer.GetStringLength(this.returnMessage, "");

		nLength += Serializer.GetStringLength(this.reserved, "");

		return nLength;
	}

	/**
	 * Header and memberData count the same as in GetLength; only the two strings use their maximum
	 * size, and Save() allocates from this total.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(this.header);

		nLength += Serializer.GetMessageLength(this.memberData);

		nLength += Serializer.GetStringMaxLength(this.returnMessage, "");

		nLength += Serializer.GetStringMaxLength(this.reserved, "");

		return nLength;
	}

	/**
	 * Leaves the caller's stream open; the wrapper adds no buffering, so nothing remains unflushed
	 * inside it.
	 */
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!this.bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);

		Serializer.SaveMessage(SaveStream, this.memberData);

		Serializer.SaveString(SaveStream, this.returnMessage, "");

		Serializer.SaveString(SaveStream, this.reserved, "");

	}

	public byte[] Save() throws java.io.IOException, XDRException
	{
		// Bytes beyond what is written are cut off below, so overallocating is harmless but
		// undercounting is not.
		byte[] Stream = new byte[(int) GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!this.bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);

		Serializer.SaveMessage(SaveStream, this.memberData);

		Serializer.SaveString(SaveStream, this.returnMessage, "");

		Serializer.SaveString(SaveStream, this.reserved, "");

		// Returns a copy trimmed to position() when the writes stopped short; for example, 90
		// allocated and 71 written gives 71 bytes.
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
	 * Reads through DataInputStream; if the stream ends early, readInt or the Serializer loads
	 * fail and the fields keep whatever had been loaded so far.
	 */
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!this.bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsNeoUpdateLoginStatus.Load() - Invalid message identifier");

		}

		Serializer.LoadMessage(LoadStream, this.header);

		Serializer.LoadMessage(LoadStream, this.memberData);

		this.returnMessage = Serializer.LoadString(LoadStream, "");

		this.reserved = Serializer.LoadString(LoadStream, "");

	}

	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		// Only the start offset is validated; too few remaining bytes surface later as a buffer
		// underflow.
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("AnsNeoUpdateLoginStatus.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if (!this.bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsNeoUpdateLoginStatus.Load() - Invalid message identifier");

		}

		Serializer.LoadMessage(LoadStream, this.header);

		Serializer.LoadMessage(LoadStream, this.memberData);

		this.returnMessage = Serializer.LoadString(LoadStream, "");

		this.reserved = Serializer.LoadString(LoadStream, "");

		// Returns the bytes used since offset, letting the caller move to the next message in the
		// same array.
		return (int) (LoadStream.position() - offset);
	}

	/**
	 * Controls whether the identifier is written and expected; a mismatch between writer and
	 * reader shifts every field by four bytes.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
