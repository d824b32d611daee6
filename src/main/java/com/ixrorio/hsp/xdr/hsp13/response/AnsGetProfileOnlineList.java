/*
 * Converts a reply carrying a header, a list of member numbers and a map from member number to
 * profile message into a binary layout and back. GetLength and GetMaxLength add up the encoded
 * size, the two Save methods write the fields and the two Load methods read them back in the same
 * order. That order is the message ID (only when the sub-message flag is off), the header, the
 * list count and longs, then the map count and key/value pairs. Both ends must agree on the
 * sub-message flag, because it decides whether the leading ID is present.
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
import java.util.HashMap;
import java.util.Vector;

public class AnsGetProfileOnlineList implements IMessage
{
	public static final int nMsgID = 154638890;
	public AnsHeader header = new AnsHeader();
	/**
	 * Every element must be a Long; sizing and saving throw XDRException on any other type, and
	 * each element is encoded as one long.
	 */
	public java.util.Vector memberNoList = new java.util.Vector();
	/**
	 * Keys must be Long and values IMessage when saving, while Load always fills the values with
	 * new ProfileOnline objects.
	 */
	public java.util.HashMap profileMap = new java.util.HashMap();
	/**
	 * When true, the message ID is left out of the size, the output and the expected input, so the
	 * encoding starts directly with the header.
	 */
	private boolean bSubMessageFlag = false;

	public AnsGetProfileOnlineList() 
	{
	}

	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetProfileOnlineList";
	}

	/**
	 * Sums the encoded size field by field in the same order Save writes them. For example, with
	 * the flag off, two members and an empty map, it is the ID length plus the header length plus
	 * 4 plus two long lengths plus 4.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (this.bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// Counts 4 bytes for the element count that Save writes ahead of the list.
		nLength += 4;
		for (int i = 0; i < memberNoList.size(); i++)
		{
			Object obj = memberNoList.elementAt(i);
			if (obj instanceof Long == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Long objType = (Long) obj;
			nLength += Serializer.GetLongLength(objType.longValue());
		}
		// Counts 4 bytes for the entry count that Save writes ahead of the map entries.
		nLength += 4;
		// Iterates over a copy of the key set and reads each value by lookup; the HashMap decides
		// the order, but the total does not depend on it.
		Vector vecKeys_profileMap = new java.util.Vector(profileMap.keySet());
		for (int i = 0; i < vecKeys_profileMap.size(); i++)
		{
			Object objKey = vecKeys_profileMap.elementAt(i);
			Object objValue = profileMap.get(objKey);
			if (objKey instanceof Long == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid key type. Key must be Long.");
			}
			Long objKeyType = (Long) objKey;
			nLength += Serializer.GetLongLength(objKeyType.longValue());
			if (objValue instanceof IMessage == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid value type. Value must be IMessage.");
			}
			IMessage objValueType = (IMessage) objValue;
			nLength += Serializer.GetMessageLength(objValueType);
		}
		return nLength;
	}

	/**
	 * Adds up exactly the same terms as GetLength, so the byte-array Save allocates a buffer of
	 * the computed encoded size.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if (this.bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += 4;
		for (int i = 0; i < memberNoList.size(); i++)
		{
			Object obj = memberNoList.elementAt(i);
			if (obj instanceof Long == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Long objType = (Long) obj;
			nLength += Serializer.GetLongLength(objType.longValue());
		}
		nLength += 4;
		Vector vecKeys_profileMap = new java.util.Vector(profileMap.keySet());
		for (int i = 0; i < vecKeys_profileMap.size(); i++)
		{
			Object objKey = vecKeys_profileMap.elementAt(i);
			Object objValue = profileMap.get(objKey);
			if (objKey instanceof Long == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid key type. Key must be Long.");
			}
			Long objKeyType = (Long) objKey;
			nLength += Serializer.GetLongLength(objKeyType.longValue());
			if (objValue instanceof IMessage == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid value type. Value must be IMessage.");
			}
			IMessage objValueType = (IMessage) objValue;
			nLength += Serializer.GetMessageLength(objValueType);
		}
		return nLength;
	}

	/**
	 * Writes through a DataOutputStream wrapper that is neither flushed nor closed here, so the
	 * caller keeps ownership of Stream. If a type check fails partway through, the bytes already
	 * written stay in the stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (this.bSubMessageFlag == false)
		{
			// writeInt emits the ID as four big-endian bytes, which is the same byte order the
			// ByteBuffer variant and the Load methods use.
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for (int i = 0; i < memberNoList.size(); i++)
		{
			Object obj = memberNoList.elementAt(i);
			if (obj instanceof Long == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Long objType = (Long) obj;
			Serializer.SaveLong(SaveStream, objType.longValue());
		}
		// The entry count comes from the same key snapshot that the loop walks, so the count
		// always matches the number of pairs written.
		Vector vecKeys_profileMap = new java.util.Vector(profileMap.keySet());
		Serializer.SaveInt(SaveStream, vecKeys_profileMap.size());
		for (int i = 0; i < vecKeys_profileMap.size(); i++)
		{
			Object objKey = vecKeys_profileMap.elementAt(i);
			Object objValue = profileMap.get(objKey);
			if (objKey instanceof Long == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid key type. Key must be Long.");
			}
			Long objKeyType = (Long) objKey;
			Serializer.SaveLong(SaveStream, objKeyType.longValue());
			if (objValue instanceof IMessage == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid value type. Value must be IMessage.");
			}
			IMessage objValueType = (IMessage) objValue;
			Serializer.SaveMessage(SaveStream, objValueType);
		}
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// ByteBuffer.wrap defaults to big-endian, so this path produces the same layout as the
		// stream version. Writing past the array's end would raise BufferOverflowException.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (this.bSubMessageFlag == false)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for (int i = 0; i < memberNoList.size(); i++)
		{
			Object obj = memberNoList.elementAt(i);
			if (obj instanceof Long == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Long objType = (Long) obj;
			Serializer.SaveLong(SaveStream, objType.longValue());
		}
		Vector vecKeys_profileMap = new java.util.Vector(profileMap.keySet());
		Serializer.SaveInt(SaveStream, vecKeys_profileMap.size());
		for (int i = 0; i < vecKeys_profileMap.size(); i++)
		{
			Object objKey = vecKeys_profileMap.elementAt(i);
			Object objValue = profileMap.get(objKey);
			if (objKey instanceof Long == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid key type. Key must be Long.");
			}
			Long objKeyType = (Long) objKey;
			Serializer.SaveLong(SaveStream, objKeyType.longValue());
			if (objValue instanceof IMessage == false)
			{
				throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid value type. Value must be IMessage.");
			}
			IMessage objValueType = (IMessage) objValue;
			Serializer.SaveMessage(SaveStream, objValueType);
		}
		// When fewer bytes were written than allocated, the output is trimmed to the written
		// length. Otherwise the full array is returned without copying.
		if (SaveStream.position() != Stream.length)
		{
			byte[] ret = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, ret, 0, SaveStream.position());
			return ret;
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		// The ID is checked before any field is touched, so a mismatch leaves the object
		// unchanged.
		if (this.bSubMessageFlag == false)
		{
			int nTempMsgID = 0;
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetProfileOnlineList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		// Clearing first makes a reload replace the old members instead of adding to them. A
		// failure later in the read leaves the list only partly filled.
		memberNoList.clear();
		int nItemCount_memberNoList = 0;
		nItemCount_memberNoList = Serializer.LoadInt(LoadStream);
		// A zero or negative count runs the loop no times, which leaves the list empty.
		for (int i = 0; i < nItemCount_memberNoList; i++)
		{
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}
		profileMap.clear();
		int nItemCount_profileMap = 0;
		nItemCount_profileMap = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < nItemCount_profileMap; i++)
		{
			Long KeyItem = new Long(Serializer.LoadLong(LoadStream));
			ProfileOnline ValueItem = new ProfileOnline();
			Serializer.LoadMessage(LoadStream, ValueItem);
			// Each key is paired with a newly loaded ProfileOnline. A key that repeats in the
			// input replaces the earlier entry.
			profileMap.put(KeyItem, ValueItem);
		}
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// The offset must lie within 0 to length minus 1, so an empty array is always rejected.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("AnsGetProfileOnlineList.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		if (this.bSubMessageFlag == false)
		{
			int nTempMsgID = 0;
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetProfileOnlineList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNoList.clear();
		int nItemCount_memberNoList = 0;
		nItemCount_memberNoList = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < nItemCount_memberNoList; i++)
		{
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}
		profileMap.clear();
		int nItemCount_profileMap = 0;
		nItemCount_profileMap = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < nItemCount_profileMap; i++)
		{
			Long KeyItem = new Long(Serializer.LoadLong(LoadStream));
			ProfileOnline ValueItem = new ProfileOnline();
			Serializer.LoadMessage(LoadStream, ValueItem);
			profileMap.put(KeyItem, ValueItem);
		}
		// Returns the number of bytes consumed from the offset. For example, if reading starts at
		// 10 and stops at 58, the result is 48.
		return LoadStream.position()-xdr_member_function_param_offset;
	}

	/**
	 * Set this before Save, Load or any length call, and set it the same way on both the writing
	 * and the reading side.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
