/*
 * Encodes and decodes a response holding an AnsHeader plus two separately counted lists, one of
 * String codes and one of Integer counts. Each list is written as an int count followed by its
 * items, strings first and integers second, after an optional int message ID that the sub-message
 * flag suppresses. Nothing in the code ties the two list sizes together; each count is written and
 * read on its own. GetLength sizes strings with GetStringLength, while GetMaxLength uses
 * GetStringMaxLength to give the upper bound that the byte-array Save allocates before trimming.
 * Both Load overloads rebuild both lists in the same order they were saved.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsGetGameMateRelationsCount implements IMessage 
{
	/**
	 * Leading int on the wire for a top-level message; Load compares the first int read against it
	 * and throws on any difference.
	 */
	public static final int nMsgID = 220333738;

	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetGameMateRelationsCount";
	}
	
	//	****************************************************************
	//	설계시 주의사항			
	//	강력하게 XDR 디자인시 사용가능한 자료형으로 변경된 자료형을 사용.
	//	좀 까다롭지만. 사용.
	//	****************************************************************
	public AnsHeader header = new AnsHeader();
	/**
	 * Must contain only String elements; any other element makes sizing or saving throw
	 * XDRException, and Load fills it with Strings only.
	 */
	public Vector relationCodeList = new Vector();
	/**
	 * Must contain only Integer elements; its size is encoded independently of relationCodeList,
	 * so the two lists may differ in length on the wire.
	 */
	public Vector countList = new Vector();
	/**
	 * When set, every size, save and load path omits the message ID, so the encoding begins
	 * directly with the header.
	 */
	private boolean bSubMessageFlag = false;
		
	public void SetSubMessageFlag(boolean bSubMessage)
	{
		bSubMessageFlag = bSubMessage;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
	
	
	//	****************************************************************
	//	기능설명 - length를 리턴한다.
	//	****************************************************************
	public int GetLength() throws XDR.XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
		{
			nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
		}
		
		nLength += XDR.Translator.Serializer.GetMessageLength(header);
		// Four bytes for the string list's count, which is added even when the list is empty.
		nLength += 4;
		for( int i = 0; i < relationCodeList.size(); ++i )
		{
			Object obj = relationCodeList.elementAt(i);
			if( !(obj instanceof String ) )
				throw new XDRException("AnsGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be String.");
			// Each string is sized through the serializer with an empty second argument, the same
			// argument SaveString and LoadString receive, so the size stays consistent with what
			// is written.
			nLength += XDR.Translator.Serializer.GetStringLength((String)obj, "");
		}

		// A second four-byte count, this time for countList, which is written after all the
		// strings.
		nLength += 4;
		for( int i = 0; i < countList.size(); ++i )
		{
			Object obj = countList.elementAt(i);
			if( !(obj instanceof Integer ) )
				throw new XDRException("AnsGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be Integer.");
			// Each Integer adds the serializer's int length; an Integer's value is unboxed first,
			// so a null element fails the instanceof check and throws XDRException.
			nLength += XDR.Translator.Serializer.GetIntLength(((Integer)obj).intValue());
		}

		return nLength;
	}
	
	//	****************************************************************
	//	기능설명 - serialization을 위한 최대 길이를 return한다.
	//			 message안의 데이타 타입이 cstring type인 데이타 전송용.
	//	****************************************************************
	public int GetMaxLength() throws XDR.XDRException
	{
		int nLength = 0;
		if( !bSubMessageFlag )
		{
			nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
		}
		
		nLength += XDR.Translator.Serializer.GetMessageLength(header);
		nLength += 4;
		for( int i = 0; i < relationCodeList.size(); ++i )
		{
			Object obj = relationCodeList.elementAt(i);
			if( !(obj instanceof String ) )
				throw new XDRException("AnsGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be String.");
			// This is the only step where GetMaxLength differs from GetLength: it uses the string
			// maximum, so the byte-array Save buffer covers the largest encoding each string may
			// take.
			nLength += XDR.Translator.Serializer.GetStringMaxLength((String)obj, "");
		}

		nLength += 4;
		for( int i = 0; i < countList.size(); ++i )
		{
			Object obj = countList.elementAt(i);
			if( !(obj instanceof Integer ) )
				throw new XDRException("AnsGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be Integer.");
			nLength += XDR.Translator.Serializer.GetIntLength(((Integer)obj).intValue());
		}

		return nLength;
	}	
	
	//	****************************************************************
	//	기능설명 - output stream에 해당 message를 serialize한다.
	//			 DataOutputStream을 이용해서 data전송
	//	****************************************************************
	public void Save( OutputStream Stream ) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if( !bSubMessageFlag )
		{
			SaveStream.writeInt(nMsgID);
		}
		
		XDR.Translator.Serializer.SaveMessage(SaveStream,header);
		// The string count is written before the strings and the integer count before the
		// integers; Load reads them in exactly this order, so swapping the two blocks would break
		// decoding.
		XDR.Translator.Serializer.SaveInt(SaveStream,relationCodeList.size());
		for( int i = 0; i < relationCodeList.size(); ++i )
		{
			Object obj = relationCodeList.elementAt(i);
			if( !(obj instanceof String ) )
				throw new XDRException("AnsGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be String.");
			XDR.Translator.Serializer.SaveString(SaveStream,(String)obj, "");
		}
		XDR.Translator.Serializer.SaveInt(SaveStream,countList.size());
		for( int i = 0; i < countList.size(); ++i )
		{
			Object obj = countList.elementAt(i);
			if( !(obj instanceof Integer ) )
				throw new XDRException("AnsGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be Integer.");
			XDR.Translator.Serializer.SaveInt(SaveStream,((Integer)obj).intValue());
		}
	}
	
	//	****************************************************************
	//	기능설명 - ByteBuffer를 이용해서 Data를 serialize한다.
	//			byte array로 return 할때.
	//	****************************************************************
	public byte[] Save() throws IOException, XDRException
	{
		// The buffer is sized by the string maximum lengths; if the real encoding is shorter, the
		// trim below returns only the written prefix.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if( !bSubMessageFlag )
		{
			SaveStream.putInt(nMsgID);
		}
		
		XDR.Translator.Serializer.SaveMessage(SaveStream,header);
		XDR.Translator.Serializer.SaveInt(SaveStream,relationCodeList.size());
		for( int i = 0; i < relationCodeList.size(); ++i )
		{
			Object obj = relationCodeList.elementAt(i);
			if( !(obj instanceof String ) )
				throw new XDRException("AnsGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be String.");
			XDR.Translator.Serializer.SaveString(SaveStream,(String)obj, "");
		}
		XDR.Translator.Serializer.SaveInt(SaveStream,countList.size());
		for( int i = 0; i < countList.size(); ++i )
		{
			Object obj = countList.elementAt(i);
			if( !(obj instanceof Integer ) )
				throw new XDRException("AnsGetGameMateRelationsCount.GetLength() - Invalid element type. Element type must be Integer.");
			XDR.Translator.Serializer.SaveInt(SaveStream,((Integer)obj).intValue());
		}
		
		// 크기가 다르다면 새로운 배열로 재조정한다.
		if( SaveStream.position() != Stream.length )
		{
			byte[] NewStream = new byte[SaveStream.position()];
			System.arraycopy(Stream,0,NewStream,0,SaveStream.position());
			return NewStream;
		}
		
		return Stream;
	}
	
	
	
	//	****************************************************************
	//	기능설명 - DataInputStream을 이용해서 Data를 deserialze한다.
	//			DataInputStream을 이용해서 data받음.
	//	****************************************************************
	public void Load( InputStream Stream ) throws IOException, XDRException
	{
   		DataInputStream LoadStream = new DataInputStream(Stream);

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
				throw new XDRException("AnsGetGameMateRelationsCount.Load() - Invalid message identifier");
		}
		
		XDR.Translator.Serializer.LoadMessage(LoadStream,header);
		// Each list is cleared just before its own count is read, so a failure partway through the
		// strings leaves countList still holding its earlier contents.
		relationCodeList.clear();
		int relationCodeList_ItemCount = XDR.Translator.Serializer.LoadInt(LoadStream);
		for( int i = 0; i < relationCodeList_ItemCount; ++i )
		{
			// Each string is decoded with the same empty second argument used when saving, and is
			// then copied into a new String before it is stored.
			String Item = new String(XDR.Translator.Serializer.LoadString(LoadStream, ""));
			relationCodeList.addElement(Item);
		}
				countList.clear();
		int countList_ItemCount = XDR.Translator.Serializer.LoadInt(LoadStream);
		for( int i = 0; i < countList_ItemCount; ++i )
		{
			// Counts are boxed into Integer so they satisfy the Integer check that sizing and
			// saving apply to this list.
			Integer Item = new Integer(XDR.Translator.Serializer.LoadInt(LoadStream));
			countList.addElement(Item);
		}

	}
	
	//	****************************************************************
	//	기능설명 - byte array에서 Data를 deserialze한다.
	//			내부에서 간단하게 byte배열로... 데이타 전송할경우
	//	****************************************************************
	public int Load( byte[] Stream ,  int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// The offset is rejected unless 0 <= offset < length; for a 30-byte array, an offset of 30
		// throws even though it marks the end of the data.
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
			throw new XDRException("AnsGetGameMateRelationsCount.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if( !bSubMessageFlag )
		{
			// ByteBuffer.getInt reads big-endian by default, which matches the ID written by the
			// byte-array Save.
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
				throw new XDRException("AnsGetGameMateRelationsCount.Load() - Invalid message identifier");
		}
		
		XDR.Translator.Serializer.LoadMessage(LoadStream,header);
		relationCodeList.clear();
		int relationCodeList_ItemCount = XDR.Translator.Serializer.LoadInt(LoadStream);
		for( int i = 0; i < relationCodeList_ItemCount; ++i )
		{
			String Item = new String(XDR.Translator.Serializer.LoadString(LoadStream, ""));
			relationCodeList.addElement(Item);
		}
				countList.clear();
		int countList_ItemCount = XDR.Translator.Serializer.LoadInt(LoadStream);
		for( int i = 0; i < countList_ItemCount; ++i )
		{
			Integer Item = new Integer(XDR.Translator.Serializer.LoadInt(LoadStream));
			countList.addElement(Item);
		}

		// Reports how many bytes this message used. For example, starting at 4 and finishing at
		// position 40 returns 36.
		return LoadStream.position() - xdr_member_function_param_offset;
	}	
}
