/*
 * Encodes and decodes a login-status request: header, common login data, session auth string, a
 * string-to-string map, member number, endpoint and extra info string, in that fixed order.
 * GetLength, GetMaxLength and both Save methods walk the same fields, and the map goes on the wire
 * as a four-byte count followed by key and value string pairs. Both Load methods read the fields
 * back in the same order, refilling the nested header and common-data objects in place and
 * rebuilding the map. The private sub-message flag decides whether a leading message identifier is
 * written and expected, so both sides must set it the same way.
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
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Vector;

public class ReqUpdateLoginStatus implements IMessage
{
	public static final int nMsgID = 0x08f07b5a;
	
	public ReqHeader header;
	public LoginReqCommonData commonData;
	public String sessionAuthData;
	/**
	 * Raw map whose keys and values must all be String, or length and save calls throw
	 * XDRException. It must not be null, since the methods call keySet or clear on it; the
	 * constructor supplies an empty one.
	 */
	public HashMap extraData;
	public long memberNo;
	public String endpoint;
	public String extraDataInfo;
	
	/**
	 * When true, the four-byte identifier is left out on save and not read on load.
	 */
	private boolean bSubMessageFlag = false;
	
	public ReqUpdateLoginStatus()
	{
		extraData = new HashMap();
		
		header = new ReqHeader();
		commonData = new LoginReqCommonData();
		
	}
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqUpdateLoginStatus";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;


		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength( nMsgID );
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		nLength += Serializer.GetStringLength(sessionAuthData, "");
		// Four bytes for the entry count that Save writes with SaveInt ahead of the pairs.
		nLength += 4;
		{
			Object objKey, objValue;
			// Keys are copied into a Vector to walk them by index; pair order follows HashMap
			// iteration, which Load does not rely on because it puts each pair back by key.
			Vector vecKeys_extraData = new Vector( extraData.keySet() );
			
			
			for (int i = 0; i < vecKeys_extraData.size(); i ++ ) {
				objKey = vecKeys_extraData.elementAt(i);
				objValue = extraData.get(objKey);


				// Checking the type before the cast makes a wrong key or value surface as
				// XDRException rather than ClassCastException.
				if (objKey instanceof String) {
				}
				else {
					throw new XDRException("ReqUpdateLoginStatus.GetLength() - Invalid key type. Key must be String.");
				}
				nLength += Serializer.GetStringLength( (String)objKey, "" );

				if (objValue instanceof String) {
				}
				else {
					throw new XDRException("ReqUpdateLoginStatus.GetLength() - Invalid value type. Value must be String.");
				}
				nLength += Serializer.GetStringLength( (String)objValue, "" );
			}
		}
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(endpoint, "");
		nLength += Serializer.GetStringLength(extraDataInfo, "");

		return nLength;
	}

	/**
	 * Same walk as GetLength but with maximum string sizes; the array form of Save allocates
	 * exactly this many bytes, so the total must not fall below what is written.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;


		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength( nMsgID );
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		nLength += Serializer.GetStringMaxLength(sessionAuthData, "");
		nLength += 4;
		{
			Object objKey, objValue;
			Vector vecKeys_extraData = new Vector( extraData.keySet() );
			
			
			for (int i = 0; i < vecKeys_extraData.size(); i ++ ) {
				objKey = vecKeys_extraData.elementAt(i);
				objValue = extraData.get(objKey);


				if (objKey instanceof String) {
				}
				else {
					throw new XDRException("ReqUpdateLoginStatus.GetLength() - Invalid key type. Key must be String.");
				}
				nLength += Serializer.GetStringMaxLength( (String)objKey, "" );

				if (objValue instanceof String) {
				}
				else {
					throw new XDRException("ReqUpdateLoginStatus.GetLength() - Invalid value type. Value must be String.");
				}
				nLength += Serializer.GetStringMaxLength( (String)objValue, "" );
			}
		}
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringMaxLength(endpoint, "");
		nLength += Serializer.GetStringMaxLength(extraDataInfo, "");
		
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream( Stream );


		if (false == bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		Serializer.SaveString(SaveStream, sessionAuthData, "");
		{
			// Count and pairs come from one snapshot, so the count matches the pairs that follow;
			// a non-String entry throws after earlier bytes have already reached the stream.
			Vector vecKeys_extraData = new Vector( extraData.keySet());
			
			Serializer.SaveInt(SaveStream, vecKeys_extraData.size() );
			Object objKey, objValue;
			
			for (int i = 0; i < vecKeys_extraData.size(); i ++ ) {
				objKey = vecKeys_extraData.elementAt(i);
				objValue = extraData.get(objKey);
				
				
				if (objKey instanceof String) {
				}
				else {
					throw new XDRException("ReqUpdateLoginStatus.Save() - Invalid key type. Key must be String.");
				}
				Serializer.SaveString( SaveStream, (String)objKey, "" );

				if (objValue instanceof String) {
				}
				else {
					throw new XDRException("ReqUpdateLoginStatus.Save() - Invalid value type. Value must be String.");
				}
				Serializer.SaveString( SaveStream, (String)objValue, "" );
			}
		}
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, endpoint, "");
		Serializer.SaveString(SaveStream, extraDataInfo, "");

	}
	
	/**
	 * Fills a GetMaxLength-sized buffer with the same big-endian layout as the stream form and
	 * returns it cut to the bytes written.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte Stream[], TrimStream[];
		Stream = new byte[ GetMaxLength() ];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		

		if (false == bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		Serializer.SaveString(SaveStream, sessionAuthData, "");
		{
			Vector vecKeys_extraData = new Vector( extraData.keySet());
			
			Serializer.SaveInt(SaveStream, vecKeys_extraData.size() );
			Object objKey, objValue;
			
			for (int i = 0; i < vecKeys_extraData.size(); i ++ ) {
				objKey = vecKeys_extraData.elementAt(i);
				objValue = extraData.get(objKey);
				
				
				if (objKey instanceof String) {
				}
				else {
					throw new XDRException("ReqUpdateLoginStatus.Save() - Invalid key type. Key must be String.");
				}
				Serializer.SaveString( SaveStream, (String)objKey, "" );

				if (objValue instanceof String) {
				}
				else {
					throw new XDRException("ReqUpdateLoginStatus.Save() - Invalid value type. Value must be String.");
				}
				Serializer.SaveString( SaveStream, (String)objValue, "" );
			}
		}
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, endpoint, "");
		Serializer.SaveString(SaveStream, extraDataInfo, "");
		
		// Returns the buffer itself only when the estimate was exact; otherwise copies the written
		// prefix.
		if (SaveStream.position() != Stream.length) {
			TrimStream = new byte[ SaveStream.position() ];
			System.arraycopy(Stream, 0, TrimStream, 0, SaveStream.position());
			Stream = null;
			return TrimStream;
		}
		else {
			return Stream;
		}
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		
		// A mismatched identifier throws before any field changes, but a failure further on leaves
		// the fields already read updated.
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqUpdateLoginStatus.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);
		sessionAuthData = Serializer.LoadString(LoadStream, "");
		// Cleared so entries from an earlier load do not survive; if the stream repeats a key, the
		// later value replaces the earlier one and the map ends up with fewer entries than the
		// count.
		extraData.clear();

		{
			Object KeyItem;
			Object ValueItem;
			int extraData_ItemCount = Serializer.LoadInt(LoadStream);
			for (int i = 0; i < extraData_ItemCount; i++)
			{
				
				KeyItem = Serializer.LoadString(LoadStream, "");
				
				
				ValueItem = Serializer.LoadString(LoadStream, "");
				extraData.put( KeyItem, ValueItem );
			}
		}
		memberNo = Serializer.LoadLong(LoadStream);
		endpoint = Serializer.LoadString(LoadStream, "");
		extraDataInfo = Serializer.LoadString(LoadStream, "");

	}
	
	/**
	 * Reads the same layout starting at the offset, which must lie between zero and length minus
	 * one, and returns the bytes consumed; offset 4 ending at position 100 returns 96.
	 */
	public int Load(byte Stream[], int xdr_member_function_param_offset) throws IOException, XDRException
	{
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 ) {
			throw new XDRException("ReqUpdateLoginStatus.Load() - Invalid value of offset");			
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		
		
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
		
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqUpdateLoginStatus.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);
		sessionAuthData = Serializer.LoadString(LoadStream, "");
		extraData.clear();

		{
			Object KeyItem;
			Object ValueItem;
			int extraData_ItemCount = Serializer.LoadInt(LoadStream);
			for (int i = 0; i < extraData_ItemCount; i++)
			{
				
				KeyItem = Serializer.LoadString(LoadStream, "");
				
				
				ValueItem = Serializer.LoadString(LoadStream, "");
				extraData.put( KeyItem, ValueItem );
			}
		}
		memberNo = Serializer.LoadLong(LoadStream);
		endpoint = Serializer.LoadString(LoadStream, "");
		extraDataInfo = Serializer.LoadString(LoadStream, "");

			
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
