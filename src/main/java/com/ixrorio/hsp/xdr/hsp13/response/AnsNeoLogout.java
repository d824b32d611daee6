/*
 * Encodes and decodes a logout response of a header and one return message string, over streams or
 * byte arrays. GetLength, GetMaxLength, Save and Load all handle an optional message ID int, then
 * the header, then returnMessage, and bSubMessageFlag chooses whether that ID is present.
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

public class AnsNeoLogout implements IMessage {
	/**
	 * Any other ID at the start of the data makes both Load overloads throw XDRException.
	 */
	public static final int nMsgID		 = 144747914;

	public AnsHeader		header		= new AnsHeader();
	public String		returnMessage;

	/**
	 * Must match between sender and receiver, because setting it removes the leading ID int from
	 * both the written and the read bytes.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return nMsgID;
	}
	
	@Override
	public String GetName() { 
		return "AnsNeoLogout"; 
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
		// returnMessage
		nLength += Serializer.GetStringLength(returnMessage, "");

		return nLength;
	}

	/**
	 * Only returnMessage is counted with its maximum string length; byte[] Save allocates this
	 * many bytes before writing.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		// message
		if ( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// header
		nLength += Serializer.GetMessageLength(header);
		// returnMessage
		nLength += Serializer.GetStringMaxLength(returnMessage, "");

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
		// returnMessage
		Serializer.SaveString(SaveStream, returnMessage, "");
	}

	@Override
	public byte[] Save() throws java.io.IOException, XDRException
	{
		// A bound smaller than the real encoding would make the ByteBuffer puts overflow, so
		// GetMaxLength must stay at or above it.
		int nMaxLength = GetMaxLength();
		byte[]		Stream	= new byte[nMaxLength];
		ByteBuffer	SaveStream		= ByteBuffer.wrap(Stream);
		
		// message
		if ( !bSubMessageFlag ) {
			SaveStream.putInt(nMsgID);
		}
		// header
		Serializer.SaveMessage(SaveStream, header);
		// returnMessage
		Serializer.SaveString(SaveStream, returnMessage, "");

		// Returns a trimmed copy when the bound overshoots; e.g. 30 bytes allocated and 22 written
		// gives a 22-byte array.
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
		DataInputStream	LoadStream		= new DataInputStream(Stream);
		
		// msg id
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("AnsNeoLogout.Load() - Invalid message identifier");
			}
		}
		
		// header
		Serializer.LoadMessage(LoadStream, header);
		// returnMessage
		returnMessage = Serializer.LoadString(LoadStream, "");
	}
 
	@Override
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		// An offset equal to the length is rejected too, so there is always at least one byte at
		// the read position.
		if ( offset >= Stream.length || offset < 0 ) {
			throw new XDRException("AnsNeoLogout.Load() - Invalid value of offset"); 
		}

		ByteBuffer	LoadStream		= ByteBuffer.wrap(Stream);		
		((Buffer) LoadStream).position( offset );
		
		// msg id
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("AnsNeoLogout.Load() - Invalid message identifier");
			}
		}

		// header
		Serializer.LoadMessage(LoadStream, header);
		// returnMessage
		returnMessage = Serializer.LoadString(LoadStream, "");

		// Bytes consumed from offset, so a caller can continue reading any data that follows in
		// the same array.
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
