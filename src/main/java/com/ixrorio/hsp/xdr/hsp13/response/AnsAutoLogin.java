/*
 * Encodes and decodes an auto-login reply: an optional int message ID, three nested messages,
 * three strings, a long, a length-prefixed run of Byte values held in a Vector, and a boolean.
 * GetLength, GetMaxLength, both Save methods and both Load methods walk the fields in one fixed
 * order, which is the wire layout, so adding or moving a field means changing all six together.
 * bSubMessageFlag, set through SetSubMessageFlag, controls whether the ID is written and expected.
 * Save() sizes its buffer with GetMaxLength, which measures the strings with GetStringMaxLength,
 * and then trims the result to the bytes actually written.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class AnsAutoLogin implements IMessage
{
	public static final int nMsgID = 22535306;
	public int GetID()
	{
		return nMsgID;
	}
	public String GetName()
	{
		return "AnsAutoLogin";
	}

	/**
	 * Sums every field in wire order. The strings use GetStringLength with the same "" argument
	 * that Save and Load pass, whereas GetMaxLength uses GetStringMaxLength for those three terms.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (false == bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(memberData);
		nLength += Serializer.GetMessageLength(encryptData);
		nLength += Serializer.GetStringLength(extra, "");
		nLength += Serializer.GetLongLength(nextAutoLoginTicketID);
		// Counts 4 bytes for the element count that Save writes with SaveInt ahead of the ticket
		// bytes, then adds each element's byte length.
		nLength += 4;
		for (int nCollectionIndex = 0; nCollectionIndex < nextAutoLoginTicket.size(); ++nCollectionIndex)
		{
			Object obj = nextAutoLoginTicket.elementAt(nCollectionIndex);
			// Every element must be a Byte. Any other type aborts the sizing with XDRException,
			// and both Save methods apply the same check.
			if(obj instanceof Byte)
			{
				nLength += Serializer.GetByteLength(((Byte)obj).byteValue());
			}
			else
			{
				throw new XDRException("AnsAutoLogin.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}
		nLength += Serializer.GetStringLength(returnMessage, "");
		nLength += Serializer.GetBooleanLength(firstLogin);
		nLength += Serializer.GetStringLength(itemDeliveryInfo, "");
		return nLength;
	}
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if (false == bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(memberData);
		nLength += Serializer.GetMessageLength(encryptData);
		nLength += Serializer.GetStringMaxLength(extra, "");
		nLength += Serializer.GetLongLength(nextAutoLoginTicketID);
		// Uses the same count prefix and per-element sum as GetLength; only the string terms
		// differ in this method.
		nLength += 4;
		for (int nCollectionIndex = 0; nCollectionIndex < nextAutoLoginTicket.size(); ++nCollectionIndex)
		{
			Object obj = nextAutoLoginTicket.elementAt(nCollectionIndex);
			if(obj instanceof Byte)
			{
				nLength += Serializer.GetByteLength(((Byte)obj).byteValue());
			}
			else
			{
				throw new XDRException("AnsAutoLogin.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}
		nLength += Serializer.GetStringMaxLength(returnMessage, "");
		nLength += Serializer.GetBooleanLength(firstLogin);
		nLength += Serializer.GetStringMaxLength(itemDeliveryInfo, "");
		return nLength;
	}

	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		if (false == bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, memberData);
		Serializer.SaveMessage(SaveStream, encryptData);
		Serializer.SaveString(SaveStream, extra, "");
		Serializer.SaveLong(SaveStream, nextAutoLoginTicketID);
		// Writes the element count before the elements so Load knows how many single bytes follow,
		// e.g. a three-element list is saved as the int 3 followed by three bytes.
		Serializer.SaveInt(SaveStream, nextAutoLoginTicket.size());
		for (int nCollectionIndex = 0; nCollectionIndex < nextAutoLoginTicket.size(); ++nCollectionIndex)
		{
			Object obj = nextAutoLoginTicket.elementAt(nCollectionIndex);
			if(obj instanceof Byte)
			{
				Serializer.SaveByte(SaveStream, ((Byte)obj).byteValue());
			}
			else
			{
				throw new XDRException("AnsAutoLogin.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}
		Serializer.SaveString(SaveStream, returnMessage, "");
		Serializer.SaveBoolean(SaveStream, firstLogin);
		Serializer.SaveString(SaveStream, itemDeliveryInfo, "");
	}
	public byte[] Save() throws java.io.IOException, XDRException
	{
		// Because GetMaxLength walks the list first, a non-Byte element throws there before any
		// byte reaches the buffer.
		byte[] Stream = new byte[GetMaxLength()];
	   	java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, memberData);
		Serializer.SaveMessage(SaveStream, encryptData);
		Serializer.SaveString(SaveStream, extra, "");
		Serializer.SaveLong(SaveStream, nextAutoLoginTicketID);
		Serializer.SaveInt(SaveStream, nextAutoLoginTicket.size());
		for (int nCollectionIndex = 0; nCollectionIndex < nextAutoLoginTicket.size(); ++nCollectionIndex)
		{
			Object obj = nextAutoLoginTicket.elementAt(nCollectionIndex);
			if(obj instanceof Byte)
			{
				Serializer.SaveByte(SaveStream, ((Byte)obj).byteValue());
			}
			else
			{
				throw new XDRException("AnsAutoLogin.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}
		Serializer.SaveString(SaveStream, returnMessage, "");
		Serializer.SaveBoolean(SaveStream, firstLogin);
		Serializer.SaveString(SaveStream, itemDeliveryInfo, "");
		byte[] result;
		// GetMaxLength may exceed what was written, because of the string max measure, so the
		// filled prefix is copied into an exact-size array; otherwise the buffer is returned as
		// is.
		if(SaveStream.position() != Stream.length)
		{
			result = new byte[SaveStream.position()];
			java.lang.System.arraycopy(Stream, 0, result, 0, SaveStream.position());
		}
		else
		{
			result = Stream;
		}
		return result;
	}

	/**
	 * Reads fields in exactly the order Save writes them. A wrong ID throws XDRException before
	 * any field is changed, but a failure later on leaves earlier fields already overwritten.
	 */
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
		if (false == bSubMessageFlag)
		{
			int nTempMsgID;
			nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsAutoLogin.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, memberData);
		Serializer.LoadMessage(LoadStream, encryptData);
		extra = Serializer.LoadString(LoadStream, "");
		nextAutoLoginTicketID = Serializer.LoadLong(LoadStream);
		// Clears the list first so a reused instance keeps no tickets from an earlier Load; the
		// loaded count then decides how many bytes are read.
		nextAutoLoginTicket.clear();
		int nextAutoLoginTicket_ItemCount = Serializer.LoadInt(LoadStream);
		for(int nCollectionIndex = 0; nCollectionIndex < nextAutoLoginTicket_ItemCount; ++nCollectionIndex)
		{
			Byte Item;
			// Each byte is boxed as a Byte, so the list meets the element rule that GetLength and
			// Save enforce.
			Item = new Byte(Serializer.LoadByte(LoadStream));
			nextAutoLoginTicket.addElement(Item);
		}
		returnMessage = Serializer.LoadString(LoadStream, "");
		firstLogin = Serializer.LoadBoolean(LoadStream);
		itemDeliveryInfo = Serializer.LoadString(LoadStream, "");
	}
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException
	{
		// Rejects an offset outside zero to one less than the array length before wrapping, e.g.
		// offset 12 on a 12-byte array throws.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
		{
			throw new XDRException("AnsAutoLogin.Load() - Invalid value of offset");
		}
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
		if (false == bSubMessageFlag)
		{
			int nTempMsgID;
			nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsAutoLogin.Load() - Invalid message identifier");
			}
		}
        Serializer.LoadMessage(LoadStream, header);
        Serializer.LoadMessage(LoadStream, memberData);
        Serializer.LoadMessage(LoadStream, encryptData);
        extra = Serializer.LoadString(LoadStream, "");
        nextAutoLoginTicketID = Serializer.LoadLong(LoadStream);
        nextAutoLoginTicket.clear();
        int nextAutoLoginTicket_ItemCount = Serializer.LoadInt(LoadStream);
        for(int nCollectionIndex = 0; nCollectionIndex < nextAutoLoginTicket_ItemCount; ++nCollectionIndex)
        {
            Byte Item;
            Item = new Byte(Serializer.LoadByte(LoadStream));
            nextAutoLoginTicket.addElement(Item);
        }
        returnMessage = Serializer.LoadString(LoadStream, "");
        firstLogin = Serializer.LoadBoolean(LoadStream);
        itemDeliveryInfo = Serializer.LoadString(LoadStream, "");
        // Returns the bytes consumed from the offset, e.g. a start at 4 and an end at 104 returns
        // 100.
        return LoadStream.position() - xdr_member_function_param_offset;
	}

	public boolean firstLogin;
	public long nextAutoLoginTicketID;
	public LoginAnsEncryptData encryptData;
	public String itemDeliveryInfo;
	public String extra;
	public String returnMessage;
	public AnsHeader header;
	/**
	 * Raw Vector whose elements must all be Byte; it is serialized as an int count followed by one
	 * byte per element.
	 */
	public java.util.Vector nextAutoLoginTicket;
	public LoginAnsMemberData memberData;
	
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	/**
	 * Creates the three nested messages and the list that Load fills in place. The three strings
	 * stay null until they are assigned or loaded.
	 */
	public AnsAutoLogin()
	{
		encryptData = new LoginAnsEncryptData();
		header = new AnsHeader();
		nextAutoLoginTicket = new java.util.Vector();
		memberData = new LoginAnsMemberData();
	
		bSubMessageFlag = false;
	}

	private boolean bSubMessageFlag;
}
