/*
 * Serializes an answer header followed by an item delivery result, with an int message ID in front
 * when the message stands alone. Sizing, both save methods and both load methods walk the same
 * sequence: ID, then header, then result. In every one of them the sub-message flag decides
 * whether the ID step runs.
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
import java.nio.ByteBuffer;

public class AnsDeliverItems2 implements IMessage{

	public static final int nMsgID = 122296826;
	public AnsHeader header = new com.ixrorio.hsp.xdr.hsp13.response.AnsHeader();
	public ItemDeliveryResult itemDeliveryResult = new com.ixrorio.hsp.xdr.hsp13.response.ItemDeliveryResult();
	/**
	 * Must be set the same way on the writing and reading sides; otherwise the four ID bytes are
	 * read as header data, or header data is read as the ID.
	 */
	private boolean bSubMessageFlag = false;
	public int GetID()
	{
		return nMsgID;
	}
	public String GetName()
	{
		return "AnsDeliverItems2";
	}
	public int GetLength() throws XDRException
	
	{
		int nLength = 0;
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetMessageLength(itemDeliveryResult);
		
		return nLength;
	}
	public int GetMaxLength() throws XDRException { 
		int nLength = 0;
		
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetMessageLength(itemDeliveryResult);
		
		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false){
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		
		Serializer.SaveMessage(SaveStream, itemDeliveryResult);
		
	}
	/**
	 * Writes into an array sized by GetMaxLength and returns exactly the written bytes, copying
	 * only when the two counts differ.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(bSubMessageFlag == false){
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		
		Serializer.SaveMessage(SaveStream, itemDeliveryResult);
		
		byte[] buf = Stream;
		if(SaveStream.position() != Stream.length) {
			buf = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, buf, 0, SaveStream.position());
		}
		
		return buf;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false){
			// readInt throws EOFException if the stream ends before four bytes are read.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("AnsDeliverItems2.Load() - Invalid message identifier");
		}
		
		
		Serializer.LoadMessage(LoadStream, header);
		
		Serializer.LoadMessage(LoadStream, itemDeliveryResult);
		
	}
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// A negative offset, or one at or past the end, is rejected with XDRException instead of a
		// buffer error.
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
			throw new XDRException("AnsDeliverItems2.Load() - Invalid value of offset");
		}
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		
		if(bSubMessageFlag == false){
			// getInt reads four bytes in big-endian order, the default for a wrapped ByteBuffer,
			// and advances the position past them.
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsDeliverItems2.Load() - Invalid message identifier");
			}
		}
		
		
		Serializer.LoadMessage(LoadStream, header);
		
		Serializer.LoadMessage(LoadStream, itemDeliveryResult);
		
		// For example, with the flag set and an offset of 0, the result is just the bytes read for
		// the header and the result.
		return LoadStream.position() - xdr_member_function_param_offset;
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
