/*
 * Converts a device login request between its public fields and a binary form, written to a stream
 * or to a byte array. The form is an optional message ID, the request header, a common login data
 * block, a counted set of string key and value pairs from biData, then the endpoint and extra data
 * strings. The sub-message flag controls whether the ID is written, counted and expected. The
 * byte-array Save allocates from GetMaxLength and returns only the bytes actually used.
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

public class ReqDeviceLogin implements IMessage{
	private boolean bSubMessageFlag = false;
    /**
     * Written first and checked on load unless the object is a sub-message; a mismatch throws
     * before the header is read.
     */
    public static final int nMsgID = 244626666;

	@Override
	public int GetID(){
		return nMsgID;
	}
	
	@Override
	public String GetName(){
		return "ReqDeviceLogin";
	}
	
	@Override
	public int GetLength() throws XDRException{
		// Calculate nLength
		int nLength = 0;
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// Both nested blocks are sized by Serializer, so a change to ReqHeader or
		// LoginReqCommonData changes this total without any edit here.
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		nLength += 4; // HspAPI:: Item Count. Length is 4.  
		// The keys are copied into a Vector to index them; their order is the HashMap's iteration
		// order, not insertion order.
		Vector vecKeys_biData = new Vector(biData.keySet());
		for(int i = 0; i < vecKeys_biData.size(); i++){
			 Object objKey  = vecKeys_biData.elementAt(i);
			 Object objValue = biData.get(objKey);
			 // Keys and values must both be Strings; a null value, for example one stored under a
			 // key with put(key, null), fails the instanceof test and throws.
			 if(objKey instanceof String){
				String template = (String)objKey;
				nLength += Serializer.GetStringLength(template, "");
			}else{
				throw new XDRException("ReqDeviceLogin.GetLength() - Invalid key type. Key must be String.");
			}
			 if(objValue instanceof String){
				String template = (String)objValue;
				nLength += Serializer.GetStringLength(template, "");
			}else{
				throw new XDRException("ReqDeviceLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}
		nLength += Serializer.GetStringLength(endpoint, "");
		nLength += Serializer.GetStringLength(extraDataInfo, "");
		return nLength;
	}
	
	/**
	 * Matches GetLength except that each string uses GetStringMaxLength; it exists to size the
	 * buffer in Save().
	 */
	public int GetMaxLength() throws XDRException{
		// Calculate nLength
		int nLength = 0;
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(commonData);
		nLength += 4; // HspAPI:: Item Count. Length is 4. 
		Vector vecKeys_biData = new Vector(biData.keySet());
		for(int i = 0; i < vecKeys_biData.size(); i++){
			 Object objKey  = vecKeys_biData.elementAt(i);
			 Object objValue = biData.get(objKey);
			 if(objKey instanceof String){
				String template = (String)objKey;
				nLength += Serializer.GetStringMaxLength(template, "");
			}else{
				throw new XDRException("ReqDeviceLogin.GetLength() - Invalid key type. Key must be String.");
			}
			 if(objValue instanceof String){
				String template = (String)objValue;
				nLength += Serializer.GetStringMaxLength(template, "");
			}else{
				throw new XDRException("ReqDeviceLogin.GetLength() - Invalid value type. Value must be String.");
			}
		}
		nLength += Serializer.GetStringMaxLength(endpoint, "");
		nLength += Serializer.GetStringMaxLength(extraDataInfo, "");
		return nLength;
	}

	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException{
		// Save to OutputStream
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false){
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		// The count written is the key-set size, and each key is followed immediately by its
		// value, so the reader sees pairs rather than two separate lists.
		Vector vecKeys_biData = new Vector(biData.keySet());
		Serializer.SaveInt(SaveStream, vecKeys_biData.size());
		for(int i = 0; i < vecKeys_biData.size(); i++){
			 Object objKey  = vecKeys_biData.elementAt(i);
			 Object objValue = biData.get(objKey);
			 // On a bad key or value, everything before it is already on the stream, because
			 // checking and writing happen in the same loop.
			 if(objKey instanceof String){
				String template = (String)objKey;
				Serializer.SaveString(SaveStream, template, "");
			}else{
				throw new XDRException("ReqDeviceLogin.Save() - Invalid key type. Key must be String.");
			}
			 if(objValue instanceof String){
				String template = (String)objValue;
				Serializer.SaveString(SaveStream, template, "");
			}else{
				throw new XDRException("ReqDeviceLogin.Save() - Invalid value type. Value must be String.");
			}
		}
		Serializer.SaveString(SaveStream, endpoint, "");
		Serializer.SaveString(SaveStream, extraDataInfo, "");
	}

	@Override
	public byte[] Save() throws IOException, XDRException{
		// Save byte[]
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false){
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		Vector vecKeys_biData = new Vector(biData.keySet());
		Serializer.SaveInt(SaveStream, vecKeys_biData.size());
		for(int i = 0; i < vecKeys_biData.size(); i++){
			 Object objKey  = vecKeys_biData.elementAt(i);
			 Object objValue = biData.get(objKey);
			 if(objKey instanceof String){
				String template = (String)objKey;
				Serializer.SaveString(SaveStream, template, "");
			}else{
				throw new XDRException("ReqDeviceLogin.Save() - Invalid key type. Key must be String.");
			}
			 if(objValue instanceof String){
				String template = (String)objValue;
				Serializer.SaveString(SaveStream, template, "");
			}else{
				throw new XDRException("ReqDeviceLogin.Save() - Invalid value type. Value must be String.");
			}
		}
		Serializer.SaveString(SaveStream, endpoint, "");
		Serializer.SaveString(SaveStream, extraDataInfo, "");
		// If current used buffer size does not equal to Stream.length then create new buffer and return it. 
		byte[] arrStream;		if(SaveStream.position() != Stream.length){
			arrStream = new byte[SaveStream.position()];
			java.lang.System.arraycopy(Stream, 0, arrStream, 0, SaveStream.position());
		}else{
			arrStream = Stream;
		}
		return arrStream;
	}

	@Override
	public void Load(InputStream Stream) throws IOException, XDRException{
		// Load from InputStream
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false){
			int nTempMsgID = LoadStream.readInt();
			// Check whether nTempMsgID is valid or not.
			if( nMsgID != nTempMsgID){
				throw new XDRException("ReqDeviceLogin.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);
		// Clear HashMap
		biData.clear();
		// Load Item Count.
		int m = Serializer.LoadInt(LoadStream);
		// If the stream has the same key twice, put keeps the later value, so the map can end up
		// with fewer entries than the count read.
		for(int i = 0; i < m; i++){
			String KeyItem = Serializer.LoadString(LoadStream, "");
			String ValueItem = Serializer.LoadString(LoadStream, "");
			biData.put(KeyItem, ValueItem);
		}
		endpoint = Serializer.LoadString(LoadStream, "");
		extraDataInfo = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Rejects an offset outside [0, Stream.length) and returns the bytes consumed from the offset,
	 * which lets a caller step to the next message in the array.
	 */
	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException{
		// Load from input byte[] Stream
		if( (offset >= Stream.length) || (offset < 0) ){
			throw new XDRException("ReqDeviceLogin.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(bSubMessageFlag == false){
			int nTempMsgID = LoadStream.getInt();
			// Check whether nTempMsgID is valid or not.
			if( nMsgID != nTempMsgID){
				throw new XDRException("ReqDeviceLogin.Load() - Invalid message identifier");
			}
		}
		// Header and common data are filled into the existing objects in place, so their field
		// values change under any reference a caller holds.
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, commonData);
		// Clear HashMap
		biData.clear();
		// Load Item Count.
		int m = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < m; i++){
			String KeyItem = Serializer.LoadString(LoadStream, "");
			String ValueItem = Serializer.LoadString(LoadStream, "");
			biData.put(KeyItem, ValueItem);
		}
		endpoint = Serializer.LoadString(LoadStream, "");
		extraDataInfo = Serializer.LoadString(LoadStream, "");
		// Calculate the total size of the message.
		return (LoadStream.position() - offset);
	}

	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	@Override
	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}

/**
 * The two block fields start as new objects because both Save and Load operate on the existing
 * instances.
 */
public ReqHeader 	header = new ReqHeader();  
public LoginReqCommonData 	commonData = new LoginReqCommonData();  
/**
 * A raw HashMap whose keys and values must all be Strings for GetLength, GetMaxLength and Save to
 * succeed.
 */
public HashMap biData = new HashMap();  
public String 	endpoint;  
public String 	extraDataInfo;  
}
