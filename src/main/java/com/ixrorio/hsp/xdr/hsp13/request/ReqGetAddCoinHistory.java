/*
 * Encodes and decodes one request made of a header message, a target member number, a coin type
 * string, a history type, a sequence offset and a count. Both length methods, both Save overloads
 * and both Load overloads walk these fields in one fixed order, and the wire layout depends on
 * that order matching in every method. Unless the sub-message flag is set, each encoding starts
 * with the message identifier as an int, and each decoding reads and checks it before any field.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqGetAddCoinHistory implements IMessage {

	/**
	 * Written as the leading int and compared on load; a different value there makes either Load
	 * overload throw XDRException.
	 */
	public static final int		nMsgID = 198297034;
	/**
	 * Created in the constructor and filled in place by Load, so the same header object is reused
	 * across loads.
	 */
	public ReqHeader 	header;
	public long 	targetMemberNo;
	public String 	coinTypeCode;
	public int 	historyTypeCode;
	public long 	seqOffset;
	public int 	count;

	/**
	 * When true, the identifier is neither counted, written nor expected, which lets this message
	 * be embedded in another; sender and receiver must use the same setting.
	 */
	private boolean	bSubMessageFlag = false;

	public ReqGetAddCoinHistory() {
		header = new ReqHeader();
	}
	
	public int GetID() {
		return ReqGetAddCoinHistory.nMsgID;
	}
	
	public String GetName() {
		return "ReqGetAddCoinHistory";
	}

	/**
	 * Sums each field's encoded size in save order, so any field added to Save and Load must be
	 * added here at the same position.
	 */
	public int GetLength() throws XDRException {
		 int nLength = 0;
		if ( ! bSubMessageFlag) {
			 nLength += Serializer.GetIntLength( ReqGetAddCoinHistory.nMsgID);
		}
		 nLength += Serializer.GetMessageLength(header );
		 nLength += Serializer.GetLongLength(targetMemberNo );
		 nLength += Serializer.GetStringLength(coinTypeCode , "");
		 nLength += Serializer.GetIntLength(historyTypeCode );
		 nLength += Serializer.GetLongLength(seqOffset );
		 nLength += Serializer.GetIntLength(count );
		return nLength;
	}

	/**
	 * Same walk as GetLength except the string is sized with GetStringMaxLength; Save() uses this
	 * total as its buffer size.
	 */
	public int GetMaxLength() throws XDRException {
		 int nLength = 0;
		if ( ! bSubMessageFlag) {
			 nLength += Serializer.GetIntLength( ReqGetAddCoinHistory.nMsgID);
		}
		 nLength += Serializer.GetMessageLength(header );
		 nLength += Serializer.GetLongLength(targetMemberNo );
		 nLength += Serializer.GetStringMaxLength(coinTypeCode , "");
		 nLength += Serializer.GetIntLength(historyTypeCode );
		 nLength += Serializer.GetLongLength(seqOffset );
		 nLength += Serializer.GetIntLength(count );
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDR.XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if ( ! bSubMessageFlag) {
			SaveStream.writeInt(ReqGetAddCoinHistory.nMsgID);
		}
		Serializer.SaveMessage(SaveStream ,header  );
		Serializer.SaveLong(SaveStream ,targetMemberNo );
		Serializer.SaveString(SaveStream ,coinTypeCode  , "");
		Serializer.SaveInt(SaveStream ,historyTypeCode );
		Serializer.SaveLong(SaveStream ,seqOffset );
		Serializer.SaveInt(SaveStream ,count );
	}

	/**
	 * Writes into a buffer of GetMaxLength bytes, then trims: if writing stopped at position 40 of
	 * a 48-byte buffer, a 40-byte copy is returned, and on an exact fit the buffer itself is
	 * returned.
	 */
	public byte[] Save() throws java.io.IOException, XDR.XDRException {

		byte[] xdr_data = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(xdr_data);

		if ( ! bSubMessageFlag) {
			SaveStream.putInt(ReqGetAddCoinHistory.nMsgID);
		}
		Serializer.SaveMessage(SaveStream ,header  );
		Serializer.SaveLong(SaveStream ,targetMemberNo );
		Serializer.SaveString(SaveStream ,coinTypeCode  , "");
		Serializer.SaveInt(SaveStream ,historyTypeCode );
		Serializer.SaveLong(SaveStream ,seqOffset );
		Serializer.SaveInt(SaveStream ,count );

		byte[] returnXdrData = xdr_data;
		if(SaveStream.position() != xdr_data.length) {
			returnXdrData = new byte[SaveStream.position()];
			System.arraycopy(xdr_data, 0, returnXdrData, 0, SaveStream.position());
		}

		return returnXdrData;
	}

	/**
	 * Reads the fields in the order Save writes them; an identifier mismatch throws after those
	 * four bytes have already been taken from the stream.
	 */
	public void Load(InputStream Stream) throws java.io.IOException, XDR.XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if( ! bSubMessageFlag) {
			 int	nTempMsgID = LoadStream.readInt();
			if( ReqGetAddCoinHistory.nMsgID != nTempMsgID) {
				throw new XDRException("ReqGetAddCoinHistory.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream ,header  );
		targetMemberNo = Serializer.LoadLong(LoadStream  );
		coinTypeCode = Serializer.LoadString(LoadStream  ,  "");
		historyTypeCode = Serializer.LoadInt(LoadStream  );
		seqOffset = Serializer.LoadLong(LoadStream  );
		count = Serializer.LoadInt(LoadStream  );
	}

	public int Load(byte[] xdr_data, int xdr_member_function_param_offset) throws java.io.IOException, XDR.XDRException {

		// Rejects a negative offset and any offset at or past the end, so an empty array always
		// fails here.
		if(xdr_member_function_param_offset >= xdr_data.length || xdr_member_function_param_offset < 0) {
			throw new XDR.XDRException("ReqGetAddCoinHistory.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(xdr_data);
		LoadStream.position(xdr_member_function_param_offset);

		if( ! bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if( ReqGetAddCoinHistory.nMsgID != nTempMsgID) {
				throw new XDRException("ReqGetAddCoinHistory.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream ,header  );
		targetMemberNo = Serializer.LoadLong(LoadStream  );
		coinTypeCode = Serializer.LoadString(LoadStream  ,  "");
		historyTypeCode = Serializer.LoadInt(LoadStream  );
		seqOffset = Serializer.LoadLong(LoadStream  );
		count = Serializer.LoadInt(LoadStream  );

		// Returns the bytes consumed, not the end position: starting at offset 16 and ending at
		// position 72 returns 56, which a caller can add to the offset to reach whatever follows.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

 

	public void SetSubMessageFlag(boolean bSubMsgFlag) {
		this.bSubMessageFlag = bSubMsgFlag;
	}

	public boolean GetSubMessageFlag()	{
		return this.bSubMessageFlag;
	}

}
