/*
 * Promotion holds nineteen public fields: six ints, twelve strings and one boolean. It turns them
 * into bytes through the XDR Serializer and reads them back. GetLength and GetMaxLength add up
 * per-field sizes, and the two Save methods write the fields to a stream or a byte array. The two
 * Load methods read the fields back in the same order and overwrite the instance. Unless the
 * sub-message flag is set, every path puts the int nMsgID first or expects it there, and Load
 * rejects any other value. The field sequence must stay identical in all six methods, because no
 * field names or tags are written.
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

public class Promotion implements IMessage
{
	/**
	 * Written ahead of the body and compared on load; GetID returns the same constant.
	 */
	public static final int nMsgID = 33930138;
	
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "Promotion";
	}
	
	/**
	 * Exact encoded size: the header int counts only when this is not a sub-message, then each
	 * field is measured by the length helper that matches its Save call.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		// Compose the message body length
		nLength += Serializer.GetIntLength(promotionId);
		nLength += Serializer.GetStringLength(name, "");
		nLength += Serializer.GetIntLength(rewardGameNo);
		nLength += Serializer.GetStringLength(gameAndroidstoreUrl, "");
		nLength += Serializer.GetStringLength(gameAppstoreUrl, "");
		nLength += Serializer.GetStringLength(gameCustomUrl, "");
		nLength += Serializer.GetIntLength(adhostGameNo);
		nLength += Serializer.GetStringLength(adhostGamePlatform, "");
		nLength += Serializer.GetIntLength(typeCode);
		nLength += Serializer.GetStringLength(buttonUrl, "");
		nLength += Serializer.GetStringLength(bubbleText, "");
		nLength += Serializer.GetStringLength(packageName, "");
		nLength += Serializer.GetStringLength(bannerLandUrl, "");
		nLength += Serializer.GetStringLength(bannerPortUrl, "");
		nLength += Serializer.GetBooleanLength(rewardBeforePromotion);
		nLength += Serializer.GetStringLength(rewardCode, "");
		nLength += Serializer.GetIntLength(rewardValue);
		nLength += Serializer.GetStringLength(promoPageUrl, "");
		nLength += Serializer.GetIntLength(promoGameNo);

		return nLength;
	}

	/**
	 * Same walk as GetLength, except that strings use GetStringMaxLength; ints and the boolean
	 * count the same in both. Save() uses this result as its buffer size, so it must cover every
	 * byte the writes produce.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		// Compose the message body length
		nLength += Serializer.GetIntLength(promotionId);
		nLength += Serializer.GetStringMaxLength(name, "");
		nLength += Serializer.GetIntLength(rewardGameNo);
		nLength += Serializer.GetStringMaxLength(gameAndroidstoreUrl, "");
		nLength += Serializer.GetStringMaxLength(gameAppstoreUrl, "");
		nLength += Serializer.GetStringMaxLength(gameCustomUrl, "");
		nLength += Serializer.GetIntLength(adhostGameNo);
		nLength += Serializer.GetStringMaxLength(adhostGamePlatform, "");
		nLength += Serializer.GetIntLength(typeCode);
		nLength += Serializer.GetStringMaxLength(buttonUrl, "");
		nLength += Serializer.GetStringMaxLength(bubbleText, "");
		nLength += Serializer.GetStringMaxLength(packageName, "");
		nLength += Serializer.GetStringMaxLength(bannerLandUrl, "");
		nLength += Serializer.GetStringMaxLength(bannerPortUrl, "");
		nLength += Serializer.GetBooleanLength(rewardBeforePromotion);
		nLength += Serializer.GetStringMaxLength(rewardCode, "");
		nLength += Serializer.GetIntLength(rewardValue);
		nLength += Serializer.GetStringMaxLength(promoPageUrl, "");
		nLength += Serializer.GetIntLength(promoGameNo);

		return nLength;
	}
	
	/**
	 * Writes the header and fields in the same order GetLength measures them. The DataOutputStream
	 * wrapper is neither flushed nor closed here, so Stream stays open for the caller.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// writeInt emits four big-endian bytes, which readInt in Load(InputStream) reads back.
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		// Write message body content
		
		Serializer.SaveInt(SaveStream, promotionId);
		Serializer.SaveString(SaveStream, name, "");
		Serializer.SaveInt(SaveStream, rewardGameNo);
		Serializer.SaveString(SaveStream, gameAndroidstoreUrl, "");
		Serializer.SaveString(SaveStream, gameAppstoreUrl, "");
		Serializer.SaveString(SaveStream, gameCustomUrl, "");
		Serializer.SaveInt(SaveStream, adhostGameNo);
		Serializer.SaveString(SaveStream, adhostGamePlatform, "");
		Serializer.SaveInt(SaveStream, typeCode);
		Serializer.SaveString(SaveStream, buttonUrl, "");
		Serializer.SaveString(SaveStream, bubbleText, "");
		Serializer.SaveString(SaveStream, packageName, "");
		Serializer.SaveString(SaveStream, bannerLandUrl, "");
		Serializer.SaveString(SaveStream, bannerPortUrl, "");
		Serializer.SaveBoolean(SaveStream, rewardBeforePromotion);
		Serializer.SaveString(SaveStream, rewardCode, "");
		Serializer.SaveInt(SaveStream, rewardValue);
		Serializer.SaveString(SaveStream, promoPageUrl, "");
		Serializer.SaveInt(SaveStream, promoGameNo);

	}

	/**
	 * Builds the encoding in memory: it allocates GetMaxLength() bytes, writes through a
	 * ByteBuffer view of them, then returns only the bytes actually written.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		// A wrapped ByteBuffer is big-endian by default, so putInt yields the same four bytes as
		// writeInt in the stream variant.
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		// Write message body content
		Serializer.SaveInt(SaveStream, promotionId);
		Serializer.SaveString(SaveStream, name, "");
		Serializer.SaveInt(SaveStream, rewardGameNo);
		Serializer.SaveString(SaveStream, gameAndroidstoreUrl, "");
		Serializer.SaveString(SaveStream, gameAppstoreUrl, "");
		Serializer.SaveString(SaveStream, gameCustomUrl, "");
		Serializer.SaveInt(SaveStream, adhostGameNo);
		Serializer.SaveString(SaveStream, adhostGamePlatform, "");
		Serializer.SaveInt(SaveStream, typeCode);
		Serializer.SaveString(SaveStream, buttonUrl, "");
		Serializer.SaveString(SaveStream, bubbleText, "");
		Serializer.SaveString(SaveStream, packageName, "");
		Serializer.SaveString(SaveStream, bannerLandUrl, "");
		Serializer.SaveString(SaveStream, bannerPortUrl, "");
		Serializer.SaveBoolean(SaveStream, rewardBeforePromotion);
		Serializer.SaveString(SaveStream, rewardCode, "");
		Serializer.SaveInt(SaveStream, rewardValue);
		Serializer.SaveString(SaveStream, promoPageUrl, "");
		Serializer.SaveInt(SaveStream, promoGameNo);

		// truncate
		if( SaveStream.position() != Stream.length ) {
			// The position equals the count of bytes written, so only that prefix is copied out.
			// For example, 120 bytes written into a 200-byte allocation returns a 120-byte array.
			byte[] targetStream = new byte[SaveStream.position()];
					
			System.arraycopy(Stream, 0, targetStream, 0, SaveStream.position() );
			
			return targetStream;
		}
		
		// Reached only when the writes filled the GetMaxLength() buffer exactly, so no copy is
		// made.
		return Stream;
	}
	

	/**
	 * Reads fields in Save order and replaces every public field. The sub-message flag is read
	 * here, never changed, so it must already match how the bytes were written.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (false == bSubMessageFlag)
		{
			// readInt consumes four bytes before the check below and throws EOFException if the
			// stream ends first.
			int nTempMsgID = LoadStream.readInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("Promotion.Load() - Invalid message identifier");
		}
		
		// Read message body content
		promotionId = Serializer.LoadInt(LoadStream);
		name = Serializer.LoadString(LoadStream, "");
		rewardGameNo = Serializer.LoadInt(LoadStream);
		gameAndroidstoreUrl = Serializer.LoadString(LoadStream, "");
		gameAppstoreUrl = Serializer.LoadString(LoadStream, "");
		gameCustomUrl = Serializer.LoadString(LoadStream, "");
		adhostGameNo = Serializer.LoadInt(LoadStream);
		adhostGamePlatform = Serializer.LoadString(LoadStream, "");
		typeCode = Serializer.LoadInt(LoadStream);
		buttonUrl = Serializer.LoadString(LoadStream, "");
		bubbleText = Serializer.LoadString(LoadStream, "");
		packageName = Serializer.LoadString(LoadStream, "");
		bannerLandUrl = Serializer.LoadString(LoadStream, "");
		bannerPortUrl = Serializer.LoadString(LoadStream, "");
		rewardBeforePromotion = Serializer.LoadBoolean(LoadStream);
		rewardCode = Serializer.LoadString(LoadStream, "");
		rewardValue = Serializer.LoadInt(LoadStream);
		promoPageUrl = Serializer.LoadString(LoadStream, "");
		// Last read; any bytes after this field are left in the stream for the caller.
		promoGameNo = Serializer.LoadInt(LoadStream);

	}
	
	/**
	 * Decodes from Stream starting at offset and returns how many bytes were consumed, so a caller
	 * can step past this message. For example, starting at 10 and ending at position 72 returns
	 * 62.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// offset must index an existing byte: a negative offset, or one equal to or beyond the
		// array length, throws before anything is read.
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("Promotion.Load() - Invalid value of offset");

		// The cast to Buffer calls Buffer.position(int), which every Java release has, rather than
		// the ByteBuffer override that newer releases add.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if (false == bSubMessageFlag)
		{
			// getInt throws BufferUnderflowException, not XDRException, when fewer than four bytes
			// remain after offset.
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("Promotion.Load() - Invalid message identifier");
		}
		// Read message body content
		promotionId = Serializer.LoadInt(LoadStream);
		name = Serializer.LoadString(LoadStream, "");
		rewardGameNo = Serializer.LoadInt(LoadStream);
		gameAndroidstoreUrl = Serializer.LoadString(LoadStream, "");
		gameAppstoreUrl = Serializer.LoadString(LoadStream, "");
		gameCustomUrl = Serializer.LoadString(LoadStream, "");
		adhostGameNo = Serializer.LoadInt(LoadStream);
		adhostGamePlatform = Serializer.LoadString(LoadStream, "");
		typeCode = Serializer.LoadInt(LoadStream);
		buttonUrl = Serializer.LoadString(LoadStream, "");
		bubbleText = Serializer.LoadString(LoadStream, "");
		packageName = Serializer.LoadString(LoadStream, "");
		bannerLandUrl = Serializer.LoadString(LoadStream, "");
		bannerPortUrl = Serializer.LoadString(LoadStream, "");
		rewardBeforePromotion = Serializer.LoadBoolean(LoadStream);
		rewardCode = Serializer.LoadString(LoadStream, "");
		rewardValue = Serializer.LoadInt(LoadStream);
		promoPageUrl = Serializer.LoadString(LoadStream, "");
		promoGameNo = Serializer.LoadInt(LoadStream);

		
		return LoadStream.position()-offset;
	}

	/**
	 * Set this before sizing, saving or loading; each of those methods checks it on every call.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	/**
	 * False by default, so a new instance writes and expects the identifier.
	 */
	private boolean bSubMessageFlag = false;
	
	// Add message attributes
	
	public int promotionId;
	/**
	 * Save uses these public fields as they stand and Load replaces all of them, so a null string
	 * reaches the Serializer unchanged.
	 */
	public String name;
	public int rewardGameNo;
	public String gameAndroidstoreUrl;
	public String gameAppstoreUrl;
	public String gameCustomUrl;
	public int adhostGameNo;
	public String adhostGamePlatform;
	public int typeCode;
	public String buttonUrl;
	public String bubbleText;
	public String packageName;
	public String bannerLandUrl;
	public String bannerPortUrl;
	public boolean rewardBeforePromotion;
	public String rewardCode;
	public int rewardValue;
	public String promoPageUrl;
	public int promoGameNo;

}
