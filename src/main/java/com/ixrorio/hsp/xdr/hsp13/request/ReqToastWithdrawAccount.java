/*
 * Holds a withdraw-account request, a header and four strings, and encodes and decodes it in the
 * XDR binary form with the Serializer helpers. The layout is the optional int nMsgID, then the
 * header, then serviceDomain, clientID, clientUUID and token in that order. Each length, save and
 * load method follows this order and must stay in step with the others. The sub-message flag
 * decides whether the identifier is present, and both sides must agree on it.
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

public class ReqToastWithdrawAccount implements IMessage {
	/**
	 * This value is the first int of a top-level encoding, and Load rejects bytes that carry any
	 * other value.
	 */
	public static final int nMsgID = 128805306;
	/**
	 * When set, the identifier is neither counted, written nor expected.
	 */
	private boolean bSubMessageFlag = false;
	public ReqHeader header = new ReqHeader();
	public String serviceDomain;
	public String clientID;
	public String clientUUID;
	public String token;

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ReqToastWithdrawAccount";
	}

	/**
	 * Sums the current encoded sizes in write order, with the empty default for each string
	 * matching Save and Load.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringLength(serviceDomain, "");
		nLength += Serializer.GetStringLength(clientID, "");
		nLength += Serializer.GetStringLength(clientUUID, "");
		nLength += Serializer.GetStringLength(token, "");
		
		return nLength;
	}

	/**
	 * Counts each string at its maximum encoded length so that Save() can size its buffer before
	 * writing.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringMaxLength(serviceDomain, "");
		nLength += Serializer.GetStringMaxLength(clientID, "");
		nLength += Serializer.GetStringMaxLength(clientUUID, "");
		nLength += Serializer.GetStringMaxLength(token, "");
		
		return nLength;
	}

	public void SetSubMessageFlag(boolean _bSubMessageFlag)
	{
		bSubMessageFlag = _bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	/**
	 * The identifier goes out as a big-endian 4-byte int through the DataOutputStream wrapper. The
	 * caller's stream is left open and unflushed.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{ 
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( !bSubMessageFlag )
		{
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveString(SaveStream, this.serviceDomain, "");
		Serializer.SaveString(SaveStream, this.clientID, "");
		Serializer.SaveString(SaveStream, this.clientUUID, "");
		Serializer.SaveString(SaveStream, this.token, "");
	}

	/**
	 * Fills an array of GetMaxLength() bytes and then returns only the part that was written.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte [] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag )
		{
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveString(SaveStream, this.serviceDomain, "");
		Serializer.SaveString(SaveStream, this.clientID, "");
		Serializer.SaveString(SaveStream, this.clientUUID, "");
		Serializer.SaveString(SaveStream, this.token, "");
		
		byte [] bReturnStream;
		// For example, a 90-byte buffer with 41 bytes written yields a new 41-byte array, while a
		// buffer that is filled exactly is returned as is.
		if( SaveStream.position() != Stream.length )
		{ 
			bReturnStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bReturnStream, 0, SaveStream.position());

		}
		else
		{
			bReturnStream = Stream;
		}
		
		return bReturnStream;
	}

	
	/**
	 * The header is loaded into its existing object, and the four strings are replaced in the
	 * order they were written.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{ 
		DataInputStream LoadStream = new DataInputStream(Stream);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
			{
				// This throws before the header or any string is touched.
				throw new XDRException("ReqToastWithdrawAccount.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.serviceDomain = Serializer.LoadString(LoadStream, "");
		this.clientID = Serializer.LoadString(LoadStream, "");
		this.clientUUID = Serializer.LoadString(LoadStream, "");
		this.token = Serializer.LoadString(LoadStream, "");
	}

	
	/**
	 * Decodes from the given offset and returns how many bytes were read, so the offset plus the
	 * result marks where any following data starts.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{ 
		// Rejects offsets outside [0, Stream.length). A valid offset near the end can still run
		// out of bytes during the reads that follow.
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
		{
			throw new XDRException("ReqToastWithdrawAccount.Load() - Invalid value of offset"); 
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
			{
				throw new XDRException("ReqToastWithdrawAccount.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.serviceDomain = Serializer.LoadString(LoadStream, "");
		this.clientID = Serializer.LoadString(LoadStream, "");
		this.clientUUID = Serializer.LoadString(LoadStream, "");
		this.token = Serializer.LoadString(LoadStream, "");
		
		// For example, starting at offset 4 and finishing at position 30 returns 26.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

}
