/*
 * Encodes and decodes a single coin history record carrying sequence numbers, amounts and a
 * balance, type and country codes, a checksum, memo and reserved text, and two nested Profile
 * messages for the target member and the sender. All six serialisation methods walk these fields
 * in one fixed order, and the nested Profiles are measured, written and filled in place through
 * Serializer's message calls. The identifier prefix is present unless the sub-message flag is set,
 * which lets this record be encoded inside a larger message. The fields are declared after the
 * methods, at the end of the class.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AddCoinHistory implements IMessage
{
	/**
	 * Written as the first int of a standalone record and compared on load; any other value makes
	 * Load throw.
	 */
	public static final int nMsgID = 164222650;
	
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AddCoinHistory";
	}
	
	/**
	 * Sums each field's size in the exact order Save writes them, including the current contents
	 * of both Profile messages.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		// Compose the message body length
		nLength += Serializer.GetLongLength(seq);
		nLength += Serializer.GetStringLength(checksum, "");
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(targetMember);
		nLength += Serializer.GetStringLength(coinTypeCode, "");
		nLength += Serializer.GetStringLength(itemTypeCode, "");
		nLength += Serializer.GetLongLength(amount);
		nLength += Serializer.GetLongLength(totalCoinBalance);
		nLength += Serializer.GetMessageLength(sender);
		nLength += Serializer.GetStringLength(countryCode, "");
		nLength += Serializer.GetIntLength(reasonTypeCode);
		nLength += Serializer.GetStringLength(memo, "");
		nLength += Serializer.GetLongLength(refundSeq);
		nLength += Serializer.GetLongLength(registerTime);
		nLength += Serializer.GetStringLength(reserved, "");

		return nLength;
	}

	/**
	 * Differs from GetLength only in using GetStringMaxLength for the six string fields, giving
	 * the upper bound that Save() allocates.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		// Compose the message body length
		nLength += Serializer.GetLongLength(seq);
		nLength += Serializer.GetStringMaxLength(checksum, "");
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(targetMember);
		nLength += Serializer.GetStringMaxLength(coinTypeCode, "");
		nLength += Serializer.GetStringMaxLength(itemTypeCode, "");
		nLength += Serializer.GetLongLength(amount);
		nLength += Serializer.GetLongLength(totalCoinBalance);
		nLength += Serializer.GetMessageLength(sender);
		nLength += Serializer.GetStringMaxLength(countryCode, "");
		nLength += Serializer.GetIntLength(reasonTypeCode);
		nLength += Serializer.GetStringMaxLength(memo, "");
		nLength += Serializer.GetLongLength(refundSeq);
		nLength += Serializer.GetLongLength(registerTime);
		nLength += Serializer.GetStringMaxLength(reserved, "");

		return nLength;
	}
	
	/**
	 * Writes straight to the wrapped stream with no buffer sizing; the order below is the wire
	 * layout both Load overloads expect.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		// Write message body content
		
		Serializer.SaveLong(SaveStream, seq);
		Serializer.SaveString(SaveStream, checksum, "");
		Serializer.SaveInt(SaveStream, gameNo);
		// targetMember sits between gameNo and coinTypeCode on the wire; moving it here without
		// doing the same in every other method shifts every later field.
		Serializer.SaveMessage(SaveStream, targetMember);
		Serializer.SaveString(SaveStream, coinTypeCode, "");
		Serializer.SaveString(SaveStream, itemTypeCode, "");
		Serializer.SaveLong(SaveStream, amount);
		Serializer.SaveLong(SaveStream, totalCoinBalance);
		Serializer.SaveMessage(SaveStream, sender);
		Serializer.SaveString(SaveStream, countryCode, "");
		Serializer.SaveInt(SaveStream, reasonTypeCode);
		Serializer.SaveString(SaveStream, memo, "");
		Serializer.SaveLong(SaveStream, refundSeq);
		Serializer.SaveLong(SaveStream, registerTime);
		Serializer.SaveString(SaveStream, reserved, "");

	}

	/**
	 * Allocates the GetMaxLength upper bound, writes every field, then returns only the part that
	 * was used.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		// Write message body content
		Serializer.SaveLong(SaveStream, seq);
		Serializer.SaveString(SaveStream, checksum, "");
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveMessage(SaveStream, targetMember);
		Serializer.SaveString(SaveStream, coinTypeCode, "");
		Serializer.SaveString(SaveStream, itemTypeCode, "");
		Serializer.SaveLong(SaveStream, amount);
		Serializer.SaveLong(SaveStream, totalCoinBalance);
		Serializer.SaveMessage(SaveStream, sender);
		Serializer.SaveString(SaveStream, countryCode, "");
		Serializer.SaveInt(SaveStream, reasonTypeCode);
		Serializer.SaveString(SaveStream, memo, "");
		Serializer.SaveLong(SaveStream, refundSeq);
		Serializer.SaveLong(SaveStream, registerTime);
		Serializer.SaveString(SaveStream, reserved, "");

		// truncate
		if( SaveStream.position() != Stream.length ) {
			// Reached when the strings encode shorter than their maximum: stopping at position 120
			// of a 150-byte buffer returns a 120-byte copy, while an exact fit returns the buffer
			// itself.
			byte[] targetStream = new byte[SaveStream.position()];
					
			System.arraycopy(Stream, 0, targetStream, 0, SaveStream.position() );
			
			return targetStream;
		}
		
		return Stream;
	}
	

	/**
	 * Reads in Save's order; targetMember and sender are filled in place, so their existing
	 * objects are reused rather than replaced.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			
			// The identifier is checked before any field is assigned, so a mismatch leaves the
			// object's previous values untouched.
			if (nMsgID != nTempMsgID)
				throw new XDRException("AddCoinHistory.Load() - Invalid message identifier");
		}
		
		// Read message body content
		seq = Serializer.LoadLong(LoadStream);
		checksum = Serializer.LoadString(LoadStream, "");
		gameNo = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, targetMember);
		coinTypeCode = Serializer.LoadString(LoadStream, "");
		itemTypeCode = Serializer.LoadString(LoadStream, "");
		amount = Serializer.LoadLong(LoadStream);
		totalCoinBalance = Serializer.LoadLong(LoadStream);
		Serializer.LoadMessage(LoadStream, sender);
		countryCode = Serializer.LoadString(LoadStream, "");
		reasonTypeCode = Serializer.LoadInt(LoadStream);
		memo = Serializer.LoadString(LoadStream, "");
		refundSeq = Serializer.LoadLong(LoadStream);
		registerTime = Serializer.LoadLong(LoadStream);
		reserved = Serializer.LoadString(LoadStream, "");

	}
	
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// A negative offset or one at or beyond the array length is refused before reading, so an
		// empty array always throws.
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("AddCoinHistory.Load() - Invalid value of offset");

		// The whole array is wrapped and reading starts at the offset, so bytes before it are
		// skipped and bytes after the record are left unread.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("AddCoinHistory.Load() - Invalid message identifier");
		}
		// Read message body content
		seq = Serializer.LoadLong(LoadStream);
		checksum = Serializer.LoadString(LoadStream, "");
		gameNo = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream, targetMember);
		coinTypeCode = Serializer.LoadString(LoadStream, "");
		itemTypeCode = Serializer.LoadString(LoadStream, "");
		amount = Serializer.LoadLong(LoadStream);
		totalCoinBalance = Serializer.LoadLong(LoadStream);
		Serializer.LoadMessage(LoadStream, sender);
		countryCode = Serializer.LoadString(LoadStream, "");
		reasonTypeCode = Serializer.LoadInt(LoadStream);
		memo = Serializer.LoadString(LoadStream, "");
		refundSeq = Serializer.LoadLong(LoadStream);
		registerTime = Serializer.LoadLong(LoadStream);
		reserved = Serializer.LoadString(LoadStream, "");

		
		// Bytes consumed from the offset: starting at 4 and ending at position 204 gives 200, the
		// size of the record just read.
		return LoadStream.position()-offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	/**
	 * Defaults to false, so the identifier is written and expected unless SetSubMessageFlag(true)
	 * is called before saving or loading.
	 */
	private boolean bSubMessageFlag = false;
	
	// Add message attributes
	
	public long seq;
	public String checksum;
	public int gameNo;
	/**
	 * Created at declaration so Load has an object to fill and the length and save methods have a
	 * message to measure and write.
	 */
	public Profile targetMember = new Profile();
	public String coinTypeCode;
	public String itemTypeCode;
	public long amount;
	public long totalCoinBalance;
	/**
	 * Created here for the same reason as targetMember; it is encoded after totalCoinBalance and
	 * before countryCode.
	 */
	public Profile sender = new Profile();
	public String countryCode;
	public int reasonTypeCode;
	public String memo;
	public long refundSeq;
	public long registerTime;
	public String reserved;

}
