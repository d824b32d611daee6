/*
 * Encodes and decodes a request made of a header, a game number, a member number, a begin and end
 * content type, and a basis string. GetLength, GetMaxLength, both Save methods and both Load
 * methods handle these fields in one shared order. Unless the sub-message flag is set, a leading
 * 4-byte message ID frames the data. Fields are public and are set directly by the caller before
 * saving, or filled in by loading.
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

public class ReqGetNewGameMailCount3 implements IMessage
{
	public static final int nMsgID = 226316730;
	public ReqHeader header;
	public int gameNo;
	public long memberNo;
	public int beginContentType;
	public int endContentType;
	public String basisYmdt;

	public ReqGetNewGameMailCount3()
	{
		// Created here so every method can pass a non-null header to Serializer. Load fills this
		// same instance instead of replacing it.
		this.header = new ReqHeader();
	}

	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return 226316730;
	}

	

	public String GetName()
	{
		return "ReqGetNewGameMailCount3";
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
		nLength += Serializer.GetIntLength(beginContentType);
		nLength += Serializer.GetIntLength(endContentType);
		// The result depends on the current basisYmdt, so call this after the field is set, not
		// before.
		nLength += Serializer.GetStringLength(basisYmdt, "");
		return nLength;
	}

	public int GetMaxLength()
		throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(beginContentType);
		nLength += Serializer.GetIntLength(endContentType);
		nLength += Serializer.GetStringMaxLength(basisYmdt, "");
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
		Serializer.SaveInt(SaveStream, beginContentType);
		Serializer.SaveInt(SaveStream, endContentType);
		// beginContentType must be written before endContentType, and Load reads them in that
		// order. Swapping either side silently exchanges the two values.
		Serializer.SaveString(SaveStream, basisYmdt, "");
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
		Serializer.SaveInt(SaveStream, beginContentType);
		Serializer.SaveInt(SaveStream, endContentType);
		Serializer.SaveString(SaveStream, basisYmdt, "");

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
			// The ID is compared before any field is read, so a mismatch leaves every field
			// unchanged. A failure later on leaves the fields loaded so far holding their new
			// values.
			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetNewGameMailCount3.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( LoadStream, this.header );
		gameNo = Serializer.LoadInt( LoadStream );
		memberNo = Serializer.LoadLong( LoadStream );
		beginContentType = Serializer.LoadInt( LoadStream );
		endContentType = Serializer.LoadInt( LoadStream );
		basisYmdt = Serializer.LoadString( LoadStream, "" );
	}

	public int Load(byte[] Stream, int offset)
        throws IOException, XDRException
    {
		// The offset must lie from 0 to length minus 1, so an empty array always throws. Reading
		// past the end raises the buffer's underflow exception instead, for example when getInt
		// has fewer than 4 bytes left.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqGetNewGameMailCount3.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position( offset );

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetNewGameMailCount3.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( LoadStream, this.header );
		gameNo = Serializer.LoadInt( LoadStream );
		memberNo = Serializer.LoadLong( LoadStream );
		beginContentType = Serializer.LoadInt( LoadStream );
		endContentType = Serializer.LoadInt( LoadStream );
		basisYmdt = Serializer.LoadString( LoadStream, "" );
        return LoadStream.position() - offset;
    }

	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}
}
