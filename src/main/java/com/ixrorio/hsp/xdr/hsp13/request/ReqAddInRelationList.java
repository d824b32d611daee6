package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

/**
 * Request message with this wire order: the message identifier (left out when used as a sub
 * message), header, memberNo, relationType, the memberNoList item count, then each item. Every
 * length, Save and Load method must keep this same order.
 */
public class ReqAddInRelationList implements IMessage
{
	///////////////////////////////////////////////////////////////////    
	// Message identifier
	///////////////////////////////////////////////////////////////////    
	
	public static final int  nMsgID	= 155525562;
	
	public int GetID()
	{
		return ReqAddInRelationList.nMsgID;
	}
	public String GetName()
	{
		return "ReqAddInRelationList";
	}	
	
	///////////////////////////////////////////////////////////////////    
	// Get total data length
	///////////////////////////////////////////////////////////////////

	public int GetLength() throws XDRException
	{
		// The four bytes added for the item count must match the SaveInt call that writes the
		// count in Save.
		int nLength = 0;
		
		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			nLength	+= Serializer.GetIntLength( ReqAddInRelationList.nMsgID );

		nLength	+= Serializer.GetMessageLength( header );
		nLength	+= Serializer.GetLongLength( memberNo );
		nLength	+= Serializer.GetByteLength( relationType );
		//--- item count of memberNoList
		nLength += 4;
	
		//--- Get the length of member memberNoList
		for( int i = 0 ; i < memberNoList.size() ; i ++)
		{
			Object obj = memberNoList.elementAt(i);
			// memberNoList is a raw Vector, so the element type is only checked here at run time.
			// Any element that is not a Long, including null, throws rather than being skipped.
			if( !(obj instanceof Long))
				throw new XDRException("ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength((((Long)obj).longValue()));
		}

		return nLength;
	}

	/**
	 * Measures the fields with the same calls as GetLength, so the two return the same value for
	 * this message. Save() sizes its buffer from this one.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			nLength	+= Serializer.GetIntLength( ReqAddInRelationList.nMsgID );

		nLength	+= Serializer.GetMessageLength( header );
		nLength	+= Serializer.GetLongLength( memberNo );
		nLength	+= Serializer.GetByteLength( relationType );
		//--- item count of memberNoList
		nLength += 4;
	
		//--- Get the length of member memberNoList
		for( int i = 0 ; i < memberNoList.size() ; i ++)
		{
			Object obj = memberNoList.elementAt(i);
			if( !(obj instanceof Long))
				throw new XDRException("ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength((((Long)obj).longValue()));
		}

		return nLength;
	}

	///////////////////////////////////////////////////////////////////    
	// Save data
	///////////////////////////////////////////////////////////////////    

	public void Save( java.io.OutputStream Stream ) throws java.io.IOException, XDRException
	{

		// DataOutputStream passes writes straight through to the caller's stream. This method
		// neither flushes nor closes that stream, so it stays the caller's.
		DataOutputStream SaveStream = new DataOutputStream( Stream );

		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			SaveStream.writeInt( ReqAddInRelationList.nMsgID );

		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveByte( SaveStream, relationType );
	
		//--- Save the length of member memberNoList
		Serializer.SaveInt( SaveStream, memberNoList.size() );
		// A non-Long element stops the save partway through. By then the identifier, header,
		// scalar fields and count are already on the stream.
		for ( int i = 0 ; i < memberNoList.size() ; i ++ )
		{
			Object obj = memberNoList.elementAt(i);
			if( !(obj instanceof Long))
				throw new XDRException("ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream,(((Long)obj).longValue()));
		}

		
	}

	public byte[] Save() throws java.io.IOException, XDRException
	{

		byte[] Stream = new byte[this.GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
			SaveStream.putInt( ReqAddInRelationList.nMsgID );

		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveLong( SaveStream, memberNo );
		Serializer.SaveByte( SaveStream, relationType );
		
		//--- Save the length of member memberNoList
		
		Serializer.SaveInt( SaveStream, memberNoList.size() );
		for ( int i = 0 ; i < memberNoList.size() ; i ++ )
		{
			Object obj = memberNoList.elementAt(i);
			if( !(obj instanceof Long))
				throw new XDRException("ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream,(((Long)obj).longValue()));
		}
		
		byte[] ResultStream =  Stream;
		// When fewer bytes were written than GetMaxLength reserved, only the written prefix is
		// copied out. Otherwise the buffer itself is returned without a copy.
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
			// The identifier is checked before any field is loaded, so a mismatch leaves this
			// object unchanged.
			int nTempMsgID = LoadStream.readInt();
			if( ReqAddInRelationList.nMsgID != nTempMsgID )
				throw new XDRException( "ReqAddInRelationList.Load() - Invalid message identifier" );
		}

		Serializer.LoadMessage( LoadStream, header );
		memberNo = Serializer.LoadLong( LoadStream );
		relationType = Serializer.LoadByte( LoadStream );
	
		//--- Load the length of member memberNoList
		memberNoList.clear();
		// The list was cleared just above, so loading into a reused object replaces its items
		// rather than appending. A zero or negative count leaves the list empty.
		int memberNoList_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int i = 0 ; i < memberNoList_ItemCount ; i ++ )
		{
			Long Item = new Long(Serializer.LoadLong( LoadStream ));
			memberNoList.addElement( Item );
		}
	
		
	}
	
	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws java.io.IOException, XDRException
	{
		// The offset must lie in [0, Stream.length), so an empty array is always rejected.
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException( "ReqAddInRelationList.Load() - Invalid value of offset" );
		}

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position(xdr_member_function_param_offset);

		//--- if this message used as sub message, the messasge identifier is not serialized.  
		if ( !bSubMessageFlag )
		{
			// If fewer than four bytes remain after the offset, getInt throws
			// BufferUnderflowException, not XDRException.
			int nTempMsgID = LoadStream.getInt();
			if( ReqAddInRelationList.nMsgID != nTempMsgID )
				throw new XDRException( "ReqAddInRelationList.Load() - Invalid message identifier" );
		}

		Serializer.LoadMessage( LoadStream, header );
		memberNo = Serializer.LoadLong( LoadStream );
		relationType = Serializer.LoadByte( LoadStream );
		
		//--- Load the length of member memberNoList
		memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int i = 0 ; i < memberNoList_ItemCount ; i ++ )
		{
			Long Item = new Long(Serializer.LoadLong( LoadStream ));
			memberNoList.addElement( Item );
		}
		
		
		// Returns the bytes consumed from the offset, so a caller can add it to the offset to
		// reach the next message. For example, starting at 10 and ending at position 50 returns
		// 40.
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	///////////////////////////////////////////////////////////////////    
	// Definition of items
	///////////////////////////////////////////////////////////////////    

	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public byte relationType;
	public java.util.Vector memberNoList = new java.util.Vector();

	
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
		// Both sides must agree on this flag. When it is true, the identifier is neither written
		// nor read, and Load no longer checks that the bytes belong to this message type.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
