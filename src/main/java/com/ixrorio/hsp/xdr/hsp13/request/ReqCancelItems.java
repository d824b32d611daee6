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
import java.util.Vector;

/**
 * Request to cancel items. The wire order is the message ID unless this is a sub-message, then
 * header, memberNo, gameNo, itemGiveDetailSequences, remark and requestIp. All six serialization
 * methods must follow this same order.
 */
public class ReqCancelItems implements IMessage {

	public static final int nMsgID = 183999562;

	public ReqHeader header = new ReqHeader();
 	public long memberNo;
    public int gameNo;
	/**
	 * Holds only Long objects. Any other element, or a null, makes GetLength, GetMaxLength and
	 * Save throw XDRException.
	 */
	public Vector	itemGiveDetailSequences = new Vector();		// <Long>
    public String remark;
    public String requestIp;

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

		return "ReqCancelItems";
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

		// A sub-message has no ID of its own. The writing and reading sides must set the flag the
		// same way, or every later field is read four bytes off.
		if ( ! bSubMessageFlag ) {
			nLength += Serializer.GetIntLength( nMsgID );
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		nLength += Serializer.GetMessageLength( header );

		/**
		 * <member name="memberNo" type="long">
		 */
		nLength += Serializer.GetLongLength( memberNo );

		/**
		 * <member name="gameNo" type="int">
		 */
		nLength += Serializer.GetIntLength( gameNo );

		/********************************************************
		 * <member name="itemGiveDetailSequences" type="vector&lt;long&gt;">
		 ********************************************************/
		nLength = nLength + 4; // vector element count
		// For example, three sequences add 4 for the count plus three GetLongLength values.
		for ( int j = 0; j < itemGiveDetailSequences.size(); j++ )
		{
			Object obj = itemGiveDetailSequences.elementAt(j);
			if( obj instanceof Long ) {
				nLength += Serializer.GetLongLength( (Long)obj );
			}
			else {
				throw new XDRException("ReqCancelItems.GetLength() - Invalid element type. Element type must be Long.");
			}
		} 

		/**
		 * <member name="remark" type="String">
		 */
		nLength += Serializer.GetStringLength( remark, "" );

		/**
		 * <member name="requestIp" type="String">
		 */
		nLength += Serializer.GetStringLength( requestIp, "" );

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
		// This differs from GetLength only for the two strings, which use their maximum length.
		// Save() sizes its buffer from this upper bound.
		int nLength = 0;

		if ( ! bSubMessageFlag ) {
			nLength += Serializer.GetIntLength( nMsgID );
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		nLength += Serializer.GetMessageLength( header );

		/**
		 * <member name="memberNo" type="long">
		 */
		nLength += Serializer.GetLongLength( memberNo );

		/**
		 * <member name="gameNo" type="int">
		 */
		nLength += Serializer.GetIntLength( gameNo );

		/********************************************************
		 * <member name="itemGiveDetailSequences" type="vector&lt;long&gt;">
		 ********************************************************/
		nLength = nLength + 4; // vector element count
		for ( int j = 0; j < itemGiveDetailSequences.size(); j++ )
		{
			Object obj = itemGiveDetailSequences.elementAt(j);
			if( obj instanceof Long ) {
				nLength += Serializer.GetLongLength( (Long)obj );
			}
			else {
				throw new XDRException("ReqCancelItems.GetLength() - Invalid element type. Element type must be Long.");
			}
		} 

		/**
		 * <member name="remark" type="String">
		 */
		nLength += Serializer.GetStringMaxLength( remark, "" );

		/**
		 * <member name="requestIp" type="String">
		 */
		nLength += Serializer.GetStringMaxLength( requestIp, "" );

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

		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if ( ! bSubMessageFlag ) {
			SaveStream.writeInt( nMsgID );
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		Serializer.SaveMessage( SaveStream, this.header );

		/**
		 * <member name="memberNo" type="long">
		 */
		Serializer.SaveLong( SaveStream, memberNo );

		/**
		 * <member name="gameNo" type="int">
		 */
		Serializer.SaveInt( SaveStream, gameNo );

		/********************************************************
		 * <member name="itemGiveDetailSequences" type="vector&lt;long&gt;">
		 ********************************************************/
		Serializer.SaveInt( SaveStream, itemGiveDetailSequences.size() );

		for ( int j = 0; j < itemGiveDetailSequences.size(); j++ ) {
			Object obj = itemGiveDetailSequences.elementAt(j);
			// A non-Long element throws after the count and the earlier elements are already
			// written, which leaves a partial message in the stream.
			if( obj instanceof Long ) {
				Serializer.SaveLong( SaveStream, (Long)obj );
			}
			else {
				throw new XDRException("ReqCancelItems.GetLength() - Invalid element type. Element type must be Long.");
			}
		}

		/**
		 * <member name="remark" type="String">
		 */
		Serializer.SaveString( SaveStream, remark, "" );

		/**
		 * <member name="requestIp" type="String">
		 */
		Serializer.SaveString( SaveStream, requestIp, "" );

	} // Save( Stream )


	/**
	 * Serialize. (Wrtie byte array)<br>
	 * 
	 * @return serialized bytes
	 */
	public byte[] Save() throws IOException, XDRException 
	{
		// The array is sized to the GetMaxLength bound, and the unused tail is trimmed off below.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if ( ! bSubMessageFlag ) {
			SaveStream.putInt( nMsgID );
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		Serializer.SaveMessage( SaveStream, this.header );

		/**
		 * <member name="memberNo" type="long">
		 */
		Serializer.SaveLong( SaveStream, memberNo );

		/**
		 * <member name="gameNo" type="int">
		 */
		Serializer.SaveInt( SaveStream, gameNo );

		/********************************************************
		 * <member name="itemGiveDetailSequences" type="vector&lt;long&gt;">
		 ********************************************************/
		Serializer.SaveInt( SaveStream, itemGiveDetailSequences.size() );

		for ( int j = 0; j < itemGiveDetailSequences.size(); j++ ) {
			Object obj = itemGiveDetailSequences.elementAt(j);
			if( obj instanceof Long ) {
				Serializer.SaveLong( SaveStream, (Long)obj );
			}
			else {
				throw new XDRException("ReqCancelItems.GetLength() - Invalid element type. Element type must be Long.");
			}
		}

		/**
		 * <member name="remark" type="String">
		 */
		Serializer.SaveString( SaveStream, remark, "" );

		/**
		 * <member name="requestIp" type="String">
		 */
		Serializer.SaveString( SaveStream, requestIp, "" );


		byte[]	tempbyte;
		// Only the written prefix is returned when strings came out shorter than their maximum.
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

		DataInputStream LoadStream = new DataInputStream(Stream);

		if ( ! bSubMessageFlag ) {
			// A wrong ID stops the load before any field has been changed.
			int nTempMsgID = LoadStream.readInt();
			if ( nMsgID != nTempMsgID ) {
				throw new XDRException("ReqCancelItems.Load() - Invalid message identifier");
			}
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		Serializer.LoadMessage( LoadStream, this.header );

		/**
		 * <member name="memberNo" type="long">
		 */
		this.memberNo = Serializer.LoadLong( LoadStream );

		/**
		 * <member name="gameNo" type="int">
		 */
		this.gameNo = Serializer.LoadInt( LoadStream );

		/********************************************************
		 * <member name="itemGiveDetailSequences" type="vector&lt;long&gt;">
		 ********************************************************/
		itemGiveDetailSequences.clear();
		// The list was cleared first, so a load replaces its contents. A count of zero or less
		// leaves it empty.
		int itemGiveDetailSequences_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int j = 0; j < itemGiveDetailSequences_ItemCount; j++ ) {
			Long Item = new Long( Serializer.LoadLong( LoadStream ) );
			itemGiveDetailSequences.addElement( Item );
		}

		/**
		 * <member name="remark" type="String">
		 */
		this.remark = Serializer.LoadString( LoadStream, "" );

		/**
		 * <member name="requestIp" type="String">
		 */
		this.requestIp = Serializer.LoadString( LoadStream, "" );

	} // Load( Stream )

	/**
	 * Deserialize. (Read byte array)<br>
	 * 
	 * @param Stream byte array
	 */
	public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException {

		// The offset must lie in [0, Stream.length), or the load is rejected before reading.
		if( xdr_member_function_param_offset >= Stream.length
		|| xdr_member_function_param_offset < 0 )
			throw new XDRException("ReqCancelItems.Load() - Invalid value of offset");

		// The position call goes through Buffer, so it binds to Buffer.position(int) rather than
		// the ByteBuffer override that only newer runtimes provide.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position( xdr_member_function_param_offset );

		if ( ! bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if ( nMsgID != nTempMsgID ) {
				throw new XDRException("ReqCancelItems.Load() - Invalid message identifier");
			}
		}

		/**
		 * <member name="header" type="ReqHeader">
		 */
		Serializer.LoadMessage( LoadStream, this.header );

		/**
		 * <member name="memberNo" type="long">
		 */
		this.memberNo = Serializer.LoadLong( LoadStream );

		/**
		 * <member name="gameNo" type="int">
		 */
		this.gameNo = Serializer.LoadInt( LoadStream );

		/********************************************************
		 * <member name="itemGiveDetailSequences" type="vector&lt;long&gt;">
		 ********************************************************/
		itemGiveDetailSequences.clear();
		int itemGiveDetailSequences_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int j = 0; j < itemGiveDetailSequences_ItemCount; j++ ) {
			Long Item = new Long( Serializer.LoadLong( LoadStream ) );
			itemGiveDetailSequences.addElement( Item );
		}

		/**
		 * <member name="remark" type="String">
		 */
		this.remark = Serializer.LoadString( LoadStream, "" );

		/**
		 * <member name="requestIp" type="String">
		 */
		this.requestIp = Serializer.LoadString( LoadStream, "" );

		// Returns the number of bytes consumed from the offset. For example, offset 0 with a final
		// position of 40 returns 40.
		return (LoadStream.position() - xdr_member_function_param_offset);

	} // Load( Stream )

	/**
	 * Set sub message flag.
	 * 
	 * @param bFlag sub message flag
	 */
	public void SetSubMessageFlag(boolean bFlag)
	{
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

	private boolean bSubMessageFlag = false;


}
