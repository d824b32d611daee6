/*
 * Serializes and parses a request that carries a promotion id, a member number and a game number,
 * behind a fixed message identifier and a ReqHeader. Sizing, writing and reading all use one
 * order: identifier, header, promotionId, memberNo, gameNo. The identifier is dropped from all
 * three whenever bSubMessageFlag is true. The byte-array Load validates its offset and returns the
 * byte count it consumed, so a caller can step past this message inside a larger array.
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

/**
* HSP 의 ReqSingleGameRewardCompleted 메시지를 XDR 의 IMessage 인터페이스에 맞춰서 구현한 클래스 
*/
public class ReqSingleGameRewardCompleted implements IMessage
{
    /**
     * 메시지 식별자
     */
    public static final int nMsgID = 218045866;
    
    /**
     * Always written and read between the identifier and promotionId by the Serializer message
     * calls.
     */
    public ReqHeader header = new ReqHeader();
    public int promotionId;
    public long memberNo;
    public int gameNo;
    /**
     * Shared by every size, save and load method; the flag must be the same on both ends for
     * fields to line up.
     */
    private boolean bSubMessageFlag = false;
    
    public int GetID()
    {
        return nMsgID;
    }
        
    public String GetName()
    {
        return "ReqSingleGameRewardCompleted";
    }
    
    /**
     * Exact encoded size, summed in the same field order that Save writes.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(promotionId);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
        return nLength;
    }

    /**
     * All fields have fixed width, so this adds exactly the same terms as GetLength.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(promotionId);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
        return nLength;
    }
    
    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream (Stream);
        if (!bSubMessageFlag)
        {
            // Only top-level messages carry the identifier; with the flag set, output starts
            // directly with the header.
            SaveStream.writeInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);        
        Serializer.SaveInt(SaveStream, promotionId);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
    }
        
    public byte[] Save() throws IOException, XDRException
    {
        // Buffer sized from GetMaxLength; overrunning it would throw BufferOverflowException from
        // the wrapped ByteBuffer.
        byte[] Stream = new byte[GetMaxLength()]; 
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, promotionId);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        
        byte[] Temp = null;
        // When the written length differs from the allocation, a trimmed copy is returned;
        // otherwise the original array is handed back.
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
            // Consumes four bytes for the identifier and throws on mismatch before reading the
            // header.
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException ("ReqSingleGameRewardCompleted.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        
        promotionId = Serializer.LoadInt(LoadStream);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
    }
    
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
    {
        // Offset must lie inside the array; an offset equal to the length throws even though
        // reading would start at the end.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
            throw new XDRException ("ReqSingleGameRewardCompleted.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap (Stream);
        ((Buffer) LoadStream).position (xdr_member_function_param_offset);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException ("ReqSingleGameRewardCompleted.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        
        promotionId = Serializer.LoadInt(LoadStream);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        // Reports consumed bytes: offset 12 with a final position of 60 returns 48.
        return LoadStream.position()-xdr_member_function_param_offset;
    }
    
    /**
     * Changing the flag between Save and Load changes the layout expected, so set it the same way
     * on both sides.
     */
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
