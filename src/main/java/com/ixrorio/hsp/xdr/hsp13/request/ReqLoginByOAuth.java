/*
 * Encodes and decodes an OAuth login request made of a request header, common login data, a
 * provider string, OAuth data, two string-to-string maps and two trailing strings. Each map goes
 * on the wire as an int entry count followed by alternating key and value strings, and any
 * non-String key or value makes sizing and saving fail with XDRException. GetMaxLength sizes the
 * buffer for Save(), the Save overloads write the fields in one fixed order, and the Load
 * overloads read them back in that order, replacing the maps' contents. The message ID prefix is
 * written and checked only while the sub-message flag is false.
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

public class ReqLoginByOAuth  implements IMessage
{
	 public static final int nMsgID = 261066250;

     public ReqHeader    header      = new ReqHeader();
     public LoginReqCommonData commonData = new LoginReqCommonData();
     public String oAuthProvider;
     public LoginReqOAuthData oAuthData = new LoginReqOAuthData();
     /**
      * Declared before the maps but encoded after both of them, together with extraDataInfo; Load
      * follows the wire order, not this declaration order.
      */
     public String endpoint;
     public String extraDataInfo;

     /**
      * Raw maps: the compiler cannot enforce String keys and values, so the type checks in
      * GetLength, GetMaxLength and Save are what reject other entries, including null keys or
      * values.
      */
     public HashMap biData  = new HashMap();
     public HashMap extraData  = new HashMap();
 

	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
	    return ReqLoginByOAuth.nMsgID;
	}
	public String GetName()
	{
		return "ReqLoginByOAuth";
	}

	public int GetLength()  throws XDRException
	{
		int nLength  = 0;

		if (bSubMessageFlag == false)
		{
			   nLength += Serializer.GetIntLength(ReqLoginByOAuth.nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetMessageLength(commonData);

		nLength += Serializer.GetStringLength(oAuthProvider,"");

		nLength += Serializer.GetMessageLength(oAuthData);


		// The 4 bytes counted for each map cover the int entry count that Save writes before the
		// pairs, so an empty map still costs 4 bytes.
		nLength = nLength + 4; // length of map	
		// Keys are copied into a Vector so entries can be walked by index; the HashMap's iteration
		// order decides the pair order on the wire, and Load does not depend on that order because
		// it rebuilds a map.
		Vector vecKeys_biData = new Vector(biData.keySet());
		for (int j = 0; j < vecKeys_biData.size(); j++) {
			Object objKey = vecKeys_biData.elementAt(j);
			Object objValue = biData.get(objKey);
			// Throws on the first key that is not a String, including a null key, before the value
			// of that entry is counted.
			if(! (objKey instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.GetLength() - "+
				"Invalid key type. Key must be String.");
			} else {
		  		nLength = nLength
		    		+ Serializer.GetStringLength((String)objKey,"");
			}			
			if(! (objValue instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.GetLength() - "+
				"Invalid value type. Value must be String.");
			} else {
		  		nLength = nLength
		    		+ Serializer.GetStringLength((String)objValue,"");
			}			
		}
		nLength = nLength + 4; // length of map	
		Vector vecKeys_extraData = new Vector(extraData.keySet());
		for (int j = 0; j < vecKeys_extraData.size(); j++) {
			Object objKey = vecKeys_extraData.elementAt(j);
			Object objValue = extraData.get(objKey);
			if(! (objKey instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.GetLength() - "+
				"Invalid key type. Key must be String.");
			} else {
		  		nLength = nLength
		    		+ Serializer.GetStringLength((String)objKey,"");
			}			
			if(! (objValue instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.GetLength() - "+
				"Invalid value type. Value must be String.");
			} else {
		  		nLength = nLength
		    		+ Serializer.GetStringLength((String)objValue,"");
			}			
		}

		nLength += Serializer.GetStringLength(endpoint,"");

		nLength += Serializer.GetStringLength(extraDataInfo,"");

		return nLength;
	}
	public int GetMaxLength()  throws XDRException
	{
		int nLength  = 0;

		if (bSubMessageFlag == false)
		{
			   nLength += Serializer.GetIntLength(ReqLoginByOAuth.nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetMessageLength(commonData);

		// Uses the max-length string sizing where GetLength uses the plain one; Save() allocates
		// exactly this many bytes, so the total must be at least the number of bytes actually
		// written.
		nLength += Serializer.GetStringMaxLength(oAuthProvider,"");

		nLength += Serializer.GetMessageLength(oAuthData);


		// Each map contributes 4 bytes for its count plus the sized key and value of every entry;
		// two entries, for example, add 4 plus four string sizes.
		nLength = nLength + 4; // length of map	
		Vector vecKeys_biData = new Vector(biData.keySet());
		for (int j = 0; j < vecKeys_biData.size(); j++) {
			Object objKey = vecKeys_biData.elementAt(j);
			Object objValue = biData.get(objKey);
			if(! (objKey instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.GetLength() - "+
				"Invalid key type. Key must be String.");
			} else {
		  		nLength = nLength
		    		+ Serializer.GetStringMaxLength((String)objKey,"");
			}			
			if(! (objValue instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.GetLength() - "+
				"Invalid value type. Value must be String.");
			} else {
		  		nLength = nLength
		    		+ Serializer.GetStringMaxLength((String)objValue,"");
			}			
		}
		nLength = nLength + 4; // length of map	
		Vector vecKeys_extraData = new Vector(extraData.keySet());
		for (int j = 0; j < vecKeys_extraData.size(); j++) {
			Object objKey = vecKeys_extraData.elementAt(j);
			Object objValue = extraData.get(objKey);
			if(! (objKey instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.GetLength() - "+
				"Invalid key type. Key must be String.");
			} else {
		  		nLength = nLength
		    		+ Serializer.GetStringMaxLength((String)objKey,"");
			}			
			if(! (objValue instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.GetLength() - "+
				"Invalid value type. Value must be String.");
			} else {
		  		nLength = nLength
		    		+ Serializer.GetStringMaxLength((String)objValue,"");
			}			
		}

		nLength += Serializer.GetStringMaxLength(endpoint,"");

		nLength += Serializer.GetStringMaxLength(extraDataInfo,"");

		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (bSubMessageFlag == false)
		{
			SaveStream.writeInt(ReqLoginByOAuth.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		Serializer.SaveString(SaveStream, oAuthProvider,"");
		Serializer.SaveMessage(SaveStream, oAuthData);


		// The count comes from the same key snapshot the loop walks, so it equals the number of
		// pairs written when no type check throws; a failing check leaves the bytes already
		// written in the stream.
		Vector vecKeys_biData = new Vector(biData.keySet());
		Serializer.SaveInt(SaveStream,vecKeys_biData.size()); 
		for (int j = 0; j < vecKeys_biData.size(); j++) {
			Object objKey = vecKeys_biData.elementAt(j);
			Object objValue = biData.get(objKey);
			if(! (objKey instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.Save() - "+
				"Invalid key type. Key must be String.");
			} else {
		  		Serializer.SaveString(SaveStream,(String)objKey,"");
			}			
			if(! (objValue instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.Save() - "+
				"Invalid value type. Value must be String.");
			} else {
		  	Serializer.SaveString(SaveStream,(String)objValue,"");
			}			
		}
		// extraData follows immediately in the same count-then-pairs layout, with no separator
		// between the maps.
		Vector vecKeys_extraData = new Vector(extraData.keySet());
		Serializer.SaveInt(SaveStream,vecKeys_extraData.size()); 
		for (int j = 0; j < vecKeys_extraData.size(); j++) {
			Object objKey = vecKeys_extraData.elementAt(j);
			Object objValue = extraData.get(objKey);
			if(! (objKey instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.Save() - "+
				"Invalid key type. Key must be String.");
			} else {
		  		Serializer.SaveString(SaveStream,(String)objKey,"");
			}			
			if(! (objValue instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.Save() - "+
				"Invalid value type. Value must be String.");
			} else {
		  	Serializer.SaveString(SaveStream,(String)objValue,"");
			}			
		}

		// The two trailing strings come after both maps, matching the order in GetLength and Load.
		Serializer.SaveString(SaveStream, endpoint,"");
		Serializer.SaveString(SaveStream, extraDataInfo,"");
	}
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (bSubMessageFlag == false)
		{
			SaveStream.putInt(ReqLoginByOAuth.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, commonData);
		Serializer.SaveString(SaveStream, oAuthProvider,"");
		Serializer.SaveMessage(SaveStream, oAuthData);


		// Same map encoding as the stream overload; a type error here aborts before the trimmed
		// copy, so no partial array is returned.
		Vector vecKeys_biData = new Vector(biData.keySet());
		Serializer.SaveInt(SaveStream,vecKeys_biData.size()); 
		for (int j = 0; j < vecKeys_biData.size(); j++) {
			Object objKey = vecKeys_biData.elementAt(j);
			Object objValue = biData.get(objKey);
			if(! (objKey instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.Save() - "+
				"Invalid key type. Key must be String.");
			} else {
		  		Serializer.SaveString(SaveStream,(String)objKey,"");
			}			
			if(! (objValue instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.Save() - "+
				"Invalid value type. Value must be String.");
			} else {
		  	Serializer.SaveString(SaveStream,(String)objValue,"");
			}			
		}
		Vector vecKeys_extraData = new Vector(extraData.keySet());
		Serializer.SaveInt(SaveStream,vecKeys_extraData.size()); 
		for (int j = 0; j < vecKeys_extraData.size(); j++) {
			Object objKey = vecKeys_extraData.elementAt(j);
			Object objValue = extraData.get(objKey);
			if(! (objKey instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.Save() - "+
				"Invalid key type. Key must be String.");
			} else {
		  		Serializer.SaveString(SaveStream,(String)objKey,"");
			}			
			if(! (objValue instanceof String)) {
		    		throw new XDRException("ReqLoginByOAuth.Save() - "+
				"Invalid value type. Value must be String.");
			} else {
		  	Serializer.SaveString(SaveStream,(String)objValue,"");
			}			
		}

		Serializer.SaveString(SaveStream, endpoint,"");
		Serializer.SaveString(SaveStream, extraDataInfo,"");
		byte[] bs;
		// Returns a copy of just the written prefix when string sizes came in under their
		// maximums, otherwise the full buffer itself.
		if (SaveStream.position() != Stream.length )
		{
			bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		}
		else
			bs = Stream;
		return bs;
	}		
	public void Load(InputStream Stream) throws IOException, XDRException
	{
        DataInputStream LoadStream = new DataInputStream(Stream);
		if (bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
            
			if(ReqLoginByOAuth.nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqLoginByOAuth.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream,header);
		Serializer.LoadMessage(LoadStream,commonData);
		oAuthProvider = Serializer.LoadString(LoadStream,"");
		Serializer.LoadMessage(LoadStream,oAuthData);


		// Clearing first means a reused instance keeps no entries from a previous load; a
		// duplicate key in the data keeps its last value through put.
		biData.clear();
		// A zero or negative count reads no pairs and leaves the map empty.
		int biData_ItemCount = Serializer.LoadInt(LoadStream); 
		for(int nTempMapIdx = 0; nTempMapIdx < biData_ItemCount; nTempMapIdx++) {
			String KeyItem = Serializer.LoadString(LoadStream,"");
			// Keys and values are read as Strings, so a loaded map passes the type checks that
			// Save applies.
			String ValueItem = Serializer.LoadString(LoadStream,"");
			biData.put(KeyItem,ValueItem);
		}
		extraData.clear();
		int extraData_ItemCount = Serializer.LoadInt(LoadStream); 
		for(int nTempMapIdx = 0; nTempMapIdx < extraData_ItemCount; nTempMapIdx++) {
			String KeyItem = Serializer.LoadString(LoadStream,"");
			String ValueItem = Serializer.LoadString(LoadStream,"");
			extraData.put(KeyItem,ValueItem);
		}

		endpoint = Serializer.LoadString(LoadStream,"");
		extraDataInfo = Serializer.LoadString(LoadStream,"");
	}
	public int Load(byte[] Stream,int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Rejects offsets outside 0..length-1; an offset inside the array but too close to its end
		// fails later, in a read, instead.
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("ReqLoginByOAuth.Load() - Invalid value of offset");
			
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		if (bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
						
			if(ReqLoginByOAuth.nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqLoginByOAuth.Load() - Invalid message identifier");
			}
		}

        Serializer.LoadMessage(LoadStream,header);
		Serializer.LoadMessage(LoadStream,commonData);
		oAuthProvider = Serializer.LoadString(LoadStream,"");
		Serializer.LoadMessage(LoadStream,oAuthData);


		biData.clear();
		int biData_ItemCount = Serializer.LoadInt(LoadStream); 
		for(int nTempMapIdx = 0; nTempMapIdx < biData_ItemCount; nTempMapIdx++) {
			String KeyItem = Serializer.LoadString(LoadStream,"");
			String ValueItem = Serializer.LoadString(LoadStream,"");
			biData.put(KeyItem,ValueItem);
		}
		extraData.clear();
		int extraData_ItemCount = Serializer.LoadInt(LoadStream); 
		for(int nTempMapIdx = 0; nTempMapIdx < extraData_ItemCount; nTempMapIdx++) {
			String KeyItem = Serializer.LoadString(LoadStream,"");
			String ValueItem = Serializer.LoadString(LoadStream,"");
			extraData.put(KeyItem,ValueItem);
		}

		endpoint = Serializer.LoadString(LoadStream,"");
		extraDataInfo = Serializer.LoadString(LoadStream,"");

		// Returns the bytes consumed from the offset, so a caller can continue parsing at offset
		// plus this value.
		return (LoadStream.position() - xdr_member_function_param_offset);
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
