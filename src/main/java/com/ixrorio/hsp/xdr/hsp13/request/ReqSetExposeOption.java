/*
 * Holds a request that stores, for one member, a list of property-exposure settings and a list of
 * IDP-link settings, and serializes and parses it. The layout is an optional int identifier,
 * header, memberNo, then an int count followed by that many nested messages for each list. Save
 * and the length methods accept any element that implements XDR.IMessage, and throw XDRException
 * otherwise. Load always rebuilds the lists from ExposePropertyOption and ExposeIdpOption objects.
 * Both Save methods and both Load methods must keep the same list order, properties before IDPs.
 * The identifier appears only while m_bSubMessageFlag is false.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.XDRException;

import java.util.Vector;

/**
 * <pre>
 * 회원의 속성별 특정 연동, 혹은 서비스가 볼 수 있도록 하는지 아닌지에 대한 정보를 받아 서버에 저장한다.
 * 
 * 입력 파라미터
 * header - 헤더 정보
 * memberNo - 회원번호
 * exposePropList - 회원속성 노출설정 리스트
 * exposeIdpList - IDP 연동설정 리스트
 * 
 * </pre>
 */
public class ReqSetExposeOption implements IMessage
{
    public ReqHeader header = new ReqHeader();
    public long memberNo;
    /**
     * Raw Vector. Each element must implement XDR.IMessage or the length and save methods throw;
     * Load refills it with ExposePropertyOption objects.
     */
    public Vector exposePropList = new Vector();
    /**
     * Raw Vector like exposePropList, but Load refills it with ExposeIdpOption objects.
     */
    public Vector exposeIdpList = new Vector();
    
