/*
 * Serializes and parses a response made of an AnsHeader followed by a PaymentResult, optionally
 * preceded by a message ID that bSubMessageFlag controls. GetLength and GetMaxLength add the same
 * terms, and Save writes to a stream or to a trimmed byte array. Load reads the two nested
 * messages back in the same order, checking the ID first unless the flag is set.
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

public class AnsPaymentAddItemByMashup implements IMessage
{
	public static final int nMsgID = 168692490;
	
	public int GetID()
	{
		return (int)nMsgID;
	}
	
	public String GetName()
	{
		return "AnsPaymentAddItemByMashup";
	}
	/**
	 * Both nested messages are created up front and Load fills them in place, so a caller holding
	 * a reference to header or paymentResult sees the loaded values.
	 */
	public AnsHeader header = new AnsHeader();
	public PaymentResult paymentResult = new PaymentResult();
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
	        {
			nLength += Serializer.GetIntLength((int)nMsgID);
	        }
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(paymentResult);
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
		nLength += Serializer.GetMessageLength(paymentResult);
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
		Serializer.SaveMessage(SaveStream,paymentResult);
	}
	
	/**
	 * The buffer comes from GetMaxLength, which here adds the same terms as GetLength; if fewer
	 * bytes are written, the written prefix is copied into a smaller array, and otherwise the
	 * buffer itself is returned.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if( !bSubMessageFlag )
		{
			SaveStream.putInt((int)nMsgID);
		}
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveMessage(SaveStream,paymentResult);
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
		
			if( (int)nMsgID != nTempMsgID )
		       throw new XDRException(GetName() + ".Load() - Invalid message identifier" );
		}
		Serializer.LoadMessage(LoadStream,header);
		Serializer.LoadMessage(LoadStream,paymentResult);
	}
	
	/**
	 * Offsets below 0 or at or past the array end throw before any read; the return value is the
	 * number of bytes consumed from the offset, meaning the ID (when present) plus both nested
	 * messages.
	 */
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
		Serializer.LoadMessage(LoadStream,paymentResult);
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag){this.bSubMessageFlag = bSubMessageFlag;}
    public boolean GetSubMessageFlag(){return bSubMessageFlag ;}
    /**
     * It is declared after the methods that use it, which Java permits; the default of false means
     * the ID is counted, written and verified.
     */
    private boolean bSubMessageFlag = false;
	
}
