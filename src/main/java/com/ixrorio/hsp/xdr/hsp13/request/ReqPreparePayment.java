/*
 * Carries a payment-preparation request in one fixed binary layout that can be measured, written
 * and read back: an optional message ID, the header and commonData sub-messages, then
 * receiverMemberNo, data, requestTime, five strings, isPurchaseLimit and ixrorioId last.
 * GetMaxLength sizes the buffer that Save() fills. The stream and byte-array forms of Save and
 * Load must walk the fields in exactly the same order. The sub-message flag decides whether the ID
 * is written and checked, so writer and reader must set it the same way before any of these calls.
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

/**
 * ReqPreparePayment
 */
public class ReqPreparePayment 
	implements IMessage
{
	// Message ID declaration
	public static final int nMsgID = (64488250 & 0xFFFFFFF);
	
	
	// Member fields
	
	// Header
	public ReqHeader header;
	
	// Ixrorio Payment 커머스 프로토콜 추가 데이터
	public PaymentReqCommonData commonData;
	
	// 선물 받을 유저 회원번호 (지정된 유저에게만 선물이 가능 케릭 이름으로만, 그 외 유저 선물 불가능)
	public long receiverMemberNo;
	
	// 선물활성화를 위해 임의의 데이터(텍스트) 가공전 포멧 
	public String data;
	
	// 선물 요청시점의 시간
	public long requestTime;
	
	// 국가코드 (StationPay Package)
	public String countryCode;
	
	// 마켓코드 (StationPay Package)
	public String marketCode;
	
	// 통신사(StationPay Package)
	public String operatorCode;
	
	// 게임클라이언트버전(StationPay Package)
	public String gameClientVersion;
	
	//디바이스 아이피(StationPay Package)
	public String deviceIp;

	//구매제한 여부(StationPay Package)
	public boolean isPurchaseLimit;

	// 한게임 ID(StationPay Package)
	public String ixrorioId;
	
// Constructor and methods
	
	// Initializing constructor
	public ReqPreparePayment()
	{
		// Load passes these same instances to LoadMessage and never assigns a result, so they are
		// filled in place and must be created here before any Load call.
		header = new ReqHeader();
		commonData = new PaymentReqCommonData();
	}
	
	// IMessage interface
	
	public int GetID() 
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return (String) "ReqPreparePayment";
	}
	
	public int GetLength()
		throws XDRException
	{
		// Exact encoded size, summed in the same field order that Save writes; a field added to
		// Save, Load or GetMaxLength must be added here at the same position.
		int nLength = 0;
		
		// A sub-message sits inside its parent's encoding and carries no ID of its own, so the ID
		// is counted only for a root message.
		if( false == bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetMessageLength(commonData);
		
		nLength += Serializer.GetLongLength(receiverMemberNo);
		
		nLength += Serializer.GetStringLength(data,"");
		
		nLength += Serializer.GetLongLength(requestTime);
		
		nLength += Serializer.GetStringLength(countryCode,"");
		
		nLength += Serializer.GetStringLength(marketCode,"");
		
		nLength += Serializer.GetStringLength(operatorCode,"");
		
		nLength += Serializer.GetStringLength(gameClientVersion,"");
		
		nLength += Serializer.GetStringLength(deviceIp,"");
		
		nLength += Serializer.GetBooleanLength(isPurchaseLimit);
		
		nLength += Serializer.GetStringLength(ixrorioId,"");
		
		return nLength;
	}
	
	public int GetMaxLength() 
		throws XDRException
	{
		// Same sum as GetLength except that each string uses GetStringMaxLength, while the long
		// and boolean fields count the same in both. Save() allocates exactly this many bytes, so
		// this must be at least the real encoded size.
		int nLength = 0;
		
		if( false == bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetMessageLength(commonData);
		
		nLength += Serializer.GetLongLength(receiverMemberNo);
		
		nLength += Serializer.GetStringMaxLength(data,"");
		
		nLength += Serializer.GetLongLength(requestTime);
		
		nLength += Serializer.GetStringMaxLength(countryCode,"");
		
		nLength += Serializer.GetStringMaxLength(marketCode,"");
		
		nLength += Serializer.GetStringMaxLength(operatorCode,"");
		
		nLength += Serializer.GetStringMaxLength(gameClientVersion,"");
		
		nLength += Serializer.GetStringMaxLength(deviceIp,"");
		
		nLength += Serializer.GetBooleanLength(isPurchaseLimit);
		
		nLength += Serializer.GetStringMaxLength(ixrorioId,"");
		
		return nLength;
	}
	
	public void Save( OutputStream Stream ) 
		throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// A root message starts with the ID written big-endian by writeInt, which Load reads back
		// with readInt before any field.
		if( false == bSubMessageFlag )
		{
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage( SaveStream, header );
		
		Serializer.SaveMessage( SaveStream, commonData );
		
		Serializer.SaveLong( SaveStream, receiverMemberNo );
		
		Serializer.SaveString( SaveStream, data ,"");
		
		Serializer.SaveLong( SaveStream, requestTime );
		
		Serializer.SaveString( SaveStream, countryCode ,"");
		
		Serializer.SaveString( SaveStream, marketCode ,"");
		
		Serializer.SaveString( SaveStream, operatorCode ,"");
		
		Serializer.SaveString( SaveStream, gameClientVersion ,"");
		
		Serializer.SaveString( SaveStream, deviceIp ,"");
		
		// The flag is written before ixrorioId, and both Load methods read them in this order, so
		// swapping them here alone would misalign every reader.
		Serializer.SaveBoolean( SaveStream, isPurchaseLimit );
		Serializer.SaveString( SaveStream, ixrorioId ,"");
		return;
	}
	
	
	public byte[] Save()
		throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( false == bSubMessageFlag )
		{
			// putInt uses the ByteBuffer default big-endian order, the same byte order writeInt
			// uses in the stream form.
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage( SaveStream, header );
		
		Serializer.SaveMessage( SaveStream, commonData );
		
		Serializer.SaveLong( SaveStream, receiverMemberNo );
		
		Serializer.SaveString( SaveStream, data ,"");
		
		Serializer.SaveLong( SaveStream, requestTime );
		
		Serializer.SaveString( SaveStream, countryCode ,"");
		
		Serializer.SaveString( SaveStream, marketCode ,"");
		
		Serializer.SaveString( SaveStream, operatorCode ,"");
		
		Serializer.SaveString( SaveStream, gameClientVersion ,"");
		
		Serializer.SaveString( SaveStream, deviceIp ,"");
		
		Serializer.SaveBoolean(  SaveStream, isPurchaseLimit );
		Serializer.SaveString( SaveStream, ixrorioId ,"");
		
		// The buffer was sized for the maximum, so it is trimmed to what was written: a 120-byte
		// buffer ending at position 95 yields a new 95-byte copy. On an exact fit the allocated
		// array is returned without a copy.
		if(SaveStream.position() != Stream.length)
		{
			byte[] NewStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, NewStream, 0, SaveStream.position());
			return NewStream;
		}
		else
		{
			return Stream;
		}
	}
	
	public void Load( InputStream Stream ) 
		throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if( false == bSubMessageFlag )
		{
			// The ID is read before the check, so on a mismatch its 4 bytes are already consumed
			// and no field has been touched. A stream that ends early makes readInt throw
			// EOFException.
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqPreparePayment.Load() - Invalid message identifier" );
			}
		}
		
		// Fields are overwritten one by one as they are read; if a later read throws, the earlier
		// fields already hold the new values.
		Serializer.LoadMessage( LoadStream, header );
		
		Serializer.LoadMessage( LoadStream, commonData );
		
		receiverMemberNo = Serializer.LoadLong(LoadStream);
		
		data = Serializer.LoadString(LoadStream,"");
		
		requestTime = Serializer.LoadLong(LoadStream);
		
		countryCode = Serializer.LoadString(LoadStream,"");
		
		marketCode = Serializer.LoadString(LoadStream,"");
		
		operatorCode = Serializer.LoadString(LoadStream,"");
		
		gameClientVersion = Serializer.LoadString(LoadStream,"");
		
		deviceIp = Serializer.LoadString(LoadStream,"");
		
		isPurchaseLimit = Serializer.LoadBoolean(LoadStream);
		
		ixrorioId = Serializer.LoadString(LoadStream,"");
		
	}
	
	public int Load( byte[] Stream, int offset )
		throws IOException, XDRException
	{
		
		// Negative offsets and offsets at or past the end are rejected, so an empty array fails
		// for every offset. A valid offset says nothing about how many bytes follow it.
		if(offset >= Stream.length || offset < 0)
			throw new XDRException( "ReqPreparePayment.Load() - Invalid value of offset" );
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqPreparePayment.Load() - Invalid message identifier" );
			}
		}
		
		Serializer.LoadMessage( LoadStream, header );
		
		Serializer.LoadMessage( LoadStream, commonData );
		
		receiverMemberNo = Serializer.LoadLong(LoadStream);
		
		data = Serializer.LoadString(LoadStream,"");
		
		requestTime = Serializer.LoadLong(LoadStream);
		
		countryCode = Serializer.LoadString(LoadStream,"");
		
		marketCode = Serializer.LoadString(LoadStream,"");
		
		operatorCode = Serializer.LoadString(LoadStream,"");
		
		gameClientVersion = Serializer.LoadString(LoadStream,"");
		
		deviceIp = Serializer.LoadString(LoadStream,"");
		
		isPurchaseLimit = Serializer.LoadBoolean(LoadStream);
		
		ixrorioId = 	Serializer.LoadString(LoadStream,"");
		
		// Returns the bytes consumed, not the end position: starting at offset 10 and finishing at
		// position 58 gives 48, which a caller can add to the offset to find what follows.
		return LoadStream.position()-offset;
	}
	
	// *** IMPORTANT
	// * bSubMessageFlag is used for distinction between sub messages and root message
	// * It is true if current message is sub object
	// * It is false if current message is root message
	private boolean bSubMessageFlag = false;
	public void SetSubMessageFlag( boolean bFlag ){ bSubMessageFlag = bFlag; }
	public boolean GetSubMessageFlag(){ return bSubMessageFlag; }
	
}
