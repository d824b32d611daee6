/*
 * Converts a session long, four strings and two ints to and from a binary message, through a
 * stream or a byte array. The int 181437450 opens the encoding and is verified on load, except
 * when the sub-message flag is set. Every method that touches fields uses the order sessionID,
 * serviceDomain, machineID, mac, udid, gameNo, osNo, so the two ints always sit after all four
 * strings. GetMaxLength sizes the array that Save() writes into, and the result is trimmed to the
 * bytes written.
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

public class LoginReqCommonData implements IMessage {

	/**
	 * Kept equal to the literal that GetID, the length methods, Save and Load each repeat; the
	 * constant itself is not read inside this class.
	 */
	public static final int nMsgID = (181437450);		

	public long sessionID;
	public String serviceDomain;
	public String machineID;
	public String mac;
	public String udid;
	public int gameNo;
	public int osNo;
	
	private boolean bSubMessageFlag = false;

	public int GetID() 
	{
		return (181437450);
	}

	public String GetName() 
	{
		return "LoginReqCommonData";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(181437450);
		}

		nLength += Serializer.GetLongLength(sessionID);
		nLength += Serializer.GetStringLength(serviceDomain, "");
		nLength += Serializer.GetStringLength(machineID, "");
		nLength += Serializer.GetStringLength(mac, "");
		nLength += Serializer.GetStringLength(udid, "");
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(osNo);
		
		return nLength;
	}

	/**
	 * The same sum as GetLength but with GetStringMaxLength for the four strings, giving a bound
	 * that Save() uses to size its array.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(181437450);
		}

		nLength += Serializer.GetLongLength(sessionID);
		nLength += Serializer.GetStringMaxLength(serviceDomain, "");
		nLength += Serializer.GetStringMaxLength(machineID, "");
		nLength += Serializer.GetStringMaxLength(mac, "");
		nLength += Serializer.GetStringMaxLength(udid, "");
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(osNo);
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The wrapper is not closed, so the caller's stream stays open and later writes can
		// follow.
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag) 
		{
			SaveStream.writeInt(181437450);
		}

		Serializer.SaveLong(SaveStream, sessionID);
		Serializer.SaveString(SaveStream, serviceDomain, "");
		Serializer.SaveString(SaveStream, machineID, "");
		Serializer.SaveString(SaveStream, mac, "");
		Serializer.SaveString(SaveStream, udid, "");
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, osNo);
		
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];

		byte[] ret = null;
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) 
		{
			SaveStream.putInt(181437450);
		}

		Serializer.SaveLong(SaveStream, sessionID);
		Serializer.SaveString(SaveStream, serviceDomain, "");
		Serializer.SaveString(SaveStream, machineID, "");
		Serializer.SaveString(SaveStream, mac, "");
		Serializer.SaveString(SaveStream, udid, "");
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, osNo);
		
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
			if (181437450 != nTempMsgID)
			{
				throw new XDRException("LoginReqCommonData.Load() - Invalid message identifier");
			}//end if
		}

		// Fields are assigned as they are read, so an exception partway leaves the earlier fields
		// changed and the later ones as they were.
		sessionID = Serializer.LoadLong(LoadStream);
		serviceDomain = Serializer.LoadString(LoadStream, "");
		machineID = Serializer.LoadString(LoadStream, "");
		mac = Serializer.LoadString(LoadStream, "");
		udid = Serializer.LoadString(LoadStream, "");
		gameNo = Serializer.LoadInt(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);
		


	}
	
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Any offset from 0 to length minus one passes, so an empty array always fails; the rest
		// of the message is not measured against the array here.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("LoginReqCommonData.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);

		((Buffer) LoadStream).position(xdr_member_function_param_offset);

	    if (!bSubMessageFlag) 
	    {
	    	// getInt throws BufferUnderflowException if fewer than four bytes remain from the
	    	// offset.
	    	int nTempMsgID = LoadStream.getInt();
	    	if (181437450 != nTempMsgID)
	    	{
	    		throw new XDRException("LoginReqCommonData.Load() - Invalid message identifier");
	    	}//end if
	    }

		sessionID = Serializer.LoadLong(LoadStream);
		serviceDomain = Serializer.LoadString(LoadStream, "");
		machineID = Serializer.LoadString(LoadStream, "");
		mac = Serializer.LoadString(LoadStream, "");
		udid = Serializer.LoadString(LoadStream, "");
		gameNo = Serializer.LoadInt(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);
		

       	// Offset plus this count is where reading stopped: offset 0 and a final position of 90
       	// return 90.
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
