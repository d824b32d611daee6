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
import java.util.Vector;

/**
 * 특정 회원번호에 대한 LINE AppLink Message를 전송한다<br>
 *<br>
 */
public class ReqSendLineAppLinkMessageByMemberNo implements IMessage
{
	/**
	 * Message Identifier 
	 */
	public final static int	nMsgID	= 267194778; // 0x0FED119A	
	
	/**
	 * 헤더 정보
	 */
	public ReqHeader	header	= new ReqHeader();
	
	/**
	 * 발송자 회원번호
	 */
	public long	senderMemberNo;
	
	/**
	 * 수신자 회원번호 목록<br>
	 * 수신할 회원번호 목록 리스트<br>
	 */
	public Vector	receiverMemberNoList	= new Vector();
	
	/**
	 * 텍스트 메시지<br>
	 * LINE APP에 전송된 텍스트 메시지<br>
	 */
	public String	text;
	
	/**
	 * 프리뷰 이미지 링크<br>
	 * LINE 푸시 메시지 수신 시 보여지는 메시지 이미지 URL<br>
	 */
	public String	previewUrl;
	
	/**
	 * 서브 텍스트<br>
	 * LINE 푸시 메시지 수신 시 메시지영역에 표시되는 서브 텍스트<br>
	 */
	public String	subText;
	
	/**
	 * 대체 텍스트<br>
	 * LINE 푸시 메시지 수신 시 Alert으로 보여지는 텍스트<br>
	 */
	public String	altText;
	
	/**
	 * 링크 텍스트<br>
	 * LINE 푸시 메시지 수신 시 메시지영역에 표시되는 텍스트<br>
	 */
	public String	linkText;
	
	/**
	 * iLink URL.<br>
	 * LINE 푸시 메시지 수신 시 메시지 선택을 통해 이동될 주소<br>
	 */
	public String	iLinkUri;
	
	/**
	 * aLink URL.<br>
	 * LINE 푸시 메시지 수신 시 메시지 선택을 통해 이동될 주소<br>
	 */
	public String	aLinkUri;

	private	boolean	bSubMessageFlag	= false;

