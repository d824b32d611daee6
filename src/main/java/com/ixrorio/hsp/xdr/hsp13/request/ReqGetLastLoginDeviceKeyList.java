/*
 * Encodes and decodes a request holding a header and a variable-length list of member numbers,
 * through either a stream or a byte array. The list is written as an element count followed by
 * each element, and it is untyped, so GetLength, GetMaxLength and both save paths check that every
 * element is a Long and throw XDRException otherwise. Loading clears the list and rebuilds it from
 * the count read off the wire, so the field always reflects only the last message loaded. The
 * byte-array save sizes its buffer with GetMaxLength and trims to the written size; the byte-array
 * load returns the bytes consumed.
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

public class ReqGetLastLoginDeviceKeyList implements IMessage
{
    public ReqHeader header;
    /**
     * Raw Vector whose elements must all be Long. Any other type makes every length and save
     * method throw.
     */
    public Vector memberNoList;
    
    /**
     * Used as the leading 4-byte ID. 0xf6c917a equals 258773370, the value GetID returns, so the
     * two must change together.
     */
    public static final int nMsgID = 0xf6c917a;

    public ReqGetLastLoginDeviceKeyList()
    {
        header = new ReqHeader();
        // Starts empty, so a fresh instance saves a count of zero and no elements.
        memberNoList = new Vector();
    }

    public int GetID()
    {
        return 258773370;
    }

    public String GetName()
    {
        return "ReqGetLastLoginDeviceKeyList";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(0xf6c917a);
        }
        nLength += Serializer.GetMessageLength(header);
        // memberNoList
        nLength += 4;
        // Besides the fixed 4 bytes counted for the element count, each element adds its own long
        // length. For example, three members add 4 plus three GetLongLength results.
        Object obj = null;
        for(int i=0; i<memberNoList.size(); i++)
        {
            obj = memberNoList.elementAt(i);
            if ( !(obj instanceof Long) )
            {
                throw new XDRException("ReqGetLastLoginDeviceKeyList.GetLength() - Invalid element type. Element type must be Long.");
            }
            // The type check above runs before this cast, so a non-Long element raises
            // XDRException here instead of a ClassCastException.
            nLength += Serializer.GetLongLength(((Long)obj).longValue());
        }
        return nLength;
    }

    /**
     * Sums the same terms as GetLength, because the list holds no strings whose maximum size could
     * differ from their actual size.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(0xf6c917a);
        }
        nLength += Serializer.GetMessageLength(header);
        // memberNoList
        nLength += 4;
        Object obj = null;
        for(int i=0; i<memberNoList.size(); i++)
        {
            obj = memberNoList.elementAt(i);
            if ( !(obj instanceof Long) )
            {
                throw new XDRException("ReqGetLastLoginDeviceKeyList.GetLength() - Invalid element type. Element type must be Long.");
            }
            nLength += Serializer.GetLongLength(((Long)obj).longValue());
        }
        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if(!bSubMessageFlag)
        {
            SaveStream.writeInt(0xf6c917a);
        }
	Serializer.SaveMessage(SaveStream, header);
	// The count is written before the elements, and Load reads it first to know how many longs
	// follow.
	Serializer.SaveInt(SaveStream, memberNoList.size());
	Object obj = null;
	for( int i=0; i<memberNoList.size(); i++ )
	{
	    obj = memberNoList.elementAt(i);
	    // Reaching a non-Long throws only after the count and any earlier elements have already
	    // gone to the stream.
	    if ( !(obj instanceof Long) )	
	    { 
		throw new XDRException("ReqGetLastLoginDeviceKeyList.GetLength() - Invalid element type. Element type must be Long.");
	    }
	    Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
	}
    }

    public byte[] Save() throws IOException, XDRException
    {
        // GetMaxLength walks the list first, so a bad element throws here before anything is
        // written into the buffer.
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
        {
            SaveStream.putInt(0xf6c917a);
        }
	Serializer.SaveMessage(SaveStream, header);
	Serializer.SaveInt(SaveStream, memberNoList.size());
	Object obj = null;
	for( int i=0; i<memberNoList.size(); i++ )
	{
	    obj = memberNoList.elementAt(i);
	    if ( !(obj instanceof Long) )	
	    { 
		throw new XDRException("ReqGetLastLoginDeviceKeyList.GetLength() - Invalid element type. Element type must be Long.");
	    }
	    Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
	}
        
        // Trims only when the written size falls short of the allocation; otherwise the full array
        // is returned uncopied.
        if( SaveStream.position() != Stream.length )
        {
            byte[] SizedStream = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, SizedStream, 0, SaveStream.position() );
            return SizedStream;    
        }
        else
        {
            return Stream;
        }
    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {
	int nTempMsgID;
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            nTempMsgID = LoadStream.readInt();
            if(0xf6c917a != nTempMsgID)
            {
                throw new XDRException("ReqGetLastLoginDeviceKeyList.Load() - Invalid message identifier");
            }
        }
	Serializer.LoadMessage(LoadStream, header);
	// Clearing first keeps repeated loads into the same object from appending to an old list.
	memberNoList.clear();
	Long Item = null;
	int memberNoList_ItemCount = 0;
	// Each element is read as a long and boxed into a Long. A count of zero or below skips the
	// loop and leaves the list empty.
	memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
	for( int i=0; i<memberNoList_ItemCount; i++ )
        {
	    Item = new Long(Serializer.LoadLong(LoadStream));
	    memberNoList.addElement(Item);
	}
    }

    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
    {
        // Rejects starting positions outside 0 to length-1. Reads that pass the end of the array
        // still fail inside ByteBuffer.
        if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 )
        {
            throw new XDRException("ReqGetLastLoginDeviceKeyList.Load() - Invalid value of offset");
        }
	int nTempMsgID;
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if(!bSubMessageFlag)
        {
            nTempMsgID = LoadStream.getInt();
            if(0xf6c917a != nTempMsgID)
            {
                throw new XDRException("ReqGetLastLoginDeviceKeyList.Load() - Invalid message identifier");
            }
        }
	Serializer.LoadMessage(LoadStream, header);
	memberNoList.clear();
	Long Item = null;
	int memberNoList_ItemCount = 0;
	memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
	for( int i=0; i<memberNoList_ItemCount; i++ )
        {
	    Item = new Long(Serializer.LoadLong(LoadStream));
	    memberNoList.addElement(Item);
	}

        // Returns bytes consumed from the offset; for example, a start of 0 and an end at position
        // 36 gives 36.
        return LoadStream.position() - xdr_member_function_param_offset;
    }
    
    /**
     * When true, no ID is written, counted or checked, so the bytes begin directly with the
     * header.
     */
    private boolean  bSubMessageFlag = false;
    
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
