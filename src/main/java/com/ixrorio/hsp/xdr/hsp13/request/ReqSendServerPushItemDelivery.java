/*
 * Converts a request record, a header, a game number, three long values, an item ID string, two
 * ints and a remark string, to and from the XDR wire form. The sizing methods add up per-field
 * lengths, Save writes and Load reads the same fields in the same order, and Save() relies on
 * GetMaxLength() to size its buffer before trimming it. The sub-message flag decides whether the
 * int nMsgID leads the encoded data and is checked on input.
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

public class ReqSendServerPushItemDelivery implements IMessage
{
	public static final int nMsgID;
	
	/**
	 * Built in the constructor so no method meets a null header; both Load methods fill this same
	 * object rather than replacing it.
	 */
	public ReqHeader header;
	public int gameNo;
	public long senderMemberNo;
	public long receiverMemberNo;
	public long itemGiveDetailSequence;
	public String itemId;
	public int quantity;
	public int requestReasonCode;
	public String remark;

	private boolean bSubMessageFlag;

	public ReqSendServerPushItemDelivery()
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
		return "ReqSendServerPushItemDelivery";
	}

	/**
	 * Exact size of the current values, summed in the order Save writes them; gameNo comes before
	 * the three longs, so the order must be copied from Save rather than assumed, and the ID int
	 * is included only with the flag off.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(senderMemberNo);
		nLength += Serializer.GetLongLength(receiverMemberNo);
		nLength += Serializer.GetLongLength(itemGiveDetailSequence);
		nLength += Serializer.GetStringLength(itemId, "");
		nLength += Serializer.GetIntLength(quantity);
		nLength += Serializer.GetIntLength(requestReasonCode);
		nLength += Serializer.GetStringLength(remark, "");

		return nLength;
	}
	
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        		
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

    	nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(senderMemberNo);
		nLength += Serializer.GetLongLength(receiverMemberNo);
		nLength += Serializer.GetLongLength(itemGiveDetailSequence);
		nLength += Serializer.GetStringMaxLength(itemId, "");
		nLength += Serializer.GetIntLength(quantity);
		nLength += Serializer.GetIntLength(requestReasonCode);
		nLength += Serializer.GetStringMaxLength(remark, "");

        return nLength;
    }

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = null;

		SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
		{
			// DataOutputStream.writeInt writes the ID as four big-endian bytes, matching
			// ByteBuffer's default order used by Save() and by the array Load.
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, senderMemberNo);
		Serializer.SaveLong(SaveStream, receiverMemberNo);
		Serializer.SaveLong(SaveStream, itemGiveDetailSequence);
		Serializer.SaveString(SaveStream, itemId, "");
		Serializer.SaveInt(SaveStream, quantity);
		Serializer.SaveInt(SaveStream, requestReasonCode);
		Serializer.SaveString(SaveStream, remark, "");
	}
	
    public byte[] Save() throws IOException, XDRException
    {
        // The scratch array is allocated at the maximum size up front because a wrapped ByteBuffer
        // cannot grow while the fields are written.
        byte[] tempBuffer = new byte[GetMaxLength()];
		ByteBuffer SaveStream = null;
        byte[] returnValue = null;
		
		SaveStream = ByteBuffer.wrap(tempBuffer);
		
		if(!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, senderMemberNo);
		Serializer.SaveLong(SaveStream, receiverMemberNo);
		Serializer.SaveLong(SaveStream, itemGiveDetailSequence);
		Serializer.SaveString(SaveStream, itemId, "");
		Serializer.SaveInt(SaveStream, quantity);
		Serializer.SaveInt(SaveStream, requestReasonCode);
		Serializer.SaveString(SaveStream, remark, "");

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
			// The ID is consumed and checked before any field is touched, so a mismatch throws
			// with every field still holding its previous value.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSendServerPushItemDelivery.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		senderMemberNo = Serializer.LoadLong(LoadStream);
		receiverMemberNo = Serializer.LoadLong(LoadStream);
		itemGiveDetailSequence = Serializer.LoadLong(LoadStream);
		itemId = Serializer.LoadString(LoadStream, "");
		quantity = Serializer.LoadInt(LoadStream);
		requestReasonCode = Serializer.LoadInt(LoadStream);
		remark = Serializer.LoadString(LoadStream, "");
	}
	
	public int Load(byte[] DataArray, int nStartPos) throws IOException, XDRException
	{
		int nReadedBytes = 0;
		ByteBuffer LoadStream = null;

		if(nStartPos >= DataArray.length || nStartPos < 0)
		{
			throw new XDRException("ReqSendServerPushItemDelivery.Load() - Invalid value of offset");
		}

		// Wrapping shares DataArray without copying it; the position is then set to nStartPos
		// through the Buffer type, whose position(int) exists on every Java release, so reading
		// starts at the offset.
		LoadStream = ByteBuffer.wrap(DataArray);
		((Buffer)LoadStream).position(nStartPos);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSendServerPushItemDelivery.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		senderMemberNo = Serializer.LoadLong(LoadStream);
		receiverMemberNo = Serializer.LoadLong(LoadStream);
		itemGiveDetailSequence = Serializer.LoadLong(LoadStream);
		itemId = Serializer.LoadString(LoadStream, "");
		quantity = Serializer.LoadInt(LoadStream);
		requestReasonCode = Serializer.LoadInt(LoadStream);
		remark = Serializer.LoadString(LoadStream, "");

        // The result excludes the bytes before nStartPos, so nStartPos plus the result is where
        // the next message in DataArray begins.
        nReadedBytes = LoadStream.position() - nStartPos;

		return nReadedBytes;
	}

	/**
	 * Set this before any sizing, saving or loading call, since each method reads the flag at the
	 * moment it runs.
	 */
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
		nMsgID = 144946874;
	}
}
