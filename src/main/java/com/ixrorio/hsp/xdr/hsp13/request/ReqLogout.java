/*
 * Holds a logout request made of a request header and common login data, and converts it to and
 * from a byte layout: an optional int message ID followed by the two nested messages in that
 * order. The length methods size the output, the two Save methods write it to a stream or to a
 * trimmed byte array, and the two Load methods read the same layout back, rejecting a mismatched
 * ID. The sub-message flag, shared by all of these methods, decides whether the ID is written and
 * expected.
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
 * com.ixrorio.hsp.xdr.hsp13.request - ReqLogout.java
 * 
 * 로그아웃을 하는 Request Message Data Structure 입니다.
 */

public class ReqLogout implements IMessage
{
	/**
	 * Written as the first int of a standalone message and compared against the first int read on
	 * load.
	 */
	public static final int nMsgID = 116296698;

	public ReqHeader header;
	public LoginReqCommonData commonData;

	public ReqLogout()
	{
		header = (com.ixrorio.hsp.xdr.hsp13.request.ReqHeader) new ReqHeader();
		commonData = new LoginReqCommonData();
	}

	public int GetID()
	{
		return this.nMsgID;
	}

	public String GetName()
	{
		return "ReqLogout";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		// The ID is counted only when the message stands alone, because a sub-message is laid out
		// without it.
		if( !this.bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength( this.nMsgID );
		}
		
		
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetMessageLength( commonData );
			
		return nLength; 
	}
	
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( !this.bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength( this.nMsgID );
		}
		
		
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetMessageLength( commonData );
			
		return nLength; 	
	}
	   
	public void Save( OutputStream Stream ) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream( Stream );
		
		if( !this.bSubMessageFlag )
		{
			SaveStream.writeInt( this.nMsgID );   
		}
		    
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveMessage( SaveStream, commonData );
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// The buffer is sized by GetMaxLength, and if fewer bytes end up written, the result is
		// copied into an array of exactly the written length.
		byte[]		Stream = new byte[ GetMaxLength() ];
		ByteBuffer	SaveStream = ByteBuffer.wrap( Stream );
		
		if( !this.bSubMessageFlag )
		{
			SaveStream.putInt( this.nMsgID );
		}
		
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveMessage( SaveStream, commonData );
		
		if( SaveStream.position() != Stream.length )
		{
			byte[] bTempStream = new byte[SaveStream.position()];
			System.arraycopy( Stream, 0, bTempStream, 0, SaveStream.position() );
       		return bTempStream;  
		}		
		else
		{
			return Stream;
		}
	}
	
	/**
	 * The stream form returns nothing, so callers cannot learn how many bytes it read; the array
	 * form below returns that count.
	 */
	public void Load( InputStream Stream ) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream( Stream );
		
		if( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
		
			if ( this.nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqLogout.Load() - Invalid message identifier" );
			}
		}
		
		Serializer.LoadMessage( LoadStream, header );
		Serializer.LoadMessage( LoadStream, commonData );
	}

	public int Load(byte[] Stream, int offset ) throws IOException, XDRException
    {
		// An offset equal to the array length is rejected along with negative ones, so an empty
		// array always fails here.
		if( offset >= Stream.length || offset < 0 )
		{
			throw new XDRException( "ReqLogout.Load() - Invalid value of offset" );
		}
    	
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		((Buffer) LoadStream).position(offset);
    
		if( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
		 
			if ( this.nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqLogout.Load() - Invalid message identifier" );
			}
		}
	
		Serializer.LoadMessage( LoadStream, header );
		Serializer.LoadMessage( LoadStream, commonData );
		   
        // Returns the bytes consumed, e.g. reading from offset 10 and ending at position 34
        // returns 24.
        return LoadStream.position() - offset;
    }  
	
	public void SetSubMessageFlag( boolean bFlag )
	{
		this.bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
	
	/**
	 * Defaults to false, so a new message writes and expects the leading ID.
	 */
	private boolean bSubMessageFlag = false;
}
