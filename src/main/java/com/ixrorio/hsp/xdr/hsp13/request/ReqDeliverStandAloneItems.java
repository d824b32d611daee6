/*
 * Converts a stand-alone item delivery request between its public fields and a binary form,
 * written to a stream or to a byte array. Both Save methods write the fields in one fixed order:
 * an optional message ID, the request header, member number, game number, reason code, a counted
 * list of request keys, remark and IP. Both Load methods read them back in that same order. The
 * sub-message flag decides whether the ID is part of the form, so length, save and load agree only
 * when the flag is set the same way on the writing and reading sides.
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
import java.util.Vector;

public class ReqDeliverStandAloneItems implements IMessage{
	private boolean bSubMessageFlag = false;
    /**
     * Both Save methods write this value first, and both Load methods compare against it unless
     * the object is a sub-message.
     */
    public static final int nMsgID = 220198330;

	@Override
	public int GetID(){
		return nMsgID;
	}
	
	@Override
	public String GetName(){
		return "ReqDeliverStandAloneItems";
	}
	
	@Override
	public int GetLength() throws XDRException{
		// Calculate nLength
		int nLength = 0;
		// A nested message (flag true) carries no ID of its own, so its length is left out here,
		// just as both Save methods skip writing it.
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(requestReasonCode, "");
		nLength += 4; // HspAPI:: Item Count. Length is 4. 

		// Each key adds its own string length. A non-String element, null included, throws instead
		// of producing a length that Save could not match.
		for(int i = 0; i < requestKeyList.size(); i++){
			 Object oElement  = requestKeyList.elementAt(i);
			if(oElement instanceof String){
				String template = (String)oElement;
				nLength += Serializer.GetStringLength(template, "");
			}else{
				throw new XDRException("ReqDeliverStandAloneItems.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		nLength += Serializer.GetStringLength(remark, "");
		nLength += Serializer.GetStringLength(requestIp, "");
		return nLength;
	}
	
	/**
	 * Computes the same sum as GetLength but uses GetStringMaxLength for every string; Save() uses
	 * the result only to allocate a large enough buffer.
	 */
	public int GetMaxLength() throws XDRException{
		// Calculate nLength
		int nLength = 0;
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringMaxLength(requestReasonCode, "");
		nLength += 4; // HspAPI:: Item Count. Length is 4. 
		for(int i = 0; i < requestKeyList.size(); i++){
			 Object oElement  = requestKeyList.elementAt(i);
			if(oElement instanceof String){
				String template = (String)oElement;
				nLength += Serializer.GetStringMaxLength(template, "");
			}else{
				throw new XDRException("ReqDeliverStandAloneItems.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		nLength += Serializer.GetStringMaxLength(remark, "");
		nLength += Serializer.GetStringMaxLength(requestIp, "");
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
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, requestReasonCode, "");
		// The count goes before the keys so Load knows how many strings to read; it comes from the
		// same Vector the loop walks.
		Serializer.SaveInt(SaveStream, requestKeyList.size());
		for(int i = 0; i < requestKeyList.size(); i++){
			 Object oElement  = requestKeyList.elementAt(i);
			// A non-String element throws after the header, numbers and earlier keys have already
			// been written to the stream.
			if(oElement instanceof String){
				String template = (String)oElement;
				Serializer.SaveString(SaveStream, template, "");
			}else{
				throw new XDRException("ReqDeliverStandAloneItems.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		Serializer.SaveString(SaveStream, remark, "");
		Serializer.SaveString(SaveStream, requestIp, "");
	}

	/**
	 * GetMaxLength runs first and repeats the element type check, so a bad list element throws
	 * before any byte is written to the new buffer.
	 */
	@Override
	public byte[] Save() throws IOException, XDRException{
		// Save byte[]
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false){
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, requestReasonCode, "");
		Serializer.SaveInt(SaveStream, requestKeyList.size());
		for(int i = 0; i < requestKeyList.size(); i++){
			 Object oElement  = requestKeyList.elementAt(i);
			if(oElement instanceof String){
				String template = (String)oElement;
				Serializer.SaveString(SaveStream, template, "");
			}else{
				throw new XDRException("ReqDeliverStandAloneItems.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		Serializer.SaveString(SaveStream, remark, "");
		Serializer.SaveString(SaveStream, requestIp, "");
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
		// The ID is checked before the header is read, so a wrong ID leaves every field unchanged;
		// a failure later leaves the fields read so far already overwritten.
		if(bSubMessageFlag == false){
			int nTempMsgID = LoadStream.readInt();
			// Check whether nTempMsgID is valid or not.
			if( nMsgID != nTempMsgID){
				throw new XDRException("ReqDeliverStandAloneItems.Load() - Invalid message identifier");
			}
		}
		// The header is filled into the existing ReqHeader object instead of being replaced, so
		// callers that hold a reference to it see the loaded values.
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		requestReasonCode = Serializer.LoadString(LoadStream, "");
		// Clear Vector
		requestKeyList.clear();
		// Load Item Count.
		int m = Serializer.LoadInt(LoadStream);
		// The count comes from the stream; zero or a negative count reads no keys and leaves the
		// list empty, because it was cleared just above.
		for(int i = 0; i < m;  i++){
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			requestKeyList.addElement(Item);
		}
		remark = Serializer.LoadString(LoadStream, "");
		requestIp = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * The offset must lie in [0, Stream.length). The return value is the number of bytes consumed,
	 * so adding it to the offset gives the start of what follows: offset 10 with reading ending at
	 * 58 returns 48.
	 */
	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException{
		// Load from input byte[] Stream
		if( (offset >= Stream.length) || (offset < 0) ){
			throw new XDRException("ReqDeliverStandAloneItems.Load() - Invalid value of offset");
		}
		// The position is then set through Buffer, so the call binds to Buffer's method rather
		// than the ByteBuffer override.
		ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(bSubMessageFlag == false){
			int nTempMsgID = LoadStream.getInt();
			// Check whether nTempMsgID is valid or not.
			if( nMsgID != nTempMsgID){
				throw new XDRException("ReqDeliverStandAloneItems.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		requestReasonCode = Serializer.LoadString(LoadStream, "");
		// Clear Vector
		requestKeyList.clear();
		// Load Item Count.
		int m = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < m;  i++){
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			requestKeyList.addElement(Item);
		}
		remark = Serializer.LoadString(LoadStream, "");
		requestIp = Serializer.LoadString(LoadStream, "");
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

public ReqHeader 	header = new ReqHeader();  
public long 	memberNo;  
public int 	gameNo;  
public String 	requestReasonCode;  
/**
 * A raw Vector that must hold only Strings; every length and Save method throws on any other
 * element.
 */
public Vector requestKeyList = new Vector();  
public String 	remark;  
public String 	requestIp;  
}
