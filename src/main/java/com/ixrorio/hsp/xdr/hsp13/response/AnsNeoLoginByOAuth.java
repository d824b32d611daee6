/*
 * Serialises an OAuth login response of header, nested member data, token, OAuth access token,
 * return message and reserved string, to and from streams and byte arrays. Each method walks those
 * six parts in the same order after an optional message ID int, and Load can only recover the
 * strings because it reads them in exactly that order, so the methods must change together.
 * bSubMessageFlag, set through SetSubMessageFlag, decides whether the ID is included and is read
 * by all of them.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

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

public class AnsNeoLoginByOAuth implements IMessage {
	/**
	 * Written by both Save overloads and required by both Load overloads whenever bSubMessageFlag
	 * is false.
	 */
	public static final int nMsgID		 = 108172730;

	public AnsHeader		header		= new AnsHeader();
	public NeoLoginAnsMemberData		memberData		= new NeoLoginAnsMemberData();
	public String		token;
	/**
	 * Sits between token and returnMessage in every method; moving it in one place only would make
	 * Load assign the strings to the wrong fields.
	 */
	public String		oAuthAccessToken;
	public String		returnMessage;
	public String		reserved;

	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return nMsgID;
	}
	
	@Override
	public String GetName() { 
		return "AnsNeoLoginByOAuth"; 
	}
	
	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;
		// message
		if ( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// header
		nLength += Serializer.GetMessageLength(header);
		// memberData
		nLength += Serializer.GetMessageLength(memberData);
		// token
		nLength += Serializer.GetStringLength(token, "");
		// oAuthAccessToken
		nLength += Serializer.GetStringLength(oAuthAccessToken, "");
		// returnMessage
		nLength += Serializer.GetStringLength(returnMessage, "");
		// reserved
		nLength += Serializer.GetStringLength(reserved, "");

		return nLength;
	}

	/**
	 * Upper bound used by byte[] Save to allocate its array; it differs from GetLength only in
	 * using GetStringMaxLength for the four strings.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		// message
		if ( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// header
		nLength += Serializer.GetMessageLength(header);
		// memberData
		nLength += Serializer.GetMessageLength(memberData);
		// token
		nLength += Serializer.GetStringMaxLength(token, "");
		// oAuthAccessToken
		nLength += Serializer.GetStringMaxLength(oAuthAccessToken, "");
		// returnMessage
		nLength += Serializer.GetStringMaxLength(returnMessage, "");
		// reserved
		nLength += Serializer.GetStringMaxLength(reserved, "");

		return nLength;
	}

	@Override
	public void Save(OutputStream Stream) throws java.io.IOException, XDRException
	{
		DataOutputStream	SaveStream		= new DataOutputStream(Stream);
		// message
		if ( !bSubMessageFlag ) {
			SaveStream.writeInt(nMsgID);
		}
		// header
		Serializer.SaveMessage(SaveStream, header);
		// memberData
		Serializer.SaveMessage(SaveStream, memberData);
		// token
		Serializer.SaveString(SaveStream, token, "");
		// oAuthAccessToken
		Serializer.SaveString(SaveStream, oAuthAccessToken, "");
		// returnMessage
		Serializer.SaveString(SaveStream, returnMessage, "");
		// reserved
		Serializer.SaveString(SaveStream, reserved, "");
	}

	@Override
	public byte[] Save() throws java.io.IOException, XDRException
	{
		// Sizing from the maximum lets the writes proceed without growing the array; the excess is
		// cut off afterwards.
		int nMaxLength = GetMaxLength();
		byte[]		Stream	= new byte[nMaxLength];
		ByteBuffer	SaveStream		= ByteBuffer.wrap(Stream);
		
		// message
		if ( !bSubMessageFlag ) {
			SaveStream.putInt(nMsgID);
		}
		// header
		Serializer.SaveMessage(SaveStream, header);
		// memberData
		Serializer.SaveMessage(SaveStream, memberData);
		// token
		Serializer.SaveString(SaveStream, token, "");
		// oAuthAccessToken
		Serializer.SaveString(SaveStream, oAuthAccessToken, "");
		// returnMessage
		Serializer.SaveString(SaveStream, returnMessage, "");
		// reserved
		Serializer.SaveString(SaveStream, reserved, "");

		// Copies only the written bytes when fewer than the bound were used; a 96-byte bound with
		// 61 written returns 61 bytes.
		if ( SaveStream.position() != Stream.length ) 
		{
			int nLength = SaveStream.position();
			byte[] Temp = new byte[nLength];
			System.arraycopy(Stream, 0, Temp, 0, SaveStream.position() );				
			Stream = Temp;
		}
		return Stream;
	}

	@Override
	public void Load(InputStream Stream) throws java.io.IOException, XDRException
	{
		// Reads exactly as many bytes as the fields need and leaves the rest of the stream unread;
		// unlike the array overload it reports no count.
		DataInputStream	LoadStream		= new DataInputStream(Stream);
		
		// msg id
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("AnsNeoLoginByOAuth.Load() - Invalid message identifier");
			}
		}
		
		// header
		Serializer.LoadMessage(LoadStream, header);
		// memberData
		Serializer.LoadMessage(LoadStream, memberData);
		// token
		token = Serializer.LoadString(LoadStream, "");
		// oAuthAccessToken
		oAuthAccessToken = Serializer.LoadString(LoadStream, "");
		// returnMessage
		returnMessage = Serializer.LoadString(LoadStream, "");
		// reserved
		reserved = Serializer.LoadString(LoadStream, "");
	}
 
	@Override
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		// Checked first so the buffer position is valid; offsets below zero or at or beyond the
		// array length throw.
		if ( offset >= Stream.length || offset < 0 ) {
			throw new XDRException("AnsNeoLoginByOAuth.Load() - Invalid value of offset"); 
		}

		// Moving the position to offset makes reads start there and lets the final position minus
		// offset give the bytes consumed.
		ByteBuffer	LoadStream		= ByteBuffer.wrap(Stream);		
		((Buffer) LoadStream).position( offset );
		
		// msg id
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("AnsNeoLoginByOAuth.Load() - Invalid message identifier");
			}
		}

		// header
		Serializer.LoadMessage(LoadStream, header);
		// memberData
		Serializer.LoadMessage(LoadStream, memberData);
		// token
		token = Serializer.LoadString(LoadStream, "");
		// oAuthAccessToken
		oAuthAccessToken = Serializer.LoadString(LoadStream, "");
		// returnMessage
		returnMessage = Serializer.LoadString(LoadStream, "");
		// reserved
		reserved = Serializer.LoadString(LoadStream, "");

		// Reports the bytes read for this message alone, e.g. 45 when reading begins at 5 and ends
		// at position 50.
		return LoadStream.position() - offset;
	}
	
	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	@Override
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
