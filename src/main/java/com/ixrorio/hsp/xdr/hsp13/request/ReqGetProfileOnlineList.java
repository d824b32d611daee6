/*
 * Encodes and decodes a request made of a header and a list of member numbers. The list is a raw
 * Vector that has to hold only Long elements; the length and save methods check each element and
 * throw XDRException on anything else. On the wire the list is an element count followed by that
 * many longs, and Load rebuilds the Vector from that count. The leading identifier is written and
 * checked only while the sub-message flag is false.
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

public class ReqGetProfileOnlineList implements IMessage {

	public static final int nMsgID = 154668122;

	public ReqHeader header;
	/**
	 * Raw Vector expected to hold Long values; the constructor makes it empty, and an empty list
	 * still encodes its zero count.
	 */
	public Vector memberNoList;

	public ReqGetProfileOnlineList() {
		header = new ReqHeader();
		memberNoList = new Vector();
	}

	public int GetID() {
		return 154668122;
	}

	public String GetName() {
		return "ReqGetProfileOnlineList";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(154668122);
		nLength += Serializer.GetMessageLength(header);
		// Four bytes for the element count that Save writes before the items; with three members
		// the list adds 4 plus three long lengths after the header.
		nLength += 4;
		for(int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);
			// instanceof is false for null, so a null entry is rejected just like an element of
			// the wrong type.
			if (!(obj instanceof Long) ) 
				throw new XDRException("ReqGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}

		return nLength;
	}

	/**
	 * Identical to GetLength, since the list holds only longs and there are no strings whose
	 * maximum size could differ.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(154668122);
		nLength += Serializer.GetMessageLength(header);
		nLength += 4;
		for(int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long) ) 
				throw new XDRException("ReqGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
			SaveStream.writeInt(154668122);

		Serializer.SaveMessage(SaveStream, header);
		// The count goes first so Load knows how many longs follow, and it must equal the number
		// of elements the loop below writes.
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for(int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long)) 
				throw new XDRException("ReqGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream,((Long)obj).longValue());
		}

	}

	public byte[] Save() throws IOException, XDRException {
		int nSize = GetMaxLength();
		byte buffer[] = new byte[nSize];
		ByteBuffer SaveStream = ByteBuffer.wrap(buffer);

		if(!bSubMessageFlag)
			SaveStream.putInt(154668122);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for(int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long)) 
				throw new XDRException("ReqGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream,((Long)obj).longValue());
		}
		
		byte arRet[] = null;
		// Trims the buffer to what was written; when the list and header fill it exactly, the
		// buffer itself is returned.
		if(SaveStream.position() != buffer.length) {
			arRet = new byte[SaveStream.position()];
			System.arraycopy(buffer, 0, arRet, 0, SaveStream.position());
		} else {
			arRet = buffer;
		}
		return arRet;
	}

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(154668122 != nTempMsgID) 
				throw new XDRException("ReqGetProfileOnlineList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);

		// Cleared first so a reused object does not keep members from an earlier load; items are
		// then appended in wire order.
		memberNoList.clear();
		// A zero or negative count leaves the list empty, because the loop body never runs.
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < memberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}

	}

	public int Load(byte buffer[], int xdr_member_function_param_offset) throws IOException, XDRException {
		// Negative offsets and offsets at or past the end are refused before reading, so an empty
		// array always throws.
		if((xdr_member_function_param_offset >= buffer.length) || (xdr_member_function_param_offset < 0))
			throw new XDRException("ReqGetProfileOnlineList.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(buffer);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(154668122 != nTempMsgID) 
				throw new XDRException("ReqGetProfileOnlineList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < memberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}

		// Returns bytes consumed from the given offset, letting a caller step past this message in
		// a larger buffer.
		int nLoadedSize = LoadStream.position() - xdr_member_function_param_offset;
		return nLoadedSize;
	}

	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	/**
	 * Defaults to false, so the identifier is written and checked unless a caller switches it off
	 * for embedding.
	 */
	private boolean bSubMessageFlag;

}
