/*
 * Serializes and parses a record of memberNo (long), isValid (boolean), nickname (String),
 * exposeOnline (boolean), lastLoginTimestamp (String), recentPlayedGameNo (int) and reserved
 * (String), always in that order. GetLength and GetMaxLength size the layout, the Save overloads
 * write it and the Load overloads assign each field back. Each encoding is preceded by the message
 * ID unless bSubMessageFlag is set. lastLoginTimestamp travels as a plain String, and no date
 * parsing is done.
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

public class ProfileOnline implements IMessage
{
	public static final int nMsgID = 173925658;
	
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ProfileOnline";
	}
	
	/**
	 * Gives the exact size for the current values; unlike GetMaxLength, it sizes the strings with
	 * GetStringLength.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		// Compose the message body length
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetBooleanLength(isValid);
		nLength += Serializer.GetStringLength(nickname, "");
		nLength += Serializer.GetBooleanLength(exposeOnline);
		nLength += Serializer.GetStringLength(lastLoginTimestamp, "");
		nLength += Serializer.GetIntLength(recentPlayedGameNo);
		nLength += Serializer.GetStringLength(reserved, "");

		return nLength;
	}

	/**
	 * Save() uses this as the allocation size; because strings are sized with GetStringMaxLength,
	 * the truncation step there may shorten the result.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		// Compose the message body length
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetBooleanLength(isValid);
		nLength += Serializer.GetStringMaxLength(nickname, "");
		nLength += Serializer.GetBooleanLength(exposeOnline);
		nLength += Serializer.GetStringMaxLength(lastLoginTimestamp, "");
		nLength += Serializer.GetIntLength(recentPlayedGameNo);
		nLength += Serializer.GetStringMaxLength(reserved, "");

		return nLength;
	}
	
	/**
	 * Writes each field straight to the caller's stream, with the ID written big-endian by
	 * DataOutputStream; an exception midway leaves the fields already written in the stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		// Write message body content
		
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveBoolean(SaveStream, isValid);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveBoolean(SaveStream, exposeOnline);
		Serializer.SaveString(SaveStream, lastLoginTimestamp, "");
		Serializer.SaveInt(SaveStream, recentPlayedGameNo);
		Serializer.SaveString(SaveStream, reserved, "");

	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		// Write message body content
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveBoolean(SaveStream, isValid);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveBoolean(SaveStream, exposeOnline);
		Serializer.SaveString(SaveStream, lastLoginTimestamp, "");
		Serializer.SaveInt(SaveStream, recentPlayedGameNo);
		Serializer.SaveString(SaveStream, reserved, "");

		// truncate
		if( SaveStream.position() != Stream.length ) {
			// For example, a 90-byte buffer with 64 bytes written yields a 64-byte copy; an exact
			// fit skips this step and returns the buffer itself.
			byte[] targetStream = new byte[SaveStream.position()];
					
			System.arraycopy(Stream, 0, targetStream, 0, SaveStream.position() );
			
			return targetStream;
		}
		
		return Stream;
	}
	

	/**
	 * Overwrites all seven fields in Save's order; a stream that ends before the 4-byte ID makes
	 * readInt throw EOFException.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("ProfileOnline.Load() - Invalid message identifier");
		}
		
		// Read message body content
		memberNo = Serializer.LoadLong(LoadStream);
		isValid = Serializer.LoadBoolean(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		exposeOnline = Serializer.LoadBoolean(LoadStream);
		lastLoginTimestamp = Serializer.LoadString(LoadStream, "");
		recentPlayedGameNo = Serializer.LoadInt(LoadStream);
		reserved = Serializer.LoadString(LoadStream, "");

	}
	
	/**
	 * Rejects offsets below 0 or at or past the array end, so an empty array always throws; the
	 * result is position minus offset, such as 58 for a message starting at 10 and ending at 68.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("ProfileOnline.Load() - Invalid value of offset");

		// The cast to Buffer on the next line makes position(int) bind to Buffer's method, which
		// exists in every Java version, rather than to the covariant ByteBuffer override added in
		// Java 9.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("ProfileOnline.Load() - Invalid message identifier");
		}
		// Read message body content
		memberNo = Serializer.LoadLong(LoadStream);
		isValid = Serializer.LoadBoolean(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		exposeOnline = Serializer.LoadBoolean(LoadStream);
		lastLoginTimestamp = Serializer.LoadString(LoadStream, "");
		recentPlayedGameNo = Serializer.LoadInt(LoadStream);
		reserved = Serializer.LoadString(LoadStream, "");

		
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
	 * It is declared after the methods that read it, which Java allows; the default of false keeps
	 * the ID in the encoding.
	 */
	private boolean bSubMessageFlag = false;
	
	// Add message attributes
	
	public long memberNo;
	/**
	 * The fields are public and mutable, and the Strings are null until set or loaded; their
	 * declaration order matches the wire order, but only Save and Load define that order.
	 */
	public boolean isValid;
	public String nickname;
	public boolean exposeOnline;
	public String lastLoginTimestamp;
	public int recentPlayedGameNo;
	public String reserved;

}
