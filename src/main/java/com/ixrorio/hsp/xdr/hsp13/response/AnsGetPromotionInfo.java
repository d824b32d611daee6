/*
 * Converts a promotion reply into a binary layout and back. The reply is made of a header, a
 * result code, three boolean checks, two int types and three nested Promotion messages. The length
 * methods, both Save variants and both Load variants handle the fields in one fixed order. A
 * message ID goes first only while the sub-message flag is off, so the flag must match on both
 * sides.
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

public class AnsGetPromotionInfo implements IMessage
{
	public static final int nMsgID = 39777642;
	public AnsHeader header = new AnsHeader();
	public int result;
	public boolean rewardCheckByInstall;
	public boolean rewardCheck;
	public boolean promoCheck;
	public int eventType;
	public int promotionType;
	/**
	 * The three Promotion fields are created up front, so Load fills existing objects and Save
	 * always has something to encode. Replacing one with null is not checked here.
	 */
	public Promotion promoInfo = new Promotion();
	public Promotion rewardInfoByInstall = new Promotion();
	public Promotion rewardInfo = new Promotion();
	/**
	 * When true, the message ID is neither counted, written nor expected, and the data begins with
	 * the header.
	 */
	private boolean bSubMessageFlag = false;

	public AnsGetPromotionInfo() 
	{
	}

	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetPromotionInfo";
	}

	/**
	 * Adds the encoded size of each field in the order Save writes them. Nested messages
	 * contribute whatever Serializer.GetMessageLength reports for them.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (this.bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(result);
		nLength += Serializer.GetBooleanLength(rewardCheckByInstall);
		nLength += Serializer.GetBooleanLength(rewardCheck);
		nLength += Serializer.GetBooleanLength(promoCheck);
		nLength += Serializer.GetIntLength(eventType);
		nLength += Serializer.GetIntLength(promotionType);
		nLength += Serializer.GetMessageLength(promoInfo);
		nLength += Serializer.GetMessageLength(rewardInfoByInstall);
		nLength += Serializer.GetMessageLength(rewardInfo);
		return nLength;
	}

	/**
	 * Computes the same sum as GetLength, which then sizes the buffer in the byte-array Save.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if (this.bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(result);
		nLength += Serializer.GetBooleanLength(rewardCheckByInstall);
		nLength += Serializer.GetBooleanLength(rewardCheck);
		nLength += Serializer.GetBooleanLength(promoCheck);
		nLength += Serializer.GetIntLength(eventType);
		nLength += Serializer.GetIntLength(promotionType);
		nLength += Serializer.GetMessageLength(promoInfo);
		nLength += Serializer.GetMessageLength(rewardInfoByInstall);
		nLength += Serializer.GetMessageLength(rewardInfo);
		return nLength;
	}

	/**
	 * The wrapper stream is not closed, so the caller still owns Stream. The write order here must
	 * stay identical to the read order in both Load methods.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (this.bSubMessageFlag == false)
		{
			// DataOutputStream.writeInt writes the ID as four big-endian bytes, which matches the
			// default byte order of the ByteBuffer variant.
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, result);
		Serializer.SaveBoolean(SaveStream, rewardCheckByInstall);
		Serializer.SaveBoolean(SaveStream, rewardCheck);
		Serializer.SaveBoolean(SaveStream, promoCheck);
		Serializer.SaveInt(SaveStream, eventType);
		Serializer.SaveInt(SaveStream, promotionType);
		Serializer.SaveMessage(SaveStream, promoInfo);
		Serializer.SaveMessage(SaveStream, rewardInfoByInstall);
		Serializer.SaveMessage(SaveStream, rewardInfo);
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// The array is allocated from GetMaxLength, so adding a field to Save without adding it to
		// the length methods would overflow the buffer.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (this.bSubMessageFlag == false)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, result);
		Serializer.SaveBoolean(SaveStream, rewardCheckByInstall);
		Serializer.SaveBoolean(SaveStream, rewardCheck);
		Serializer.SaveBoolean(SaveStream, promoCheck);
		Serializer.SaveInt(SaveStream, eventType);
		Serializer.SaveInt(SaveStream, promotionType);
		Serializer.SaveMessage(SaveStream, promoInfo);
		Serializer.SaveMessage(SaveStream, rewardInfoByInstall);
		Serializer.SaveMessage(SaveStream, rewardInfo);
		// Cuts the array down to the bytes actually written when that count is less than the
		// allocated size.
		if (SaveStream.position() != Stream.length)
		{
			byte[] ret = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, ret, 0, SaveStream.position());
			return ret;
		}
		return Stream;
	}

	/**
	 * Reads and checks the ID first and throws on mismatch before changing any field. After that,
	 * each field is overwritten in write order, and the nested Promotion objects are loaded in
	 * place.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (this.bSubMessageFlag == false)
		{
			int nTempMsgID = 0;
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetPromotionInfo.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		result = Serializer.LoadInt(LoadStream);
		rewardCheckByInstall = Serializer.LoadBoolean(LoadStream);
		rewardCheck = Serializer.LoadBoolean(LoadStream);
		promoCheck = Serializer.LoadBoolean(LoadStream);
		eventType = Serializer.LoadInt(LoadStream);
		promotionType = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, promoInfo);
		Serializer.LoadMessage(LoadStream, rewardInfoByInstall);
		Serializer.LoadMessage(LoadStream, rewardInfo);
	}

	/**
	 * Reads from the array starting at the offset, which must satisfy 0 <= offset < length. A
	 * zero-length array is therefore always refused.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("AnsGetPromotionInfo.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		if (this.bSubMessageFlag == false)
		{
			int nTempMsgID = 0;
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetPromotionInfo.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		result = Serializer.LoadInt(LoadStream);
		rewardCheckByInstall = Serializer.LoadBoolean(LoadStream);
		rewardCheck = Serializer.LoadBoolean(LoadStream);
		promoCheck = Serializer.LoadBoolean(LoadStream);
		eventType = Serializer.LoadInt(LoadStream);
		promotionType = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, promoInfo);
		Serializer.LoadMessage(LoadStream, rewardInfoByInstall);
		Serializer.LoadMessage(LoadStream, rewardInfo);
		// Reports how many bytes were consumed. For example, starting at 0 and ending at position
		// 40 yields 40.
		return LoadStream.position()-xdr_member_function_param_offset;
	}

	/**
	 * Both the writer and the reader must use the same flag value, or the header would be read
	 * from the ID bytes or the ID from the header bytes.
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
