/*
 * Encodes and decodes a response carrying a header, a game number and a list of ranking entries.
 * The wire order is an optional message id, the header, the game number as an int, an element
 * count, and then each element as a nested message. Both Load overloads read this back into the
 * same fields and rebuild the list. Fields are set up where they are declared, so a new instance
 * is ready for Load. The sub-message flag, declared near the end, is read by every method to
 * decide whether the id is present.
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
import java.nio.ByteBuffer;
import java.util.Vector;

//*************************************************************************
//*
//* RankingItem AnsGetRankingListByMember.rankingList
//*
//*
//*************************************************************************

public class AnsGetRankingListByMember implements IMessage
{
	public static final int nMsgID = 248195674;
	public AnsHeader header = new AnsHeader();
	public int gameNo;
	/**
	 * Saved elements must implement IMessage; Load replaces the contents with RankingItem objects.
	 */
	public Vector rankingList = new Vector();
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetRankingListByMember";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( bSubMessageFlag == false )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		// Reserves 4 for the element count that Save writes before the list.
		nLength += 4;
		for( int i = 0; i < rankingList.size(); i ++ )
		{
			Object obj = rankingList.elementAt(i);
			if( obj instanceof IMessage )
				nLength += Serializer.GetMessageLength((IMessage)obj);
			else
			{
				throw new XDRException("AnsGetRankingListByMember.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		
		return nLength;
	}
	
	/**
	 * Adds up the same parts as GetLength; Save() uses the sum as its buffer size.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( bSubMessageFlag == false )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += 4;
		for( int i = 0; i < rankingList.size(); i ++ )
		{
			Object obj = rankingList.elementAt(i);
			if( obj instanceof IMessage )
				nLength += Serializer.GetMessageLength((IMessage)obj);
			else
			{
				throw new XDRException("AnsGetRankingListByMember.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( bSubMessageFlag == false )
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		// The count sits between the game number and the elements, which is the order Load
		// expects.
		Serializer.SaveInt(SaveStream, rankingList.size());
		for( int i = 0; i < rankingList.size(); i ++ )
		{
			Object obj = rankingList.elementAt(i);
			if( obj instanceof IMessage )
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			else
			{
				throw new XDRException("AnsGetRankingListByMember.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// Computing the size first walks the list, so an element that is not an IMessage throws
		// before the buffer is filled.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( bSubMessageFlag == false )
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, rankingList.size());
		for( int i = 0; i < rankingList.size(); i ++ )
		{
			Object obj = rankingList.elementAt(i);
			if( obj instanceof IMessage )
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			else
			{
				throw new XDRException("AnsGetRankingListByMember.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		
		byte[] result;
		// Trims to the written length when it is below the reserved size.
		if(SaveStream.position() != Stream.length)
		{
			result = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, result, 0, SaveStream.position());
		}
		else
		{
			result = Stream;
		}
		return result;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if( bSubMessageFlag == false )
		{
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException("AnsGetRankingListByMember.Load() - Invalid message identifier");
			}					
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		// Cleared before reading so that a reused instance holds only the loaded entries. A count
		// of zero or less leaves the list empty.
		rankingList.clear();
		int rankingList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i = 0; i < rankingList_ItemCount; i ++ )
		{
			RankingItem Item = new RankingItem();
			Serializer.LoadMessage(LoadStream, Item);
			rankingList.addElement(Item);
		}
	}
	
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Offsets must lie between 0 and length-1, so an empty array always throws.
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("AnsGetRankingListByMember.Load() - Invalid value of offset");
			
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		
		if( bSubMessageFlag == false )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException("AnsGetRankingListByMember.Load() - Invalid message identifier");
			}					
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		rankingList.clear();
		int rankingList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i = 0; i < rankingList_ItemCount; i ++ )
		{
			RankingItem Item = new RankingItem();
			Serializer.LoadMessage(LoadStream, Item);
			rankingList.addElement(Item);
		}
		// Returns the bytes read from the offset. For example, a start at 16 and an end at 64
		// gives 48.
		return LoadStream.position()-xdr_member_function_param_offset;
	}
	
	/**
	 * False unless set. It must match between the saver and the loader; otherwise the loader reads
	 * the first header bytes as an id.
	 */
	private boolean bSubMessageFlag = false;
	
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
