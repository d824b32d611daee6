/*
 * Represents a response message that carries a header and a coin balance, and converts it to and
 * from a byte form. The layout is fixed: an optional int message id, then the header as a nested
 * message, then the balance as a long. Both Save overloads and both Load overloads handle the same
 * fields in the same order. The sub-message flag decides for all of them whether the id is
 * present, so the writer and the reader must set it the same way.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class AnsAddCoin implements IMessage {

	/**
	 * Written first and checked by every Load unless the sub-message flag is set; if a different
	 * value is read there, Load throws an XDRException.
	 */
	public static final int nMsgID = 181176154;
 	public AnsHeader header;
 	public long totalCoinBalance;

	/**
	 * Starts false, so a new instance writes and expects the message id.
	 */
	private boolean bSubMessageFlag;

	public AnsAddCoin() {

		this.header = new AnsHeader();

		bSubMessageFlag = false;
	}

	public int GetID() {

		return nMsgID;
	}

	public String GetName() {

		return "AnsAddCoin";
	}

	public int GetLength() throws XDRException {

		int nLength = 0;

		if(!bSubMessageFlag) {

			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetLongLength(this.totalCoinBalance);

		return nLength;
	}

	/**
	 * Adds up the same parts as GetLength; Save() uses this sum to size its buffer.
	 */
	public int GetMaxLength() throws XDRException {

		int nLength =0;

		if(!bSubMessageFlag) {

			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetLongLength(this.totalCoinBalance);

		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {

		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) {

			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveLong(SaveStream, this.totalCoinBalance);
	}

	public byte[] Save() throws java.io.IOException, XDRException {

		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag) {

			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveLong(SaveStream, this.totalCoinBalance);

		byte[] bs;
		// If fewer bytes were written than were reserved, only the written prefix is copied, so
		// the returned array holds exactly the encoded message.
		if (SaveStream.position() != Stream.length) {
		  bs = new byte[SaveStream.position()];
		  System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		} else
		 bs = Stream;
		return bs;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.readInt();

			if(nMsgID != nTempMsgID) {

				throw new XDRException("AnsAddCoin.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.totalCoinBalance = Serializer.LoadLong(LoadStream);
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException {

		// Only offsets from 0 to length-1 are accepted, so an empty array always throws here.
		if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0))
		  throw new XDRException("AnsAddCoin.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.getInt();

			if(nMsgID != nTempMsgID) {

				throw new XDRException("AnsAddCoin.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.totalCoinBalance = Serializer.LoadLong(LoadStream);
	    // Returns how many bytes this message took. For example, starting at offset 8 and ending
	    // at position 36 gives 28, which lets a caller step to whatever follows.
	    return LoadStream.position() - xdr_member_function_param_offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {

		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {

		return bSubMessageFlag;
	}
}
