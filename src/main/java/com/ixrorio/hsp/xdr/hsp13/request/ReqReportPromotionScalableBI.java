/*
 * Encodes and decodes one request made of a header, two strings, three numbers and a
 * string-to-string map, either through streams or through byte arrays. Unless the sub-message flag
 * is set, each encoding starts with the 4-byte identifier nMsgID, and each decode checks it before
 * reading anything else. Fields travel in one fixed order: header, version, promotionId, memberNo,
 * deviceId, gameNo, then a pair count followed by each key and its value. The array form of Save
 * sizes its buffer from GetMaxLength, and both Load forms read fields in the order the Save forms
 * write them, so a new field must go in the same position in all six methods.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqReportPromotionScalableBI implements IMessage
{
    public static final int nMsgID = (int)238857866;
    /**
     * When true, the identifier is neither written nor expected, so the bytes begin directly with
     * the header; the writer and the reader must use the same setting.
     */
    private boolean bSubMessageFlag = false;
    public ReqHeader header = new ReqHeader();
    public String version;
    public int promotionId;
    public long memberNo;
    public String deviceId;
    public int gameNo;
    /**
     * Raw map, so the compiler accepts any key or value type, but every length and encode step
     * throws an XDRException for anything that is not a String, including a null key or a key
     * mapped to null.
     */
    public java.util.HashMap param = new java.util.HashMap();
    
    public ReqReportPromotionScalableBI()
    {
    }
    
    public int GetID()
    {
        return nMsgID;
    }
    
    public String GetName()
    {
        return "ReqReportPromotionScalableBI";
    }
    
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        
        nLength += Serializer.GetMessageLength(this.header);
        
        nLength += Serializer.GetStringLength(this.version, "");
        
        nLength += Serializer.GetIntLength(this.promotionId);
        
        nLength += Serializer.GetLongLength(this.memberNo);
        
        nLength += Serializer.GetStringLength(this.deviceId, "");
        
        nLength += Serializer.GetIntLength(this.gameNo);
        // item count of param
        nLength += 4;

        // Keys are copied into a vector so the loop can index them; the map's order is
        // unspecified, but the total does not depend on it.
        java.util.Vector vecKeys_param = new java.util.Vector(this.param.keySet());
        for(int i = 0; i < vecKeys_param.size(); i++)
        {
            Object objKey = vecKeys_param.elementAt(i);
            Object objValue = this.param.get(objKey);            
            // instanceof is false for null, so a null key or a null value also throws here rather
            // than adding to the length.
            if(!(objKey instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.GetLength() - Invalid key type. Key must be String.");
            nLength += Serializer.GetStringLength((String)objKey, "");

            if(!(objValue instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.GetLength() - Invalid value type. Value must be String.");
            nLength += Serializer.GetStringLength((String)objValue, "");
        }
        
        return nLength;
    }
    /**
     * Same sum as GetLength but with the maximum string sizes, giving the upper bound that the
     * array form of Save allocates; an empty map still adds the 4-byte count.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        
        nLength += Serializer.GetMessageLength(this.header);
        
        nLength += Serializer.GetStringMaxLength(this.version, "");
        
        nLength += Serializer.GetIntLength(this.promotionId);
        
        nLength += Serializer.GetLongLength(this.memberNo);
        
        nLength += Serializer.GetStringMaxLength(this.deviceId, "");
        
        nLength += Serializer.GetIntLength(this.gameNo);
        // item count of param
        nLength += 4;
        java.util.Vector vecKeys_param = new java.util.Vector(this.param.keySet());
        for(int i = 0; i < vecKeys_param.size(); i++)
        {
            Object objKey = vecKeys_param.elementAt(i);
            Object objValue = this.param.get(objKey);
            
            if(!(objKey instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.GetLength() - Invalid key type. Key must be String.");
            nLength += Serializer.GetStringMaxLength((String)objKey, "");

            if(!(objValue instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.GetLength() - Invalid value type. Value must be String.");
            nLength += Serializer.GetStringMaxLength((String)objValue, "");
        }

        return nLength;
    }
    
    
    /**
     * Writes through a big-endian DataOutputStream directly onto the caller's stream; if a map
     * entry fails its type check, the identifier, fields, count and earlier pairs already written
     * stay in the stream, leaving a truncated message.
     */
    public void Save(OutputStream Stream) throws IOException, XDRException 
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
        
        if(!bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        
        Serializer.SaveMessage(SaveStream, this.header);
        
        Serializer.SaveString(SaveStream, this.version, "");
        
        Serializer.SaveInt(SaveStream, this.promotionId);
        
        Serializer.SaveLong(SaveStream, this.memberNo);
        
        Serializer.SaveString(SaveStream, this.deviceId, "");
        
        Serializer.SaveInt(SaveStream, this.gameNo);
        // The count comes from the same key snapshot that the loop walks, so it matches the number
        // of pairs written whenever no exception occurs. Pair order follows the map's iteration
        // order and can differ between runs, which is harmless because loaders put the pairs back
        // into a map.
        java.util.Vector vecKeys_param = new java.util.Vector(this.param.keySet());
        Serializer.SaveInt(SaveStream, vecKeys_param.size());
        for(int i = 0; i < vecKeys_param.size(); i++)
        {
            Object objKey = vecKeys_param.elementAt(i);
            Object objValue = this.param.get(objKey);
            
            if(!(objKey instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.Save() - Invalid key type. Key must be String.");
            Serializer.SaveString(SaveStream, (String)objKey, "");

            if(!(objValue instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.Save() - Invalid value type. Value must be String.");
            Serializer.SaveString(SaveStream, (String)objValue, "");
        }
    }
    
    /**
     * Encodes into a fresh array sized by GetMaxLength, then trims it: with a bound of 120 bytes
     * and 97 actually written, a new 97-byte copy is returned; when the two are equal, the
     * original array is returned.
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
        
        Serializer.SaveString(SaveStream, this.version, "");
        
        Serializer.SaveInt(SaveStream, this.promotionId);
        
        Serializer.SaveLong(SaveStream, this.memberNo);
        
        Serializer.SaveString(SaveStream, this.deviceId, "");
        
        Serializer.SaveInt(SaveStream, this.gameNo);
        java.util.Vector vecKeys_param = new java.util.Vector(this.param.keySet());
        Serializer.SaveInt(SaveStream, vecKeys_param.size());
        for(int i = 0; i < vecKeys_param.size(); i++)
        {
            Object objKey = vecKeys_param.elementAt(i);
            Object objValue = this.param.get(objKey);
            
            if(!(objKey instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.Save() - Invalid key type. Key must be String.");
            Serializer.SaveString(SaveStream, (String)objKey, "");

            if(!(objValue instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.Save() - Invalid value type. Value must be String.");
            Serializer.SaveString(SaveStream, (String)objValue, "");
        }
        
        // The buffer wraps the array from index 0, so position() equals the number of bytes
        // written and is the exact encoded length.
        if( SaveStream.position() != Stream.length )
        {
            byte[] bs = new byte[ SaveStream.position() ];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
            Stream =  bs;
        }
        
        return Stream;
    }
    
    /**
     * Decodes in place: each field is overwritten as soon as it is read, so an exception partway
     * through leaves the object mixing new and old values. A wrong leading identifier throws
     * before any field changes.
     */
    public void Load(InputStream Stream) throws IOException, XDRException 
    {
        java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
        
        if(!bSubMessageFlag)
        {
            // readInt consumes 4 big-endian bytes and throws EOFException if the stream ends
            // first.
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqReportPromotionScalableBI.Load() - Invalid message identifier");
            }
        }
        
        Serializer.LoadMessage(LoadStream, this.header);
        
        this.version = Serializer.LoadString(LoadStream, "");
        
        this.promotionId = Serializer.LoadInt(LoadStream);
        
        this.memberNo = Serializer.LoadLong(LoadStream);
        
        this.deviceId = Serializer.LoadString(LoadStream, "");
        
        this.gameNo = Serializer.LoadInt(LoadStream);
        // Cleared before reading so entries from an earlier load or set by the caller do not
        // survive; a count of zero or less leaves the map empty, and a key repeated in the input
        // keeps the last value read.
        this.param.clear();
        int param_ItemCount = (int)(Serializer.LoadInt(LoadStream));
        for(int i = 0; i < param_ItemCount; i++)
        {
            String KeyItem = Serializer.LoadString(LoadStream, "");
            String ValueItem = Serializer.LoadString(LoadStream, "");
            this.param.put(KeyItem, ValueItem);
        }
    }
    
    /**
     * Decodes from the given offset and returns the number of bytes consumed, so a caller can step
     * to whatever follows in the same array; starting at 16 and ending at 74 returns 58. The
     * offset must lie from 0 to length minus 1, and a null array fails with a NullPointerException
     * when its length is read.
     */
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException 
    {
        if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
            throw new XDRException("ReqReportPromotionScalableBI.Load() - Invalid value of offset");
        
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        // The wrapper covers the whole array, so this positioning is what makes reading begin at
        // the offset instead of at index 0.
        LoadStream.position(xdr_member_function_param_offset);
        
        if(!bSubMessageFlag)
        {
            // getInt throws BufferUnderflowException when fewer than 4 bytes remain after the
            // offset.
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqReportPromotionScalableBI.Load() - Invalid message identifier");
            }
        }
        
        Serializer.LoadMessage(LoadStream, this.header);
        
        this.version = Serializer.LoadString(LoadStream, "");
        
        this.promotionId = Serializer.LoadInt(LoadStream);
        
        this.memberNo = Serializer.LoadLong(LoadStream);
        
        this.deviceId = Serializer.LoadString(LoadStream, "");
        
        this.gameNo = Serializer.LoadInt(LoadStream);
        this.param.clear();
        int param_ItemCount = (int)(Serializer.LoadInt(LoadStream));
        for(int i = 0; i < param_ItemCount; i++)
        {
            String KeyItem = Serializer.LoadString(LoadStream, "");
            String ValueItem = Serializer.LoadString(LoadStream, "");
            this.param.put(KeyItem, ValueItem);
        }

        // position() is absolute within the array, so subtracting the starting offset gives the
        // length of this message alone.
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
