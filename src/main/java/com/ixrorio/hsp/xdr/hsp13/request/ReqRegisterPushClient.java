/*
 * Encodes and decodes one request carrying the shared header, a member number, two int codes and
 * two strings, always in that order. It follows a six-method pattern: exact and maximum size, save
 * to a stream or to a trimmed array, and load from a stream or from an array offset. The private
 * flag decides whether a leading message ID is counted, written and checked, and the writer and
 * reader must set it the same way.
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

public class ReqRegisterPushClient implements IMessage
{
	public static final int nMsgID  	= 228176330;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public int gameNo;
	public int osNo;
	public String deviceToken;	
	public String deviceId;
	
	/**
	 * Not encoded. When true, the message ID is left out of both size results, both Save methods
	 * and both Load methods.
	 */
	private boolean bSubMessageFlag = false;


	public ReqRegisterPushClient()
	{
	}	
	
	public int GetID(){return nMsgID;}	
	public String GetName(){return "ReqRegisterPushClient";}	
	public int GetLength() throws XDRException 
	{		
		int nLength = 0;
		if(!bSubMessageFlag) { nLength += Serializer.GetIntLength(nMsgID);}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(osNo);
		nLength += Serializer.GetStringLength(deviceToken,""); 
		nLength += Serializer.GetStringLength(deviceId,""); 
		return nLength;
	}
	/**
	 * Same field order as GetLength. Only the two string terms switch to their maximum sizes,
	 * giving the array size that Save() allocates.
	 */
	public int GetMaxLength() throws XDRException 
	{
		int nLength = 0;		
		if(!bSubMessageFlag) { nLength += Serializer.GetIntLength(nMsgID);}		 
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(osNo);
		nLength += Serializer.GetStringMaxLength(deviceToken,"");		
		nLength += Serializer.GetStringMaxLength(deviceId,"");
		return nLength;
	}	
	
	/**
	 * Writes to the caller's stream and does not flush or close it.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag) {SaveStream.writeInt(nMsgID);}
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, osNo);	
		Serializer.SaveString(SaveStream, deviceToken,""); 
		Serializer.SaveString(SaveStream, deviceId,""); 
	}

	
	/**
	 * Allocates the maximum size and writes the fields through a ByteBuffer. If the strings used
	 * less than their maximum, the result is copied down to the bytes actually written, so callers
	 * get exactly the encoded length.
	 */
	public byte [] Save() throws IOException, XDRException 
	{
		byte [] Stream = new byte[this.GetMaxLength()];		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);		
		if(!bSubMessageFlag) { SaveStream.putInt(nMsgID); }
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, osNo);	
		Serializer.SaveString(SaveStream, deviceToken,""); 
		Serializer.SaveString(SaveStream, deviceId,""); 
		if (SaveStream.position() != Stream.length) {
			byte[] b = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, b, 0, SaveStream.position());
			return b;
		}
		else
			return Stream;
	}
	
	/**
	 * A wrong message ID throws before any field is assigned. A failure later on leaves the
	 * earlier fields already replaced.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException 
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag) 
		{
			int nTempMsgID = LoadStream.readInt();
			if (nTempMsgID != nMsgID) 
			{
				throw new XDRException("ReqRegisterPushClient.Load() - Invalid message identifier");
			}
		}	
					
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);	
		deviceToken = Serializer.LoadString(LoadStream,"");
		deviceId = Serializer.LoadString(LoadStream,"");		
	}

	/**
	 * The offset must point at a byte inside the array; otherwise it throws before anything is
	 * read.
	 */
	public int Load(byte [] Stream, int xdr_member_function_param_offset) throws IOException, XDRException 
	{ 			
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0){
			throw new XDRException("ReqRegisterPushClient.Load() - Invalid value of offset");
		}			
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);				
		((Buffer) LoadStream).position(xdr_member_function_param_offset);		
		if(!bSubMessageFlag) 
		{
			int nTempMsgID = LoadStream.getInt();
			if (nTempMsgID != nMsgID) 
			{
				throw new XDRException("ReqRegisterPushClient.Load() - Invalid message identifier");
			}
		}		
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);
		deviceToken = Serializer.LoadString(LoadStream,"");
		deviceId = Serializer.LoadString(LoadStream,""); 		
		// Returns the number of bytes consumed from the offset, e.g. reading from offset 4 to
		// position 60 returns 56, so a caller can step to whatever follows in the same array.
		return LoadStream.position() - xdr_member_function_param_offset;		
	}		
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) { this.bSubMessageFlag = bSubMessageFlag;}	
	public boolean GetSubMessageFlag() { return this.bSubMessageFlag; }				
}
