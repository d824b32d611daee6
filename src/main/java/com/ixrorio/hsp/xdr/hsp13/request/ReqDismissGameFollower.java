/*
 * Converts a request to dismiss a game follower between its public fields and a binary form,
 * written to a stream or to a byte array. The form is an optional message ID, the request header,
 * the game number, the member number and the opponent number, always in that order, which both
 * Load methods follow when reading back. Every field after the header has a fixed size, so
 * GetLength and GetMaxLength add up the same terms.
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

public class ReqDismissGameFollower implements IMessage{
	private boolean bSubMessageFlag = false;
    /**
     * Written first unless the sub-message flag is set, and compared on load; a different value
     * throws before the header is read.
     */
    public static final int nMsgID = 254646138;

	@Override
	public int GetID(){
		return nMsgID;
	}
	
	@Override
	public String GetName(){
		return "ReqDismissGameFollower";
	}
	
	@Override
	public int GetLength() throws XDRException{
		// Calculate nLength
		int nLength = 0;
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// The order here (int game number, then two longs) must match Save and Load; it differs
		// from the delivery request, where the member number comes first.
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetLongLength(opponent);
		return nLength;
	}
	
	/**
	 * Adds the same terms as GetLength because no field has a variable length; Save() still uses
	 * it to allocate its buffer.
	 */
	public int GetMaxLength() throws XDRException{
		// Calculate nLength
		int nLength = 0;
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetLongLength(opponent);
		return nLength;
	}

	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException{
		// Save to OutputStream
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		// DataOutputStream.writeInt emits 4 bytes, so the top-level form is 4 bytes longer than
		// the sub-message form of the same fields.
		if(bSubMessageFlag == false){
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveLong(SaveStream, opponent);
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
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveLong(SaveStream, opponent);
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
		// A wrong ID throws before any field is read, leaving header, gameNo, memberNo and
		// opponent unchanged.
		if(bSubMessageFlag == false){
			int nTempMsgID = LoadStream.readInt();
			// Check whether nTempMsgID is valid or not.
			if( nMsgID != nTempMsgID){
				throw new XDRException("ReqDismissGameFollower.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		opponent = Serializer.LoadLong(LoadStream);
	}

	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException{
		// Load from input byte[] Stream
		if( (offset >= Stream.length) || (offset < 0) ){
			throw new XDRException("ReqDismissGameFollower.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(bSubMessageFlag == false){
			int nTempMsgID = LoadStream.getInt();
			// Check whether nTempMsgID is valid or not.
			if( nMsgID != nTempMsgID){
				throw new XDRException("ReqDismissGameFollower.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		opponent = Serializer.LoadLong(LoadStream);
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
 * The header field starts as a new object because Load fills it in place rather than replacing it.
 */
public ReqHeader 	header = new ReqHeader();  
public int 	gameNo;  
public long 	memberNo;  
public long 	opponent;  
}
