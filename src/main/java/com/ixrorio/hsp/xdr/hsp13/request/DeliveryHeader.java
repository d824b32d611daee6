/*
 * Encodes and decodes a header of two longs, an int and a requester string through the XDR
 * Serializer, over streams or byte arrays. Save, Load and both length methods visit the fields in
 * one order (deliveryTxId, memberNo, gameNo, requester), and the reader and writer must share that
 * order. A standalone encoding is led by the 4-byte nMsgID, which Load verifies first; setting the
 * sub-message flag drops that prefix.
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

public class DeliveryHeader implements IMessage {
	
	/**
	 * Must hold the same value when saving and when loading, since it decides whether the 4-byte
	 * ID prefix is present.
	 */
	private boolean bSubMessageFlag = false;
	
	// [Field] :: deliveryTxId
	// * type: long
	public long deliveryTxId;
	// [Field] :: memberNo
	// * type: long
	public long memberNo;
	// [Field] :: gameNo
	// * type: int
	public int gameNo;
	// [Field] :: requester
	// * type: String / default:""
	public String requester;
	
	public static final int nMsgID = 66966586; // 시스템에서 지정된 고유 ID
	
	public int GetID() {
		
		return nMsgID;
	}
	
	public String GetName() {
		
		return "DeliveryHeader";
	}
	
	/**
	 * Sums the per-field sizes that Serializer reports for the current values, plus the ID when
	 * the message stands alone.
	 */
	public int GetLength() throws XDRException {
		
		int nLength = 0;
		
		// 바이너리화 이후의 총크기(바이트)를 구한다.
		if(bSubMessageFlag == false) {
			
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetLongLength(deliveryTxId);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(requester, "");
		
		return nLength;
	}
	
	/**
	 * Differs from GetLength only in the requester term, which uses the string maximum; Save()
	 * relies on this bound to size its array.
	 */
	public int GetMaxLength() throws XDRException {
		
		int nLength = 0;
		
		// 바이너리화 이후의 총크기(바이트)를 구한다.
		if(bSubMessageFlag == false) {
			
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetLongLength(deliveryTxId);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringMaxLength(requester, "");
		
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException {
		
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false) {
			
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveLong(SaveStream, deliveryTxId);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, requester, "");
	}
	
	public byte[] Save() throws IOException, XDRException {
		
		// Allocated at the maximum and trimmed after writing, so the returned array holds only the
		// bytes written.
		byte[] Stream = new byte[GetMaxLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(bSubMessageFlag == false) {
			
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveLong(SaveStream, deliveryTxId);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, requester, "");
		
		// For example, a 40-byte bound with 35 bytes written returns a fresh 35-byte copy.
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
			
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				
				// Thrown before any field is assigned, so on a wrong ID the object keeps its
				// previous values.
				throw new XDRException("DeliveryHeader.Load() - Invalid message identifier");
			}
		}
		
		deliveryTxId = Serializer.LoadLong(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		requester = Serializer.LoadString(LoadStream, "");
	}
	
	/**
	 * Returns the count of bytes read from the offset onward; the offset must lie inside the
	 * array.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		
		if((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0)) {
			
			throw new XDRException("DeliveryHeader.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		if(bSubMessageFlag == false) {
			
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				
				throw new XDRException("DeliveryHeader.Load() - Invalid message identifier");
			}
		}
		
		deliveryTxId = Serializer.LoadLong(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		requester = Serializer.LoadString(LoadStream, "");
		return (LoadStream.position() - xdr_member_function_param_offset);
	}
	
	public void SetSubMessageFlag(boolean bFlag) {
		
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag() {
		
		return bSubMessageFlag;
	}
}
