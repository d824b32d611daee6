/*
 * Converts a ranking reply into a binary layout and back. The reply holds a header, a game number,
 * one default ranking and a counted list of ranking messages. The length methods total the encoded
 * size, the Save methods write the fields, and the Load methods read them in the same order into
 * this object. A leading message ID appears only while the sub-message flag is off.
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
import java.util.Vector;

public class AnsGetRankingInfoList implements IMessage
{
	public static final int nMsgID = 124252474;
	public AnsHeader header = new AnsHeader();
	public int gameNo;
	/**
	 * Always present as its own field, outside the counted list, and loaded in place rather than
	 * replaced.
	 */
	public RankingInfo defaultRanking = new RankingInfo();
	/**
	 * Saving accepts any IMessage element, but Load always refills the list with RankingInfo
	 * objects.
	 */
	public java.util.Vector rankingInfoList = new java.util.Vector();
	/**
	 * When true, the message ID is skipped in sizing, writing and reading.
	 */
	private boolean bSubMessageFlag = false;

	public AnsGetRankingInfoList() 
	{
	}

	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetRankingInfoList";
	}

	/**
	 * Sums the ID (if present), header, game number, default ranking, 4 bytes for the list count
	 * and each element's message length. For example, with the flag off and an empty list, the
	 * total is the ID length plus the header length plus the int length plus the default ranking
	 * length plus 4.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (this.bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(defaultRanking);
		nLength += 4;
		for (int i = 0; i < rankingInfoList.size(); i++)
		{
			Object obj = rankingInfoList.elementAt(i);
			// Any element that is not an IMessage aborts sizing with XDRException.
			if (obj instanceof XDR.IMessage == false)
			{
				throw new XDRException("AnsGetRankingInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			XDR.IMessage objType = (XDR.IMessage) obj;
			nLength += Serializer.GetMessageLength(objType);
		}
		return nLength;
	}

	/**
	 * Produces the same total as GetLength, and the byte-array Save uses it as the buffer size.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if (this.bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(defaultRanking);
		nLength += 4;
		for (int i = 0; i < rankingInfoList.size(); i++)
		{
			Object obj = rankingInfoList.elementAt(i);
			if (obj instanceof XDR.IMessage == false)
			{
				throw new XDRException("AnsGetRankingInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			XDR.IMessage objType = (XDR.IMessage) obj;
			nLength += Serializer.GetMessageLength(objType);
		}
		return nLength;
	}

	/**
	 * Writes through an unclosed DataOutputStream, in the order that Load expects. A bad element
	 * throws after the earlier fields have already reached Stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (this.bSubMessageFlag == false)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveMessage(SaveStream, defaultRanking);
		// Writes the count ahead of the elements so the reader knows how many RankingInfo messages
		// follow.
		Serializer.SaveInt(SaveStream, rankingInfoList.size());
		for (int i = 0; i < rankingInfoList.size(); i++)
		{
			Object obj = rankingInfoList.elementAt(i);
			if (obj instanceof XDR.IMessage == false)
			{
				throw new XDRException("AnsGetRankingInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			XDR.IMessage objType = (XDR.IMessage) obj;
			Serializer.SaveMessage(SaveStream, objType);
		}
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// The big-endian ByteBuffer gives the same bytes as the stream path.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (this.bSubMessageFlag == false)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveMessage(SaveStream, defaultRanking);
		Serializer.SaveInt(SaveStream, rankingInfoList.size());
		for (int i = 0; i < rankingInfoList.size(); i++)
		{
			Object obj = rankingInfoList.elementAt(i);
			if (obj instanceof XDR.IMessage == false)
			{
				throw new XDRException("AnsGetRankingInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			XDR.IMessage objType = (XDR.IMessage) obj;
			Serializer.SaveMessage(SaveStream, objType);
		}
		// Returns a trimmed copy when the written length is shorter than the allocation, and the
		// original array otherwise.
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
		// A wrong ID throws before anything is read into this object.
		if (this.bSubMessageFlag == false)
		{
			int nTempMsgID = 0;
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetRankingInfoList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, defaultRanking);
		// Clearing the list first stops a reload from appending to old entries. A zero or negative
		// count leaves it empty.
		rankingInfoList.clear();
		int nItemCount_rankingInfoList = 0;
		nItemCount_rankingInfoList = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < nItemCount_rankingInfoList; i++)
		{
			RankingInfo Item = new RankingInfo();
			Serializer.LoadMessage(LoadStream, Item);
			rankingInfoList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Rejects offsets outside 0 to length minus 1, and so rejects any empty array.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("AnsGetRankingInfoList.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		if (this.bSubMessageFlag == false)
		{
			int nTempMsgID = 0;
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetRankingInfoList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, defaultRanking);
		rankingInfoList.clear();
		int nItemCount_rankingInfoList = 0;
		nItemCount_rankingInfoList = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < nItemCount_rankingInfoList; i++)
		{
			RankingInfo Item = new RankingInfo();
			Serializer.LoadMessage(LoadStream, Item);
			rankingInfoList.addElement(Item);
		}
		// Returns the bytes consumed from the offset, which a caller can add to the offset to
		// reach the data that follows.
		return LoadStream.position()-xdr_member_function_param_offset;
	}

	/**
	 * Must be set identically on the sending and the receiving side before any length, Save or
	 * Load call.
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
