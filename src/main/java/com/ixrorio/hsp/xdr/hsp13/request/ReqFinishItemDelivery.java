/*
 * Encodes and decodes the XDR request that finishes item delivery: a request header, a delivery
 * header and a list of delivery sequence numbers. The list goes on the wire as its element count
 * followed by one long per element, after the message identifier unless the sub-message flag is
 * set. GetLength is exact, so Save() fills its array completely, and both Load forms rebuild the
 * list from the count they read.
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
import java.util.Vector;

public class ReqFinishItemDelivery implements IMessage
{
	public static final int nMsgID = 224573738;

	public ReqHeader header = new ReqHeader();
	public DeliveryHeader deliveryHeader = new DeliveryHeader();
	/**
	 * Raw Vector whose elements must all be Long; any other element, or null, makes sizing and
	 * saving fail with XDRException.
	 */
	public Vector itemDeliverySequences = new Vector();

	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ReqFinishItemDelivery";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(deliveryHeader);
		// Four bytes for the element count written ahead of the sequences.
		nLength += 4;
		for (int i = 0; i < itemDeliverySequences.size(); i++) {
			nLength += Serializer.GetLongLength(sequence(i));
		}
		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		// The same as GetLength, since no field here is sized differently for the largest case.
		return GetLength();
	}

	/**
	 * Checks each element before it is counted or written, so a bad list fails in GetMaxLength
	 * before the byte-array Save writes anything.
	 */
	private long sequence(int i) throws XDRException
	{
		Object obj = itemDeliverySequences.elementAt(i);
		if (!(obj instanceof Long)) {
			throw new XDRException("ReqFinishItemDelivery - Invalid element type. Element type must be Long.");
		}
		return ((Long) obj).longValue();
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, deliveryHeader);
		Serializer.SaveInt(SaveStream, itemDeliverySequences.size());
		for (int i = 0; i < itemDeliverySequences.size(); i++) {
			Serializer.SaveLong(SaveStream, sequence(i));
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, deliveryHeader);
		Serializer.SaveInt(SaveStream, itemDeliverySequences.size());
		for (int i = 0; i < itemDeliverySequences.size(); i++) {
			Serializer.SaveLong(SaveStream, sequence(i));
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		// The identifier is read only when the message is not nested; && keeps readInt from
		// running otherwise.
		if (false == bSubMessageFlag && nMsgID != LoadStream.readInt()) {
			throw new XDRException("ReqFinishItemDelivery.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, deliveryHeader);
		// Earlier elements are dropped, so loading replaces the list rather than adding to it.
		itemDeliverySequences.clear();
		int itemDeliverySequences_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < itemDeliverySequences_ItemCount; i++) {
			itemDeliverySequences.addElement(Long.valueOf(Serializer.LoadLong(LoadStream)));
		}
	}

	public int Load(byte Stream[], int offset) throws IOException, XDRException
	{
		// The offset must lie inside the array.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqFinishItemDelivery.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (false == bSubMessageFlag && nMsgID != LoadStream.getInt()) {
			throw new XDRException("ReqFinishItemDelivery.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, deliveryHeader);
		itemDeliverySequences.clear();
		int itemDeliverySequences_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < itemDeliverySequences_ItemCount; i++) {
			itemDeliverySequences.addElement(Long.valueOf(Serializer.LoadLong(LoadStream)));
		}
		// Bytes consumed from the offset, covering identifier, headers, count and sequences.
		return LoadStream.position() - offset;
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
