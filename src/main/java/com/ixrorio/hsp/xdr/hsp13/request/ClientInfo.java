/*
 * Holds a client's environment strings and a nested DeviceInfo, and converts them to and from a
 * binary form through the XDR Serializer, on streams or on byte arrays. Every writer and reader
 * walks the fields in one fixed order: eight strings, then the device record, then reserved.
 * Adding or moving a field means changing all of them together. Unless the sub-message flag is
 * set, the encoding starts with the 4-byte nMsgID, which Load checks before touching any field.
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

public class ClientInfo implements IMessage {
	
	/**
	 * When true, the leading message ID is neither counted, written nor expected by any length,
	 * save or load method, so it must be set the same way on the saving and the loading side.
	 */
	private boolean bSubMessageFlag = false;
	
	// [Field] :: serviceDomain
	// * type: String / default:""
	public String serviceDomain;
	// [Field] :: gameVersion
	// * type: String / default:""
	public String gameVersion;
	// [Field] :: osVersion
	// * type: String / default:""
	public String osVersion;
	// [Field] :: countryCode
	// * type: String / default:""
	public String countryCode;
	// [Field] :: timeZone
	// * type: String / default:""
	public String timeZone;
	// [Field] :: telecom
	// * type: String / default:""
	public String telecom;
	// [Field] :: marketCode
	// * type: String / default:""
	public String marketCode;
	// [Field] :: deviceModel
	// * type: String / default:""
	public String deviceModel;
	// [Field] :: deviceInfo
	// * type: DeviceInfo
	public DeviceInfo deviceInfo;
	// [Field] :: reserved
	// * type: String / default:""
	public String reserved;
	
	/**
	 * Written first in a standalone encoding and compared on load, so data saved under a different
	 * value fails to load.
	 */
	public static final int nMsgID = 15825866; // 시스템에서 지정된 고유 ID
	
	public ClientInfo() {
		
		// Load never reassigns deviceInfo; it hands this instance to LoadMessage to be filled, so
		// the object created here carries the decoded device data.
		this.deviceInfo	= new DeviceInfo();
	}
	
	public int GetID() {
		
		return nMsgID;
	}
	
	public String GetName() {
		
		return "ClientInfo";
	}
	
	public int GetLength() throws XDRException {
		
		int nLength = 0;
		
		// 바이너리화 이후의 총크기(바이트)를 구한다.
		if(bSubMessageFlag == false) {
			
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetStringLength(serviceDomain, "");
		nLength += Serializer.GetStringLength(gameVersion, "");
		nLength += Serializer.GetStringLength(osVersion, "");
		nLength += Serializer.GetStringLength(countryCode, "");
		nLength += Serializer.GetStringLength(timeZone, "");
		nLength += Serializer.GetStringLength(telecom, "");
		nLength += Serializer.GetStringLength(marketCode, "");
		nLength += Serializer.GetStringLength(deviceModel, "");
		nLength += Serializer.GetMessageLength(deviceInfo);
		nLength += Serializer.GetStringLength(reserved, "");
		
		return nLength;
	}
	
	/**
	 * Gives the allocation size used by Save(). Only the string terms differ from GetLength; the
	 * device record still contributes its current message length.
	 */
	public int GetMaxLength() throws XDRException {
		
		int nLength = 0;
		
		// 바이너리화 이후의 총크기(바이트)를 구한다.
		if(bSubMessageFlag == false) {
			
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetStringMaxLength(serviceDomain, "");
		nLength += Serializer.GetStringMaxLength(gameVersion, "");
		nLength += Serializer.GetStringMaxLength(osVersion, "");
		nLength += Serializer.GetStringMaxLength(countryCode, "");
		nLength += Serializer.GetStringMaxLength(timeZone, "");
		nLength += Serializer.GetStringMaxLength(telecom, "");
		nLength += Serializer.GetStringMaxLength(marketCode, "");
		nLength += Serializer.GetStringMaxLength(deviceModel, "");
		nLength += Serializer.GetMessageLength(deviceInfo);
		nLength += Serializer.GetStringMaxLength(reserved, "");
		
		return nLength;
	}
	
	/**
	 * Writes go straight through to Stream because DataOutputStream keeps no buffer of its own.
	 * The wrapper is not closed, so Stream stays open for the caller.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false) {
			
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveString(SaveStream, serviceDomain, "");
		Serializer.SaveString(SaveStream, gameVersion, "");
		Serializer.SaveString(SaveStream, osVersion, "");
		Serializer.SaveString(SaveStream, countryCode, "");
		Serializer.SaveString(SaveStream, timeZone, "");
		Serializer.SaveString(SaveStream, telecom, "");
		Serializer.SaveString(SaveStream, marketCode, "");
		Serializer.SaveString(SaveStream, deviceModel, "");
		Serializer.SaveMessage(SaveStream, deviceInfo);
		Serializer.SaveString(SaveStream, reserved, "");
	}
	
	public byte[] Save() throws IOException, XDRException {
		
		// Sized by GetMaxLength rather than GetLength; any unused tail is cut off after writing.
		byte[] Stream = new byte[GetMaxLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(bSubMessageFlag == false) {
			
			// A wrapped ByteBuffer is big-endian by default, the same order as
			// DataOutputStream.writeInt, so both Save forms begin with the same ID bytes.
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveString(SaveStream, serviceDomain, "");
		Serializer.SaveString(SaveStream, gameVersion, "");
		Serializer.SaveString(SaveStream, osVersion, "");
		Serializer.SaveString(SaveStream, countryCode, "");
		Serializer.SaveString(SaveStream, timeZone, "");
		Serializer.SaveString(SaveStream, telecom, "");
		Serializer.SaveString(SaveStream, marketCode, "");
		Serializer.SaveString(SaveStream, deviceModel, "");
		Serializer.SaveMessage(SaveStream, deviceInfo);
		Serializer.SaveString(SaveStream, reserved, "");
		
		// Trims the result to the bytes actually written. With a 120-byte bound and 97 bytes
		// written, a new 97-byte array is returned; when the two match, the original array is
		// returned without copying.
		if(SaveStream.position() != Stream.length) {
			
			byte[] bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
			return bs;
		}
		return Stream;
	}
	
	/**
	 * Reads the fields in exactly the order Save writes them; a stream that ends early makes
	 * readInt throw EOFException.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(bSubMessageFlag == false) {
			
			int nTempMsgID = LoadStream.readInt();
			// The ID check comes before every assignment, so a mismatch leaves all fields
			// unchanged. A failure further on leaves the earlier fields already overwritten.
			if(nMsgID != nTempMsgID) {
				
				throw new XDRException("ClientInfo.Load() - Invalid message identifier");
			}
		}
		
		serviceDomain = Serializer.LoadString(LoadStream, "");
		gameVersion = Serializer.LoadString(LoadStream, "");
		osVersion = Serializer.LoadString(LoadStream, "");
		countryCode = Serializer.LoadString(LoadStream, "");
		timeZone = Serializer.LoadString(LoadStream, "");
		telecom = Serializer.LoadString(LoadStream, "");
		marketCode = Serializer.LoadString(LoadStream, "");
		deviceModel = Serializer.LoadString(LoadStream, "");
		Serializer.LoadMessage(LoadStream, deviceInfo);
		reserved = Serializer.LoadString(LoadStream, "");
	}
	
	/**
	 * Decodes from the given offset and returns the number of bytes consumed, so a caller can step
	 * to whatever follows. Starting at offset 8 and ending at position 60 returns 52.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		
		// Rejects negative offsets and any offset at or past the end, so an empty array always
		// fails here.
		if((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0)) {
			
			throw new XDRException("ClientInfo.Load() - Invalid value of offset");
		}
		
		// The position is set through a Buffer cast so the call binds to Buffer.position(int).
		// That method links on Java 8 as well as on later releases, where ByteBuffer overrides it.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		if(bSubMessageFlag == false) {
			
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				
				throw new XDRException("ClientInfo.Load() - Invalid message identifier");
			}
		}
		
		serviceDomain = Serializer.LoadString(LoadStream, "");
		gameVersion = Serializer.LoadString(LoadStream, "");
		osVersion = Serializer.LoadString(LoadStream, "");
		countryCode = Serializer.LoadString(LoadStream, "");
		timeZone = Serializer.LoadString(LoadStream, "");
		telecom = Serializer.LoadString(LoadStream, "");
		marketCode = Serializer.LoadString(LoadStream, "");
		deviceModel = Serializer.LoadString(LoadStream, "");
		Serializer.LoadMessage(LoadStream, deviceInfo);
		reserved = Serializer.LoadString(LoadStream, "");
		return (LoadStream.position() - xdr_member_function_param_offset);
	}
	
	public void SetSubMessageFlag(boolean bFlag) {
		
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag() {
		
		return bSubMessageFlag;
	}
}
