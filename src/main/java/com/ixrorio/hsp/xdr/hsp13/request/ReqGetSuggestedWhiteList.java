/*
 * Encodes and decodes a request carrying a header, a member number, a game number, an offset and a
 * count, with a leading message ID unless the sub-message flag is set. The long member number
 * comes before the three ints, and every sizing, save and load method keeps that order. The
 * byte-array Save sizes its buffer from GetMaxLength and trims it, and the byte-array Load reports
 * how many bytes it read from a given starting offset.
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

public class ReqGetSuggestedWhiteList implements IMessage
{
	public final static int nMsgID = 190808666;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public int gameNo;
	/**
	 * A field carried in the message, unrelated to the offset parameter of Load(byte[], int).
	 */
	public int offset;
	public int count;

	/**
	 * When true, the ID is left out of the length, the saved bytes and the load check, so the
	 * message can sit inside another one.
	 */
	private boolean	bSubMessageFlag	= false;

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ReqGetSuggestedWhiteList";
	}

	/**
	 * Sum of the ID length, when counted, the header length from the Serializer, one long and
	 * three ints; GetMaxLength adds the same terms.
	 */
	public  int GetLength() throws XDRException
	{
		int nLength = 0;

		//XDR Message ID
		if (!bSubMessageFlag){	nLength += Serializer.GetIntLength(nMsgID); }

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		//XDR Message ID
		if (!bSubMessageFlag){	nLength += Serializer.GetIntLength(nMsgID); }

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);

		return nLength;
	}

	/**
	 * Writes directly to the caller's stream and neither flushes nor closes it.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		//XDR Message ID
		if (!bSubMessageFlag){	SaveStream.writeInt(nMsgID); }

		// Order is header, member number, game number, offset, count; both Load methods read back
		// in this order.
		Serializer.SaveMessage(SaveStream, header); 
		Serializer.SaveLong(SaveStream, memberNo); 
		Serializer.SaveInt(SaveStream, gameNo); 
		Serializer.SaveInt(SaveStream, offset); 
		Serializer.SaveInt(SaveStream, count);
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte returnbyte[] = null;

		// If the writes below ran past this buffer, ByteBuffer would throw
		// BufferOverflowException.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		//XDR Message ID
		if (!bSubMessageFlag){	SaveStream.putInt(nMsgID); }

		Serializer.SaveMessage(SaveStream, header); 
		Serializer.SaveLong(SaveStream, memberNo); 
		Serializer.SaveInt(SaveStream, gameNo); 
		Serializer.SaveInt(SaveStream, offset); 
		Serializer.SaveInt(SaveStream, count);

		// If GetMaxLength gave 40 and 36 bytes were written, a new 36-byte copy is returned; if
		// all 40 were written, the buffer itself is returned.
		if (SaveStream.position() != Stream.length)
		{
			returnbyte = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, returnbyte, 0, SaveStream.position());
		}
		else
		{
			returnbyte = Stream;
		}

		return returnbyte;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		//XDR Message ID
		if (!bSubMessageFlag){
			int nTempMsgID;
			// readInt reads four big-endian bytes and throws EOFException when the stream ends
			// first.
			nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID){
				throw new XDRException("ReqGetSuggestedWhiteList.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header); 
		memberNo = Serializer.LoadLong(LoadStream); 
		gameNo = Serializer.LoadInt(LoadStream); 
		offset = Serializer.LoadInt(LoadStream); 
		count = Serializer.LoadInt(LoadStream);
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Only offsets from 0 to length minus one pass; any offset into an empty array throws.
		if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0)){
			throw new XDRException("ReqGetSuggestedWhiteList.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		//XDR Message ID
		if (!bSubMessageFlag){
			int nTempMsgID;
			// getInt reads four bytes from the offset and throws BufferUnderflowException when
			// fewer remain.
			nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID){
				throw new XDRException("ReqGetSuggestedWhiteList.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream); 
		gameNo = Serializer.LoadInt(LoadStream); 
		offset = Serializer.LoadInt(LoadStream); 
		count = Serializer.LoadInt(LoadStream);

		// Returns bytes consumed: from offset 8 to an end position of 50 gives 42.
		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag(){	return bSubMessageFlag;	}
}
