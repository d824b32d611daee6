/*
 * Converts an auto-login request between object fields and a binary layout, in a fixed field
 * order: an optional int message ID, the nested header and common-data messages, two
 * string-to-string maps each written as an entry count followed by key/value pairs, a long, a byte
 * vector written as a count followed by its bytes, and two strings. GetLength and GetMaxLength
 * walk that same order to size the output. Save() allocates GetMaxLength bytes, fills them and
 * trims the unused tail. The two Load overloads read the same order back. The private sub-message
 * flag decides in all six methods whether the ID prefix is present, so writer and reader must
 * agree on it.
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
import java.util.HashMap;
import java.util.Vector;

public class ReqAutoLogin implements IMessage {

	/**
	 * Written as the first int by both Save overloads unless the sub-message flag is set; both
	 * Load overloads throw if the leading int differs from this value.
	 */
	public static final int nMsgID = 547882;

	public ReqHeader header = new ReqHeader();
	public LoginReqCommonData commonData = new LoginReqCommonData();
	/**
	 * Keys and values must both be String; GetLength, GetMaxLength and Save throw XDRException on
	 * any other type. Entries go out in HashMap iteration order, which is not specified, so two
	 * equal maps may serialize their pairs in different orders.
	 */
	public HashMap biData = new HashMap();	// <String,String>
	public HashMap extraData = new HashMap();	// <String,String>
	/**
	 * Serialized as a long between the two maps and the ticket bytes.
	 */
	public long autoLoginTicketID = 0;
	/**
	 * Every element must be a Byte; sizing and saving throw XDRException on any other element
	 * type.
	 */
	public Vector	autoLoginTicket = new Vector();		// <Byte>
	public String endpoint;
	public String    extraDataInfo;

	/**
	 * Unique Message Identifier
	 * @return Message IDENTIFIER
	 */
	public int GetID() {

		return nMsgID;
	}

	/**
	 * Get a Message Name<br>
	 * 
	 * @return message name
	 */
	public String GetName() {

		return "ReqAutoLogin";
	}

	/**
	 * Get length of After Serialized buffer.<br>
	 * 
	 * <p>XDR message field have dynamic length. Therefore, It must be calculated each time.</p>
	 * 
	 * @return length (byte unit).
	 */
	public int GetLength() throws XDRException 
	{
		int nLength = 0;

		// The ID prefix is counted only for a standalone message, matching the writeInt in Save
		// and the readInt check in Load.
		if ( ! bSubMessageFlag ) {
			nLength += Serializer.GetIntLength( nMsgID );
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		nLength += Serializer.GetMessageLength( header );

		/**
		 * <member name="commonData" type="LoginReqCommonData">
		 */
		nLength += Serializer.GetMessageLength( commonData );

		/**
		 * <member name="biData">
		 */
		Vector vecKeys_biData = new Vector( biData.keySet() );
		// These 4 bytes are the entry count that Save writes with SaveInt before the pairs. An
		// empty map therefore still adds 4 bytes, and a one-entry map adds 4 plus the sizes of its
		// key and its value.
		nLength = nLength + 4; // MapLengthSize
		// The keys are copied into a Vector so the loop can index them and fetch each value from
		// the map in the same pass.
		for ( int i = 0; i < vecKeys_biData.size(); i++ ) {
			Object objKey = vecKeys_biData.elementAt(i);
			Object objValue = biData.get( objKey);
			if( objKey instanceof String ) {
				nLength += Serializer.GetStringLength( (String)objKey, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof String ) {
				nLength += Serializer.GetStringLength( (String)objValue, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}

		/**
		 * <member name="extraData">
		 */
		Vector vecKeys_extraData = new Vector( extraData.keySet() );
		nLength = nLength + 4; // MapLengthSize
		for ( int i = 0; i < vecKeys_extraData.size(); i++ ) {
			Object objKey = vecKeys_extraData.elementAt(i);
			Object objValue = extraData.get( objKey);
			if( objKey instanceof String ) {
				nLength += Serializer.GetStringLength( (String)objKey, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof String ) {
				nLength += Serializer.GetStringLength( (String)objValue, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}

		/**
		 * <member name="autoLoginTicketID" type="long">
		 */
		nLength += Serializer.GetLongLength( autoLoginTicketID );

		/********************************************************
		 * <member name="autoLoginTicket" type="vector&lt;byte&gt;">
		 ********************************************************/
		nLength = nLength + 4; // vector element count
		// Each element adds one GetByteLength. An empty ticket contributes only the 4-byte count.
		for ( int j = 0; j < autoLoginTicket.size(); j++ )
		{
			Object obj = autoLoginTicket.elementAt(j);
			if( obj instanceof Byte ) {
				nLength += Serializer.GetByteLength( (Byte)obj );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid element type. Element type must be Byte.");
			}
		} 

		/**
		 * <member name="endpoint" type="String">
		 */
		nLength += Serializer.GetStringLength( endpoint, "" );

		/**
		 * <member name="extraDataInfo" type="String">
		 */
		nLength += Serializer.GetStringLength( extraDataInfo, "" );

		return nLength;

	} // GetLength

	/**
	 * Get maximum length of After Serialized buffer.<br>
	 * 
	 * <p>XDR message field have dynamic length. Therefore, It must be calculated each time.</p>
	 * 
	 * @return maximum length (byte unit).
	 */
	public int GetMaxLength() throws XDRException 
	{
		// Matches GetLength except that strings use GetStringMaxLength. Save() sizes its buffer
		// from this sum, so every field that Save writes must be counted here, in the same way,
		// with its largest size.
		int nLength = 0;

		if ( ! bSubMessageFlag ) {
			nLength += Serializer.GetIntLength( nMsgID );
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		nLength += Serializer.GetMessageLength( header );

		/**
		 * <member name="commonData" type="LoginReqCommonData">
		 */
		nLength += Serializer.GetMessageLength( commonData );

		/**
		 * <member name="biData">
		 */
		Vector vecKeys_biData = new Vector( biData.keySet() );
		nLength = nLength + 4; // MapLengthSize
		for ( int i = 0; i < vecKeys_biData.size(); i++ ) {
			Object objKey = vecKeys_biData.elementAt(i);
			Object objValue = biData.get( objKey);
			if( objKey instanceof String ) {
				nLength += Serializer.GetStringMaxLength( (String)objKey, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof String ) {
				nLength += Serializer.GetStringMaxLength( (String)objValue, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}

		/**
		 * <member name="extraData">
		 */
		Vector vecKeys_extraData = new Vector( extraData.keySet() );
		nLength = nLength + 4; // MapLengthSize
		for ( int i = 0; i < vecKeys_extraData.size(); i++ ) {
			Object objKey = vecKeys_extraData.elementAt(i);
			Object objValue = extraData.get( objKey);
			if( objKey instanceof String ) {
				nLength += Serializer.GetStringMaxLength( (String)objKey, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof String ) {
				nLength += Serializer.GetStringMaxLength( (String)objValue, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}

		/**
		 * <member name="autoLoginTicketID" type="long">
		 */
		nLength += Serializer.GetLongLength( autoLoginTicketID );

		/********************************************************
		 * <member name="autoLoginTicket" type="vector&lt;byte&gt;">
		 ********************************************************/
		nLength = nLength + 4; // vector element count
		for ( int j = 0; j < autoLoginTicket.size(); j++ )
		{
			Object obj = autoLoginTicket.elementAt(j);
			if( obj instanceof Byte ) {
				nLength += Serializer.GetByteLength( (Byte)obj );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid element type. Element type must be Byte.");
			}
		} 

		/**
		 * <member name="endpoint" type="String">
		 */
		nLength += Serializer.GetStringMaxLength( endpoint, "" );

		/**
		 * <member name="extraDataInfo" type="String">
		 */
		nLength += Serializer.GetStringMaxLength( extraDataInfo, "" );

		return nLength;

	} // GetMaxLength

	/**
	 * Serialize. (Wrtie OutputStream)<br>
	 * 
	 * 
	 * @param Stream OutputStream
	 * @see    java.io.OutputStream
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {

		// The wrapper is neither flushed nor closed here. The write order below is the wire
		// format, and both Load overloads read it in exactly this order.
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if ( ! bSubMessageFlag ) {
			// DataOutputStream writes the int as 4 big-endian bytes, which is what Load reads back
			// with readInt.
			SaveStream.writeInt( nMsgID );
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		Serializer.SaveMessage( SaveStream, this.header );

		/**
		 * <member name="commonData" type="LoginReqCommonData">
		 */
		Serializer.SaveMessage( SaveStream, this.commonData );

		/**
		 * <member name="biData">
		 */
		Vector vecKeys_biData = new Vector( biData.keySet() );
		// The entry count precedes the pairs; Load reads it to know how many key/value strings
		// follow.
		Serializer.SaveInt( SaveStream, vecKeys_biData.size() );
		// A non-String key or value throws only after the count and any earlier pairs have already
		// reached Stream, so the output can hold a partial message.
		for ( int i = 0; i < vecKeys_biData.size(); i++ ) {
			Object objKey = vecKeys_biData.elementAt(i);
			Object objValue = biData.get( objKey);

			if( objKey instanceof String ) {
				Serializer.SaveString( SaveStream, (String)objKey, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.Save() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof String ) {
				Serializer.SaveString( SaveStream, (String)objValue, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.Save() - Invalid value type. Value must be String.");
			}
		}

		/**
		 * <member name="extraData">
		 */
		Vector vecKeys_extraData = new Vector( extraData.keySet() );
		Serializer.SaveInt( SaveStream, vecKeys_extraData.size() );
		for ( int i = 0; i < vecKeys_extraData.size(); i++ ) {
			Object objKey = vecKeys_extraData.elementAt(i);
			Object objValue = extraData.get( objKey);

			if( objKey instanceof String ) {
				Serializer.SaveString( SaveStream, (String)objKey, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.Save() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof String ) {
				Serializer.SaveString( SaveStream, (String)objValue, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.Save() - Invalid value type. Value must be String.");
			}
		}

		/**
		 * <member name="autoLoginTicketID" type="long">
		 */
		Serializer.SaveLong( SaveStream, autoLoginTicketID );

		/********************************************************
		 * <member name="autoLoginTicket" type="vector&lt;byte&gt;">
		 ********************************************************/
		Serializer.SaveInt( SaveStream, autoLoginTicket.size() );

		// One SaveByte per element, in Vector order, after the element count.
		for ( int j = 0; j < autoLoginTicket.size(); j++ ) {
			Object obj = autoLoginTicket.elementAt(j);
			if( obj instanceof Byte ) {
				Serializer.SaveByte( SaveStream, (Byte)obj );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}

		/**
		 * <member name="endpoint" type="String">
		 */
		Serializer.SaveString( SaveStream, endpoint, "" );

		/**
		 * <member name="extraDataInfo" type="String">
		 */
		Serializer.SaveString( SaveStream, extraDataInfo, "" );

	} // Save( Stream )


	/**
	 * Serialize. (Wrtie byte array)<br>
	 * 
	 * @return serialized bytes
	 */
	public byte[] Save() throws IOException, XDRException 
	{
		// The buffer takes the upper bound from GetMaxLength, because the exact size of each
		// string is only known once it is written.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if ( ! bSubMessageFlag ) {
			// ByteBuffer is big-endian by default, so this prefix matches the DataOutputStream
			// writeInt in the stream overload.
			SaveStream.putInt( nMsgID );
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		Serializer.SaveMessage( SaveStream, this.header );

		/**
		 * <member name="commonData" type="LoginReqCommonData">
		 */
		Serializer.SaveMessage( SaveStream, this.commonData );

		/**
		 * <member name="biData">
		 */
		Vector vecKeys_biData = new Vector( biData.keySet() );
		Serializer.SaveInt( SaveStream, vecKeys_biData.size() );
		for ( int i = 0; i < vecKeys_biData.size(); i++ ) {
			Object objKey = vecKeys_biData.elementAt(i);
			Object objValue = biData.get( objKey);

			if( objKey instanceof String ) {
				Serializer.SaveString( SaveStream, (String)objKey, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.Save() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof String ) {
				Serializer.SaveString( SaveStream, (String)objValue, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.Save() - Invalid value type. Value must be String.");
			}
		}

		/**
		 * <member name="extraData">
		 */
		Vector vecKeys_extraData = new Vector( extraData.keySet() );
		Serializer.SaveInt( SaveStream, vecKeys_extraData.size() );
		for ( int i = 0; i < vecKeys_extraData.size(); i++ ) {
			Object objKey = vecKeys_extraData.elementAt(i);
			Object objValue = extraData.get( objKey);

			if( objKey instanceof String ) {
				Serializer.SaveString( SaveStream, (String)objKey, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.Save() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof String ) {
				Serializer.SaveString( SaveStream, (String)objValue, "" );
			}
			else {
				throw new XDRException("ReqAutoLogin.Save() - Invalid value type. Value must be String.");
			}
		}

		/**
		 * <member name="autoLoginTicketID" type="long">
		 */
		Serializer.SaveLong( SaveStream, autoLoginTicketID );

		/********************************************************
		 * <member name="autoLoginTicket" type="vector&lt;byte&gt;">
		 ********************************************************/
		Serializer.SaveInt( SaveStream, autoLoginTicket.size() );

		for ( int j = 0; j < autoLoginTicket.size(); j++ ) {
			Object obj = autoLoginTicket.elementAt(j);
			if( obj instanceof Byte ) {
				Serializer.SaveByte( SaveStream, (Byte)obj );
			}
			else {
				throw new XDRException("ReqAutoLogin.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}

		/**
		 * <member name="endpoint" type="String">
		 */
		Serializer.SaveString( SaveStream, endpoint, "" );

		/**
		 * <member name="extraDataInfo" type="String">
		 */
		Serializer.SaveString( SaveStream, extraDataInfo, "" );


		byte[]	tempbyte;
		// Returns only the bytes actually written. For example, a 120-byte bound with position 97
		// gives a new 97-byte copy; when the position equals the array length, the backing array
		// is returned without a copy.
		if( SaveStream.position() != Stream.length ) {
			tempbyte = new byte[ SaveStream.position() ];
			System.arraycopy( Stream , 0 , tempbyte , 0 , SaveStream.position() );
		} else {
			tempbyte = Stream;
		}

		return tempbyte;

	} // Save()

	/**
	 * Deserialize. (Read Inputstream)<br>
	 * 
	 * @param Stream InputStream
	 * @see    java.io.InputStream
	 */
	public void Load( InputStream Stream ) throws IOException, XDRException {

		// Reads straight from the caller's stream, field by field, in the order Save wrote them.
		DataInputStream LoadStream = new DataInputStream(Stream);

		if ( ! bSubMessageFlag ) {
			// A mismatched ID throws before any field is loaded, so the object keeps its earlier
			// contents.
			int nTempMsgID = LoadStream.readInt();
			if ( nMsgID != nTempMsgID ) {
				throw new XDRException("ReqAutoLogin.Load() - Invalid message identifier");
			}
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		Serializer.LoadMessage( LoadStream, this.header );

		/**
		 * <member name="commonData" type="LoginReqCommonData">
		 */
		Serializer.LoadMessage( LoadStream, this.commonData );

		/**
		 * <member name="biData">
		 */
		biData.clear();
		// The map was cleared first, so it holds only the pairs decoded here. A repeated key in
		// the data keeps the later value, and a count of zero or less leaves the map empty.
		int biData_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int i = 0; i < biData_ItemCount; i++ ) {
			String KeyItem = Serializer.LoadString( LoadStream, "" );
			String ValueItem = Serializer.LoadString( LoadStream, "" );
		  	biData.put( KeyItem, ValueItem );
		}

		/**
		 * <member name="extraData">
		 */
		extraData.clear();
		int extraData_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int i = 0; i < extraData_ItemCount; i++ ) {
			String KeyItem = Serializer.LoadString( LoadStream, "" );
			String ValueItem = Serializer.LoadString( LoadStream, "" );
		  	extraData.put( KeyItem, ValueItem );
		}

		/**
		 * <member name="autoLoginTicketID" type="long">
		 */
		this.autoLoginTicketID = Serializer.LoadLong( LoadStream );

		/********************************************************
		 * <member name="autoLoginTicket" type="vector&lt;byte&gt;">
		 ********************************************************/
		autoLoginTicket.clear();
		// The ticket was cleared first; each decoded byte is boxed and appended in stream order.
		int autoLoginTicket_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int j = 0; j < autoLoginTicket_ItemCount; j++ ) {
			Byte Item = new Byte( Serializer.LoadByte( LoadStream ) );
			autoLoginTicket.addElement( Item );
		}

		/**
		 * <member name="endpoint" type="String">
		 */
		this.endpoint = Serializer.LoadString( LoadStream, "" );

		/**
		 * <member name="extraDataInfo" type="String">
		 */
		this.extraDataInfo = Serializer.LoadString( LoadStream, "" );

	} // Load( Stream )

	/**
	 * Deserialize. (Read byte array)<br>
	 * 
	 * @param Stream byte array
	 */
	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException {

		// The offset must point inside the array. For a 10-byte array, offset 9 is accepted while
		// offsets 10 and -1 throw before anything is read.
		if( xdr_member_function_param_offset >= Stream.length
		|| xdr_member_function_param_offset < 0 )
			throw new XDRException("ReqAutoLogin.Load() - Invalid value of offset");

		// The buffer wraps the whole array and starts reading at the offset. Its limit is the end
		// of the array, so a message that runs past the end fails inside the reads.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position( xdr_member_function_param_offset );

		if ( ! bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if ( nMsgID != nTempMsgID ) {
				throw new XDRException("ReqAutoLogin.Load() - Invalid message identifier");
			}
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		Serializer.LoadMessage( LoadStream, this.header );

		/**
		 * <member name="commonData" type="LoginReqCommonData">
		 */
		Serializer.LoadMessage( LoadStream, this.commonData );

		/**
		 * <member name="biData">
		 */
		biData.clear();
		int biData_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int i = 0; i < biData_ItemCount; i++ ) {
			String KeyItem = Serializer.LoadString( LoadStream, "" );
			String ValueItem = Serializer.LoadString( LoadStream, "" );
		  	biData.put( KeyItem, ValueItem );
		}

		/**
		 * <member name="extraData">
		 */
		extraData.clear();
		int extraData_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int i = 0; i < extraData_ItemCount; i++ ) {
			String KeyItem = Serializer.LoadString( LoadStream, "" );
			String ValueItem = Serializer.LoadString( LoadStream, "" );
		  	extraData.put( KeyItem, ValueItem );
		}

		/**
		 * <member name="autoLoginTicketID" type="long">
		 */
		this.autoLoginTicketID = Serializer.LoadLong( LoadStream );

		/********************************************************
		 * <member name="autoLoginTicket" type="vector&lt;byte&gt;">
		 ********************************************************/
		autoLoginTicket.clear();
		int autoLoginTicket_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int j = 0; j < autoLoginTicket_ItemCount; j++ ) {
			Byte Item = new Byte( Serializer.LoadByte( LoadStream ) );
			autoLoginTicket.addElement( Item );
		}

		/**
		 * <member name="endpoint" type="String">
		 */
		this.endpoint = Serializer.LoadString( LoadStream, "" );

		/**
		 * <member name="extraDataInfo" type="String">
		 */
		this.extraDataInfo = Serializer.LoadString( LoadStream, "" );

		// Returns the bytes consumed, not the end position. For example, offset 16 and a final
		// position of 116 return 100, which lets a caller step to the next message.
		return (LoadStream.position() - xdr_member_function_param_offset);

	} // Load( Stream )

	/**
	 * Set sub message flag.
	 * 
	 * @param bFlag sub message flag
	 */
	public void SetSubMessageFlag(boolean bFlag)
	{
		// Set this before sizing, saving or loading, because those calls read the flag to decide
		// whether the 4-byte ID prefix is present.
		bSubMessageFlag = bFlag ;
	}

	/**
	 * Get sub message flag.
	 * @return sub message flag.
	 */
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag ;
	}

	/**
	 * False by default, so a newly created message is standalone and carries its ID.
	 */
	private boolean bSubMessageFlag = false;


}
