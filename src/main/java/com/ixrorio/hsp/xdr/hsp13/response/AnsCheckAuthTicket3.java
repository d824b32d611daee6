/*
 * Encodes and decodes a response made of an AnsHeader followed by thirteen fields (ten strings,
 * two longs and an int), with the 4-byte nMsgID first unless bSubMessageFlag is set. The field
 * order differs from AnsCheckAuthTicket2: hId and hNo come right after nickname, and age follows
 * gender, so neither class can read the other's bytes. Both Save overloads write this order and
 * both Load overloads read it. GetLength sums actual sizes, while GetMaxLength, which Save() uses
 * to allocate, calls GetStringMaxLength for each string.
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

public class AnsCheckAuthTicket3 implements IMessage
{
	/**
	 * Written before the header and verified first on load, so a buffer holding a different
	 * message fails without touching any field.
	 */
	public static final int nMsgID =  0x04EFFE0A;
	public AnsHeader header = new AnsHeader();
	public long memberNo;
	public String nickname;
	public String hId;
	public long hNo;
	public String birthdate;
	public String gender;
	public int age;
	/**
	 * Carried as a string, unlike the boolean realNameChecked in AnsCheckAuthTicket2, and sized,
	 * saved and loaded through the same string calls as the other text fields.
	 */
	public String realnameYN;
	public String oauthProvider;
	public String oauthId;
	public String oauthAccessToken;
	public String photoURL;
	public String thumbnailURL;

	public AnsCheckAuthTicket3()
	{
	}
	public int GetID() { return nMsgID; }
	public String GetName() { return "AnsCheckAuthTicket3"; }

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		 nLength += Serializer.GetLongLength(memberNo);
		 nLength += Serializer.GetStringLength(nickname, "");
		 nLength += Serializer.GetStringLength(hId, "");
		 nLength += Serializer.GetLongLength(hNo);
		 nLength += Serializer.GetStringLength(birthdate, "");
		 nLength += Serializer.GetStringLength(gender, "");
		 nLength += Serializer.GetIntLength(age);
		 nLength += Serializer.GetStringLength(realnameYN, "");
		 nLength += Serializer.GetStringLength(oauthProvider, "");
		 nLength += Serializer.GetStringLength(oauthId, "");
		 nLength += Serializer.GetStringLength(oauthAccessToken, "");
		 nLength += Serializer.GetStringLength(photoURL, "");
		 nLength += Serializer.GetStringLength(thumbnailURL, "");
		return nLength;
	}

    public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if (!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		 nLength += Serializer.GetLongLength(memberNo);
		 // Every string uses GetStringMaxLength here, so the ten strings make this total diverge
		 // from GetLength; the header, long and int parts are counted identically in both.
		 nLength += Serializer.GetStringMaxLength(nickname, "");
		 nLength += Serializer.GetStringMaxLength(hId, "");
		 nLength += Serializer.GetLongLength(hNo);
		 nLength += Serializer.GetStringMaxLength(birthdate, "");
		 nLength += Serializer.GetStringMaxLength(gender, "");
		 nLength += Serializer.GetIntLength(age);
		 nLength += Serializer.GetStringMaxLength(realnameYN, "");
		 nLength += Serializer.GetStringMaxLength(oauthProvider, "");
		 nLength += Serializer.GetStringMaxLength(oauthId, "");
		 nLength += Serializer.GetStringMaxLength(oauthAccessToken, "");
		 nLength += Serializer.GetStringMaxLength(photoURL, "");
		 nLength += Serializer.GetStringMaxLength(thumbnailURL, "");
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		 Serializer.SaveLong(SaveStream, memberNo);
 // Unlike AnsCheckAuthTicket2, hId and hNo are written right after nickname; both Load methods
 // expect them at exactly this position.
 Serializer.SaveString(SaveStream, nickname, "");
 Serializer.SaveString(SaveStream, hId, "");
 Serializer.SaveLong(SaveStream, hNo);
 Serializer.SaveString(SaveStream, birthdate, "");
 Serializer.SaveString(SaveStream, gender, "");
 Serializer.SaveInt(SaveStream, age);
 Serializer.SaveString(SaveStream, realnameYN, "");
 Serializer.SaveString(SaveStream, oauthProvider, "");
 Serializer.SaveString(SaveStream, oauthId, "");
 Serializer.SaveString(SaveStream, oauthAccessToken, "");
 Serializer.SaveString(SaveStream, photoURL, "");
 Serializer.SaveString(SaveStream, thumbnailURL, "");
	}

	public byte[] Save() throws IOException , XDRException
	{
		// A write past the allocated size would make ByteBuffer throw BufferOverflowException,
		// which is why the buffer is sized by GetMaxLength rather than GetLength.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		 Serializer.SaveLong(SaveStream, memberNo);
 Serializer.SaveString(SaveStream, nickname, "");
 Serializer.SaveString(SaveStream, hId, "");
 Serializer.SaveLong(SaveStream, hNo);
 Serializer.SaveString(SaveStream, birthdate, "");
 Serializer.SaveString(SaveStream, gender, "");
 Serializer.SaveInt(SaveStream, age);
 Serializer.SaveString(SaveStream, realnameYN, "");
 Serializer.SaveString(SaveStream, oauthProvider, "");
 Serializer.SaveString(SaveStream, oauthId, "");
 Serializer.SaveString(SaveStream, oauthAccessToken, "");
 Serializer.SaveString(SaveStream, photoURL, "");
 Serializer.SaveString(SaveStream, thumbnailURL, "");
		byte[] bs;
		// Trimming copies only the written prefix: with 200 bytes reserved and 150 written,
		// callers get a 150-byte array without the unused zero bytes at the end.
		if (SaveStream.position() != Stream.length)
		{
			bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		}
		else
		{
			bs = Stream;
		}
		return bs;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsCheckAuthTicket3.Load() - Invalid message identifier");
			}
		}
		// The header is decoded into the existing header object before any other field. Each later
		// assignment takes the next value in Save order, so swapping two lines would misread every
		// field after them.
		Serializer.LoadMessage(LoadStream, header);
		 memberNo = Serializer.LoadLong(LoadStream);
		 nickname = Serializer.LoadString(LoadStream, "");
		 hId = Serializer.LoadString(LoadStream, "");
		 hNo = Serializer.LoadLong(LoadStream);
		 birthdate = Serializer.LoadString(LoadStream, "");
		 gender = Serializer.LoadString(LoadStream, "");
		 age = Serializer.LoadInt(LoadStream);
		 realnameYN = Serializer.LoadString(LoadStream, "");
		 oauthProvider = Serializer.LoadString(LoadStream, "");
		 oauthId = Serializer.LoadString(LoadStream, "");
		 oauthAccessToken = Serializer.LoadString(LoadStream, "");
		 photoURL = Serializer.LoadString(LoadStream, "");
		 thumbnailURL = Serializer.LoadString(LoadStream, "");
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Only the starting offset is bounds-checked; a truncated array still fails later, when a
		// read runs past its end.
		if ((offset >= Stream.length) || (offset < 0))
		{
			throw new XDRException("AnsCheckAuthTicket3.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);;
		((Buffer) LoadStream).position(offset);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsCheckAuthTicket3.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		 memberNo = Serializer.LoadLong(LoadStream);
		 nickname = Serializer.LoadString(LoadStream, "");
		 hId = Serializer.LoadString(LoadStream, "");
		 hNo = Serializer.LoadLong(LoadStream);
		 birthdate = Serializer.LoadString(LoadStream, "");
		 gender = Serializer.LoadString(LoadStream, "");
		 age = Serializer.LoadInt(LoadStream);
		 realnameYN = Serializer.LoadString(LoadStream, "");
		 oauthProvider = Serializer.LoadString(LoadStream, "");
		 oauthId = Serializer.LoadString(LoadStream, "");
		 oauthAccessToken = Serializer.LoadString(LoadStream, "");
		 photoURL = Serializer.LoadString(LoadStream, "");
		 thumbnailURL = Serializer.LoadString(LoadStream, "");
		// The difference from offset is this message's size in the array, which a caller adds to
		// offset to reach the next message.
		return LoadStream.position() - offset;
	}

	/**
	 * Read by every length, save and load method, so set it before calling any of them. A writer
	 * and reader with different settings disagree by four bytes on where every field starts.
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
