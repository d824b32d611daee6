/*
 * Serializes and parses a login answer. It carries a common header, the requested and suggested
 * login types, a profile, first-login and default-member fields, the last identity provider used,
 * next auto-login data and item delivery information. Nested messages are handled through the
 * Serializer message calls, while ints, longs, booleans and strings use the matching value calls,
 * with "" as the string default. GetLength, GetMaxLength, both Save overloads and both Load
 * overloads visit the fields in one fixed order behind an optional message identifier. Adding or
 * moving a field therefore means editing all six methods in step.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsLogin implements IMessage
{
	//	Constants
	public static final int nMsgID = 200070586;

	//	Variables
	public AnsHeader header = new AnsHeader();
	public int requestedLoginType;
	public int suggestedlogInType;
	public String lncInfo;
	public LoginProfile profile = new LoginProfile();
	public boolean firstLogin;
	public boolean changedDefaultMemberNo;
	public String defaultIdpId;
	public long defaultMemberNo;
	public String defaultNickname;
	public int lastLoginIdpCode;
	public String lastLoginIdpId;
	public LoginAutoInfoNext nextAutoLogin = new LoginAutoInfoNext();
	public String itemDeliveryInfo;

	//	Constructor
	public AnsLogin()
	{
	}

	//	IMessage specification
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsLogin";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag) {
		nLength += Serializer.GetIntLength(nMsgID);
		}
		// This is the current encoded size; it matches what Save writes when given the same field
		// values and the same flag.
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(requestedLoginType);
		nLength += Serializer.GetIntLength(suggestedlogInType);
		nLength += Serializer.GetStringLength(lncInfo, "");
		nLength += Serializer.GetMessageLength(profile);
		nLength += Serializer.GetBooleanLength(firstLogin);
		nLength += Serializer.GetBooleanLength(changedDefaultMemberNo);
		nLength += Serializer.GetStringLength(defaultIdpId, "");
		nLength += Serializer.GetLongLength(defaultMemberNo);
		nLength += Serializer.GetStringLength(defaultNickname, "");
		nLength += Serializer.GetIntLength(lastLoginIdpCode);
		nLength += Serializer.GetStringLength(lastLoginIdpId, "");
		nLength += Serializer.GetMessageLength(nextAutoLogin);
		nLength += Serializer.GetStringLength(itemDeliveryInfo, "");
		return nLength;
	}
	/**
	 * Differs from GetLength only in using GetStringMaxLength for the five strings; the ints, the
	 * long, the booleans and the nested messages are sized identically.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag) {
		nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(requestedLoginType);
		nLength += Serializer.GetIntLength(suggestedlogInType);
		nLength += Serializer.GetStringMaxLength(lncInfo, "");
		nLength += Serializer.GetMessageLength(profile);
		nLength += Serializer.GetBooleanLength(firstLogin);
		nLength += Serializer.GetBooleanLength(changedDefaultMemberNo);
		nLength += Serializer.GetStringMaxLength(defaultIdpId, "");
		nLength += Serializer.GetLongLength(defaultMemberNo);
		nLength += Serializer.GetStringMaxLength(defaultNickname, "");
		nLength += Serializer.GetIntLength(lastLoginIdpCode);
		nLength += Serializer.GetStringMaxLength(lastLoginIdpId, "");
		nLength += Serializer.GetMessageLength(nextAutoLogin);
		nLength += Serializer.GetStringMaxLength(itemDeliveryInfo, "");
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The wrapper writes straight to the caller's stream and the method neither flushes nor
		// closes it, so that stays the caller's job.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag) {
		SaveStream.writeInt(nMsgID);
		}
		// Each field is written in its declared order, and both Load overloads below must read
		// them back in this same order.
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, requestedLoginType);
		Serializer.SaveInt(SaveStream, suggestedlogInType);
		Serializer.SaveString(SaveStream, lncInfo, "");
		Serializer.SaveMessage(SaveStream, profile);
		Serializer.SaveBoolean(SaveStream, firstLogin);
		Serializer.SaveBoolean(SaveStream, changedDefaultMemberNo);
		Serializer.SaveString(SaveStream, defaultIdpId, "");
		Serializer.SaveLong(SaveStream, defaultMemberNo);
		Serializer.SaveString(SaveStream, defaultNickname, "");
		Serializer.SaveInt(SaveStream, lastLoginIdpCode);
		Serializer.SaveString(SaveStream, lastLoginIdpId, "");
		Serializer.SaveMessage(SaveStream, nextAutoLogin);
		Serializer.SaveString(SaveStream, itemDeliveryInfo, "");
	}

	public byte[] Save() throws IOException, XDRException
	{
		// GetMaxLength gives an upper bound so the buffer is never too small for the puts below; a
		// smaller bound would cause a BufferOverflowException.
		byte[] Stream = new byte[GetMaxLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag) {
		SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, requestedLoginType);
		Serializer.SaveInt(SaveStream, suggestedlogInType);
		Serializer.SaveString(SaveStream, lncInfo, "");
		Serializer.SaveMessage(SaveStream, profile);
		Serializer.SaveBoolean(SaveStream, firstLogin);
		Serializer.SaveBoolean(SaveStream, changedDefaultMemberNo);
		Serializer.SaveString(SaveStream, defaultIdpId, "");
		Serializer.SaveLong(SaveStream, defaultMemberNo);
		Serializer.SaveString(SaveStream, defaultNickname, "");
		Serializer.SaveInt(SaveStream, lastLoginIdpCode);
		Serializer.SaveString(SaveStream, lastLoginIdpId, "");
		Serializer.SaveMessage(SaveStream, nextAutoLogin);
		Serializer.SaveString(SaveStream, itemDeliveryInfo, "");

		// For example, if the bound is 120 bytes but only 96 were written, a 96-byte copy is
		// returned, so callers always get an array holding exactly the encoded bytes.
		if(SaveStream.position() != Stream.length) {
			byte[] NewStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, NewStream, 0, SaveStream.position());
			return NewStream;
		} else {
			return Stream;
		}
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		// The identifier, when present, is checked before any field is read, so a stream holding
		// another message type fails fast without changing the fields.
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsLogin.Load() - Invalid message identifier");
			}
		}

		// The header, profile and nextAutoLogin instances already held are filled in place,
		// because the call's result is not assigned.
		Serializer.LoadMessage(LoadStream, header);
		requestedLoginType = Serializer.LoadInt(LoadStream);
		suggestedlogInType = Serializer.LoadInt(LoadStream);
		lncInfo = Serializer.LoadString(LoadStream, "");
		Serializer.LoadMessage(LoadStream, profile);
		firstLogin = Serializer.LoadBoolean(LoadStream);
		changedDefaultMemberNo = Serializer.LoadBoolean(LoadStream);
		defaultIdpId = Serializer.LoadString(LoadStream, "");
		defaultMemberNo = Serializer.LoadLong(LoadStream);
		defaultNickname = Serializer.LoadString(LoadStream, "");
		lastLoginIdpCode = Serializer.LoadInt(LoadStream);
		lastLoginIdpId = Serializer.LoadString(LoadStream, "");
		Serializer.LoadMessage(LoadStream, nextAutoLogin);
		itemDeliveryInfo = Serializer.LoadString(LoadStream, "");

	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// The offset has to lie within the array, so a zero-length array fails at any offset.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsLogin.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		// The identifier is read at the offset itself, so the offset must point at the start of
		// this message, not at its first field.
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsLogin.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		requestedLoginType = Serializer.LoadInt(LoadStream);
		suggestedlogInType = Serializer.LoadInt(LoadStream);
		lncInfo = Serializer.LoadString(LoadStream, "");
		Serializer.LoadMessage(LoadStream, profile);
		firstLogin = Serializer.LoadBoolean(LoadStream);
		changedDefaultMemberNo = Serializer.LoadBoolean(LoadStream);
		defaultIdpId = Serializer.LoadString(LoadStream, "");
		defaultMemberNo = Serializer.LoadLong(LoadStream);
		defaultNickname = Serializer.LoadString(LoadStream, "");
		lastLoginIdpCode = Serializer.LoadInt(LoadStream);
		lastLoginIdpId = Serializer.LoadString(LoadStream, "");
		Serializer.LoadMessage(LoadStream, nextAutoLogin);
		itemDeliveryInfo = Serializer.LoadString(LoadStream, "");

		// Returns the bytes consumed from the offset onward, for example 140 when reading starts
		// at 12 and ends at 152.
		return LoadStream.position() - offset;
	}

	/**
	 * Shared by every sizing, saving and loading method; set it before calling any of them so that
	 * all of them agree on whether the identifier is present.
	 */
	private boolean bSubMessageFlag = false;
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

}
