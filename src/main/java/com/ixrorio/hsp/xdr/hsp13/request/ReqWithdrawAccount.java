/*
 * Converts a withdraw-account request, made of a header and a common-data block, to and from
 * either a stream or a byte array, delegating each nested block to Serializer. Unless the
 * sub-message flag is set, the message ID is written first and checked on load. GetLength, both
 * Save methods and both Load methods must keep the same field order, or data written by one side
 * will be read wrongly by the other.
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
import java.nio.ByteBuffer;

public class ReqWithdrawAccount implements IMessage {
	public static final int nMsgID = 248096634;
	public ReqHeader header = new ReqHeader();
	/** 공통요청 전문(1=Login, 2=NoAuth, 3=Auth **/
	public LoginReqCommonData commonData = new LoginReqCommonData();
	
	/**
	 * When true, this message is embedded in another, so the ID prefix is left out of length, save
	 * and load; both sides must use the same setting.
	 */
	private boolean bSubMessageFlag = false;
	
	@Override
	public int GetID() {
		return nMsgID;
	}

	@Override
	public String GetName() {
		return "ReqWithdrawAccount";
	}
	
	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		/** 공통요청 전문(1=Login, 2=NoAuth, 3=Auth **/
		nLength += Serializer.GetMessageLength(commonData);
		
		return nLength;
	}
	/**
	 * Both nested blocks are measured with GetMessageLength, so this currently returns the same
	 * value as GetLength.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		/** 공통요청 전문(1=Login, 2=NoAuth, 3=Auth **/
		nLength += Serializer.GetMessageLength(commonData);
		
		return nLength;
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	// IMessage interfaces
	/**
	 * Save Data (OutputStream용)
	**/
	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream); 
		
		if (bSubMessageFlag == false) {
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header); // header
		/** 공통요청 전문(1=Login, 2=NoAuth, 3=Auth **/
		Serializer.SaveMessage(SaveStream, commonData); // commonData
	}
	
	/**
	 * Save Data (byte[]용)
	**/
	@Override
	public byte[] Save() throws IOException, XDRException {
		// The buffer is sized up front; if the nested saves wrote more than this, ByteBuffer would
		// throw BufferOverflowException.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (bSubMessageFlag == false) {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header); // header
		/** 공통요청 전문(1=Login, 2=NoAuth, 3=Auth **/
		Serializer.SaveMessage(SaveStream, commonData); // commonData

		// The array is trimmed only when fewer bytes were written than allocated; otherwise it is
		// returned as is.
		if (SaveStream.position() != Stream.length) {
			byte[] result = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, result, 0, SaveStream.position());
			return result;
		} else {
			return Stream;
		}
	}
	
	
	
	/**
	 * Load Data (InputStream용)
	 */
	@Override
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqWithdrawAccount.Load() - Invalid"
						+ " message identifier");
			}
		}
		// header
		Serializer.LoadMessage(LoadStream, header); 
		/** 공통요청 전문(1=Login, 2=NoAuth, 3=Auth **/
		Serializer.LoadMessage(LoadStream, commonData); 
	}
	
	/**
	 * Load Data (byte[]용)
	 */
	@Override
	public int Load(byte[] Stream, int offset) throws IOException,
			XDRException {
		// The offset must lie within [0, length), so an empty array or an offset equal to its
		// length always throws.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqWithdrawAccount.Load() - Invalid"
					+ " value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqWithdrawAccount.Load() - Invalid"
						+ " message identifier");
			}
		}
		// header
		Serializer.LoadMessage(LoadStream, header); 
		/** 공통요청 전문(1=Login, 2=NoAuth, 3=Auth **/
		Serializer.LoadMessage(LoadStream, commonData); 
		
		// Returns the bytes consumed, e.g. start offset 8 ending at position 40 gives 32, so a
		// caller can advance to the next message.
		return (LoadStream.position() - offset);
	}
	
	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	@Override
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
