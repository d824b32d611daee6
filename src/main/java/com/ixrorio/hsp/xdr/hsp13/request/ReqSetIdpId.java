/*
 * Reads and writes a request that holds a member number plus idpCode and idpId strings, in a
 * binary IMessage form. The wire order is: an optional 4-byte message ID, the ReqHeader, memberNo,
 * idpCode, then idpId. Both load paths read in this order and reject a stand-alone frame whose
 * leading ID is wrong. The byte-array Save allocates from GetMaxLength and trims to the written
 * size, and the byte-array Load returns the count of bytes it consumed. A private sub-message
 * flag, shared by all the methods, switches the ID prefix on or off.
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
import java.nio.ByteBuffer;

public class ReqSetIdpId implements IMessage
{
    /**
     * The leading int of a frame when the flag is false; Load throws XDRException if the int it
     * reads differs from this.
     */
    public static final int nMsgID = 254114698;

    public long memberNo;
    /**
     * Encoded just before idpId with the same string calls, so the two must stay in matching order
     * across every method or their values would be silently swapped.
     */
    public String idpCode;
    public String idpId;
    /**
     * Present from construction so that sizing and saving work immediately; Load passes this
     * object to the serializer rather than replacing it.
     */
    public ReqHeader header = new ReqHeader();
    
    /**
     * When true, the ID is left out of the length, the output and the input. Both ends must agree
     * on this, or the reader will treat the first header bytes as an ID.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqSetIdpId";
    }

    /**
     * Counts the current size of each string, along with the ID (only when the flag is false), the
     * header and the long.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if (bSubMessageFlag == false)
        {
             nLength += Serializer.GetIntLength(ReqSetIdpId.nMsgID);
        } 
         
        nLength += Serializer.GetMessageLength(this.header);
        nLength += Serializer.GetLongLength(this.memberNo);
        nLength += Serializer.GetStringLength(this.idpCode, "");
        nLength += Serializer.GetStringLength(this.idpId, "");
        return nLength;
    }

    /**
     * Swaps in the maximum-length call for both strings; the extra room this gives is what Save()
     * later trims away.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if (bSubMessageFlag == false)
        {
             nLength += Serializer.GetIntLength(ReqSetIdpId.nMsgID);
        }

        nLength += Serializer.GetMessageLength(this.header);
        nLength += Serializer.GetLongLength(this.memberNo);
        nLength += Serializer.GetStringMaxLength(this.idpCode, "");
        nLength += Serializer.GetStringMaxLength(this.idpId, "");

        return nLength;
    }

    /**
     * Writes through an unflushed, unclosed DataOutputStream, so the caller keeps control of its
     * stream.
     */
    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (bSubMessageFlag == false)
        {
             SaveStream.writeInt(ReqSetIdpId.nMsgID);
        } 
         
        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveLong(SaveStream, this.memberNo);
        Serializer.SaveString(SaveStream, this.idpCode, ""); 
        Serializer.SaveString(SaveStream, this.idpId, ""); 
    }

    public byte[] Save() throws IOException, XDRException
    {
        byte[] Temp = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Temp);

        if (bSubMessageFlag == false)
        {
             SaveStream.putInt(ReqSetIdpId.nMsgID);
        } 
         
        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveLong(SaveStream, this.memberNo);
        Serializer.SaveString(SaveStream, this.idpCode, "");
        Serializer.SaveString(SaveStream, this.idpId, "");

        // Trim the buffer to the bytes actually written
        byte[] RetVal;
        // For example, an 80-byte allocation with position 64 after writing returns a new 64-byte
        // array; when the position equals the allocation, Temp is returned directly.
        if(SaveStream.position() != Temp.length)
        {
            RetVal = new byte[SaveStream.position()];
            System.arraycopy(Temp,0,RetVal,0,SaveStream.position());
        }
        else
            RetVal = Temp;
        return RetVal;

    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {
        int nTempMsgID;
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (bSubMessageFlag == false)
        {
            nTempMsgID = LoadStream.readInt();

            // Fails before any field is loaded, so the object keeps its earlier values.
            if (ReqSetIdpId.nMsgID != nTempMsgID) {
                throw new XDRException("ReqSetIdpId.Load() - Invalid message identifier");
            }
        } 

        Serializer.LoadMessage(LoadStream, this.header);
        this.memberNo = Serializer.LoadLong(LoadStream);
        this.idpCode = Serializer.LoadString(LoadStream, "");
        this.idpId = Serializer.LoadString(LoadStream, "");
    }

    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
    {
        // Only offsets from 0 to length-1 pass this check; a zero-length array never does.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
            throw new XDRException("ReqSetIdpId.Load() - Invalid value of offset");
        }
        int nTempMsgID;
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        
        if (bSubMessageFlag == false)
        {
            nTempMsgID = LoadStream.getInt();
            if (ReqSetIdpId.nMsgID != nTempMsgID) {
                throw new XDRException("ReqSetIdpId.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        this.memberNo = Serializer.LoadLong(LoadStream);
        this.idpCode = Serializer.LoadString(LoadStream, "");
        this.idpId = Serializer.LoadString(LoadStream, "");
        
        
        // Equals the end position minus the offset. For example, offset 0 and end position 64 give
        // 64, which includes the 4 ID bytes when the flag is false.
        return (LoadStream.position() - xdr_member_function_param_offset);
    }
   
    /**
     * Applies to later calls only, since each method reads the flag when it runs.
     */
    public void SetSubMessageFlag(boolean sub) 
    { 
        bSubMessageFlag = sub;
    }
    
    public boolean GetSubMessageFlag() 
    { 
        return bSubMessageFlag; 
    }
}
