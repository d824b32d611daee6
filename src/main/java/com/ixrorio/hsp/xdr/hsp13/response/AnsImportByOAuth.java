/*
 * Serializes and parses the answer to an OAuth-based import. It holds a common response header,
 * member data, encryption data, three strings and a first-login flag. The three nested messages
 * are sized, written and read through the Serializer message calls. The strings and the boolean go
 * through the Serializer's plain value calls, and the strings use "" as their default. A leading
 * message identifier is present unless the sub-message flag is set, and every method must keep the
 * same field order so that the bytes Save produces can be parsed by Load.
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

public class AnsImportByOAuth implements IMessage
{
	//	Constants
	public static final int nMsgID = 89577834;

	//	Variables
	public AnsHeader header = new AnsHeader();
	public LoginAnsMemberData memberData = new LoginAnsMemberData();
	public LoginAnsEncryptData encryptData = new LoginAnsEncryptData();
	public String extra;
	public String returnMessage;
	public boolean firstLogin;
	public String itemDeliveryInfo;

	//	Constructor
	public AnsImportByOAuth()
	{
	}

	//	IMessage specification
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsImportByOAuth";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag) {
		nLength += Serializer.GetIntLength(nMsgID);
		}
		// The nested messages are sized with GetMessageLength in both GetLength and GetMaxLength,
		// so only the top-level strings differ between the two totals.
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(memberData);
		nLength += Serializer.GetMessageLength(encryptData);
		nLength += Serializer.GetStringLength(extra, "");
		nLength += Serializer.GetStringLength(returnMessage, "");
		nLength += Serializer.GetBooleanLength(firstLogin);
		nLength += Serializer.GetStringLength(itemDeliveryInfo, "");
		return nLength;
	}
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag) {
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
		if(!bSubMessageFlag) {
		SaveStream.writeInt(nMsgID);
		}
		// The wire order is header, memberData, encryptData, extra, returnMessage, firstLogin and
		// itemDeliveryInfo; Load reads in exactly this order, so any reordering breaks parsing.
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
		// Allocated from the upper bound and trimmed below once the real written length is known.
		byte[] Stream = new byte[GetMaxLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag) {
		SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, memberData);
		Serializer.SaveMessage(SaveStream, encryptData);
		Serializer.SaveString(SaveStream, extra, "");
		Serializer.SaveString(SaveStream, returnMessage, "");
		Serializer.SaveBoolean(SaveStream, firstLogin);
		Serializer.SaveString(SaveStream, itemDeliveryInfo, "");

		// Returns a shorter copy when the strings took less than their maximum size, and otherwise
		// returns the allocated array unchanged.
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
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsImportByOAuth.Load() - Invalid message identifier");
			}
		}

		// The existing nested instances are passed in and nothing is assigned back, so the loaded
		// values go into the objects these fields already reference.
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, memberData);
		Serializer.LoadMessage(LoadStream, encryptData);
		extra = Serializer.LoadString(LoadStream, "");
		returnMessage = Serializer.LoadString(LoadStream, "");
		firstLogin = Serializer.LoadBoolean(LoadStream);
		itemDeliveryInfo = Serializer.LoadString(LoadStream, "");

	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Offsets outside the array, including any offset into an empty array, are rejected before
		// anything is read.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsImportByOAuth.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsImportByOAuth.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, memberData);
		Serializer.LoadMessage(LoadStream, encryptData);
		extra = Serializer.LoadString(LoadStream, "");
		returnMessage = Serializer.LoadString(LoadStream, "");
		firstLogin = Serializer.LoadBoolean(LoadStream);
		itemDeliveryInfo = Serializer.LoadString(LoadStream, "");

		// The difference between the end and start positions is the encoded length of this
		// message, which a caller can add to the offset to reach the next item.
		return LoadStream.position() - offset;
	}

	/**
	 * Defaults to false, so a standalone answer carries its identifier unless a caller clears it
	 * here.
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
