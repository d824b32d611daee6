/*
 * Serializes and deserializes one request that carries a header, a member number, a game number, a
 * version string, a device integer and a device id string. The length queries, both Save forms and
 * both Load forms all walk these fields in the same fixed order, so a field that is added or moved
 * must be changed in all six methods together. Unless the sub-message flag is set, an int message
 * identifier leads the encoding and is checked on load.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetPromotionInfo implements XDR.IMessage
{

	/**
	 * Written as the leading int and compared on load. GetID returns the same literal, so the two
	 * values must be kept equal.
	 */
	public static final int nMsgID = 144936906;
	public int GetID()
	{
		return 144936906;
	}
	public String GetName() { return "ReqGetPromotionInfo"; }

	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public int gameNo;
	public String gameVersion;
	public int deviceInfo;
	public String deviceId;

	/**
	 * Sums the size the Serializer reports for each field, in write order, plus the identifier
	 * prefix when the flag is clear.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if( false == bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(gameVersion, "");
		nLength += Serializer.GetIntLength(deviceInfo);
		nLength += Serializer.GetStringLength(deviceId, "");

		return nLength;
	}

	/**
	 * Same sum as GetLength except that the two strings are sized with GetStringMaxLength. Save()
	 * sizes its buffer from this value.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if( false == bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringMaxLength(gameVersion, "");
		nLength += Serializer.GetIntLength(deviceInfo);
		nLength += Serializer.GetStringMaxLength(deviceId, "");

		return nLength;
	}

	/**
	 * The DataOutputStream wrapper is not closed, so the caller's stream stays open for further
	 * writes.
	 */
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

		if( false == bSubMessageFlag )
			SaveStream.writeInt( nMsgID );

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, gameVersion, "");
		Serializer.SaveInt(SaveStream, deviceInfo);
		Serializer.SaveString(SaveStream, deviceId, "");

	}

	public byte[] Save() throws java.io.IOException, XDRException
	{
		// The buffer is sized for the worst case. If fewer bytes are written, for example 32 of a
		// 40-byte maximum, only the first 32 are copied out and returned.
		byte[] Stream = new byte[GetMaxLength()];
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);

		if( false == bSubMessageFlag )
			SaveStream.putInt( nMsgID );

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, gameVersion, "");
		Serializer.SaveInt(SaveStream, deviceInfo);
		Serializer.SaveString(SaveStream, deviceId, "");


		if( SaveStream.position() != Stream.length )
		{
			byte[] TempStream = new byte[SaveStream.position()];
			System.arraycopy( Stream, 0, TempStream, 0, SaveStream.position() );
			return TempStream;
		}

		return Stream;
	}

	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		// Fields are assigned as they are read, so a failure partway through leaves the earlier
		// fields holding new values and the later ones their old values.
		java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);

		if( false == bSubMessageFlag )
		{
			// DataInputStream and a wrapped ByteBuffer both read big-endian by default, so this
			// matches the identifier written by either Save form.
			int nTempMsgID = LoadStream.readInt();

			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetPromotionInfo.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		gameVersion = Serializer.LoadString(LoadStream, "");
		deviceInfo = Serializer.LoadInt(LoadStream);
		deviceId = Serializer.LoadString(LoadStream, "");

	}

	public int Load(byte[] Stream, int nOffset) throws java.io.IOException, XDRException
	{
		// Accepts offsets from 0 to length-1 only. For a 10-byte array, an offset of 10 or -1
		// throws before anything is read.
		if( nOffset >= Stream.length || nOffset < 0 )
			throw new XDRException("ReqGetPromotionInfo.Load() - Invalid value of offset");

		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		((java.nio.Buffer) LoadStream).position( nOffset );

		if( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();

			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetPromotionInfo.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		gameVersion = Serializer.LoadString(LoadStream, "");
		deviceInfo = Serializer.LoadInt(LoadStream);
		deviceId = Serializer.LoadString(LoadStream, "");

		// Returns the bytes consumed, for example 42 for offset 8 ending at position 50, so a
		// caller can step to the next message in the same array.
		return LoadStream.position()-nOffset;
	}

	/**
	 * Read by every length, save and load method. Sender and receiver must agree on it, or the
	 * reader takes field bytes as the identifier, or the identifier as field bytes.
	 */
	private boolean bSubMessageFlag = false;
	public void SetSubMessageFlag(boolean bSubFlag) { bSubMessageFlag = bSubFlag; }
	public boolean GetSubMessageFlag() { return bSubMessageFlag; }
}
