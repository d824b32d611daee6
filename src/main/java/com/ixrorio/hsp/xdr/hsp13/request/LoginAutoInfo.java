/*
 * Converts a long key and two strings, value and reserved, to and from a binary message, through a
 * stream or a byte array. Unless the sub-message flag is set, the int 25116938 comes first, and
 * loading fails with XDRException on any other leading int. The order key, value, reserved is the
 * same in GetLength, GetMaxLength, both Save methods and both Load methods, and it must stay that
 * way.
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

public class LoginAutoInfo implements IMessage {

	public static final int nMsgID = (25116938);		

	public long key;
	public String value;
	public String reserved;
	
	private boolean bSubMessageFlag = false;

	public int GetID() 
	{
		return (25116938);
	}

	public String GetName() 
	{
		return "LoginAutoInfo";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(25116938);
		}

		nLength += Serializer.GetLongLength(key);
		nLength += Serializer.GetStringLength(value, "");
		nLength += Serializer.GetStringLength(reserved, "");
		
		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(25116938);
		}

		nLength += Serializer.GetLongLength(key);
		nLength += Serializer.GetStringMaxLength(value, "");
		nLength += Serializer.GetStringMaxLength(reserved, "");
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag) 
		{
			SaveStream.writeInt(25116938);
		}

		Serializer.SaveLong(SaveStream, key);
		Serializer.SaveString(SaveStream, value, "");
		Serializer.SaveString(SaveStream, reserved, "");
		
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The buffer holds the upper bound from GetMaxLength; the position after writing, not the
		// buffer length, tells how many bytes were produced.
		byte[] Stream = new byte[GetMaxLength()];

		byte[] ret = null;
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) 
		{
			// putInt writes four big-endian bytes, the same layout that DataOutputStream.writeInt
			// gives in the stream version.
			SaveStream.putInt(25116938);
		}

		Serializer.SaveLong(SaveStream, key);
		Serializer.SaveString(SaveStream, value, "");
		Serializer.SaveString(SaveStream, reserved, "");
		
		if (SaveStream.position() != Stream.length)
		{
			ret = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, ret, 0, SaveStream.position());
		}
		else
		{
			ret = Stream;
		}

		return ret;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
	    DataInputStream LoadStream = new DataInputStream(Stream);
	
		// With the flag set, no identifier is read and the first bytes are taken as the key, so a
		// flagged reader on an unflagged message misreads every field.
		if (!bSubMessageFlag) 
		{
			int nTempMsgID = LoadStream.readInt();
			if (25116938 != nTempMsgID)
			{
				throw new XDRException("LoginAutoInfo.Load() - Invalid message identifier");
			}//end if
		}

		key = Serializer.LoadLong(LoadStream);
		value = Serializer.LoadString(LoadStream, "");
		reserved = Serializer.LoadString(LoadStream, "");
		


	}
	
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("LoginAutoInfo.Load() - Invalid value of offset");
		}

		// wrap shares the caller's array without copying, and reading begins at the given offset,
		// not at zero.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);

		((Buffer) LoadStream).position(xdr_member_function_param_offset);

	    if (!bSubMessageFlag) 
	    {
	    	// getInt throws BufferUnderflowException if fewer than four bytes remain after the
	    	// offset.
	    	int nTempMsgID = LoadStream.getInt();
	    	if (25116938 != nTempMsgID)
	    	{
	    		throw new XDRException("LoginAutoInfo.Load() - Invalid message identifier");
	    	}//end if
	    }

		key = Serializer.LoadLong(LoadStream);
		value = Serializer.LoadString(LoadStream, "");
		reserved = Serializer.LoadString(LoadStream, "");
		

       	return (LoadStream.position() - xdr_member_function_param_offset);
	}

	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
	
}
