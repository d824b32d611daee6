/*
 * Encodes and decodes a request holding a header, a game number and a variable-length list of
 * nested messages, through a stream or a byte array. The list is written as an int count followed
 * by each element's own encoding, and an optional four-byte identifier comes first unless the
 * sub-message flag is set. On save, elements may be any IMessage; on load, every element is
 * rebuilt as a PresenceExtraInput, so what goes in must encode the way that type decodes. The
 * length methods and both Save overloads check each element's type and throw on the first one that
 * is not an IMessage.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
@className ReqSetPresenceExtraList.java
@description Request the message to set the presence extra list of a game
*/
public class ReqSetPresenceExtraList implements XDR.IMessage
{
    /**
     * Must match the literal in GetID() and in each save and load method, which use the number
     * directly.
     */
    public static final int nMsgID = 158580858;
    
    public ReqHeader header = new ReqHeader();
    public int gameNo;
    /**
     * A raw Vector: nothing at compile time stops non-message elements, so the type is checked at
     * run time during sizing and saving, and Load replaces the contents with PresenceExtraInput
     * objects.
     */
    public java.util.Vector presenceExtraInputList = new Vector();
    
    public int GetID()
    {
        return 158580858;
    }

    public String GetName()
    {
        return "ReqSetPresenceExtraList";
    }
    
    /**
     * When true, the identifier is dropped from length, output and input alike, as for a message
     * nested inside another.
     */
    private boolean bSubMessageFlag = false;
    
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(158580858);
        }
        
        
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        // The count is written with SaveInt but sized here as a fixed 4; this must stay in step
        // with how the count is saved.
        nLength += 4; // vector count info
        for (int i=0; i<presenceExtraInputList.size(); i++)
        {
            Object _object = presenceExtraInputList.elementAt(i);
            // A null element also fails this check, since null is never an instance of IMessage.
            if (!(_object instanceof IMessage))
            {
                throw new XDRException("ReqSetPresenceExtraList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            nLength += Serializer.GetMessageLength((IMessage)_object);
        }
        return nLength;
    }
    
    /**
     * Matches GetLength() term for term, since there is no string field and each element is sized
     * with GetMessageLength().
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(158580858);
        }
        
        
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += 4; // vector count info
        for (int i=0; i<presenceExtraInputList.size(); i++)
        {
            Object _object = presenceExtraInputList.elementAt(i);
            if (!(_object instanceof IMessage))
            {
                throw new XDRException("ReqSetPresenceExtraList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            nLength += Serializer.GetMessageLength((IMessage)_object);
        }
        return nLength;
    }
    
    /**
     * Example: with gameNo set and two elements, the output is the identifier, header, gameNo, the
     * count 2, then the two element encodings in list order.
     */
    public void Save (java.io.OutputStream Stream)  throws java.io.IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.writeInt(158580858);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveInt(SaveStream, presenceExtraInputList.size());
        for (int i=0; i<presenceExtraInputList.size(); i++)
        {
            Object _object = presenceExtraInputList.elementAt(i);
            // Elements before a bad one have already been written to the stream when this throws,
            // so the stream holds a partial message.
            if (!(_object instanceof IMessage))
            {
                throw new XDRException("ReqSetPresenceExtraList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            Serializer.SaveMessage(SaveStream, (IMessage)_object);
        }
    }
    
    public byte[] Save ()  throws java.io.IOException, XDRException
    {
        // The buffer is sized from GetMaxLength(), which also type-checks the list, so a bad
        // element throws there before anything is allocated.
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.putInt(158580858);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveInt(SaveStream, presenceExtraInputList.size());
        for (int i=0; i<presenceExtraInputList.size(); i++)
        {
            Object _object = presenceExtraInputList.elementAt(i);
            if (!(_object instanceof IMessage))
            {
                throw new XDRException("ReqSetPresenceExtraList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            Serializer.SaveMessage(SaveStream, (IMessage)_object);
        }
        
        // When the written bytes fill the buffer exactly, it is returned without copying;
        // otherwise a copy of the used prefix is returned.
        byte[] bs = Stream;
        if (SaveStream.position() != Stream.length)
        {
            bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
        }
        return bs;
    }

    public void Load (java.io.InputStream Stream)  throws java.io.IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if (158580858 != nTempMsgID)
            {
                throw new XDRException("ReqSetPresenceExtraList.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        // Clearing first means old elements never mix with decoded ones; if decoding fails
        // part-way, the list keeps only the items read so far.
        presenceExtraInputList.clear();
        // A count of zero or less leaves the list empty, since the loop body never runs.
        int presenceExtraInputList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i=0; i<presenceExtraInputList_ItemCount; i++)
        {
            // Each element is decoded into a fresh PresenceExtraInput regardless of what type was
            // saved.
            PresenceExtraInput Item = new PresenceExtraInput();
            Serializer.LoadMessage(LoadStream, Item);
            presenceExtraInputList.addElement(Item);
        }
    }
    
    public int Load (byte[] Stream, int xdr_member_function_param_offset)  throws java.io.IOException, XDRException
    {
        // The bounds check covers only the starting offset; a count larger than the remaining data
        // fails inside the element loop instead.
        if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0))
        {
            throw new XDRException("ReqSetPresenceExtraList.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (158580858 != nTempMsgID)
            {
                throw new XDRException("ReqSetPresenceExtraList.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        presenceExtraInputList.clear();
        int presenceExtraInputList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i=0; i<presenceExtraInputList_ItemCount; i++)
        {
            PresenceExtraInput Item = new PresenceExtraInput();
            Serializer.LoadMessage(LoadStream, Item);
            presenceExtraInputList.addElement(Item);
        }
        // Returns bytes consumed from the offset, covering the identifier, header, gameNo, count
        // and every element, e.g. offset 12 ending at 112 gives 100.
        return (LoadStream.position()-xdr_member_function_param_offset);
    }

    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }
    
    public boolean GetSubMessageFlag(){
        return bSubMessageFlag;
    }
    
}
