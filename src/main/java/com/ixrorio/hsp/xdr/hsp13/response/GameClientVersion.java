/*
 * Converts a record of three strings (gameVer, platformVer, reserved) to and from a binary form,
 * through a length calculation, a stream save, a byte-array save, a stream load and a byte-array
 * load from an offset. Unless the sub-message flag is set, the encoding starts with a 4-byte
 * message ID, which the loaders check before reading anything else. All three strings are written
 * and read in the order gameVer, platformVer, reserved, and each method must keep that order.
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

public class GameClientVersion implements IMessage
{
	/**
	 * GetID, the length methods, Save and Load all use this same value as a literal, so they must
	 * change together.
	 */
	public static final int nMsgID	= 0x010D87CA;
	
	public String gameVer;
	public String platformVer;
	public String reserved;

	/**
	 * When true, the ID is neither counted, written nor read. Bytes saved with one setting cannot
	 * be loaded with the other.
	 */
	private boolean bSubMessageFlag		= false;
	
	public GameClientVersion()
	{
		bSubMessageFlag		= false;
	}
	
	public int GetID()
	{
		return 0x010D87CA;
	}
	
	public String GetName()
	{
		return "GameClientVersion";
	}
	
	/**
	 * The result is four bytes for the ID, when the flag is clear, plus the encoded size of each
	 * string.
	 */
	public int GetLength() throws XDRException
	{
		int 	nLength		= 0;

		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(0x010D87CA);
		}
		
		nLength += Serializer.GetStringLength(gameVer, "");
		nLength += Serializer.GetStringLength(platformVer, "");
		nLength += Serializer.GetStringLength(reserved, "");

		return nLength;
	}
	
	public int GetMaxLength() throws XDRException
	{
		int 	nLength		= 0;

		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(0x010D87CA);
		}
		
		nLength += Serializer.GetStringMaxLength(gameVer, "");
		nLength += Serializer.GetStringMaxLength(platformVer, "");
		nLength += Serializer.GetStringMaxLength(reserved, "");

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream 	SaveStream 	= new DataOutputStream(Stream);

		if(bSubMessageFlag == false)
		{
			SaveStream.writeInt(0x010D87CA);
		}
	
		Serializer.SaveString(SaveStream, gameVer, "");
		Serializer.SaveString(SaveStream, platformVer, "");
		Serializer.SaveString(SaveStream, reserved, "");
	}
		
	public byte[] Save() throws IOException, XDRException
	{
		byte []				Stream 		= new byte[GetMaxLength()];
		ByteBuffer 			SaveStream 	= ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false)
		{
			SaveStream.putInt(0x010D87CA);
		}
	
		Serializer.SaveString(SaveStream, gameVer, "");
		Serializer.SaveString(SaveStream, platformVer, "");
		Serializer.SaveString(SaveStream, reserved, "");
		
		// For example, with a maximum of 60 bytes and 44 bytes written, a 44-byte copy is
		// returned. When all of the buffer is used, the same array comes back with no copy.
		return ((SaveStream.position() != Stream.length) ? 
				Arrays.copyOf(Stream, SaveStream.position()) : Stream);
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream	LoadStream	= new DataInputStream(Stream);
		
		if(bSubMessageFlag == false)
		{
			// A wrong ID throws before gameVer is read, so the fields keep their earlier values.
			int			nTempMsgID	= LoadStream.readInt();
			
			if(0x010D87CA != nTempMsgID)
			{
				throw new XDRException("GameClientVersion.Load() - Invalid message identifier");
			}
		}
		
		// If a later string fails to load, the strings already read stay assigned.
		gameVer		= Serializer.LoadString(LoadStream, "");
		platformVer		= Serializer.LoadString(LoadStream, "");
		reserved		= Serializer.LoadString(LoadStream, "");
	}
	
	public int Load(byte []Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// An offset equal to Stream.length is out of range, so at least one byte must remain after
		// the offset.
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("GameClientVersion.Load() - Invalid value of offset");
		}

		ByteBuffer	LoadStream	= ByteBuffer.wrap(Stream);
			
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if(bSubMessageFlag == false)
		{
			int	nTempMsgID	= LoadStream.getInt();
			
			if( nTempMsgID != 0x010D87CA)
			{
				throw new XDRException("GameClientVersion.Load() - Invalid message identifier");
			}
		}
		
		gameVer		= Serializer.LoadString(LoadStream, "");
		platformVer		= Serializer.LoadString(LoadStream, "");
		reserved		= Serializer.LoadString(LoadStream, "");
		
		// The count of bytes read since the offset is returned, so a caller can add it to the
		// offset to continue reading after this record.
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
