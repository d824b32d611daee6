/*
 * Serializes and parses a member record: a long memberNo followed by eight String fields in the
 * fixed order birth, oAuthProvider, oAuthUserID, nickname, photoURL, thumbnailURL, idType,
 * reserved. GetLength and GetMaxLength size that layout, the Save overloads write it, and the Load
 * overloads assign each field from the input in the same order. Adding or moving a field therefore
 * means changing all six methods together. bSubMessageFlag, read by each of them, decides whether
 * a leading message ID is present.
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

// This file is implemention for NeoLoginAnsMemberData
//

public class NeoLoginAnsMemberData implements IMessage {
	public static final int	nMsgID	= 148775706;

	/**
	 * The fields are plain public values, and the Strings stay null until the caller or Load sets
	 * them; their declaration order matches the wire order, but only the Save and Load bodies fix
	 * that order.
	 */
	public long				memberNo;
	public String			birth;
	public String			oAuthProvider;
	public String			oAuthUserID;
	public String			nickname;
	public String			photoURL;
	public String			thumbnailURL;
	public String			idType;
	public String			reserved;

	/**
	 * With the default of false, the ID is counted, written and checked. If a reader expects the
	 * ID and the writer omitted it, the first four bytes of memberNo are compared with nMsgID and
	 * the load throws. In the reverse case, the ID bytes shift every later field.
	 */
	private boolean			bSubMessageFlag	= false	;

	public int GetID() {
		return (nMsgID);
	}

	public String GetName() {
		return ("NeoLoginAnsMemberData");
	}

	/**
	 * Gives the exact size for the current field values; Save() allocates from GetMaxLength
	 * instead.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetLongLength(memberNo);

		nLength += Serializer.GetStringLength(birth, "");

		nLength += Serializer.GetStringLength(oAuthProvider, "");

		nLength += Serializer.GetStringLength(oAuthUserID, "");

		nLength += Serializer.GetStringLength(nickname, "");

		nLength += Serializer.GetStringLength(photoURL, "");

		nLength += Serializer.GetStringLength(thumbnailURL, "");

		nLength += Serializer.GetStringLength(idType, "");

		nLength += Serializer.GetStringLength(reserved, "");

		return (nLength);
	}

	/**
	 * Adds the same terms as GetLength but sizes every string with GetStringMaxLength, so Save()
	 * allocates from this value and then trims to the bytes actually written.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetLongLength(memberNo);

		nLength += Serializer.GetStringMaxLength(birth, "");

		nLength += Serializer.GetStringMaxLength(oAuthProvider, "");

		nLength += Serializer.GetStringMaxLength(oAuthUserID, "");

		nLength += Serializer.GetStringMaxLength(nickname, "");

		nLength += Serializer.GetStringMaxLength(photoURL, "");

		nLength += Serializer.GetStringMaxLength(thumbnailURL, "");

		nLength += Serializer.GetStringMaxLength(idType, "");

		nLength += Serializer.GetStringMaxLength(reserved, "");

		return (nLength);
	}

	/**
	 * Writes directly to the caller's stream through a DataOutputStream, which writes the ID
	 * big-endian; nothing is trimmed here, and an exception midway leaves the earlier fields in
	 * the stream.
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

		// Serializing for nickname
		Serializer.SaveString(SaveStream, nickname, "");

		// Serializing for photoURL
		Serializer.SaveString(SaveStream, photoURL, "");

		// Serializing for thumbnailURL
		Serializer.SaveString(SaveStream, thumbnailURL, "");

		// Serializing for idType
		Serializer.SaveString(SaveStream, idType, "");

		// Serializing for reserved
		Serializer.SaveString(SaveStream, reserved, "");

		return;
	}

	public byte[] Save() throws IOException, XDRException {
		// The buffer is sized from GetMaxLength and filled by a big-endian ByteBuffer, and a write
		// past its end throws BufferOverflowException.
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

		// Serializing for nickname
		Serializer.SaveString(SaveStream, nickname, "");

		// Serializing for photoURL
		Serializer.SaveString(SaveStream, photoURL, "");

		// Serializing for thumbnailURL
		Serializer.SaveString(SaveStream, thumbnailURL, "");

		// Serializing for idType
		Serializer.SaveString(SaveStream, idType, "");

		// Serializing for reserved
		Serializer.SaveString(SaveStream, reserved, "");

		// Copies only the written prefix when the buffer was not filled exactly; for example, if
		// GetMaxLength gave 200 and 140 bytes were written, a new 140-byte array is returned.
		if (SaveStream.position() != Stream.length) {
			byte[] newStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, newStream, 0, SaveStream.position());
			Stream = newStream;
		}
		return (Stream);
	}

	/**
	 * Overwrites every field with values read in Save's order; a stream that ends before the
	 * 4-byte ID makes readInt throw EOFException.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		int nTempMsgID;

		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag) {
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("NeoLoginAnsMemberData.Load() - Invalid message identifier");
		}

		// Deserializing for memberNo
		memberNo = Serializer.LoadLong(LoadStream);

		// Deserializing for birth
		birth = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthProvider
		oAuthProvider = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthUserID
		oAuthUserID = Serializer.LoadString(LoadStream, "");

		// Deserializing for nickname
		nickname = Serializer.LoadString(LoadStream, "");

		// Deserializing for photoURL
		photoURL = Serializer.LoadString(LoadStream, "");

		// Deserializing for thumbnailURL
		thumbnailURL = Serializer.LoadString(LoadStream, "");

		// Deserializing for idType
		idType = Serializer.LoadString(LoadStream, "");

		// Deserializing for reserved
		reserved = Serializer.LoadString(LoadStream, "");

		return;
	}

	/**
	 * Offsets below 0 or at or past the array end are rejected before wrapping; the return value
	 * is the bytes consumed, so a message starting at offset 12 and ending at 112 returns 100.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		int nTempMsgID;

		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("NeoLoginAnsMemberData.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);

		if (!bSubMessageFlag) {
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("NeoLoginAnsMemberData.Load() - Invalid message identifier");
		}

		// Deserializing for memberNo
		memberNo = Serializer.LoadLong(LoadStream);

		// Deserializing for birth
		birth = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthProvider
		oAuthProvider = Serializer.LoadString(LoadStream, "");

		// Deserializing for oAuthUserID
		oAuthUserID = Serializer.LoadString(LoadStream, "");

		// Deserializing for nickname
		nickname = Serializer.LoadString(LoadStream, "");

		// Deserializing for photoURL
		photoURL = Serializer.LoadString(LoadStream, "");

		// Deserializing for thumbnailURL
		thumbnailURL = Serializer.LoadString(LoadStream, "");

		// Deserializing for idType
		idType = Serializer.LoadString(LoadStream, "");

		// Deserializing for reserved
		reserved = Serializer.LoadString(LoadStream, "");

		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	/**
	 * Set this before any sizing, Save or Load call, since each one reads the flag when it runs.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
		return;
	}

	public boolean GetSubMessageFlag() {
		return (bSubMessageFlag);
	}
}
