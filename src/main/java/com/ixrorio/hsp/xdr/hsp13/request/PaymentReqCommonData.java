/*
 * Encodes and decodes shared payment request data, with two longs, a string, an int and a string
 * in that interleaved order, optionally led by a message ID. Because numeric and string fields
 * alternate, GetLength, GetMaxLength, both Save forms and both Load forms must stay in step.
 * Swapping storeId and gameNo in one place would misread every later byte.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PaymentReqCommonData implements IMessage
{
	/**
	 * GetID and both Load checks repeat this literal; all of them must stay equal.
	 */
	public static final int nMsgID = 0x818aca;
	public int GetID() { return 0x818aca; }
	public String GetName() { return "PaymentReqCommonData"; }
	// 트랜젝션 아이디
	public long txId;
	// 회원 번호
	public long memberNo;
	// 스토어 아이디
	public String storeId;
	// 게임 번호
	public int gameNo;
	// 스토어 대상 아이템 아이디
	public String productId;

	private boolean bSubMessageFlag = false;

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if ( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( 0x818aca );

		nLength += Serializer.GetLongLength( txId );
		nLength += Serializer.GetLongLength( memberNo );
		nLength += Serializer.GetStringLength( storeId, "" );
		nLength += Serializer.GetIntLength( gameNo );
		nLength += Serializer.GetStringLength( productId, "" );

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if ( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( 0x818aca );

		nLength += Serializer.GetLongLength( txId );
		nLength += Serializer.GetLongLength( memberNo );
		// Only the two string fields use the max-length variant here; the long and int fields use
		// the same calls as in GetLength.
		nLength += Serializer.GetStringMaxLength( storeId, "" );
		nLength += Serializer.GetIntLength( gameNo );
		nLength += Serializer.GetStringMaxLength( productId, "" );

		return nLength;
	}

	public void Save( OutputStream Stream ) throws IOException, XDRException
	{
		// Nothing is flushed or closed, so the caller keeps ownership of Stream.
		DataOutputStream SaveStream = new DataOutputStream( Stream );
		if ( !bSubMessageFlag )
			SaveStream.writeInt( 0x818aca );

		Serializer.SaveLong( SaveStream, txId );
		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveString( SaveStream, storeId, "" );
		Serializer.SaveInt( SaveStream, gameNo );
		Serializer.SaveString( SaveStream, productId, "" );

	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );
		// With the flag set nothing precedes txId, so the array starts directly with the first
		// long.
		if ( !bSubMessageFlag )
			SaveStream.putInt( 0x818aca );

		Serializer.SaveLong( SaveStream, txId );
		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveString( SaveStream, storeId, "" );
		Serializer.SaveInt( SaveStream, gameNo );
		Serializer.SaveString( SaveStream, productId, "" );

		byte[] bs;
		// Keeps only the written prefix: with 200 bytes allocated and 54 written, a 54-byte copy
		// is returned.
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

	public void Load( InputStream Stream ) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream( Stream );
		if ( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			// A mismatched ID throws before any field is assigned, so the object keeps its
			// previous values.
			if ( 0x818aca != nTempMsgID )
				throw new XDRException( "PaymentReqCommonData.Load() - Invalid message identifier" );
		}

		txId = Serializer.LoadLong( LoadStream );
		memberNo = Serializer.LoadLong( LoadStream );
		storeId = Serializer.LoadString( LoadStream, "" );
		gameNo = Serializer.LoadInt( LoadStream );
		productId = Serializer.LoadString( LoadStream, "" );

	}

	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException
	{
		// Negative offsets and offsets at or past the end are refused before any buffer is
		// created.
		if ( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
			throw new XDRException( "PaymentReqCommonData.Load() - Invalid value of offset" );
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		( (Buffer) LoadStream ).position( xdr_member_function_param_offset );

		if ( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if ( 0x818aca != nTempMsgID )
				throw new XDRException( "PaymentReqCommonData.Load() - Invalid message identifier" );
		}

		txId = Serializer.LoadLong( LoadStream );
		memberNo = Serializer.LoadLong( LoadStream );
		storeId = Serializer.LoadString( LoadStream, "" );
		gameNo = Serializer.LoadInt( LoadStream );
		productId = Serializer.LoadString( LoadStream, "" );

		// Gives bytes consumed from the offset, not an absolute position in the array.
		return LoadStream.position() - xdr_member_function_param_offset;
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
