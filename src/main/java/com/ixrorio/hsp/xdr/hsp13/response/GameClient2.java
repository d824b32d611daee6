/*
 * Converts a record holding a nested GameInfo, an OS number and five strings to and from a binary
 * form, through a length calculation, a stream save, a byte-array save, a stream load and a
 * byte-array load from an offset. The layout matches GameClient except that marketUrl is encoded
 * between statusCode and reserved, and a different message ID is used. The two therefore cannot
 * read each other's bytes, and the ID check rejects such input up front. Unless the sub-message
 * flag is set, the 4-byte ID leads. The length, Save and Load methods all walk the same field
 * sequence.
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

public class GameClient2 implements IMessage
{
	/**
	 * This literal is also written out in GetID, the length methods, Save and Load, and all of the
	 * copies must agree.
	 */
	public static final int nMsgID	= 0x0639AC3A;
	
	public String bundleId;
	public int osNo;
	public String customUrl;
	public String statusCode;
	/**
	 * On the wire this comes after statusCode and before reserved, not in declaration order.
	 */
	public String marketUrl;
	public String reserved;
	public GameInfo info;

	private boolean bSubMessageFlag		= false;
	
	public GameClient2()
	{
		// Save and Load use info in place, so it must be set before either is called.
		info				= new GameInfo();
		bSubMessageFlag		= false;
	}
	
	public int GetID()
	{
		return 0x0639AC3A;
	}
	
	public String GetName()
	{
		return "GameClient2";
	}
	
	public int GetLength() throws XDRException
	{
		int 	nLength		= 0;

		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(0x0639AC3A);
		}
		
		// The sequence is info, osNo, bundleId, customUrl, statusCode, marketUrl, reserved. Any
		// change must be made identically in both length methods, both Save methods and both Load
		// methods.
		nLength += Serializer.GetMessageLength(info);
		nLength += Serializer.GetIntLength(osNo);
		nLength += Serializer.GetStringLength(bundleId, "");
		nLength += Serializer.GetStringLength(customUrl, "");
		nLength += Serializer.GetStringLength(statusCode, "");
		nLength += Serializer.GetStringLength(marketUrl, "");
		nLength += Serializer.GetStringLength(reserved, "");

		return nLength;
	}
	
	public int GetMaxLength() throws XDRException
	{
		int 	nLength		= 0;

		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(0x0639AC3A);
		}
		
		nLength += Serializer.GetMessageLength(info);
		nLength += Serializer.GetIntLength(osNo);
		nLength += Serializer.GetStringMaxLength(bundleId, "");
		nLength += Serializer.GetStringMaxLength(customUrl, "");
		nLength += Serializer.GetStringMaxLength(statusCode, "");
		nLength += Serializer.GetStringMaxLength(marketUrl, "");
		nLength += Serializer.GetStringMaxLength(reserved, "");

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream 	SaveStream 	= new DataOutputStream(Stream);

		if(bSubMessageFlag == false)
		{
			SaveStream.writeInt(0x0639AC3A);
		}
	
		Serializer.SaveMessage(SaveStream, info);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveString(SaveStream, bundleId, "");
		Serializer.SaveString(SaveStream, customUrl, "");
		Serializer.SaveString(SaveStream, statusCode, "");
		Serializer.SaveString(SaveStream, marketUrl, "");
		Serializer.SaveString(SaveStream, reserved, "");
	}
		
	public byte[] Save() throws IOException, XDRException
	{
		// GetMaxLength gives an upper bound for the buffer. The actual size is only known from the
		// position once all fields are written.
		byte []				Stream 		= new byte[GetMaxLength()];
		ByteBuffer 			SaveStream 	= ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false)
		{
			SaveStream.putInt(0x0639AC3A);
		}
	
		Serializer.SaveMessage(SaveStream, info);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveString(SaveStream, bundleId, "");
		Serializer.SaveString(SaveStream, customUrl, "");
		Serializer.SaveString(SaveStream, statusCode, "");
		Serializer.SaveString(SaveStream, marketUrl, "");
		Serializer.SaveString(SaveStream, reserved, "");
		
		
		// A short write is trimmed with a copy. For example, 90 bytes written into a 120-byte
		// buffer returns a new 90-byte array; an exact fit returns the buffer itself.
		return ((SaveStream.position() != Stream.length) ? 
				Arrays.copyOf(Stream, SaveStream.position()) : Stream);
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream	LoadStream	= new DataInputStream(Stream);
		
		if(bSubMessageFlag == false)
		{
			// The four ID bytes are read as a big-endian int to match the save side. With the
			// sub-message flag set, this step is skipped and reading starts at info.
			int			nTempMsgID	= LoadStream.readInt();
			
			if(0x0639AC3A != nTempMsgID)
			{
				throw new XDRException("GameClient2.Load() - Invalid message identifier");
			}
		}
		
		// The fields are read in order, so an exception partway through leaves a mix of newly
		// loaded fields and fields from before the call.
		Serializer.LoadMessage(LoadStream, info);
		osNo		= Serializer.LoadInt(LoadStream);
		bundleId		= Serializer.LoadString(LoadStream, "");
		customUrl		= Serializer.LoadString(LoadStream, "");
		statusCode		= Serializer.LoadString(LoadStream, "");
		marketUrl		= Serializer.LoadString(LoadStream, "");
		reserved		= Serializer.LoadString(LoadStream, "");
	}
	
	public int Load(byte []Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// The offset must lie inside the array. This check only covers the start, and the reads
		// that follow can still run past the end of the array on short input.
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("GameClient2.Load() - Invalid value of offset");
		}

		ByteBuffer	LoadStream	= ByteBuffer.wrap(Stream);
			
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if(bSubMessageFlag == false)
		{
			int	nTempMsgID	= LoadStream.getInt();
			
			if( nTempMsgID != 0x0639AC3A)
			{
				throw new XDRException("GameClient2.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, info);
		osNo		= Serializer.LoadInt(LoadStream);
		bundleId		= Serializer.LoadString(LoadStream, "");
		customUrl		= Serializer.LoadString(LoadStream, "");
		statusCode		= Serializer.LoadString(LoadStream, "");
		marketUrl		= Serializer.LoadString(LoadStream, "");
		reserved		= Serializer.LoadString(LoadStream, "");
		
		// This gives the bytes consumed: for example, offset 4 and a final position 104 give 100.
		return LoadStream.position() - xdr_member_function_param_offset;		
	}
	
	/**
	 * When true, the ID is dropped from GetLength, GetMaxLength, both Save methods and both Load
	 * methods at once.
	 */
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag	= bFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
