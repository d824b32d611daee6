/*
 * Encodes and decodes a response that carries a header and a list of profile messages, either to a
 * stream or to a byte array. Length methods size the byte-array encoding. Both save paths write
 * the same fields in the same order: the message identifier (unless the sub-message flag is set),
 * the header, an element count, then each element. Both load paths read that order back and check
 * the identifier. The flag is instance state read by every length, save and load method, so it
 * must be set before any of them is called.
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
import java.util.Vector;

/**
 * A new instance has an empty header, an empty list and the flag cleared, so by default the
 * encoding begins with the identifier.
 */
public class AnsSearchNickname implements IMessage {

	/**
	 * When the flag is clear, a load whose leading int does not equal this value fails with
	 * XDRException before anything else is read.
	 */
	public static final int nMsgID = 46711098;
	public AnsHeader header = new AnsHeader();
	/**
	 * Saving accepts any IMessage element, but loading always fills the list with new Profile
	 * instances.
	 */
	public Vector profileList = new Vector();

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "AnsSearchNickname";
	}

	/**
	 * The size is the identifier's length (when standalone), plus the header, plus 4 for the
	 * count, plus each element. For example, two profiles of 20 bytes give identifier + header + 4
	 * + 40.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength +=Serializer.GetMessageLength(header);
		// These 4 bytes are reserved for the element count that Save writes with SaveInt.
		nLength +=4;
		for (int i = 0; i < profileList.size(); i++) {
			Object obj = profileList.elementAt(i);
			if (obj instanceof IMessage) {
				nLength +=Serializer.GetMessageLength((IMessage)obj);
			} else {
				// An element that is not an IMessage aborts the sizing. Because Save() sizes its
				// buffer through GetMaxLength first, it then fails before writing anything.
				throw new XDRException("AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nLength;
	}

	/**
	 * Adds up the same parts as GetLength. Save() uses this sum as its buffer size.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength +=Serializer.GetMessageLength(header);
		nLength +=4;
		for (int i = 0; i < profileList.size(); i++) {
			Object obj = profileList.elementAt(i);
			if (obj instanceof IMessage) {
				nLength +=Serializer.GetMessageLength((IMessage)obj);
			} else {
				throw new XDRException("AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nLength;
	}

	/**
	 * Fields are written in the exact order both Load methods read them. A bad element throws only
	 * after the preceding bytes are already on the stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		// The count comes before the elements because Load needs it to know how many profiles to
		// read.
		Serializer.SaveInt(SaveStream, profileList.size());
		for (int i = 0; i < profileList.size(); i++) {
			Object obj = profileList.elementAt(i);
			if(obj instanceof IMessage)
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			else
				throw new XDRException("AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}
	}

	/**
	 * If the serializers write more bytes than GetMaxLength predicted, ByteBuffer throws
	 * BufferOverflowException.
	 */
	public byte[] Save() throws IOException, XDRException {
		final byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, profileList.size());
		for (int i = 0; i < profileList.size(); i++) {
			Object obj = profileList.elementAt(i);
			if(obj instanceof IMessage)
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			else
				throw new XDRException("AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}
		// When fewer bytes were written than allocated, a copy trimmed to the written length is
		// returned. Otherwise the full buffer is returned as is.
		if (SaveStream.position() != Stream.length) {
			final byte[] NewStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, NewStream, 0, SaveStream.position());
			return NewStream;
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("AnsSearchNickname.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		// The list is cleared only after the identifier and header are read, so a failure in
		// either leaves the previous profiles in place.
		profileList.clear();
		int profileList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0;i < profileList_ItemCount;i++)
		{
			Profile Item = new Profile();
			Serializer.LoadMessage(LoadStream, Item);
			profileList.addElement(Item);
		}
	}

	/**
	 * An offset equal to or past the array length is rejected, so an empty array always fails. The
	 * return value is the number of bytes consumed: starting at offset 10 and ending at position
	 * 58 returns 48.
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("AnsSearchNickname.Load() - Invalid value of offset");
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("AnsSearchNickname.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		profileList.clear();
		int profileList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0;i < profileList_ItemCount;i++)
		{
			Profile Item = new Profile();
			Serializer.LoadMessage(LoadStream, Item);
			profileList.addElement(Item);
		}
		return LoadStream.position() - xdr_member_function_param_offset;
	}
	
	/**
	 * Setting this to true drops the identifier from the length, the saved bytes and the load
	 * check.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
	
	private boolean bSubMessageFlag = false;
}
