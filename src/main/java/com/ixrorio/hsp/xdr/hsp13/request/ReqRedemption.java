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

/**
 * 리뎀션 결제 REQ
 */
public class ReqRedemption implements IMessage {
	/**
	 * 메시지 식별자
	 */
	public static final int nMsgID = 0x0981194a;

	/**
	 * 필수 정보
	 */
	public ReqHeader header = new ReqHeader();

	/**
	 * 공통 결제 정보
	 */
	public PaymentReqCommonData commonData = new PaymentReqCommonData();

	/**
	 * 리뎀션 키 문자열
	 */
	public String redemptionKey;
	
	/**
	 * 단말기 IP
	 */
	public String deviceIp;

	/**
	 * 메시지 식별자를 반환한다.
	 * @return 메시지 식별자.
	 */
	public int GetID () { return nMsgID; }

	/**
	 * 메시지 이름을 반환한다.
	 * @return 메시지 이름.
	 */
	public String GetName () { return "ReqRedemption"; }

	/**
	 * 메시지 길이를 반환한다. 메시지의 길이는 남아있는 버퍼 길이가 아닌 현재 변수의 값에 의해 그 길이가 달라진다.
	 * @return 메시지 길이.
	 * @exception XDRException 잘못된 오프셋을 사용하거나, 비정상적인 변수값으로 인해 전송이 불가능할 경우 예외가 발생.
	 */
	public int GetLength () throws XDRException
	{
		int nLength = 0;
		// In sub-message form the leading message ID is left out. Every method here must make the
		// same choice, or the length, the saved bytes and the load would fall out of step.
		if (bSubMessageFlag == true) {
		}
		else {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		// Field order must match Save and Load exactly, since the encoding carries no field tags.
		nLength += Serializer.GetStringLength(redemptionKey, "");
		nLength += Serializer.GetStringLength(deviceIp, "");
		return nLength;
	}

	/**
	 * 메시지가 취할 수 있는 최대 길이를 반환한다.
	 * 가변 변수들이 최대한의 값을 가질때의 길이를 반환한다.
	 * @return 최대 메시지 길이.
	 * @exception XDRException 잘못된 오프셋을 사용하거나, 비정상적인 변수값으로 인해 전송이 불가능할 경우 예외가 발생.
	 */
	public int GetMaxLength () throws XDRException
	{
		int nLength = 0;
		if (bSubMessageFlag == true) {
		}
		else {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		// Only the two strings vary in size. Save() sizes its buffer from this value.
		nLength += Serializer.GetStringMaxLength(redemptionKey, "");
		nLength += Serializer.GetStringMaxLength(deviceIp, "");
		return nLength;
	}

	/**
	 * 스트림으로 메시지 내용을 전송한다.
	 * @exception IOException 스트림으로 전송시 에러가 발생했을 경우 예외가 발생.
	 * @exception XDRException 비정상적인 변수값으로 인해 전송이 불가능 할 경우 예외가 발생.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (bSubMessageFlag == true) {
		}
		else {
			// DataOutputStream.writeInt and ByteBuffer's default byte order are both big-endian,
			// so both Save forms emit the same ID bytes.
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		Serializer.SaveString(SaveStream, redemptionKey, "");
		Serializer.SaveString(SaveStream, deviceIp, "");
	}

	/**
	 * 바이트 어레이로 메시지 전체 내용을 전송한다.
	 * @exception IOException 스트림으로 전송시 에러가 발생했을 경우 예외가 발생.
	 * @exception XDRException 비정상적인 변수값으로 인해 전송이 불가능 할 경우 예외가 발생.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		// Writes into a buffer sized for the largest encoding, then trims it to the bytes actually
		// written.
		byte [] Stream = new byte [GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap (Stream);

		if (bSubMessageFlag == true) {
		}
		else {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		Serializer.SaveString(SaveStream, redemptionKey, "");
		Serializer.SaveString(SaveStream, deviceIp, "");

		byte [] bs = Stream;
		if (SaveStream.position() != Stream.length) {
			bs = new byte [SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		}

		return bs;
	}

	/**
	 * 스트림으로부터 메시지 내용을 전송한다.
	 * @exception IOException 스트림으로 전송시 에러가 발생했을 경우 예외가 발생.
	 * @exception XDRException 비정상적인 메시지식별자로 인해 전송이 불가능 할 경우 예외가 발생.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		int nTempMsgID;
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (bSubMessageFlag == true) {
		}
		else {
			nTempMsgID = LoadStream.readInt();
			// A mismatched ID throws before any field is read, leaving this object unchanged.
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqRedemption.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);
		redemptionKey = Serializer.LoadString(LoadStream, "");
		deviceIp 	  = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * 바이트 어레이로부터 메시지 내용을 복사한다.
	 * @param Stream 자신의 값으로 복사할 바이트 어레이.
	 * @param xdr_member_function_param_offset 바이트 어레이에서 복사를 시작할 오프셋.
	 * @return 복사된 바이트 수.
	 * @exception IOException 스트림으로 전송시 에러가 발생했을 경우 예외가 발생.
	 * @exception XDRException 비정상적인 변수값으로 인해 전송이 불가능 할 경우 예외가 발생.
	 */
	public int Load(byte [] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		int nTempMsgID;
		// An offset equal to the array length is also rejected, since at least one byte must
		// remain.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
			throw new XDRException("ReqRedemption.Load() - Invalid value of offset");
		}

		// The buffer wraps the caller's array without copying, and reading starts at the given
		// offset.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if (bSubMessageFlag == true) {
		}
		else {
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqRedemption.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);
		redemptionKey = Serializer.LoadString(LoadStream, "");
		deviceIp 	  = Serializer.LoadString(LoadStream, "");

		// Returns the bytes consumed from the offset, not the absolute position, so a caller can
		// find where the next message begins in the same array.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

	/**
	 * 하위 메시지 플래그 (내부 사용)
	 */
	private boolean bSubMessageFlag = false;
    public void SetSubMessageFlag(boolean bSubMessageFlag) { this.bSubMessageFlag = bSubMessageFlag; }
    public boolean GetSubMessageFlag() { return bSubMessageFlag; }
}
