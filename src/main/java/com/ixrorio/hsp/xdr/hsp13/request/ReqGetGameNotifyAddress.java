/*
 * Encodes and decodes a request made of a header and a list of game numbers, through either a
 * stream or a byte array. The list goes on the wire as its element count followed by each element
 * as an int, after the optional message ID and the header. Every method that walks the list
 * requires each element to be an Integer and throws an XDRException otherwise. Loading replaces
 * the list's contents rather than appending to them.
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
import java.util.Vector;

public class ReqGetGameNotifyAddress implements IMessage {
	
	/**
	 * 메시지 아이디 (0x060F681A) 
	 */	
	public static final int nMsgID = 0x060F681A;

	/**
	 * 필드 리스트
	 */
	public ReqHeader header;
	/**
	 * Holds Integer elements only: the length and save methods reject anything else, and the load
	 * methods only add Integers.
	 */
	public Vector gameNoList;

	/**
	 * When true, the 4-byte ID is left out of the lengths, the output and the input check alike.
	 */
	private boolean bSubMessageFlag = false;
	
	public ReqGetGameNotifyAddress() {		
		header = new ReqHeader();
		gameNoList = new Vector();
	}
		
	public int GetID() {
		return 0x060F681A;
	}

	public String GetName() {
		return "ReqGetGameNotifyAddress";
	}
	
	/**
	 * Adds a fixed 4 for the element count written before the list, then one int length per
	 * element. For example, three Integers give the ID and header lengths, plus 4, plus three int
	 * lengths.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if(!this.bSubMessageFlag) {
			nLength += Serializer.GetIntLength(0x060F681A);
		}
		
		
		// header
		nLength += Serializer.GetMessageLength(header);
		// gameNoList
		nLength += 4;

    	for (int i = 0; i < gameNoList.size(); i++) {
    		Object obj = gameNoList.elementAt(i);
    		if ( obj instanceof Integer ) {
    			nLength += Serializer.GetIntLength(((Integer)obj).intValue());
    		} else
    			throw new XDRException("ReqGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
    	}

		
		return nLength;
	}

	/**
	 * Computes the same sum as GetLength, because each element is a fixed-size int. Save() uses it
	 * to size its buffer.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if(!this.bSubMessageFlag) {
			nLength += Serializer.GetIntLength(0x060F681A);
		}
		
		
		// header
		nLength += Serializer.GetMessageLength(header);
		// gameNoList
		nLength += 4;

    	for (int i = 0; i < gameNoList.size(); i++) {
    		Object obj = gameNoList.elementAt(i);
    		if ( obj instanceof Integer ) {
    			nLength += Serializer.GetIntLength(((Integer)obj).intValue());
    		} else
    			throw new XDRException("ReqGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
    	}

		
		return nLength;
	}
		
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// 메시지 식별자
		if(!this.bSubMessageFlag) {
			SaveStream.writeInt(0x060F681A);
		}
		
		// header
		Serializer.SaveMessage(SaveStream, header);
		// gameNoList
		Serializer.SaveInt(SaveStream, gameNoList.size());
		
    	// A non-Integer element throws partway through, and whatever was already written to the
    	// stream, including the ID, header and count, stays there.
    	for (int i = 0; i < gameNoList.size(); i++) {
    		Object obj = gameNoList.elementAt(i);
    		if ( obj instanceof Integer ) {
    			Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
    		} else
    			throw new XDRException("ReqGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
    	}

	}
	
	/**
	 * Writes the count and elements into an array sized by GetMaxLength, and trims to the final
	 * position if it fell short. A non-Integer element throws before any array is returned.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		// 메시지 식별자
		if(!this.bSubMessageFlag) {
			SaveStream.putInt(0x060F681A);
		}
		
		// header
		Serializer.SaveMessage(SaveStream, header);
		// gameNoList
		Serializer.SaveInt(SaveStream, gameNoList.size());
		
    	for (int i = 0; i < gameNoList.size(); i++) {
    		Object obj = gameNoList.elementAt(i);
    		if ( obj instanceof Integer ) {
    			Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
    		} else
    			throw new XDRException("ReqGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
    	}

		byte[] bs = Stream;
		if (SaveStream.position() != Stream.length) {
			Stream = new byte[SaveStream.position()];
			System.arraycopy(bs, 0, Stream, 0, SaveStream.position());
		}
		return Stream;
	}


	public void Load(InputStream Stream) throws IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!this.bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();

			if (0x060F681A != nTempMsgID) {
				throw new XDRException("ReqGetGameNotifyAddress.Load() - Invalid message identifier");
			}
		}
		
		// header
		Serializer.LoadMessage(LoadStream, header);
		// gameNoList
		gameNoList.clear();
		// The count is taken as stored. A zero or negative value skips the loop and leaves the
		// list empty, while a count larger than the remaining data fails on a read past the end.
		int gameNoList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < gameNoList_ItemCount; i++) {
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));

			gameNoList.addElement(Item);
		}
	}

	/**
	 * Returns the bytes consumed from the offset. For example, with the ID present, starting at 0
	 * with a count of 2 ends 4 (ID) + header + 4 (count) + two ints later, and that span is
	 * returned.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {

		// 방어과정
		if (xdr_member_function_param_offset >= Stream.length
				|| xdr_member_function_param_offset < 0) {
			// Only the start offset is checked here: it must be from 0 up to, but not including,
			// the array length.
			throw new XDRException(
					"ReqGetGameNotifyAddress.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if(!this.bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if (0x060F681A != nTempMsgID) {
				throw new XDRException("ReqGetGameNotifyAddress.Load() - Invalid message identifier");
			}
		}

		// header
		Serializer.LoadMessage(LoadStream, header);
		// gameNoList
		gameNoList.clear();
		int gameNoList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < gameNoList_ItemCount; i++) {
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));

			gameNoList.addElement(Item);
		}

		// 읽은 길이 계산
		int xdr_member_function_param_read_length = LoadStream.position()
				- xdr_member_function_param_offset;

		// 읽은 길이 리턴
		return xdr_member_function_param_read_length;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

}
