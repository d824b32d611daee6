/*
 * Holds a request made of a game number and a member number, paging values offset and count, and a
 * profile flag, and encodes or decodes it with no variable-length list. Every size, save and load
 * method walks the same order: message ID unless the sub-message flag is set, header, gameNo,
 * memberNo, offset, count, setProfile. Save() allocates from GetMaxLength and trims to what was
 * written, and Load(byte[], int) reports how many bytes it read, so a caller can step through a
 * larger buffer.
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

public class ReqGetGameMates implements IMessage {

	public static final int nMsgID = 29733050;

	public com.ixrorio.hsp.xdr.hsp13.request.ReqHeader header;
	public int gameNo;
	public long memberNo;
	/**
	 * A message field carried in the encoding, distinct from the byte position passed to
	 * Load(byte[], int).
	 */
	public int offset;
	public int count;
	public boolean setProfile;

	public ReqGetGameMates() {
		header = new com.ixrorio.hsp.xdr.hsp13.request.ReqHeader();
	}

	public int GetID() {
		return 29733050;
	}

	public String GetName() {
		return "ReqGetGameMates";
	}

	/**
	 * Sums the header's encoded size and each fixed field in save order, adding the ID only when
	 * this is not a sub-message.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(29733050);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);
		nLength += Serializer.GetBooleanLength(setProfile);
		return nLength;
	}

	/**
	 * Adds up the same parts as GetLength, so both return the same size for the same state.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(29733050);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);
		nLength += Serializer.GetBooleanLength(setProfile);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
			SaveStream.writeInt(29733050);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
		Serializer.SaveBoolean(SaveStream, setProfile);
	}

	/**
	 * Sizes the buffer from GetMaxLength and makes a trimmed copy only if fewer bytes were
	 * written.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte Stream[] = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
			SaveStream.putInt(29733050);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
		Serializer.SaveBoolean(SaveStream, setProfile);
		byte bs[];
		if (SaveStream.position() != Stream.length) {
			bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		} else {
			bs = Stream;
		}
		return bs;
	}

	/**
	 * Checks the message ID first, then reads the fields in save order; a mismatch throws before
	 * any field is overwritten.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (29733050 != nTempMsgID) {
				throw new XDRException(
						"ReqGetGameMates.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
		setProfile = Serializer.LoadBoolean(LoadStream);
	}

	/**
	 * Valid offsets run from 0 to Stream.length minus 1; the result is the number of bytes read,
	 * for example 41 when starting at 4 and ending at position 45.
	 */
	public int Load(byte Stream[], int xdr_member_function_param_offset)
			throws IOException, XDRException {
		if (xdr_member_function_param_offset >= Stream.length
				|| xdr_member_function_param_offset < 0)
			throw new XDRException(
					"ReqGetGameMates.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (29733050 != nTempMsgID) {
				throw new XDRException(
						"ReqGetGameMates.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
		setProfile = Serializer.LoadBoolean(LoadStream);
		return LoadStream.position() - xdr_member_function_param_offset;
	}

	/**
	 * Controls whether the message ID is included; writer and reader must use the same setting or
	 * every later field is read from the wrong position.
	 */
	public void SetSubMessageFlag(boolean bIsSubMessage) {
		bSubMessageFlag = bIsSubMessage;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	private boolean bSubMessageFlag;
}
