/*
 * Carries a request made of a header, a member number and a device ID string, and turns it into
 * bytes and back. The length methods size the output. The Save variants write the message ID
 * unless the sub-message flag is set, then the header, the number and the string. The Load
 * variants check the ID under the same flag and read the fields back in the same order. Writer and
 * reader must set the flag the same way, since it alone decides whether the 4-byte ID prefix is
 * present.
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

public class ReqRegisterPushDevice implements IMessage
{
	public ReqHeader header = new ReqHeader();
	/**
	 * 멤버번호
	 */
	public long memberNo;
	/**
	 * 디바이스ID
	 */
	public String deviceId;
	
    /**
     * Written first as a 4-byte int and compared on load; GetID returns the same value as a
     * literal, so the two must change together.
     */
    public static final int nMsgID = 93533162;
	/**
	 * When true the message is nested in another one, and the ID prefix is left out of the length,
	 * save and load steps alike.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID()
	{
		return 93533162;
	}
	
	@Override
	public String GetName()
	{
		return "ReqRegisterPushDevice";
	}
	

	@Override
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength(com.ixrorio.hsp.xdr.hsp13.request.ReqRegisterPushDevice.nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(deviceId ,"");
		
		return nLength;
	}

	/**
	 * Unlike GetLength, this sizes the string with GetStringMaxLength, so the result can be larger
	 * than the bytes actually written; Save() uses it only to allocate its buffer.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength(com.ixrorio.hsp.xdr.hsp13.request.ReqRegisterPushDevice.nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringMaxLength(deviceId ,"");
		
		return nLength;
	}	
		
	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( !bSubMessageFlag )
            SaveStream.writeInt(com.ixrorio.hsp.xdr.hsp13.request.ReqRegisterPushDevice.nMsgID);
		
		Serializer.SaveMessage( SaveStream, header);
		Serializer.SaveLong( SaveStream, memberNo);
		Serializer.SaveString( SaveStream, deviceId ,"");
	}
	
	@Override
	public byte[] Save() throws IOException, XDRException
	{
		// Allocating the upper bound first means the ByteBuffer has room for every field written
		// below.
		byte[] Stream = new byte[ GetMaxLength() ];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag )
            SaveStream.putInt(com.ixrorio.hsp.xdr.hsp13.request.ReqRegisterPushDevice.nMsgID);
		
		Serializer.SaveMessage( SaveStream, header);
		Serializer.SaveLong( SaveStream, memberNo);
		Serializer.SaveString( SaveStream, deviceId ,"");
		
		
		byte[] StreamToReturn;
		
		// Trims the buffer to what was written: with a 40-byte maximum and 34 bytes written, a new
		// 34-byte array is returned; when the two match, the buffer itself is returned without a
		// copy.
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
			// readInt needs four bytes and throws EOFException if the stream ends first.
			int nTempMsgID = LoadStream.readInt();
			if( com.ixrorio.hsp.xdr.hsp13.request.ReqRegisterPushDevice.nMsgID != nTempMsgID )
                throw new XDRException("ReqRegisterPushDevice.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, header);
		memberNo = Serializer.LoadLong( LoadStream);
		deviceId = Serializer.LoadString( LoadStream ,"");
	}
	
	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects an offset outside the array, so an empty array always fails here; it does not
		// check that enough bytes remain for the whole message.
		if( offset >= Stream.length || offset < 0 )
    		throw new XDRException("ReqRegisterPushDevice.Load() - Invalid value of offset");
		
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( com.ixrorio.hsp.xdr.hsp13.request.ReqRegisterPushDevice.nMsgID != nTempMsgID )
                throw new XDRException("ReqRegisterPushDevice.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, header);
		memberNo = Serializer.LoadLong( LoadStream);
		deviceId = Serializer.LoadString( LoadStream ,"");
		
		// Bytes consumed from the offset: starting at 8 and ending at 50 gives 42, so a caller can
		// step to the next message.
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