    public static final int nMsgID = 95240730;
    public int GetID() { return nMsgID; }
    public String GetName() { return "ReqSetExposeOption"; }
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (! m_bSubMessageFlag)
        {
            nLength += XDR.Translator.Serializer.GetIntLength(nMsgID);
        }
        
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetLongLength(memberNo);
        // element count
        nLength += 4;
        // Adds each property element's message length. An element that is not an IMessage throws
        // here, before any buffer is used.
        for (int i=0; i < exposePropList.size(); i++)
        {
            Object object = exposePropList.elementAt(i);
            if (! (object instanceof XDR.IMessage))
            {
                throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            nLength += XDR.Translator.Serializer.GetMessageLength((XDR.IMessage) object);
        }
        
        // Adds 4 for the second count, the one Save writes with SaveInt just before the IDP
        // elements.
        nLength += 4;
        // Same walk as for the property list. An empty list adds only the 4 for its count.
        for (int i=0; i < exposeIdpList.size(); i++)
        {
            Object object = exposeIdpList.elementAt(i);
            if (! (object instanceof XDR.IMessage))
            {
                throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            nLength += XDR.Translator.Serializer.GetMessageLength((XDR.IMessage) object);
        }
        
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
        // Repeats GetLength element by element. Save() allocates its buffer from this total, so
        // the element checks run here too.
        nLength += 4;
        for (int i=0; i < exposePropList.size(); i++)
        {
            Object object = exposePropList.elementAt(i);
            if (! (object instanceof XDR.IMessage))
            {
                throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            nLength += XDR.Translator.Serializer.GetMessageLength((XDR.IMessage) object);
        }
        
        nLength += 4;
        for (int i=0; i < exposeIdpList.size(); i++)
        {
            Object object = exposeIdpList.elementAt(i);
            if (! (object instanceof XDR.IMessage))
            {
                throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            nLength += XDR.Translator.Serializer.GetMessageLength((XDR.IMessage) object);
        }
        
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
        // The count goes ahead of the items so Load knows how many to read. With an empty list
        // only the count 0 is written.
        XDR.Translator.Serializer.SaveInt(SaveStream, exposePropList.size());
        for (int i=0; i < exposePropList.size(); i++)
        {
            Object object = exposePropList.elementAt(i);
            // A bad element throws here after the identifier, header, memberNo and earlier items
            // have already reached the caller's stream. That stream is then left holding a partial
            // message.
            if (! (object instanceof XDR.IMessage))
            {
                throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            XDR.Translator.Serializer.SaveMessage(SaveStream, (XDR.IMessage) object);
        }
        
        // The IDP count and items follow all property items, matching the order Load reads.
        XDR.Translator.Serializer.SaveInt(SaveStream, exposeIdpList.size());
        for (int i=0; i < exposeIdpList.size(); i++)
        {
            Object object = exposeIdpList.elementAt(i);
            if (! (object instanceof XDR.IMessage))
            {
                throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            XDR.Translator.Serializer.SaveMessage(SaveStream, (XDR.IMessage) object);
        }
        
    }
    public byte[] Save() throws java.io.IOException, XDRException
    {
        // GetMaxLength runs first, so a bad element type throws before any byte is put into this
        // buffer.
        byte[]  Stream = new byte[GetMaxLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
        if (! m_bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        
        XDR.Translator.Serializer.SaveMessage(SaveStream, header);
        XDR.Translator.Serializer.SaveLong(SaveStream, memberNo);
        XDR.Translator.Serializer.SaveInt(SaveStream, exposePropList.size());
        for (int i=0; i < exposePropList.size(); i++)
        {
            Object object = exposePropList.elementAt(i);
            if (! (object instanceof XDR.IMessage))
            {
                // Cannot normally fire on this path, since GetMaxLength above already checked
                // every element. The exception is a list changed by another thread in between.
                throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            XDR.Translator.Serializer.SaveMessage(SaveStream, (XDR.IMessage) object);
        }
        
        XDR.Translator.Serializer.SaveInt(SaveStream, exposeIdpList.size());
        for (int i=0; i < exposeIdpList.size(); i++)
        {
            Object object = exposeIdpList.elementAt(i);
            if (! (object instanceof XDR.IMessage))
            {
                throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            XDR.Translator.Serializer.SaveMessage(SaveStream, (XDR.IMessage) object);
        }
        
        // Copies out only the written prefix when fewer bytes than the bound were used, e.g. 120
        // of 128.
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
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqSetExposeOption.Load() - Invalid message identifier");
            }
        }
        
        // header is filled in place and memberNo is replaced before either list is touched. So if
        // a later item fails, those two already hold the new values.
        XDR.Translator.Serializer.LoadMessage(LoadStream, header);
        memberNo = XDR.Translator.Serializer.LoadLong(LoadStream);
        
        // Clears first so a reused object ends up holding only the loaded items, with no
        // leftovers.
        exposePropList.clear();
        // A count of 0 or below leaves the list empty, because the loop never runs.
        int exposePropList_ItemCount = XDR.Translator.Serializer.LoadInt(LoadStream);
        for (int i=0; i < exposePropList_ItemCount; i++)
        {
            // Each item is built as an ExposePropertyOption, whatever IMessage type was saved. The
            // saved bytes must match that type's layout.
            ExposePropertyOption Item = new ExposePropertyOption();
            XDR.Translator.Serializer.LoadMessage(LoadStream, Item);
            exposePropList.addElement(Item);
        }
        // Cleared only after all property items loaded, so a failure above leaves the old IDP list
        // in place.
        exposeIdpList.clear();
        int exposeIdpList_ItemCount = XDR.Translator.Serializer.LoadInt(LoadStream);
        for (int i=0; i < exposeIdpList_ItemCount; i++)
        {
            // Each item is built as an ExposeIdpOption and appended in wire order.
            ExposeIdpOption Item = new ExposeIdpOption();
            XDR.Translator.Serializer.LoadMessage(LoadStream, Item);
            exposeIdpList.addElement(Item);
        }
    }
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException
    {
        // Offsets outside 0 to length-1 are rejected, so an empty array always throws.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("ReqSetExposeOption.Load() - Invalid value of offset");
        }
        
        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);
        if (! m_bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqSetExposeOption.Load() - Invalid message identifier");
            }
        }
        
        XDR.Translator.Serializer.LoadMessage(LoadStream, header);
        memberNo = XDR.Translator.Serializer.LoadLong(LoadStream);
        
        // Clears and refills just as the stream version does, with the counts read from the
        // buffer.
        exposePropList.clear();
        int exposePropList_ItemCount = XDR.Translator.Serializer.LoadInt(LoadStream);
        for (int i=0; i < exposePropList_ItemCount; i++)
        {
            ExposePropertyOption Item = new ExposePropertyOption();
            XDR.Translator.Serializer.LoadMessage(LoadStream, Item);
            exposePropList.addElement(Item);
        }
        exposeIdpList.clear();
        int exposeIdpList_ItemCount = XDR.Translator.Serializer.LoadInt(LoadStream);
        for (int i=0; i < exposeIdpList_ItemCount; i++)
        {
            ExposeIdpOption Item = new ExposeIdpOption();
            XDR.Translator.Serializer.LoadMessage(LoadStream, Item);
            exposeIdpList.addElement(Item);
        }
        
        // Returns the bytes consumed from the offset. For example, starting at 16 and ending at
        // 200 returns 184, so a caller can move to what follows.
        return LoadStream.position() - xdr_member_function_param_offset;
    }
    
    /**
     * When true, no identifier is counted, written or checked. Writer and reader must agree or the
     * first field is read wrongly.
     */
    private boolean m_bSubMessageFlag;
    public void SetSubMessageFlag(boolean bSubMessageFlag) { m_bSubMessageFlag = bSubMessageFlag; }
    public boolean GetSubMessageFlag() { return m_bSubMessageFlag; }
    
    public ReqSetExposeOption()
    {
        // New instances start standalone, with empty lists from the field initializers.
        m_bSubMessageFlag = false;
    }
}
