/*
 * Encodes and decodes a promotion-start request as a fixed-size binary message: an optional
 * message ID, the header sub-message, then promotionId, memberNo and gameNo. No field is a string,
 * so GetLength and GetMaxLength compute the same total. Save and Load, each in stream and
 * byte-array form, must visit the fields in the same order. The sub-message flag must be set alike
 * on both sides, because it decides whether the ID is written and checked.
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

/**
 * ReqPromotionStart
 */
public class ReqPromotionStart 
	implements IMessage
{
	// Message ID declaration
	public static final int nMsgID = (40753562 & 0xFFFFFFF);
	
	
	// Member fields
	
	// Header
	public ReqHeader header;
	
	// 프로모션ID
	public int promotionId;
	
	// Ixrorio MEMBER NO. of Target User
	public long memberNo;
	
	//GameNo ( using TARGET GAME )
	public int gameNo;
	
// Constructor and methods
	
	// Initializing constructor
	public ReqPromotionStart()
	{
		// Load fills this header in place through LoadMessage, so it must exist before any Load
		// call.
		header = new ReqHeader();
	}
	
	// IMessage interface
	
	public int GetID() 
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return (String) "ReqPromotionStart";
	}
	
	public int GetLength()
		throws XDRException
	{
		int nLength = 0;
		
		if( false == bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetIntLength(promotionId);
		
		nLength += Serializer.GetLongLength(memberNo);
		
		nLength += Serializer.GetIntLength(gameNo);
		
		return nLength;
	}
	
	public int GetMaxLength() 
		throws XDRException
	{
		// Matches GetLength term for term, because no field here has a variable size; Save() sizes
		// its buffer from this method, not from GetLength.
		int nLength = 0;
		
		if( false == bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetIntLength(promotionId);
		
		nLength += Serializer.GetLongLength(memberNo);
		
		nLength += Serializer.GetIntLength(gameNo);
		
		return nLength;
	}
	
	public void Save( OutputStream Stream ) 
		throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( false == bSubMessageFlag )
		{
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage( SaveStream, header );
		
		// promotionId, memberNo and gameNo are written as int, long and int, and both Load methods
		// read them back in this same order and width.
		Serializer.SaveInt( SaveStream, promotionId );
		
		Serializer.SaveLong( SaveStream, memberNo );
		
		Serializer.SaveInt( SaveStream, gameNo );
		
		return;
	}
	
	
	public byte[] Save()
		throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( false == bSubMessageFlag )
		{
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage( SaveStream, header );
		
		Serializer.SaveInt( SaveStream, promotionId );
		
		Serializer.SaveLong( SaveStream, memberNo );
		
		Serializer.SaveInt( SaveStream, gameNo );
		
		// Copies only when fewer bytes were written than were allocated; otherwise the allocated
		// array itself is returned.
		if(SaveStream.position() != Stream.length)
		{
			byte[] NewStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, NewStream, 0, SaveStream.position());
			return NewStream;
		}
		else
		{
			return Stream;
		}
	}
	
	public void Load( InputStream Stream ) 
		throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if( false == bSubMessageFlag )
		{
			// A wrong ID throws after its 4 bytes have been read and before the header is loaded,
			// so the header and fields keep their previous values.
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqPromotionStart.Load() - Invalid message identifier" );
			}
		}
		
		Serializer.LoadMessage( LoadStream, header );
		
		promotionId = Serializer.LoadInt(LoadStream);
		
		memberNo = Serializer.LoadLong(LoadStream);
		
		gameNo = Serializer.LoadInt(LoadStream);
		
		return;
	}
	
	public int Load( byte[] Stream, int offset )
		throws IOException, XDRException
	{
		
		// An offset below zero or at or past the array length is rejected; an empty array fails
		// for any offset.
		if(offset >= Stream.length || offset < 0)
			throw new XDRException( "ReqPromotionStart.Load() - Invalid value of offset" );
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqPromotionStart.Load() - Invalid message identifier" );
			}
		}
		
		Serializer.LoadMessage( LoadStream, header );
		
		promotionId = Serializer.LoadInt(LoadStream);
		
		memberNo = Serializer.LoadLong(LoadStream);
		
		gameNo = Serializer.LoadInt(LoadStream);
		
		// The count of bytes read from offset, including the 4 ID bytes when this is a root
		// message.
		return LoadStream.position()-offset;
	}
	
	// *** IMPORTANT
	// * bSubMessageFlag is used for distinction between sub messages and root message
	// * It is true if current message is sub object
	// * It is false if current message is root message
	private boolean bSubMessageFlag = false;
	public void SetSubMessageFlag( boolean bFlag ){ bSubMessageFlag = bFlag; }
	public boolean GetSubMessageFlag(){ return bSubMessageFlag; }
	
}
