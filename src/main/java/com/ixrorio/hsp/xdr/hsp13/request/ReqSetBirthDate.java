/*
 * Holds a request that sets a member's birth date string, and serializes and parses it. Fields go
 * in a fixed order: an optional int identifier, header, memberNo, birthDate. All length, save and
 * load methods must keep that order. birthDate is the one field whose size can vary, so this class
 * has two length methods that differ. GetMaxLength gives the upper bound used to size the Save()
 * buffer, and the unused tail is trimmed afterwards.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.XDRException;

/**
 * <pre>
 * 해당 회원에 대해서 생년월일을 설정해주는 함수이다.
 * 
 * 입력 파라미터
 * header - 헤더
 * memberNo - 회원번호
 * birthDate - 생년월일
 *   
 * </pre>
 */
public class ReqSetBirthDate implements IMessage
{
    public ReqHeader header = new ReqHeader();
    public long memberNo;
    public String birthDate;
    
    /**
     * Compared against the first int read by both Load methods while the sub-message flag is off.
     */
    public static final int nMsgID = 16726138;
    public int GetID() { return nMsgID; }
    public String GetName() { return "ReqSetBirthDate"; }
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (! m_bSubMessageFlag)
        {
            nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
        }
        
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetLongLength(memberNo);
        // birthDate is the only variable-size field, so this exact total can be below what
        // GetMaxLength reports.
        nLength += XDR.Translator.Serializer.GetStringLength(birthDate, "");
        
        return nLength;
    }
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (! m_bSubMessageFlag)
        {
            nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
        }
        
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetLongLength(memberNo);
        // Uses the string's maximum length so that Save() can allocate a buffer large enough
        // before writing anything.
        nLength += XDR.Translator.Serializer.GetStringMaxLength(birthDate, "");
        
        return nLength;
    }
    public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
        if (! m_bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        
        XDR.Translator.Serializer.SaveMessage(SaveStream, header);
        XDR.Translator.Serializer.SaveLong(SaveStream, memberNo);
        // Every string call in this class passes the same second argument: length, max length,
        // save and both loads.
        XDR.Translator.Serializer.SaveString(SaveStream, birthDate, "");
    }
    public byte[] Save() throws java.io.IOException, XDRException
    {
        // Sized from GetMaxLength rather than GetLength; the trim step below removes any unused
        // tail.
        byte[]  Stream = new byte[GetMaxLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
        if (! m_bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        
        XDR.Translator.Serializer.SaveMessage(SaveStream, header);
        XDR.Translator.Serializer.SaveLong(SaveStream, memberNo);
        XDR.Translator.Serializer.SaveString(SaveStream, birthDate, "");
        
        // A short write is trimmed by copying the first position bytes. A 60-byte bound with 45
        // bytes used returns 45.
        if (SaveStream.position() != Stream.length)
        {
            byte[] NewStream = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, NewStream, 0, SaveStream.position());
            Stream = NewStream;
        }
        return Stream;
    }
    public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
        if (! m_bSubMessageFlag)
        {
            // The identifier is checked first; on mismatch nothing below is read and the fields
            // keep their old values.
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqSetBirthDate.Load() - Invalid message identifier");
            }
        }
        
        XDR.Translator.Serializer.LoadMessage(LoadStream, header);
        memberNo = XDR.Translator.Serializer.LoadLong(LoadStream);
        // birthDate is replaced with the loaded string only after header and memberNo have been
        // read.
        birthDate = XDR.Translator.Serializer.LoadString(LoadStream, "");
    }
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException
    {
        // Rejects offsets below 0 or at or past the array end, so an empty array always throws.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("ReqSetBirthDate.Load() - Invalid value of offset");
        }
        
        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        if (! m_bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqSetBirthDate.Load() - Invalid message identifier");
            }
        }
        
        XDR.Translator.Serializer.LoadMessage(LoadStream, header);
        memberNo = XDR.Translator.Serializer.LoadLong(LoadStream);
        birthDate = XDR.Translator.Serializer.LoadString(LoadStream, "");
        
        // Returns how many bytes this message took from the offset, such as 50 when reading from
        // 12 ends at 62.
        return LoadStream.position() - xdr_member_function_param_offset;
    }
    
    /**
     * When true, the identifier is skipped on every path. Writer and reader must set it alike, or
     * the first field bytes get read as the identifier.
     */
    private boolean m_bSubMessageFlag;
    public void SetSubMessageFlag(boolean bSubMessageFlag) { m_bSubMessageFlag = bSubMessageFlag; }
    public boolean GetSubMessageFlag() { return m_bSubMessageFlag; }
    
    public ReqSetBirthDate()
    {
        // A new instance starts as a standalone message with its identifier.
        m_bSubMessageFlag = false;
    }
}
