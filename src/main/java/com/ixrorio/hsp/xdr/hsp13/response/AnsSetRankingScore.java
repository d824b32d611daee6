package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * AnsSetRankingScore Class
 */
public class AnsSetRankingScore implements IMessage 
{
	public static final int nMsgID = 189010474;

	public AnsHeader header; /* header informations */

	public AnsSetRankingScore() 
	{
		header = new AnsHeader();
	}

	/**
	 * GetID()
	 * @return ID of Message
	 */
	public int GetID() 
	{
		return nMsgID;
	}

	/**
	 * GetName()
	 * @return Name of Message
	 */
	public String GetName() 
	{
		return "AnsSetRankingScore";
	}

	/**
	 * GetLength()
	 * @return Length of this message
	 */
	public int GetLength() throws XDRException 
	{
		int nLength = 0;

		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(nMsgID);;
		}
			

		nLength += Serializer.GetMessageLength(header); /* AnsHeader */

		return nLength;
	}

	/**
	 * GetMaxLength()
	 * @return Max Length of this message
	 */
	public int GetMaxLength() throws XDRException 
	{
		int nLength = 0;
		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(nMsgID);;
		}
			

		nLength += Serializer.GetMessageLength(header); /* AnsHeader */

		return nLength;
	}

	/**
	 * Save(OutputStream Stream)
	 * Save this message to OutputStream
	 */
	public void Save(OutputStream Stream) throws java.io.IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

			if (!bSubMessageFlag) 
			{
				SaveStream.writeInt(nMsgID);;
			}

			Serializer.SaveMessage(SaveStream, header); /* AnsHeader */

	}

	/**
	 * Save()
	 * @return message to byte[]
	 */
	public byte[] Save() throws java.io.IOException, XDRException 
	{
		byte[] Stream = new byte[GetMaxLength()];

			ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

			if (!bSubMessageFlag) 
			{
				SaveStream.putInt(nMsgID);;
			}

			Serializer.SaveMessage(SaveStream, header); /* AnsHeader */

		byte[] bReturn;

			if (SaveStream.position() != Stream.length) 
			{
				bReturn = new byte[SaveStream.position()];
				System.arraycopy(Stream, 0, bReturn, 0, SaveStream.position());
			} 
			else 
			{
				bReturn = Stream;
			}

		return bReturn;
	}

	/**
	 * Load(InputStream Stream)
	 * Load this message from InputStream
	 */
	public void Load(InputStream Stream) throws java.io.IOException, XDRException 
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

			if (!bSubMessageFlag) 
			{
				int nTempMsgID = LoadStream.readInt();

				if (nMsgID != nTempMsgID) 
				{
					throw new XDRException("AnsSetRankingScore.Load() - Invalid message identifier");
				}
			}

			Serializer.LoadMessage(LoadStream,  header); /* AnsHeader */

	}

	/**
	 * Load(byte[] Stream, int xdr_member_function_param_offset)
	 * Load this message from byte array
	 * @return Size that this message is read.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException 
	{
		if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0)) 
		{
			throw new XDRException("AnsSetRankingScore.Load() - Invalid value of offset");
		}

			ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
			LoadStream.position(xdr_member_function_param_offset);

			if (!bSubMessageFlag) 
			{
				int nTempMsgID = LoadStream.getInt();

				if (nMsgID != nTempMsgID) 
				{
					throw new XDRException("AnsSetRankingScore.Load() - Invalid message identifier");
				}
			}

			Serializer.LoadMessage(LoadStream,  header); /* AnsHeader */

		return LoadStream.position() - xdr_member_function_param_offset;
	}

	/**
	 * SetSubMessageFlag(boolean bSubMessageFlag)
	 * @param bSubMessageFlag - Set if it is a sub message
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) 
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * GetSubMessageFlag()
	 * @return true if it is a sub message
	 */
	public boolean GetSubMessageFlag() 
	{
		return bSubMessageFlag;
	}

	private boolean bSubMessageFlag = false;

}
