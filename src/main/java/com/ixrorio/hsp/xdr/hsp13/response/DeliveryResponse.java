/*
 * Serializes and parses a message carrying a long deliveryTxId and a map from Long keys to String
 * values, written as a count followed by key/value pairs. GetLength, both Save overloads and both
 * Load overloads walk this same layout. Before any entry is sized or written, the private item
 * helper checks its types. bSubMessageFlag decides whether a leading message ID is included, and
 * the LinkedHashMap keeps the pair order on the wire equal to insertion order.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An item delivery: its transaction ID and the items delivered, item ID by delivery sequence.
 */
public class DeliveryResponse implements IMessage
{
	public static final int nMsgID = 140974602;

	public long deliveryTxId;
	/**
	 * Being a raw map, it accepts entries of any type; entries that are not Long to String only
	 * fail later, when the message is sized or saved.
	 */
	public LinkedHashMap itemMap = new LinkedHashMap();

	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "DeliveryResponse";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetLongLength(deliveryTxId);
		// This counts the pair-count int written before the pairs, so an empty map costs only
		// this, the optional ID and the transaction ID.
		nLength += 4;
		for (Iterator it = itemMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry item = item(it.next());
			nLength += Serializer.GetLongLength(((Long) item.getKey()).longValue());
			nLength += Serializer.GetStringLength((String) item.getValue(), "");
		}
		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		return GetLength();
	}

	/**
	 * Rejects an entry whose key is not a Long or whose value is not a String, including a null
	 * key or value since instanceof is false for null, so the casts in the callers cannot fail.
	 */
	private static Map.Entry item(Object entry) throws XDRException
	{
		Map.Entry item = (Map.Entry) entry;
		if (!(item.getKey() instanceof Long) || !(item.getValue() instanceof String))
			throw new XDRException("DeliveryResponse - Invalid item type. Key must be Long and value String.");
		return item;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveLong(SaveStream, deliveryTxId);
		Serializer.SaveInt(SaveStream, itemMap.size());
		for (Iterator it = itemMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry item = item(it.next());
			Serializer.SaveLong(SaveStream, ((Long) item.getKey()).longValue());
			Serializer.SaveString(SaveStream, (String) item.getValue(), "");
		}
	}

	/**
	 * GetMaxLength delegates to GetLength, so the buffer is sized to the computed length and is
	 * returned as is, with no trimming step.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveLong(SaveStream, deliveryTxId);
		Serializer.SaveInt(SaveStream, itemMap.size());
		for (Iterator it = itemMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry item = item(it.next());
			Serializer.SaveLong(SaveStream, ((Long) item.getKey()).longValue());
			Serializer.SaveString(SaveStream, (String) item.getValue(), "");
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		// The && short-circuits, so the 4-byte ID is read only when the flag is false; with the
		// flag set, no bytes are consumed here.
		if (false == bSubMessageFlag && nMsgID != LoadStream.readInt())
			throw new XDRException("DeliveryResponse.Load() - Invalid message identifier");
		deliveryTxId = Serializer.LoadLong(LoadStream);
		itemMap.clear();
		int itemMap_ItemCount = Serializer.LoadInt(LoadStream);
		// A repeated key overwrites the earlier value but keeps its first position in the map; for
		// example, a count of 3 with keys 5, 7, 5 leaves a map of size 2.
		for (int i = 0; i < itemMap_ItemCount; i++) {
			Long KeyItem = Long.valueOf(Serializer.LoadLong(LoadStream));
			itemMap.put(KeyItem, Serializer.LoadString(LoadStream, ""));
		}
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Offsets below 0 or at or past the array end throw, so an empty array always fails; the
		// method returns the bytes consumed from the offset.
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("DeliveryResponse.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (false == bSubMessageFlag && nMsgID != LoadStream.getInt())
			throw new XDRException("DeliveryResponse.Load() - Invalid message identifier");
		deliveryTxId = Serializer.LoadLong(LoadStream);
		itemMap.clear();
		int itemMap_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < itemMap_ItemCount; i++) {
			Long KeyItem = Long.valueOf(Serializer.LoadLong(LoadStream));
			itemMap.put(KeyItem, Serializer.LoadString(LoadStream, ""));
		}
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
