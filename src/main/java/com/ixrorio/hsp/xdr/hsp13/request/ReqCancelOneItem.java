/*
 * Request message holding a member number, game number, item give detail sequence, remark and
 * request IP, with methods to size it, write it and read it back in one fixed field order.
 * GetLength and GetMaxLength add up the same fields that Save writes and Load reads. All of these
 * must keep the order: optional message ID, header, memberNo, gameNo, itemGiveDetailSequence,
 * remark, requestIp. The private bSubMessageFlag, false until SetSubMessageFlag changes it, drops
 * the leading ID from every size, write and read.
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

public class ReqCancelOneItem implements IMessage {

	/**
	 * Written as a 4-byte int ahead of the header unless bSubMessageFlag is set, and Load rejects
	 * input whose leading int differs from it.
	 */
	public static final int nMsgID = 263934138;

	public ReqHeader header = new ReqHeader();

	public long memberNo;
	public int gameNo;
	public long itemGiveDetailSequence;
	public String remark;
	public String requestIp;

	/**
	 * Returns the same value as nMsgID, but as a literal, so both must be changed together.
	 */
	public int GetID() {
		return 263934138;
	}

	public String GetName() {
		return "ReqCancelOneItem";
	}

	/**
	 * Encoded size for the current values; the remark and requestIp terms depend on their
	 * contents, so the result changes when they do.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(itemGiveDetailSequence);
		nLength += Serializer.GetStringLength(remark, "");
		nLength += Serializer.GetStringLength(requestIp, "");

		return nLength;
	}

	/**
	 * Differs from GetLength only in the two string terms, which use GetStringMaxLength; byte[]
	 * Save sizes its scratch array from this result.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(itemGiveDetailSequence);
		nLength += Serializer.GetStringMaxLength(remark, "");
		nLength += Serializer.GetStringMaxLength(requestIp, "");

		return nLength;
	}

	/**
	 * Writes to the caller's stream through a new DataOutputStream wrapper and neither flushes nor
	 * closes it.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		// writeInt is big-endian, the same as ByteBuffer's default order, so the stream and
		// byte-array forms start with identical ID bytes.
		if(!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, itemGiveDetailSequence);
		Serializer.SaveString(SaveStream, remark, "");
		Serializer.SaveString(SaveStream, requestIp, "");
	}

	public byte[] Save() throws IOException, XDRException {
		byte Stream[] = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, itemGiveDetailSequence);
		Serializer.SaveString(SaveStream, remark, "");
		Serializer.SaveString(SaveStream, requestIp, "");
		// Trims the array when fewer bytes were written than reserved. For example, 120 reserved
		// and 95 written returns a new 95-byte copy; otherwise the original array is returned.
		if(SaveStream.position() != Stream.length) {
			byte[] tempStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, tempStream, 0, SaveStream.position());
			Stream = tempStream;
		}
		return Stream;
	}

	/**
	 * The ID check runs before any field is assigned, so on a mismatch header and fields keep
	 * their old values.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("ReqCancelOneItem.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		itemGiveDetailSequence = Serializer.LoadLong(LoadStream);
		remark = Serializer.LoadString(LoadStream, "");
		requestIp = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Reads one message starting at offset and returns the number of bytes it consumed, so a
	 * caller can step through several messages packed in one array.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// An offset equal to Stream.length is rejected too, so an empty array always throws here.
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqCancelOneItem.Load() - Invalid value of offset");
		// wrap shares Stream instead of copying it, and the following position call makes reads
		// start at offset. The Buffer cast calls Buffer.position rather than the ByteBuffer
		// override added in Java 9, so code built on a newer JDK still runs on Java 8.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("ReqCancelOneItem.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		itemGiveDetailSequence = Serializer.LoadLong(LoadStream);
		remark = Serializer.LoadString(LoadStream, "");
		requestIp = Serializer.LoadString(LoadStream, "");

		// Example: offset 16 and a final position of 70 return 54.
		return LoadStream.position() - offset;
	}

	/**
	 * Written and read only through the two methods below; writer and reader must set it alike, or
	 * every later field shifts by the 4 ID bytes.
	 */
	private boolean bSubMessageFlag = false;
	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

}
