/*
 * Serializes a reply made of two nested messages, an AnsHeader followed by an ItemDeliveryResult,
 * with an optional int message id before them. The length methods sum the id, when it is present,
 * and both nested lengths through Serializer, and the byte-array Save uses that sum to allocate
 * its buffer. Both Load overloads check the id, then fill the two nested objects in the order they
 * were saved, reusing the instances held in the fields.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class AnsDeliverItem implements IMessage
{
	public static final int nMsgID = 247663962;
	/**
	 * Created along with the instance so Load has an object to fill and Save always has one to
	 * write.
	 */
	public AnsHeader header = new AnsHeader();
	/**
	 * Also created along with the instance; it is saved and loaded right after the header.
	 */
	public ItemDeliveryResult itemDeliveryResult = new ItemDeliveryResult();
	/**
	 * False unless SetSubMessageFlag is called, so by default the encoding starts with the id.
	 */
	private boolean bSubMessageFlag = false;
	public int GetID()
	{
		return nMsgID;
	}
	public String GetName()
	{
		return "AnsDeliverItem";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( AnsDeliverItem.nMsgID );
		nLength += Serializer.GetMessageLength( this.header );
		// Each nested message adds its own length through Serializer, so the total depends on
		// their contents.
		nLength += Serializer.GetMessageLength( this.itemDeliveryResult );
		return nLength;
	}
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( AnsDeliverItem.nMsgID );
		nLength += Serializer.GetMessageLength( this.header );
		nLength += Serializer.GetMessageLength( this.itemDeliveryResult );
		return nLength;
	}
	public void Save( java.io.OutputStream Stream ) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream( Stream );
		if( !bSubMessageFlag ) SaveStream.writeInt( AnsDeliverItem.nMsgID );
		Serializer.SaveMessage( SaveStream, this.header );
		// Must come after the header, because both Load overloads read the header first.
		Serializer.SaveMessage( SaveStream, this.itemDeliveryResult );
	}
	public byte[] Save() throws java.io.IOException, XDRException
	{
		// Sized for the id, if present, plus both nested messages. The result is then trimmed to
		// the bytes actually written.
		byte[] Stream = new byte[this.GetMaxLength()];
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap( Stream );
		if( !bSubMessageFlag ) SaveStream.putInt( AnsDeliverItem.nMsgID );
		Serializer.SaveMessage( SaveStream, this.header );
		Serializer.SaveMessage( SaveStream, this.itemDeliveryResult );
		if( SaveStream.position() != Stream.length) 
		{
			byte[] ReturnStream = new byte[SaveStream.position()];
			System.arraycopy( Stream, 0, ReturnStream, 0, SaveStream.position() );
			return ReturnStream;
		}
		return Stream;
	}
	public void Load( java.io.InputStream Stream ) throws java.io.IOException, XDRException
	{
		java.io.DataInputStream LoadStream = new java.io.DataInputStream( Stream );
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			// A wrong id stops the load before either nested message is changed.
			if( AnsDeliverItem.nMsgID != nTempMsgID ) throw new XDRException("AnsDeliverItem.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage( LoadStream, this.header );
		// Fills the existing itemDeliveryResult in place instead of building a new object.
		Serializer.LoadMessage( LoadStream, this.itemDeliveryResult );
	}
	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws java.io.IOException, XDRException
	{
		// Only offsets from 0 to length minus 1 pass this check, so an empty array always fails.
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 ) throw new XDRException("AnsDeliverItem.Load() - Invalid value of offset");
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		((java.nio.Buffer) LoadStream).position( xdr_member_function_param_offset );
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( AnsDeliverItem.nMsgID != nTempMsgID ) throw new XDRException("AnsDeliverItem.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage( LoadStream, this.header );
		Serializer.LoadMessage( LoadStream, this.itemDeliveryResult );
		// Bytes used from the offset. With the flag off, this is 4 plus the bytes read for both
		// nested messages.
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	public void SetSubMessageFlag( boolean bSubMessageFlag )
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
