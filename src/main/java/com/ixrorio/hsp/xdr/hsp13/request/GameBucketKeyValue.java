/*
 * Converts a member number, a bucket name and a value string to and from a binary message, through
 * a stream or a byte array. The leading int 213222922 is written and verified unless the
 * sub-message flag is set. Save() writes into an array sized by GetMaxLength and returns only the
 * written prefix, while Load(byte[], int) reports how many bytes it read. Fields go in the order
 * memberNo, bucketName, value in every length sum, write and read.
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

public class GameBucketKeyValue implements IMessage {

	public static final int nMsgID = (213222922);		

	public long memberNo;
	public String bucketName;
	public String value;
	
	/**
	 * When true, the identifier int is left out of both length sums and of every write and read,
	 * so writer and reader must share the setting or the field bytes shift by four.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID() 
	{
		return (213222922);
	}

	public String GetName() 
	{
		return "GameBucketKeyValue";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(213222922);
		}

		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(bucketName, "");
		nLength += Serializer.GetStringLength(value, "");
		
		return nLength;
	}

	/**
	 * An upper bound, not the encoded size: it differs from GetLength only by using
	 * GetStringMaxLength for the two strings, and Save() relies on it to size its array.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(213222922);
		}

		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringMaxLength(bucketName, "");
		nLength += Serializer.GetStringMaxLength(value, "");
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag) 
		{
			SaveStream.writeInt(213222922);
		}

		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, bucketName, "");
		Serializer.SaveString(SaveStream, value, "");
		
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];

		byte[] ret = null;
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) 
		{
			SaveStream.putInt(213222922);
		}

		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, bucketName, "");
		Serializer.SaveString(SaveStream, value, "");
		
		if (SaveStream.position() != Stream.length)
		{
			ret = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, ret, 0, SaveStream.position());
		}
		else
		{
			ret = Stream;
		}

		return ret;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
	    DataInputStream LoadStream = new DataInputStream(Stream);
	
		if (!bSubMessageFlag) 
		{
			int nTempMsgID = LoadStream.readInt();
			if (213222922 != nTempMsgID)
			{
				throw new XDRException("GameBucketKeyValue.Load() - Invalid message identifier");
			}//end if
		}

		memberNo = Serializer.LoadLong(LoadStream);
		bucketName = Serializer.LoadString(LoadStream, "");
		value = Serializer.LoadString(LoadStream, "");
		


	}
	
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Offsets outside 0 to length minus one are refused before any read, so an empty array
		// always fails here.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("GameBucketKeyValue.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);

		((Buffer) LoadStream).position(xdr_member_function_param_offset);

	    if (!bSubMessageFlag) 
	    {
	    	int nTempMsgID = LoadStream.getInt();
	    	if (213222922 != nTempMsgID)
	    	{
	    		throw new XDRException("GameBucketKeyValue.Load() - Invalid message identifier");
	    	}//end if
	    }

		memberNo = Serializer.LoadLong(LoadStream);
		bucketName = Serializer.LoadString(LoadStream, "");
		// Fields are assigned as they are read, so a failure partway leaves the earlier fields
		// updated and the later ones as before.
		value = Serializer.LoadString(LoadStream, "");
		

       	return (LoadStream.position() - xdr_member_function_param_offset);
	}

	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
	
}
