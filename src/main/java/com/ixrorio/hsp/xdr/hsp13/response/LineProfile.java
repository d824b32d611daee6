/*
 * Holds a profile record of display name, mid, photo URL and member number, and converts it to and
 * from a binary form through the XDR Serializer. Unless the sub-message flag is set, the encoding
 * begins with the class's fixed int ID, which both loaders check before reading any field. Fields
 * are written and read in one fixed order: displayName, mid, photoUrl, memberNo. Every size, save
 * and load method must keep that order. GetMaxLength sizes the buffer for the byte-array Save,
 * which then trims it to the bytes actually written.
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

// This file is implemention for LineProfile
//

public class LineProfile implements IMessage {
	/**
	 * Written first in every encoding made while the sub-message flag is clear; both Load methods
	 * reject input whose leading int differs.
	 */
	public static final int	nMsgID	= 39758522;

	public String			displayName;
	public String			mid;
	public String			photoUrl;
	public long				memberNo;

	/**
	 * When true, GetLength, GetMaxLength and both Save and Load methods skip the leading ID.
	 * Reader and writer must hold the same flag, or every field is read four bytes off.
	 */
	private boolean			bSubMessageFlag	= false	;

	public int GetID() {
		return (nMsgID);
	}

	public String GetName() {
		return ("LineProfile");
	}

	/**
	 * Sums the encoded size of each field in wire order; the ID counts only when the sub-message
	 * flag is clear.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetStringLength(displayName, "");

		nLength += Serializer.GetStringLength(mid, "");

		nLength += Serializer.GetStringLength(photoUrl, "");

		nLength += Serializer.GetLongLength(memberNo);

		return (nLength);
	}

	/**
	 * Same sum as GetLength but with the Serializer's maximum string sizes, giving the upper bound
	 * that Save() allocates.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetStringMaxLength(displayName, "");

		nLength += Serializer.GetStringMaxLength(mid, "");

		nLength += Serializer.GetStringMaxLength(photoUrl, "");

		nLength += Serializer.GetLongLength(memberNo);

		return (nLength);
	}

	/**
	 * Writes through a DataOutputStream wrapper that is never closed here, so the caller's stream
	 * stays open for further data.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		// Serializing for displayName
		Serializer.SaveString(SaveStream, displayName, "");

		// Serializing for mid
		Serializer.SaveString(SaveStream, mid, "");

		// Serializing for photoUrl
		Serializer.SaveString(SaveStream, photoUrl, "");

		// Serializing for memberNo
		Serializer.SaveLong(SaveStream, memberNo);

		return;
	}

	/**
	 * Encodes into an array sized by GetMaxLength and returns a copy cut to the bytes actually
	 * written when fewer were used.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		// Serializing for displayName
		Serializer.SaveString(SaveStream, displayName, "");

		// Serializing for mid
		Serializer.SaveString(SaveStream, mid, "");

		// Serializing for photoUrl
		Serializer.SaveString(SaveStream, photoUrl, "");

		// Serializing for memberNo
		Serializer.SaveLong(SaveStream, memberNo);

		// Trimming happens whenever the strings encode shorter than their maximum; e.g. a 40-byte
		// buffer with position 31 yields a new 31-byte array.
		if (SaveStream.position() != Stream.length) {
			byte[] newStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, newStream, 0, SaveStream.position());
			Stream = newStream;
		}
		return (Stream);
	}

	/**
	 * Reads the fields in the order Save wrote them and overwrites each one; a wrong ID throws
	 * before any field changes.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		int nTempMsgID;

		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag) {
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("LineProfile.Load() - Invalid message identifier");
		}

		// Deserializing for displayName
		displayName = Serializer.LoadString(LoadStream, "");

		// Deserializing for mid
		mid = Serializer.LoadString(LoadStream, "");

		// Deserializing for photoUrl
		photoUrl = Serializer.LoadString(LoadStream, "");

		// Deserializing for memberNo
		memberNo = Serializer.LoadLong(LoadStream);

		return;
	}

	/**
	 * Decodes from the array starting at the given offset and returns how many bytes were
	 * consumed, so a caller can step to whatever follows.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		int nTempMsgID;

		// The offset must lie in 0..length-1, so an empty array always fails here.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("LineProfile.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);

		if (!bSubMessageFlag) {
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("LineProfile.Load() - Invalid message identifier");
		}

		// Deserializing for displayName
		displayName = Serializer.LoadString(LoadStream, "");

		// Deserializing for mid
		mid = Serializer.LoadString(LoadStream, "");

		// Deserializing for photoUrl
		photoUrl = Serializer.LoadString(LoadStream, "");

		// Deserializing for memberNo
		memberNo = Serializer.LoadLong(LoadStream);

		// E.g. starting offset 10 and final position 45 return 35.
		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
		return;
	}

	public boolean GetSubMessageFlag() {
		return (bSubMessageFlag);
	}
}
