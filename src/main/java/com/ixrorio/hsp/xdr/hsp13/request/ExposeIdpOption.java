/*
 * Pairs an idpCode string with a boolean expose flag and serializes the pair through the XDR
 * Serializer, to streams or byte arrays, and back again. Every path writes or reads idpCode before
 * expose. That data follows an optional 4-byte nMsgID prefix, which Load checks against the
 * constant.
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

public class ExposeIdpOption implements IMessage {
	
	/**
	 * Set it the same way on the writer and the reader; otherwise one side expects 4 ID bytes that
	 * the other lacks.
	 */
	private boolean bSubMessageFlag = false;
	
	// [Field] :: idpCode
	// * type: String / default:""
	public String idpCode;
	// [Field] :: expose
	// * type: boolean
	public boolean expose;
	
	public static final int nMsgID = 140369690; // 시스템에서 지정된 고유 ID
	
	public int GetID() {
		
		return nMsgID;
	}
	
	public String GetName() {
		
		return "ExposeIdpOption";
	}
	
	public int GetLength() throws XDRException {
		
		int nLength = 0;
		
		// 바이너리화 이후의 총크기(바이트)를 구한다.
		if(bSubMessageFlag == false) {
			
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetStringLength(idpCode, "");
		nLength += Serializer.GetBooleanLength(expose);
		
		return nLength;
	}
	
	/**
	 * Only the idpCode term uses a maximum; the boolean contributes the same size in both length
	 * methods.
	 */
	public int GetMaxLength() throws XDRException {
		
		int nLength = 0;
		
		// 바이너리화 이후의 총크기(바이트)를 구한다.
		if(bSubMessageFlag == false) {
			
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetStringMaxLength(idpCode, "");
		nLength += Serializer.GetBooleanLength(expose);
		
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException {
		
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false) {
			
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveString(SaveStream, idpCode, "");
		Serializer.SaveBoolean(SaveStream, expose);
	}
	
	public byte[] Save() throws IOException, XDRException {
		
		// Sized by GetMaxLength; the copy step below drops unused trailing bytes.
		byte[] Stream = new byte[GetMaxLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(bSubMessageFlag == false) {
			
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveString(SaveStream, idpCode, "");
		Serializer.SaveBoolean(SaveStream, expose);
		
		// For instance, if 20 bytes were allocated but only 14 written, a new 14-byte array is
		// returned.
		if(SaveStream.position() != Stream.length) {
			
			byte[] bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
			return bs;
		}
		return Stream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException {
		
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(bSubMessageFlag == false) {
			
			// The ID is read first, so a stream holding a different message type fails before
			// idpCode or expose is touched.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				
				throw new XDRException("ExposeIdpOption.Load() - Invalid message identifier");
			}
		}
		
		idpCode = Serializer.LoadString(LoadStream, "");
		expose = Serializer.LoadBoolean(LoadStream);
	}
	
	/**
	 * Validates the offset, checks the ID, fills both fields and returns the bytes consumed,
	 * measured from the offset.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		
		if((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0)) {
			
			throw new XDRException("ExposeIdpOption.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		if(bSubMessageFlag == false) {
			
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				
				throw new XDRException("ExposeIdpOption.Load() - Invalid message identifier");
			}
		}
		
		idpCode = Serializer.LoadString(LoadStream, "");
		// Must stay after idpCode to mirror the save order.
		expose = Serializer.LoadBoolean(LoadStream);
		return (LoadStream.position() - xdr_member_function_param_offset);
	}
	
	public void SetSubMessageFlag(boolean bFlag) {
		
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag() {
		
		return bSubMessageFlag;
	}
}
