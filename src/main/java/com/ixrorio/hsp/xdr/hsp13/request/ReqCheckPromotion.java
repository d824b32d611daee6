/*
 * Carries a promotion lookup request, made of a request header, member number, game number, game
 * version string and device info value, and converts it to and from a binary form. Each length,
 * save and load method handles the fields in that fixed order. The fields are preceded by a
 * message ID only when the private sub-message flag is false. Save() sizes its buffer from
 * GetMaxLength and then trims it to what was written. Load reads the ID, checks it, and fills the
 * fields in place.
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

/**
 * 프로모션 조회용 메시지
 *
 */
public class ReqCheckPromotion implements IMessage
{
    /** Message Identifier */
    public final static int nMsgID = 124486058;

    /** 메시지 헤더 **/
    public ReqHeader header = new ReqHeader();
    /** 사용자 id */
    public long memberNo;
    /** 게임 번호*/
    public int gameNo;
    /** 게임 버젼 */
    public String gameVersion;
    /** 디바이스 정보 */
    public int deviceInfo;
    
    /**
     * Read by every encoding and decoding method. True drops the four-byte ID prefix, so both ends
     * must use the same setting.
     */
    private boolean bSubMessageFlag = false;


    /** Getter of Message Identifier*/
    public int GetID()
    {
        return ReqCheckPromotion.nMsgID;
    }

    /** Getter of Message Name*/
    public String GetName()
    {
        return "ReqCheckPromotion";
    }

    /** Get byte length of message */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if (!this.bSubMessageFlag)
        {
            nLength = nLength + Serializer.GetIntLength(ReqCheckPromotion.nMsgID);
        }

        nLength = nLength + Serializer.GetMessageLength(this.header);
        nLength = nLength + Serializer.GetLongLength(this.memberNo);
        nLength = nLength + Serializer.GetIntLength(this.gameNo);
        nLength = nLength + Serializer.GetStringLength(this.gameVersion, "");
        nLength = nLength + Serializer.GetIntLength(this.deviceInfo);

        return nLength;
    }


    /** Get maximum possible byte length of message */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if (!this.bSubMessageFlag)
        {
            nLength = nLength + Serializer.GetIntLength(ReqCheckPromotion.nMsgID);
        }

        nLength = nLength + Serializer.GetMessageLength(this.header);
        nLength = nLength + Serializer.GetLongLength(this.memberNo);
        nLength = nLength + Serializer.GetIntLength(this.gameNo);
        // gameVersion is the only field sized by its maximum rather than its actual length. Any
        // gap between GetMaxLength and GetLength therefore comes from this string alone.
        nLength = nLength + Serializer.GetStringMaxLength(this.gameVersion, "");
        nLength = nLength + Serializer.GetIntLength(this.deviceInfo);

        return nLength;
    }
    
    /** Save this message to output stream */
    public void Save( OutputStream Stream ) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!this.bSubMessageFlag)
        {
            SaveStream.writeInt(ReqCheckPromotion.nMsgID);
        }

        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveLong(SaveStream, this.memberNo);
        Serializer.SaveInt(SaveStream, this.gameNo);
        Serializer.SaveString(SaveStream, this.gameVersion, "");
        Serializer.SaveInt(SaveStream, this.deviceInfo);
    }

    /** Save this message to byte array */
    public byte[] Save() throws IOException, XDRException
    {
        // The allocation is an upper bound from GetMaxLength. The position reached after writing
        // gives the real size.
        int nMaxLength = this.GetMaxLength();
        byte Stream[] = new byte[nMaxLength];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!this.bSubMessageFlag)
        {
            SaveStream.putInt(ReqCheckPromotion.nMsgID);
        }

        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveLong(SaveStream, this.memberNo);
        Serializer.SaveInt(SaveStream, this.gameNo);
        Serializer.SaveString(SaveStream, this.gameVersion, "");
        Serializer.SaveInt(SaveStream, this.deviceInfo);

        // Copies out only what was written. For example, if GetMaxLength allowed 60 bytes and the
        // version string used fewer, leaving position 48, a 48-byte array is returned.
        if (SaveStream.position() != Stream.length)
        {
            byte tempStream[] = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, tempStream, 0, SaveStream.position());

            return tempStream;
        }

        return Stream;
    }

    /** Load this message from input stream */
    public void Load( InputStream Stream ) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!this.bSubMessageFlag)
        {
            // readInt takes four bytes big-endian. Any other ID stops the load before any field
            // changes.
            int nTempMsgID = LoadStream.readInt();
            if (ReqCheckPromotion.nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqCheckPromotion.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        this.memberNo = Serializer.LoadLong(LoadStream);
        this.gameNo = Serializer.LoadInt(LoadStream);
        // Fields are read in the order Save writes them. Reordering either side would misread
        // every field after the change.
        this.gameVersion = Serializer.LoadString(LoadStream, "");
        this.deviceInfo = Serializer.LoadInt(LoadStream);
    }

    /** Load this message from byte array */
    public int Load( byte Stream[], int xdr_member_function_param_offset ) throws IOException, XDRException
    {
        // An offset at or past the end, or below zero, throws before the array is wrapped.
        if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("ReqCheckPromotion.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);

        if (!this.bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (ReqCheckPromotion.nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqCheckPromotion.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        this.memberNo = Serializer.LoadLong(LoadStream);
        this.gameNo = Serializer.LoadInt(LoadStream);
        this.gameVersion = Serializer.LoadString(LoadStream, "");
        this.deviceInfo = Serializer.LoadInt(LoadStream);

        // The result is the number of bytes consumed, not the final position. Starting at offset 8
        // and ending at 56 returns 48.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    /** Setter of bSubMessageFlag */
    public void SetSubMessageFlag(boolean bSubMessage)
    {
        this.bSubMessageFlag = bSubMessage;
    }

    /** Getter of bSubMessageFlag */
    public boolean GetSubMessageFlag()
    {
        return this.bSubMessageFlag;
    }

}
