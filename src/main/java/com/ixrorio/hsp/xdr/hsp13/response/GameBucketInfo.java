/*
 * Converts a record of a member number, a bucket name, a value and a result code to and from a
 * binary form, with a length calculation, a stream save and a byte-array save, and a stream load
 * and a byte-array load from an offset. Unless the sub-message flag is set, the encoding begins
 * with the 4-byte message ID, followed by memberNo, bucketName, value and resultCode in that
 * order. The length methods, both Save methods and both Load methods must keep this same order,
 * because the reader has no field tags to realign on.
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
import java.util.Arrays;

public class GameBucketInfo implements IMessage
{
	/**
	 * The same value is repeated as a literal in GetID, the length methods, both Save methods and
	 * both Load methods, so changing it means changing every copy.
	 */
	public static final int nMsgID	= 0x0C1343FA;
	
	public long	memberNo;						// Member No.
	public String bucketName;					// Bucket Name
	public String value;						// Value
	public int	resultCode;						// Hsp result code 

	/**
	 * When true, the ID is left out of the length, not written and not read, and the encoding
	 * starts directly at memberNo. Writer and reader must use the same setting, or the reader
	 * takes the first four bytes of the wrong data as the ID or as field data.
	 */
	private boolean bSubMessageFlag		= false;
	
	public GameBucketInfo()
	{
		bSubMessageFlag		= false;
	}
	
	public int GetID()
	{
		return 0x0C1343FA;
	}
	
	public String GetName()
	{
		return "GameBucketInfo";
	}
	
	public int GetLength() throws XDRException
	{
		int 	nLength		= 0;

		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(0x0C1343FA);
		}
		
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(bucketName, "");
		nLength += Serializer.GetStringLength(value, "");
		nLength += Serializer.GetIntLength(resultCode);

		return nLength;
	}
	
	/**
	 * This differs from GetLength only in the string terms; Save() uses this figure to size its
	 * buffer before writing.
	 */
	public int GetMaxLength() throws XDRException
	{
		int 	nLength		= 0;

		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(0x0C1343FA);
		}
		
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringMaxLength(bucketName, "");
		nLength += Serializer.GetStringMaxLength(value, "");
		nLength += Serializer.GetIntLength(resultCode);

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream 	SaveStream 	= new DataOutputStream(Stream);

		if(bSubMessageFlag == false)
		{
			SaveStream.writeInt(0x0C1343FA);
		}
	
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, bucketName, "");
		Serializer.SaveString(SaveStream, value, "");
		Serializer.SaveInt(SaveStream, resultCode);
	}
		
	public byte[] Save() throws IOException, XDRException
	{
		byte []				Stream 		= new byte[GetMaxLength()];
		ByteBuffer 			SaveStream 	= ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false)
		{
			SaveStream.putInt(0x0C1343FA);
		}
	
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, bucketName, "");
		Serializer.SaveString(SaveStream, value, "");
		Serializer.SaveInt(SaveStream, resultCode);
		
		// The buffer was sized by GetMaxLength, so any space left over is cut off. For example,
		// with a maximum of 48 and a final position of 36, a 36-byte copy is returned; if the two
		// are equal, the array itself is returned without a copy.
		return ((SaveStream.position() != Stream.length) ? 
				Arrays.copyOf(Stream, SaveStream.position()) : Stream);
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream	LoadStream	= new DataInputStream(Stream);
		
		if(bSubMessageFlag == false)
		{
			// readInt reads four bytes as a big-endian int, which matches writeInt and putInt in
			// the Save methods. On a mismatch the method throws before any field is assigned.
			int			nTempMsgID	= LoadStream.readInt();
			
			if(0x0C1343FA != nTempMsgID)
			{
				throw new XDRException("GameBucketInfo.Load() - Invalid message identifier");
			}
		}
		
		// The fields are assigned one at a time, so a failure partway through leaves the earlier
		// fields overwritten and the later ones holding their old values.
		memberNo		= Serializer.LoadLong(LoadStream);
		bucketName		= Serializer.LoadString(LoadStream, "");
		value			= Serializer.LoadString(LoadStream, "");
		resultCode		= Serializer.LoadInt(LoadStream);
	}
	
	public int Load(byte []Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// An offset equal to the array length is rejected too, so an empty array always throws
		// here.
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("GameBucketInfo.Load() - Invalid value of offset");
		}

		ByteBuffer	LoadStream	= ByteBuffer.wrap(Stream);
			
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if(bSubMessageFlag == false)
		{
			int	nTempMsgID	= LoadStream.getInt();
			
			if( nTempMsgID != 0x0C1343FA)
			{
				throw new XDRException("GameBucketInfo.Load() - Invalid message identifier");
			}
		}
		
		memberNo		= Serializer.LoadLong(LoadStream);
		bucketName		= Serializer.LoadString(LoadStream, "");
		value			= Serializer.LoadString(LoadStream, "");
		resultCode		= Serializer.LoadInt(LoadStream);
		
		// This returns the number of bytes consumed, not the end position. For example, with
		// offset 10 and a final position 50 it returns 40, and the next record starts at 10 + 40.
		return LoadStream.position() - xdr_member_function_param_offset;		
	}
	
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag	= bFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
