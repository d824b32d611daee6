/*
 * Encodes and decodes an OAuth import request built from a header, common login data, a provider
 * string, OAuth data, a string-to-string map, an endpoint and extraDataInfo. The four Save and
 * Load paths all walk the fields in that order, preceded by nMsgID unless the sub-message flag is
 * set. The map is written as an item count followed by alternating key and value strings.
 * GetLength gives the exact size. GetMaxLength gives the bound that Save() allocates before
 * trimming to the bytes written. Both recompute the map's share on every call, so a change to
 * biData is picked up without any refresh step.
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
import java.util.HashMap;
import java.util.Vector;

public class ReqImportByOAuth implements IMessage {
	/**
	 * Fixed identifier written first in a standalone encoding; Load throws XDRException when the
	 * first int differs.
	 */
	public final static int nMsgID = 63447418;
	public ReqHeader header = new ReqHeader();
	public LoginReqCommonData commonData = new LoginReqCommonData();
	public String oAuthProvider;
	public LoginReqOAuthData oAuthData = new LoginReqOAuthData();
	/**
	 * Raw map whose keys and values must all be Strings: GetLength, GetMaxLength and both Save
	 * methods throw XDRException on any other type, including a null key or value, since
	 * instanceof fails for null.
	 */
	public HashMap biData = new HashMap();
	public String endpoint;
	public String extraDataInfo;

	/**
	 * When true, the identifier is skipped in sizing, saving and loading, so the bytes begin with
	 * the header; it must match on both ends.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return (nMsgID);
	}

	@Override
	public String GetName() {
		return ("ReqImportByOAuth");
	}

	
	/**
	 * Exact size, summed in the same order Save writes: identifier, three nested or string fields,
	 * the map's count and pairs, then the two trailing strings.
	 */
	@Override
	public int GetLength() throws XDRException {
		
		int nLength = (0);
		
		if(false == bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);

		
		nLength += Serializer.GetStringLength(oAuthProvider, "");
		
		nLength += Serializer.GetMessageLength(oAuthData);
		

		

		// item count of biData
		nLength += 4;
		// Keys are copied into a Vector and each value is looked up by key; the map's iteration
		// order decides the order pairs are sized and written, and Load does not depend on that
		// order.
		Vector vecKeys_biData = new Vector(biData.keySet());
		for(int i=0; i<vecKeys_biData.size(); i++) {
			Object objKey = vecKeys_biData.elementAt(i);
			Object objValue = biData.get(objKey);
			
			if(objKey instanceof String) {

				nLength += Serializer.GetStringLength((String)objKey, "");
			
			} else {
				throw new XDRException("ReqImportByOAuth.GetLength() - Invalid key type. Key must be String.");
			}
			
			if(objValue instanceof String) {

				nLength += Serializer.GetStringLength((String)objValue, "");
			
			} else {
				throw new XDRException("ReqImportByOAuth.GetLength() - Invalid value type. Value must be String.");
			}
		
		}
		
		nLength += Serializer.GetStringLength(endpoint, "");
		

		
		nLength += Serializer.GetStringLength(extraDataInfo, "");
		
		return nLength;
	}
	
	/**
	 * Same sum as GetLength, except that strings, map keys and map values are sized with
	 * GetStringMaxLength; Save() relies on this as its buffer size.
	 */
	public int GetMaxLength() throws XDRException {
		
		int nLength = (0);
		
		if(false == bSubMessageFlag) 
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}


		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);

		
		nLength += Serializer.GetStringMaxLength(oAuthProvider, "");
		
		nLength += Serializer.GetMessageLength(oAuthData);
		

		

		// item count of biData
		nLength += 4;
		Vector vecKeys_biData = new Vector(biData.keySet());
		for(int i=0; i<vecKeys_biData.size(); i++) {
			Object objKey = vecKeys_biData.elementAt(i);
			Object objValue = biData.get(objKey);
			
			if(objKey instanceof String) {

				nLength += Serializer.GetStringMaxLength((String)objKey, "");
			
			} else {
				throw new XDRException("ReqImportByOAuth.GetLength() - Invalid key type. Key must be String.");
			}
			
			if(objValue instanceof String) {

				nLength += Serializer.GetStringMaxLength((String)objValue, "");
			
			} else {
				throw new XDRException("ReqImportByOAuth.GetLength() - Invalid value type. Value must be String.");
			}
		
		}
		
		nLength += Serializer.GetStringMaxLength(endpoint, "");
		

		
		nLength += Serializer.GetStringMaxLength(extraDataInfo, "");
		
		return nLength;
	}

	
	/**
	 * Writes in exactly the order Load reads. A type error in biData is thrown only after the
	 * earlier fields have already reached the stream, so the stream may hold a partial message.
	 */
	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);;
		
		if(false == bSubMessageFlag) 
		{
			SaveStream.writeInt(nMsgID);
		}

		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);

		
		Serializer.SaveString(SaveStream, oAuthProvider, "");
		
		Serializer.SaveMessage(SaveStream, oAuthData);
		

		

		
		// The pair count goes before the pairs so Load knows how many key and value strings to
		// read back.
		Vector vecKeys_biData = new Vector(biData.keySet());
		Serializer.SaveInt(SaveStream, vecKeys_biData.size());
		for(int i=0; i<vecKeys_biData.size(); i++) {
			Object objKey = vecKeys_biData.elementAt(i);
			Object objValue = biData.get(objKey);
			
			if(objKey instanceof String) {


				Serializer.SaveString(SaveStream, (String)objKey, "");
			
			} else {
				throw new XDRException("ReqImportByOAuth.Save() - Invalid key type. Key must be String.");
			}
			
			if(objValue instanceof String) {


				Serializer.SaveString(SaveStream, (String)objValue, "");
			
			} else {
				throw new XDRException("ReqImportByOAuth.Save() - Invalid value type. Value must be String.");
			}
		
		}
		
		Serializer.SaveString(SaveStream, endpoint, "");
		

		
		Serializer.SaveString(SaveStream, extraDataInfo, "");
		
	}

	
	@Override
	public byte[] Save() throws IOException, XDRException {
		// Buffer sized from the upper bound; it cannot grow, so an undersized bound fails while
		// writing rather than being extended.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(false == bSubMessageFlag) 
		{
			SaveStream.putInt(nMsgID);
		}

		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);

		
		Serializer.SaveString(SaveStream, oAuthProvider, "");
		
		Serializer.SaveMessage(SaveStream, oAuthData);
		

		

		
		Vector vecKeys_biData = new Vector(biData.keySet());
		Serializer.SaveInt(SaveStream, vecKeys_biData.size());
		for(int i=0; i<vecKeys_biData.size(); i++) {
			Object objKey = vecKeys_biData.elementAt(i);
			Object objValue = biData.get(objKey);
			
			if(objKey instanceof String) {


				Serializer.SaveString(SaveStream, (String)objKey, "");
			
			} else {
				throw new XDRException("ReqImportByOAuth.Save() - Invalid key type. Key must be String.");
			}
			
			if(objValue instanceof String) {


				Serializer.SaveString(SaveStream, (String)objValue, "");
			
			} else {
				throw new XDRException("ReqImportByOAuth.Save() - Invalid value type. Value must be String.");
			}
		
		}
		
		Serializer.SaveString(SaveStream, endpoint, "");
		

		
		Serializer.SaveString(SaveStream, extraDataInfo, "");
		

		// Keeps only the written prefix: a 120-byte bound with 97 bytes used yields a fresh
		// 97-byte copy, while an exact fit returns the same array.
		byte[] VaildStream;
		if(SaveStream.position() == Stream.length) {
			VaildStream = Stream;
		} else {
			VaildStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, VaildStream, 0, SaveStream.position());
		}
		return (VaildStream);
	}

	@Override
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		
		if(false == bSubMessageFlag) 
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("ReqImportByOAuth.Load() - Invalid message identifier");
			}
		}

		
		
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);

		
		
		oAuthProvider = Serializer.LoadString(LoadStream, "");
		
		Serializer.LoadMessage(LoadStream, oAuthData);
		

		

		
		// Clearing first makes the map hold only decoded pairs; entries put in before this call
		// are dropped.
		biData.clear();
		int biData_ItemCount = Serializer.LoadInt(LoadStream);
		// A count of zero or less reads no pairs. A repeated key overwrites its earlier value, so
		// the map can end with fewer entries than the count read.
		for(int i=0; i<biData_ItemCount; ++i){


			String KeyItem = Serializer.LoadString(LoadStream, "");
		
			String ValueItem = Serializer.LoadString(LoadStream, "");
			
			biData.put(KeyItem, ValueItem);
		}
		
		
		
		endpoint = Serializer.LoadString(LoadStream, "");
		

		
		
		extraDataInfo = Serializer.LoadString(LoadStream, "");
		
	}

	@Override
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		// Negative offsets and offsets at or beyond the array length are refused, which also
		// rejects every empty array.
		if ( (xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0) ) {
			throw new XDRException("ReqImportByOAuth.Load() - Invalid value of offset");
		}
		
		// ByteBuffer reads big-endian by default, matching putInt here and
		// DataOutputStream.writeInt when the identifier was saved.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		
		if(false == bSubMessageFlag) 
		{
			// getInt throws BufferUnderflowException if fewer than four bytes remain after the
			// offset.
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("ReqImportByOAuth.Load() - Invalid message identifier");
			}
		}

		
		
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);

		
		
		oAuthProvider = Serializer.LoadString(LoadStream, "");
		
		Serializer.LoadMessage(LoadStream, oAuthData);
		

		

		
		biData.clear();
		int biData_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i=0; i<biData_ItemCount; ++i){


			String KeyItem = Serializer.LoadString(LoadStream, "");
		
			String ValueItem = Serializer.LoadString(LoadStream, "");
			
			biData.put(KeyItem, ValueItem);
		}
		
		
		
		endpoint = Serializer.LoadString(LoadStream, "");
		

		
		
		extraDataInfo = Serializer.LoadString(LoadStream, "");
		

		// Bytes consumed from the offset: for example, starting at 8 and finishing at 105 returns
		// 97.
		int nProcessedLength = LoadStream.position() - xdr_member_function_param_offset;
		return (nProcessedLength);
	}


	/**
	 * Set it the same way before saving and before loading; it changes whether the first int of
	 * the encoding is the identifier.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}


}
