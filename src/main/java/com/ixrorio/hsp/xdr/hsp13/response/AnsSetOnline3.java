/*
 * Serializes and parses a response with an AnsHeader, the firstLogin boolean and the
 * itemDeliveryInfo string, through XDR.IMessage. Unless the sub-message flag is set, the encoding
 * begins with the four-byte nMsgID. Both Save overloads write header, boolean and string in that
 * order, and both Load overloads read the same sequence back into the public fields. GetMaxLength
 * uses the string's maximum length rather than its exact one, so Save() may allocate more than it
 * writes and then trims the result.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class AnsSetOnline3 implements XDR.IMessage
{
	public static final int nMsgID = 37707738;
	public AnsHeader header = new AnsHeader();
	public boolean firstLogin;
	/**
	 * Last field written and read, so its size does not shift the offsets of the earlier fields.
	 */
	public String itemDeliveryInfo;

	private boolean bSubMessageFlag = false;

	public AnsSetOnline3()
	{
	}

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsSetOnline3";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag)
		{
			nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
		}

		nLength += XDR.Translator.Serializer.GetMessageLength(header);
		nLength += XDR.Translator.Serializer.GetBooleanLength(firstLogin);
		// Exact encoded size of the string as passed to GetStringLength.
		nLength += XDR.Translator.Serializer.GetStringLength(itemDeliveryInfo, "");

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag)
		{
			nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
		}

		nLength += XDR.Translator.Serializer.GetMessageLength(header);
		nLength += XDR.Translator.Serializer.GetBooleanLength(firstLogin);
		// Uses GetStringMaxLength in place of the exact length, which makes this bound the value
		// Save() allocates from.
		nLength += XDR.Translator.Serializer.GetStringMaxLength(itemDeliveryInfo, "");

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}

		XDR.Translator.Serializer.SaveMessage(SaveStream, header);
		XDR.Translator.Serializer.SaveBoolean(SaveStream, firstLogin);
		XDR.Translator.Serializer.SaveString(SaveStream, itemDeliveryInfo, "");
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}

		XDR.Translator.Serializer.SaveMessage(SaveStream, header);
		XDR.Translator.Serializer.SaveBoolean(SaveStream, firstLogin);
		XDR.Translator.Serializer.SaveString(SaveStream, itemDeliveryInfo, "");
		
		// The string bound may exceed what SaveString writes, e.g. a 48-byte buffer filled to
		// position 36 yields a 36-byte copy.
		if(SaveStream.position() != Stream.length){
			byte[] tmpDest = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, tmpDest, 0, SaveStream.position());
			return tmpDest;
		}
		return Stream;		
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if (!bSubMessageFlag)
		{
			// The stream is left positioned after the ID, so the header read continues from there.
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsSetOnline3.Load() - Invalid message identifier");
			}
		}

		XDR.Translator.Serializer.LoadMessage(LoadStream, header);
		firstLogin = XDR.Translator.Serializer.LoadBoolean(LoadStream);
		// Replaces any earlier value with what LoadString returns.
		itemDeliveryInfo = XDR.Translator.Serializer.LoadString(LoadStream, "");
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Every offset is refused for an empty array, as is any negative value.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0){
			throw new XDRException("AnsSetOnline3.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsSetOnline3.Load() - Invalid message identifier");
			}
		}

		XDR.Translator.Serializer.LoadMessage(LoadStream, header);
		firstLogin = XDR.Translator.Serializer.LoadBoolean(LoadStream);
		// Read last, matching the order both Save overloads write it.
		itemDeliveryInfo = XDR.Translator.Serializer.LoadString(LoadStream, "");
		
		// Returns the bytes consumed, e.g. offset 8 with a final position of 50 gives 42.
		return LoadStream.position()-xdr_member_function_param_offset;
	}

	public void SetSubMessageFlag(boolean bECSubMessageFlag)
	{
		bSubMessageFlag = bECSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
