/*
 * Encodes and decodes one ranking entry: a nested Profile, a double score, two ints and a string.
 * GetLength, GetMaxLength, both Save overloads and both Load overloads list these fields in one
 * fixed order, which is the wire order, so any change must be made in all six. The private
 * bSubMessageFlag, read by each of them, controls whether the four-byte nMsgID header comes first.
 * The nested profile goes through Serializer's message calls.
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

public class RankingItem implements IMessage
{
	public static final int nMsgID = 148516586;
	
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "RankingItem";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		// Compose the message body length
		nLength += Serializer.GetMessageLength(profile);
		nLength += Serializer.GetDoubleLength(rankingScore);
		nLength += Serializer.GetIntLength(rankingGrade);
		nLength += Serializer.GetIntLength(rankChanged);
		nLength += Serializer.GetStringLength(rankingExtra, "");

		return nLength;
	}

	/**
	 * Only rankingExtra is counted at its maximum length; profile and the numeric fields are
	 * counted at their present size. The total sizes the buffer in the array form of Save.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		// Compose the message body length
		nLength += Serializer.GetMessageLength(profile);
		nLength += Serializer.GetDoubleLength(rankingScore);
		nLength += Serializer.GetIntLength(rankingGrade);
		nLength += Serializer.GetIntLength(rankChanged);
		nLength += Serializer.GetStringMaxLength(rankingExtra, "");

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		// Write message body content
		
		Serializer.SaveMessage(SaveStream, profile);
		Serializer.SaveDouble(SaveStream, rankingScore);
		Serializer.SaveInt(SaveStream, rankingGrade);
		Serializer.SaveInt(SaveStream, rankChanged);
		Serializer.SaveString(SaveStream, rankingExtra, "");

	}

	/**
	 * Writes into an array of GetMaxLength bytes through a big-endian ByteBuffer, matching the
	 * stream overload. If fewer bytes were used, for example 30 of a 40-byte array, it returns a
	 * trimmed copy.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		// Write message body content
		Serializer.SaveMessage(SaveStream, profile);
		Serializer.SaveDouble(SaveStream, rankingScore);
		Serializer.SaveInt(SaveStream, rankingGrade);
		Serializer.SaveInt(SaveStream, rankChanged);
		Serializer.SaveString(SaveStream, rankingExtra, "");

		// truncate
		if( SaveStream.position() != Stream.length ) {
			byte[] targetStream = new byte[SaveStream.position()];
					
			System.arraycopy(Stream, 0, targetStream, 0, SaveStream.position() );
			
			return targetStream;
		}
		
		return Stream;
	}
	

	/**
	 * The header is checked before any field changes. After that, each field is assigned as it is
	 * read, so a failure partway leaves the earlier ones already replaced.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("RankingItem.Load() - Invalid message identifier");
		}
		
		// Read message body content
		Serializer.LoadMessage(LoadStream, profile);
		rankingScore = Serializer.LoadDouble(LoadStream);
		rankingGrade = Serializer.LoadInt(LoadStream);
		rankChanged = Serializer.LoadInt(LoadStream);
		rankingExtra = Serializer.LoadString(LoadStream, "");

	}
	
	/**
	 * Returns position minus offset, the bytes this entry took: 24 when reading starts at 16 and
	 * stops at 40. An offset outside the array throws before reading.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("RankingItem.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("RankingItem.Load() - Invalid message identifier");
		}
		// Read message body content
		Serializer.LoadMessage(LoadStream, profile);
		rankingScore = Serializer.LoadDouble(LoadStream);
		rankingGrade = Serializer.LoadInt(LoadStream);
		rankChanged = Serializer.LoadInt(LoadStream);
		rankingExtra = Serializer.LoadString(LoadStream, "");

		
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
	 * Starts false, so a standalone RankingItem writes and expects the nMsgID header.
	 */
	private boolean bSubMessageFlag = false;
	
	// Add message attributes
	
	public Profile profile = new Profile();
	public double rankingScore;
	public int rankingGrade;
	public int rankChanged;
	public String rankingExtra;

}
