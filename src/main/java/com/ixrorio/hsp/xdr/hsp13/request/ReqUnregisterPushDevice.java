/*
 * Encodes and decodes one request made of a header, a member number and a device id as a flat byte
 * sequence, through either a stream or a byte array. The layout is an optional four-byte message
 * identifier followed by the header, the long and the string, and every save and load method walks
 * those fields in that same order. The private sub-message flag is shared state: when it is set,
 * the identifier is neither written nor expected, so writer and reader must agree on it.
 * GetMaxLength sizes the buffer that the array form of Save fills and then trims.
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

public class ReqUnregisterPushDevice implements IMessage
{
	/**
	 * Written first and checked on load unless the sub-message flag is set; a mismatch throws
	 * before any field is changed.
	 */
	public static final int nMsgID = 0x043fd2aa;
	
	public ReqHeader header;
	public long memberNo;
	public String deviceId;
	
	private boolean bSubMessageFlag = false;
	
	public ReqUnregisterPushDevice()
	{
		header = new ReqHeader();
		
	}
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqUnregisterPushDevice";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength( nMsgID );
		}
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(deviceId, "");

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength( nMsgID );
		}
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringMaxLength(deviceId, "");
		
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream( Stream );

		if (false == bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, deviceId, "");
	}
	
	/**
	 * Allocates GetMaxLength bytes and writes the same big-endian layout as the stream form, since
	 * ByteBuffer defaults to the order DataOutputStream uses; an estimate smaller than the output
	 * would make a put throw BufferOverflowException. The result is the array itself when the
	 * bytes fill it exactly, otherwise a copy of the written prefix.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte Stream[], TrimStream[];
		Stream = new byte[ GetMaxLength() ];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, deviceId, "");
		
		if (SaveStream.position() != Stream.length) {
			TrimStream = new byte[ SaveStream.position() ];
			System.arraycopy(Stream, 0, TrimStream, 0, SaveStream.position());
			Stream = null;
			return TrimStream;
		}
		else {
			return Stream;
		}
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqUnregisterPushDevice.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		deviceId = Serializer.LoadString(LoadStream, "");
	}
	
	/**
	 * Returns how many bytes were consumed from the offset, so a caller can step past this
	 * message; starting at offset 10 and stopping at position 58 returns 48. Offsets outside zero
	 * to length minus one are rejected.
	 */
	public int Load(byte Stream[], int xdr_member_function_param_offset) throws IOException, XDRException
	{
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 ) {
			throw new XDRException("ReqUnregisterPushDevice.Load() - Invalid value of offset");			
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		if (false == bSubMessageFlag) {
		int nTempMsgID = LoadStream.getInt();
		
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqUnregisterPushDevice.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		deviceId = Serializer.LoadString(LoadStream, "");
			
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
