/*
 * Encodes and decodes an answer message whose only content is a header, which the XDR Serializer
 * handles. Unless the sub-message flag is set, an int message ID comes before the header: both
 * Save methods write it, both Load methods read and check it, and both length methods count it.
 * Save() sizes its array with GetMaxLength, and Load(byte[], int) reports how many bytes it
 * consumed.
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

public class AnsModifyGameMail implements IMessage 
{
	/**
	 * Compared with the first int on load; any other value makes Load throw XDRException.
	 */
	public final static int nMsgID = 139012922;

	public AnsHeader header;

	/**
	 * When true, the ID is neither counted, written nor read; both sides must agree, or the header
	 * is read from the wrong place.
	 */
	private boolean bSubMessageFlag;
	
	public AnsModifyGameMail()
	{
		bSubMessageFlag = false;
		header = new AnsHeader();
	}
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsModifyGameMail";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if(bSubMessageFlag != true)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}

	/**
	 * Returns the same sum as GetLength, since only the header follows the ID.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if(bSubMessageFlag != true)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(bSubMessageFlag != true)
		{
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The array cannot grow, so GetMaxLength must cover the ID and the whole header.
		byte[] Stream = new byte[(int)this.GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag != true)
		{
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		byte[] result;
		// Copies out only the written bytes when they fall short of the allocated length.
		if(SaveStream.position() == Stream.length)
		{
			result = Stream;
		}
		else
		{
			result = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, result, 0, SaveStream.position());
		}
		return result;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(bSubMessageFlag != true)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsModifyGameMail.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
	}
	
	/**
	 * Returns the bytes consumed from offset; with the ID present, that is 4 plus the header's
	 * encoded size.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects an offset at or past the end as well as a negative one, so at least one byte
		// must remain.
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("AnsModifyGameMail.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if(bSubMessageFlag != true)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsModifyGameMail.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		
		return (LoadStream.position() - offset);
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
