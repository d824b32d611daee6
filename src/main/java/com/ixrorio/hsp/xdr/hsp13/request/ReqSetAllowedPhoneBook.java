/*
 * Holds a request carrying a member number, a header and whether phone book sync may run, and
 * turns it into bytes and back. Every length, save and load method walks the same order: an
 * optional int identifier, then header, memberNo and allow. Adding or moving a field means
 * changing all six methods together. The identifier is counted, written and checked only while
 * m_bSubMessageFlag is false. The array pair works through ByteBuffer and the stream pair through
 * DataOutputStream and DataInputStream; all of these are big-endian, so the identifier bytes come
 * out the same either way.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.XDRException;

/**
 * <pre>
 * 전화번호부 동기망이 동작하는 것에 대한 허가/불허 여부를 설정하는 함수
 * 
 * 입력 파라미터
 * header - 헤더
 * memberNo - 회원번호
 * allow - 허가여부
 *   
 * </pre>
 */
public class ReqSetAllowedPhoneBook implements IMessage
{
    public ReqHeader header = new ReqHeader();
    public long memberNo;
    public boolean allow;
    
    /**
     * Written ahead of the fields and compared on load; a mismatch makes both Load methods throw.
     */
    public static final int nMsgID = 49754986;
    public int GetID() { return nMsgID; }
    public String GetName() { return "ReqSetAllowedPhoneBook"; }
    /**
     * Sums the sizes of the fields Save writes, in the same order, and counts the identifier only
     * while the sub-message flag is off.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (! m_bSubMessageFlag)
        {
            nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
        }
        
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetLongLength(memberNo);
        nLength += XDR.Translator.Serializer.GetBooleanLength(allow);
        
        return nLength;
    }
    /**
     * Gives the same total as GetLength here, because every call matches it; Save() sizes its
     * buffer from this value.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (! m_bSubMessageFlag)
        {
            nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
        }
        
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetLongLength(memberNo);
        nLength += XDR.Translator.Serializer.GetBooleanLength(allow);
        
        return nLength;
    }
    public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
    {
        // Wraps the caller's stream but never closes or flushes it, so the caller still owns that
        // stream.
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
        if (! m_bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        
        XDR.Translator.Serializer.SaveMessage(SaveStream, header);
        XDR.Translator.Serializer.SaveLong(SaveStream, memberNo);
        XDR.Translator.Serializer.SaveBoolean(SaveStream, allow);
    }
    public byte[] Save() throws java.io.IOException, XDRException
    {
        // Allocates the upper bound first. If fewer bytes get written, the block below copies out
        // only the used prefix: a 40-byte buffer ending at position 37 returns 37 bytes.
        byte[]  Stream = new byte[GetMaxLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
        if (! m_bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        
        XDR.Translator.Serializer.SaveMessage(SaveStream, header);
        XDR.Translator.Serializer.SaveLong(SaveStream, memberNo);
        XDR.Translator.Serializer.SaveBoolean(SaveStream, allow);
        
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
            // Reads the identifier before any field, so a mismatch throws before header, memberNo
            // or allow change.
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqSetAllowedPhoneBook.Load() - Invalid message identifier");
            }
        }
        
        // Fills the existing header object in place; the field keeps the same reference.
        XDR.Translator.Serializer.LoadMessage(LoadStream, header);
        memberNo = XDR.Translator.Serializer.LoadLong(LoadStream);
        allow = XDR.Translator.Serializer.LoadBoolean(LoadStream);
    }
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException
    {
        // Accepts offsets from 0 to length-1 only, so an empty array always throws, even at offset
        // 0.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("ReqSetAllowedPhoneBook.Load() - Invalid value of offset");
        }
        
        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        if (! m_bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqSetAllowedPhoneBook.Load() - Invalid message identifier");
            }
        }
        
        XDR.Translator.Serializer.LoadMessage(LoadStream, header);
        memberNo = XDR.Translator.Serializer.LoadLong(LoadStream);
        allow = XDR.Translator.Serializer.LoadBoolean(LoadStream);
        
        // Returns the bytes consumed from the offset. For example, starting at 8 and ending at 30
        // gives 22, so a caller can step to whatever follows.
        return LoadStream.position() - xdr_member_function_param_offset;
    }
    
    /**
     * When true, no identifier is counted, written or expected. Writer and reader must agree, or
     * one side takes field bytes for the identifier.
     */
    private boolean m_bSubMessageFlag;
    public void SetSubMessageFlag(boolean bSubMessageFlag) { m_bSubMessageFlag = bSubMessageFlag; }
    public boolean GetSubMessageFlag() { return m_bSubMessageFlag; }
    
    public ReqSetAllowedPhoneBook()
    {
        // Defaults to a standalone message that carries its identifier.
        m_bSubMessageFlag = false;
    }
}
