/*
 * Serializes and parses a request made of a request header, shared payment data and three strings:
 * data, a receipt and a device IP. GetLength and GetMaxLength size the message, the two Save
 * methods write it, and the two Load methods read it back. All of them walk the fields in one
 * fixed order: optional message ID, header, commonData, data, receipt, deviceIp. The
 * bSubMessageFlag field is shared by every one of them and decides whether the leading four-byte
 * ID is counted, written and expected, so sender and receiver must agree on it.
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

public class ReqPaymentAddItemByMashup implements IMessage
{
	/**
	 * A standalone message writes this as a four-byte int at its front, and Load compares it to
	 * reject a buffer that holds some other message type.
	 */
	public static final int nMsgID = 41879162;
	
	public int GetID()
	{
		return (int)nMsgID;
	}
	
	public String GetName()
	{
		return "ReqPaymentAddItemByMashup";
	}
	/**
	 * header and commonData start as new objects, so they are never null when sized or saved; Load
	 * reads into these existing objects rather than assigning new ones.
	 */
	public ReqHeader header = new ReqHeader();
	public PaymentReqCommonData commonData = new PaymentReqCommonData();
	public String data;
	public String receipt;
	public String deviceIp;
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
	        {
			nLength += Serializer.GetIntLength((int)nMsgID);
	        }
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		nLength += Serializer.GetStringLength(data,"");
		nLength += Serializer.GetStringLength(receipt,"");
		nLength += Serializer.GetStringLength(deviceIp,"");
		return nLength;
	}
	
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
	        {
			nLength += Serializer.GetIntLength((int)nMsgID);
	        }
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		nLength += Serializer.GetStringMaxLength(data,"");
		nLength += Serializer.GetStringMaxLength(receipt,"");
		nLength += Serializer.GetStringMaxLength(deviceIp,"");
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if( !bSubMessageFlag )
		{
			SaveStream.writeInt((int)nMsgID);
		}
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveMessage(SaveStream,commonData);
		Serializer.SaveString(SaveStream,data,"");
		Serializer.SaveString(SaveStream,receipt,"");
		Serializer.SaveString(SaveStream,deviceIp,"");
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// The buffer is sized by the upper bound and then trimmed below: if GetMaxLength gives 300
		// but only 212 bytes are written, a new 212-byte array is copied out, while an exactly
		// filled buffer is returned as is.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if( !bSubMessageFlag )
		{
			SaveStream.putInt((int)nMsgID);
		}
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveMessage(SaveStream,commonData);
		Serializer.SaveString(SaveStream,data,"");
		Serializer.SaveString(SaveStream,receipt,"");
		Serializer.SaveString(SaveStream,deviceIp,"");
		byte[] realStream;
		if ( SaveStream.position() != Stream.length )
		{
			realStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, realStream, 0, SaveStream.position());
		}
		else realStream = Stream;
		return realStream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
		
			// A mismatch throws before any field is read, so header, commonData and the strings
			// keep their previous values.
			if( (int)nMsgID != nTempMsgID )
		       throw new XDRException(GetName() + ".Load() - Invalid message identifier" );
		}
		Serializer.LoadMessage(LoadStream,header);
		Serializer.LoadMessage(LoadStream,commonData);
		data = Serializer.LoadString(LoadStream,"");
		receipt = Serializer.LoadString(LoadStream,"");
		deviceIp = Serializer.LoadString(LoadStream,"");
	}
	
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 ) 
		    throw new XDRException(GetName() + ".Load() - Invalid value of offset" );
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();		
			if( (int)nMsgID != nTempMsgID )
			   throw new XDRException(GetName() + ".Load() - Invalid message identifier" );		
		}
		Serializer.LoadMessage(LoadStream,header);
		Serializer.LoadMessage(LoadStream,commonData);
		data = Serializer.LoadString(LoadStream,"");
		receipt = Serializer.LoadString(LoadStream,"");
		deviceIp = Serializer.LoadString(LoadStream,"");
		// Returns the bytes consumed, not the end position: starting at offset 10 and ending at
		// position 58 gives 48, which a caller can add to the offset to reach the next data in the
		// same array.
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag){this.bSubMessageFlag = bSubMessageFlag;}
    public boolean GetSubMessageFlag(){return bSubMessageFlag ;}
    private boolean bSubMessageFlag = false;
	
}
