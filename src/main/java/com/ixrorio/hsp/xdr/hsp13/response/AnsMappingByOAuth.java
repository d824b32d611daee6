/*
 * Holds an answer message made of a header, member data, two strings, a long and a list of boxed
 * bytes, and converts it to and from a binary form through the XDR Serializer. GetLength gives the
 * exact encoded size, and GetMaxLength gives an upper bound that Save() uses to size its array.
 * Both Save methods and both Load methods walk the fields in one fixed order, and the length
 * methods repeat that order. Unless the sub-message flag is set, a leading int message ID is
 * written and is checked on load.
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

public class AnsMappingByOAuth implements IMessage 
{
	/**
	 * Written first in the default layout and compared on load; any other value makes Load throw
	 * XDRException.
	 */
	public final static int nMsgID = 156468346;

	public AnsHeader header;
	public LoginAnsMemberData memberData;

	/**
	 * Must hold only Byte objects; the length and save methods throw XDRException on any other
	 * element type. Its size is written as an int ahead of the entries.
	 */
	public Vector nextAutoLoginTicket;
	public long nextAutoLoginTicketID;
	/**
	 * Serialized before nextAutoLoginTicketID and the ticket list, not in declaration order; the
	 * wire order is the one used in Save and Load.
	 */
	public String extra;

	public String returnMessage;
	
	/**
	 * When true, the int message ID is left out of length, save and load, so the encoded form
	 * starts directly with the header. Writer and reader must use the same setting, or every later
	 * field is read 4 bytes off.
	 */
	private boolean bSubMessageFlag;
	
	/**
	 * Creates the nested header, the member data and an empty ticket list so the Load methods can
	 * fill them in place; the two strings start as null.
	 */
	public AnsMappingByOAuth()
	{
		bSubMessageFlag = false;
		header = new AnsHeader();
		memberData = new LoginAnsMemberData();
		nextAutoLoginTicket = new Vector();
	}
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsMappingByOAuth";
	}

	/**
	 * Sums the exact encoded size in the same field order as Save. For example, three ticket bytes
	 * add the 4-byte count plus three GetByteLength values.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if(bSubMessageFlag != true)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(memberData);
		nLength += Serializer.GetStringLength(extra, "");
		nLength += Serializer.GetLongLength(nextAutoLoginTicketID);
		nLength += 4; // Item Count For Vecotr Type
		for(int i = 0 ; i < nextAutoLoginTicket.size() ; i++)
		{
			Object obj = nextAutoLoginTicket.elementAt(i);
			if((obj instanceof Byte) == true)
			{
				Byte item = (Byte)obj;
				nLength += Serializer.GetByteLength(item.byteValue());
			}
			else
			{
				throw new XDRException("AnsMappingByOAuth.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}
		nLength += Serializer.GetStringLength(returnMessage, "");
		return nLength;
	}

	/**
	 * Same sum as GetLength, except that the two strings use GetStringMaxLength; this gives the
	 * bound that Save() allocates. The ticket list is still counted at its current size.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if(bSubMessageFlag != true)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(memberData);
		nLength += Serializer.GetStringMaxLength(extra, "");
		nLength += Serializer.GetLongLength(nextAutoLoginTicketID);
		nLength += 4; // Item Count For Vecotr Type
		for(int i = 0 ; i < nextAutoLoginTicket.size() ; i++)
		{
			Object obj = nextAutoLoginTicket.elementAt(i);
			if((obj instanceof Byte) == true)
			{
				Byte item = (Byte)obj;
				nLength += Serializer.GetByteLength(item.byteValue());
			}
			else
			{
				throw new XDRException("AnsMappingByOAuth.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}
		nLength += Serializer.GetStringMaxLength(returnMessage, "");
		return nLength;
	}

	/**
	 * Writes straight to the caller's stream. If a non-Byte ticket is met, the fields and bytes
	 * before it have already been passed to the stream when the exception is thrown.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(bSubMessageFlag != true)
		{
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, memberData);
		Serializer.SaveString(SaveStream, extra, "");
		Serializer.SaveLong(SaveStream, nextAutoLoginTicketID);
		Serializer.SaveInt(SaveStream, nextAutoLoginTicket.size());
		for(int i = 0 ; i < nextAutoLoginTicket.size() ; i++)
		{
			Object obj = nextAutoLoginTicket.elementAt(i);
			if((obj instanceof Byte) == true)
			{
				Byte item = (Byte)obj;
				Serializer.SaveByte(SaveStream, item.byteValue());
			}
			else
			{
				throw new XDRException("AnsMappingByOAuth.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}
		Serializer.SaveString(SaveStream, returnMessage, "");
	}

	/**
	 * Encodes into an array of GetMaxLength bytes that cannot grow, so that bound must cover
	 * everything written.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[(int)this.GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag != true)
		{
			// A wrapped ByteBuffer is big-endian by default, so this matches the writeInt of the
			// stream form.
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, memberData);
		Serializer.SaveString(SaveStream, extra, "");
		Serializer.SaveLong(SaveStream, nextAutoLoginTicketID);
		Serializer.SaveInt(SaveStream, nextAutoLoginTicket.size());
		for(int i = 0 ; i < nextAutoLoginTicket.size() ; i++)
		{
			Object obj = nextAutoLoginTicket.elementAt(i);
			if((obj instanceof Byte) == true)
			{
				Byte item = (Byte)obj;
				Serializer.SaveByte(SaveStream, item.byteValue());
			}
			else
			{
				throw new XDRException("AnsMappingByOAuth.GetLength() - Invalid element type. Element type must be Byte.");
			}
		}
		Serializer.SaveString(SaveStream, returnMessage, "");

		byte[] result;
		// If fewer bytes were written than were allocated, only the first position() bytes are
		// copied out; for example, 120 allocated and 95 written gives a 95-byte result.
		if(SaveStream.position() == Stream.length)
		{
			result = Stream;
		}
		else
		{
			result = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, result, 0, SaveStream.position());
		}
		return result;
	}

	/**
	 * Fills this object by reading fields in the order Save writes them; header and memberData are
	 * loaded into the existing instances.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(bSubMessageFlag != true)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsMappingByOAuth.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, memberData);
		extra = Serializer.LoadString(LoadStream, "");
		nextAutoLoginTicketID = Serializer.LoadLong(LoadStream);
		// Cleared first so that a reused object does not keep tickets from an earlier load; a
		// count of zero or below leaves the list empty.
		nextAutoLoginTicket.clear();
		int nextAutoLoginTicket_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0 ; i < nextAutoLoginTicket_ItemCount ; i++)
		{
			Byte Item = new Byte(Serializer.LoadByte(LoadStream));
			nextAutoLoginTicket.addElement(Item);
		}
		returnMessage = Serializer.LoadString(LoadStream, "");
	}
	
	/**
	 * Decodes starting at offset and returns the number of bytes consumed, so a caller can step to
	 * whatever follows; for example, offset 10 ending at position 58 returns 48.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// An offset equal to the array length is rejected too, so at least one byte must remain.
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("AnsMappingByOAuth.Load() - Invalid value of offset");
		
		// The position call that follows goes through Buffer rather than the ByteBuffer override
		// that newer Java releases add, so it links on older runtimes as well.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if(bSubMessageFlag != true)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsMappingByOAuth.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, memberData);
		extra = Serializer.LoadString(LoadStream, "");
		nextAutoLoginTicketID = Serializer.LoadLong(LoadStream);
		nextAutoLoginTicket.clear();
		int nextAutoLoginTicket_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0 ; i < nextAutoLoginTicket_ItemCount ; i++)
		{
			Byte Item = new Byte(Serializer.LoadByte(LoadStream));
			nextAutoLoginTicket.addElement(Item);
		}
		returnMessage = Serializer.LoadString(LoadStream, "");
		
		return (LoadStream.position() - offset);
	}

	/**
	 * Must be set before Save or Load; it changes the layout, not the field values.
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
