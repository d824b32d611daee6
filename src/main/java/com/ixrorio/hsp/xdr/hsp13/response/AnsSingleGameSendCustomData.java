/*
 * Handles the byte form of a response made of an AnsHeader and an int result, optionally led by a
 * message identifier. Every method consults the sub-message flag, which decides whether the
 * identifier is counted, written and checked. Fields are written in the order identifier, header,
 * result, and both Load variants read them back in that order, so a change to one side needs the
 * same change on the other.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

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

public class AnsSingleGameSendCustomData implements IMessage
{
    // message 식별자
    public static final int nMsgID = 11355978;

    public AnsHeader header = new AnsHeader();
    
    // 하위 메시지 여부
    private boolean bSubMessageFlag = false;

    /**
     * Serialized after the header; Load assigns it only once the header has been read
     * successfully.
     */
    public int result;

    public AnsSingleGameSendCustomData()
    {}

    // 수신/송신 함수를 호출시 message 식별자 추가 여부
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return this.bSubMessageFlag;
    }

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "AnsSingleGameSendCustomData";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;

        // The identifier counts toward the length only when the flag is false, in step with Save.
        if(bSubMessageFlag == false)
        {
            nLength += Serializer.GetIntLength(AnsSingleGameSendCustomData.nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(result);

        return nLength;
    }

    /**
     * Returns the same total as GetLength; Save() reserves exactly this many bytes.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if(bSubMessageFlag == false)
        {
            nLength += Serializer.GetIntLength(AnsSingleGameSendCustomData.nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(result);

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException
    {
   
       DataOutputStream SaveStream = new DataOutputStream(Stream);
       if(bSubMessageFlag == false)
       {
           SaveStream.writeInt(AnsSingleGameSendCustomData.nMsgID);
       }
       Serializer.SaveMessage(SaveStream, header);
       // Written last, matching the order in which both Load variants read the fields.
       Serializer.SaveInt(SaveStream, result);
    }

    public byte[] Save() throws IOException, XDRException
    {
        byte[] bMessageBuf = null;
        byte[] bResultBuf = null;
        // The buffer cannot grow, so a serializer that writes more than GetMaxLength reports
        // throws BufferOverflowException.
        bMessageBuf = new byte[GetMaxLength()];

        ByteBuffer SaveStream = ByteBuffer.wrap(bMessageBuf);

        if(bSubMessageFlag == false)
        {
            SaveStream.putInt(AnsSingleGameSendCustomData.nMsgID);
        }
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, result);

        // Returns a trimmed copy when fewer bytes were written than reserved, e.g. a 28-byte copy
        // from a 32-byte buffer.
        if(SaveStream.position() != bMessageBuf.length)
        {
            bResultBuf = new byte[SaveStream.position()];
            System.arraycopy(bMessageBuf, 0, bResultBuf, 0, SaveStream.position());
        }
        else
        {
            bResultBuf = bMessageBuf;
        }

        return bResultBuf;
    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {

        int nTempMsgID;

        DataInputStream LoadStream = new DataInputStream(Stream);

        if(bSubMessageFlag == false)
        {
            nTempMsgID = LoadStream.readInt();

            // On a mismatch the four identifier bytes are already consumed, and neither the header
            // nor the result is read.
            if(AnsSingleGameSendCustomData.nMsgID != nTempMsgID )
            {
                throw new XDRException("AnsSingleGameSendCustomData.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        result = Serializer.LoadInt(LoadStream);

    }

    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
    {
        int nTempMsgID;
        // Only offsets 0 through length minus one pass, so any offset into an empty array fails
        // here.
        if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("AnsSingleGameSendCustomData.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);
        if(bSubMessageFlag == false)
        {
            nTempMsgID = LoadStream.getInt();

            if(AnsSingleGameSendCustomData.nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsSingleGameSendCustomData.Load() - Invalid message identifier");
            }

        }
        Serializer.LoadMessage(LoadStream, header);
        result = Serializer.LoadInt(LoadStream);

        // Reports the bytes read from the offset: starting at 12 and ending at 40 returns 28.
        return LoadStream.position() - xdr_member_function_param_offset;
    }
}
