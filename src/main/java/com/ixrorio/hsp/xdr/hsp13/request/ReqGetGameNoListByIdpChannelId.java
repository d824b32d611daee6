/*
 * Encodes and decodes a request holding a header and two string fields, idpCode and idpChannelId,
 * to and from a stream or a byte array. The message ID (unless the sub-message flag is set), the
 * header and then the two strings are written and read in that fixed order by every Save and Load
 * method. Unlike fixed-size messages, the exact length and the maximum length are computed
 * separately for the strings, and Save() relies on the maximum to size its buffer before trimming.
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

public class ReqGetGameNoListByIdpChannelId implements IMessage {
	
	/**
	 * 메시지 아이디 (0x0497D74A) 
	 */	
	public static final int nMsgID = 0x0497D74A;

	/**
	 * 필드 리스트
	 */
	public ReqHeader header;
	public String idpCode;
	public String idpChannelId;

	/**
	 * When true, no 4-byte ID is counted, written or checked. The other side must use the same
	 * setting.
	 */
	private boolean bSubMessageFlag = false;
	
	public ReqGetGameNoListByIdpChannelId() {		
		header = new ReqHeader();
	}
		
	public int GetID() {
		return 0x0497D74A;
	}

	public String GetName() {
		return "ReqGetGameNoListByIdpChannelId";
	}
	
	public int GetLength() throws XDRException {
		int nLength = 0;

		if(!this.bSubMessageFlag) {
			nLength += Serializer.GetIntLength(0x0497D74A);
		}
		
		
		// header
		nLength += Serializer.GetMessageLength(header);
		// idpCode
		nLength += Serializer.GetStringLength(idpCode, "");
		// idpChannelId
		nLength += Serializer.GetStringLength(idpChannelId, "");

		
		return nLength;
	}

	/**
	 * Uses the string maximum sizes rather than their exact ones, so the result can exceed
	 * GetLength. Save() depends on this value being large enough for everything it writes into the
	 * wrapped array.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if(!this.bSubMessageFlag) {
			nLength += Serializer.GetIntLength(0x0497D74A);
		}
		
		
		// header
		nLength += Serializer.GetMessageLength(header);
		// idpCode
		nLength += Serializer.GetStringMaxLength(idpCode, "");
		// idpChannelId
		nLength += Serializer.GetStringMaxLength(idpChannelId, "");

		
		return nLength;
	}
		
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// 메시지 식별자
		if(!this.bSubMessageFlag) {
			SaveStream.writeInt(0x0497D74A);
		}
		
		// header
		Serializer.SaveMessage(SaveStream, header);
		// idpCode
		Serializer.SaveString(SaveStream, idpCode, "");
		// idpChannelId
		Serializer.SaveString(SaveStream, idpChannelId, "");

	}
	
	/**
	 * Because the strings are sized by their maximum, the buffer is often larger than the bytes
	 * written. When the position stops short, a copy of exactly that many bytes is returned; if it
	 * fills the array, the array itself is returned.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		// 메시지 식별자
		if(!this.bSubMessageFlag) {
			SaveStream.putInt(0x0497D74A);
		}
		
		// header
		Serializer.SaveMessage(SaveStream, header);
		// idpCode
		Serializer.SaveString(SaveStream, idpCode, "");
		// idpChannelId
		Serializer.SaveString(SaveStream, idpChannelId, "");

		byte[] bs = Stream;
		if (SaveStream.position() != Stream.length) {
			Stream = new byte[SaveStream.position()];
			System.arraycopy(bs, 0, Stream, 0, SaveStream.position());
		}
		return Stream;
	}


	/**
	 * Both strings are read in the order they were saved. The header must be loaded first, since
	 * its encoded size decides where idpCode begins.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!this.bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();

			if (0x0497D74A != nTempMsgID) {
				throw new XDRException("ReqGetGameNoListByIdpChannelId.Load() - Invalid message identifier");
			}
		}
		
		// header
		Serializer.LoadMessage(LoadStream, header);
		// idpCode
		idpCode = Serializer.LoadString(LoadStream, "");
		// idpChannelId
		idpChannelId = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Returns the bytes read from the given offset, which depends on the encoded string lengths.
	 * For example, a start of 0 and a final position of 58 returns 58.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {

		// 방어과정
		if (xdr_member_function_param_offset >= Stream.length
				|| xdr_member_function_param_offset < 0) {
			// Guards only the start position, rejecting negative offsets and offsets at or past
			// the end. Truncated data fails in the later reads.
			throw new XDRException(
					"ReqGetGameNoListByIdpChannelId.Load() - Invalid value of offset");
		}

		// The wrap shares the caller's array, so nothing is copied, and the read starts at the
		// given offset instead of zero.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if(!this.bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			// On a wrong ID the method throws before filling the header or either string.
			if (0x0497D74A != nTempMsgID) {
				throw new XDRException("ReqGetGameNoListByIdpChannelId.Load() - Invalid message identifier");
			}
		}

		// header
		Serializer.LoadMessage(LoadStream, header);
		// idpCode
		idpCode = Serializer.LoadString(LoadStream, "");
		// idpChannelId
		idpChannelId = Serializer.LoadString(LoadStream, "");

		// 읽은 길이 계산
		int xdr_member_function_param_read_length = LoadStream.position()
				- xdr_member_function_param_offset;

		// 읽은 길이 리턴
		return xdr_member_function_param_read_length;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

}
