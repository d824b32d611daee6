/*
 * Serializes and parses a response whose only payload is an AnsHeader, through the XDR.IMessage
 * contract. Unless the sub-message flag is set, every encoding starts with the four-byte nMsgID.
 * GetLength, both Save overloads and both Load overloads each add, write or check that ID at the
 * same point. Save() sizes its array with GetMaxLength before writing anything.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class AnsSetOffline implements XDR.IMessage
{
	/**
	 * Written first on save and compared first on load; a different value makes both Load
	 * overloads throw before the header is touched.
	 */
	public static final int nMsgID = 160507354;
	public AnsHeader header = new AnsHeader();

	/**
	 * When true, the ID is neither counted, written nor checked, so whoever reads the bytes must
	 * already know the message type.
	 */
	private boolean bSubMessageFlag = false;

	public AnsSetOffline()
	{
	}

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsSetOffline";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag)
		{
			nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
		}

		nLength += XDR.Translator.Serializer.GetMessageLength(header);

		return nLength;
	}

	/**
	 * Computes the same sum as GetLength.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag)
		{
			nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
		}

		nLength += XDR.Translator.Serializer.GetMessageLength(header);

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

		// Trims to the bytes actually written; e.g. a 40-byte bound with writing stopping at
		// position 28 yields a 28-byte copy.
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
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsSetOffline.Load() - Invalid message identifier");
			}
		}

		XDR.Translator.Serializer.LoadMessage(LoadStream, header);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// An empty array fails this check for every offset.
		if (offset >= Stream.length || offset < 0){
			throw new XDRException("AnsSetOffline.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsSetOffline.Load() - Invalid message identifier");
			}
		}

		XDR.Translator.Serializer.LoadMessage(LoadStream, header);
		
		// Bytes consumed from the offset, e.g. starting at 10 and ending at position 30 returns
		// 20.
		return LoadStream.position()-offset;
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
