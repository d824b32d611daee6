/*
 * Encodes and decodes a keep-alive request whose only content is a nested ReqHeader, optionally
 * preceded by its own 4-byte message ID. The length, save and load methods all hand the header to
 * Serializer, so the record is the header's encoding plus the ID when the sub-message flag is
 * clear.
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

public class ReqHeartBeat implements IMessage {
	public static final int nMsgID = 67444474;
	public ReqHeader header;
	private boolean bSubMessageFlag = false;
	/**
	 * Creates the header eagerly so the save and length methods can use it without a null check.
	 */
	public ReqHeartBeat(){
		header = new ReqHeader();
	}
	public int GetID(){
		return ReqHeartBeat.nMsgID;
	}
	public String GetName(){
		return "ReqHeartBeat";
	}
	public int GetLength() throws XDRException{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqHeartBeat.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}
	/**
	 * Adds the header's message length, the same value GetLength adds, so both methods return the
	 * same total.
	 */
	public int GetMaxLength() throws XDRException{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqHeartBeat.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag) {
			SaveStream.writeInt(ReqHeartBeat.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}
	/**
	 * The buffer is sized by GetMaxLength and trimmed to the written position when the two differ.
	 */
	public byte[] Save() throws IOException, XDRException{
		byte[] Stream = null;
		Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag) {
			SaveStream.putInt(ReqHeartBeat.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		if(SaveStream.position() != Stream.length){
			byte[] tmp = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, tmp, 0, SaveStream.position());
			Stream = tmp;
		}
		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(ReqHeartBeat.nMsgID != nTempMsgID)
				throw new XDRException("ReqHeartBeat.Load() - Invalid message identifier");
		}
		// The existing header object is passed in, so the header field keeps its reference while
		// its content is read from the stream.
		Serializer.LoadMessage(LoadStream, header);
	}
	/**
	 * The offset must be within 0..length-1, and the method returns the bytes consumed: 4 for the
	 * ID when the flag is clear, plus whatever the header read took.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException{
		if(xdr_member_function_param_offset>=Stream.length || xdr_member_function_param_offset<0)
			throw new XDRException("ReqHeartBeat.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(ReqHeartBeat.nMsgID != nTempMsgID)
				throw new XDRException("ReqHeartBeat.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		return (LoadStream.position() - xdr_member_function_param_offset);
	}
	public void SetSubMessageFlag(boolean bFlag){
		bSubMessageFlag = bFlag;
	}
	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}
}
