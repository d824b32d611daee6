/*
 * Carries a request made of a header, a promotion ID, a member number and an option type, and
 * turns it into bytes and back. Every field after the header is an int or a long, so GetLength and
 * GetMaxLength make the same calls. Save writes the message ID unless the sub-message flag is set,
 * then the header and the three fields. Load checks the ID under the same flag and reads the
 * fields back in the same order. Writer and reader must agree on the flag, since it alone decides
 * whether the 4-byte ID prefix appears.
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

public class ReqReportPromotionBI implements IMessage
{
	public ReqHeader header = new ReqHeader();
	/**
	 * 프로모션아이디
	 */
	public int promotionId;
	/**
	 * 멤버번호
	 */
	public long memberNo;
	/**
	 * 옵션타입
	 */
	public int optionType;
	
    /**
     * Must equal the literal returned by GetID; both Load methods compare the leading int against
     * it.
     */
    public static final int nMsgID = 88013226;
	/**
	 * Set to true when this request is saved or loaded inside another message, so the ID prefix is
	 * skipped.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID()
	{
		return 88013226;
	}
	
	@Override
	public String GetName()
	{
		return "ReqReportPromotionBI";
	}
	

	@Override
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength(com.ixrorio.hsp.xdr.hsp13.request.ReqReportPromotionBI.nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(promotionId);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(optionType);
		
		return nLength;
	}

	/**
	 * The same sum as GetLength, since no field here has a separate maximum; Save() only uses it
	 * to size the buffer.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength(com.ixrorio.hsp.xdr.hsp13.request.ReqReportPromotionBI.nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(promotionId);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(optionType);
		
		return nLength;
	}	
		
	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// Four big-endian bytes written straight through DataOutputStream, which readInt in Load
		// expects.
		if( !bSubMessageFlag )
            SaveStream.writeInt(com.ixrorio.hsp.xdr.hsp13.request.ReqReportPromotionBI.nMsgID);
		
		Serializer.SaveMessage( SaveStream, header);
		Serializer.SaveInt( SaveStream, promotionId);
		Serializer.SaveLong( SaveStream, memberNo);
		Serializer.SaveInt( SaveStream, optionType);
	}
	
	@Override
	public byte[] Save() throws IOException, XDRException
	{
		// Allocated at the computed maximum before writing, so it must cover every field saved
		// below.
		byte[] Stream = new byte[ GetMaxLength() ];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag )
            SaveStream.putInt(com.ixrorio.hsp.xdr.hsp13.request.ReqReportPromotionBI.nMsgID);
		
		Serializer.SaveMessage( SaveStream, header);
		Serializer.SaveInt( SaveStream, promotionId);
		Serializer.SaveLong( SaveStream, memberNo);
		Serializer.SaveInt( SaveStream, optionType);
		
		
		byte[] StreamToReturn;
		
		// Copies out only the written bytes when the buffer was not filled; otherwise the buffer
		// itself is returned.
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
			// readInt throws EOFException if the stream ends before four bytes arrive.
			int nTempMsgID = LoadStream.readInt();
			if( com.ixrorio.hsp.xdr.hsp13.request.ReqReportPromotionBI.nMsgID != nTempMsgID )
                throw new XDRException("ReqReportPromotionBI.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, header);
		promotionId = Serializer.LoadInt( LoadStream);
		memberNo = Serializer.LoadLong( LoadStream);
		optionType = Serializer.LoadInt( LoadStream);
	}
	
	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects a negative offset or one at or past the end, so an empty array always fails; the
		// bytes left after the offset are not counted.
		if( offset >= Stream.length || offset < 0 )
    		throw new XDRException("ReqReportPromotionBI.Load() - Invalid value of offset");
		
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !bSubMessageFlag )
		{
			// ByteBuffer.getInt throws BufferUnderflowException when fewer than four bytes remain
			// after the offset.
			int nTempMsgID = LoadStream.getInt();
			if( com.ixrorio.hsp.xdr.hsp13.request.ReqReportPromotionBI.nMsgID != nTempMsgID )
                throw new XDRException("ReqReportPromotionBI.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, header);
		// Read in the order Save wrote them: promotionId, memberNo, then optionType; swapping the
		// two ints on either side would give wrong values without any error.
		promotionId = Serializer.LoadInt( LoadStream);
		memberNo = Serializer.LoadLong( LoadStream);
		optionType = Serializer.LoadInt( LoadStream);
		
		// Bytes consumed from the offset: starting at 12 and ending at 40 gives 28.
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
