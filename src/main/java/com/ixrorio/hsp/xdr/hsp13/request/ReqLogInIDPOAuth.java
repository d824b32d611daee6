/*
 * Encodes and decodes a request whose only body is a request header, in two forms each way: to an
 * OutputStream or to a trimmed byte array, and from an InputStream or from a byte array at an
 * offset. Unless the sub-message flag is set, each encoding starts with the fixed message ID, and
 * each decode checks that ID before it reads the header, so the writer and the reader must agree
 * on the flag.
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

public class ReqLogInIDPOAuth  implements IMessage
{
	 /**
	  * Written as a 4-byte int at the front of a standalone encoding and compared on load;
	  * changing it breaks decoding of data saved with the old value.
	  */
	 public static final int nMsgID = 114752874;

     public ReqHeader    header      = new ReqHeader();
 
	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
	    return ReqLogInIDPOAuth.nMsgID;
	}
	public String GetName()
	{
		return "ReqLogInIDPOAuth";
	}

	public int GetLength()  throws XDRException
	{
		int nLength  = 0;

		if (bSubMessageFlag == false)
		{
			   nLength += Serializer.GetIntLength(ReqLogInIDPOAuth.nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		return nLength;
	}
	/**
	 * Same sum as GetLength here; Save() sizes its buffer from this value.
	 */
	public int GetMaxLength()  throws XDRException
	{
		int nLength  = 0;

		if (bSubMessageFlag == false)
		{
			   nLength += Serializer.GetIntLength(ReqLogInIDPOAuth.nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (bSubMessageFlag == false)
		{
			SaveStream.writeInt(ReqLogInIDPOAuth.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (bSubMessageFlag == false)
		{
			SaveStream.putInt(ReqLogInIDPOAuth.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		byte[] bs;
		// Trims only when fewer bytes were written than allocated; when the sizes match, the
		// backing array itself is returned without a copy.
		if (SaveStream.position() != Stream.length )
		{
			bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		}
		else
			bs = Stream;
		return bs;
	}		
	public void Load(InputStream Stream) throws IOException, XDRException
	{
        DataInputStream LoadStream = new DataInputStream(Stream);
		if (bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
            
			if(ReqLogInIDPOAuth.nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqLogInIDPOAuth.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream,header);
	}
	public int Load(byte[] Stream,int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Offsets must lie in 0..length-1, so an empty array, or an offset equal to the length, is
		// rejected before any read.
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("ReqLogInIDPOAuth.Load() - Invalid value of offset");
			
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		if (bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
						
			if(ReqLogInIDPOAuth.nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqLogInIDPOAuth.Load() - Invalid message identifier");
			}
		}

        Serializer.LoadMessage(LoadStream,header);

		// Bytes consumed from the offset: starting at 8 and finishing at position 30 returns 22.
		return (LoadStream.position() - xdr_member_function_param_offset);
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
