/*
 * Encodes and decodes a request holding a header, a game number and two member numbers, with a
 * leading message ID unless the message is embedded in another. Length, save and load all walk the
 * fields in the same fixed order, and the byte-array Save sizes its buffer from GetMaxLength. The
 * byte-array Load starts at a caller-given offset and reports how many bytes it consumed.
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

public class ReqGetSocialExtraData implements IMessage
{
	public final static int nMsgID = 127963258;
	public ReqHeader header = new ReqHeader();
	public int gameNo;
	public long memberNo;
	/**
	 * Written last, after memberNo; both are longs, so swapping their order in only one method
	 * exchanges the two values silently instead of failing.
	 */
	public long opponent;

	/**
	 * When true, the leading ID is skipped in sizing, saving and loading alike.
	 */
	private boolean	bSubMessageFlag	= false;

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ReqGetSocialExtraData";
	}

	/**
	 * GetLength and GetMaxLength add the same terms, so both give the exact encoded size; a new
	 * field must be added to both, and to both Save and both Load methods, in the same position.
	 */
	public  int GetLength() throws XDRException
	{
		int nLength = 0;

		//XDR Message ID
		if (!bSubMessageFlag){	nLength += Serializer.GetIntLength(nMsgID); }

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetLongLength(opponent);

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		//XDR Message ID
		if (!bSubMessageFlag){	nLength += Serializer.GetIntLength(nMsgID); }

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetLongLength(opponent);

		return nLength;
	}

	/**
	 * Neither flushes nor closes the caller's stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		//XDR Message ID
		if (!bSubMessageFlag){	SaveStream.writeInt(nMsgID); }

		Serializer.SaveMessage(SaveStream, header); 
		Serializer.SaveInt(SaveStream, gameNo); 
		Serializer.SaveLong(SaveStream, memberNo); 
		Serializer.SaveLong(SaveStream, opponent);
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte returnbyte[] = null;

		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		//XDR Message ID
		if (!bSubMessageFlag){	SaveStream.putInt(nMsgID); }

		Serializer.SaveMessage(SaveStream, header); 
		Serializer.SaveInt(SaveStream, gameNo); 
		Serializer.SaveLong(SaveStream, memberNo); 
		Serializer.SaveLong(SaveStream, opponent);

		// A result shorter than the buffer is copied into a new array so that no unused trailing
		// bytes are returned.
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
			nTempMsgID = LoadStream.readInt();
			// A mismatched ID stops loading before the header is touched, so the fields keep their
			// previous values.
			if(nMsgID != nTempMsgID){
				throw new XDRException("ReqGetSocialExtraData.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header); 
		gameNo = Serializer.LoadInt(LoadStream); 
		memberNo = Serializer.LoadLong(LoadStream); 
		opponent = Serializer.LoadLong(LoadStream);
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Valid offsets run from 0 to length minus one; anything else, including any offset into
		// an empty array, throws.
		if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0)){
			throw new XDRException("ReqGetSocialExtraData.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		//XDR Message ID
		if (!bSubMessageFlag){
			int nTempMsgID;
			nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID){
				throw new XDRException("ReqGetSocialExtraData.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream); 
		memberNo = Serializer.LoadLong(LoadStream); 
		opponent = Serializer.LoadLong(LoadStream);

		// For a message read from offset 0 of a 100-byte array that ends at position 40, this
		// returns 40.
		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag(){	return bSubMessageFlag;	}
}
