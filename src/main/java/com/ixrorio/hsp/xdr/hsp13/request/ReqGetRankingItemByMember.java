/*
 * Encodes and decodes a request that names a requesting member, a target member, a game number and
 * a nested RankingKey, after a header. All six methods handle these fields in that order. The
 * header and rankingKey objects are created with the request and handed to the Serializer on load
 * rather than reassigned, so a reference taken before Load still points at the object that Load
 * passes in.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetRankingItemByMember implements XDR.IMessage
{

	public static final int nMsgID = 157868426;
	public int GetID()
	{
		return 157868426;
	}
	public String GetName() { return "ReqGetRankingItemByMember"; }

	public ReqHeader header = new ReqHeader();
	public long requesterMemberNo;
	public long memberNo;
	public int gameNo;
	/**
	 * Initialized here so that a freshly built request can be sized, saved and loaded without
	 * setting it first.
	 */
	public RankingKey rankingKey = new RankingKey();

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if( false == bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );

		nLength += Serializer.GetMessageLength(header);
		// The two member numbers are adjacent longs. Swapping requesterMemberNo and memberNo in
		// only one method exchanges them on the other side without any error.
		nLength += Serializer.GetLongLength(requesterMemberNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(rankingKey);

		return nLength;
	}

	/**
	 * Uses the same calls as GetLength, including GetMessageLength for the nested key, so both
	 * return the same total.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if( false == bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(requesterMemberNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(rankingKey);

		return nLength;
	}

	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

		if( false == bSubMessageFlag )
			SaveStream.writeInt( nMsgID );

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, requesterMemberNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveMessage(SaveStream, rankingKey);

	}

	/**
	 * Unlike the stream form, which writes straight to the caller's stream, this builds a
	 * standalone array trimmed to the bytes actually written.
	 */
	public byte[] Save() throws java.io.IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);

		if( false == bSubMessageFlag )
			SaveStream.putInt( nMsgID );

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, requesterMemberNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveMessage(SaveStream, rankingKey);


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
		java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);

		if( false == bSubMessageFlag )
		{
			// The identifier is read only when the flag is clear, matching what Save wrote under
			// the same flag.
			int nTempMsgID = LoadStream.readInt();

			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetRankingItemByMember.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		requesterMemberNo = Serializer.LoadLong(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, rankingKey);

	}

	public int Load(byte[] Stream, int nOffset) throws java.io.IOException, XDRException
	{
		// Offsets must lie inside the array. A zero-length array is rejected for every offset.
		if( nOffset >= Stream.length || nOffset < 0 )
			throw new XDRException("ReqGetRankingItemByMember.Load() - Invalid value of offset");

		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		((java.nio.Buffer) LoadStream).position( nOffset );

		if( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();

			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetRankingItemByMember.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		requesterMemberNo = Serializer.LoadLong(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, rankingKey);

		// The count covers the header, both longs, the int and the nested key, which lets a caller
		// read several messages back to back from one array.
		return LoadStream.position()-nOffset;
	}

	/**
	 * The setter affects the next length, save or load call. Flip it before sizing, not between
	 * GetMaxLength and Save.
	 */
	private boolean bSubMessageFlag = false;
	public void SetSubMessageFlag(boolean bSubFlag) { bSubMessageFlag = bSubFlag; }
	public boolean GetSubMessageFlag() { return bSubMessageFlag; }
}
