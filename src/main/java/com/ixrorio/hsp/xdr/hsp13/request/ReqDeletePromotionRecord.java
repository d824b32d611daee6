/*
 * Holds a request with a header, a promotion ID and a member number, and turns it into or out of
 * binary form through the XDR Serializer. Every path uses the same order, optional message ID,
 * header, promotionId as an int, then memberNo as a long, and the sub-message flag decides whether
 * the ID is written and checked.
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

public class ReqDeletePromotionRecord implements IMessage {
	/**
	 * Compared with the first int read by both Load methods unless the object is a sub-message.
	 */
	public static final int nMsgID = 246453962;
	public ReqHeader header = new ReqHeader();
	public int promotionId;
	public long memberNo;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqDeletePromotionRecord";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(promotionId);
		nLength += Serializer.GetLongLength(memberNo);
		return nLength;
	}

	/**
	 * Same sum as GetLength; Save() sizes its byte array from this, so the result must cover every
	 * byte that Save() writes.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(promotionId);
		nLength += Serializer.GetLongLength(memberNo);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, promotionId);
		Serializer.SaveLong(SaveStream, memberNo);
	}

	public byte[] Save() throws IOException, XDRException {
		// Bytes go into a local array first, so nothing is returned if a Serializer call throws
		// partway.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, promotionId);
		Serializer.SaveLong(SaveStream, memberNo);
		byte result_stream[];
		if (SaveStream.position() != Stream.length) { // 계산된 byte block size 보다 실제 stream position 이 작을 경우 array copy 를 하여 사이즈를 맞춤.
			result_stream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, result_stream, 0, SaveStream
					.position());
		} else {
			result_stream = Stream;
		}
		return result_stream;
	}

	/**
	 * Reads in the order Save writes; a failed ID check throws before any field is assigned, so
	 * header and fields keep their earlier values.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException(
						"ReqDeletePromotionRecord.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		promotionId = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		// Rejects a negative offset or one at or past the end; for a 30-byte array the last
		// accepted offset is 29.
		if ((xdr_member_function_param_offset >= Stream.length)
				|| (xdr_member_function_param_offset < 0)) {
			throw new XDRException(
					"ReqDeletePromotionRecord.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException(
						"ReqDeletePromotionRecord.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		promotionId = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		// The difference from the starting offset is the number of bytes this message took.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

	/**
	 * 하위 메시지로 사용할 것인가를 결정한다. 하위 메시지는 메시지 ID를 저장하거나 검사하지 않는다.
	 * 
	 * @param bSubMessageFlag 하위 메시지 사용 여부
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * 하위 메시지로 사용할 것인가를 확인한다.
	 * 
	 * @return 하위 메시지 사용 여부
	 */
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	/**
	 * Defaults to false, so a new object writes and checks the message ID.
	 */
	private boolean bSubMessageFlag = false;
}
