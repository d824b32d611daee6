/*
 * Serializes a response carrying an AnsHeader, a LoginAnsMemberData and two strings, extra and
 * returnMessage, in that order, optionally preceded by the int nMsgID. Each save and load walks
 * the same four fields in the same order, and the length methods add them in that order too.
 * Unlike header-only responses, GetMaxLength uses the serializer's maximum string lengths. Save()
 * allocates from that maximum and then cuts the array down to the bytes actually written.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsExportByOAuth implements IMessage {

	public static final int nMsgID = 227598762;

	// AnsHeader Header
	public AnsHeader header = new AnsHeader();

	// LoginAnsMemberData MemberData
	public LoginAnsMemberData memberData = new LoginAnsMemberData();

	// string Extra
	public String extra;

	// string ReturnMessage
	public String returnMessage;

	/**
	 * When true, the id is neither counted, written nor checked. Both sides must use the same
	 * setting.
	 */
	private boolean bSubMessageFlag = false;

	public AnsExportByOAuth() {
		super();
	}

	public int GetID() {
		return AnsExportByOAuth.nMsgID;
	}

	public String GetName() {
		return "AnsExportByOAuth";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(AnsExportByOAuth.nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(memberData);
		nLength += Serializer.GetStringLength(extra, "");
		nLength += Serializer.GetStringLength(returnMessage, "");
		return nLength;
	}

	/**
	 * Differs from GetLength only in the string terms, which use GetStringMaxLength. This gives
	 * Save() room for the largest encoding the serializer reports.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(AnsExportByOAuth.nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(memberData);
		nLength += Serializer.GetStringMaxLength(extra, "");
		nLength += Serializer.GetStringMaxLength(returnMessage, "");
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag) {
			SaveStream.writeInt(AnsExportByOAuth.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, memberData);
		Serializer.SaveString(SaveStream, extra, "");
		Serializer.SaveString(SaveStream, returnMessage, "");
	}

	public byte[] Save() throws IOException, XDRException {
		byte[] Stream;
		Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag) {
			SaveStream.putInt(AnsExportByOAuth.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, memberData);
		Serializer.SaveString(SaveStream, extra, "");
		Serializer.SaveString(SaveStream, returnMessage, "");
		byte[] writtenResult = Stream;
		// With string maxima in the count, the buffer can exceed what is written. For example, 120
		// reserved and position 90 yields a 90-byte result.
		if (SaveStream.position() != Stream.length) {
			writtenResult = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, writtenResult, 0, SaveStream.position());
		}
		return writtenResult;
	}

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (AnsExportByOAuth.nMsgID != nTempMsgID) {
				throw new XDRException("AnsExportByOAuth.Load() - Invalid message identifier");
			}
		}
		// Fields are read in the order Save wrote them. Swapping two lines here would misread
		// every field after them.
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, memberData);
		extra = Serializer.LoadString(LoadStream, "");
		returnMessage = Serializer.LoadString(LoadStream, "");
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// An offset equal to Stream.length is rejected as well, since no id or field can start
		// there.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsExportByOAuth.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (AnsExportByOAuth.nMsgID != nTempMsgID) {
				throw new XDRException("AnsExportByOAuth.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, memberData);
		extra = Serializer.LoadString(LoadStream, "");
		returnMessage = Serializer.LoadString(LoadStream, "");
		// Returns the bytes consumed from offset, which for a standalone message includes the id.
		return LoadStream.position() - offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
