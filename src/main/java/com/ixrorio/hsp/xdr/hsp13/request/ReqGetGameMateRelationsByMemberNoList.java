/*
 * Holds a request made of a game number, a member number, a list of member numbers and a profile
 * flag, and converts it to and from a binary form. GetLength and GetMaxLength size the encoding,
 * the two Save methods write it to a stream or to a trimmed byte array, and the two Load methods
 * read it back into the same fields. Every path uses one field order: message ID unless the
 * sub-message flag is set, header, gameNo, memberNo, list count, each element as a long, then
 * setProfile. Changing that order in one method without the others breaks round trips.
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
import java.util.Vector;

public class ReqGetGameMateRelationsByMemberNoList implements IMessage {

	public static final int nMsgID = 119011146;

	public com.ixrorio.hsp.xdr.hsp13.request.ReqHeader header;
	public int gameNo;
	public long memberNo;
	/**
	 * Must hold only Long values; any other element makes the sizing and save methods throw
	 * XDRException.
	 */
	public Vector memberNoList;
	public boolean setProfile;

	public ReqGetGameMateRelationsByMemberNoList() {
		header = new com.ixrorio.hsp.xdr.hsp13.request.ReqHeader();
		memberNoList = new Vector();
	}

	public int GetID() {
		return 119011146;
	}

	public String GetName() {
		return "ReqGetGameMateRelationsByMemberNoList";
	}

	/**
	 * Sums the encoded size of each part in the order Save writes them, so a list of three members
	 * adds 4 plus three long lengths.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(119011146);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		// Reserves four bytes for the element count that Save writes as an int ahead of the
		// elements.
		nLength += 4;
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long))
				throw new XDRException(
						"ReqGetGameMateRelationsByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength(((Long) obj).longValue());
		}

		nLength += Serializer.GetBooleanLength(setProfile);
		return nLength;
	}

	/**
	 * Computes the same sum as GetLength; Save() sizes its buffer from this value, and a result
	 * below the bytes actually written would make the ByteBuffer throw BufferOverflowException.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(119011146);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += 4;
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long))
				throw new XDRException(
						"ReqGetGameMateRelationsByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength(((Long) obj).longValue());
		}

		nLength += Serializer.GetBooleanLength(setProfile);
		return nLength;
	}

	/**
	 * Writes straight to the caller's stream, so any elements before a non-Long one are already
	 * written when the exception is thrown.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
			SaveStream.writeInt(119011146);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long))
				throw new XDRException(
						"ReqGetGameMateRelationsByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream, ((Long) obj).longValue());
		}

		Serializer.SaveBoolean(SaveStream, setProfile);
	}

	/**
	 * Writes into a buffer of GetMaxLength bytes and returns that array when it is exactly filled,
	 * otherwise a copy holding only the bytes written.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte Stream[] = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
			SaveStream.putInt(119011146);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long))
				throw new XDRException(
						"ReqGetGameMateRelationsByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream, ((Long) obj).longValue());
		}

		Serializer.SaveBoolean(SaveStream, setProfile);
		byte bs[];
		// The buffer position marks how many bytes were actually written; a shorter position
		// yields a copy of just that prefix.
		if (SaveStream.position() != Stream.length) {
			bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		} else {
			bs = Stream;
		}
		return bs;
	}

	/**
	 * Reads fields in the order Save writes them; a wrong message ID throws before any field is
	 * changed.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (119011146 != nTempMsgID) {
				throw new XDRException(
						"ReqGetGameMateRelationsByMemberNoList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		// Clearing first makes a repeated load replace the earlier members rather than append to
		// them; a zero or negative count leaves the list empty.
		memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < memberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}

		setProfile = Serializer.LoadBoolean(LoadStream);
	}

	/**
	 * The offset must lie in [0, Stream.length), so an empty array always throws; the return value
	 * is the number of bytes consumed, for example 37 when starting at 8 and ending at position
	 * 45.
	 */
	public int Load(byte Stream[], int xdr_member_function_param_offset)
			throws IOException, XDRException {
		if (xdr_member_function_param_offset >= Stream.length
				|| xdr_member_function_param_offset < 0)
			throw new XDRException(
					"ReqGetGameMateRelationsByMemberNoList.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (119011146 != nTempMsgID) {
				throw new XDRException(
						"ReqGetGameMateRelationsByMemberNoList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < memberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}

		setProfile = Serializer.LoadBoolean(LoadStream);
		return LoadStream.position() - xdr_member_function_param_offset;
	}

	/**
	 * When true, the four-byte message ID is left out of lengths, writes and reads, so writer and
	 * reader must set it alike or every field shifts by four bytes.
	 */
	public void SetSubMessageFlag(boolean bIsSubMessage) {
		bSubMessageFlag = bIsSubMessage;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	private boolean bSubMessageFlag;
}
