/*
 * Encodes and decodes a reply made of an answer header followed by one extra-data string. The
 * length, save and load methods share one field order: optional message ID, header, string. The
 * sub-message flag decides whether the ID is part of the encoding, so both ends must agree on it.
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

/**
 * Social의 추가 데이터 가져오기를 위한 응답 메시지
 */
public class AnsGetSocialExtraData implements IMessage {
	/**
	 * Compared with the first int read on load; GetID must return the same value.
	 */
	public static final int nMsgID = 78682954;
	public int GetID() {
		return 78682954;
	}
	public String GetName() {
		return "AnsGetSocialExtraData";
	}
	public AnsHeader header;
	/**
	 * Left null by the constructor until Load or a caller fills it.
	 */
	public String extraData;

	public AnsGetSocialExtraData() {
		header = new AnsHeader();
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringLength(extraData, "");
		return nLength;
	}

	/**
	 * Counts the string by its maximum length, which is what Save() allocates before trimming.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringMaxLength(extraData, "");
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag) 
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveString(SaveStream, extraData, "");
	}

	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag) 
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveString(SaveStream, extraData, "");
		byte[] tempByteArr = null;
		// When the written position falls short of the allocated size, only the written prefix is
		// copied and returned.
		if (SaveStream.position() != Stream.length) {
			tempByteArr = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, tempByteArr, 0, SaveStream.position());
		} else {
			tempByteArr = Stream;
		}
		return tempByteArr;
	}

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		int nTempMsgID = 0;
		// Standalone messages start with their ID; if the ID read differs, the method throws and
		// neither field is changed.
		if(!bSubMessageFlag) {
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("AnsGetSocialExtraData.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		extraData = Serializer.LoadString(LoadStream, "");
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		// Offsets below zero or at or past the end of the array are rejected, so an empty array
		// cannot be loaded.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
			throw new XDRException("AnsGetSocialExtraData.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		int nTempMsgID = 0;
		if(!bSubMessageFlag) {
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("AnsGetSocialExtraData.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		extraData = Serializer.LoadString(LoadStream, "");
		// Returns the number of bytes consumed, which is the new buffer position minus the
		// starting offset.
		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	/**
	 * Set this to true when the message is nested in another; the ID is then neither sized,
	 * written nor expected.
	 */
	private boolean bSubMessageFlag = false;

	public void SetSubMessageFlag(boolean bSubMessageFlag)	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
