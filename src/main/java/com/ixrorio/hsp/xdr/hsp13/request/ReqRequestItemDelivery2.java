/*
 * Encodes and decodes a request made of a header, a nested delivery header and one int, with the
 * same field layout as ReqRequestItemDelivery but its own identifier and name. Unless the
 * sub-message flag is set, the 4-byte nMsgID is written first and checked first on load, so the
 * identifier alone tells the two layouts apart on the wire. The Save and Load forms handle header,
 * deliveryHeader and deliveryMaxCount in that order, and the length methods add up the same three
 * terms.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqRequestItemDelivery2 implements IMessage
{
    public static final int nMsgID = (int)255319098;
    /**
     * When true, no identifier is written or checked, so the decoder must already know the message
     * type from its context.
     */
    private boolean bSubMessageFlag = false;
    public ReqHeader header = new ReqHeader();
    public DeliveryHeader deliveryHeader = new DeliveryHeader();
    public int deliveryMaxCount;
    
    public ReqRequestItemDelivery2()
    {
    }
    
    public int GetID()
    {
        return nMsgID;
    }
    
    public String GetName()
    {
        return "ReqRequestItemDelivery2";
    }
    
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        
        nLength += Serializer.GetMessageLength(this.header);
        
        nLength += Serializer.GetMessageLength(this.deliveryHeader);
        
        nLength += Serializer.GetIntLength(this.deliveryMaxCount);
        
        return nLength;
    }
    /**
     * Matches GetLength term for term because no field is a string; the array form of Save
     * allocates its buffer from this total.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        
        nLength += Serializer.GetMessageLength(this.header);
        
        nLength += Serializer.GetMessageLength(this.deliveryHeader);
        
        nLength += Serializer.GetIntLength(this.deliveryMaxCount);
        
        return nLength;
    }
    
    
    /**
     * Writes big-endian through a DataOutputStream onto the caller's stream; if a nested message
     * fails, whatever was written before it stays in the stream.
     */
    public void Save(OutputStream Stream) throws IOException, XDRException 
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
        
        if(!bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        
        Serializer.SaveMessage(SaveStream, this.header);
        
        Serializer.SaveMessage(SaveStream, this.deliveryHeader);
        
        Serializer.SaveInt(SaveStream, this.deliveryMaxCount);
        
    }
    
    /**
     * Encodes into an array of GetMaxLength bytes and returns a trimmed copy when fewer were
     * written; for example, 40 allocated and 36 used returns 36 bytes.
     */
    public byte[] Save() throws IOException, XDRException 
    {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        
        if(!bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        
        Serializer.SaveMessage(SaveStream, this.header);
        
        Serializer.SaveMessage(SaveStream, this.deliveryHeader);
        
        Serializer.SaveInt(SaveStream, this.deliveryMaxCount);
        
        if( SaveStream.position() != Stream.length )
        {
            byte[] bs = new byte[ SaveStream.position() ];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
            Stream =  bs;
        }
        
        return Stream;
    }
    
    /**
     * Fills the existing header objects and the int in place, so an exception partway through
     * leaves a mix of old and new values.
     */
    public void Load(InputStream Stream) throws IOException, XDRException 
    {
        java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
        
        if(!bSubMessageFlag)
        {
            // Throws EOFException if the stream ends before these 4 bytes.
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqRequestItemDelivery2.Load() - Invalid message identifier");
            }
        }
        
        Serializer.LoadMessage(LoadStream, this.header);
        
        Serializer.LoadMessage(LoadStream, this.deliveryHeader);
        
        this.deliveryMaxCount = Serializer.LoadInt(LoadStream);
        
    }
    
    /**
     * Returns the bytes consumed from the offset, for example 64 when reading starts at 8 and ends
     * at 72; offsets below 0 or at or past the array length throw before any read.
     */
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException 
    {
        if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
            throw new XDRException("ReqRequestItemDelivery2.Load() - Invalid value of offset");
        
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        
        if(!bSubMessageFlag)
        {
            // Throws BufferUnderflowException if fewer than 4 bytes remain after the offset.
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqRequestItemDelivery2.Load() - Invalid message identifier");
            }
        }
        
        Serializer.LoadMessage(LoadStream, this.header);
        
        Serializer.LoadMessage(LoadStream, this.deliveryHeader);
        
        this.deliveryMaxCount = Serializer.LoadInt(LoadStream);
        

        return (LoadStream.position() - xdr_member_function_param_offset);
    }
    
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag()
    {
        return this.bSubMessageFlag;
    }
}
