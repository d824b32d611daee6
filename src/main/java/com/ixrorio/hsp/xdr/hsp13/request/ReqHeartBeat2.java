/*
 * Encodes and decodes a heartbeat request that holds a shared request header and one extraDataInfo
 * string. It can write to an OutputStream or to a trimmed byte array, and read back from a stream
 * or from a byte array at an offset. Unless the sub-message flag is set, the encoding begins with
 * nMsgID, and decoding reads that identifier first and rejects any other value. Save and Load must
 * keep the same field order (identifier, header, extraDataInfo) or decoding misreads the bytes.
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

public class ReqHeartBeat2 implements IMessage {
	/**
	 * Fixed identifier written at the front of a standalone encoding and compared against the
	 * first int on load.
	 */
	public final static int nMsgID = 250525514;
	public ReqHeader header = new ReqHeader();
	public String extraDataInfo;

	/**
	 * When true, the identifier is neither counted, written nor expected, so the bytes start
	 * directly with the header; the same setting must be in force for both saving and loading.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return (nMsgID);
	}

	@Override
	public String GetName() {
		return ("ReqHeartBeat2");
	}

	
	/**
	 * Exact encoded size: the identifier when not a sub-message, the header, and the string sized
	 * with the same "" argument that Save and Load pass.
	 */
	@Override
	public int GetLength() throws XDRException {
		
		int nLength = (0);
		
		if(false == bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		
		nLength += Serializer.GetMessageLength(header);
		

		
		nLength += Serializer.GetStringLength(extraDataInfo, "");
		
		return nLength;
	}
	
	/**
	 * Upper bound that Save() uses to allocate its buffer; it differs from GetLength only in
	 * sizing the string with GetStringMaxLength.
	 */
	public int GetMaxLength() throws XDRException {
		
		int nLength = (0);
		
		if(false == bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}


		
		nLength += Serializer.GetMessageLength(header);
		
		
		
		nLength += Serializer.GetStringMaxLength(extraDataInfo, "");
		
		return nLength;
	}
	
	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);;
		
		if(false == bSubMessageFlag) 
		{
			SaveStream.writeInt(nMsgID);
		}

		
		Serializer.SaveMessage(SaveStream, header);
		
		
		
		Serializer.SaveString(SaveStream, extraDataInfo, "");
		
	}

	@Override
	public byte[] Save() throws IOException, XDRException {
		// The array does not grow: putInt throws BufferOverflowException if fewer than four bytes
		// remain, so this bound must cover everything written below.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(false == bSubMessageFlag) 
		{
			SaveStream.putInt(nMsgID);
		}

		
		Serializer.SaveMessage(SaveStream, header);
		
		
		
		Serializer.SaveString(SaveStream, extraDataInfo, "");
		

		byte[] VaildStream;
		// Trims to the bytes actually written. With a 40-byte bound and 28 bytes written, a new
		// 28-byte array receives the copy; an exact fit returns the buffer itself.
		if(SaveStream.position() == Stream.length) {
			VaildStream = Stream;
		} else {
			VaildStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, VaildStream, 0, SaveStream.position());
		}
		return (VaildStream);
	}

	@Override
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		
		if(false == bSubMessageFlag) 
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("ReqHeartBeat2.Load() - Invalid message identifier");
			}
		}

		
		
		Serializer.LoadMessage(LoadStream, header);
		
		
		
		extraDataInfo = Serializer.LoadString(LoadStream, "");
		
	}

	@Override
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		// Rejects negative offsets and any offset at or past the end, so an empty array is always
		// refused.
		if ( (xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0) ) {
			throw new XDRException("ReqHeartBeat2.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		
		if(false == bSubMessageFlag) 
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("ReqHeartBeat2.Load() - Invalid message identifier");
			}
		}

		
		
		Serializer.LoadMessage(LoadStream, header);
		
		
		
		extraDataInfo = Serializer.LoadString(LoadStream, "");
		

		// Bytes consumed from the offset: starting at 10 and ending at position 46 gives 36, which
		// lets a caller continue after this message.
		int nProcessedLength = LoadStream.position() - xdr_member_function_param_offset;
		return (nProcessedLength);
	}


	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}


}
