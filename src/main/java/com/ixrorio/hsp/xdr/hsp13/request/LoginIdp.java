/*
 * Converts an int code, an id string, a long member number, a ticket string and a reserved string
 * to and from a binary message, through a stream or a byte array. The int 170003034 leads the
 * encoding and is checked on load unless the sub-message flag is set. GetMaxLength bounds the
 * array that Save() fills, which is then cut to the written length. All six methods that touch the
 * fields use the order idpCode, idpId, idpMemberNo, idpTicket, reserved.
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

public class LoginIdp implements IMessage {

	public static final int nMsgID = (170003034);		

	public int idpCode;
	public String idpId;
	public long idpMemberNo;
	public String idpTicket;
	public String reserved;
	
	private boolean bSubMessageFlag = false;

	public int GetID() 
	{
		return (170003034);
	}

	public String GetName() 
	{
		return "LoginIdp";
	}
	
	/**
	 * Sums the encoded size of each part in write order; only the identifier depends on the flag,
	 * so setting the flag lowers the result by the identifier's length.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(170003034);
		}

		nLength += Serializer.GetIntLength(idpCode);
		nLength += Serializer.GetStringLength(idpId, "");
		nLength += Serializer.GetLongLength(idpMemberNo);
		nLength += Serializer.GetStringLength(idpTicket, "");
		nLength += Serializer.GetStringLength(reserved, "");
		
		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(170003034);
		}

		nLength += Serializer.GetIntLength(idpCode);
		nLength += Serializer.GetStringMaxLength(idpId, "");
		nLength += Serializer.GetLongLength(idpMemberNo);
		nLength += Serializer.GetStringMaxLength(idpTicket, "");
		nLength += Serializer.GetStringMaxLength(reserved, "");
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag) 
		{
			SaveStream.writeInt(170003034);
		}

		Serializer.SaveInt(SaveStream, idpCode);
		Serializer.SaveString(SaveStream, idpId, "");
		Serializer.SaveLong(SaveStream, idpMemberNo);
		Serializer.SaveString(SaveStream, idpTicket, "");
		Serializer.SaveString(SaveStream, reserved, "");
		
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];

		byte[] ret = null;
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) 
		{
			SaveStream.putInt(170003034);
		}

		Serializer.SaveInt(SaveStream, idpCode);
		Serializer.SaveString(SaveStream, idpId, "");
		Serializer.SaveLong(SaveStream, idpMemberNo);
		Serializer.SaveString(SaveStream, idpTicket, "");
		Serializer.SaveString(SaveStream, reserved, "");
		
		// Example: if GetMaxLength gave 120 and writing ended at 47, a 47-byte copy is returned;
		// when both are 120, the buffer itself comes back without copying.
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
	
		if (!bSubMessageFlag) 
		{
			// readInt consumes four big-endian bytes and throws EOFException if the stream ends
			// before them.
			int nTempMsgID = LoadStream.readInt();
			if (170003034 != nTempMsgID)
			{
				throw new XDRException("LoginIdp.Load() - Invalid message identifier");
			}//end if
		}

		idpCode = Serializer.LoadInt(LoadStream);
		idpId = Serializer.LoadString(LoadStream, "");
		idpMemberNo = Serializer.LoadLong(LoadStream);
		idpTicket = Serializer.LoadString(LoadStream, "");
		reserved = Serializer.LoadString(LoadStream, "");
		


	}
	
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// The check covers only the start offset; whether the rest of the message fits in the
		// array is not checked here.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("LoginIdp.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);

		((Buffer) LoadStream).position(xdr_member_function_param_offset);

	    if (!bSubMessageFlag) 
	    {
	    	int nTempMsgID = LoadStream.getInt();
	    	if (170003034 != nTempMsgID)
	    	{
	    		throw new XDRException("LoginIdp.Load() - Invalid message identifier");
	    	}//end if
	    }

		idpCode = Serializer.LoadInt(LoadStream);
		idpId = Serializer.LoadString(LoadStream, "");
		idpMemberNo = Serializer.LoadLong(LoadStream);
		idpTicket = Serializer.LoadString(LoadStream, "");
		reserved = Serializer.LoadString(LoadStream, "");
		

       	// Offset 4 and a final position of 64 give 60, the bytes this message used.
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
