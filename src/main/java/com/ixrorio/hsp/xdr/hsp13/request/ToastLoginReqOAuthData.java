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
 * Request of thirteen fields: the int version first, the long tokenExpireTime second to last, and
 * strings otherwise. The field order shared by the length, save and load methods is the wire
 * format, so all six must change together. tokenExpireTime is a long because a 14-digit value in
 * the listed YYYYMMDDHH24MISS form exceeds the int maximum of 2147483647.
 */
public class ToastLoginReqOAuthData implements IMessage {
	/**
	 * Written big-endian as the first four bytes of a top-level message. Load rejects any other
	 * value before reading a field.
	 */
	public static final int nMsgID = 85725946;
	/** OAuth Version  (0=OAuth1.0, 1=OAuth1.0a)**/
	public int version;
	/** - OAuth1.0 인 경우 : NULL
	- OAuth1.0a 인 경우 : 필수파라미터, oauth_verifier**/
	public String verifier;
	/** 필수파라미터, oauth_consumer_key**/
	public String consumerKey;
	/** 필수파라먹터, once nonce – 요청마다 유일한 값**/
	public String nonce;
	/** HMAC-SHA1**/
	public String signatureMethod;
	/** 암호화된 서명. oauth_signature**/
	public String signature;
	/** - OAuth1.0 인 경우 : NULL
	- OAuth1.0a 인 경우 : 필수파라미터, oauth_token**/
	public String token;
	/** 서명 일시. oauth_timestamp**/
	public String timestamp;
	/** - OAuth1.0 인 경우 : 필수
	- OAuth1.0a 인 경우 : NULL**/
	public String tokenSecret;
	/** consumerSecret**/
	public String consumerKeySecret;
	/** 토큰 만료시 재할당 받을 Refresh 토큰**/
	public String refreshToken;
	/** 액세스 토큰의 만료일시 (YYYYMMDDHH24MISS)**/
	public long tokenExpireTime;
	/** Reserved**/
	public String reserved;
	
	/**
	 * When true, no ID is counted, written or expected. A writer and reader set differently shift
	 * every field by four bytes.
	 */
	private boolean bSubMessageFlag = false;
	
	@Override
	public int GetID() {
		return nMsgID;
	}

	@Override
	public String GetName() {
		return "ToastLoginReqOAuthData";
	}
	
	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		/** OAuth Version  (0=OAuth1.0, 1=OAuth1.0a)**/
		nLength += Serializer.GetIntLength(version);
		/** - OAuth1.0 인 경우 : NULL
- OAuth1.0a 인 경우 : 필수파라미터, oauth_verifier**/
		nLength += Serializer.GetStringLength(verifier, "");
		/** 필수파라미터, oauth_consumer_key**/
		nLength += Serializer.GetStringLength(consumerKey, "");
		/** 필수파라먹터, once nonce – 요청마다 유일한 값**/
		nLength += Serializer.GetStringLength(nonce, "");
		/** HMAC-SHA1**/
		nLength += Serializer.GetStringLength(signatureMethod, "");
		/** 암호화된 서명. oauth_signature**/
		nLength += Serializer.GetStringLength(signature, "");
		/** - OAuth1.0 인 경우 : NULL
- OAuth1.0a 인 경우 : 필수파라미터, oauth_token**/
		nLength += Serializer.GetStringLength(token, "");
		/** 서명 일시. oauth_timestamp**/
		nLength += Serializer.GetStringLength(timestamp, "");
		/** - OAuth1.0 인 경우 : 필수
- OAuth1.0a 인 경우 : NULL**/
		nLength += Serializer.GetStringLength(tokenSecret, "");
		/** consumerSecret**/
		nLength += Serializer.GetStringLength(consumerKeySecret, "");
		/** 토큰 만료시 재할당 받을 Refresh 토큰**/
		nLength += Serializer.GetStringLength(refreshToken, "");
		/** 액세스 토큰의 만료일시 (YYYYMMDDHH24MISS)**/
		nLength += Serializer.GetLongLength(tokenExpireTime);
		/** Reserved**/
		nLength += Serializer.GetStringLength(reserved, "");
		
