/*
 * Encodes and decodes a reply consisting only of an AnsHeader, preceded by an optional int message
 * ID that is written and checked only when bSubMessageFlag is false. The length methods size the
 * output, Save writes it either to a stream or to a byte array trimmed to what was written, and
 * Load reverses that. Both sides must agree on the flag, or the reader takes header bytes as the
 * ID or the ID as header bytes.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class AnsApproveLineMissionStickerDownload implements IMessage
{
	public static final int nMsgID = 176059338;
	public int GetID()
	{
		return nMsgID;
	}
	public String GetName()
	{
		return "AnsApproveLineMissionStickerDownload";
	}

	/**
	 * The ID term is left out for a sub-message, so a header embedded in an outer message costs
	 * only its own length.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (false == bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if (false == bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}

	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		if (false == bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}
	/**
	 * Writes into a buffer of GetMaxLength bytes through ByteBuffer, whose default big-endian
	 * order matches the DataOutputStream used by the stream Save.
	 */
	public byte[] Save() throws java.io.IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
	   	java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		byte[] result;
		if(SaveStream.position() != Stream.length)
		{
			result = new byte[SaveStream.position()];
			java.lang.System.arraycopy(Stream, 0, result, 0, SaveStream.position());
		}
		else
		{
			result = Stream;
		}
		return result;
	}

	/**
	 * Reads the ID with readInt and throws XDRException on a mismatch before the header is
	 * touched; a stream ending before four bytes makes readInt throw EOFException.
	 */
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
		if (false == bSubMessageFlag)
		{
			int nTempMsgID;
			nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsApproveLineMissionStickerDownload.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
	}
	/**
	 * The offset must lie from zero to one less than the array length, e.g. 0 to 15 for a 16-byte
	 * array.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException
	{
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("AnsApproveLineMissionStickerDownload.Load() - Invalid value of offset");
		}
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
		if (false == bSubMessageFlag)
		{
			int nTempMsgID;
			nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsApproveLineMissionStickerDownload.Load() - Invalid message identifier");
			}
		}
        Serializer.LoadMessage(LoadStream, header);
        // Returns the bytes consumed, e.g. offset 8 with a final position of 28 returns 20.
        return LoadStream.position() - xdr_member_function_param_offset;
	}

	public AnsHeader header;
	
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	/**
	 * Creates the header that Load fills in place, since the object is handed to LoadMessage and
	 * no return value is kept. The flag starts false, so the ID is written and expected.
	 */
	public AnsApproveLineMissionStickerDownload()
	{
		header = new AnsHeader();
	
		bSubMessageFlag = false;
	}

	private boolean bSubMessageFlag;
}
