/*
 * Encodes and decodes one request made of a header, a target member number, a coin type code, a
 * history type code, a start and end time, a sequence offset and a count. GetLength and
 * GetMaxLength size the encoding, the two Save methods write it to a stream or to a new byte
 * array, and the two Load methods read it back into the public fields. All six of these methods
 * handle the fields in the same order, so adding or moving a field means changing every one of
 * them together. The sub-message flag decides whether a leading message ID is present.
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

public class ReqGetAddCoinHistoryWithDuration implements IMessage {

	/**
	 * Written first and checked first on load unless the sub-message flag is set; a different
	 * value on load throws XDRException.
	 */
	public static final int		nMsgID = 126019962;
	public ReqHeader 	header;
	public long 	targetMemberNo;
	public String 	coinTypeCode;
	public int 	historyTypeCode;
	public long 	startTime;
	public long 	endTime;
	public long 	seqOffset;
	public int 	count;

	/**
	 * When true, the message ID is left out of the lengths, the writes and the reads, so the
	 * encoding starts at the header. Writer and reader must use the same setting, or the first
	 * four bytes are read as the wrong thing.
	 */
	private boolean	bSubMessageFlag = false;

	public ReqGetAddCoinHistoryWithDuration() {
		// The header is created up front because every length, save and load call uses it;
		// coinTypeCode starts out null.
		header = new ReqHeader();
	}
	
	public int GetID() {
		return ReqGetAddCoinHistoryWithDuration.nMsgID;
	}
	
	public String GetName() {
		return "ReqGetAddCoinHistoryWithDuration";
	}

	public int GetLength() throws XDRException {
		 int nLength = 0;
		if ( ! bSubMessageFlag) {
			 nLength += Serializer.GetIntLength( ReqGetAddCoinHistoryWithDuration.nMsgID);
		}
		 nLength += Serializer.GetMessageLength(header );
		 nLength += Serializer.GetLongLength(targetMemberNo );
		 nLength += Serializer.GetStringLength(coinTypeCode , "");
		 nLength += Serializer.GetIntLength(historyTypeCode );
		 nLength += Serializer.GetLongLength(startTime );
		 nLength += Serializer.GetLongLength(endTime );
		 nLength += Serializer.GetLongLength(seqOffset );
		 nLength += Serializer.GetIntLength(count );
		return nLength;
	}

	/**
	 * Same sum as GetLength except that coinTypeCode is sized by its maximum, which gives Save()
	 * an upper bound to allocate before anything is written.
	 */
	public int GetMaxLength() throws XDRException {
		 int nLength = 0;
		if ( ! bSubMessageFlag) {
			 nLength += Serializer.GetIntLength( ReqGetAddCoinHistoryWithDuration.nMsgID);
		}
		 nLength += Serializer.GetMessageLength(header );
		 nLength += Serializer.GetLongLength(targetMemberNo );
		 nLength += Serializer.GetStringMaxLength(coinTypeCode , "");
		 nLength += Serializer.GetIntLength(historyTypeCode );
		 nLength += Serializer.GetLongLength(startTime );
		 nLength += Serializer.GetLongLength(endTime );
		 nLength += Serializer.GetLongLength(seqOffset );
		 nLength += Serializer.GetIntLength(count );
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDR.XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if ( ! bSubMessageFlag) {
			SaveStream.writeInt(ReqGetAddCoinHistoryWithDuration.nMsgID);
		}
		Serializer.SaveMessage(SaveStream ,header  );
		Serializer.SaveLong(SaveStream ,targetMemberNo );
		Serializer.SaveString(SaveStream ,coinTypeCode  , "");
		Serializer.SaveInt(SaveStream ,historyTypeCode );
		Serializer.SaveLong(SaveStream ,startTime );
		Serializer.SaveLong(SaveStream ,endTime );
		Serializer.SaveLong(SaveStream ,seqOffset );
		Serializer.SaveInt(SaveStream ,count );
	}

	public byte[] Save() throws java.io.IOException, XDR.XDRException {

		// ByteBuffer writes big-endian by default, as DataOutputStream.writeInt does, so both Save
		// variants lay out the ID the same way.
		byte[] xdr_data = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(xdr_data);

		if ( ! bSubMessageFlag) {
			SaveStream.putInt(ReqGetAddCoinHistoryWithDuration.nMsgID);
		}
		Serializer.SaveMessage(SaveStream ,header  );
		Serializer.SaveLong(SaveStream ,targetMemberNo );
		Serializer.SaveString(SaveStream ,coinTypeCode  , "");
		Serializer.SaveInt(SaveStream ,historyTypeCode );
		Serializer.SaveLong(SaveStream ,startTime );
		Serializer.SaveLong(SaveStream ,endTime );
		Serializer.SaveLong(SaveStream ,seqOffset );
		Serializer.SaveInt(SaveStream ,count );

		byte[] returnXdrData = xdr_data;
		// Trims when fewer bytes were written than the bound. For example, a 60-byte bound with 52
		// bytes written returns a new 52-byte array; otherwise the buffer itself is returned.
		if(SaveStream.position() != xdr_data.length) {
			returnXdrData = new byte[SaveStream.position()];
			System.arraycopy(xdr_data, 0, returnXdrData, 0, SaveStream.position());
		}

		return returnXdrData;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDR.XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		// The ID is checked before any field is assigned, so a wrong ID leaves this object's
		// fields as they were.
		if( ! bSubMessageFlag) {
			 int	nTempMsgID = LoadStream.readInt();
			if( ReqGetAddCoinHistoryWithDuration.nMsgID != nTempMsgID) {
				throw new XDRException("ReqGetAddCoinHistoryWithDuration.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream ,header  );
		targetMemberNo = Serializer.LoadLong(LoadStream  );
		coinTypeCode = Serializer.LoadString(LoadStream  ,  "");
		historyTypeCode = Serializer.LoadInt(LoadStream  );
		startTime = Serializer.LoadLong(LoadStream  );
		endTime = Serializer.LoadLong(LoadStream  );
		seqOffset = Serializer.LoadLong(LoadStream  );
		count = Serializer.LoadInt(LoadStream  );
	}

	public int Load(byte[] xdr_data, int xdr_member_function_param_offset) throws java.io.IOException, XDR.XDRException {

		// The offset must lie in [0, length), so an empty array always throws here. Reading the ID
		// past the end of the array raises BufferUnderflowException rather than XDRException.
		if(xdr_member_function_param_offset >= xdr_data.length || xdr_member_function_param_offset < 0) {
			throw new XDR.XDRException("ReqGetAddCoinHistoryWithDuration.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(xdr_data);
		LoadStream.position(xdr_member_function_param_offset);

		if( ! bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if( ReqGetAddCoinHistoryWithDuration.nMsgID != nTempMsgID) {
				throw new XDRException("ReqGetAddCoinHistoryWithDuration.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream ,header  );
		targetMemberNo = Serializer.LoadLong(LoadStream  );
		coinTypeCode = Serializer.LoadString(LoadStream  ,  "");
		historyTypeCode = Serializer.LoadInt(LoadStream  );
		startTime = Serializer.LoadLong(LoadStream  );
		endTime = Serializer.LoadLong(LoadStream  );
		seqOffset = Serializer.LoadLong(LoadStream  );
		count = Serializer.LoadInt(LoadStream  );

		// Returns the bytes consumed from the offset. For example, starting at offset 8 and ending
		// at position 64 gives 56, which a caller can add to reach the next item in the same
		// array.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

 

	public void SetSubMessageFlag(boolean bSubMsgFlag) {
		this.bSubMessageFlag = bSubMsgFlag;
	}

	public boolean GetSubMessageFlag()	{
		return this.bSubMessageFlag;
	}

}
