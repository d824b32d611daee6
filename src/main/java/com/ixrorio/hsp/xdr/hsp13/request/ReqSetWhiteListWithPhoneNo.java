/*
 * Serializes and parses a request that carries a member number and a variable-length list of
 * phone-number strings, behind a fixed message identifier and a ReqHeader. On the wire the list is
 * an int count followed by each string in Vector order. The count comes after the identifier, the
 * header and memberNo. Sizing and writing check that every element is a String and throw
 * XDRException otherwise. Loading replaces the list contents with what it reads. The identifier is
 * skipped throughout while bSubMessageFlag is true, and Save() sizes its buffer with
 * GetMaxLength() before trimming to the written length.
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

/**
* HSP 의 ReqSetWhiteListWithPhoneNo 메시지를 XDR 의 IMessage 인터페이스에 맞춰서 구현한 클래스 
*/
public class ReqSetWhiteListWithPhoneNo implements IMessage
{
    /**
     * 메시지 식별자
     */
    public static final int nMsgID = 107643498;
    
    public ReqHeader header = new ReqHeader();
    public long memberNo;
    /**
     * Raw Vector; only String elements can be sized or saved, and Load fills it with Strings only.
     */
    public Vector phoneNoList = new Vector();
    /**
     * Writer and reader must agree on this flag, because it decides whether the first four bytes
     * are the identifier or the header.
     */
    private boolean bSubMessageFlag = false;
    
    public int GetID()
    {
        return nMsgID;
    }
        
    public String GetName()
    {
        return "ReqSetWhiteListWithPhoneNo";
    }
    
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        // The fixed 4 is the element count that Save writes with SaveInt before the strings.
        nLength += 4;	// Array Head
        for (int i = 0; i < phoneNoList.size (); i++)
        {
            Object obj = phoneNoList.elementAt (i);
            // A non-String element aborts the size calculation with XDRException rather than being
            // skipped.
            if (obj instanceof String == false) {
                 throw new XDRException ("ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String.");
            }
            nLength += Serializer.GetStringLength((String)obj, "");
        }
        return nLength;
    }

    /**
     * Same walk as GetLength but with each string's maximum length; an empty list contributes only
     * the 4-byte count.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += 4;	// Array Head
        for (int i = 0; i < phoneNoList.size (); i++)
        {
            Object obj = phoneNoList.elementAt (i);
            if (obj instanceof String == false) {
                 throw new XDRException ("ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String.");
            }
            nLength += Serializer.GetStringMaxLength((String)obj, "");
        }
        return nLength;
    }
    
    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream (Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);        
        Serializer.SaveLong(SaveStream, memberNo);
        // The count is taken from the current size; the loop below writes that many strings, so
        // the list must not change between the two.
        Serializer.SaveInt(SaveStream, phoneNoList.size ());	// Array Head
        for (int i = 0; i < phoneNoList.size (); i++)
        {
            Object obj = phoneNoList.elementAt (i);
            // The type check happens mid-write, so the identifier, header, memberNo, count and any
            // earlier strings are already on the stream when a bad element throws.
            if (obj instanceof String == false) {
                 throw new XDRException ("ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String.");
            }
            Serializer.SaveString(SaveStream, (String)obj, "");
        }
    }
        
    public byte[] Save() throws IOException, XDRException
    {
        // GetMaxLength runs the same type check first, so a bad element throws here before
        // anything is written to the buffer.
        byte[] Stream = new byte[GetMaxLength()]; 
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, phoneNoList.size ());	// Array Head
        for (int i = 0; i < phoneNoList.size (); i++)
        {
            Object obj = phoneNoList.elementAt (i);
            if (obj instanceof String == false) {
                 throw new XDRException ("ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String.");
            }
            Serializer.SaveString(SaveStream, (String)obj, "");
        }
        
        byte[] Temp = null;
        // Trims to the bytes written when the strings took less than their maximum length.
        if(SaveStream.position() != Stream.length)
        {
            Temp = new byte[SaveStream.position()];
            System.arraycopy (Stream, 0, Temp, 0, SaveStream.position ());
        }
        else
        {
            Temp = Stream;
        }
        
        return Temp;
    }
    
    public void Load(InputStream Stream) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream (Stream);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException ("ReqSetWhiteListWithPhoneNo.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        
        memberNo = Serializer.LoadLong(LoadStream);
        // Cleared first so the result holds only the loaded items; a count of zero or less leaves
        // the list empty.
        phoneNoList.clear ();
        int phoneNoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < phoneNoList_ItemCount; i++)
        {
             // new String makes a separate String from the value LoadString returns before it is
             // stored.
             String Item = new String (Serializer.LoadString(LoadStream, ""));
             phoneNoList.addElement (Item);
        }
    }
    
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
    {
        // Rejects negative offsets and any offset at or past the end, including offset 0 on an
        // empty array.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
            throw new XDRException ("ReqSetWhiteListWithPhoneNo.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap (Stream);
        ((Buffer) LoadStream).position (xdr_member_function_param_offset);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException ("ReqSetWhiteListWithPhoneNo.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        
        memberNo = Serializer.LoadLong(LoadStream);
        // Same replace-then-fill order as the stream version, so both loads leave identical list
        // contents.
        phoneNoList.clear ();
        int phoneNoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < phoneNoList_ItemCount; i++)
        {
             String Item = new String (Serializer.LoadString(LoadStream, ""));
             phoneNoList.addElement (Item);
        }
        // Consumed length from the offset: offset 4 and end position 60 return 56.
        return LoadStream.position()-xdr_member_function_param_offset;
    }
    
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
