/*
 * Encodes and decodes a ranking request made of a header, a requester member number, a member
 * number, a game number and a list of nested message keys, in one fixed field order. The two
 * length methods size the encoding. The two Save methods write it either to a stream or to a
 * trimmed byte array. The two Load methods read it back into this same object, reusing the header
 * and replacing the list contents. A private flag, checked by every length, Save and Load method,
 * decides whether a 4-byte message identifier leads the data, so writer and reader must set it the
 * same way.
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

public class ReqGetRankingListByMember2 implements IMessage {

	/**
	 * The same literal is repeated in GetID, both length methods, both Save methods and both Load
	 * checks, so changing the identifier means changing every copy, not only this constant.
	 */
	public static final int nMsgID = 70158026;

	public ReqHeader header;
	public long memberNo;
	public int gameNo;
	/**
	 * The length and Save methods accept any IMessage element and throw XDRException on anything
	 * else, but Load always refills the list with RankingKey instances.
	 */
	public Vector rankingKeyList;
	public long requesterMemberNo;

	public ReqGetRankingListByMember2() {
		header = new ReqHeader();
		rankingKeyList = new Vector();
	}

	public int GetID() {
		return 70158026;
	}

	public String GetName() {
		return "ReqGetRankingListByMember2";
	}

	/**
	 * Sums the encoded size in the exact order Save writes the fields; requesterMemberNo comes
	 * before memberNo on the wire even though the fields are declared the other way round.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(70158026);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(requesterMemberNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		// Four bytes for the element count that Save writes ahead of the list; with an empty list
		// these 4 bytes are all the list contributes.
		nLength += 4;
		for(int i = 0; i < rankingKeyList.size(); i++) {
			Object obj = rankingKeyList.elementAt(i);
			if (!(obj instanceof IMessage)) 
				throw new XDRException("ReqGetRankingListByMember2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			nLength += Serializer.GetMessageLength((IMessage)obj);
		}

		return nLength;
	}

	/**
	 * Computes the same sum as GetLength; Save() sizes its buffer from this value, so it must
	 * never be smaller than what Save writes or ByteBuffer throws BufferOverflowException.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(70158026);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(requesterMemberNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += 4;
		for(int i = 0; i < rankingKeyList.size(); i++) {
			Object obj = rankingKeyList.elementAt(i);
			if (!(obj instanceof IMessage)) 
				throw new XDRException("ReqGetRankingListByMember2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			nLength += Serializer.GetMessageLength((IMessage)obj);
		}

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
			SaveStream.writeInt(70158026);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, requesterMemberNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, rankingKeyList.size());
		for(int i = 0; i < rankingKeyList.size(); i++) {
			Object obj = rankingKeyList.elementAt(i);
			if (!(obj instanceof IMessage)) 
				throw new XDRException("ReqGetRankingListByMember2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}

	}

	/**
	 * Writes into a buffer sized by GetMaxLength, then returns a copy of only the written bytes
	 * when the position stops short of the end, otherwise the buffer itself.
	 */
	public byte[] Save() throws IOException, XDRException {
		int nSize = GetMaxLength();
		byte buffer[] = new byte[nSize];
		ByteBuffer SaveStream = ByteBuffer.wrap(buffer);

		if(!bSubMessageFlag)
			SaveStream.putInt(70158026);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, requesterMemberNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, rankingKeyList.size());
		for(int i = 0; i < rankingKeyList.size(); i++) {
			Object obj = rankingKeyList.elementAt(i);
			if (!(obj instanceof IMessage)) 
				throw new XDRException("ReqGetRankingListByMember2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
		
		byte arRet[] = null;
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
			if(70158026 != nTempMsgID) 
				throw new XDRException("ReqGetRankingListByMember2.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		requesterMemberNo =  Serializer.LoadLong(LoadStream);
		memberNo =  Serializer.LoadLong(LoadStream);
		gameNo =  Serializer.LoadInt(LoadStream);
		// Clearing first means loading twice into one object replaces the previous keys instead of
		// appending to them.
		rankingKeyList.clear();
		int rankingKeyList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < rankingKeyList_ItemCount; i++) {
			RankingKey Item = new RankingKey();
			Serializer.LoadMessage(LoadStream, Item);
			rankingKeyList.addElement(Item);
		}

	}

	/**
	 * The offset must lie between 0 and buffer.length - 1 or XDRException is thrown; the return
	 * value is the number of bytes consumed, so starting at offset 10 and ending at position 58
	 * returns 48.
	 */
	public int Load(byte buffer[], int xdr_member_function_param_offset) throws IOException, XDRException {
		if((xdr_member_function_param_offset >= buffer.length) || (xdr_member_function_param_offset < 0))
			throw new XDRException("ReqGetRankingListByMember2.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(buffer);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(70158026 != nTempMsgID) 
				throw new XDRException("ReqGetRankingListByMember2.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		requesterMemberNo =  Serializer.LoadLong(LoadStream);
		memberNo =  Serializer.LoadLong(LoadStream);
		gameNo =  Serializer.LoadInt(LoadStream);
		rankingKeyList.clear();
		int rankingKeyList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < rankingKeyList_ItemCount; i++) {
			RankingKey Item = new RankingKey();
			Serializer.LoadMessage(LoadStream, Item);
			rankingKeyList.addElement(Item);
		}

		int nLoadedSize = LoadStream.position() - xdr_member_function_param_offset;
		return nLoadedSize;
	}

	/**
	 * The flag starts false, so by default the identifier is written on save and checked on load.
	 */
	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	private boolean bSubMessageFlag;

}
