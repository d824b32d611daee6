/*
 * Serializes and parses a request that carries a payment log entry: a header, a status string with
 * an int code, a long transaction id, and five more strings. All six sizing, saving and loading
 * methods walk the fields in the same order. Load assigns each field from the stream in turn, so a
 * failure partway leaves the earlier fields already overwritten. The bSubMessageFlag field, shared
 * by all of them, controls whether the four-byte message ID is counted, written and checked.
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

public class ReqPaymentWriteLog implements IMessage
{
	public static final int nMsgID = 42076202;
	
	public int GetID()
	{
		return (int)nMsgID;
	}
	
	public String GetName()
	{
		return "ReqPaymentWriteLog";
	}
	public ReqHeader header = new ReqHeader();
	public String paymentStatus;
	public int statusCode;
	/**
	 * txId goes through the Long variants of the Serializer calls, while statusCode uses the Int
	 * variants.
	 */
	public long txId;
	public String requester;
	public String deviceIp;
	public String logMessage;
	public String logData;
	public String receipt;
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
	        {
			nLength += Serializer.GetIntLength((int)nMsgID);
	        }
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringLength(paymentStatus,"");
		nLength += Serializer.GetIntLength(statusCode);
		// Primitive fields have no null case; an unset statusCode or txId is passed on as 0.
		nLength += Serializer.GetLongLength(txId);
		nLength += Serializer.GetStringLength(requester,"");
		nLength += Serializer.GetStringLength(deviceIp,"");
		nLength += Serializer.GetStringLength(logMessage,"");
		nLength += Serializer.GetStringLength(logData,"");
		nLength += Serializer.GetStringLength(receipt,"");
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
		nLength += Serializer.GetStringMaxLength(paymentStatus,"");
		nLength += Serializer.GetIntLength(statusCode);
		nLength += Serializer.GetLongLength(txId);
		nLength += Serializer.GetStringMaxLength(requester,"");
		nLength += Serializer.GetStringMaxLength(deviceIp,"");
		nLength += Serializer.GetStringMaxLength(logMessage,"");
		nLength += Serializer.GetStringMaxLength(logData,"");
		nLength += Serializer.GetStringMaxLength(receipt,"");
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if( !bSubMessageFlag )
		{
			// DataOutputStream writes the ID big-endian, as does the default-ordered ByteBuffer in
			// the array form, so both Save methods start with the same four bytes.
			SaveStream.writeInt((int)nMsgID);
		}
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveString(SaveStream,paymentStatus,"");
		Serializer.SaveInt(SaveStream,statusCode);
		Serializer.SaveLong(SaveStream,txId);
		Serializer.SaveString(SaveStream,requester,"");
		Serializer.SaveString(SaveStream,deviceIp,"");
		Serializer.SaveString(SaveStream,logMessage,"");
		Serializer.SaveString(SaveStream,logData,"");
		Serializer.SaveString(SaveStream,receipt,"");
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// The array is sized from the fields before any of them is written, so they must hold the
		// same values here and during the writes below, or the buffer may be too small.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if( !bSubMessageFlag )
		{
			SaveStream.putInt((int)nMsgID);
		}
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveString(SaveStream,paymentStatus,"");
		Serializer.SaveInt(SaveStream,statusCode);
		Serializer.SaveLong(SaveStream,txId);
		Serializer.SaveString(SaveStream,requester,"");
		Serializer.SaveString(SaveStream,deviceIp,"");
		Serializer.SaveString(SaveStream,logMessage,"");
		Serializer.SaveString(SaveStream,logData,"");
		Serializer.SaveString(SaveStream,receipt,"");
		byte[] realStream;
		// A copy is made only when fewer bytes were written than allocated; otherwise the full
		// array is returned directly.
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
		
			if( (int)nMsgID != nTempMsgID )
		       throw new XDRException(GetName() + ".Load() - Invalid message identifier" );
		}
		Serializer.LoadMessage(LoadStream,header);
		paymentStatus = Serializer.LoadString(LoadStream,"");
		// statusCode and txId must be read with the same Int and Long calls used to write them, or
		// every later string would start at the wrong byte.
		statusCode = Serializer.LoadInt(LoadStream);
		txId = Serializer.LoadLong(LoadStream);
		requester = Serializer.LoadString(LoadStream,"");
		deviceIp = Serializer.LoadString(LoadStream,"");
		logMessage = Serializer.LoadString(LoadStream,"");
		logData = Serializer.LoadString(LoadStream,"");
		receipt = Serializer.LoadString(LoadStream,"");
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
		paymentStatus = Serializer.LoadString(LoadStream,"");
		statusCode = Serializer.LoadInt(LoadStream);
		txId = Serializer.LoadLong(LoadStream);
		requester = Serializer.LoadString(LoadStream,"");
		deviceIp = Serializer.LoadString(LoadStream,"");
		logMessage = Serializer.LoadString(LoadStream,"");
		logData = Serializer.LoadString(LoadStream,"");
		receipt = Serializer.LoadString(LoadStream,"");
		// The result is a count from the given offset: starting at offset 0 and ending at position
		// 120 gives 120.
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	
	/**
	 * Writer and reader must use the same value; otherwise Load either treats the first four bytes
	 * of the header as the ID or reads the ID as header data.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag){this.bSubMessageFlag = bSubMessageFlag;}
    public boolean GetSubMessageFlag(){return bSubMessageFlag ;}
    private boolean bSubMessageFlag = false;
	
}
