/*
 * Encodes and decodes a request made of a header followed by a member number. Each of the length,
 * save and load methods handles the optional leading 4-byte message ID, the header and then the
 * member number. The sub-message flag drops the ID so that the message can be nested inside
 * another.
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

public class ReqGetNewMsg implements IMessage
{
	public static final int nMsgID = 58571898;
	public ReqHeader header;
	/**
	 * This is the only field after the header. It is saved and loaded as a long.
	 */
	public long memberNo;

	public ReqGetNewMsg()
	{
		this.header = new ReqHeader();
	}

	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return 58571898;
	}

	

	public String GetName()
	{
		return "ReqGetNewMsg";
	}

	

	public int GetLength()
		throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetLongLength(memberNo);
		return nLength;
	}

	public int GetMaxLength()
		throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetLongLength(memberNo);
		return nLength;
	}

	public void Save(OutputStream Stream)
		throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if( !bSubMessageFlag )
			SaveStream.writeInt( nMsgID );
		// The header goes before memberNo, and Load reads it back in that same order.
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveLong(SaveStream, memberNo);
	}

	public byte[] Save()
        throws IOException, XDRException
    {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		if( !bSubMessageFlag )
			SaveStream.putInt( nMsgID );
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveLong(SaveStream, memberNo);

		// The size check is kept for symmetry with GetMaxLength. The buffer is trimmed only if
		// fewer bytes were written than counted.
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
			// DataInputStream.readInt throws EOFException if the stream ends before 4 bytes. Every
			// field is then left untouched.
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetNewMsg.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( LoadStream, this.header );
		memberNo = Serializer.LoadLong( LoadStream );
	}

	public int Load(byte[] Stream, int offset)
        throws IOException, XDRException
    {
		// Any offset outside 0 to length minus 1 is rejected before the buffer is wrapped.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqGetNewMsg.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position( offset );

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
				throw new XDRException("ReqGetNewMsg.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( LoadStream, this.header );
		memberNo = Serializer.LoadLong( LoadStream );
        return LoadStream.position() - offset;
    }

	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}
}
