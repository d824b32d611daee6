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

/**
 * <b>응답 메시지</b>: 개별 게임 메시지 수 얻기<p>
 * <b>비고</b>: 새로 도착한 유저의 개별 게임 메시지 수를 얻는다.
 */
public class AnsGetNewGameMailCount3 implements IMessage
{
	/**메시지 식별자*/
	public static final int nMsgID = 214695274;

	/**작성된 메일 수*/
	public int mailCount;

	/**헤더 (*)*/
	public AnsHeader header = new AnsHeader();

	/**서브 메시지 여부*/
	private boolean bSubMessageFlag = false;

	/**
	 * <b>Constructor</b>
	 */
	public AnsGetNewGameMailCount3()
	{
	}

	/**
	 * 메시지 식별자 반환 메소드
	 *
	 * @return (int) 메시지 식별자
	 */
	public int GetID()
	{
		return nMsgID;
	}

	/**
	 * 메시지 이름 반환 메소드
	 *
	 * @return (String) 메시지 이름
     */
	public String GetName()
	{
		return "AnsGetNewGameMailCount3";
	}

	/**
	 * 메시지 크기 반환 메소드
	 *
	 * @return (int) 메시지를 차지하는 바이트 단위 크기
	 * @throws XDRException
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		// The identifier is counted only for a top-level message. A sub-message omits it, so
		// writer and reader must set the same flag or every later field shifts.
		if (!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetIntLength(this.mailCount);
		return nLength;
	}

	/**
	 * 메시지 최대 크기 반환 메소드
	 *
	 * @return (int) 메시지를 차지하는 바이트 단위 최대 크기
	 * @throws XDRException
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if (!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetIntLength(this.mailCount);
		return nLength;
	}

	/**
	 * 메시지 Serialize 메소드(1)
	 *
	 * @param Stream (OutputStream) Serialize된 메시지를 저장할 Stream
	 * @throws IOException
	 * @throws XDRException
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!this.bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		// Fields are written as identifier, header, then count. Both Load methods read them in
		// that same order.
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.mailCount);
	}

	/**
	 * 메시지 Serialize 메소드(2)
	 *
	 * @return Serialize된 메시지 byte array
	 * @throws IOException
	 * @throws XDRException
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[this.GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!this.bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.mailCount);
		// When fewer bytes were written than GetMaxLength reserved, only the written prefix is
		// returned. Otherwise the wrapped array itself is returned.
		if (SaveStream.position() != Stream.length) {
			byte[] tempStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, tempStream, 0, SaveStream.position());
			Stream = tempStream;
		}
		return Stream;
	}

	/**
	 * 메시지 Deserialize 메소드(1)
	 *
	 * @param Stream Deserialize할 메시지가 저장된 Stream
	 * @throws IOException
	 * @throws XDRException
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!this.bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			// A mismatch throws after the four identifier bytes are already consumed, leaving the
			// header and count unread.
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsGetNewGameMailCount3.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.mailCount = Serializer.LoadInt(LoadStream);
	}

	/**
	 * 메시지 Deserialize 메소드(2)
	 *
	 * @param Stream  Deserialize할 메시지가 저장된 byte array
	 * @param offset  메시지가 시작되는 byte array의 offset
	 * @return Deserialize된 메시지의 크기
	 * @throws IOException
	 * @throws XDRException
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// An offset equal to the array length is also rejected, since nothing can be read from
		// there.
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("AnsGetNewGameMailCount3.Load() - Invalid value of offset");
		// The buffer shares the caller's array. The Buffer cast binds the call to Buffer.position.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (!this.bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsGetNewGameMailCount3.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.mailCount = Serializer.LoadInt(LoadStream);
		// Returns the bytes consumed so the caller can advance. For example, starting at offset 10
		// and ending at position 30 gives 20.
		return LoadStream.position() - offset;
	}

	/**
	 * 서브 메시지 여부 설정 메소드
	 *
	 * @param bSubMessageFlag Serialize 대상이 서브 메시지이면 true, 아니면 false
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * 서브 메시지 여부 반환 메소드
	 *
	 * @return Serialize 대상 메시지가 서브 메시지이면 true, 아니면 false
	 */
	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
