/*
 * Encodes and decodes a request made of a header, a member number and a package identifier string,
 * through either Java streams or a byte array. Every Save and Load walks the fields in one order:
 * optional message identifier, header, memberNo, packageId. The two length methods add up that
 * same sequence. The sub-message flag decides for all paths whether the leading identifier is
 * present. The string's encoded size changes with its content, so the byte-array Save allocates by
 * GetMaxLength and then trims the result to the bytes actually written.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

public class ReqApproveLineMissionStickerDownload implements IMessage
{
	///////////////////////////////////////////////////////////////////    
	// Message identifier
	///////////////////////////////////////////////////////////////////    
	
	public static final int  nMsgID	= 146332842;
	
	/**
	 * Both Load forms reject input whose first int differs from this constant, unless the
	 * sub-message flag is set.
	 */
	public int GetID()
	{
		return ReqApproveLineMissionStickerDownload.nMsgID;
	}
	public String GetName()
	{
		return "ReqApproveLineMissionStickerDownload";
	}	
	
	///////////////////////////////////////////////////////////////////    
	// Get total data length
	///////////////////////////////////////////////////////////////////

	public int GetLength() throws XDRException
	{
		// The total differs from GetMaxLength only in the packageId term, which here uses
		// GetStringLength.
		int nLength = 0;
		
		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			nLength	+= Serializer.GetIntLength( ReqApproveLineMissionStickerDownload.nMsgID );

		nLength	+= Serializer.GetMessageLength( header );
		nLength	+= Serializer.GetLongLength( memberNo );
		nLength	+= Serializer.GetStringLength( packageId, "" );

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			nLength	+= Serializer.GetIntLength( ReqApproveLineMissionStickerDownload.nMsgID );

		nLength	+= Serializer.GetMessageLength( header );
		nLength	+= Serializer.GetLongLength( memberNo );
		// This bound sizes the array in Save(), so it must never be smaller than what SaveString
		// writes for packageId.
		nLength	+= Serializer.GetStringMaxLength( packageId, "" );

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
			SaveStream.writeInt( ReqApproveLineMissionStickerDownload.nMsgID );

		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveString( SaveStream, packageId, "" );

		
	}

	public byte[] Save() throws java.io.IOException, XDRException
	{

		byte[] Stream = new byte[this.GetMaxLength()];
		// The array is sized from GetMaxLength, so the fields are written in one pass without the
		// array growing.
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			SaveStream.putInt( ReqApproveLineMissionStickerDownload.nMsgID );

		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveString( SaveStream, packageId, "" );
		
		// Only the used prefix is kept when the bound exceeds the bytes written; a 60-byte buffer
		// ending at position 45 yields a 45-byte array.
		byte[] ResultStream =  Stream;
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
			int nTempMsgID = LoadStream.readInt();
			// The identifier is verified first, so a mismatch throws before memberNo or packageId
			// is overwritten.
			if( ReqApproveLineMissionStickerDownload.nMsgID != nTempMsgID )
				throw new XDRException( "ReqApproveLineMissionStickerDownload.Load() - Invalid message identifier" );
		}

		Serializer.LoadMessage( LoadStream, header );
		memberNo = Serializer.LoadLong( LoadStream );
		// packageId is replaced with the value read from the stream, after header and memberNo,
		// matching Save's order.
		packageId = Serializer.LoadString( LoadStream, "" );

		
	}
	
	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws java.io.IOException, XDRException
	{
		// Offsets outside 0 to length minus 1 are refused before the buffer is positioned; short
		// data after a valid offset fails later in the reads.
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException( "ReqApproveLineMissionStickerDownload.Load() - Invalid value of offset" );
		}

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position(xdr_member_function_param_offset);

		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( ReqApproveLineMissionStickerDownload.nMsgID != nTempMsgID )
				throw new XDRException( "ReqApproveLineMissionStickerDownload.Load() - Invalid message identifier" );
		}

		Serializer.LoadMessage( LoadStream, header );
		memberNo = Serializer.LoadLong( LoadStream );
		packageId = Serializer.LoadString( LoadStream, "" );
		
		
		// Gives the count of bytes consumed from the offset, for example 30 when reading starts at
		// 12 and ends at 42.
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	///////////////////////////////////////////////////////////////////    
	// Definition of items
	///////////////////////////////////////////////////////////////////    

	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public String packageId;

	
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
		// Writer and reader must agree on this flag, or the four identifier bytes are expected
		// where none were written, or the reverse.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
