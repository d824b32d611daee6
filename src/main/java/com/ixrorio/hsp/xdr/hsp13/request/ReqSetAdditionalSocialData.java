/*
 * Serializes a request made of a header, a game number, a member number and a variable-length list
 * of nested messages. On output the list is written as an int element count followed by each
 * element's own encoding, and every element must be an IMessage or an XDRException is thrown; on
 * input the list is cleared and refilled with new AdditionalSocialData objects, one per counted
 * entry. As in the fixed-field messages, the int nMsgID leads the data unless the sub-message flag
 * is set, and Save() sizes its buffer from GetMaxLength().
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

public class ReqSetAdditionalSocialData implements IMessage
{
	public static final int nMsgID;
	
	public ReqHeader header;
    public int gameNo;
	public long memberNo;
	/**
	 * A raw Vector, so callers may add any object, but only IMessage elements can be sized or
	 * saved; after Load it holds only AdditionalSocialData instances.
	 */
	public Vector additionalSocialDataList;

	private boolean bSubMessageFlag;

	public ReqSetAdditionalSocialData()
	{
		header = new ReqHeader();

		additionalSocialDataList = new Vector();

		bSubMessageFlag = false;
	}

	public int GetID()
	{
		// Returns message identifier.
		return nMsgID;
	}
	
	public String GetName()
	{
		// Returns message name.
		return "ReqSetAdditionalSocialData";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		// element count
		nLength += 4;
		// Each element adds its own encoded length; an element that is not an IMessage throws, and
		// an empty list adds nothing beyond the count.
		for(int i = 0 ; i < additionalSocialDataList.size() ; i++)
		{
			Object obj = additionalSocialDataList.elementAt(i);
			if(obj instanceof IMessage)
			{
				nLength += Serializer.GetMessageLength((IMessage)obj);
			}
			else
			{
				throw new XDRException("ReqSetAdditionalSocialData.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}

		return nLength;
	}
	
    /**
     * Identical to GetLength for this message, since the header, the numbers and the list elements
     * are all counted with their current lengths.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        		
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

    	nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetLongLength(memberNo);
		// element count
		nLength += 4;
		for(int i = 0 ; i < additionalSocialDataList.size() ; i++)
		{
			Object obj = additionalSocialDataList.elementAt(i);
			if(obj instanceof IMessage)
			{
				nLength += Serializer.GetMessageLength((IMessage)obj);
			}
			else
			{
				throw new XDRException("ReqSetAdditionalSocialData.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}

        return nLength;
    }

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = null;

		SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		// The count goes out before the elements so Load knows how many nested messages to read;
		// e.g. three elements write 3 and then three encodings.
		Serializer.SaveInt(SaveStream, additionalSocialDataList.size());
		for(int i = 0 ; i < additionalSocialDataList.size() ; i++)
		{
			Object obj = additionalSocialDataList.elementAt(i);
			if(obj instanceof IMessage)
			{
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			}
			else
			{
				// Elements before the bad one have already been passed to the stream, so the
				// caller's output holds a partial message when this throws.
				throw new XDRException("ReqSetAdditionalSocialData.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}
	
    public byte[] Save() throws IOException, XDRException
    {
        byte[] tempBuffer = new byte[GetMaxLength()];
		ByteBuffer SaveStream = null;
        byte[] returnValue = null;
		
		SaveStream = ByteBuffer.wrap(tempBuffer);
		
		if(!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, additionalSocialDataList.size());
		for(int i = 0 ; i < additionalSocialDataList.size() ; i++)
		{
			Object obj = additionalSocialDataList.elementAt(i);
			if(obj instanceof IMessage)
			{
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			}
			else
			{
				throw new XDRException("ReqSetAdditionalSocialData.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}

        if(SaveStream.position() != tempBuffer.length)
        {
            returnValue = new byte[SaveStream.position()];
            System.arraycopy(tempBuffer, 0, returnValue, 0, SaveStream.position());
        }
        else
        {
            returnValue = tempBuffer;
        }

        return returnValue;
    }
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = null;

		LoadStream = new DataInputStream(Stream);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSetAdditionalSocialData.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		// Clearing first makes Load replace the list instead of appending to elements a caller set
		// or a previous Load left.
		additionalSocialDataList.clear();
		int additionalSocialDataList_ItemCount = Serializer.LoadInt(LoadStream);
		// A count of zero or a negative count leaves the list empty, since the loop body never
		// runs.
		for(int i = 0; i < additionalSocialDataList_ItemCount; i++)
		{
			// A fresh object per entry, so elements never share state; each one reads its own
			// bytes through Serializer.LoadMessage.
			AdditionalSocialData Item = new AdditionalSocialData();
			Serializer.LoadMessage(LoadStream, Item);
			additionalSocialDataList.addElement(Item);
		}
	}
	
	public int Load(byte[] DataArray, int nStartPos) throws IOException, XDRException
	{
		int nReadedBytes = 0;
		ByteBuffer LoadStream = null;

		if(nStartPos >= DataArray.length || nStartPos < 0)
		{
			throw new XDRException("ReqSetAdditionalSocialData.Load() - Invalid value of offset");
		}

		LoadStream = ByteBuffer.wrap(DataArray);
		((Buffer)LoadStream).position(nStartPos);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqSetAdditionalSocialData.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
		memberNo = Serializer.LoadLong(LoadStream);
		additionalSocialDataList.clear();
		int additionalSocialDataList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < additionalSocialDataList_ItemCount; i++)
		{
			AdditionalSocialData Item = new AdditionalSocialData();
			Serializer.LoadMessage(LoadStream, Item);
			additionalSocialDataList.addElement(Item);
		}

        // Covers the count int and every nested element read, measured from nStartPos.
        nReadedBytes = LoadStream.position() - nStartPos;

		return nReadedBytes;
	}

	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag; 
	}

	static
	{
		nMsgID = 134510666;
	}
}
