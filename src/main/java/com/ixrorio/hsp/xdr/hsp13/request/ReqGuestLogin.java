/*
 * Encodes and decodes a guest-login request as a flat binary record. The record holds an optional
 * 4-byte message ID, then the nested ReqHeader and LoginReqCommonData records, then two
 * string-to-string maps, and finally the endpoint and extraDataInfo strings. Each map is written
 * as an entry count followed by its key/value pairs. GetLength and GetMaxLength size that record,
 * and the two Save methods write it to a stream or to a trimmed byte array. The two Load methods
 * read it back in the same order after checking the ID. The sub-message flag is the one piece of
 * state that changes the layout: when set, the leading ID is dropped.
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

public class ReqGuestLogin implements IMessage {
	/**
	 * Written as the first int of a standalone message and compared on load; a mismatch makes Load
	 * throw instead of parsing the rest.
	 */
	public static final int nMsgID = 213676106;
	public ReqHeader header;
	public LoginReqCommonData commonData;
	/**
	 * biData and extraData must hold only String keys and values; any other type, including null,
	 * makes the length and save methods throw XDRException.
	 */
	public HashMap biData;
	public String endpoint;
	public String extraDataInfo;
	public HashMap extraData;
	/**
	 * When true, the leading message ID is left out on save and not expected on load, so writer
	 * and reader must use the same setting or the first four bytes are misread as field data.
	 */
	private boolean bSubMessageFlag = false;
	/**
	 * Both nested records and both maps are created up front so Save and Load never see them null,
	 * while endpoint and extraDataInfo start null.
	 */
	public ReqGuestLogin(){
		header = new ReqHeader();
		commonData = new LoginReqCommonData();
		biData = new HashMap();
		extraData = new HashMap();
	}
	public int GetID(){
		return ReqGuestLogin.nMsgID;
	}
	public String GetName(){
		return "ReqGuestLogin";
	}
	/**
	 * Sums the encoded size in the same field order Save uses, and repeats Save's type checks, so
	 * a bad map entry fails here before any bytes are written.
	 */
	public int GetLength() throws XDRException{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGuestLogin.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		// Fixed 4 bytes for the biData entry count that Save writes before the pairs, counted even
		// when the map is empty.
		nLength += 4; // entry count
		// Keys are copied into a Vector so the loop can index them; the order is the map's
		// iteration order, which affects byte layout but not size.
		Vector vecKeys = new Vector(biData.keySet());
		for(int i=0; i<vecKeys.size(); i++) {
			Object objKey = vecKeys.elementAt(i);
			Object objValue = (Object)biData.get(objKey);
			if(objKey instanceof String){
				nLength += Serializer.GetStringLength((String)objKey, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.GetLength() - Invalid key type. Key must be String.");
			}
			if(objValue instanceof String){
				nLength += Serializer.GetStringLength((String)objValue, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}
		nLength += 4; // entry count
		vecKeys = new Vector(extraData.keySet());
		for(int i=0; i<vecKeys.size(); i++) {
			Object objKey = vecKeys.elementAt(i);
			Object objValue = (Object)extraData.get(objKey);
			if(objKey instanceof String){
				nLength += Serializer.GetStringLength((String)objKey, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.GetLength() - Invalid key type. Key must be String.");
			}
			if(objValue instanceof String){
				nLength += Serializer.GetStringLength((String)objValue, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}
		nLength += Serializer.GetStringLength(endpoint, "");
		nLength += Serializer.GetStringLength(extraDataInfo, "");
		return nLength;
	}
	/**
	 * Same walk as GetLength but using the maximum string sizes, giving the upper bound that
	 * Save() uses to size its buffer.
	 */
	public int GetMaxLength() throws XDRException{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGuestLogin.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		nLength += 4; // entry count
		Vector vecKeys = new Vector(biData.keySet());
		for(int i=0; i<vecKeys.size(); i++) {
			Object objKey = vecKeys.elementAt(i);
			Object objValue = (Object)biData.get(objKey);
			if(objKey instanceof String){
				nLength += Serializer.GetStringMaxLength((String)objKey, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.GetLength() - Invalid key type. Key must be String.");
			}
			if(objValue instanceof String){
				nLength += Serializer.GetStringMaxLength((String)objValue, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}
		nLength += 4; // entry count
		vecKeys = new Vector(extraData.keySet());
		for(int i=0; i<vecKeys.size(); i++) {
			Object objKey = vecKeys.elementAt(i);
			Object objValue = (Object)extraData.get(objKey);
			if(objKey instanceof String){
				nLength += Serializer.GetStringMaxLength((String)objKey, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.GetLength() - Invalid key type. Key must be String.");
			}
			if(objValue instanceof String){
				nLength += Serializer.GetStringMaxLength((String)objValue, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}
		nLength += Serializer.GetStringMaxLength(endpoint, "");
		nLength += Serializer.GetStringMaxLength(extraDataInfo, "");
		return nLength;
	}
	/**
	 * Writes through a DataOutputStream wrapper that is neither flushed nor closed here, so the
	 * caller keeps control of the underlying stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag) {
			SaveStream.writeInt(ReqGuestLogin.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		// Each map is written as its size and then key, value pairs in keySet order; an invalid
		// entry throws partway, after earlier bytes are already on the stream.
		Vector vecKeys = new Vector(biData.keySet());
		Serializer.SaveInt(SaveStream, vecKeys.size());
		for(int i=0; i<vecKeys.size(); i++) {
			Object objKey = vecKeys.elementAt(i);
			Object objValue = (Object)biData.get(objKey);
			if(objKey instanceof String){
				Serializer.SaveString(SaveStream, (String)objKey, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.Save() - Invalid key type. Key must be String.");
			}
			if(objValue instanceof String){
				Serializer.SaveString(SaveStream, (String)objValue, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.Save() - Invalid value type. Value must be String.");
			}
		}
		vecKeys = new Vector(extraData.keySet());
		Serializer.SaveInt(SaveStream, vecKeys.size());
		for(int i=0; i<vecKeys.size(); i++) {
			Object objKey = vecKeys.elementAt(i);
			Object objValue = (Object)extraData.get(objKey);
			if(objKey instanceof String){
				Serializer.SaveString(SaveStream, (String)objKey, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.Save() - Invalid key type. Key must be String.");
			}
			if(objValue instanceof String){
				Serializer.SaveString(SaveStream, (String)objValue, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.Save() - Invalid value type. Value must be String.");
			}
		}
		Serializer.SaveString(SaveStream, endpoint, "");
		Serializer.SaveString(SaveStream, extraDataInfo, "");
	}
	/**
	 * Encodes into a buffer of GetMaxLength bytes, then trims it: a 120-byte bound with 96 bytes
	 * written returns a fresh 96-byte copy, while an exact fit returns the buffer itself.
	 */
	public byte[] Save() throws IOException, XDRException{
		byte[] Stream = null;
		Stream = new byte[GetMaxLength()];
		// ByteBuffer.wrap defaults to big-endian, the same byte order DataOutputStream uses, so
		// the two Save paths agree on how the leading ID is laid out.
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag) {
			SaveStream.putInt(ReqGuestLogin.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		Vector vecKeys = new Vector(biData.keySet());
		Serializer.SaveInt(SaveStream, vecKeys.size());
		for(int i=0; i<vecKeys.size(); i++) {
			Object objKey = vecKeys.elementAt(i);
			Object objValue = (Object)biData.get(objKey);
			if(objKey instanceof String){
				Serializer.SaveString(SaveStream, (String)objKey, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.Save() - Invalid key type. Key must be String.");
			}
			if(objValue instanceof String){
				Serializer.SaveString(SaveStream, (String)objValue, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.Save() - Invalid value type. Value must be String.");
			}
		}
		vecKeys = new Vector(extraData.keySet());
		Serializer.SaveInt(SaveStream, vecKeys.size());
		for(int i=0; i<vecKeys.size(); i++) {
			Object objKey = vecKeys.elementAt(i);
			Object objValue = (Object)extraData.get(objKey);
			if(objKey instanceof String){
				Serializer.SaveString(SaveStream, (String)objKey, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.Save() - Invalid key type. Key must be String.");
			}
			if(objValue instanceof String){
				Serializer.SaveString(SaveStream, (String)objValue, "");
			}
			else {
				throw new XDRException("ReqGuestLogin.Save() - Invalid value type. Value must be String.");
			}
		}
		Serializer.SaveString(SaveStream, endpoint, "");
		Serializer.SaveString(SaveStream, extraDataInfo, "");
		if(SaveStream.position() != Stream.length){
			byte[] tmp = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, tmp, 0, SaveStream.position());
			Stream = tmp;
		}
		return Stream;
	}
	/**
	 * Reads fields in exactly the order Save writes them; a stream that ends early surfaces as an
	 * IOException from the underlying reads.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(ReqGuestLogin.nMsgID != nTempMsgID)
				throw new XDRException("ReqGuestLogin.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);
		// The map is cleared before reading so a reused object keeps no stale entries; a repeated
		// key in the input overwrites the earlier value.
		biData.clear();
		// The count read here drives the loop directly, so zero or a negative count reads no
		// pairs.
		int biData_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i=0;i<biData_ItemCount;i++){
			String KeyItem = Serializer.LoadString(LoadStream, "");
			String ValueItem = Serializer.LoadString(LoadStream, "");
			biData.put(KeyItem,ValueItem);
		}
		extraData.clear();
		int extraData_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i=0;i<extraData_ItemCount;i++){
			String KeyItem = Serializer.LoadString(LoadStream, "");
			String ValueItem = Serializer.LoadString(LoadStream, "");
			extraData.put(KeyItem,ValueItem);
		}
		endpoint = Serializer.LoadString(LoadStream, "");
		extraDataInfo = Serializer.LoadString(LoadStream, "");
	}
	/**
	 * The offset must lie in 0..length-1, and the method returns the number of bytes consumed; for
	 * example, starting at offset 10 and ending at position 58 returns 48.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException{
		if(xdr_member_function_param_offset>=Stream.length || xdr_member_function_param_offset<0)
			throw new XDRException("ReqGuestLogin.Load() - Invalid value of offset");
		// Reading starts at the given offset rather than at zero, so the record can sit anywhere
		// inside a larger array.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if(!bSubMessageFlag) {
			// Reading past the end of the array here throws ByteBuffer's unchecked
			// BufferUnderflowException rather than XDRException.
			int nTempMsgID = LoadStream.getInt();
			if(ReqGuestLogin.nMsgID != nTempMsgID)
				throw new XDRException("ReqGuestLogin.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);
		biData.clear();
		int biData_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i=0;i<biData_ItemCount;i++){
			String KeyItem = Serializer.LoadString(LoadStream, "");
			String ValueItem = Serializer.LoadString(LoadStream, "");
			biData.put(KeyItem,ValueItem);
		}
		extraData.clear();
		int extraData_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i=0;i<extraData_ItemCount;i++){
			String KeyItem = Serializer.LoadString(LoadStream, "");
			String ValueItem = Serializer.LoadString(LoadStream, "");
			extraData.put(KeyItem,ValueItem);
		}
		endpoint = Serializer.LoadString(LoadStream, "");
		extraDataInfo = Serializer.LoadString(LoadStream, "");
		return (LoadStream.position() - xdr_member_function_param_offset);
	}
	public void SetSubMessageFlag(boolean bFlag){
		bSubMessageFlag = bFlag;
	}
	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}
}
