/*
 * Encodes and decodes a request with a header, gameNo, memberNo and contentType, preceded by a
 * four-byte message identifier unless the sub-message flag is set. The length, Save and Load
 * methods take the identifier from nMsgID, but GetID returns the same number as a literal, so both
 * places must change together. Save writes the fields in declaration order to a stream or to a
 * trimmed array, and Load reads them back in the same order after checking the identifier.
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
import java.nio.ByteBuffer;

public class ReqGetNewGameMailCount implements IMessage
{
	public static final int nMsgID = 247626922;
	public ReqHeader header;
	public int gameNo;
	public long memberNo;
	public int contentType;

	public ReqGetNewGameMailCount()
	{
		// Load fills the header in place, so it is created here. The numeric fields start at zero.
		this.header = new ReqHeader();
	}

	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return 247626922;
	}

	

	public String GetName()
	{
		return "ReqGetNewGameMailCount";
	}

	

	public int GetLength()
		throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(contentType);
		return nLength;
	}

	/**
	 * Uses the same terms as GetLength, so Save() sizes its buffer from the actual encoding of the
	 * fields.
	 */
	public int GetMaxLength()
		throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(contentType);
		return nLength;
	}

	public void Save(OutputStream Stream)
		throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if( !bSubMessageFlag )
			SaveStream.writeInt( nMsgID );
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, contentType);
	}

	public byte[] Save()
        throws IOException, XDRException
    {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		if( !bSubMessageFlag )
			SaveStream.putInt( nMsgID );
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, contentType);

		// When the write falls short of the allocation, a copy of only the written bytes is
		// returned; otherwise the buffer itself is returned.
		if( SaveStream.position() != Stream.length )
		{
			byte[] newStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, newStream, 0, SaveStream.position());
			return newStream;
		}

		return Stream;
    }

	public void Load(InputStream Stream)
		throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			// A wrong identifier throws before the header or any field is overwritten.
			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetNewGameMailCount.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( LoadStream, this.header );
		gameNo = Serializer.LoadInt( LoadStream );
		memberNo = Serializer.LoadLong( LoadStream );
		contentType = Serializer.LoadInt( LoadStream );
	}

	public int Load(byte[] Stream, int offset)
        throws IOException, XDRException
    {
		// The start must lie inside the array, so an empty array always fails this check.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqGetNewGameMailCount.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		// Reading starts at the given offset rather than at index 0, so the message may sit inside
		// a larger array.
		LoadStream.position( offset );

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetNewGameMailCount.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( LoadStream, this.header );
		gameNo = Serializer.LoadInt( LoadStream );
		memberNo = Serializer.LoadLong( LoadStream );
		contentType = Serializer.LoadInt( LoadStream );
        // Returns the bytes consumed; e.g. start 4 and end 40 gives 36.
        return LoadStream.position() - offset;
    }

	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}
}
