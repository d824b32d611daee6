/*
 * Carries a request made of a header, a game number and a counted list of nested messages, and
 * turns it into bytes and back. The length methods add a 4-byte count and each element's own
 * length. Save writes the optional message ID, the header, gameNo, the count and then each element
 * as a message. Load reads them back in the same order, building a GameBucketKey for each counted
 * entry. Every list element must implement IMessage, or the length and save methods throw. The
 * sub-message flag must match on both sides, since it alone decides whether the ID prefix is
 * present.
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

public class ReqRemoveGameBucketList implements IMessage
{
	public ReqHeader header = new ReqHeader();
	/**
	 * 게임번호
	 */
	public int gameNo;
	/**
	 * 게임버킷키리스트
	 */
	public java.util.Vector gameBucketKeyList = new java.util.Vector();
	
    public static final int nMsgID = 244981290;
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID()
	{
		return 244981290;
	}
	
	@Override
	public String GetName()
	{
		return "ReqRemoveGameBucketList";
	}
	

	@Override
	public int GetLength() throws XDRException
	{
		int count = 0;
		
		if( !bSubMessageFlag )
            count += Serializer.GetIntLength(com.ixrorio.hsp.xdr.hsp13.request.ReqRemoveGameBucketList.nMsgID);
		
		count += Serializer.GetMessageLength(header);
		count += Serializer.GetIntLength(gameNo);
		// element count prefix of the list
		count += 4;
		
		// Each element's own length is added, so three elements of 12 bytes each add 36 on top of
		// the 4 for the count; that fixed 4 has to equal what SaveInt writes for the count in
		// Save.
		for(int i=0; i < gameBucketKeyList.size(); i++){
			Object object = gameBucketKeyList.elementAt(i);
			if(!(object instanceof IMessage))
				throw new XDRException("ReqRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			count += Serializer.GetMessageLength((IMessage)object);
		}
		
		return count;
	}

	/**
	 * Same sum as GetLength, element by element, so both throw on the same non-IMessage element.
	 */
	public int GetMaxLength() throws XDRException
	{
		int count = 0;
		
		if( !bSubMessageFlag )
            count += Serializer.GetIntLength(com.ixrorio.hsp.xdr.hsp13.request.ReqRemoveGameBucketList.nMsgID);
		
		count += Serializer.GetMessageLength(header);
		count += Serializer.GetIntLength(gameNo);
		// element count prefix of the list
		count += 4;
		
		for(int i=0; i < gameBucketKeyList.size(); i++){
			Object object = gameBucketKeyList.elementAt(i);
			if(!(object instanceof IMessage))
				throw new XDRException("ReqRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			count += Serializer.GetMessageLength((IMessage)object);
		}
		
		return count;
	}	
		
	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( !bSubMessageFlag )
            SaveStream.writeInt(com.ixrorio.hsp.xdr.hsp13.request.ReqRemoveGameBucketList.nMsgID);
		
		Serializer.SaveMessage( SaveStream, header);
		Serializer.SaveInt( SaveStream, gameNo);
		// The count is the list size at save time, and Load relies on it to know how many elements
		// follow.
		Serializer.SaveInt( SaveStream, gameBucketKeyList.size());
		
		// A non-IMessage element throws only after the earlier fields and elements have already
		// gone to the stream, leaving the output partial.
		for(int i=0; i < gameBucketKeyList.size(); i++){
			Object object = gameBucketKeyList.elementAt(i);
			if(!(object instanceof IMessage))
				throw new XDRException("ReqRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(SaveStream , (IMessage)object);
		}
	}
	
	@Override
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[ GetMaxLength() ];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag )
            SaveStream.putInt(com.ixrorio.hsp.xdr.hsp13.request.ReqRemoveGameBucketList.nMsgID);
		
		Serializer.SaveMessage( SaveStream, header);
		Serializer.SaveInt( SaveStream, gameNo);
		Serializer.SaveInt( SaveStream, gameBucketKeyList.size());
		
		// Elements are written in list order, which is the order Load rebuilds them in.
		for(int i=0; i < gameBucketKeyList.size(); i++){
			Object object = gameBucketKeyList.elementAt(i);
			if(!(object instanceof IMessage))
				throw new XDRException("ReqRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(SaveStream , (IMessage)object);
		}
		
		
		byte[] StreamToReturn;
		
		// Keeps only the written bytes when fewer than the computed maximum were used; otherwise
		// returns the buffer as is.
		if ( SaveStream.position() != Stream.length )
		{
			StreamToReturn = new byte[ SaveStream.position() ];
			System.arraycopy( Stream , 0 , StreamToReturn , 0 , SaveStream.position() );
		}
		else
			StreamToReturn = Stream;
		
		return StreamToReturn;	
	}

	@Override
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			if( com.ixrorio.hsp.xdr.hsp13.request.ReqRemoveGameBucketList.nMsgID != nTempMsgID )
                throw new XDRException("ReqRemoveGameBucketList.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, header);
		gameNo = Serializer.LoadInt( LoadStream);
		// Clearing first makes a load into a reused object replace the old entries instead of
		// appending to them.
		gameBucketKeyList.clear();
		// A count of zero or less runs the loop no times and leaves the list empty.
		int gameBucketKeyList_ItemCount = Serializer.LoadInt( LoadStream );
		for(int i = 0; i < gameBucketKeyList_ItemCount; i++){
			// A new GameBucketKey per entry, so each list element is its own object, of this type
			// whatever type was saved.
			GameBucketKey Item = new GameBucketKey();
			Serializer.LoadMessage( LoadStream, Item);
			gameBucketKeyList.addElement(Item);
		}
	}
	
	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects a negative offset or one at or past the end, so an empty array always fails.
		if( offset >= Stream.length || offset < 0 )
    		throw new XDRException("ReqRemoveGameBucketList.Load() - Invalid value of offset");
		
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( com.ixrorio.hsp.xdr.hsp13.request.ReqRemoveGameBucketList.nMsgID != nTempMsgID )
                throw new XDRException("ReqRemoveGameBucketList.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, header);
		gameNo = Serializer.LoadInt( LoadStream);
		gameBucketKeyList.clear();
		// Read with the same count rule as the stream Load, so both paths build the same list from
		// the same bytes.
		int gameBucketKeyList_ItemCount = Serializer.LoadInt( LoadStream );
		for(int i = 0; i < gameBucketKeyList_ItemCount; i++){
			GameBucketKey Item = new GameBucketKey();
			Serializer.LoadMessage( LoadStream, Item);
			gameBucketKeyList.addElement(Item);
		}
		
		// Bytes consumed from the offset, including the count and every element read.
		return LoadStream.position() - offset; 
	}
	
	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	@Override
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
