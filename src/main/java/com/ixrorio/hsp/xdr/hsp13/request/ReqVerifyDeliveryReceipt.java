/*
 * Encodes and decodes a request made of a header, a delivery header, a list of long sequence
 * numbers and a receipt string. The list goes on the wire as a four-byte count followed by one
 * long per element, and the length, save and load methods all walk the fields in that same order
 * so a reader can parse what a writer produced. Loading refills both headers in place and rebuilds
 * the list, while the private sub-message flag decides whether a leading message identifier is
 * written and checked.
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
import java.nio.ByteBuffer;
import java.util.Vector;

public class ReqVerifyDeliveryReceipt implements IMessage
{
	public static final int nMsgID = 0x01559dda;
	
	public ReqHeader header;
	public DeliveryHeader deliveryHeader;
	/**
	 * Elements must be Long objects; any other element makes the length and save methods throw
	 * XDRException. Loading replaces the contents with Long values in stream order.
	 */
	public Vector itemDeliverySequences;
	public String deliveryReceipt;
	
	private boolean bSubMessageFlag = false;
	
	public ReqVerifyDeliveryReceipt()
	{
		header = new ReqHeader();
		deliveryHeader = new DeliveryHeader();
		itemDeliverySequences = new Vector();
		
	}
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqVerifyDeliveryReceipt";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength( nMsgID );
		}
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(deliveryHeader);
		// Four bytes for the element count written ahead of the list; an empty list still costs
		// these four bytes.
		nLength += 4;
		for (int i = 0; i < itemDeliverySequences.size(); i++) {
			Object obj = itemDeliverySequences.elementAt(i);


			if (obj instanceof Long) {
			}
			else {
				throw new XDRException("ReqVerifyDeliveryReceipt.GetLength() - Invalid element type. Element type must be Long.");
			}
			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}
		nLength += Serializer.GetStringLength(deliveryReceipt, "");

		return nLength;
	}

	/**
	 * Differs from GetLength only in taking the maximum size of the receipt string; the array form
	 * of Save allocates exactly this many bytes.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength( nMsgID );
		}
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(deliveryHeader);
		nLength += 4;
		for (int i = 0; i < itemDeliverySequences.size(); i++) {
			Object obj = itemDeliverySequences.elementAt(i);


			if (obj instanceof Long) {
			}
			else {
				throw new XDRException("ReqVerifyDeliveryReceipt.GetLength() - Invalid element type. Element type must be Long.");
			}
			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}
		nLength += Serializer.GetStringMaxLength(deliveryReceipt, "");

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream( Stream );
		
		if (false == bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, deliveryHeader);
		// The count is written before the elements are checked, so a non-Long element throws after
		// part of the message has reached the stream.
		Serializer.SaveInt(SaveStream, itemDeliverySequences.size());
		
		for (int i = 0; i < itemDeliverySequences.size(); i++) {
			Object obj = itemDeliverySequences.elementAt(i);
			
			
			if (obj instanceof Long) {
			}
			else {
				throw new XDRException("ReqVerifyDeliveryReceipt.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
		}
		Serializer.SaveString(SaveStream, deliveryReceipt, "");

	}
	
	/**
	 * Writes the same big-endian layout into a GetMaxLength-sized buffer, since ByteBuffer
	 * defaults to that order, and trims the result to the bytes written.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte Stream[], TrimStream[];
		Stream = new byte[ GetMaxLength() ];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if (false == bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, deliveryHeader);
		Serializer.SaveInt(SaveStream, itemDeliverySequences.size());
		
		for (int i = 0; i < itemDeliverySequences.size(); i++) {
			Object obj = itemDeliverySequences.elementAt(i);
			
			
			if (obj instanceof Long) {
			}
			else {
				throw new XDRException("ReqVerifyDeliveryReceipt.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
		}
		Serializer.SaveString(SaveStream, deliveryReceipt, "");
		
		if (SaveStream.position() != Stream.length) {
			TrimStream = new byte[ SaveStream.position() ];
			System.arraycopy(Stream, 0, TrimStream, 0, SaveStream.position());
			Stream = null;
			return TrimStream;
		}
		else {
			return Stream;
		}
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqVerifyDeliveryReceipt.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, deliveryHeader);
		// Cleared first so elements from an earlier load do not pile up; appending keeps the saved
		// order.
		itemDeliverySequences.clear();

		{
			int itemDeliverySequences_ItemCount = Serializer.LoadInt(LoadStream);
			
			for (int i = 0; i < itemDeliverySequences_ItemCount; i++)
			{
				
				Long Item = new Long(Serializer.LoadLong(LoadStream));
				itemDeliverySequences.addElement(Item);
			}
		}
		deliveryReceipt = Serializer.LoadString(LoadStream, "");
	}
	
	/**
	 * Returns the bytes consumed from the offset, which must lie between zero and length minus
	 * one; a message that starts at offset 0 and fills a 40-byte array returns 40.
	 */
	public int Load(byte Stream[], int xdr_member_function_param_offset) throws IOException, XDRException
	{
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 ) {
			throw new XDRException("ReqVerifyDeliveryReceipt.Load() - Invalid value of offset");			
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);

		// Fewer than four bytes left at the offset make getInt throw BufferUnderflowException
		// instead of XDRException.
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
		
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqVerifyDeliveryReceipt.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, deliveryHeader);
		itemDeliverySequences.clear();

		{
			int itemDeliverySequences_ItemCount = Serializer.LoadInt(LoadStream);
			
			for (int i = 0; i < itemDeliverySequences_ItemCount; i++)
			{
				
				Long Item = new Long(Serializer.LoadLong(LoadStream));
				itemDeliverySequences.addElement(Item);
			}
		}
		deliveryReceipt = Serializer.LoadString(LoadStream, "");
			
		return LoadStream.position() - xdr_member_function_param_offset;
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
