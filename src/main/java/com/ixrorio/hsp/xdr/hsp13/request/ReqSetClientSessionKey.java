/*
 * Holds a request made of two nested messages, a header and client information, and serializes and
 * parses them. Each part is handed to the serializer's message calls. The outer message adds only
 * an optional int identifier, present while m_bSubMessageFlag is false. Length, save and load all
 * go header first, then clientInfo. Changing that order in one method but not the others would
 * make Load fill each object with the other's bytes.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.XDRException;

/**
 * <pre>
 * 클라이언트가 자신의 세션키를 등록하는 함수
 * 
 * 입력 파라미터
 * header - 헤더 정보
 * clientInfo - 클라이언트 정보
 *   
 * </pre>
 */
public class ReqSetClientSessionKey implements IMessage
{
    public ReqHeader header = new ReqHeader();
    /**
     * Created with the instance so Load can fill it in place instead of replacing the reference.
     */
    public ClientInfo clientInfo = new ClientInfo();
    
    public static final int nMsgID = 79036266;
    public int GetID() { return nMsgID; }
    public String GetName() { return "ReqSetClientSessionKey"; }
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (! m_bSubMessageFlag)
        {
            // The identifier is counted only for a standalone message, matching what Save writes.
            nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
        }
        
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetMessageLength(clientInfo);
        
        return nLength;
    }
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (! m_bSubMessageFlag)
        {
            nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
        }
        
        // Calls the same methods as GetLength, so Save() sizes its buffer from the nested
        // messages' reported lengths.
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetMessageLength(clientInfo);
        
        return nLength;
    }
    public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
        if (! m_bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        
        // Writes header before clientInfo; both Load methods read them back in that order.
        XDR.Translator.Serializer.SaveMessage(SaveStream, header);
        XDR.Translator.Serializer.SaveMessage(SaveStream, clientInfo);
    }
    public byte[] Save() throws java.io.IOException, XDRException
    {
        byte[]  Stream = new byte[GetMaxLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
        if (! m_bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        
        XDR.Translator.Serializer.SaveMessage(SaveStream, header);
        XDR.Translator.Serializer.SaveMessage(SaveStream, clientInfo);
        
        // Trims the array to the bytes actually written whenever the bound from GetMaxLength was
        // larger.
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
            // Reads and checks the identifier before either nested message, so a wrong message
            // type throws with both left as they were.
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqSetClientSessionKey.Load() - Invalid message identifier");
            }
        }
        
        XDR.Translator.Serializer.LoadMessage(LoadStream, header);
        // Fills the existing clientInfo object after header, in the order Save wrote them.
        XDR.Translator.Serializer.LoadMessage(LoadStream, clientInfo);
    }
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException
    {
        // Offsets must lie within 0 to length-1; an empty array always throws.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("ReqSetClientSessionKey.Load() - Invalid value of offset");
        }
        
        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        if (! m_bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqSetClientSessionKey.Load() - Invalid message identifier");
            }
        }
        
        XDR.Translator.Serializer.LoadMessage(LoadStream, header);
        XDR.Translator.Serializer.LoadMessage(LoadStream, clientInfo);
        
        // Returns the bytes consumed from the offset: reading from 4 and ending at 70 returns 66.
        return LoadStream.position() - xdr_member_function_param_offset;
    }
    
    /**
     * When true, the identifier is neither written nor expected. Both ends must agree on this
     * setting.
     */
    private boolean m_bSubMessageFlag;
    public void SetSubMessageFlag(boolean bSubMessageFlag) { m_bSubMessageFlag = bSubMessageFlag; }
    public boolean GetSubMessageFlag() { return m_bSubMessageFlag; }
    
    public ReqSetClientSessionKey()
    {
        m_bSubMessageFlag = false;
    }
}