		return nLength;
	}
	/**
	 * Save() sizes its buffer from this. The int and long terms match GetLength, and only the
	 * string terms use the max form.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		/** OAuth Version  (0=OAuth1.0, 1=OAuth1.0a)**/
		nLength += Serializer.GetIntLength(version);
		/** - OAuth1.0 인 경우 : NULL
- OAuth1.0a 인 경우 : 필수파라미터, oauth_verifier**/
		nLength += Serializer.GetStringMaxLength(verifier, "");
		/** 필수파라미터, oauth_consumer_key**/
		nLength += Serializer.GetStringMaxLength(consumerKey, "");
		/** 필수파라먹터, once nonce – 요청마다 유일한 값**/
		nLength += Serializer.GetStringMaxLength(nonce, "");
		/** HMAC-SHA1**/
		nLength += Serializer.GetStringMaxLength(signatureMethod, "");
		/** 암호화된 서명. oauth_signature**/
		nLength += Serializer.GetStringMaxLength(signature, "");
		/** - OAuth1.0 인 경우 : NULL
- OAuth1.0a 인 경우 : 필수파라미터, oauth_token**/
		nLength += Serializer.GetStringMaxLength(token, "");
		/** 서명 일시. oauth_timestamp**/
		nLength += Serializer.GetStringMaxLength(timestamp, "");
		/** - OAuth1.0 인 경우 : 필수
- OAuth1.0a 인 경우 : NULL**/
		nLength += Serializer.GetStringMaxLength(tokenSecret, "");
		/** consumerSecret**/
		nLength += Serializer.GetStringMaxLength(consumerKeySecret, "");
		/** 토큰 만료시 재할당 받을 Refresh 토큰**/
		nLength += Serializer.GetStringMaxLength(refreshToken, "");
		/** 액세스 토큰의 만료일시 (YYYYMMDDHH24MISS)**/
		nLength += Serializer.GetLongLength(tokenExpireTime);
		/** Reserved**/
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
		// The wrapper is not closed, so the caller's stream stays open after the call.
		DataOutputStream SaveStream = new DataOutputStream(Stream); 
		
		if (bSubMessageFlag == false) {
			SaveStream.writeInt(nMsgID);
		}
		/** OAuth Version  (0=OAuth1.0, 1=OAuth1.0a)**/
		Serializer.SaveInt(SaveStream, version); // version
		/** - OAuth1.0 인 경우 : NULL
- OAuth1.0a 인 경우 : 필수파라미터, oauth_verifier**/
		Serializer.SaveString(SaveStream, verifier, ""); // verifier
		/** 필수파라미터, oauth_consumer_key**/
		Serializer.SaveString(SaveStream, consumerKey, ""); // consumerKey
		/** 필수파라먹터, once nonce – 요청마다 유일한 값**/
		Serializer.SaveString(SaveStream, nonce, ""); // nonce
		/** HMAC-SHA1**/
		Serializer.SaveString(SaveStream, signatureMethod, ""); // signatureMethod
		/** 암호화된 서명. oauth_signature**/
		Serializer.SaveString(SaveStream, signature, ""); // signature
		/** - OAuth1.0 인 경우 : NULL
- OAuth1.0a 인 경우 : 필수파라미터, oauth_token**/
		Serializer.SaveString(SaveStream, token, ""); // token
		/** 서명 일시. oauth_timestamp**/
		Serializer.SaveString(SaveStream, timestamp, ""); // timestamp
		/** - OAuth1.0 인 경우 : 필수
- OAuth1.0a 인 경우 : NULL**/
		Serializer.SaveString(SaveStream, tokenSecret, ""); // tokenSecret
		/** consumerSecret**/
		Serializer.SaveString(SaveStream, consumerKeySecret, ""); // consumerKeySecret
		/** 토큰 만료시 재할당 받을 Refresh 토큰**/
		Serializer.SaveString(SaveStream, refreshToken, ""); // refreshToken
		/** 액세스 토큰의 만료일시 (YYYYMMDDHH24MISS)**/
		Serializer.SaveLong(SaveStream, tokenExpireTime); // tokenExpireTime
		/** Reserved**/
		Serializer.SaveString(SaveStream, reserved, ""); // reserved
	}
	
	/**
	 * Save Data (byte[]용)
	**/
	@Override
	public byte[] Save() throws IOException, XDRException {
		// An under-count from GetMaxLength makes the ByteBuffer throw BufferOverflowException
		// mid-write. No partial array is returned.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (bSubMessageFlag == false) {
			SaveStream.putInt(nMsgID);
		}
		/** OAuth Version  (0=OAuth1.0, 1=OAuth1.0a)**/
		Serializer.SaveInt(SaveStream, version); // version
		/** - OAuth1.0 인 경우 : NULL
- OAuth1.0a 인 경우 : 필수파라미터, oauth_verifier**/
		Serializer.SaveString(SaveStream, verifier, ""); // verifier
		/** 필수파라미터, oauth_consumer_key**/
		Serializer.SaveString(SaveStream, consumerKey, ""); // consumerKey
		/** 필수파라먹터, once nonce – 요청마다 유일한 값**/
		Serializer.SaveString(SaveStream, nonce, ""); // nonce
		/** HMAC-SHA1**/
		Serializer.SaveString(SaveStream, signatureMethod, ""); // signatureMethod
		/** 암호화된 서명. oauth_signature**/
		Serializer.SaveString(SaveStream, signature, ""); // signature
		/** - OAuth1.0 인 경우 : NULL
- OAuth1.0a 인 경우 : 필수파라미터, oauth_token**/
		Serializer.SaveString(SaveStream, token, ""); // token
		/** 서명 일시. oauth_timestamp**/
		Serializer.SaveString(SaveStream, timestamp, ""); // timestamp
		/** - OAuth1.0 인 경우 : 필수
- OAuth1.0a 인 경우 : NULL**/
		Serializer.SaveString(SaveStream, tokenSecret, ""); // tokenSecret
		/** consumerSecret**/
		Serializer.SaveString(SaveStream, consumerKeySecret, ""); // consumerKeySecret
		/** 토큰 만료시 재할당 받을 Refresh 토큰**/
		Serializer.SaveString(SaveStream, refreshToken, ""); // refreshToken
		/** 액세스 토큰의 만료일시 (YYYYMMDDHH24MISS)**/
		Serializer.SaveLong(SaveStream, tokenExpireTime); // tokenExpireTime
		/** Reserved**/
		Serializer.SaveString(SaveStream, reserved, ""); // reserved

		// Returns a trimmed copy when fewer bytes were written than estimated: 180 estimated with
		// 150 written gives a 150-byte array. An exact fit returns the buffer itself.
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
		
		// Any int is accepted for version, since nothing here limits it to the 0 and 1 listed on
		// the field. A read that fails part-way leaves the earlier fields replaced and the rest
		// unchanged.
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ToastLoginReqOAuthData.Load() - Invalid"
						+ " message identifier");
			}
		}
		// version
		version = Serializer.LoadInt(LoadStream); 
		// verifier
		verifier = Serializer.LoadString(LoadStream, ""); 
		// consumerKey
		consumerKey = Serializer.LoadString(LoadStream, ""); 
		// nonce
		nonce = Serializer.LoadString(LoadStream, ""); 
		// signatureMethod
		signatureMethod = Serializer.LoadString(LoadStream, ""); 
		// signature
		signature = Serializer.LoadString(LoadStream, ""); 
		// token
		token = Serializer.LoadString(LoadStream, ""); 
		// timestamp
		timestamp = Serializer.LoadString(LoadStream, ""); 
		// tokenSecret
		tokenSecret = Serializer.LoadString(LoadStream, ""); 
		// consumerKeySecret
		consumerKeySecret = Serializer.LoadString(LoadStream, ""); 
		// refreshToken
		refreshToken = Serializer.LoadString(LoadStream, ""); 
		// tokenExpireTime
		tokenExpireTime = Serializer.LoadLong(LoadStream); 
		// reserved
		reserved = Serializer.LoadString(LoadStream, ""); 
	}
	
	/**
	 * Load Data (byte[]용)
	 */
	@Override
	public int Load(byte[] Stream, int offset) throws IOException,
			XDRException {
		// An offset at or past the end, or negative, throws before any field changes. A buffer too
		// short for the whole message fails later, inside the reads.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("ToastLoginReqOAuthData.Load() - Invalid"
					+ " value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ToastLoginReqOAuthData.Load() - Invalid"
						+ " message identifier");
			}
		}
		// version
		version = Serializer.LoadInt(LoadStream); 
		// verifier
		verifier = Serializer.LoadString(LoadStream, ""); 
		// consumerKey
		consumerKey = Serializer.LoadString(LoadStream, ""); 
		// nonce
		nonce = Serializer.LoadString(LoadStream, ""); 
		// signatureMethod
		signatureMethod = Serializer.LoadString(LoadStream, ""); 
		// signature
		signature = Serializer.LoadString(LoadStream, ""); 
		// token
		token = Serializer.LoadString(LoadStream, ""); 
		// timestamp
		timestamp = Serializer.LoadString(LoadStream, ""); 
		// tokenSecret
		tokenSecret = Serializer.LoadString(LoadStream, ""); 
		// consumerKeySecret
		consumerKeySecret = Serializer.LoadString(LoadStream, ""); 
		// refreshToken
		refreshToken = Serializer.LoadString(LoadStream, ""); 
		// tokenExpireTime
		tokenExpireTime = Serializer.LoadLong(LoadStream); 
		// reserved
		reserved = Serializer.LoadString(LoadStream, ""); 
		
		// Bytes consumed from offset, ID included when present. For example, offset 12 ending at
		// position 140 returns 128.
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
