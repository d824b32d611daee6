/*
 * Encodes and decodes a fixed-layout request of a header, a game number, two member numbers and a
 * point count, through either Java streams or a byte array. Both Save forms and both Load forms
 * walk one field order: optional message identifier, header, gameNo, memberNo, opponent,
 * socialPoint. A change to that order must be made in all four, and in both length methods. The
 * sub-message flag is shared by every path and decides whether the leading identifier is written
 * and expected.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

public class ReqAddSocialPoint implements IMessage
{
	///////////////////////////////////////////////////////////////////    
	// Message identifier
	///////////////////////////////////////////////////////////////////    
	
	public static final int  nMsgID	= 184917242;
	
	/**
	 * Both Load forms compare the first int of the input with this constant and throw on any
	 * mismatch.
	 */
	public int GetID()
	{
		return ReqAddSocialPoint.nMsgID;
	}
	public String GetName()
	{
		return "ReqAddSocialPoint";
	}	
	
	///////////////////////////////////////////////////////////////////    
	// Get total data length
	///////////////////////////////////////////////////////////////////

	public int GetLength() throws XDRException
	{
		// Adds the sizes in the same order Save writes the fields, counting the identifier only
		// when Save would emit it.
		int nLength = 0;
		
		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			nLength	+= Serializer.GetIntLength( ReqAddSocialPoint.nMsgID );

		nLength	+= Serializer.GetMessageLength( header );
		nLength	+= Serializer.GetIntLength( gameNo );
		nLength	+= Serializer.GetLongLength( memberNo );
		nLength	+= Serializer.GetLongLength( opponent );
		nLength	+= Serializer.GetIntLength( socialPoint );

		return nLength;
	}

	/**
	 * Every field here has a fixed-size encoding, so this gives the same total as GetLength;
	 * Save() uses it as the buffer size.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			nLength	+= Serializer.GetIntLength( ReqAddSocialPoint.nMsgID );

		nLength	+= Serializer.GetMessageLength( header );
		nLength	+= Serializer.GetIntLength( gameNo );
		nLength	+= Serializer.GetLongLength( memberNo );
		nLength	+= Serializer.GetLongLength( opponent );
		nLength	+= Serializer.GetIntLength( socialPoint );

		return nLength;
	}

	///////////////////////////////////////////////////////////////////    
	// Save data
	///////////////////////////////////////////////////////////////////    

	public void Save( java.io.OutputStream Stream ) throws java.io.IOException, XDRException
	{

		DataOutputStream SaveStream = new DataOutputStream( Stream );

		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			SaveStream.writeInt( ReqAddSocialPoint.nMsgID );

		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveInt( SaveStream, gameNo );
		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveLong( SaveStream, opponent );
		Serializer.SaveInt( SaveStream, socialPoint );

		
	}

	public byte[] Save() throws java.io.IOException, XDRException
	{

		byte[] Stream = new byte[this.GetMaxLength()];
		// A freshly wrapped ByteBuffer is big-endian, the order DataOutputStream also uses, so
		// both Save forms begin with the same identifier bytes.
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			SaveStream.putInt( ReqAddSocialPoint.nMsgID );

		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveInt( SaveStream, gameNo );
		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveLong( SaveStream, opponent );
		Serializer.SaveInt( SaveStream, socialPoint );
		
		byte[] ResultStream =  Stream;
		// The array is trimmed only when fewer bytes were written than allocated; with the lengths
		// above agreeing, the allocated array is normally returned as is.
		if ( SaveStream.position() != Stream.length )
		{
			ResultStream = new byte[ SaveStream.position() ];
			System.arraycopy( Stream, 0, ResultStream, 0, SaveStream.position() );
		}			
		
		return ResultStream;
	}

	///////////////////////////////////////////////////////////////////    
	// Load data
	///////////////////////////////////////////////////////////////////    

	public void Load( java.io.InputStream Stream ) throws java.io.IOException, XDRException
	{

		DataInputStream LoadStream = new DataInputStream( Stream );

		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
		{
			// The identifier is checked before any field is read, so a mismatch throws with every
			// field left unchanged.
			int nTempMsgID = LoadStream.readInt();
			if( ReqAddSocialPoint.nMsgID != nTempMsgID )
				throw new XDRException( "ReqAddSocialPoint.Load() - Invalid message identifier" );
		}

		// The existing header object is handed to LoadMessage rather than the field being
		// reassigned; the remaining fields follow Save's order exactly.
		Serializer.LoadMessage( LoadStream, header );
		gameNo = Serializer.LoadInt( LoadStream );
		memberNo = Serializer.LoadLong( LoadStream );
		opponent = Serializer.LoadLong( LoadStream );
		socialPoint = Serializer.LoadInt( LoadStream );

		
	}
	
	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws java.io.IOException, XDRException
	{
		// An offset must lie in 0 to length minus 1; offset 20 on a 20-byte array throws here,
		// while too few bytes after a valid offset fail later in the buffer reads.
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException( "ReqAddSocialPoint.Load() - Invalid value of offset" );
		}

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position(xdr_member_function_param_offset);

		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( ReqAddSocialPoint.nMsgID != nTempMsgID )
				throw new XDRException( "ReqAddSocialPoint.Load() - Invalid message identifier" );
		}

		Serializer.LoadMessage( LoadStream, header );
		gameNo = Serializer.LoadInt( LoadStream );
		memberNo = Serializer.LoadLong( LoadStream );
		opponent = Serializer.LoadLong( LoadStream );
		socialPoint = Serializer.LoadInt( LoadStream );
		
		
		// Returns the bytes consumed, not the end position: starting at offset 8 and ending at
		// position 48 gives 40, which a caller can add to reach the next item.
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	///////////////////////////////////////////////////////////////////    
	// Definition of items
	///////////////////////////////////////////////////////////////////    

	public ReqHeader header = new ReqHeader();
	public int gameNo;
	public long memberNo;
	public long opponent;
	public int socialPoint;

	
	///////////////////////////////////////////////////////////////////
	//
	//	!!! Warning !!! Don't modify this block.
	//
	///////////////////////////////////////////////////////////////////

	private boolean bSubMessageFlag = false;

	///////////////////////////////////////////////////////////////////
	//
	//	Set/Get sub message flag
	//
	//	!!! Warning !!! Don't modify this block.
	//
	///////////////////////////////////////////////////////////////////

	public void SetSubMessageFlag( boolean bSubMessageFlag )
	{
		// Writer and reader must use the same setting, because it alone decides whether four
		// identifier bytes come before the header.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
