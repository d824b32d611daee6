/*
 * Holds the answer to a device login: a header, member data, encrypted data, three text fields and
 * a first-login flag, serialized through Serializer in the order the fields are declared.
 * GetLength gives the exact size, while GetMaxLength uses the maximum string sizes so the array
 * Save can allocate once and trim afterwards. Both load methods fill the fields in the same order
 * the save methods write them, after checking the message ID unless the sub-message flag is set. A
 * new field therefore has to go in the same position in all six sizing, save and load methods.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class AnsDeviceLogin implements IMessage{

	public static final int nMsgID = 245219674;
	public AnsHeader header = new com.ixrorio.hsp.xdr.hsp13.response.AnsHeader();
	public LoginAnsMemberData memberData = new com.ixrorio.hsp.xdr.hsp13.response.LoginAnsMemberData();
	public LoginAnsEncryptData encryptData = new com.ixrorio.hsp.xdr.hsp13.response.LoginAnsEncryptData();
	/**
	 * The string fields start as null on a fresh instance and get values only by assignment or by
	 * a load.
	 */
	public String extra;
	public String returnMessage;
	/**
	 * Written between returnMessage and itemDeliveryInfo rather than after all the strings, and
	 * loaded at that same point.
	 */
	public boolean firstLogin;
	public String itemDeliveryInfo;
	private boolean bSubMessageFlag = false;
	public int GetID()
	{
		return nMsgID;
	}
	public String GetName()
	{
		return "AnsDeviceLogin";
	}
	/**
	 * Exact encoded size: the message parts and the boolean are measured from their current
	 * contents, and the strings through GetStringLength.
	 */
	public int GetLength() throws XDRException
	
	{
		int nLength = 0;
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetMessageLength(memberData);
		
		nLength += Serializer.GetMessageLength(encryptData);
		
		nLength += Serializer.GetStringLength(extra, "");
		
		nLength += Serializer.GetStringLength(returnMessage, "");
		
		nLength += Serializer.GetBooleanLength(firstLogin);
		
		nLength += Serializer.GetStringLength(itemDeliveryInfo, "");
		
		return nLength;
	}
	/**
	 * Differs from GetLength only for the three strings, where GetStringMaxLength is used; the
	 * array Save relies on this to reserve enough room.
	 */
	public int GetMaxLength() throws XDRException { 
		int nLength = 0;
		
		if(bSubMessageFlag == false){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetMessageLength(memberData);
		
		nLength += Serializer.GetMessageLength(encryptData);
		
		nLength += Serializer.GetStringMaxLength(extra, "");
		
		nLength += Serializer.GetStringMaxLength(returnMessage, "");
		
		nLength += Serializer.GetBooleanLength(firstLogin);
		
		nLength += Serializer.GetStringMaxLength(itemDeliveryInfo, "");
		
		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// The ID goes first so a reader can reject the bytes before decoding any field.
		if(bSubMessageFlag == false){
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		
		Serializer.SaveMessage(SaveStream, memberData);
		
		Serializer.SaveMessage(SaveStream, encryptData);
		
		Serializer.SaveString(SaveStream, extra, "");
		
		Serializer.SaveString(SaveStream, returnMessage, "");
		
		Serializer.SaveBoolean(SaveStream, firstLogin);
		
		Serializer.SaveString(SaveStream, itemDeliveryInfo, "");
		
	}
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(bSubMessageFlag == false){
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		
		Serializer.SaveMessage(SaveStream, memberData);
		
		Serializer.SaveMessage(SaveStream, encryptData);
		
		Serializer.SaveString(SaveStream, extra, "");
		
		Serializer.SaveString(SaveStream, returnMessage, "");
		
		Serializer.SaveBoolean(SaveStream, firstLogin);
		
		Serializer.SaveString(SaveStream, itemDeliveryInfo, "");
		
		// When the maximum string sizes exceed what was actually written, the result is cut to the
		// actual position.
		byte[] buf = Stream;
		if(SaveStream.position() != Stream.length) {
			buf = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, buf, 0, SaveStream.position());
		}
		
		return buf;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false){
			int nTempMsgID = LoadStream.readInt();
			// A mismatched ID aborts with XDRException and leaves every field unchanged.
			if(nMsgID != nTempMsgID)
				throw new XDRException("AnsDeviceLogin.Load() - Invalid message identifier");
		}
		
		
		Serializer.LoadMessage(LoadStream, header);
		
		Serializer.LoadMessage(LoadStream, memberData);
		
		Serializer.LoadMessage(LoadStream, encryptData);
		
		// Strings are read at the same points relative to the boolean as Save wrote them; swapping
		// any two reads would misalign all later fields.
		extra = Serializer.LoadString(LoadStream, "");
		
		returnMessage = Serializer.LoadString(LoadStream, "");
		
		firstLogin = Serializer.LoadBoolean(LoadStream);
		
		itemDeliveryInfo = Serializer.LoadString(LoadStream, "");
		
	}
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
	{
		// Rejects a negative offset, or one at or past the array end, before wrapping the array.
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
			throw new XDRException("AnsDeviceLogin.Load() - Invalid value of offset");
		}
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		
		if(bSubMessageFlag == false){
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsDeviceLogin.Load() - Invalid message identifier");
			}
		}
		
		
		Serializer.LoadMessage(LoadStream, header);
		
		Serializer.LoadMessage(LoadStream, memberData);
		
		Serializer.LoadMessage(LoadStream, encryptData);
		
		extra = Serializer.LoadString(LoadStream, "");
		
		returnMessage = Serializer.LoadString(LoadStream, "");
		
		firstLogin = Serializer.LoadBoolean(LoadStream);
		
		itemDeliveryInfo = Serializer.LoadString(LoadStream, "");
		
		// Consumed byte count. For example, a start of 0 with the ID present and a stop at 120
		// returns 120, the same as the absolute position.
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	
	/**
	 * Call before saving or loading; it changes both the reported size and whether the ID is
	 * written and verified.
	 */
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
