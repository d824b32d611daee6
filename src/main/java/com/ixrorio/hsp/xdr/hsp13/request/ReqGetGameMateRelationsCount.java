/*
 * Holds a request made of a game number, a member number and a list of relation code strings, and
 * encodes or decodes it in a fixed order: message ID unless the sub-message flag is set, header,
 * gameNo, memberNo, list count, then each string. GetLength gives the encoded size from each
 * string's length, while GetMaxLength sums GetStringMaxLength per string, and Save() allocates
 * from that figure before trimming to the bytes written. Both Load methods read the same order
 * back and replace the list contents.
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

public class ReqGetGameMateRelationsCount implements IMessage {

	public static final int nMsgID = 47746938;

	public com.ixrorio.hsp.xdr.hsp13.request.ReqHeader header;
	public int gameNo;
	public long memberNo;
	/**
	 * Must contain only String values; anything else makes sizing or saving throw XDRException.
	 */
	public Vector relationCodeList;

	public ReqGetGameMateRelationsCount() {
		header = new com.ixrorio.hsp.xdr.hsp13.request.ReqHeader();
		relationCodeList = new Vector();
	}

	public int GetID() {
		return 47746938;
	}

	public String GetName() {
		return "ReqGetGameMateRelationsCount";
	}

	/**
	 * Uses GetStringLength for each string, which is where it differs from GetMaxLength.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(47746938);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		// Four bytes for the list count that SaveInt writes ahead of the strings.
		nLength += 4;
		for (int i = 0; i < relationCodeList.size(); i++) {
			Object obj = relationCodeList.elementAt(i);
			if (!(obj instanceof String))
				throw new XDRException(
						"ReqGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be String.");
			nLength += Serializer.GetStringLength((String) obj, "");
		}

		return nLength;
	}

	/**
	 * Differs from GetLength only in using GetStringMaxLength per string; Save() sizes its buffer
	 * from this, and a result below the bytes actually written would make the ByteBuffer throw
	 * BufferOverflowException.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(47746938);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += 4;
		for (int i = 0; i < relationCodeList.size(); i++) {
			Object obj = relationCodeList.elementAt(i);
			if (!(obj instanceof String))
				throw new XDRException(
						"ReqGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be String.");
			nLength += Serializer.GetStringMaxLength((String) obj, "");
		}

		return nLength;
	}

	/**
	 * Writes straight to the caller's stream, so strings before a non-String element are already
	 * written when the exception is thrown.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
			SaveStream.writeInt(47746938);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, relationCodeList.size());
		for (int i = 0; i < relationCodeList.size(); i++) {
			Object obj = relationCodeList.elementAt(i);
			if (!(obj instanceof String))
				throw new XDRException(
						"ReqGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be String.");
			Serializer.SaveString(SaveStream, (String) obj, "");
		}

	}

	/**
	 * Allocates from GetMaxLength, then returns a copy cut to the written length whenever that
	 * figure was larger than the bytes actually written.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte Stream[] = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
			SaveStream.putInt(47746938);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, relationCodeList.size());
		for (int i = 0; i < relationCodeList.size(); i++) {
			Object obj = relationCodeList.elementAt(i);
			if (!(obj instanceof String))
				throw new XDRException(
						"ReqGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be String.");
			Serializer.SaveString(SaveStream, (String) obj, "");
		}

		byte bs[];
		if (SaveStream.position() != Stream.length) {
			bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		} else {
			bs = Stream;
		}
		return bs;
	}

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (47746938 != nTempMsgID) {
				throw new XDRException(
						"ReqGetGameMateRelationsCount.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		// Clears before reading so a reused object holds only the loaded codes; a count of zero or
		// less adds none.
		relationCodeList.clear();
		int relationCodeList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < relationCodeList_ItemCount; i++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			relationCodeList.addElement(Item);
		}

	}

	/**
	 * Rejects offsets outside [0, Stream.length), so an empty array always throws, and returns the
	 * bytes consumed from the offset, for example 60 when starting at 0 and ending at position 60.
	 */
	public int Load(byte Stream[], int xdr_member_function_param_offset)
			throws IOException, XDRException {
		if (xdr_member_function_param_offset >= Stream.length
				|| xdr_member_function_param_offset < 0)
			throw new XDRException(
					"ReqGetGameMateRelationsCount.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (47746938 != nTempMsgID) {
				throw new XDRException(
						"ReqGetGameMateRelationsCount.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		relationCodeList.clear();
		int relationCodeList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < relationCodeList_ItemCount; i++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			relationCodeList.addElement(Item);
		}

		return LoadStream.position() - xdr_member_function_param_offset;
	}

	/**
	 * With the flag set, the message ID is neither counted, written nor expected, so both sides
	 * must agree on it.
	 */
	public void SetSubMessageFlag(boolean bIsSubMessage) {
		bSubMessageFlag = bIsSubMessage;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	private boolean bSubMessageFlag;
}
