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
 * OneItem 개념의 아이템을 하나 default로 지급한다
 *<br>
 */
public class ReqSendOneItem implements IMessage
{
	/**
	 * Message Identifier 
	 */
	public final static int	nMsgID	= 25007546; // 0x017D95BA	
	
	/**
	 * 헤더 정보
	 */
	public ReqHeader	header	= new ReqHeader();
	
	/**
	 * Player가 매핑될 MemberNo<br>
	 * 회원 번호<br>
	 */
	public long	memberNo;
	
	/**
	 * OneItem 지급 요청이 발송되는 게임의 번호<br>
	 */
	public int	gameNo;
	
	/**
	 * 비고<br>
	 * 요청자에 의해서 명기되어 처리 이력에 남겨질 비고<br>
	 */
	public String	remark;
	
	/**
	 * 요청자 IP<br>
	 * 요청자의 IP<br>
	 */
	public String	requestIp;

	/**
	 * When true, this message is embedded in another. The ID is then neither written nor checked,
	 * and both length methods leave it out. Reader and writer must agree.
	 */
	private	boolean	bSubMessageFlag	= false;

	/**
	 * default constructor
	 */
	public ReqSendOneItem()
	{
	}

	/**
	 * message identifier 값을 반환
	 * @return message identifier
	 */
	public int GetID()
	{
		return nMsgID;
	}

	/**
	 * message 이름을 반환
	 * @return message name
	 */
	public String GetName()
	{
		return "ReqSendOneItem";
	}


	/**
	 * 객체를 byte 스트림으로 만들었을 때, byte 스트림의 길이를 반환한다
	 * @return length of byte stream
	 */
	public int GetLength() throws XDRException
	{
		int		nLength	= 0;

		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// The order memberNo, gameNo, remark, requestIp must be identical in both length methods,
		// both Save methods and both Load methods, or the fields shift on the wire.
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(remark, "");
		nLength += Serializer.GetStringLength(requestIp, "");
		return nLength;
	}

	/**
	 * 객체를 byte 스트림으로 만들었을 때, byte 스트림의 최대 길이를 반환한다
	 * @return maximum length of byte stream
	 */
	public int GetMaxLength() throws XDRException
	{
		int		nLength	= 0;

		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		// Upper bound per string; Save() uses this total as its buffer size.
		nLength += Serializer.GetStringMaxLength(remark, "");
		nLength += Serializer.GetStringMaxLength(requestIp, "");
		return nLength;
	}

	/**
	 * 객체를 OuputStream으로 내보낸다
	 * @param Stream : 객체의 byte 스트림을 저장할 output stream
	 * @exception IOException
	 * @exception XDRException
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag != false)
		{
			//do nothing
		}
		else
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, remark, "");
		Serializer.SaveString(SaveStream, requestIp, "");
		return;
	}

	/**
	 * 객체를 byte array 로 내보낸다
	 * @return 객체의 byte 스트림
	 * @exception IOException
	 * @exception XDRException
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[]			Stream = new byte[GetMaxLength()];
		ByteBuffer	SaveStream	= ByteBuffer.wrap(Stream);
		if(bSubMessageFlag != false)
		{
			//do nothing
		}
		else
		{
			// The ByteBuffer defaults to big-endian, so the ID bytes match those written by
			// Save(OutputStream).
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, remark, "");
		Serializer.SaveString(SaveStream, requestIp, "");
		// Shrinks the result to the written size. For example, 52 bytes written into a 70-byte
		// buffer returns a 52-byte array. An exact fit returns the buffer itself.
		if(SaveStream.position() != Stream.length)
		{
			byte[]	buf	= new byte [SaveStream.position()];
			System.arraycopy(Stream, 0, buf, 0, SaveStream.position());
			Stream	= buf;
		}
		return Stream;
	}

	/**
	 * 객체를 inputStream 에서 읽어들인다
	 * @param Stream 객체의 byte 스트림이 저장된 input stream
	 * @exception IOException
	 * @exception XDRException
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		int			nTempMsgID;

		if(bSubMessageFlag != false)
		{
			//do nothing
		}
		else
		{
			nTempMsgID = LoadStream.readInt();
			// A mismatched ID throws before any field changes. A failure after this point leaves
			// earlier fields already loaded.
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSendOneItem.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		remark = Serializer.LoadString(LoadStream, "");
		requestIp = Serializer.LoadString(LoadStream, "");
		return;
	}

	/**
	 * 객체를 byte 스트림에서 읽어들인다
	 * @param Stream : 객체의 byte 스트림이 저장된 array
	 * @param nOffset : offset of array
	 * @return 읽어들인 byte 스트림의 길이
	 * @exception IOException
	 * @exception XDRException
	 */
	public int Load(byte[] Stream, int nOffset) throws IOException, XDRException
	{
		// Only offsets from 0 up to length minus 1 are accepted. An empty array always throws.
		if( ( nOffset < Stream.length ) && (nOffset >= 0) )
		{
			//do nothing
		}
		else
		{
			throw new XDRException("ReqSendOneItem.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream	= ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(nOffset);
		int		nTempMsgID;

		if(bSubMessageFlag != false)
		{
			//do nothing
		}
		else
		{
			nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSendOneItem.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		remark = Serializer.LoadString(LoadStream, "");
		requestIp = Serializer.LoadString(LoadStream, "");
		// The count starts at nOffset, so the caller can add it to nOffset to reach the next
		// message.
		return (LoadStream.position() - nOffset);
	}

	/**
	 * 메시지가 SubMessage인 경우 MsgID를 두가 나오지 않도록 하는 flag를 설정한다:
	 * @param bSubMessageFlag 
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * 메시지가 SubMessage인 경우 MsgID를 두가 나오지 않도록 하는 flag를 확인한다.
	 * @return sub message flag
	 */
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
