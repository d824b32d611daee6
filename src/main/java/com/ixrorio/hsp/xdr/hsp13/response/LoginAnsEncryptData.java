/*
 * Carries two byte sequences held in Vectors, a long sessionID and an int copyPreventionTag, and
 * encodes them through the XDR Serializer. Each Vector goes on the wire as an int count followed
 * by one byte per element, and then sessionID and copyPreventionTag follow. The size, save and
 * load methods all walk the fields in this order. The leading message ID is present only while the
 * sub-message flag is clear. Save() allocates GetMaxLength bytes and trims to what was written,
 * while the loaders refill the existing Vector objects in place.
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
import java.nio.ByteBuffer;
import java.util.Vector;

// This file is implemention for LoginAnsEncryptData
//

public class LoginAnsEncryptData implements IMessage {
	/**
	 * The leading int checked by both Load methods; a mismatch throws XDRException before any
	 * field is read.
	 */
	public static final int	nMsgID	= 30692410;

	/**
	 * Elements must be java.lang.Byte, or the size and save methods throw. Load refills this same
	 * Vector object, so any outside reference to it sees the newly loaded bytes.
	 */
	public Vector			aesKey			= new Vector();
	public Vector			aesIv			= new Vector();
	public long				sessionID;
	public int				copyPreventionTag;

	/**
	 * When true, every size, save and load method leaves out the leading ID. Writer and reader
	 * must agree on it, or all fields are read four bytes off.
	 */
	private boolean			bSubMessageFlag	= false	;

	public int GetID() {
		return (nMsgID);
	}

	public String GetName() {
		return ("LoginAnsEncryptData");
	}

	/**
	 * Counts the ID, then for each Vector a fixed 4 for its count plus each element's byte size,
	 * then the long and the int. E.g. a three-element aesKey adds 4 plus three GetByteLength
	 * results before aesIv is counted.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		// This 4 covers the item count that Save writes with SaveInt ahead of the elements.
		nLength += (4);
		for (int i = 0; i < aesKey.size(); i++) {
			Object obj = (Object) aesKey.elementAt(i);
			if (obj instanceof Byte) {
				nLength += Serializer.GetByteLength(((java.lang.Byte) obj).byteValue());
			} else
				throw new XDRException("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
		}

		nLength += (4);
		for (int i = 0; i < aesIv.size(); i++) {
			Object obj = (Object) aesIv.elementAt(i);
			if (obj instanceof Byte) {
				nLength += Serializer.GetByteLength(((java.lang.Byte) obj).byteValue());
			} else
				throw new XDRException("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
		}

		nLength += Serializer.GetLongLength(sessionID);

		nLength += Serializer.GetIntLength(copyPreventionTag);

		return (nLength);
	}

	/**
	 * With no strings in this message the sum follows the same steps as GetLength; Save() uses it
	 * as its buffer size.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += (4);
		for (int i = 0; i < aesKey.size(); i++) {
			Object obj = (Object) aesKey.elementAt(i);
			if (obj instanceof Byte) {
				nLength += Serializer.GetByteLength(((java.lang.Byte) obj).byteValue());
			} else
				throw new XDRException("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
		}

		nLength += (4);
		for (int i = 0; i < aesIv.size(); i++) {
			Object obj = (Object) aesIv.elementAt(i);
			if (obj instanceof Byte) {
				nLength += Serializer.GetByteLength(((java.lang.Byte) obj).byteValue());
			} else
				throw new XDRException("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
		}

		nLength += Serializer.GetLongLength(sessionID);

		nLength += Serializer.GetIntLength(copyPreventionTag);

		return (nLength);
	}

	/**
	 * A non-Byte element throws only after the ID, the count and earlier elements were written, so
	 * the caller's stream can be left holding a partial message.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		// Serializing for aesKey
		Serializer.SaveInt(SaveStream, aesKey.size());
		// Elements go out in Vector index order, and Load restores that order by appending as it
		// reads.
		for (int i = 0; i < aesKey.size(); i++) {
			Object obj = (Object) aesKey.elementAt(i);
			if (obj instanceof Byte) {
				Serializer.SaveByte(SaveStream, ((java.lang.Byte) obj).byteValue());
			} else
				throw new XDRException("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
		}

		// Serializing for aesIv
		Serializer.SaveInt(SaveStream, aesIv.size());
		for (int i = 0; i < aesIv.size(); i++) {
			Object obj = (Object) aesIv.elementAt(i);
			if (obj instanceof Byte) {
				Serializer.SaveByte(SaveStream, ((java.lang.Byte) obj).byteValue());
			} else
				throw new XDRException("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
		}

		// Serializing for sessionID
		Serializer.SaveLong(SaveStream, sessionID);

		// Serializing for copyPreventionTag
		Serializer.SaveInt(SaveStream, copyPreventionTag);

		return;
	}

	/**
	 * Builds the encoding in a GetMaxLength-sized array; the trim at the end copies only when the
	 * written length differs from that size.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		// Serializing for aesKey
		Serializer.SaveInt(SaveStream, aesKey.size());
		for (int i = 0; i < aesKey.size(); i++) {
			Object obj = (Object) aesKey.elementAt(i);
			if (obj instanceof Byte) {
				Serializer.SaveByte(SaveStream, ((java.lang.Byte) obj).byteValue());
			} else
				throw new XDRException("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
		}

		// Serializing for aesIv
		Serializer.SaveInt(SaveStream, aesIv.size());
		for (int i = 0; i < aesIv.size(); i++) {
			Object obj = (Object) aesIv.elementAt(i);
			if (obj instanceof Byte) {
				Serializer.SaveByte(SaveStream, ((java.lang.Byte) obj).byteValue());
			} else
				throw new XDRException("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
		}

		// Serializing for sessionID
		Serializer.SaveLong(SaveStream, sessionID);

		// Serializing for copyPreventionTag
		Serializer.SaveInt(SaveStream, copyPreventionTag);

		if (SaveStream.position() != Stream.length) {
			byte[] newStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, newStream, 0, SaveStream.position());
			Stream = newStream;
		}
		return (Stream);
	}

	/**
	 * Checks the ID first, then clears each Vector just before reading its count, so no element
	 * from an earlier load remains. If a later read fails, the fields hold partly loaded data.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		int nTempMsgID;

		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag) {
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("LoginAnsEncryptData.Load() - Invalid message identifier");
		}

		// Deserializing for aesKey
		aesKey.clear();
		// A count of zero or below leaves aesKey empty, because the loop body never runs.
		int aesKey_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < aesKey_ItemCount; i++) {
			// Each byte is boxed as a Byte so the Vector holds the element type that the size and
			// save methods require.
			Object Item = new Byte(Serializer.LoadByte(LoadStream));
			aesKey.addElement(Item);
		}

		// Deserializing for aesIv
		aesIv.clear();
		int aesIv_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < aesIv_ItemCount; i++) {
			Object Item = new Byte(Serializer.LoadByte(LoadStream));
			aesIv.addElement(Item);
		}

		// Deserializing for sessionID
		sessionID = Serializer.LoadLong(LoadStream);

		// Deserializing for copyPreventionTag
		copyPreventionTag = Serializer.LoadInt(LoadStream);

		return;
	}

	/**
	 * Same decoding as the stream Load but from an array at an offset in 0..length-1, returning
	 * the number of bytes consumed.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		int nTempMsgID;

		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("LoginAnsEncryptData.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);

		if (!bSubMessageFlag) {
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("LoginAnsEncryptData.Load() - Invalid message identifier");
		}

		// Deserializing for aesKey
		aesKey.clear();
		int aesKey_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < aesKey_ItemCount; i++) {
			Object Item = new Byte(Serializer.LoadByte(LoadStream));
			aesKey.addElement(Item);
		}

		// Deserializing for aesIv
		aesIv.clear();
		int aesIv_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < aesIv_ItemCount; i++) {
			Object Item = new Byte(Serializer.LoadByte(LoadStream));
			aesIv.addElement(Item);
		}

		// Deserializing for sessionID
		sessionID = Serializer.LoadLong(LoadStream);

		// Deserializing for copyPreventionTag
		copyPreventionTag = Serializer.LoadInt(LoadStream);

		// The difference between the final and starting positions is this message's size within
		// the array.
		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	/**
	 * Set this before calling any size, save or load method so that all of them agree on whether
	 * the ID is present.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
		return;
	}

	public boolean GetSubMessageFlag() {
		return (bSubMessageFlag);
	}
}
