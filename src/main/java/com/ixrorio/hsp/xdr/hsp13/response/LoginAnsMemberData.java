/*
 * Holds a member record made of a number, several strings and a String-to-String map, and encodes
 * it through the XDR Serializer. The wire order is memberNo, birth, oAuthProvider, oAuthUserID,
 * oAuthUserNickName, photoURL, thumbnailURL, additionalData, idType, token, which differs from the
 * field declaration order. Every size, save and load method follows that wire order. The map
 * travels as an int entry count followed by alternating key and value strings. The leading ID
 * appears only while the sub-message flag is clear, and Save() allocates GetMaxLength bytes and
 * then trims.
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
import java.util.HashMap;
import java.util.Vector;

// This file is implemention for LoginAnsMemberData
//

public class LoginAnsMemberData implements IMessage {
	/**
	 * The leading int that both Load methods compare against; a mismatch throws XDRException
	 * before any field changes.
	 */
	public static final int	nMsgID	= 151583994;

	public long				memberNo;
	/**
	 * Keys and values must both be String; any other type, including a null key or value, makes
	 * the size and save methods throw XDRException. Load clears and refills this same map object.
	 */
	public HashMap			additionalData	= new HashMap();
	public String			token;
	public String			birth;
	public String			thumbnailURL;
	public String			photoURL;
	public String			oAuthProvider;
	public String			oAuthUserID;
	public String			oAuthUserNickName;
	public String			idType;

	/**
	 * When true, all size, save and load methods omit the leading ID. Both ends must hold the same
	 * value, or every field is read four bytes off.
	 */
	private boolean			bSubMessageFlag	= false	;

	public int GetID() {
		return (nMsgID);
	}

	public String GetName() {
		return ("LoginAnsMemberData");
	}

	/**
	 * Adds sizes in wire order rather than declaration order; the map part is a fixed 4 for its
	 * entry count plus each key's and each value's string size.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetLongLength(memberNo);

		nLength += Serializer.GetStringLength(birth, "");

		nLength += Serializer.GetStringLength(oAuthProvider, "");

		nLength += Serializer.GetStringLength(oAuthUserID, "");

		nLength += Serializer.GetStringLength(oAuthUserNickName, "");

		nLength += Serializer.GetStringLength(photoURL, "");

		nLength += Serializer.GetStringLength(thumbnailURL, "");

		nLength += (4);
		// The keys are copied into a Vector so they can be walked by index, and each value is
		// looked up by its key.
		Vector vecKeys_additionalData = new Vector(additionalData.keySet());
		int key_count_additionalData = vecKeys_additionalData.size();
		for (int i = 0; i < key_count_additionalData; i++) {
			Object objKey = vecKeys_additionalData.elementAt(i);
			Object objValue = additionalData.get(objKey);

			// A key that is not a String throws before its value is examined.
			if (objKey instanceof String) {
				nLength += Serializer.GetStringLength((String) objKey, "");
			} else
				throw new XDRException("LoginAnsMemberData.GetLength() - Invalid key type. Key must be String.");

			if (objValue instanceof String) {
				nLength += Serializer.GetStringLength((String) objValue, "");
			} else
				throw new XDRException("LoginAnsMemberData.GetLength() - Invalid value type. Value must be String.");
		}

		nLength += Serializer.GetStringLength(idType, "");

		nLength += Serializer.GetStringLength(token, "");

		return (nLength);
	}

	/**
	 * Mirrors GetLength but uses the Serializer's maximum string sizes, which Save() uses as its
	 * buffer size.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetLongLength(memberNo);

		nLength += Serializer.GetStringMaxLength(birth, "");

		nLength += Serializer.GetStringMaxLength(oAuthProvider, "");

		nLength += Serializer.GetStringMaxLength(oAuthUserID, "");

		nLength += Serializer.GetStringMaxLength(oAuthUserNickName, "");

		nLength += Serializer.GetStringMaxLength(photoURL, "");

		nLength += Serializer.GetStringMaxLength(thumbnailURL, "");

		nLength += (4);
		Vector vecKeys_additionalData = new Vector(additionalData.keySet());
		int key_count_additionalData = vecKeys_additionalData.size();
		for (int i = 0; i < key_count_additionalData; i++) {
			Object objKey = vecKeys_additionalData.elementAt(i);
			Object objValue = additionalData.get(objKey);

			if (objKey instanceof String) {
				nLength += Serializer.GetStringMaxLength((String) objKey, "");
			} else
				throw new XDRException("LoginAnsMemberData.GetLength() - Invalid key type. Key must be String.");

			if (objValue instanceof String) {
				nLength += Serializer.GetStringMaxLength((String) objValue, "");
			} else
				throw new XDRException("LoginAnsMemberData.GetLength() - Invalid value type. Value must be String.");
		}

		nLength += Serializer.GetStringMaxLength(idType, "");

		nLength += Serializer.GetStringMaxLength(token, "");

		return (nLength);
	}

	/**
	 * Writes the fields in wire order; a bad map key or value throws after earlier fields and
	 * entries have already reached the caller's stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		// Serializing for memberNo
		Serializer.SaveLong(SaveStream, memberNo);

		// Serializing for birth
		Serializer.SaveString(SaveStream, birth, "");

		// Serializing for oAuthProvider
		Serializer.SaveString(SaveStream, oAuthProvider, "");

		// Serializing for oAuthUserID
		Serializer.SaveString(SaveStream, oAuthUserID, "");

		// Serializing for oAuthUserNickName
		Serializer.SaveString(SaveStream, oAuthUserNickName, "");

		// Serializing for photoURL
		Serializer.SaveString(SaveStream, photoURL, "");

		// Serializing for thumbnailURL
		Serializer.SaveString(SaveStream, thumbnailURL, "");

		// Serializing for additionalData
		Vector vecKeys_additionalData = new Vector(additionalData.keySet());
		// The count comes from the same key snapshot the loop walks, so it matches the number of
		// pairs written.
		int key_count_additionalData = vecKeys_additionalData.size();
		Serializer.SaveInt(SaveStream, key_count_additionalData);
		// Entries go out in HashMap iteration order, which is unspecified; Load rebuilds the map
		// by key, so it does not depend on that order.
		for (int i = 0; i < key_count_additionalData; i++) {
			Object objKey = vecKeys_additionalData.elementAt(i);
			Object objValue = additionalData.get(objKey);

			if (objKey instanceof String) {
				Serializer.SaveString(SaveStream, (String) objKey, "");
			} else
				throw new XDRException("LoginAnsMemberData.Save() - Invalid key type. Key must be String.");

			if (objValue instanceof String) {
				Serializer.SaveString(SaveStream, (String) objValue, "");
			} else
				throw new XDRException("LoginAnsMemberData.Save() - Invalid value type. Value must be String.");
		}

		// Serializing for idType
		Serializer.SaveString(SaveStream, idType, "");

		// Serializing for token
		Serializer.SaveString(SaveStream, token, "");

		return;
	}

	/**
	 * Encodes into a GetMaxLength-sized array and returns it trimmed to the bytes written.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		// Serializing for memberNo
		Serializer.SaveLong(SaveStream, memberNo);

		// Serializing for birth
		Serializer.SaveString(SaveStream, birth, "");

		// Serializing for oAuthProvider
		Serializer.SaveString(SaveStream, oAuthProvider, "");

		// Serializing for oAuthUserID
		Serializer.SaveString(SaveStream, oAuthUserID, "");

		// Serializing for oAuthUserNickName
		Serializer.SaveString(SaveStream, oAuthUserNickName, "");

		// Serializing for photoURL
		Serializer.SaveString(SaveStream, photoURL, "");

		// Serializing for thumbnailURL
		Serializer.SaveString(SaveStream, thumbnailURL, "");

		// Serializing for additionalData
		Vector vecKeys_additionalData = new Vector(additionalData.keySet());
		int key_count_additionalData = vecKeys_additionalData.size();
		Serializer.SaveInt(SaveStream, key_count_additionalData);
		for (int i = 0; i < key_count_additionalData; i++) {
			Object objKey = vecKeys_additionalData.elementAt(i);
			Object objValue = additionalData.get(objKey);

			if (objKey instanceof String) {
				Serializer.SaveString(SaveStream, (String) objKey, "");
			} else
				throw new XDRException("LoginAnsMemberData.Save() - Invalid key type. Key must be String.");

			if (objValue instanceof String) {
				Serializer.SaveString(SaveStream, (String) objValue, "");
			} else
				throw new XDRException("LoginAnsMemberData.Save() - Invalid value type. Value must be String.");
		}

		// Serializing for idType
		Serializer.SaveString(SaveStream, idType, "");

		// Serializing for token
		Serializer.SaveString(SaveStream, token, "");

		// E.g. a 200-byte maximum with 143 bytes written returns a new 143-byte array holding just
		// those bytes.
		if (SaveStream.position() != Stream.length) {
			byte[] newStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, newStream, 0, SaveStream.position());
			Stream = newStream;
		}
		return (Stream);
	}

	/**
	 * Checks the ID, then reads in wire order; fields already read stay changed if a later read
	 * throws.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		int nTempMsgID;

		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag) {
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("LoginAnsMemberData.Load() - Invalid message identifier");
		}

		// Deserializing for memberNo
		memberNo = Serializer.LoadLong(LoadStream);

		// Deserializing for birth
		birth = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthProvider
		oAuthProvider = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthUserID
		oAuthUserID = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthUserNickName
		oAuthUserNickName = Serializer.LoadString(LoadStream, "");

		// Deserializing for photoURL
		photoURL = Serializer.LoadString(LoadStream, "");

		// Deserializing for thumbnailURL
		thumbnailURL = Serializer.LoadString(LoadStream, "");

		// Deserializing for additionalData
		additionalData.clear();
		// The map was cleared just above, so no entry from a previous load remains. A count of
		// zero or below leaves the map empty.
		int additionalData_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < additionalData_ItemCount; i++) {
			String KeyItem = Serializer.LoadString(LoadStream, "");
			String ValueItem = Serializer.LoadString(LoadStream, "");
			// A key repeated in the input overwrites its earlier value, so the map can end with
			// fewer entries than the count read.
			additionalData.put(KeyItem, ValueItem);
		}

		// Deserializing for idType
		idType = Serializer.LoadString(LoadStream, "");

		// Deserializing for token
		token = Serializer.LoadString(LoadStream, "");

		return;
	}

	/**
	 * Decodes from the array starting at the offset, which must be within 0..length-1, and returns
	 * the bytes consumed.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		int nTempMsgID;

		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("LoginAnsMemberData.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);

		if (!bSubMessageFlag) {
			// getInt throws BufferUnderflowException if fewer than four bytes remain after the
			// offset.
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("LoginAnsMemberData.Load() - Invalid message identifier");
		}

		// Deserializing for memberNo
		memberNo = Serializer.LoadLong(LoadStream);

		// Deserializing for birth
		birth = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthProvider
		oAuthProvider = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthUserID
		oAuthUserID = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthUserNickName
		oAuthUserNickName = Serializer.LoadString(LoadStream, "");

		// Deserializing for photoURL
		photoURL = Serializer.LoadString(LoadStream, "");

		// Deserializing for thumbnailURL
		thumbnailURL = Serializer.LoadString(LoadStream, "");

		// Deserializing for additionalData
		additionalData.clear();
		int additionalData_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < additionalData_ItemCount; i++) {
			String KeyItem = Serializer.LoadString(LoadStream, "");
			String ValueItem = Serializer.LoadString(LoadStream, "");
			additionalData.put(KeyItem, ValueItem);
		}

		// Deserializing for idType
		idType = Serializer.LoadString(LoadStream, "");

		// Deserializing for token
		token = Serializer.LoadString(LoadStream, "");

		// Final position minus the starting offset is the encoded size, which lets callers move on
		// to whatever follows in the array.
		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	/**
	 * Set this before sizing, saving or loading so that all of them treat the leading ID the same
	 * way.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
		return;
	}

	public boolean GetSubMessageFlag() {
		return (bSubMessageFlag);
	}
}