	/**
	 * default constructor
	 */
	public ReqSendLineAppLinkMessageByMemberNo()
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
		return "ReqSendLineAppLinkMessageByMemberNo";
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
		nLength += Serializer.GetLongLength(senderMemberNo);
		nLength	+= 4; //for recvMemberNo
		{
			int		nItemCount	= receiverMemberNoList.size();
			for(int i=0; i < nItemCount; i++)
			{
				Object	element	= receiverMemberNoList.elementAt(i);

				if(element instanceof Long)
				{
					nLength += Serializer.GetLongLength(((Long)element).longValue());
				}
				else
				{
					throw new XDRException("ReqSendLineAppLinkMessageByMemberNo.GetLength() - Invalid element type. Element type must be Long.");
				}
			}
		}
		nLength += Serializer.GetStringLength(text, "");
		nLength += Serializer.GetStringLength(previewUrl, "");
		nLength += Serializer.GetStringLength(subText, "");
		nLength += Serializer.GetStringLength(altText, "");
		nLength += Serializer.GetStringLength(linkText, "");
		nLength += Serializer.GetStringLength(iLinkUri, "");
		nLength += Serializer.GetStringLength(aLinkUri, "");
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
		nLength	+= 4; //for recvMemberNo
		{
			int		nItemCount	= receiverMemberNoList.size();
			for(int i=0; i < nItemCount; i++)
			{
				Object	element	= receiverMemberNoList.elementAt(i);

				if(element instanceof Long)
				{
					nLength += Serializer.GetLongLength(((Long)element).longValue());
				}
				else
				{
					throw new XDRException("ReqSendLineAppLinkMessageByMemberNo.GetLength() - Invalid element type. Element type must be Long.");
				}
			}
		}
		nLength += Serializer.GetStringMaxLength(text, "");
		nLength += Serializer.GetStringMaxLength(previewUrl, "");
		nLength += Serializer.GetStringMaxLength(subText, "");
		nLength += Serializer.GetStringMaxLength(altText, "");
		nLength += Serializer.GetStringMaxLength(linkText, "");
		nLength += Serializer.GetStringMaxLength(iLinkUri, "");
		nLength += Serializer.GetStringMaxLength(aLinkUri, "");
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
		Serializer.SaveInt(SaveStream, receiverMemberNoList.size());
		{
			int		nItemCount	= receiverMemberNoList.size();
			for(int i=0; i < nItemCount; i++)
			{
				Object	element	= receiverMemberNoList.elementAt(i);

				if(element instanceof Long)
				{
					Serializer.SaveLong(SaveStream, ((Long)element).longValue());
				}
				else
				{
					throw new XDRException("ReqSendLineAppLinkMessageByMemberNo.GetLength() - Invalid element type. Element type must be Long.");
				}
			}
		}
		Serializer.SaveString(SaveStream, text, "");
		Serializer.SaveString(SaveStream, previewUrl, "");
		Serializer.SaveString(SaveStream, subText, "");
		Serializer.SaveString(SaveStream, altText, "");
		Serializer.SaveString(SaveStream, linkText, "");
		Serializer.SaveString(SaveStream, iLinkUri, "");
		Serializer.SaveString(SaveStream, aLinkUri, "");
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
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, senderMemberNo);
		Serializer.SaveInt(SaveStream, receiverMemberNoList.size());
		{
			int		nItemCount	= receiverMemberNoList.size();
			for(int i=0; i < nItemCount; i++)
			{
				Object	element	= receiverMemberNoList.elementAt(i);

				if(element instanceof Long)
				{
					Serializer.SaveLong(SaveStream, ((Long)element).longValue());
				}
				else
				{
					throw new XDRException("ReqSendLineAppLinkMessageByMemberNo.GetLength() - Invalid element type. Element type must be Long.");
				}
			}
		}
		Serializer.SaveString(SaveStream, text, "");
		Serializer.SaveString(SaveStream, previewUrl, "");
		Serializer.SaveString(SaveStream, subText, "");
		Serializer.SaveString(SaveStream, altText, "");
		Serializer.SaveString(SaveStream, linkText, "");
		Serializer.SaveString(SaveStream, iLinkUri, "");
		Serializer.SaveString(SaveStream, aLinkUri, "");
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
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSendLineAppLinkMessageByMemberNo.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		senderMemberNo = Serializer.LoadLong(LoadStream);
		receiverMemberNoList.clear();
		{
			int				receiverMemberNoList_ItemCount	= Serializer.LoadInt(LoadStream);
			Long			Item;

			for(int i=0; i < receiverMemberNoList_ItemCount; i++)
			{
				Item = new Long(Serializer.LoadLong(LoadStream));
				receiverMemberNoList.addElement(Item);
			}
		}
		text = Serializer.LoadString(LoadStream, "");
		previewUrl = Serializer.LoadString(LoadStream, "");
		subText = Serializer.LoadString(LoadStream, "");
		altText = Serializer.LoadString(LoadStream, "");
		linkText = Serializer.LoadString(LoadStream, "");
		iLinkUri = Serializer.LoadString(LoadStream, "");
		aLinkUri = Serializer.LoadString(LoadStream, "");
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
		if( ( nOffset < Stream.length ) && (nOffset >= 0) )
		{
			//do nothing
		}
		else
		{
			throw new XDRException("ReqSendLineAppLinkMessageByMemberNo.Load() - Invalid value of offset");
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
				throw new XDRException("ReqSendLineAppLinkMessageByMemberNo.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		senderMemberNo = Serializer.LoadLong(LoadStream);
		receiverMemberNoList.clear();
		{
			int				receiverMemberNoList_ItemCount	= Serializer.LoadInt(LoadStream);
			Long			Item;

			for(int i=0; i < receiverMemberNoList_ItemCount; i++)
			{
				Item = new Long(Serializer.LoadLong(LoadStream));
				receiverMemberNoList.addElement(Item);
			}
		}
		text = Serializer.LoadString(LoadStream, "");
		previewUrl = Serializer.LoadString(LoadStream, "");
		subText = Serializer.LoadString(LoadStream, "");
		altText = Serializer.LoadString(LoadStream, "");
		linkText = Serializer.LoadString(LoadStream, "");
		iLinkUri = Serializer.LoadString(LoadStream, "");
		aLinkUri = Serializer.LoadString(LoadStream, "");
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
