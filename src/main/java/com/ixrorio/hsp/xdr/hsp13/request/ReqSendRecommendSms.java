/*
 * Encodes and decodes one request record, a header, a member number, a game number and three
 * strings, to and from streams or byte arrays through the XDR Serializer. GetLength, GetMaxLength,
 * both Save methods and both Load methods visit the fields in one fixed order, so a field added or
 * moved must change all six together. Unless the sub-message flag is set, output starts with the
 * int nMsgID, and input whose leading int differs is rejected.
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

public class ReqSendRecommendSms implements IMessage
{
	/**
	 * Assigned once in the static block at the end of the class; it is the leading int that tags
	 * this message type when the sub-message flag is off.
	 */
	public static final int nMsgID;
	
	public ReqHeader header;
	public long memberNo;
	public int gameNo;
	public String senderPhoneNo;
	public String receiverPhoneNo;
	public String receiverName;

	/**
	 * True when this message is nested inside another, so the sizing, saving and loading methods
	 * neither count, write nor read the leading ID; sender and receiver must agree on it.
	 */
	private boolean bSubMessageFlag;

	public ReqSendRecommendSms()
	{
		header = new ReqHeader();

		bSubMessageFlag = false;
	}

	public int GetID()
	{
		// Returns message identifier.
		return nMsgID;
	}
	
	public String GetName()
	{
		// Returns message name.
		return "ReqSendRecommendSms";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(senderPhoneNo, "");
		nLength += Serializer.GetStringLength(receiverPhoneNo, "");
		nLength += Serializer.GetStringLength(receiverName, "");

		return nLength;
	}
	
    /**
     * Save() sizes its scratch buffer from this, so it must never be smaller than what Save
     * writes; only the strings use a maximum length here, and the other fields count as in
     * GetLength.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        		
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

    	nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringMaxLength(senderPhoneNo, "");
		nLength += Serializer.GetStringMaxLength(receiverPhoneNo, "");
		nLength += Serializer.GetStringMaxLength(receiverName, "");

        return nLength;
    }

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = null;

		SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, senderPhoneNo, "");
		Serializer.SaveString(SaveStream, receiverPhoneNo, "");
		Serializer.SaveString(SaveStream, receiverName, "");
	}
	
    public byte[] Save() throws IOException, XDRException
    {
        byte[] tempBuffer = new byte[GetMaxLength()];
		ByteBuffer SaveStream = null;
        byte[] returnValue = null;
		
		SaveStream = ByteBuffer.wrap(tempBuffer);
		
		if(!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, senderPhoneNo, "");
		Serializer.SaveString(SaveStream, receiverPhoneNo, "");
		Serializer.SaveString(SaveStream, receiverName, "");

        // The buffer fits the worst case, so a shorter result is trimmed to position(); e.g. a
        // 120-byte buffer with position 74 yields a new 74-byte copy, while an exact fit returns
        // the scratch array itself.
        if(SaveStream.position() != tempBuffer.length)
        {
            returnValue = new byte[SaveStream.position()];
            System.arraycopy(tempBuffer, 0, returnValue, 0, SaveStream.position());
        }
        else
        {
            returnValue = tempBuffer;
        }

        return returnValue;
    }
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = null;

		LoadStream = new DataInputStream(Stream);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSendRecommendSms.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		senderPhoneNo = Serializer.LoadString(LoadStream, "");
		receiverPhoneNo = Serializer.LoadString(LoadStream, "");
		receiverName = Serializer.LoadString(LoadStream, "");
	}
	
	public int Load(byte[] DataArray, int nStartPos) throws IOException, XDRException
	{
		int nReadedBytes = 0;
		ByteBuffer LoadStream = null;

		// An empty array always fails this check; a valid offset can still run past the end while
		// reading, which ByteBuffer reports as BufferUnderflowException.
		if(nStartPos >= DataArray.length || nStartPos < 0)
		{
			throw new XDRException("ReqSendRecommendSms.Load() - Invalid value of offset");
		}

		LoadStream = ByteBuffer.wrap(DataArray);
		((Buffer)LoadStream).position(nStartPos);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSendRecommendSms.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		senderPhoneNo = Serializer.LoadString(LoadStream, "");
		receiverPhoneNo = Serializer.LoadString(LoadStream, "");
		receiverName = Serializer.LoadString(LoadStream, "");

        // Counts only the bytes this message consumed, e.g. start 10 and final position 62 give
        // 52, so a caller can step to the next message in the same array.
        nReadedBytes = LoadStream.position() - nStartPos;

		return nReadedBytes;
	}

	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag; 
	}

	static
	{
		nMsgID = 235902090;
	}
}
