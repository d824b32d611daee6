/*
 * Encodes and decodes a paged request made of a header, a game number, a receiver member number, a
 * content type, a basis string, a page number and a page size. The message ID leads the encoding
 * unless the sub-message flag is set, and the fields follow in one fixed order. That order is
 * shared by both Save overloads, both Load overloads and both length methods, so they must change
 * together. The string is the only field whose length and maximum length are computed separately,
 * which is why Save() may trim its buffer.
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

public class ReqGetReceivedGameMails2 implements IMessage
{
	public  ReqHeader header = new ReqHeader();
	public  int gameNo;
	public  long receiverMemberNo;
	public  int contentType;
	public  String basisYmdt;
	public  int pageNo;
	public  int pageSize;

	/**
	 * Prefixed to top-level encodings and checked on load; a mismatch throws before any field is
	 * decoded.
	 */
	public static final int nMsgID = 29943258;;

	/**
	 * Set to true when this request is carried inside another message, which drops the ID prefix
	 * from the length, the save and the load; both sides must use the same value.
	 */
	private boolean bSubMessageFlag;

	public ReqGetReceivedGameMails2()
	{
		bSubMessageFlag = false;
	}


	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ReqGetReceivedGameMails2";
	}

	public int GetLength()
        throws XDRException
	{
		int nLength = 0;

		if( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );

		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetIntLength( gameNo );
		nLength += Serializer.GetLongLength( receiverMemberNo );
		nLength += Serializer.GetIntLength( contentType );
		// The string contributes its current encoded length here, while GetMaxLength uses its
		// maximum, so the two totals can differ.
		nLength += Serializer.GetStringLength( basisYmdt, "" );
		nLength += Serializer.GetIntLength( pageNo );
		nLength += Serializer.GetIntLength( pageSize );

		return nLength;
	}

	public int GetMaxLength()
        throws XDRException
	{
		int nLength = 0;

		if( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( nMsgID );

		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetIntLength( gameNo );
		nLength += Serializer.GetLongLength( receiverMemberNo );
		nLength += Serializer.GetIntLength( contentType );
		// Only this term differs from GetLength; the larger bound keeps Save() from overflowing
		// its buffer whatever the string holds.
		nLength += Serializer.GetStringMaxLength( basisYmdt, "" );
		nLength += Serializer.GetIntLength( pageNo );
		nLength += Serializer.GetIntLength( pageSize );

		return nLength;
	}

	public void Save( OutputStream Stream )
		throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream( Stream );

		if( !bSubMessageFlag )
			SaveStream.writeInt( nMsgID );

		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveInt( SaveStream, gameNo );
		Serializer.SaveLong( SaveStream, receiverMemberNo );
		Serializer.SaveInt( SaveStream, contentType );
		Serializer.SaveString( SaveStream, basisYmdt, "" );
		Serializer.SaveInt( SaveStream, pageNo );
		Serializer.SaveInt( SaveStream, pageSize );
	}

	public byte[] Save()
		throws IOException, XDRException
	{
		// Allocated at the upper bound because the string's exact size is not used here; any
		// unused tail is cut off below.
		byte Stream[] = new byte[ GetMaxLength() ];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		if( !bSubMessageFlag )
			SaveStream.putInt( nMsgID );
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveInt(SaveStream, gameNo );
		Serializer.SaveLong(SaveStream, receiverMemberNo );
		Serializer.SaveInt(SaveStream, contentType );
		Serializer.SaveString(SaveStream, basisYmdt, "" );
		Serializer.SaveInt(SaveStream, pageNo );
		Serializer.SaveInt(SaveStream, pageSize );

		byte[] bs;
		// With a string shorter than its maximum the position stops before the end, e.g. 52 of 70
		// bytes, and a 52-byte copy is returned; when they match, the buffer is returned without
		// copying.
		if ( SaveStream.position() != Stream.length )
		{
			bs = new byte[SaveStream.position()];
			System.arraycopy( Stream, 0, bs, 0, SaveStream.position() );
		}
		else
		{
			bs = Stream;
		}

		return bs;
	}

	public void Load( InputStream Stream )
		throws IOException, XDRException
	{
		// Each field is overwritten as it is read, so a failure partway leaves a mix of new and
		// old values.
		DataInputStream LoadStream = new DataInputStream( Stream );

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
				throw new XDRException( "ReqGetReceivedGameMails2.Load() - Invalid message identifier" );
		}

		Serializer.LoadMessage(LoadStream,header);
		gameNo = Serializer.LoadInt( LoadStream );
		receiverMemberNo = Serializer.LoadLong( LoadStream );
		contentType = Serializer.LoadInt( LoadStream );
		// The same extra "" argument is passed as in the length and save calls, keeping reading
		// and writing of the string consistent.
		basisYmdt = Serializer.LoadString( LoadStream, "" );
		pageNo = Serializer.LoadInt( LoadStream );
		pageSize = Serializer.LoadInt( LoadStream );
	}

	public int Load( byte[] Stream, int _offset )
		throws IOException, XDRException
	{
		// The offset must lie in the range from zero up to one less than the array length;
		// anything else fails before the buffer is touched.
		if( _offset >= Stream.length || _offset < 0 ) {
			throw new XDRException( "ReqGetReceivedGameMails2.Load() - Invalid value of offset" );
		}

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position(_offset);

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt( );
			if( nMsgID != nTempMsgID )
				throw new XDRException( "ReqGetReceivedGameMails2.Load() - Invalid message identifier" );
		}

		Serializer.LoadMessage(LoadStream,header);
		gameNo = Serializer.LoadInt( LoadStream );
		receiverMemberNo = Serializer.LoadLong( LoadStream );
		contentType = Serializer.LoadInt( LoadStream );
		basisYmdt = Serializer.LoadString( LoadStream, "" );
		pageNo = Serializer.LoadInt( LoadStream );
		pageSize = Serializer.LoadInt( LoadStream );

		// Reports how far the read advanced from the offset, e.g. 8 to 60 gives 52, since the
		// string makes the size vary between messages.
		return LoadStream.position()-_offset;
	}

	public void SetSubMessageFlag( boolean bSubMessageFlag )
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}


	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}


}
