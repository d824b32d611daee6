/*
 * Serializes and parses a response whose only body is an AnsHeader. It can write to an
 * OutputStream or to a trimmed byte array, and read back from a stream or from a byte array at an
 * offset. Unless the sub-message flag is set, every encoding starts with the nMsgID int and every
 * decode checks that int before reading the header, so the writing and reading sides must agree on
 * the flag.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.Translator.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class AnsUnregisterPushDevice implements XDR.IMessage
{
    /**
     * Written as the first int of a standalone encoding and compared on load; a mismatch makes
     * Load throw an XDRException.
     */
    public static final int nMsgID = 180133114;
	public com.ixrorio.hsp.xdr.hsp13.response.AnsHeader header = new com.ixrorio.hsp.xdr.hsp13.response.AnsHeader();

	/**
	 * When true, the message is embedded in another one, so the ID is left out of the length, the
	 * output and the load check.
	 */
	private boolean bSubMessageFlag = false;

	public int    GetID() { return nMsgID; }
	public String GetName() { return "AnsUnregisterPushDevice"; }   	

	public int GetLength() throws XDR.XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		return nLength;
	}

	public int GetMaxLength() throws XDR.XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);
		
		return nLength;
	}

	public void Save( OutputStream Stream ) throws IOException, XDR.XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( !bSubMessageFlag )
		{
			SaveStream.writeInt( nMsgID );
		}
		
		Serializer.SaveMessage( SaveStream, header );
	}

	/**
	 * Writes into an array sized by GetMaxLength and, if fewer bytes were written, copies just the
	 * used prefix into a new array.
	 */
	public byte[] Save() throws IOException, XDR.XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag )
		{
			SaveStream.putInt( nMsgID );
		}

		Serializer.SaveMessage( SaveStream, header );

		if( SaveStream.position() != Stream.length )
		{
			byte[] newMessageArray = new byte[SaveStream.position()];
			System.arraycopy( Stream, 0, newMessageArray, 0, SaveStream.position() );
			return( newMessageArray );
		}
		else
			return( Stream );
	}

	public void Load( InputStream Stream ) throws IOException, XDR.XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
				throw new XDR.XDRException("AnsUnregisterPushDevice.Load() - Invalid message identifier");
		} 		
		
		Serializer.LoadMessage( LoadStream, header );
	} 

	/**
	 * Returns the number of bytes consumed, the final position minus offset; for example, offset 8
	 * ending at position 40 gives 32.
	 */
	public int Load( byte[] Stream, int offset ) throws IOException, XDR.XDRException
	{
	    // Rejects an offset below 0 or at or past the array length before any read.
	    if( offset >= Stream.length || offset < 0 )
	        throw new XDR.XDRException("AnsUnregisterPushDevice.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
				throw new XDR.XDRException("AnsUnregisterPushDevice.Load() - Invalid message identifier");
		} 		
		
		Serializer.LoadMessage( LoadStream, header );

		return( LoadStream.position() - offset );		
	} 

	public void SetSubMessageFlag( boolean bNew )
	{
		bSubMessageFlag = bNew;
	}

	public boolean GetSubMessageFlag()
	{
		return( bSubMessageFlag );
	}
}
