/*
 * Reads and writes a response made of an AnsHeader followed by a PaymentResult, using either
 * streams or byte arrays. Unless the sub-message flag is set, each encoded form starts with the
 * identifier 87196842 as a big-endian int, and both Load overloads reject input whose first int
 * differs. The length, save and load methods must all handle the same parts in the same order,
 * header first.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class AnsPreparePayment implements IMessage
{
	private boolean bSubMessageFlag = false;

	/**
	 * GetID, both length methods, both Save methods and both Load methods repeat this literal, so
	 * a change here must be made in each of them as well.
	 */
	public static final int nMsgID = 87196842;

	public int GetID() {
		return 87196842;
	}
	
	public String GetName() {
		return "AnsPreparePayment";
	}
	public AnsHeader header = new AnsHeader();
	public PaymentResult paymentResult = new PaymentResult();

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(87196842);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(paymentResult);
		return nLength;
	}

	/**
	 * Adds up the same parts as GetLength; Save() uses this value as the size of its working array
	 * before it trims the result.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(87196842);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(paymentResult);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The wrapper is never closed here, so the caller keeps ownership of the underlying
		// stream.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (bSubMessageFlag == false) {
			SaveStream.writeInt(87196842);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, paymentResult);
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (bSubMessageFlag == false) {
			SaveStream.putInt(87196842);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, paymentResult);
		// If fewer bytes were written than were allocated, the used prefix is copied into an array
		// of exact size; otherwise the working array itself is returned.
		if (SaveStream.position() != Stream.length)
		{
			byte[] xdr_member_function_temp_buffer = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, xdr_member_function_temp_buffer, 0, SaveStream.position());
			return xdr_member_function_temp_buffer;
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if (87196842 != nTempMsgID)
			{
				throw new XDRException("AnsPreparePayment.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, paymentResult);
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Any offset outside 0 to length-1 is rejected, so an empty array always throws.
		if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0))
		{
			throw new XDRException("AnsPreparePayment.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if (87196842 != nTempMsgID)
			{
				throw new XDRException("AnsPreparePayment.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, paymentResult);
		// Returns the number of bytes consumed rather than the end position; starting at offset 8
		// and ending at position 40 gives 32.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

	public void SetSubMessageFlag(boolean flag)
	{
		bSubMessageFlag = flag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

}
