/*
 * Encodes and decodes a response made of an AnsHeader, then memberNo, nickname, birthdate, age,
 * gender, hId, hNo and realNameChecked, with the 4-byte nMsgID first unless bSubMessageFlag is
 * set. Both Save overloads write the fields in this order and both Load overloads assign them in
 * it, so reordering one method corrupts every later field for the reader. GetLength sums the
 * actual sizes while GetMaxLength uses GetStringMaxLength for the strings. Save() allocates by
 * GetMaxLength and trims the result to what was written.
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

public class AnsCheckAuthTicket2 implements IMessage
{
	/**
	 * Counted, written and checked only while bSubMessageFlag is false; a mismatch on load throws
	 * before any field is assigned.
	 */
	public static final int nMsgID =  0x056C594A;
	public AnsHeader header = new AnsHeader();
	public long memberNo;
	public String nickname;
	public String birthdate;
	public int age;
	public String gender;
	public String hId;
	public long hNo;
	public boolean realNameChecked;

	public AnsCheckAuthTicket2()
	{
	}
	public int GetID() { return nMsgID; }
	public String GetName() { return "AnsCheckAuthTicket2"; }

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
		 nLength += Serializer.GetStringLength(birthdate, "");
		 nLength += Serializer.GetIntLength(age);
		 nLength += Serializer.GetStringLength(gender, "");
		 nLength += Serializer.GetStringLength(hId, "");
		 nLength += Serializer.GetLongLength(hNo);
		 nLength += Serializer.GetBooleanLength(realNameChecked);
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
		 // GetStringMaxLength replaces the actual string size here, so this total can differ from
		 // GetLength, and Save() trims its buffer to the bytes written.
		 nLength += Serializer.GetStringMaxLength(nickname, "");
		 nLength += Serializer.GetStringMaxLength(birthdate, "");
		 nLength += Serializer.GetIntLength(age);
		 nLength += Serializer.GetStringMaxLength(gender, "");
		 nLength += Serializer.GetStringMaxLength(hId, "");
		 nLength += Serializer.GetLongLength(hNo);
		 nLength += Serializer.GetBooleanLength(realNameChecked);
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
 // Each field after the header is written without a tag, so only its position identifies it; this
 // order must match both Load methods.
 Serializer.SaveString(SaveStream, nickname, "");
 Serializer.SaveString(SaveStream, birthdate, "");
 Serializer.SaveInt(SaveStream, age);
 Serializer.SaveString(SaveStream, gender, "");
 Serializer.SaveString(SaveStream, hId, "");
 Serializer.SaveLong(SaveStream, hNo);
 Serializer.SaveBoolean(SaveStream, realNameChecked);
	}

	public byte[] Save() throws IOException , XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		 Serializer.SaveLong(SaveStream, memberNo);
 Serializer.SaveString(SaveStream, nickname, "");
 Serializer.SaveString(SaveStream, birthdate, "");
 Serializer.SaveInt(SaveStream, age);
 Serializer.SaveString(SaveStream, gender, "");
 Serializer.SaveString(SaveStream, hId, "");
 Serializer.SaveLong(SaveStream, hNo);
 Serializer.SaveBoolean(SaveStream, realNameChecked);
		byte[] bs;
		// For example, if GetMaxLength reserved 120 bytes but writing stopped at position 80, an
		// 80-byte copy is returned; when every reserved byte is used, the buffer itself is
		// returned.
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
				throw new XDRException("AnsCheckAuthTicket2.Load() - Invalid message identifier");
			}
		}
		// Fields are assigned as they are read, so if a read fails partway, the earlier fields
		// already hold new values and the later ones keep their old ones.
		Serializer.LoadMessage(LoadStream, header);
		 memberNo = Serializer.LoadLong(LoadStream);
		 nickname = Serializer.LoadString(LoadStream, "");
		 birthdate = Serializer.LoadString(LoadStream, "");
		 age = Serializer.LoadInt(LoadStream);
		 gender = Serializer.LoadString(LoadStream, "");
		 hId = Serializer.LoadString(LoadStream, "");
		 hNo = Serializer.LoadLong(LoadStream);
		 realNameChecked = Serializer.LoadBoolean(LoadStream);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// An offset equal to the array length is rejected, so an empty array is rejected too.
		if ((offset >= Stream.length) || (offset < 0))
		{
			throw new XDRException("AnsCheckAuthTicket2.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);;
		((Buffer) LoadStream).position(offset);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsCheckAuthTicket2.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		 memberNo = Serializer.LoadLong(LoadStream);
		 nickname = Serializer.LoadString(LoadStream, "");
		 birthdate = Serializer.LoadString(LoadStream, "");
		 age = Serializer.LoadInt(LoadStream);
		 gender = Serializer.LoadString(LoadStream, "");
		 hId = Serializer.LoadString(LoadStream, "");
		 hNo = Serializer.LoadLong(LoadStream);
		 realNameChecked = Serializer.LoadBoolean(LoadStream);
		// Returns the number of bytes this message occupied from offset onward; starting at 4 and
		// ending at 84 gives 80.
		return LoadStream.position() - offset;
	}

	/**
	 * Setting this to true drops the identifier from length, save and load alike, so the header
	 * starts at the first byte or at offset.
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
