/*
 * Carries a request made of a header, a game number, a member number and an opponent number, and
 * turns it into bytes and back. GetLength and GetMaxLength sum the same fields. Save writes the
 * message ID unless the sub-message flag is set, then the header, gameNo, memberNo and opponent.
 * Load checks the ID under the same flag and reads the fields back in that order. Writer and
 * reader must agree on both the field order and the flag, since the flag alone decides whether the
 * ID prefix appears.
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

public class ReqRejectGameMate implements IMessage
{
	public ReqHeader header = new ReqHeader();
	/**
	 * 게임번호
	 */
	public int gameNo;
	/**
	 * 멤버번호
	 */
	public long memberNo;
	/**
	 * 상대방번호
	 */
	public long opponent;
	
    /**
     * Must equal the literal in GetID; Load rejects any input whose leading int differs.
     */
    public static final int nMsgID = 262054314;
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID()
	{
		return 262054314;
	}
	
	@Override
	public String GetName()
	{
		return "ReqRejectGameMate";
	}
	

	@Override
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength(com.ixrorio.hsp.xdr.hsp13.request.ReqRejectGameMate.nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetLongLength(opponent);
		
		return nLength;
	}

	/**
	 * Makes the same calls as GetLength, because no field here has a separate maximum size; Save()
	 * uses the result to size its buffer.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength(com.ixrorio.hsp.xdr.hsp13.request.ReqRejectGameMate.nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetLongLength(opponent);
		
		return nLength;
	}	
		
	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// The ID goes through DataOutputStream.writeInt as four big-endian bytes rather than
		// through Serializer, matching readInt in Load.
		if( !bSubMessageFlag )
            SaveStream.writeInt(com.ixrorio.hsp.xdr.hsp13.request.ReqRejectGameMate.nMsgID);
		
		Serializer.SaveMessage( SaveStream, header);
		Serializer.SaveInt( SaveStream, gameNo);
		Serializer.SaveLong( SaveStream, memberNo);
		Serializer.SaveLong( SaveStream, opponent);
	}
	
	@Override
	public byte[] Save() throws IOException, XDRException
	{
		// The buffer is sized before any field is written, so GetMaxLength must cover every field
		// saved below.
		byte[] Stream = new byte[ GetMaxLength() ];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag )
            SaveStream.putInt(com.ixrorio.hsp.xdr.hsp13.request.ReqRejectGameMate.nMsgID);
		
		Serializer.SaveMessage( SaveStream, header);
		Serializer.SaveInt( SaveStream, gameNo);
		Serializer.SaveLong( SaveStream, memberNo);
		Serializer.SaveLong( SaveStream, opponent);
		
		
		byte[] StreamToReturn;
		
		// Returns a copy of only the written bytes when the buffer was not filled; otherwise the
		// allocated array itself.
		if ( SaveStream.position() != Stream.length )
		{
			StreamToReturn = new byte[ SaveStream.position() ];
			System.arraycopy( Stream , 0 , StreamToReturn , 0 , SaveStream.position() );
		}
		else
			StreamToReturn = Stream;
		
		return StreamToReturn;
	}

	@Override
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			if( com.ixrorio.hsp.xdr.hsp13.request.ReqRejectGameMate.nMsgID != nTempMsgID )
                throw new XDRException("ReqRejectGameMate.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, header);
		gameNo = Serializer.LoadInt( LoadStream);
		memberNo = Serializer.LoadLong( LoadStream);
		opponent = Serializer.LoadLong( LoadStream);
	}
	
	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects an offset that is negative or past the end, so an empty array always fails; the
		// bytes left after the offset are not counted here.
		if( offset >= Stream.length || offset < 0 )
    		throw new XDRException("ReqRejectGameMate.Load() - Invalid value of offset");
		
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !bSubMessageFlag )
		{
			// ByteBuffer.getInt throws BufferUnderflowException when fewer than four bytes remain,
			// before the ID is even compared.
			int nTempMsgID = LoadStream.getInt();
			if( com.ixrorio.hsp.xdr.hsp13.request.ReqRejectGameMate.nMsgID != nTempMsgID )
                throw new XDRException("ReqRejectGameMate.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, header);
		// Fields are read in exactly the order Save wrote them; reordering either side shifts
		// every later value.
		gameNo = Serializer.LoadInt( LoadStream);
		memberNo = Serializer.LoadLong( LoadStream);
		opponent = Serializer.LoadLong( LoadStream);
		
		// Bytes consumed from the offset, for example from 4 to 34 gives 30.
		return LoadStream.position() - offset;
	}
	
	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	@Override
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
