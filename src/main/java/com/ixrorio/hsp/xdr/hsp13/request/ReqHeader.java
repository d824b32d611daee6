/*
 * Encodes and decodes the fixed request header carried inside other requests: two version bytes, a
 * protocol short, two ints, two longs and two strings, optionally preceded by a 4-byte message ID.
 * The length methods, both Save methods and both Load methods walk the fields in one shared wire
 * order, which differs from the declaration order. Any field change must therefore be made to all
 * six methods together.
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

public class ReqHeader implements IMessage {
	/**
	 * Checked against the first int on load when the sub-message flag is clear.
	 */
	public static final int nMsgID = 191899482;
	public int osNo;
	public String reserved;
	public int gameNo;
	public byte verMajor;
	public short verProtocol;
	public String authTicket;
	public long transactionId;
	public byte verMinor;
	public long memberNo;
	/**
	 * Controls whether the message ID is written and expected, so the save and load sides must
	 * agree on it.
	 */
	private boolean bSubMessageFlag = false;
	/**
	 * All fields keep Java defaults, so the numbers are zero and both strings null until set or
	 * loaded.
	 */
	public ReqHeader(){
	}
	public int GetID(){
		return ReqHeader.nMsgID;
	}
	public String GetName(){
		return "ReqHeader";
	}
	/**
	 * Fixed-size numeric fields contribute the same amount regardless of their value; only the two
	 * strings vary the total.
	 */
	public int GetLength() throws XDRException{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqHeader.nMsgID);
		nLength += Serializer.GetByteLength(verMajor);
		nLength += Serializer.GetByteLength(verMinor);
		nLength += Serializer.GetShortLength(verProtocol);
		nLength += Serializer.GetIntLength(osNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(transactionId);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(authTicket, "");
		nLength += Serializer.GetStringLength(reserved, "");
		return nLength;
	}
	/**
	 * Differs from GetLength only in using the maximum string sizes, which gives Save() its buffer
	 * bound.
	 */
	public int GetMaxLength() throws XDRException{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqHeader.nMsgID);
		nLength += Serializer.GetByteLength(verMajor);
		nLength += Serializer.GetByteLength(verMinor);
		nLength += Serializer.GetShortLength(verProtocol);
		nLength += Serializer.GetIntLength(osNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(transactionId);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringMaxLength(authTicket, "");
		nLength += Serializer.GetStringMaxLength(reserved, "");
		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag) {
			SaveStream.writeInt(ReqHeader.nMsgID);
		}
		// Wire order starts with verMajor and then verMinor, although verMinor is declared last;
		// Load reads in this same sequence.
		Serializer.SaveByte(SaveStream, verMajor);
		Serializer.SaveByte(SaveStream, verMinor);
		Serializer.SaveShort(SaveStream, verProtocol);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, transactionId);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, authTicket, "");
		Serializer.SaveString(SaveStream, reserved, "");
	}
	/**
	 * Allocates the upper bound, writes the fields, then returns a trimmed copy when fewer bytes
	 * were used.
	 */
	public byte[] Save() throws IOException, XDRException{
		byte[] Stream = null;
		Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag) {
			SaveStream.putInt(ReqHeader.nMsgID);
		}
		Serializer.SaveByte(SaveStream, verMajor);
		Serializer.SaveByte(SaveStream, verMinor);
		Serializer.SaveShort(SaveStream, verProtocol);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, transactionId);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, authTicket, "");
		Serializer.SaveString(SaveStream, reserved, "");
		if(SaveStream.position() != Stream.length){
			byte[] tmp = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, tmp, 0, SaveStream.position());
			Stream = tmp;
		}
		return Stream;
	}
	/**
	 * A wrong leading ID throws before any field is overwritten, but a failure later on leaves the
	 * header partly updated.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(ReqHeader.nMsgID != nTempMsgID)
				throw new XDRException("ReqHeader.Load() - Invalid message identifier");
		}
		verMajor = Serializer.LoadByte(LoadStream);
		verMinor = Serializer.LoadByte(LoadStream);
		verProtocol = Serializer.LoadShort(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		transactionId = Serializer.LoadLong(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		authTicket = Serializer.LoadString(LoadStream, "");
		reserved = Serializer.LoadString(LoadStream, "");
	}
	/**
	 * The offset must be within 0..length-1; the method returns the bytes consumed from that
	 * offset so an enclosing reader can continue after the header.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException{
		if(xdr_member_function_param_offset>=Stream.length || xdr_member_function_param_offset<0)
			throw new XDRException("ReqHeader.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(ReqHeader.nMsgID != nTempMsgID)
				throw new XDRException("ReqHeader.Load() - Invalid message identifier");
		}
		verMajor = Serializer.LoadByte(LoadStream);
		verMinor = Serializer.LoadByte(LoadStream);
		verProtocol = Serializer.LoadShort(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		transactionId = Serializer.LoadLong(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		authTicket = Serializer.LoadString(LoadStream, "");
		reserved = Serializer.LoadString(LoadStream, "");
		return (LoadStream.position() - xdr_member_function_param_offset);
	}
	public void SetSubMessageFlag(boolean bFlag){
		bSubMessageFlag = bFlag;
	}
	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}
}
