/*
 * Encodes and decodes a request holding a header, a member number, a game number, a nested ranking
 * key message, a past flag, an offset and a count. The two nested messages are created once in the
 * constructor and filled in place by Load, while the primitive fields are simply assigned. The
 * identifier is repeated as a literal in several methods instead of going through nMsgID, so
 * changing it means changing every one of those places. The sub-message flag decides whether that
 * leading identifier is written and checked.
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

public class ReqGetFriendRankingListByRankingKey2 implements IMessage {

	public static final int nMsgID = 169861370;

	public ReqHeader header;
	public long memberNo;
	public int gameNo;
	public RankingKey rankingKey;
	public boolean past;
	public int offset;
	public int count;

	/**
	 * Creates header and rankingKey so the length, save and load methods, which hand them straight
	 * to Serializer, have objects to work on.
	 */
	public ReqGetFriendRankingListByRankingKey2() {
		header = new ReqHeader();
		rankingKey = new RankingKey();
	}

	public int GetID() {
		return 169861370;
	}

	public String GetName() {
		return "ReqGetFriendRankingListByRankingKey2";
	}

	/**
	 * Adds each field's size in the same order Save writes them; the nested messages contribute
	 * whatever Serializer.GetMessageLength reports for their current contents.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(169861370);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(rankingKey);
		nLength += Serializer.GetBooleanLength(past);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);

		return nLength;
	}

	/**
	 * With no string fields in this message, this produces the same total as GetLength.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(169861370);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(rankingKey);
		nLength += Serializer.GetBooleanLength(past);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
			SaveStream.writeInt(169861370);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveMessage(SaveStream, rankingKey);
		Serializer.SaveBoolean(SaveStream, past);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);

	}

	/**
	 * Sizes the buffer from GetMaxLength and copies out only the written prefix when the two
	 * differ; on an exact fit the original array is returned without a copy.
	 */
	public byte[] Save() throws IOException, XDRException {
		int nSize = GetMaxLength();
		byte buffer[] = new byte[nSize];
		ByteBuffer SaveStream = ByteBuffer.wrap(buffer);

		if(!bSubMessageFlag)
			SaveStream.putInt(169861370);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveMessage(SaveStream, rankingKey);
		Serializer.SaveBoolean(SaveStream, past);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
		
		byte arRet[] = null;
		if(SaveStream.position() != buffer.length) {
			arRet = new byte[SaveStream.position()];
			System.arraycopy(buffer, 0, arRet, 0, SaveStream.position());
		} else {
			arRet = buffer;
		}
		return arRet;
	}

	/**
	 * Field order mirrors Save; when the flag is false and fewer than four bytes remain, the
	 * identifier read fails with the EOFException that DataInputStream.readInt throws.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(169861370 != nTempMsgID) 
				throw new XDRException("ReqGetFriendRankingListByRankingKey2.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		memberNo =  Serializer.LoadLong(LoadStream);
		gameNo =  Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, rankingKey);
		past =  Serializer.LoadBoolean(LoadStream);
		offset =  Serializer.LoadInt(LoadStream);
		count =  Serializer.LoadInt(LoadStream);

	}

	public int Load(byte buffer[], int xdr_member_function_param_offset) throws IOException, XDRException {
		// A negative offset or one at or beyond the array length is refused before any reading, so
		// an empty array always throws here.
		if((xdr_member_function_param_offset >= buffer.length) || (xdr_member_function_param_offset < 0))
			throw new XDRException("ReqGetFriendRankingListByRankingKey2.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(buffer);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(169861370 != nTempMsgID) 
				throw new XDRException("ReqGetFriendRankingListByRankingKey2.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		memberNo =  Serializer.LoadLong(LoadStream);
		gameNo =  Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, rankingKey);
		past =  Serializer.LoadBoolean(LoadStream);
		offset =  Serializer.LoadInt(LoadStream);
		count =  Serializer.LoadInt(LoadStream);

		// Bytes consumed from the offset: starting at 8 and finishing at position 60 gives 52.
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
	 * Declared last but still defaults to false, so a new instance writes and expects the
	 * identifier until SetSubMessageFlag(true) is called.
	 */
	private boolean bSubMessageFlag;

}
