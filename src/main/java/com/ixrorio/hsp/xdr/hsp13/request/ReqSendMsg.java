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
 * 1:1 쪽지 전송<br>
 *<br>
 */
public class ReqSendMsg implements IMessage
{
	/**
	 * Message Identifier 
	 */
	public final static int	nMsgID	= 34329642; // 0x020BD42A	
	
	/**
	 * 헤더 정보
	 */
	public ReqHeader	header	= new ReqHeader();
	
	/**
	 * 수신자 회원번호<br>
	 */
	public long	receiverMemberNo;
	
	/**
	 * 발신자 회원번호를 기록한다.
	 */
	public long	senderMemberNo;

	/**
	 * 메시지 타입<br>
	 */
	public int	messageContentType;
	
	/**
	 * 전송할 쪽지 메시지<br>
	 */
	public String	messageContent;

	/**
	 * When true, the message ID is skipped in both Save methods, both Load methods and both length
	 * methods. Both ends must use the same setting.
	 */
	private	boolean	bSubMessageFlag	= false;

	/**
	 * default constructor
	 */
	public ReqSendMsg()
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
		return "ReqSendMsg";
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
		// The sender number comes before the receiver number here, in Save and in Load, although
		// the fields are declared the other way round. Keep this wire order.
		nLength += Serializer.GetLongLength(senderMemberNo);
		nLength += Serializer.GetLongLength(receiverMemberNo);
		nLength += Serializer.GetIntLength(messageContentType);
		nLength += Serializer.GetStringLength(messageContent, "");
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
		nLength += Serializer.GetLongLength(senderMemberNo);
		nLength += Serializer.GetLongLength(receiverMemberNo);
		nLength += Serializer.GetIntLength(messageContentType);
		// Only the string varies with content, so this total differs from GetLength only by this
		// term.
		nLength += Serializer.GetStringMaxLength(messageContent, "");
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
		Serializer.SaveLong(SaveStream, senderMemberNo);
		Serializer.SaveLong(SaveStream, receiverMemberNo);
		Serializer.SaveInt(SaveStream, messageContentType);
		Serializer.SaveString(SaveStream, messageContent, "");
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
		// The buffer is sized at the upper bound and then trimmed below to the bytes actually
		// written.
		byte[]			Stream = new byte[GetMaxLength()];
		ByteBuffer	SaveStream	= ByteBuffer.wrap(Stream);
		if(bSubMessageFlag != false)
		{
			//do nothing
		}
		else
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, senderMemberNo);
		Serializer.SaveLong(SaveStream, receiverMemberNo);
		Serializer.SaveInt(SaveStream, messageContentType);
		Serializer.SaveString(SaveStream, messageContent, "");
		// Copies only when fewer bytes were written than allocated. For example, position 40 in a
		// 60-byte buffer returns 40 bytes.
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
			// A wrong ID throws before the header or any field is overwritten, so the object keeps
			// its earlier values.
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSendMsg.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		senderMemberNo = Serializer.LoadLong(LoadStream);
		receiverMemberNo = Serializer.LoadLong(LoadStream);
		messageContentType = Serializer.LoadInt(LoadStream);
		messageContent = Serializer.LoadString(LoadStream, "");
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
		// The offset must be in the range 0 to length minus 1, so an empty array is always
		// rejected.
		if( ( nOffset < Stream.length ) && (nOffset >= 0) )
		{
			//do nothing
		}
		else
		{
			throw new XDRException("ReqSendMsg.Load() - Invalid value of offset");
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
				throw new XDRException("ReqSendMsg.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		senderMemberNo = Serializer.LoadLong(LoadStream);
		receiverMemberNo = Serializer.LoadLong(LoadStream);
		messageContentType = Serializer.LoadInt(LoadStream);
		messageContent = Serializer.LoadString(LoadStream, "");
		// The byte count is measured from nOffset, not from the start of the array.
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
