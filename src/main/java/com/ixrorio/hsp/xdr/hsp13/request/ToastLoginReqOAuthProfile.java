/*
 * Frames a single string, optionally preceded by an int identifier, and can measure, write and
 * read that framing through a stream or a byte array. Each method uses the literal 190351034
 * rather than nMsgID. The sub-message flag decides, in every method, whether that identifier is
 * counted, written and checked.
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

public class ToastLoginReqOAuthProfile implements IMessage
{
	/**
	 * Equal to the literal used in the methods below, so changing one without the others makes
	 * GetID disagree with what Save writes and Load accepts.
	 */
	public static final int nMsgID = 190351034;
	public int GetID() { return 190351034; }
	public String GetName() { return "ToastLoginReqOAuthProfile"; }
	public String reserved;

	private boolean bSubMessageFlag = false;

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if ( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( 190351034 );

		nLength += Serializer.GetStringLength( reserved, "" );

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if ( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( 190351034 );

		// Only the string term differs from GetLength, and Save() sizes its array from this
		// maximum.
		nLength += Serializer.GetStringMaxLength( reserved, "" );

		return nLength;
	}

	public void Save( OutputStream Stream ) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream( Stream );
		if ( !bSubMessageFlag )
			SaveStream.writeInt( 190351034 );

		Serializer.SaveString( SaveStream, reserved, "" );

	}

	public byte[] Save() throws IOException, XDRException
	{
		// Sized from GetMaxLength, then trimmed below to the bytes actually written.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );
		if ( !bSubMessageFlag )
			SaveStream.putInt( 190351034 );

		Serializer.SaveString( SaveStream, reserved, "" );

		byte[] bs;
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
			// A mismatch throws before reserved is touched, so the previous value survives.
			if ( 190351034 != nTempMsgID )
				throw new XDRException( "ToastLoginReqOAuthProfile.Load() - Invalid message identifier" );
		}

		reserved = Serializer.LoadString( LoadStream, "" );

	}

	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException
	{
		// The offset must lie inside the array: an offset equal to its length, or any offset into
		// an empty array, throws.
		if ( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
			throw new XDRException( "ToastLoginReqOAuthProfile.Load() - Invalid value of offset" );
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		( (Buffer) LoadStream ).position( xdr_member_function_param_offset );

		if ( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if ( 190351034 != nTempMsgID )
				throw new XDRException( "ToastLoginReqOAuthProfile.Load() - Invalid message identifier" );
		}

		reserved = Serializer.LoadString( LoadStream, "" );

		// Bytes consumed from the offset, which is the identifier plus the string, or only the
		// string when the flag is set.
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
