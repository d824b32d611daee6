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

/**
 * Flat request of fourteen fields: thirteen strings, plus the int osNo between countryCode and
 * protocolVersion. GetLength, GetMaxLength, both saves and both loads list the fields in one
 * order, and that order is the wire format. Adding, removing or moving a field means changing all
 * six methods alike, or the reader takes one field's bytes as the next field's.
 */
public class ToastLoginReqBiData implements IMessage {
	/**
	 * Written big-endian as the first four bytes of a top-level message and compared on load. A
	 * wrong message is caught only when its ID differs from this value.
	 */
	public static final int nMsgID = 183804714;
	/** OM에 등록된 게임 클라이언트 버젼**/
	public String gameClientVersion;
	/** OM 마켓코드**/
	public String marketCode;
	/** HSP 버전**/
	public String hspVersion;
	/** 단말의 네트워킹 타입에 대한 정의**/
	public String networkingType;
	/** Android, iPhone, Windows, Mac, Emulator**/
	public String deviceOS;
	/** 단말의 모델 명**/
	public String deviceModel;
	/** 통신사  코드**/
	public String telecom;
	/** 클라이언트 단말에서 전달된 단말의 IP 주소**/
	public String clientIP;
	/** 국가코드**/
	public String countryCode;
	/** Native OS 버전 번호**/
	public int osNo;
	/** HSP Protocol Version**/
	public String protocolVersion;
	/** 고객 식별자. (Android Device ID, Apple UDID)**/
	public String deviceIdentifier;
	/** ApplicationTicket을 발행할 때 감마에서 발행하는 유니크 아이디**/
	public String gameUUID;
	/** Reserved(pcAuthTicket – 피씨방정보 [ip|version|version])**/
	public String reserved;
	
	/**
	 * When true, the ID is left out of both length methods, both saves and both loads. A reader
	 * with the other setting misreads the first four bytes.
	 */
	private boolean bSubMessageFlag = false;
	
	@Override
	public int GetID() {
		return nMsgID;
	}

	@Override
	public String GetName() {
		return "ToastLoginReqBiData";
	}
	
	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		/** OM에 등록된 게임 클라이언트 버젼**/
		nLength += Serializer.GetStringLength(gameClientVersion, "");
		/** OM 마켓코드**/
		nLength += Serializer.GetStringLength(marketCode, "");
		/** HSP 버전**/
		nLength += Serializer.GetStringLength(hspVersion, "");
		/** 단말의 네트워킹 타입에 대한 정의**/
		nLength += Serializer.GetStringLength(networkingType, "");
		/** Android, iPhone, Windows, Mac, Emulator**/
		nLength += Serializer.GetStringLength(deviceOS, "");
		/** 단말의 모델 명**/
		nLength += Serializer.GetStringLength(deviceModel, "");
		/** 통신사  코드**/
		nLength += Serializer.GetStringLength(telecom, "");
		/** 클라이언트 단말에서 전달된 단말의 IP 주소**/
		nLength += Serializer.GetStringLength(clientIP, "");
		/** 국가코드**/
		nLength += Serializer.GetStringLength(countryCode, "");
		/** Native OS 버전 번호**/
		nLength += Serializer.GetIntLength(osNo);
		/** HSP Protocol Version**/
		nLength += Serializer.GetStringLength(protocolVersion, "");
		/** 고객 식별자. (Android Device ID, Apple UDID)**/
		nLength += Serializer.GetStringLength(deviceIdentifier, "");
		/** ApplicationTicket을 발행할 때 감마에서 발행하는 유니크 아이디**/
		nLength += Serializer.GetStringLength(gameUUID, "");
		/** Reserved(pcAuthTicket – 피씨방정보 [ip|version|version])**/
		nLength += Serializer.GetStringLength(reserved, "");
		
