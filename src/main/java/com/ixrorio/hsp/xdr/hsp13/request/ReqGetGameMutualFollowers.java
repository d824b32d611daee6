/*
 * Encodes and decodes a request that carries a header, a game number, a member number, an offset,
 * a count and a profile flag, to and from either a stream or a byte array. The length methods,
 * both Save methods and both Load methods use one fixed field order: optional message ID, header,
 * gameNo, memberNo, offset, count, setProfile. Any new field has to be added at the same place in
 * all six methods, or the bytes written will not line up with the bytes read back. Besides the
 * fields, the only state is the sub-message flag, which decides whether the leading ID is written,
 * counted and checked.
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

public class ReqGetGameMutualFollowers implements IMessage {
	
	/**
	 * 메시지 아이디 (0x0440870A) 
	 */	
	public static final int nMsgID = 0x0440870A;

	/**
	 * 필드 리스트
	 */
	public ReqHeader header;
	public int gameNo;
	public long memberNo;
	/**
	 * offset and count are copied to and from the wire as plain ints with no range check, so zero
	 * or negative values pass through unchanged.
	 */
	public int offset;
	public int count;
	public boolean setProfile;

	/**
	 * When true, the lengths, both Save methods and both Load methods all skip the leading 4-byte
	 * message ID. Writer and reader must agree on this flag, or every later field is read 4 bytes
	 * out of place.
	 */
	private boolean bSubMessageFlag = false;
	
	public ReqGetGameMutualFollowers() {		
		// The header is created up front so that a fresh instance can be loaded into, or saved,
		// without the caller supplying one.
		header = new ReqHeader();
	}
		
	public int GetID() {
		return 0x0440870A;
	}

	public String GetName() {
		return "ReqGetGameMutualFollowers";
	}
	
	public int GetLength() throws XDRException {
		int nLength = 0;

		if(!this.bSubMessageFlag) {
			nLength += Serializer.GetIntLength(0x0440870A);
		}
		
		
		// header
		nLength += Serializer.GetMessageLength(header);
		// gameNo
		nLength += Serializer.GetIntLength(gameNo);
		// memberNo
		nLength += Serializer.GetLongLength(memberNo);
		// offset
		nLength += Serializer.GetIntLength(offset);
		// count
		nLength += Serializer.GetIntLength(count);
		// setProfile
		nLength += Serializer.GetBooleanLength(setProfile);

		
		return nLength;
	}

	/**
	 * Every field here has a fixed size, so this adds up the same terms as GetLength. Save() uses
	 * this value to size its buffer.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if(!this.bSubMessageFlag) {
			nLength += Serializer.GetIntLength(0x0440870A);
		}
		
		
		// header
		nLength += Serializer.GetMessageLength(header);
		// gameNo
		nLength += Serializer.GetIntLength(gameNo);
		// memberNo
		nLength += Serializer.GetLongLength(memberNo);
		// offset
		nLength += Serializer.GetIntLength(offset);
		// count
		nLength += Serializer.GetIntLength(count);
		// setProfile
		nLength += Serializer.GetBooleanLength(setProfile);

		
		return nLength;
	}
		
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// 메시지 식별자
		if(!this.bSubMessageFlag) {
			SaveStream.writeInt(0x0440870A);
		}
		
		// header
		Serializer.SaveMessage(SaveStream, header);
		// gameNo
		Serializer.SaveInt(SaveStream, gameNo);
		// memberNo
		Serializer.SaveLong(SaveStream, memberNo);
		// offset
		Serializer.SaveInt(SaveStream, offset);
		// count
		Serializer.SaveInt(SaveStream, count);
		// setProfile
		Serializer.SaveBoolean(SaveStream, setProfile);

	}
	
	/**
	 * Writes into a buffer sized by GetMaxLength, then trims it to the bytes actually written. For
	 * example, if the maximum were 40 and the position ended at 36, a 36-byte copy is returned,
	 * while an exact fit returns the buffer itself.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		// 메시지 식별자
		if(!this.bSubMessageFlag) {
			SaveStream.putInt(0x0440870A);
		}
		
		// header
		Serializer.SaveMessage(SaveStream, header);
		// gameNo
		Serializer.SaveInt(SaveStream, gameNo);
		// memberNo
		Serializer.SaveLong(SaveStream, memberNo);
		// offset
		Serializer.SaveInt(SaveStream, offset);
		// count
		Serializer.SaveInt(SaveStream, count);
		// setProfile
		Serializer.SaveBoolean(SaveStream, setProfile);

		byte[] bs = Stream;
		if (SaveStream.position() != Stream.length) {
			Stream = new byte[SaveStream.position()];
			System.arraycopy(bs, 0, Stream, 0, SaveStream.position());
		}
		return Stream;
	}


	/**
	 * Reads from the stream's current position and overwrites the fields in place. If the stream
	 * ends early, the read fails partway and the fields read before that point stay replaced.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!this.bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();

			// A mismatched ID stops the load before the header or any field is touched.
			if (0x0440870A != nTempMsgID) {
				throw new XDRException("ReqGetGameMutualFollowers.Load() - Invalid message identifier");
			}
		}
		
		// header
		Serializer.LoadMessage(LoadStream, header);
		// gameNo
		gameNo = Serializer.LoadInt(LoadStream);
		// memberNo
		memberNo = Serializer.LoadLong(LoadStream);
		// offset
		offset = Serializer.LoadInt(LoadStream);
		// count
		count = Serializer.LoadInt(LoadStream);
		// setProfile
		setProfile = Serializer.LoadBoolean(LoadStream);
	}

	/**
	 * Returns the number of bytes consumed from the given start, so a caller can step to whatever
	 * follows. For example, starting at 10 and ending at position 46 returns 36.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {

		// 방어과정
		if (xdr_member_function_param_offset >= Stream.length
				|| xdr_member_function_param_offset < 0) {
			// Only the start is checked: a negative offset, or one equal to or past the array
			// length, is rejected. A start too near the end still fails later, when a read runs
			// past the buffer.
			throw new XDRException(
					"ReqGetGameMutualFollowers.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if(!this.bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if (0x0440870A != nTempMsgID) {
				throw new XDRException("ReqGetGameMutualFollowers.Load() - Invalid message identifier");
			}
		}

		// header
		Serializer.LoadMessage(LoadStream, header);
		// gameNo
		gameNo = Serializer.LoadInt(LoadStream);
		// memberNo
		memberNo = Serializer.LoadLong(LoadStream);
		// offset
		offset = Serializer.LoadInt(LoadStream);
		// count
		count = Serializer.LoadInt(LoadStream);
		// setProfile
		setProfile = Serializer.LoadBoolean(LoadStream);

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
