/*
 * Encodes and decodes a login request carrying OAuth parameters, token data and a token expiry, as
 * a fixed sequence of fields in a binary layout. The stream and byte-array forms of Save and of
 * Load all walk the fields in the same order. They can be preceded by a message ID. GetMaxLength
 * sizes the buffer that the array form of Save fills, and the sub-message flag is the only state
 * besides the fields, deciding whether the ID header is present at all.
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

public class NeoLoginReqOAuthData implements IMessage
{
	/**
	 * GetID returns the same literal, and both Load methods compare against it; changing one
	 * without the others makes every decode fail with an invalid-identifier error.
	 */
	public static final int nMsgID = 0x6205e4a;
	public int GetID() { return 0x6205e4a; }
	public String GetName() { return "NeoLoginReqOAuthData"; }
	// OAuth 버전
	public int version;
	// oauth_verifier
	public String verifier;
	// oauth_consumer_key
	public String consumerKey;
	// oauth_nonce
	public String nonce;
	// oauth_signature_method
	public String signatureMethod;
	// oauth_signature
	public String signature;
	// oauth_token
	public String token;
	// oauth_timestamp
	public String timestamp;
	/**
	 * These three strings and tokenExpireTime follow timestamp on the wire; declaration order does
	 * not matter, only the order the save and load methods repeat by hand.
	 */
	public String tokenSecret;
	public String consumerKeySecret;
	public String refreshToken;
	public long tokenExpireTime;
	// 나중에 만들지 모를 몇개의 필드를 위해 예약.
	public String reserved;

	/**
	 * Defaults to false. When true, the leading ID is left out of both length sums, both writes
	 * and both reads, so writer and reader must agree or every later field is read shifted by the
	 * ID's width.
	 */
	private boolean bSubMessageFlag = false;

	public int GetLength() throws XDRException
	{
		// Sums each field's size in the same order the fields are written; the ID header counts
		// only when this is not a sub-message.
		int nLength = 0;
		if ( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( 0x6205e4a );

		nLength += Serializer.GetIntLength( version );
		nLength += Serializer.GetStringLength( verifier, "" );
		nLength += Serializer.GetStringLength( consumerKey, "" );
		nLength += Serializer.GetStringLength( nonce, "" );
		nLength += Serializer.GetStringLength( signatureMethod, "" );
		nLength += Serializer.GetStringLength( signature, "" );
		nLength += Serializer.GetStringLength( token, "" );
		nLength += Serializer.GetStringLength( timestamp, "" );
		nLength += Serializer.GetStringLength( tokenSecret, "" );
		nLength += Serializer.GetStringLength( consumerKeySecret, "" );
		nLength += Serializer.GetStringLength( refreshToken, "" );
		nLength += Serializer.GetLongLength( tokenExpireTime );
		nLength += Serializer.GetStringLength( reserved, "" );

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		// Same walk as GetLength, but strings use GetStringMaxLength, because the array form of
		// Save allocates its whole buffer from this sum before writing anything.
		int nLength = 0;
		if ( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( 0x6205e4a );

		nLength += Serializer.GetIntLength( version );
		nLength += Serializer.GetStringMaxLength( verifier, "" );
		nLength += Serializer.GetStringMaxLength( consumerKey, "" );
		nLength += Serializer.GetStringMaxLength( nonce, "" );
		nLength += Serializer.GetStringMaxLength( signatureMethod, "" );
		nLength += Serializer.GetStringMaxLength( signature, "" );
		nLength += Serializer.GetStringMaxLength( token, "" );
		nLength += Serializer.GetStringMaxLength( timestamp, "" );
		nLength += Serializer.GetStringMaxLength( tokenSecret, "" );
		nLength += Serializer.GetStringMaxLength( consumerKeySecret, "" );
		nLength += Serializer.GetStringMaxLength( refreshToken, "" );
		nLength += Serializer.GetLongLength( tokenExpireTime );
		nLength += Serializer.GetStringMaxLength( reserved, "" );

		return nLength;
	}

	public void Save( OutputStream Stream ) throws IOException, XDRException
	{
		// The wrapper is neither flushed nor closed, so Stream stays open and owned by the caller;
		// DataOutputStream has no buffer of its own, so bytes reach Stream as they are written.
		DataOutputStream SaveStream = new DataOutputStream( Stream );
		if ( !bSubMessageFlag )
			SaveStream.writeInt( 0x6205e4a );

		Serializer.SaveInt( SaveStream, version );
		Serializer.SaveString( SaveStream, verifier, "" );
		Serializer.SaveString( SaveStream, consumerKey, "" );
		Serializer.SaveString( SaveStream, nonce, "" );
		Serializer.SaveString( SaveStream, signatureMethod, "" );
		Serializer.SaveString( SaveStream, signature, "" );
		Serializer.SaveString( SaveStream, token, "" );
		Serializer.SaveString( SaveStream, timestamp, "" );
		Serializer.SaveString( SaveStream, tokenSecret, "" );
		Serializer.SaveString( SaveStream, consumerKeySecret, "" );
		Serializer.SaveString( SaveStream, refreshToken, "" );
		Serializer.SaveLong( SaveStream, tokenExpireTime );
		Serializer.SaveString( SaveStream, reserved, "" );

	}

	public byte[] Save() throws IOException, XDRException
	{
		// The encoding has no field tags, so the order below must stay identical to
		// Save(OutputStream) and both Load methods; adding a field means editing all six sizing,
		// save and load methods.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );
		if ( !bSubMessageFlag )
			SaveStream.putInt( 0x6205e4a );

		Serializer.SaveInt( SaveStream, version );
		Serializer.SaveString( SaveStream, verifier, "" );
		Serializer.SaveString( SaveStream, consumerKey, "" );
		Serializer.SaveString( SaveStream, nonce, "" );
		Serializer.SaveString( SaveStream, signatureMethod, "" );
		Serializer.SaveString( SaveStream, signature, "" );
		Serializer.SaveString( SaveStream, token, "" );
		Serializer.SaveString( SaveStream, timestamp, "" );
		Serializer.SaveString( SaveStream, tokenSecret, "" );
		Serializer.SaveString( SaveStream, consumerKeySecret, "" );
		Serializer.SaveString( SaveStream, refreshToken, "" );
		Serializer.SaveLong( SaveStream, tokenExpireTime );
		Serializer.SaveString( SaveStream, reserved, "" );

		byte[] bs;
		// Trims when fewer bytes were written than allocated: with 120 allocated and position 87,
		// an 87-byte copy is returned; on an exact fit the buffer itself is returned without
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

	public void Load( InputStream Stream ) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream( Stream );
		if ( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			if ( 0x6205e4a != nTempMsgID )
				throw new XDRException( "NeoLoginReqOAuthData.Load() - Invalid message identifier" );
		}

		version = Serializer.LoadInt( LoadStream );
		verifier = Serializer.LoadString( LoadStream, "" );
		consumerKey = Serializer.LoadString( LoadStream, "" );
		nonce = Serializer.LoadString( LoadStream, "" );
		signatureMethod = Serializer.LoadString( LoadStream, "" );
		signature = Serializer.LoadString( LoadStream, "" );
		token = Serializer.LoadString( LoadStream, "" );
		timestamp = Serializer.LoadString( LoadStream, "" );
		tokenSecret = Serializer.LoadString( LoadStream, "" );
		consumerKeySecret = Serializer.LoadString( LoadStream, "" );
		refreshToken = Serializer.LoadString( LoadStream, "" );
		tokenExpireTime = Serializer.LoadLong( LoadStream );
		reserved = Serializer.LoadString( LoadStream, "" );

	}

	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException
	{
		// Offset must lie in 0..length-1, so an empty array is always rejected, as is an offset
		// equal to the length.
		if ( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
			throw new XDRException( "NeoLoginReqOAuthData.Load() - Invalid value of offset" );
		// Wraps the caller's array without copying; if fewer than four bytes remain, getInt throws
		// the unchecked BufferUnderflowException rather than XDRException.
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		( (Buffer) LoadStream ).position( xdr_member_function_param_offset );

		if ( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if ( 0x6205e4a != nTempMsgID )
				throw new XDRException( "NeoLoginReqOAuthData.Load() - Invalid message identifier" );
		}

		version = Serializer.LoadInt( LoadStream );
		verifier = Serializer.LoadString( LoadStream, "" );
		consumerKey = Serializer.LoadString( LoadStream, "" );
		nonce = Serializer.LoadString( LoadStream, "" );
		signatureMethod = Serializer.LoadString( LoadStream, "" );
		signature = Serializer.LoadString( LoadStream, "" );
		token = Serializer.LoadString( LoadStream, "" );
		timestamp = Serializer.LoadString( LoadStream, "" );
		tokenSecret = Serializer.LoadString( LoadStream, "" );
		consumerKeySecret = Serializer.LoadString( LoadStream, "" );
		refreshToken = Serializer.LoadString( LoadStream, "" );
		tokenExpireTime = Serializer.LoadLong( LoadStream );
		reserved = Serializer.LoadString( LoadStream, "" );

		// Returns bytes consumed, not the end position: starting at offset 16 and stopping at
		// position 140 gives 124, which a caller adds to the offset to reach whatever follows.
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
