/*
 * Holds a request made of a header, two member numbers, a game number, item ID and name, a
 * quantity and six more strings, and turns it into or out of binary form through the XDR
 * Serializer. After the optional message ID and the header come two longs, an int, two strings, an
 * int and six strings, and every method walks the fields in that one order. Strings are sized two
 * ways: GetLength uses GetStringLength, GetMaxLength uses GetStringMaxLength, and Save() allocates
 * by the latter and trims to what was written.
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

public class ReqDeliverItem implements IMessage {
	/**
	 * Written first unless the object is a sub-message, and checked by both Load methods against
	 * the first int read.
	 */
	public static final int nMsgID = 65553018;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public long sentMemberNo;
	public int gameNo;
	public String itemId;
	public String itemName;
	public int quantity;
	public String duplicateUseCode;
	public String requestKey;
	public String requestReasonCode;
	public String requestReasonDetail;
	public String requestIp;
	public String managerEmployeeNumber;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqDeliverItem";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetLongLength(sentMemberNo);
		nLength += Serializer.GetIntLength(gameNo);
		// Every string call here, in sizing, saving and loading, passes the same second argument
		// "", so the three stay in step for each string.
		nLength += Serializer.GetStringLength(itemId, "");
		nLength += Serializer.GetStringLength(itemName, "");
		nLength += Serializer.GetIntLength(quantity);
		nLength += Serializer.GetStringLength(duplicateUseCode, "");
		nLength += Serializer.GetStringLength(requestKey, "");
		nLength += Serializer.GetStringLength(requestReasonCode, "");
		nLength += Serializer.GetStringLength(requestReasonDetail, "");
		nLength += Serializer.GetStringLength(requestIp, "");
		nLength += Serializer.GetStringLength(managerEmployeeNumber, "");
		return nLength;
	}

	/**
	 * Differs from GetLength only in the string parts, which use GetStringMaxLength; Save() relies
	 * on this result being at least the bytes it actually writes.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetLongLength(sentMemberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringMaxLength(itemId, "");
		nLength += Serializer.GetStringMaxLength(itemName, "");
		nLength += Serializer.GetIntLength(quantity);
		nLength += Serializer.GetStringMaxLength(duplicateUseCode, "");
		nLength += Serializer.GetStringMaxLength(requestKey, "");
		nLength += Serializer.GetStringMaxLength(requestReasonCode, "");
		nLength += Serializer.GetStringMaxLength(requestReasonDetail, "");
		nLength += Serializer.GetStringMaxLength(requestIp, "");
		nLength += Serializer.GetStringMaxLength(managerEmployeeNumber, "");
		return nLength;
	}

	/**
	 * Writes directly to the caller's stream with no size check; if a Serializer call throws, the
	 * fields written before it are already on the stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveLong(SaveStream, sentMemberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, itemId, "");
		Serializer.SaveString(SaveStream, itemName, "");
		Serializer.SaveInt(SaveStream, quantity);
		Serializer.SaveString(SaveStream, duplicateUseCode, "");
		Serializer.SaveString(SaveStream, requestKey, "");
		Serializer.SaveString(SaveStream, requestReasonCode, "");
		Serializer.SaveString(SaveStream, requestReasonDetail, "");
		Serializer.SaveString(SaveStream, requestIp, "");
		Serializer.SaveString(SaveStream, managerEmployeeNumber, "");
	}

	public byte[] Save() throws IOException, XDRException {
		// Example: if GetMaxLength gives 200 and the fields fill only 150 bytes, the check below
		// returns a new 150-byte copy instead of the 200-byte array.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveLong(SaveStream, sentMemberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, itemId, "");
		Serializer.SaveString(SaveStream, itemName, "");
		Serializer.SaveInt(SaveStream, quantity);
		Serializer.SaveString(SaveStream, duplicateUseCode, "");
		Serializer.SaveString(SaveStream, requestKey, "");
		Serializer.SaveString(SaveStream, requestReasonCode, "");
		Serializer.SaveString(SaveStream, requestReasonDetail, "");
		Serializer.SaveString(SaveStream, requestIp, "");
		Serializer.SaveString(SaveStream, managerEmployeeNumber, "");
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
	 * Each field is assigned as soon as it is read, so a failure midway leaves earlier fields with
	 * new values and later ones with old values.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException(
						"ReqDeliverItem.Load() - Invalid message identifier");
		}
		// A bad message ID throws before this line, so in that case no field changes.
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		sentMemberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		itemId = Serializer.LoadString(LoadStream, "");
		itemName = Serializer.LoadString(LoadStream, "");
		quantity = Serializer.LoadInt(LoadStream);
		duplicateUseCode = Serializer.LoadString(LoadStream, "");
		requestKey = Serializer.LoadString(LoadStream, "");
		requestReasonCode = Serializer.LoadString(LoadStream, "");
		requestReasonDetail = Serializer.LoadString(LoadStream, "");
		requestIp = Serializer.LoadString(LoadStream, "");
		managerEmployeeNumber = Serializer.LoadString(LoadStream, "");
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		// Only offsets 0 through Stream.length - 1 pass; an empty array or a negative offset
		// throws before any read.
		if ((xdr_member_function_param_offset >= Stream.length)
				|| (xdr_member_function_param_offset < 0)) {
			throw new XDRException(
					"ReqDeliverItem.Load() - Invalid value of offset");
		}
		// Casting to Buffer for position binds to Buffer.position(int), which every JDK has,
		// instead of the ByteBuffer override from Java 9.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException(
						"ReqDeliverItem.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		sentMemberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		itemId = Serializer.LoadString(LoadStream, "");
		itemName = Serializer.LoadString(LoadStream, "");
		quantity = Serializer.LoadInt(LoadStream);
		duplicateUseCode = Serializer.LoadString(LoadStream, "");
		requestKey = Serializer.LoadString(LoadStream, "");
		requestReasonCode = Serializer.LoadString(LoadStream, "");
		requestReasonDetail = Serializer.LoadString(LoadStream, "");
		requestIp = Serializer.LoadString(LoadStream, "");
		managerEmployeeNumber = Serializer.LoadString(LoadStream, "");
		// Returns the bytes consumed, so a caller holding several messages in one array can add it
		// to the offset to reach the next one.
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
	 * Private and false by default; only SetSubMessageFlag changes it, and the writer and reader
	 * must use the same setting or the message ID will be missing or misread.
	 */
	private boolean bSubMessageFlag = false;
}
