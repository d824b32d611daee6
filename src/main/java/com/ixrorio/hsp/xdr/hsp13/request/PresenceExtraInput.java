/*
 * Carries a member's extra presence data as a long, an int and two strings in a fixed binary
 * order, optionally led by a message ID. The size methods feed the array form of Save, which
 * allocates from GetMaxLength and trims to what was written. The load forms read back the same
 * order and reject data whose ID differs, unless the sub-message flag is set.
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

public class PresenceExtraInput implements IMessage
{
	public static final int nMsgID = 0x853331a;
	/**
	 * Both Load methods compare against this same literal instead of nMsgID, so all three must
	 * change together.
	 */
	public int GetID() { return 0x853331a; }
	public String GetName() { return "PresenceExtraInput"; }
	public long memberNo;
	/**
	 * Written and read as a plain int; no method here checks its range.
	 */
	public int settingOption;
	// 로직상 추가 프레즌스
	public String extraLogic;
	// 디스플레이용 추가 프레즌스
	public String extraDisplay;

	private boolean bSubMessageFlag = false;

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if ( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( 0x853331a );

		// memberNo and settingOption are sized with the long and int length calls, in the same
		// order Save writes them.
		nLength += Serializer.GetLongLength( memberNo );
		nLength += Serializer.GetIntLength( settingOption );
		nLength += Serializer.GetStringLength( extraLogic, "" );
		nLength += Serializer.GetStringLength( extraDisplay, "" );

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if ( !bSubMessageFlag )
			nLength += Serializer.GetIntLength( 0x853331a );

		nLength += Serializer.GetLongLength( memberNo );
		nLength += Serializer.GetIntLength( settingOption );
		nLength += Serializer.GetStringMaxLength( extraLogic, "" );
		nLength += Serializer.GetStringMaxLength( extraDisplay, "" );

		return nLength;
	}

	public void Save( OutputStream Stream ) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream( Stream );
		if ( !bSubMessageFlag )
			SaveStream.writeInt( 0x853331a );

		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveInt( SaveStream, settingOption );
		Serializer.SaveString( SaveStream, extraLogic, "" );
		Serializer.SaveString( SaveStream, extraDisplay, "" );

	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );
		// A wrapped ByteBuffer is big-endian, like DataOutputStream, so both save forms yield
		// identical header bytes.
		if ( !bSubMessageFlag )
			SaveStream.putInt( 0x853331a );

		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveInt( SaveStream, settingOption );
		Serializer.SaveString( SaveStream, extraLogic, "" );
		Serializer.SaveString( SaveStream, extraDisplay, "" );

		byte[] bs;
		// The array is copied only when the written size differs from the allocation; otherwise
		// the allocated array is returned as is.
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
			if ( 0x853331a != nTempMsgID )
				throw new XDRException( "PresenceExtraInput.Load() - Invalid message identifier" );
		}

		// Fields are overwritten in wire order; an exception part way leaves earlier ones updated.
		memberNo = Serializer.LoadLong( LoadStream );
		settingOption = Serializer.LoadInt( LoadStream );
		extraLogic = Serializer.LoadString( LoadStream, "" );
		extraDisplay = Serializer.LoadString( LoadStream, "" );

	}

	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException
	{
		// An offset equal to the array length is rejected, so at least one byte must follow it.
		if ( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
			throw new XDRException( "PresenceExtraInput.Load() - Invalid value of offset" );
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		( (Buffer) LoadStream ).position( xdr_member_function_param_offset );

		if ( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			// This check runs only for top-level messages; with the flag set the first bytes are
			// taken as memberNo.
			if ( 0x853331a != nTempMsgID )
				throw new XDRException( "PresenceExtraInput.Load() - Invalid message identifier" );
		}

		memberNo = Serializer.LoadLong( LoadStream );
		settingOption = Serializer.LoadInt( LoadStream );
		extraLogic = Serializer.LoadString( LoadStream, "" );
		extraDisplay = Serializer.LoadString( LoadStream, "" );

		// Bytes consumed: a start at 8 ending at position 50 returns 42.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

	public void SetSubMessageFlag( boolean bSubMessageFlag )
	{
		// Must match the setting used when the bytes were written, and it affects every length,
		// save and load call.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
