/*
 * Serializes a request holding a nested ReqHeader, then targetMemberNo, two code strings, amount,
 * reasonTypeCode, senderMemberNo, memo, randomKey and checksum. These are preceded by the
 * four-byte id unless the sub-message flag is set. GetLength sums the current encoded sizes, while
 * GetMaxLength uses maximum sizes for the four strings; the array Save allocates by the latter and
 * trims its result to the bytes written. The stream and array forms of Save and Load visit the
 * fields in one fixed order. Any added field must go into all six of these methods, in the same
 * position.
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

public class ReqAddCoin implements IMessage {

	public static final int nMsgID = 69193498;

	/**
	 * Allocated by the constructor and only passed, never replaced, during Load, so the instance a
	 * caller holds is the one Serializer reads into or writes from.
	 */
	public ReqHeader header	;

	public long targetMemberNo;
	public String coinTypeCode;
	public String itemTypeCode;
	public long amount;
	public int reasonTypeCode;
	public long senderMemberNo;
	public String memo;
	public long randomKey;
	/**
	 * Only carried here: no code in this class computes or compares it against the other fields.
	 */
	public String checksum;

	private boolean bSubMessageFlag = false;


	public ReqAddCoin() {
		header = new ReqHeader();
	}

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqAddCoin";
	}

	public int GetLength()
        	throws XDRException {
		int nLength = 0;

		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(	header);
		nLength += Serializer.GetLongLength(targetMemberNo);

		nLength += Serializer.GetStringLength(	coinTypeCode, "");
		nLength += Serializer.GetStringLength(	itemTypeCode, "");
		nLength += Serializer.GetLongLength(amount);

		nLength += Serializer.GetIntLength(reasonTypeCode);

		nLength += Serializer.GetLongLength(senderMemberNo);

		nLength += Serializer.GetStringLength(	memo, "");
		nLength += Serializer.GetLongLength(randomKey);

		nLength += Serializer.GetStringLength(	checksum, "");
		
		return nLength;
	}

	/**
	 * Only the four string terms use GetStringMaxLength; every other term is as in GetLength, so
	 * the two sums differ solely in how the strings are sized.
	 */
	public int GetMaxLength()
        	throws XDRException {
		int nLength = 0;

		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(	header);
		nLength += Serializer.GetLongLength(targetMemberNo);

		nLength += Serializer.GetStringMaxLength(coinTypeCode, "");
		nLength += Serializer.GetStringMaxLength(itemTypeCode, "");
		nLength += Serializer.GetLongLength(amount);

		nLength += Serializer.GetIntLength(reasonTypeCode);

		nLength += Serializer.GetLongLength(senderMemberNo);

		nLength += Serializer.GetStringMaxLength(memo, "");
		nLength += Serializer.GetLongLength(randomKey);

		nLength += Serializer.GetStringMaxLength(checksum, "");
		
		return nLength;
	}

	public void Save(OutputStream Stream)
        	throws java.io.IOException,
               		XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (bSubMessageFlag == false) {
			SaveStream.writeInt(nMsgID);
		}

		// Strings are interleaved with fixed-width fields, so each one's variable width shifts
		// every field after it; Load must follow exactly this sequence.
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);

		Serializer.SaveString(SaveStream, coinTypeCode, "");
		Serializer.SaveString(SaveStream, itemTypeCode, "");
		Serializer.SaveLong(SaveStream, amount);

		Serializer.SaveInt(SaveStream, reasonTypeCode);

		Serializer.SaveLong(SaveStream, senderMemberNo);

		Serializer.SaveString(SaveStream, memo, "");
		Serializer.SaveLong(SaveStream, randomKey);

		Serializer.SaveString(SaveStream, checksum, "");
		
	}

	public byte[] Save() 
			throws java.io.IOException,
                	       XDRException {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		byte[] tStream = null;

		if (bSubMessageFlag == false) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);

		Serializer.SaveString(SaveStream, coinTypeCode, "");
		Serializer.SaveString(SaveStream, itemTypeCode, "");
		Serializer.SaveLong(SaveStream, amount);

		Serializer.SaveInt(SaveStream, reasonTypeCode);

		Serializer.SaveLong(SaveStream, senderMemberNo);

		Serializer.SaveString(SaveStream, memo, "");
		Serializer.SaveLong(SaveStream, randomKey);

		Serializer.SaveString(SaveStream, checksum, "");
		
		// Example: if the strings are short and 70 of 110 reserved bytes are used, a fresh 70-byte
		// array is returned; a full buffer is returned without copying.
		if (SaveStream.position() != Stream.length) {
			tStream = new byte[SaveStream.position()];
			System.arraycopy(Stream,0, tStream, 0, SaveStream.position());
		} else {
			tStream = Stream;
		}
		return tStream;
	}

	public void Load(InputStream Stream)
        	throws java.io.IOException,
               		XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				// A mismatch stops loading before the header is read, leaving all fields as they
				// were.
				throw new XDRException("ReqAddCoin.Load() - Invalid message identifier");
			}
		}

		// Passes the existing header instance, which must be non-null here.
		Serializer.LoadMessage(LoadStream, header);
		targetMemberNo = Serializer.LoadLong(LoadStream);

		coinTypeCode = Serializer.LoadString(LoadStream, "");
		itemTypeCode = Serializer.LoadString(LoadStream, "");
		amount = Serializer.LoadLong(LoadStream);

		reasonTypeCode = Serializer.LoadInt(LoadStream);

		senderMemberNo = Serializer.LoadLong(LoadStream);

		memo = Serializer.LoadString(LoadStream, "");
		randomKey = Serializer.LoadLong(LoadStream);

		checksum = Serializer.LoadString(LoadStream, "");
		
	}

	public int Load(byte[] Stream, 
			int nOffset) 
					throws java.io.IOException,
					       XDRException {

		// Refuses a negative offset or one at or past the end, so an empty array fails even with
		// offset 0.
		if( nOffset >= Stream.length || nOffset < 0 ) {
			throw new XDRException("ReqAddCoin.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(nOffset);
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqAddCoin.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		targetMemberNo = Serializer.LoadLong(LoadStream);

		coinTypeCode = Serializer.LoadString(LoadStream, "");
		itemTypeCode = Serializer.LoadString(LoadStream, "");
		amount = Serializer.LoadLong(LoadStream);

		reasonTypeCode = Serializer.LoadInt(LoadStream);

		senderMemberNo = Serializer.LoadLong(LoadStream);

		memo = Serializer.LoadString(LoadStream, "");
		randomKey = Serializer.LoadLong(LoadStream);

		checksum = Serializer.LoadString(LoadStream, "");
		
		// Bytes consumed from nOffset, covering the id if present, the header and all nine fields,
		// e.g. offset 8 with a final position of 95 gives 87.
		return LoadStream.position() - nOffset;
	}


	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

}
