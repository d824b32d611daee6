/*
 * Encodes and decodes a response carrying a header and two single-byte relation types, forward
 * then backward. Every length, Save and Load method walks the same order: optional message id,
 * header, forward byte, backward byte. A change to one must therefore be made to all. The
 * sub-message flag is the only shared switch and controls whether the leading id is counted,
 * written and checked. Save() takes its buffer size from GetMaxLength(), and the array Load
 * returns how many bytes it consumed.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsGetBothRelation implements IMessage {

	public static final int nMsgID = 257983914;

	public AnsHeader header;
	/**
	 * Stored as a signed Java byte; values are written and read back unchanged, with no range
	 * check here.
	 */
	public byte forwardRelationType;
	public byte backwardRelationType;

	/**
	 * When set, the leading id is skipped in all length, save and load paths.
	 */
	private boolean bSubMessageFlag = false;

	/**
	 * Only the header is created; the two bytes stay zero until set or loaded.
	 */
	public AnsGetBothRelation() {

		header = new AnsHeader();
		
		
		
	}

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "AnsGetBothRelation";
	}

	/**
	 * Adds the id size only when the sub-message flag is off, then the header size and one
	 * byte-field size for each relation type.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		// ----- header -----
		nLength += Serializer.GetMessageLength(header);
		
		// ----- forwardRelationType -----
		nLength += Serializer.GetByteLength(forwardRelationType);
		
		// ----- backwardRelationType -----
		nLength += Serializer.GetByteLength(backwardRelationType);
		

		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		// ----- header -----
		nLength += Serializer.GetMessageLength(header);
		
		// ----- forwardRelationType -----
		nLength += Serializer.GetByteLength(forwardRelationType);
		
		// ----- backwardRelationType -----
		nLength += Serializer.GetByteLength(backwardRelationType);
		

		return nLength;
	}

	/**
	 * Forward is written before backward, and Load reads them in that order, so swapping one side
	 * alone would swap the values.
	 */
	public void Save( OutputStream Stream ) throws IOException, XDRException {
		
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		// ----- message id -----
		if( !bSubMessageFlag ) {
			SaveStream.writeInt(nMsgID);
		}

		// ----- header -----
		Serializer.SaveMessage(SaveStream, header);

		// ----- forwardRelationType -----
		Serializer.SaveByte(SaveStream, forwardRelationType);
		// ----- backwardRelationType -----
		Serializer.SaveByte(SaveStream, backwardRelationType);
		
	}

	/**
	 * Sizes the buffer from GetMaxLength() and trims it if the written position falls short.
	 */
	public byte[] Save() throws IOException, XDRException {
		
		byte [] Stream = null;
		Stream = new byte[GetMaxLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		// ----- message id -----
		if( !bSubMessageFlag ) {
			SaveStream.putInt(nMsgID);
		}

		// ----- header -----
		Serializer.SaveMessage(SaveStream, header);

		// ----- forwardRelationType -----
		Serializer.SaveByte(SaveStream, forwardRelationType);
		// ----- backwardRelationType -----
		Serializer.SaveByte(SaveStream, backwardRelationType);
		

		// For example, capacity 30 and position 30 returns the buffer itself without copying.
		if( SaveStream.position() != Stream.length ) {
			byte[] TempStream = Stream;
			Stream = new byte[SaveStream.position()];
			System.arraycopy(TempStream, 0, Stream, 0, SaveStream.position());
		}

		return Stream;
	}

	/**
	 * A wrong id throws before the header or either byte is read.
	 */
	public void Load( InputStream Stream ) throws IOException, XDRException {
		
		DataInputStream LoadStream = new DataInputStream(Stream);

		// ----- message id -----
		if( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID ) {
				throw new XDRException(GetName() + ".Load() - Invalid message identifier");
			}
		}

		// ----- header -----
		Serializer.LoadMessage(LoadStream, header);

		// ----- forwardRelationType -----
		forwardRelationType = Serializer.LoadByte(LoadStream);
		// ----- backwardRelationType -----
		backwardRelationType = Serializer.LoadByte(LoadStream);
		
		
	}

	/**
	 * Returns the bytes consumed from the offset, so a caller can continue after this message in
	 * the same array.
	 */
	public int Load( byte [] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException {
		
		// Accepts offsets from 0 to length minus one; an empty array is always rejected.
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 ) {
			throw new XDRException(GetName() + ".Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		// ----- message id -----
		if( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID ) {
				throw new XDRException(GetName() + ".Load() - Invalid message identifier");
			}
		}

		// ----- header -----
		Serializer.LoadMessage(LoadStream, header);

		// ----- forwardRelationType -----
		forwardRelationType = Serializer.LoadByte(LoadStream);
		// ----- backwardRelationType -----
		backwardRelationType = Serializer.LoadByte(LoadStream);
		

		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	public void SetSubMessageFlag( boolean bSubMessageFlag ) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}



}