		return nLength;
	}
	/**
	 * Save() sizes its buffer from this figure. The ID and osNo are counted as in GetLength, and
	 * only the string terms use the max form.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		/** OM에 등록된 게임 클라이언트 버젼**/
		nLength += Serializer.GetStringMaxLength(gameClientVersion, "");
		/** OM 마켓코드**/
		nLength += Serializer.GetStringMaxLength(marketCode, "");
		/** HSP 버전**/
		nLength += Serializer.GetStringMaxLength(hspVersion, "");
		/** 단말의 네트워킹 타입에 대한 정의**/
		nLength += Serializer.GetStringMaxLength(networkingType, "");
		/** Android, iPhone, Windows, Mac, Emulator**/
		nLength += Serializer.GetStringMaxLength(deviceOS, "");
		/** 단말의 모델 명**/
		nLength += Serializer.GetStringMaxLength(deviceModel, "");
		/** 통신사  코드**/
		nLength += Serializer.GetStringMaxLength(telecom, "");
		/** 클라이언트 단말에서 전달된 단말의 IP 주소**/
		nLength += Serializer.GetStringMaxLength(clientIP, "");
		/** 국가코드**/
		nLength += Serializer.GetStringMaxLength(countryCode, "");
		/** Native OS 버전 번호**/
		nLength += Serializer.GetIntLength(osNo);
		/** HSP Protocol Version**/
		nLength += Serializer.GetStringMaxLength(protocolVersion, "");
		/** 고객 식별자. (Android Device ID, Apple UDID)**/
		nLength += Serializer.GetStringMaxLength(deviceIdentifier, "");
		/** ApplicationTicket을 발행할 때 감마에서 발행하는 유니크 아이디**/
		nLength += Serializer.GetStringMaxLength(gameUUID, "");
		/** Reserved(pcAuthTicket – 피씨방정보 [ip|version|version])**/
		nLength += Serializer.GetStringMaxLength(reserved, "");
		
		return nLength;
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	// IMessage interfaces
	/**
	 * Save Data (OutputStream용)
	**/
	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException {
		// The wrapper is neither flushed nor closed, so the caller's stream stays open and remains
		// the caller's to close.
		DataOutputStream SaveStream = new DataOutputStream(Stream); 
		
		if (bSubMessageFlag == false) {
			SaveStream.writeInt(nMsgID);
		}
		/** OM에 등록된 게임 클라이언트 버젼**/
		Serializer.SaveString(SaveStream, gameClientVersion, ""); // gameClientVersion
		/** OM 마켓코드**/
		Serializer.SaveString(SaveStream, marketCode, ""); // marketCode
		/** HSP 버전**/
		Serializer.SaveString(SaveStream, hspVersion, ""); // hspVersion
		/** 단말의 네트워킹 타입에 대한 정의**/
		Serializer.SaveString(SaveStream, networkingType, ""); // networkingType
		/** Android, iPhone, Windows, Mac, Emulator**/
		Serializer.SaveString(SaveStream, deviceOS, ""); // deviceOS
		/** 단말의 모델 명**/
		Serializer.SaveString(SaveStream, deviceModel, ""); // deviceModel
		/** 통신사  코드**/
		Serializer.SaveString(SaveStream, telecom, ""); // telecom
		/** 클라이언트 단말에서 전달된 단말의 IP 주소**/
		Serializer.SaveString(SaveStream, clientIP, ""); // clientIP
		/** 국가코드**/
		Serializer.SaveString(SaveStream, countryCode, ""); // countryCode
		/** Native OS 버전 번호**/
		Serializer.SaveInt(SaveStream, osNo); // osNo
		/** HSP Protocol Version**/
		Serializer.SaveString(SaveStream, protocolVersion, ""); // protocolVersion
		/** 고객 식별자. (Android Device ID, Apple UDID)**/
		Serializer.SaveString(SaveStream, deviceIdentifier, ""); // deviceIdentifier
		/** ApplicationTicket을 발행할 때 감마에서 발행하는 유니크 아이디**/
		Serializer.SaveString(SaveStream, gameUUID, ""); // gameUUID
		/** Reserved(pcAuthTicket – 피씨방정보 [ip|version|version])**/
		Serializer.SaveString(SaveStream, reserved, ""); // reserved
	}
	
	/**
	 * Save Data (byte[]용)
	**/
	@Override
	public byte[] Save() throws IOException, XDRException {
		// If GetMaxLength under-counts, the ByteBuffer writes throw BufferOverflowException
		// part-way and nothing is returned.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (bSubMessageFlag == false) {
			SaveStream.putInt(nMsgID);
		}
		/** OM에 등록된 게임 클라이언트 버젼**/
		Serializer.SaveString(SaveStream, gameClientVersion, ""); // gameClientVersion
		/** OM 마켓코드**/
		Serializer.SaveString(SaveStream, marketCode, ""); // marketCode
		/** HSP 버전**/
		Serializer.SaveString(SaveStream, hspVersion, ""); // hspVersion
		/** 단말의 네트워킹 타입에 대한 정의**/
		Serializer.SaveString(SaveStream, networkingType, ""); // networkingType
		/** Android, iPhone, Windows, Mac, Emulator**/
		Serializer.SaveString(SaveStream, deviceOS, ""); // deviceOS
		/** 단말의 모델 명**/
		Serializer.SaveString(SaveStream, deviceModel, ""); // deviceModel
		/** 통신사  코드**/
		Serializer.SaveString(SaveStream, telecom, ""); // telecom
		/** 클라이언트 단말에서 전달된 단말의 IP 주소**/
		Serializer.SaveString(SaveStream, clientIP, ""); // clientIP
		/** 국가코드**/
		Serializer.SaveString(SaveStream, countryCode, ""); // countryCode
		/** Native OS 버전 번호**/
		Serializer.SaveInt(SaveStream, osNo); // osNo
		/** HSP Protocol Version**/
		Serializer.SaveString(SaveStream, protocolVersion, ""); // protocolVersion
		/** 고객 식별자. (Android Device ID, Apple UDID)**/
		Serializer.SaveString(SaveStream, deviceIdentifier, ""); // deviceIdentifier
		/** ApplicationTicket을 발행할 때 감마에서 발행하는 유니크 아이디**/
		Serializer.SaveString(SaveStream, gameUUID, ""); // gameUUID
		/** Reserved(pcAuthTicket – 피씨방정보 [ip|version|version])**/
		Serializer.SaveString(SaveStream, reserved, ""); // reserved

		// Trims the unused tail. A 200-byte estimate with 143 bytes written returns a new 143-byte
		// array. An exact fit returns the buffer itself, without a copy.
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
		
		// readInt throws EOFException if the stream ends within four bytes. On a wrong ID no field
		// has been touched yet. A failure further on leaves the earlier fields overwritten and the
		// later ones holding their old values.
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ToastLoginReqBiData.Load() - Invalid"
						+ " message identifier");
			}
		}
		// gameClientVersion
		gameClientVersion = Serializer.LoadString(LoadStream, ""); 
		// marketCode
		marketCode = Serializer.LoadString(LoadStream, ""); 
		// hspVersion
		hspVersion = Serializer.LoadString(LoadStream, ""); 
		// networkingType
		networkingType = Serializer.LoadString(LoadStream, ""); 
		// deviceOS
		deviceOS = Serializer.LoadString(LoadStream, ""); 
		// deviceModel
		deviceModel = Serializer.LoadString(LoadStream, ""); 
		// telecom
		telecom = Serializer.LoadString(LoadStream, ""); 
		// clientIP
		clientIP = Serializer.LoadString(LoadStream, ""); 
		// countryCode
		countryCode = Serializer.LoadString(LoadStream, ""); 
		// osNo
		osNo = Serializer.LoadInt(LoadStream); 
		// protocolVersion
		protocolVersion = Serializer.LoadString(LoadStream, ""); 
		// deviceIdentifier
		deviceIdentifier = Serializer.LoadString(LoadStream, ""); 
		// gameUUID
		gameUUID = Serializer.LoadString(LoadStream, ""); 
		// reserved
		reserved = Serializer.LoadString(LoadStream, ""); 
	}
	
	/**
	 * Load Data (byte[]용)
	 */
	@Override
	public int Load(byte[] Stream, int offset) throws IOException,
			XDRException {
		// Only the start is checked here. A buffer that ends mid-message fails later, in one of
		// the reads, with earlier fields already overwritten.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("ToastLoginReqBiData.Load() - Invalid"
					+ " value of offset");
		}
		// Wrapping does not copy, so the loaded values come from the caller's array as it is
		// during this call.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ToastLoginReqBiData.Load() - Invalid"
						+ " message identifier");
			}
		}
		// gameClientVersion
		gameClientVersion = Serializer.LoadString(LoadStream, ""); 
		// marketCode
		marketCode = Serializer.LoadString(LoadStream, ""); 
		// hspVersion
		hspVersion = Serializer.LoadString(LoadStream, ""); 
		// networkingType
		networkingType = Serializer.LoadString(LoadStream, ""); 
		// deviceOS
		deviceOS = Serializer.LoadString(LoadStream, ""); 
		// deviceModel
		deviceModel = Serializer.LoadString(LoadStream, ""); 
		// telecom
		telecom = Serializer.LoadString(LoadStream, ""); 
		// clientIP
		clientIP = Serializer.LoadString(LoadStream, ""); 
		// countryCode
		countryCode = Serializer.LoadString(LoadStream, ""); 
		// osNo
		osNo = Serializer.LoadInt(LoadStream); 
		// protocolVersion
		protocolVersion = Serializer.LoadString(LoadStream, ""); 
		// deviceIdentifier
		deviceIdentifier = Serializer.LoadString(LoadStream, ""); 
		// gameUUID
		gameUUID = Serializer.LoadString(LoadStream, ""); 
		// reserved
		reserved = Serializer.LoadString(LoadStream, ""); 
		
		// Bytes read from offset, ID included when present. For example, offset 4 ending at
		// position 90 returns 86, and the next message starts at 90.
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
